package com.nearme.plugin.framework.core;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.view.ContextThemeWrapper;

import com.nearme.atlas.log.NearmeLog;

/**
 * The context a plugin's activity, service or receiver runs in: the host's context, with the
 * plugin's class loader and the resources of the plugin's apk.
 */
public class NearmeContext extends ContextThemeWrapper {
	private static final String TAG = NearmeContext.class.getSimpleName();
	private final String mApkFilePath;
	private final ClassLoader mClassLoader;
	private Resources mResources;

	public NearmeContext(Context base, int themeResId, String apkFilePath, ClassLoader classLoader) {
		super(base, themeResId);
		mApkFilePath = apkFilePath;
		mClassLoader = classLoader;
	}

	@Override
	public ClassLoader getClassLoader() {
		return mClassLoader;
	}

	@Override
	public AssetManager getAssets() {
		// Taken from the plugin resources, so asset reads see the plugin's apk.
		return getResources().getAssets();
	}

	/**
	 * The plugin's resources, read from its apk on first use. When the apk's resources cannot be
	 * read, the host's are used.
	 */
	@Override
	public Resources getResources() {
		if (mResources == null) {
			Resources host = getBaseContext().getResources();
			try {
				// addAssetPath is not public API, so it is called by reflection.
				AssetManager assets = AssetManager.class.newInstance();
				AssetManager.class.getMethod("addAssetPath", String.class).invoke(assets, mApkFilePath);
				// Display metrics and configuration come from the host, so sizes and locale match
				// it.
				mResources = new Resources(assets, host.getDisplayMetrics(), host.getConfiguration());
			} catch (Exception e) {
				NearmeLog.e(TAG, 1, "load resources of " + mApkFilePath + " failed: " + e);
				// The fallback is cached too, so a failed load is not tried again.
				mResources = host;
			}
		}
		return mResources;
	}
}
