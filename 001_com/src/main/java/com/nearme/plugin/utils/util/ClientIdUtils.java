package com.nearme.plugin.utils.util;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

/**
 * The id of this device that the pay server knows it by: the Android id, or "0" when there is none.
 */
public class ClientIdUtils {

    public static String getClientId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // A null id and an empty id both become "0", so callers never get null.
        return TextUtils.isEmpty(id) ? "0" : id;
    }
}
