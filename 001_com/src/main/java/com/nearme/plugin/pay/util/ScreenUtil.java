/*
 * Reads the status-bar height from the framework's "status_bar_height" dimen, giving 0 when the
 * resource is missing.
 */
package com.nearme.plugin.pay.util;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;

import java.util.HashMap;
import java.util.Map;

public class ScreenUtil {

    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    /** The screen's "width" and "height" in pixels. */
    public static Map<String, Integer> getScreenSize(Activity activity) {
        // getMetrics reports the display size the app can use, which may leave out system bars.
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // A new map is built on each call.
        Map<String, Integer> size = new HashMap<String, Integer>();
        size.put("width", metrics.widthPixels);
        size.put("height", metrics.heightPixels);
        return size;
    }
}
