/*
 * Stand-in for the game center SDK (com.nearme.game.sdk.*, not served by any registry): process helpers.
 */
package com.nearme.game.sdk.common.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

public class AppUtil {

    /** The name of the process this code runs in, or null when the system does not list it. */
    public static String getCurrentProcessName(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager.getRunningAppProcesses() != null) {
            for (ActivityManager.RunningAppProcessInfo info : manager.getRunningAppProcesses()) {
                if (info.pid == Process.myPid()) {
                    return info.processName;
                }
            }
        }
        return null;
    }

    /** Ends the game: finishes the Activity and kills this process. */
    public static void exitGameProcess(Activity activity) {
        activity.finish();
        Process.killProcess(Process.myPid());
    }
}
