/*
 * Stores two int version numbers, the plugin list data version and a temp copy, in one private
 * SharedPreferences file. Each getter and updater opens that file by name on every call, and
 * JSONUtil.parseNeedUpgradePluginList writes the temp value from the server's dataVer.
 */
package com.nearme.plugin.framework.util;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferenceUtil {
	private static final String PREFERENCE_TAG = "nearme_plugin_sharedpreference";
	// 插件列表数据版本字段tag
	public static final String PLUGINLIST_DATA_VERSION = "pluginlist_data_version";
	// temp插件列表数据版本字段tag
	public static final String TEMP_PLUGINLIST_DATA_VERSION = "temp_pluginlist_data_version";

	private static final String TAG = SharedPreferenceUtil.class.getSimpleName();
	
	/**
	 * 获取插件列表数据版本
	 * @param context
	 * @return 插件列表数据版本
	 */
	public static int getPluginListDataVersion(Context context) {
		SharedPreferences settings = context.getSharedPreferences(
				PREFERENCE_TAG, Context.MODE_PRIVATE);
		// Returns 0 until a version has been stored, so 0 also means never set.
		return settings.getInt(PLUGINLIST_DATA_VERSION, 0);
	}

	/**
	 * 获取temp插件列表数据版本
	 * @param context
	 * @return temp插件列表数据版本
	 */
	public static int getTempPluginListDataVersion(Context context) {
		SharedPreferences settings = context.getSharedPreferences(
				PREFERENCE_TAG, Context.MODE_PRIVATE);
		return settings.getInt(TEMP_PLUGINLIST_DATA_VERSION, 0);
	}
	
	/**
	 * 更新插件列表数据版本
	 * @param context
	 * @param newVersion 新的插件列表数据版本
	 */
	public static void updatePluginListDataVersion(Context context,
			int newVersion) {
		SharedPreferences settings = context.getSharedPreferences(
				PREFERENCE_TAG, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putInt(PLUGINLIST_DATA_VERSION, newVersion);
		// commit writes synchronously, blocking the calling thread until the value is on disk.
		editor.commit();
	}
	
    /**
     * 更新temp插件列表数据版本
     * @param context
     * @param newVersion 新的插件列表数据版本
     */
    public static void updateTempPluginListDataVersion(Context context,
            int newVersion) {
        SharedPreferences settings = context.getSharedPreferences(
                PREFERENCE_TAG, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
		// Shares the file with the main version but uses its own key, so the two values never
		// overwrite each other.
		editor.putInt(TEMP_PLUGINLIST_DATA_VERSION, newVersion);
        editor.commit();
    }
}
