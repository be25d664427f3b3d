/*
 * Reads and writes string values in the app's SharedPreferences file, which is named after the
 * package. A null Context makes the methods do nothing: putString skips the write and getString
 * returns the given default.
 */
package com.coloros.lifestyle.util;

import android.content.Context;
import android.content.SharedPreferences;

public class UrlSigner {
	public static SharedPreferences getPreferences(Context paramContext) {
		SharedPreferences localSharedPreferences = null;
		if (paramContext == null)
			return localSharedPreferences;
		// Opens the preferences file named after the package, with mode flag 4.
		localSharedPreferences = paramContext.getSharedPreferences(paramContext.getPackageName(), 4);
		return localSharedPreferences;
	}

	public static void putString(Context paramContext, String paramString1, String paramString2) {
		SharedPreferences.Editor localEditor = getEditor(paramContext);
		if (localEditor != null) {
			localEditor.putString(paramString1, paramString2);
			// commit writes the change to storage before returning.
			localEditor.commit();
		}
	}

	public static SharedPreferences.Editor getEditor(Context paramContext) {

		SharedPreferences.Editor localEditor = null;
		SharedPreferences localSharedPreferences = getPreferences(paramContext);
		if(localSharedPreferences != null)
			localEditor = localSharedPreferences.edit();
		return localEditor;
	}

	/**
	 * paramString2 is the default, returned when the key is absent or the Context is null.
	 */
	public static String getString(Context paramContext, String paramString1, String paramString2) {
		String str = paramString2;
		SharedPreferences localSharedPreferences = getPreferences(paramContext);
		if (localSharedPreferences != null)
			str = localSharedPreferences.getString(paramString1, paramString2);
		return str;
	}
}
