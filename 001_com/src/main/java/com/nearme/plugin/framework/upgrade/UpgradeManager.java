/*
 * Reports the plugins recorded in the local plugin database to the plugin server and relays the
 * server's answer to a caller. checkPluginUpgrade reads the installed list through DatabaseHelper
 * and turns it into the pluginList request parameter. It posts that parameter, then hands the raw
 * response text to HttpResponseProcesser.queryPluginList together with the same context. Whatever
 * queryPluginList reports goes unchanged to the caller's callback. One shared instance comes from
 * getInstance, and it keeps no state between calls.
 */
package com.nearme.plugin.framework.upgrade;

import android.content.Context;

import com.nearme.platform.transfer.application.TransferApplication;
import com.nearme.plugin.framework.entity.PluginEntity;
import com.nearme.plugin.framework.httprequest.HttpRequestCallback;
import com.nearme.plugin.framework.httprequest.HttpRequestProcesser;
import com.nearme.plugin.framework.httprequest.HttpResponseCallback;
import com.nearme.plugin.framework.httprequest.HttpResponseProcesser;
import com.nearme.plugin.framework.util.DatabaseHelper;
import com.nearme.plugin.framework.util.JSONUtil;
import com.nearme.plugin.framework.util.PluginConst;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Asks the plugin server which plugins to install, upgrade or uninstall.
 */
public class UpgradeManager {

	/** a plugin apk downloaded from the plugin server */
	public static class UpgradeInfo {
		public String pluginID;
		public String pluginName;
		public String pluginLocalPath;
		public String pluginDownloadUrl;
	}

	/** the answer of an upgrade check, against the plugins installed here */
	public static class UpgradeStruct {
		public List<PluginEntity> needUpgradeList;
		public List<PluginEntity> newInstallList;
		public List<PluginEntity> newUninstallList;
	}

	/**
	 * Created lazily by getInstance; the synchronized getter keeps two threads from each making an
	 * instance.
	 */
	private static UpgradeManager sInstance;

	public static synchronized UpgradeManager getInstance() {
		if (sInstance == null) {
			sInstance = new UpgradeManager();
		}
		return sInstance;
	}

	/**
	 * Sends the installed plugins to the server; the callback gets an UpgradeStruct.
	 */
	public void checkPluginUpgrade(int type, final HttpRequestCallback callback) {
		// The application-wide context, captured once so the database read now and the response
		// handling later use the same one.
		final Context context = TransferApplication.getContext();
		Map<String, String> param = new HashMap<String, String>();
		param.put("type", String.valueOf(type));
		// Reads every row of the plugin table, with no filter, and encodes the rows as the
		// pluginList parameter.
		param.put("pluginList", JSONUtil.createPluginUpgradeParam(new DatabaseHelper(context).queryInstallPluginList()));
		HttpRequestProcesser.sendPostRequest(PluginConst.PLUGIN_CHECK_UPGRADE_URL, param, "", new HttpRequestCallback() {
			@Override
			public void callback(boolean success, Object obj) {
				// obj is cast to String and handed on together with the success flag, so the
				// processer decides what a failed request means.
				HttpResponseProcesser.queryPluginList(context, success, (String) obj, new HttpResponseCallback() {
					@Override
					public void responseCallback(boolean success, Object obj) {
						// A null callback is allowed: the check and the response handling still
						// run, but nobody hears the result.
						if (callback != null) {
							callback.callback(success, obj);
						}
					}
				});
			}
		});
	}
}
