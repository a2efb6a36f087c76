package com.lanbelia.android.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Shows every message through one Toast, so a new message replaces the one on screen instead of
 * queueing behind it.
 */
public class ToastAlone {
    /**
     * One Toast for the whole process. Creating and showing it needs a thread with a Looper,
     * normally the main thread.
     */
    private static Toast toast;

    public static void showToast(Context context, String text, int duration) {
        if (toast == null) {
            // Uses the application context, so the retained Toast does not keep the calling
            // activity alive.
            toast = Toast.makeText(context.getApplicationContext(), text, duration);
        } else {
            toast.setText(text);
            toast.setDuration(duration);
        }
        // A Toast that is already showing is updated in place rather than queued again.
        toast.show();
    }

    public static void showToast(Context context, int resId, int duration) {
        showToast(context, context.getString(resId), duration);
    }

    public static void show(Context context, String text) {
        showToast(context, text, Toast.LENGTH_SHORT);
    }

    public static void show(Context context, int resId) {
        showToast(context, resId, Toast.LENGTH_SHORT);
    }
}
