/*
 * Static wrapper around one SharedPreferences file named "nearmeconfig". Overloaded put methods
 * write one typed value and commit synchronously, returning commit's success flag; matching get
 * overloads read with a caller default. Every call goes through getSharedPref, which uses the
 * shared mContext set by init or initIfNeed, or else taken from AppContextHolder on first use. If
 * neither supplies a context it throws, so one of them must be ready before the first get or put.
 */
package com.nearme.plugin.utils.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.nearme.plugin.pay.activity.helper.AppContextHolder;

import java.util.Set;

public class PreferenceUtil {
    public static final String IMEI = "imei_storage";
    public static final String COULD_USD_SD = "could_usd_sd";

    /**
     * Shared by all calls. init overwrites it every time; initIfNeed fills it only while it is
     * null.
     */
    static Context mContext;

    /**
     * 功能描述：存储指定key的float value
     */
    public static boolean put(String key, float value) {
        // Each put opens its own editor and commits one value synchronously, so a false return
        // means that single write failed.
        return getSharedPref().edit().putFloat(key, value).commit();
    }

    /**
     * 功能描述：存储指定key的int value
     */
    public static boolean put(String key, int value) {
        return getSharedPref().edit().putInt(key, value).commit();
    }

    /**
     * 功能描述：存储指定key的long value
     */
    public static boolean put(String key, long value) {
        return getSharedPref().edit().putLong(key, value).commit();
    }

    /**
     * 功能描述：存储指定key的String value
     */
    public static boolean put(String key, String value) {
        return getSharedPref().edit().putString(key, value).commit();
    }

    /**
     * 功能描述：存储指定key的Set<String> value
     */
    public static boolean put(String key, Set<String> value) {
        return getSharedPref().edit().putStringSet(key, value).commit();
    }

    /**
     * 功能描述：存储指定key的boolean value
     */
    public static boolean put(String key, boolean value) {
        return getSharedPref().edit().putBoolean(key, value).commit();
    }


    /**
     * 功能描述：获取指定key的float value
     */
    public static float get(String key, float defaultVale) {
        // The overload is picked by the default's static type, e.g. get("k", 0) reads an int and
        // get("k", 0L) a long. Reading a key stored under another type throws ClassCastException.
        return getSharedPref().getFloat(key, defaultVale);
    }

    /**
     * 功能描述：获取指定key的int value
     */
    public static int get(String key, int defaultVale) {
        return getSharedPref().getInt(key, defaultVale);
    }

    /**
     * 功能描述：获取指定key的long value
     */
    public static long get(String key, long defaultVale) {
        return getSharedPref().getLong(key, defaultVale);
    }

    /**
     * 功能描述：获取指定key的String value
     */
    public static String get(String key, String defaultVale) {
        return getSharedPref().getString(key, defaultVale);
    }

    /**
     * 功能描述：获取指定key的Set<String> value
     */
    public static Set<String> get(String key, Set<String> defaultVale) {
        return getSharedPref().getStringSet(key, defaultVale);
    }

    /**
     * 功能描述：获取指定key的boolean value
     */
    public static boolean get(String key, boolean defaultVale) {
        return getSharedPref().getBoolean(key, defaultVale);
    }

    /**
     * 功能描述：初始化，避免以后需要调用的时候，没有初始化context
     */
    public static void init(Context context) {
        mContext = context;
    }

    public static void initIfNeed(Context context) {
        // The first non-null context is kept and later ones are ignored; a null argument only logs
        // a warning.
        if (mContext == null && context != null) {
            mContext = context;
        } else if (context == null) {
            DebugUtil.Logw("context is null");
            return;
        }
    }

    /**
     * 功能描述：返回instance
     */
    public static SharedPreferences getSharedPref() {
        // Fallback so callers that never called init still work once the holder has a context.
        if (mContext == null) {
            mContext = AppContextHolder.getContext();
        }
        if (mContext == null) {
            throw new NullPointerException("SharedPreferences没有进行初始化");
        }
        // MODE_MULTI_PROCESS makes the framework recheck the file on disk even when this process
        // already loaded it.
        return mContext.getSharedPreferences("nearmeconfig",
            Context.MODE_PRIVATE | Context.MODE_MULTI_PROCESS);
    }
}
