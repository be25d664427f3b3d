/*
 * Reads a colour resource and converts dp to pixels with the context's display metrics.
 */
package com.nearme.plugin.utils.util;

import android.content.Context;
import android.util.TypedValue;

public class ResourceHelper {

    public static int getColor(Context context, int id) {
        return context.getResources().getColor(id);
    }

    public static float getDp(Context context, int dp) {
        // For example, 16 dp at density 2.0 gives 32.0 px.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }
}
