package com.lanbelia.android.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's SharedPreferences. The Application calls init with its context before anything uses
 * getInstance.
 */
public class SPUtil {
    private static final String SP_NAME = "lanbelia_sp";
    /**
     * Null until init runs, and getInstance returns null before that.
     */
    private static SPUtil instance;

    private final SharedPreferences sp;

    private SPUtil(Context context) {
        this.sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public static synchronized void init(Context context) {
        // Uses the application context, so the singleton never holds on to an activity.
        instance = new SPUtil(context.getApplicationContext());
    }

    public static synchronized SPUtil getInstance() {
        return instance;
    }

    /**
     * Returns whether the value was written.
     */
    public boolean putString(String key, String value) {
        // commit writes synchronously and reports success; apply would not return a result.
        return this.sp.edit().putString(key, value).commit();
    }

    public String getString(String key, String defValue) {
        return this.sp.getString(key, defValue);
    }
}
