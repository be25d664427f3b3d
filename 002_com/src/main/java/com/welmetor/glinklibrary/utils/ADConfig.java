package com.welmetor.glinklibrary.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * Ad settings of the build (channel app ids such as OPPO_appid, placement ids), read from the
 * application's meta-data by load, which GLinkADManager.initApplication runs.
 */
public class ADConfig {
    private static ADConfig instance = new ADConfig();
    private Bundle values = new Bundle();

    public static ADConfig getInstance() {
        return instance;
    }

    public void load(Context context) {
        try {
            Bundle metaData = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA).metaData;
            // A build with no meta-data gets an empty Bundle, so getValue never meets a null
            // Bundle.
            values = metaData == null ? new Bundle() : metaData;
        } catch (PackageManager.NameNotFoundException e) {
            // On failure the previous values stay; before any load that is an empty Bundle, so
            // every key reads as "".
            ADLog.log_E("ADConfig load failed: " + e.getMessage());
        }
    }

    /**
     * The setting KEY as a string, or "" when the build has none.
     */
    public String getValue(String key) {
        Object value = values.get(key);
        // Non-string meta-data comes back as its String.valueOf text: an integer 12345 gives
        // "12345".
        return value == null ? "" : String.valueOf(value);
    }
}
