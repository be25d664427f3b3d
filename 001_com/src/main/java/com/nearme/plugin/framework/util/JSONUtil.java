/*
 * Converts between the plugin server's JSON and PluginEntity objects in both directions. Both
 * parse methods follow one shape: blank input gives an empty list, a response whose code is 1001
 * or 5007 has its pluginList array turned into entities, and any other code is only logged. Both
 * create methods build request bodies and log JSON errors instead of throwing.
 * parseNeedUpgradePluginList also stores the response's dataVer through SharedPreferenceUtil as
 * the temp plugin list data version.
 */
package com.nearme.plugin.framework.util;

import android.content.Context;

import com.nearme.plugin.framework.entity.PluginEntity;
import com.nearme.atlas.log.NearmeLog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class JSONUtil {
	private static final String TAG = JSONUtil.class.getSimpleName();
	/**
	 * 解析服务端传递过来的插件列表JSON数据
	 * 
	 * @param pluginListInfo
	 *            插件列表JSON数据
	 * @return 插件列表
	 * @throws Exception
	 */
	public static List<PluginEntity> parsePluginList(String pluginListInfo)
			throws Exception {
		// Returned as is, so null, blank and rejected-code input all yield an empty list rather
		// than null.
		List<PluginEntity> pluginList = new ArrayList<PluginEntity>();

		if (null != pluginListInfo && !pluginListInfo.trim().equals("")) {
			// Any missing key or wrong type below makes org.json throw out of this method, so one
			// bad entry loses the whole list.
			JSONObject jsonObj = new JSONObject(pluginListInfo);
			String resultCode = jsonObj.getString("code");
			if (null != resultCode
					&& (resultCode.equals("1001") || resultCode.equals("5007"))) {
				// The field is read through getString and parsed again, so its string form must be
				// a valid JSON array.
				JSONArray pluginArray = new JSONArray(jsonObj
						.getString("pluginList"));
				for (int i = 0; i < pluginArray.length(); i++) {
					// Each element must be a JSON object, otherwise the cast throws
					// ClassCastException.
					JSONObject plugin = (JSONObject) pluginArray.get(i);
					PluginEntity entity = new PluginEntity();
					// The id arrives as a number and is kept as text, e.g. 12 becomes "12".
					entity.setPluginId(String.valueOf(plugin.getInt("id")));
					entity.setPluginVersion(plugin.getString("version"));
					// Only 1 maps to true; 0, 2 or any other value gives false.
					entity.setPluginStatus(plugin.getInt("status") == 1);
					entity.setProxyActivity(plugin.getString("proxyActivity"));
					entity.setProxyService(plugin.getString("proxyService"));
					entity.setProxyReceiver(plugin
							.getString("proxyBroadcastReceiver"));
					entity.setPluginDownloadUrl(plugin.getString("url"));
					entity.setPluginAutoInstall(plugin.getInt("autoInstall") == 1);
					entity.setPluginName(plugin.getString("name"));
					entity.setPuginDesc(plugin.getString("pluginDesc"));
					entity.setPluginMd5(plugin.getString("md5"));
					entity.setPluginAssetsPath(plugin.getString("fileName"));
					entity.setPluginEntranceActivity(plugin
							.getString("entranceActivity"));
					entity.setPluginProcessReceiver(plugin
							.getString("processReceiver"));
					pluginList.add(entity);
				}
			} else {
				// getString throws if code or msg is absent, so a rejected response without msg
				// ends in an exception rather than this log line.
				NearmeLog.e(TAG, 1,
						"parsePluginList error. resultCode is "
								+ jsonObj.getString("code") + ", resultMsg is "
								+ jsonObj.getString("msg"));
			}
		}

		return pluginList;
	}

	/**
	 * 创建上报埋点数据的参数
	 * 
	 * @param type
	 *            插件类型
	 * @param id
	 *            插件id
	 * @param version
	 *            插件版本
	 * @param eventTag
	 *            埋点的tag
	 * @param value
	 *            埋点的key-value值
	 * @return 上报埋点数据的参数
	 */
	public static String createDataReportParam(int type, String id,
			String version, String eventTag, String value) {
		JSONObject param = new JSONObject();

		try {
			// Android's JSONObject drops a key whose value is null, so a null id, version,
			// eventTag or value is simply absent from the output.
			param.put("type", type);
			param.put("id", id);
			param.put("version", version);
			param.put("eventTag", eventTag);
			param.put("value", value);
		} catch (Exception e) {
			// The partly filled object is still returned, so callers get valid JSON with the keys
			// put before the error.
			NearmeLog.e(TAG, 1,
					"createDataReportParam failed: "
							+ NearmeLog.getStackTraceString(e));
		}

		NearmeLog.i(TAG, 1,
				"createDataReportParam : " + param.toString());

		return param.toString();
	}
	
	/**
	 * 创建上报插件给服务端的参数
	 * 
	 * @param pluginList
	 *            插件列表信息
	 * @return 上报插件的参数
	 */
	public static String createPluginUpgradeParam(List<PluginEntity> pluginList) {
		JSONArray array = new JSONArray();

		try {
			// A null list throws NullPointerException inside the try, which is caught, so the
			// result is then "[]".
			for (PluginEntity info : pluginList) {
				JSONObject param = new JSONObject();
				param.put("id", info.getPluginId());
				param.put("version", info.getPluginVersion());
				// Ids "12" and "7" with versions "3" and "1" give
				// [{"id":"12","version":"3"},{"id":"7","version":"1"}].
				array.put(param);
			}
		} catch (Exception e) {
			NearmeLog.e(TAG, 1,
					"createPluginUpgradeParam failed: "
							+ NearmeLog.getStackTraceString(e));
		}

		NearmeLog.i(TAG, 1,
				"createPluginUpgradeParam : " + array.toString());

		return array.toString();
	}
	
	/**
	 * 解析待更新的插件列表
	 * 
	 * @param pluginListInfo
	 *            插件列表JSON数据
	 * @return 待更新的插件列表
	 * @throws Exception
	 */
	public static List<PluginEntity> parseNeedUpgradePluginList(
			String pluginListInfo, Context context) throws Exception {
		List<PluginEntity> pluginList = new ArrayList<PluginEntity>();

		if (null != pluginListInfo && !pluginListInfo.trim().equals("")) {
			JSONObject jsonObj = new JSONObject(pluginListInfo);
			String resultCode = jsonObj.getString("code");
			if (null != resultCode
					&& (resultCode.equals("1001") || resultCode.equals("5007"))) {
				
				// The data version is saved before the list is parsed, so it persists even if a
				// later entry makes this method throw.
				SharedPreferenceUtil.updateTempPluginListDataVersion(context,
						jsonObj.getInt("dataVer"));

				//下次检测更新时间间隔
				jsonObj.getInt("nextInterval");
				
				JSONArray pluginArray = new JSONArray(jsonObj
						.getString("pluginList"));
				
				for (int i = 0; i < pluginArray.length(); i++) {
					JSONObject plugin = (JSONObject) pluginArray.get(i);
					PluginEntity entity = new PluginEntity();
					entity.setPluginId(String.valueOf(plugin.getInt("id")));// 插件id
					// Unlike parsePluginList, version is read with getInt, so it must be numeric;
					// 3 becomes "3".
					entity.setPluginVersion(String.valueOf(plugin
							.getInt("version")));// 插件版本
					entity.setPluginStatus(plugin.getInt("status") == 1);// 插件状态
					// Only id, version and status are set here; the entity's other fields are left
					// untouched.
					pluginList.add(entity);
				}
			} else {
				NearmeLog.e(TAG, 1,
						"parsePluginList error. resultCode is "
								+ jsonObj.getString("code") + ", resultMsg is "
								+ jsonObj.getString("msg"));
			}
		}

		return pluginList;
	}
}
