package com.nearme.plugin.framework.util;

import android.content.Context;
import android.os.Bundle;

import com.nearme.plugin.framework.entity.PluginEntity;

import dalvik.system.DexClassLoader;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.security.MessageDigest;

public class PluginUtils {

	/**
	 * A plugin intent names the plugin: its id (location) and its name.
	 */
	public static boolean isValidPluginIntent(Bundle extras, Context context) {
		if (extras == null) {
			return false;
		}
		String pluginId = extras.getString(PluginConst.PARAM_PLUGIN_LOCATION);
		String pluginName = extras.getString(PluginConst.PARAM_PLUGIN_NAME);
		return pluginId != null && pluginId.trim().length() > 0 && pluginName != null;
	}

	/**
	 * @return the apk of the installed plugin with this id
	 * @throws Exception when no plugin of this id is installed
	 */
	public static File getInstallPath(Context context, String pluginId) throws Exception {
		PluginEntity entity = new DatabaseHelper(context).queryPluginById(pluginId);
		if (entity == null || entity.getPluginSDFilePath() == null) {
			throw new Exception("plugin " + pluginId + " is not installed");
		}
		return new File(entity.getPluginSDFilePath());
	}

	public static ClassLoader getClassLoader(String pluginId) {
		synchronized (PluginConst.sClassLoaderMap) {
			return PluginConst.sClassLoaderMap.get(pluginId);
		}
	}

	/**
	 * One class loader per plugin id, made on first use from the plugin's apk; its parent is the
	 * host's class loader.
	 */
	public static ClassLoader getOrCreateClassLoaderByPath(Context context, String pluginId, String apkPath) {
		synchronized (PluginConst.sClassLoaderMap) {
			DexClassLoader classLoader = PluginConst.sClassLoaderMap.get(pluginId);
			if (classLoader == null) {
				File dexDir = context.getDir("plugin_dex", Context.MODE_PRIVATE);
				classLoader = new DexClassLoader(apkPath, dexDir.getAbsolutePath(), null, context.getClassLoader());
				PluginConst.sClassLoaderMap.put(pluginId, classLoader);
			}
			return classLoader;
		}
	}

	public static String getExceptionInfo(Exception e) {
		StringWriter writer = new StringWriter();
		e.printStackTrace(new PrintWriter(writer));
		return writer.toString();
	}

	public static String stringToMD5(String string) {
		try {
			return toHex(MessageDigest.getInstance("MD5").digest(string.getBytes("UTF-8")));
		} catch (Exception e) {
			return null;
		}
	}

	/** the file's md5 in lower-case hex, or null when it cannot be read */
	public static String fileToMD5(String path) {
		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			InputStream in = new FileInputStream(path);
			try {
				byte[] buffer = new byte[8192];
				for (int count; (count = in.read(buffer)) != -1; ) {
					digest.update(buffer, 0, count);
				}
			} finally {
				in.close();
			}
			return toHex(digest.digest());
		} catch (Exception e) {
			return null;
		}
	}

	private static String toHex(byte[] hash) {
		StringBuilder hex = new StringBuilder();
		for (byte b : hash) {
			hex.append(String.format("%02x", b & 0xff));
		}
		return hex.toString();
	}
}
