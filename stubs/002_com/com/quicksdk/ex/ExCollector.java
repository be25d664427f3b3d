/*
 * Stand-in for the QuickSDK framework (com.quicksdk.*, not served by any registry): the error
 * collector. With no collection server here, a reported error is written to the log.
 */
package com.quicksdk.ex;

import android.util.Log;

public class ExCollector {

    public static void reportError(Throwable error, ExNode node) {
        Log.e("QuickSDK", "error at " + node, error);
    }
}
