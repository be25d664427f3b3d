/*
 * Host activity that stands in for a plugin activity: static helpers put the plugin's name, id,
 * apk path, launch class and animation into an intent aimed at this class. onCreate reads them
 * back, finds the apk (by explicit path or the plugin's install path), loads its PackageInfo
 * through a path-keyed cache, gets the plugin's class loader, creates the launch class and hands
 * it this activity. Every later lifecycle callback is passed on to that instance, which is null
 * when startup failed.
 */
package com.nearme.plugin.framework.core.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import com.nearme.plugin.framework.util.ApkFileUtil;
import com.nearme.plugin.framework.util.PluginConst;
import com.nearme.plugin.framework.util.PluginUtils;

import java.io.File;

/**
 * The host's activity that shows a plugin's activity: it loads the activity class named in its
 * intent from the plugin's apk and passes its lifecycle on to it.
 */
public class NearmeProxyActivity extends Activity {
	private static final String TAG = NearmeProxyActivity.class.getSimpleName();
	private NearmeActivityInterface mPluginActivity;

	/**
	 * Starts this proxy for the given plugin activity; the extras already in intent are kept.
	 */
	public static void openActivity(Activity ctx, String pluginName, String pluginId, String pluginApkPath,
			String launchActivity, Intent intent, String entryAnim) {
		ctx.startActivity(makeIntent(ctx, pluginName, pluginId, pluginApkPath, launchActivity, intent, entryAnim));
	}

	public static void openActivityForResult(Activity ctx, String pluginName, String pluginId, String pluginApkPath,
			String launchActivity, Intent intent, int requestCode, String entryAnim) {
		ctx.startActivityForResult(makeIntent(ctx, pluginName, pluginId, pluginApkPath, launchActivity, intent,
				entryAnim), requestCode);
	}

	/**
	 * Changes and returns the caller's intent rather than a copy, so its target class becomes this
	 * proxy.
	 */
	private static Intent makeIntent(Context ctx, String pluginName, String pluginId, String pluginApkPath,
			String launchActivity, Intent intent, String entryAnim) {
		intent.setClass(ctx, NearmeProxyActivity.class);
		intent.putExtra(PluginConst.PARAM_PLUGIN_NAME, pluginName);
		intent.putExtra(PluginConst.PARAM_PLUGIN_LOCATION, pluginId);
		intent.putExtra(PluginConst.PARAM_PATH, pluginApkPath);
		intent.putExtra(PluginConst.PARAM_LAUNCH_ACTIVITY, launchActivity);
		intent.putExtra(PluginConst.PARAM_PLUGIN_ANIM, entryAnim);
		return intent;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// An empty string means success; otherwise it holds the reason, and nothing has been
		// passed to a plugin.
		String errorInfo = startPlugin(getIntent());
		if (errorInfo.length() > 0) {
			Log.e(TAG, "start plugin activity failed : " + errorInfo);
			finish();
			return;
		}
		// Runs only after proxyInitActivity succeeded, so the plugin is in plugin mode when its
		// onCreate runs.
		mPluginActivity.proxyOnCreate(savedInstanceState);
	}

	private String startPlugin(Intent intent) {
		if (!PluginUtils.isValidPluginIntent(intent.getExtras(), this)) {
			return "intent is invalid";
		}
		String pluginId = intent.getStringExtra(PluginConst.PARAM_PLUGIN_LOCATION);
		String pluginApkPath = intent.getStringExtra(PluginConst.PARAM_PATH);
		String launchActivity = intent.getStringExtra(PluginConst.PARAM_LAUNCH_ACTIVITY);
		try {
			// No path or a blank one falls back to where the plugin with this id is installed.
			if (pluginApkPath == null || pluginApkPath.trim().equals("")) {
				pluginApkPath = PluginUtils.getInstallPath(this, pluginId).getCanonicalPath();
			}
			if (!new File(pluginApkPath).isFile()) {
				return "plugin apk file not exists or it's a directory";
			}
			// Parsed package info is kept per apk path in a shared map, so later opens of the same
			// apk skip parsing it again.
			PackageInfo packageInfo = PluginConst.sPackageInfoMap.get(pluginApkPath);
			if (packageInfo == null) {
				packageInfo = ApkFileUtil.getPackageInfo(this, pluginApkPath, PackageManager.GET_ACTIVITIES);
				if (packageInfo == null) {
					return "get packinfo failed";
				}
				PluginConst.sPackageInfoMap.put(pluginApkPath, packageInfo);
			}
			ClassLoader classLoader = PluginUtils.getOrCreateClassLoaderByPath(this, pluginId, pluginApkPath);
			// Lets the extras unmarshal Parcelable or Serializable classes that exist only in the
			// plugin.
			intent.setExtrasClassLoader(classLoader);
			// The launch class must have a public no-argument constructor and implement
			// NearmeActivityInterface; otherwise the exception here becomes the error text.
			mPluginActivity = (NearmeActivityInterface) classLoader.loadClass(launchActivity).newInstance();
			mPluginActivity.proxyInitActivity(this, pluginId, pluginApkPath, classLoader, packageInfo);
		} catch (Exception e) {
			// Any exception, including a failed cast or a missing class, is turned into text for
			// the log.
			return PluginUtils.getExceptionInfo(e);
		}
		return "";
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Null after a failed start; finish still runs the remaining callbacks, which must not
		// reach a plugin.
		if (mPluginActivity != null) {
			mPluginActivity.proxyOnStart();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (mPluginActivity != null) {
			mPluginActivity.proxyOnResume();
		}
	}

	@Override
	protected void onPause() {
		// On the way down the plugin is told before the framework, the reverse of the start order.
		if (mPluginActivity != null) {
			mPluginActivity.proxyOnPause();
		}
		super.onPause();
	}

	@Override
	protected void onStop() {
		if (mPluginActivity != null) {
			mPluginActivity.proxyOnStop();
		}
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		if (mPluginActivity != null) {
			mPluginActivity.proxyOnDestroy();
			// Cleared so no later callback reaches a destroyed plugin.
			mPluginActivity = null;
		}
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results are delivered to the plugin as well, after the framework's handling.
		if (mPluginActivity != null) {
			mPluginActivity.proxyOnActivityResult(requestCode, resultCode, data);
		}
	}
}
