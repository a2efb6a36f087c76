/*
 * Thin static wrappers over android.util.Log for debug, error and info levels, with tagless
 * variants that fall back to a fixed tag.
 */
package com.lanbelia.android.utils;

import android.util.Log;

/**
 * Log wrapper; the variants without a tag log under DEFAULT_TAG.
 */
public class LogUtil {
    private static final String DEFAULT_TAG = "LogUtil";

    public static void d(String tag, String msg) {
        // String.valueOf writes a null message as the text "null" instead of passing null on to
        // Log.
        Log.d(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    /**
     * Delegates to the two-argument e, so tagless errors go through the same String.valueOf
     * handling.
     */
    public static void e(String msg) {
        e(DEFAULT_TAG, msg);
    }

    public static void i(String msg) {
        Log.i(DEFAULT_TAG, String.valueOf(msg));
    }
}
