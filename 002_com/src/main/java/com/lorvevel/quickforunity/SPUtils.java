/*
 * Keeps values in the private preferences file quick_data. put picks the typed setter from the
 * runtime type of the value, and get picks the getter from the type of the default, so the two
 * must agree for each key.
 */
package com.lorvevel.quickforunity;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Small store of the game's values (CreateTime, UserLevel) in SharedPreferences. get returns the
 * stored value in the type of the default given.
 */
public class SPUtils {
	public static final String FILE_NAME = "quick_data";

	public static void put(Context context, String key, Object object) {
		SharedPreferences.Editor editor = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit();
		// Integer, Boolean, Long and Float keep their type; anything else, null included, is
		// stored as String.valueOf text, so a Double 1.5 reads back as the string "1.5".
		if (object instanceof Integer) {
			editor.putInt(key, (Integer) object);
		} else if (object instanceof Boolean) {
			editor.putBoolean(key, (Boolean) object);
		} else if (object instanceof Long) {
			editor.putLong(key, (Long) object);
		} else if (object instanceof Float) {
			editor.putFloat(key, (Float) object);
		} else {
			editor.putString(key, String.valueOf(object));
		}
		// apply updates memory at once and writes the file in the background, so a get right after
		// put already sees the new value.
		editor.apply();
	}

	/**
	 * A default of another type than was stored, such as a Long default for an Integer, throws
	 * ClassCastException; a default that is none of the four types and not a String or null fails
	 * on the String cast.
	 */
	public static Object get(Context context, String key, Object defaultObject) {
		SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
		if (defaultObject instanceof Integer) {
			return sp.getInt(key, (Integer) defaultObject);
		} else if (defaultObject instanceof Boolean) {
			return sp.getBoolean(key, (Boolean) defaultObject);
		} else if (defaultObject instanceof Long) {
			return sp.getLong(key, (Long) defaultObject);
		} else if (defaultObject instanceof Float) {
			return sp.getFloat(key, (Float) defaultObject);
		}
		return sp.getString(key, (String) defaultObject);
	}

	public static boolean contains(Context context, String key) {
		return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).contains(key);
	}
}
