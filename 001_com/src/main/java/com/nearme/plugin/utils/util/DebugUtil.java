/*
 * Thin wrappers over android.util.Log: all but d write under the fixed TAG, and d takes the
 * caller's tag. Each passes the message through String.valueOf, so a null message is logged as
 * "null" rather than rejected.
 */
package com.nearme.plugin.utils.util;

import android.util.Log;

/**
 * Debug logging of the pay plugin under one tag.
 */
public class DebugUtil {
    public static final String TAG = "NearmePay";

    public static void Log(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void Logd(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void Logw(String msg) {
        Log.w(TAG, String.valueOf(msg));
    }

    public static void ERROR(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    /** Logs the method that called this one. */
    public static void printEnterLog() {
        // Index 0 of a new Throwable's stack is printEnterLog itself, so index 1 is its direct
        // caller.
        StackTraceElement caller = new Throwable().getStackTrace()[1];
        Log.d(TAG, "enter " + caller.getClassName() + "." + caller.getMethodName());
    }
}
