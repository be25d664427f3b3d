package com.nearme.plugin.framework.core.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;

/**
 * What NearmeProxyActivity calls on the plugin activity it shows: the plugin is set up once, then
 * each lifecycle call of the proxy is passed on.
 */
public interface NearmeActivityInterface {
	/**
	 * Called once, before proxyOnCreate, with the proxy as shellActivity.
	 */
	void proxyInitActivity(Activity shellActivity, String pluginId, String pluginApkPath,
			ClassLoader cl, PackageInfo packageInfo);

	void proxyOnCreate(Bundle savedInstanceState);

	void proxyOnStart();

	void proxyOnResume();

	void proxyOnPause();

	void proxyOnStop();

	void proxyOnDestroy();

	void proxyOnActivityResult(int requestCode, int resultCode, Intent data);
}
