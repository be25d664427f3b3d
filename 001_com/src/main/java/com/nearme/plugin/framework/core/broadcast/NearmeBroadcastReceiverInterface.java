package com.nearme.plugin.framework.core.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;

/**
 * What NearmeProxyBroadcastReceiver calls on the plugin receiver it hands a broadcast to.
 */
public interface NearmeBroadcastReceiverInterface {
	/**
	 * shellBroadcastReceiver is the proxy that passes broadcasts on to this receiver.
	 */
	void proxyInit(String pluginId, String apkFilePath, String pluginName, BroadcastReceiver shellBroadcastReceiver,
			ClassLoader classLoader, PackageInfo packageInfo);

	void proxyOnReceive(Context context, Intent intent);
}
