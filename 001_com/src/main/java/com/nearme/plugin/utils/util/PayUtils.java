package com.nearme.plugin.utils.util;

import android.os.Build;

import java.util.List;

public class PayUtils {

    public static boolean isListEmpty(List<?> list) {
        // Null counts as empty, so callers need no separate null check.
        return list == null || list.isEmpty();
    }

    /** True on a OnePlus phone, whose texts must not name the phone maker's account. */
    public static boolean isOnPlus() {
        return "OnePlus".equalsIgnoreCase(Build.MANUFACTURER);
    }
}
