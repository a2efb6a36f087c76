/*
 * Installed as the default handler for uncaught exceptions: it logs the stack trace and, when a
 * particular tools package is installed, starts an activity carrying the trace text and the
 * configured mail address and subject, then kills the process. Without that package it kills the
 * process straight away. The handler that was the default before the first instance was built is
 * kept in a static field and gets the exception only when no Application was given.
 */
package com.lanbelia.android.loghandler;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Process;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.io.PrintWriter;
import java.io.StringWriter;

public class ErrorHandler implements Thread.UncaughtExceptionHandler {
    public static final String DEFINED_TYPE = "errors/lanbelia_unhandle_exception_catcher";
    private static final String DEV_MAIL = "dev mail";
    private static final String LOG_TAG = "ErrorHandler";
    private static final String PASSED_ERROR_TEXT_ID = "Error Text";
    private static final String TITLE_MAIL = "title mail";
    /**
     * Captured once, by the first instance constructed; registering again keeps the original
     * handler rather than an earlier ErrorHandler.
     */
    private static Thread.UncaughtExceptionHandler defaultHandler;
    private static String myDeveloperMailAdress;
    /**
     * enableEmailReports overwrites both mail values; until it is called, the address is null and
     * this subject is used.
     */
    private static String myMailSubject = "Error in Sample App";
    LinearLayout linear;
    LinearLayout linearInScro;
    TextView myTextView;
    ScrollView scroView;
    Button sendButton;
    private final Application mContext;

    public ErrorHandler(Application context) {
        this.mContext = context;
        if (defaultHandler == null) {
            defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        }
    }

    public static String throwableToString(Throwable t) {
        StringWriter sw = new StringWriter();
        PrintWriter p = new PrintWriter(sw);
        t.printStackTrace(p);
        String s = sw.toString();
        p.close();
        return s;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        MyLog.e(LOG_TAG, "A wild 'Uncaught exeption' appeares!");
        ex.printStackTrace();
        // With a context, the exception never reaches the old handler; handleException ends the
        // process instead.
        if (this.mContext != null) {
            MyLog.e(LOG_TAG, "exeption : " + throwableToString(ex));
            handleException(throwableToString(ex));
            return;
        }
        MyLog.e(LOG_TAG, "No current activity set -> error activity couldn't be started");
        defaultHandler.uncaughtException(thread, ex);
    }

    public static void enableEmailReports(String developerEmailAdress, String emailTitle) {
        myDeveloperMailAdress = developerEmailAdress;
        myMailSubject = emailTitle;
    }

    public static void registerNewErrorHandler(Application context) {
        Thread.setDefaultUncaughtExceptionHandler(new ErrorHandler(context));
    }

    private void handleException(final String error) {
        MyLog.e(LOG_TAG, "isInstall()=" + isInstall());
        if (isInstall()) {
            // The intent is sent from a new thread, which then kills the process; the crashing
            // thread returns right away.
            new Thread() {
                @Override
                public void run() {
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    i.putExtra(ErrorHandler.PASSED_ERROR_TEXT_ID, error);
                    i.putExtra(ErrorHandler.DEV_MAIL, ErrorHandler.myDeveloperMailAdress);
                    i.putExtra(ErrorHandler.TITLE_MAIL, ErrorHandler.myMailSubject);
                    // Matching is by this custom MIME type, so only an activity whose intent
                    // filter declares the type can receive the report; FLAG_ACTIVITY_NEW_TASK is
                    // needed because the start is made from an Application rather than an
                    // activity.
                    i.setType(ErrorHandler.DEFINED_TYPE);
                    MyLog.e(ErrorHandler.LOG_TAG, "mContext.startActivity");
                    ErrorHandler.this.mContext.startActivity(i);
                    ErrorHandler.this.exit();
                }
            }.start();
        } else {
            exit();
        }
    }

    /**
     * Reports true only when getPackageInfo finds the package; a NameNotFoundException is printed
     * and treated as not installed.
     */
    private boolean isInstall() {
        String packageName = "com.lanbelia.testtools";
        if (packageName == null || "".equals(packageName)) {
            return false;
        }
        PackageInfo packageInfo = null;
        try {
            packageInfo = this.mContext.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (packageInfo == null) {
            return false;
        }
        return true;
    }

    /**
     * killProcess ends the current process; System.exit(1) runs only if the kill has not yet taken
     * effect.
     */
    private void exit() {
        Process.killProcess(Process.myPid());
        System.exit(1);
    }
}
