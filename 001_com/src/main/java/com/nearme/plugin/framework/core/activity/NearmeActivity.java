/*
 * Base activity for plugin code that runs either as a normal Android activity or, after
 * proxyInitActivity, inside a NearmeProxyActivity shell. In plugin mode the framework's own
 * lifecycle handling is skipped, and window, view, intent, package name and finish calls go to the
 * shell, while the base context becomes a NearmeContext with the plugin's class loader and
 * resources. Every instance adds itself at onCreate to two shared registries: weak references in
 * PluginConst.sInstances and class names in sActivityStack, which onDestroy trims. Both are locked
 * on their list objects while read or changed.
 */
package com.nearme.plugin.framework.core.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.nearme.plugin.framework.core.NearmeContext;
import com.nearme.plugin.framework.util.PluginConst;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * The base of a plugin's activities. In plugin mode the activity is not started by Android: its
 * proxy (NearmeProxyActivity) holds the window, and this activity draws into it, with the plugin's
 * context as its base.
 */
public abstract class NearmeActivity extends Activity implements NearmeActivityInterface {
	/** class names of the plugin activities created and not yet destroyed, oldest first */
	private static final List<String> sActivityStack = new ArrayList<String>();

	/**
	 * The proxy activity that owns the real window; set only in plugin mode.
	 */
	private Activity mShellActivity;
	private PackageInfo mPackageInfo;
	/**
	 * Set by proxyInitActivity, which must come before proxyOnCreate so that onCreate sees plugin
	 * mode.
	 */
	private boolean mIsPluginMode = false;

	/**
	 * @return class names of the plugin activities still in memory, oldest first
	 */
	public static List<String> getActivityList() {
		// Lists instances not yet garbage collected, whether destroyed or not, unlike
		// getActivityStack.
		List<String> list = new ArrayList<String>();
		synchronized (PluginConst.sInstances) {
			for (int i = 0; i < PluginConst.sInstances.size(); i++) {
				NearmeActivityInterface activity = PluginConst.sInstances.get(i).get();
				if (activity == null) {
					// Drops a collected reference and steps the index back so the element moved
					// into slot i is not skipped.
					PluginConst.sInstances.remove(i--);
				} else {
					list.add(activity.getClass().getName());
				}
			}
		}
		return list;
	}

	/**
	 * @return class names of the plugin activities created and not yet destroyed, oldest first
	 */
	public static List<String> getActivityStack() {
		synchronized (sActivityStack) {
			// Returns a copy, so callers can iterate it while activities are created or destroyed.
			return new ArrayList<String>(sActivityStack);
		}
	}

	@Override
	public void proxyInitActivity(Activity shellActivity, String pluginId, String pluginApkPath,
			ClassLoader cl, PackageInfo packageInfo) {
		mIsPluginMode = true;
		mShellActivity = shellActivity;
		mPackageInfo = packageInfo;
		// Each context call of this activity then goes through the plugin's class loader and apk
		// resources, with the shell as the host context.
		attachBaseContext(new NearmeContext(shellActivity, 0, pluginApkPath, cl));
	}

	@Override
	public void proxyOnCreate(Bundle savedInstanceState) {
		onCreate(savedInstanceState);
	}

	@Override
	public void proxyOnStart() {
		onStart();
	}

	@Override
	public void proxyOnResume() {
		onResume();
	}

	@Override
	public void proxyOnPause() {
		onPause();
	}

	@Override
	public void proxyOnStop() {
		onStop();
	}

	@Override
	public void proxyOnDestroy() {
		onDestroy();
	}

	@Override
	public void proxyOnActivityResult(int requestCode, int resultCode, Intent data) {
		onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		synchronized (PluginConst.sInstances) {
			PluginConst.sInstances.add(new WeakReference<NearmeActivityInterface>(this));
		}
		synchronized (sActivityStack) {
			// A class opened twice appears twice, once per live instance.
			sActivityStack.add(getClass().getName());
		}
		// In plugin mode Android did not start this object, so only the proxy's calls drive it and
		// the framework's onCreate is not run.
		if (!mIsPluginMode) {
			super.onCreate(savedInstanceState);
		}
	}

	@Override
	protected void onStart() {
		if (!mIsPluginMode) {
			super.onStart();
		}
	}

	@Override
	protected void onResume() {
		if (!mIsPluginMode) {
			super.onResume();
		}
	}

	@Override
	protected void onPause() {
		if (!mIsPluginMode) {
			super.onPause();
		}
	}

	@Override
	protected void onStop() {
		if (!mIsPluginMode) {
			super.onStop();
		}
	}

	@Override
	protected void onDestroy() {
		synchronized (sActivityStack) {
			// Removes the first matching name, so with two instances of one class the oldest entry
			// goes, whichever instance is destroyed.
			sActivityStack.remove(getClass().getName());
		}
		if (!mIsPluginMode) {
			super.onDestroy();
		}
	}

	@Override
	public String getPackageName() {
		if (mIsPluginMode) {
			// The plugin apk's package name from its PackageInfo, not the host's.
			return mPackageInfo.packageName;
		}
		return super.getPackageName();
	}

	@Override
	public void setContentView(int layoutResID) {
		if (mIsPluginMode) {
			// Inflates with the plugin context so the layout id is resolved against the plugin's
			// resources, then shows it in the shell's window; no parent is given.
			mShellActivity.setContentView(LayoutInflater.from(getBaseContext()).inflate(layoutResID, null));
		} else {
			super.setContentView(layoutResID);
		}
	}

	@Override
	public void setContentView(View view) {
		if (mIsPluginMode) {
			mShellActivity.setContentView(view);
		} else {
			super.setContentView(view);
		}
	}

	@Override
	public <T extends View> T findViewById(int id) {
		if (mIsPluginMode) {
			// Views live in the shell's window, so lookups must go there.
			return mShellActivity.findViewById(id);
		}
		return super.findViewById(id);
	}

	@Override
	public Intent getIntent() {
		if (mIsPluginMode) {
			// The shell's intent holds the caller's extras plus the plugin parameters added by
			// NearmeProxyActivity.makeIntent.
			return mShellActivity.getIntent();
		}
		return super.getIntent();
	}

	@Override
	public void finish() {
		if (mIsPluginMode) {
			// Finishing the shell ends its onDestroy, which in turn calls proxyOnDestroy here.
			mShellActivity.finish();
		} else {
			super.finish();
		}
	}
}
