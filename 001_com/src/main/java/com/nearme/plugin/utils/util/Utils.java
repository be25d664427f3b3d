/*
 * Reads this app's version name from the package manager.
 */
package com.nearme.plugin.utils.util;

import android.content.Context;
import android.content.pm.PackageManager;

public class Utils {

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
