/*
 * Calls a proxy service passes to a plugin service: proxyInitService first hands over the host
 * service, plugin id, apk path, class loader and package info, then each service callback follows
 * with its arguments.
 */
package com.nearme.plugin.framework.core.service;

import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.IBinder;

/**
 * What NearmeProxyService calls on the plugin service it runs.
 */
public interface NearmeServiceInterface {
	void proxyInitService(Service service, String pluginId, String pluginApkPath, ClassLoader cl,
			PackageInfo packageInfo);

	IBinder proxyOnBind(Intent intent);

	void proxyOnCreate();

	void proxyOnDestroy();

	void proxyOnStart(Intent intent, int startId);

	/**
	 * The int returned here is meant to serve as the proxy's own onStartCommand result.
	 */
	int proxyOnStartCommand(Intent intent, int flags, int startId);

	void proxyOnUnbind(Intent intent);
}
