package com.nearme.plugin.framework.httprequest;

/**
 * Gets the result of a request to the plugin server: the response text, or the downloaded
 * plugin, when success is true.
 */
public interface HttpRequestCallback {
	/**
	 * UpgradeManager casts obj to String without a check, so any other type throws there.
	 */
	void callback(boolean success, Object obj);
}
