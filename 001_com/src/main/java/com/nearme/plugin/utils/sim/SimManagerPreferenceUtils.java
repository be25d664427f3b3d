/*
 * Stores the chip platform as an int in the private "sim_manager" preferences and reads it back.
 * The two constants name the platforms; any other stored value is passed through unchanged.
 */
package com.nearme.plugin.utils.sim;

import android.content.Context;

/**
 * Remembers which chip platform the SIM code detected, so detection runs once.
 */
public class SimManagerPreferenceUtils {
    public static final int STATISTICS_PLATFORM_QUALCOMM = 1;
    public static final int STATISTICS_PLATFORM_MTK = 2;
    private static final String PREF_NAME = "sim_manager";
    private static final String KEY_PLATFORM = "mobile_platform";

    /**
     * Returns 0 when nothing has been saved yet, which matches neither constant (1 or 2).
     */
    public static int getMobileFlatForm(Context context) {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).getInt(KEY_PLATFORM, 0);
    }

    public static void setMobileFlatForm(Context context, int platForm) {
        // commit() writes synchronously, so a read right after this sees the new value.
        context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit().putInt(KEY_PLATFORM, platForm).commit();
    }
}
