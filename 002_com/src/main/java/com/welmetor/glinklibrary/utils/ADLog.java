package com.welmetor.glinklibrary.utils;

import android.util.Log;

import com.welmetor.glinklibrary.constant.ADConstant;

/**
 * Ad library log: debug lines only when ADConstant.isDebug, errors always.
 */
public class ADLog {
    private static final String TAG = "GLinkAD";

    public static void log_D(String msg) {
        if (ADConstant.isDebug) {
            Log.d(TAG, msg);
        }
    }

    public static void log_E(String msg) {
        // Errors ignore isDebug, so a failed config load is always logged.
        Log.e(TAG, msg);
    }
}
