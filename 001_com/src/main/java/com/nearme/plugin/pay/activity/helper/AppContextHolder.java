package com.nearme.plugin.pay.activity.helper;

import android.content.Context;

/**
 * Holds the application context for helpers that have no context of their own.
 */
public class AppContextHolder {
    private static Context sContext;

    public static void init(Context context) {
        // Keeps the application context, so no activity is held; getContext gives null before
        // init.
        sContext = context.getApplicationContext();
    }

    public static Context getContext() {
        return sContext;
    }
}
