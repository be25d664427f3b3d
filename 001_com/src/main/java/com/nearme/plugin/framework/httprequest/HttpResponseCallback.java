package com.nearme.plugin.framework.httprequest;

/**
 * Gets what HttpResponseProcesser made of a server response.
 */
public interface HttpResponseCallback {
	/**
	 * UpgradeManager passes success and obj on to its own callback unchanged.
	 */
	void responseCallback(boolean success, Object obj);
}
