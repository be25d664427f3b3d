package com.nearme.atlas.log;

import android.util.Log;

/**
 * The plugin's log. The int is the level of the message: 1 error, 2 debug or info.
 */
public class NearmeLog {

    /**
     * The level is not passed to Log; only the method chosen sets the Android priority.
     */
    public static void d(String tag, int level, String msg) {
        Log.d(tag, msg);
    }

    public static void i(String tag, int level, String msg) {
        Log.i(tag, msg);
    }

    public static void e(String tag, int level, String msg) {
        Log.e(tag, msg);
    }

    public static String getStackTraceString(Throwable tr) {
        return Log.getStackTraceString(tr);
    }
}
