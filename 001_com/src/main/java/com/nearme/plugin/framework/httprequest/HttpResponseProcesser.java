package com.nearme.plugin.framework.httprequest;

import android.content.Context;

import com.nearme.plugin.framework.entity.PluginEntity;
import com.nearme.atlas.log.NearmeLog;
import com.nearme.plugin.framework.upgrade.UpgradeManager;
import com.nearme.plugin.framework.util.DatabaseHelper;
import com.nearme.plugin.framework.util.JSONUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * receive and handle the response from server 
 *
 */
public class HttpResponseProcesser {

	private static final String TAG = HttpResponseProcesser.class.getSimpleName();
	
	/**
	 * query the need upgrade plugin list, it is active plugin list and local plugin list
	 * @param reponseSuccess is http response success
	 * @param responseResult reponse result
	 * @param callback query plugin list callback listener
	 */
	public static void queryPluginList(Context context, boolean reponseSuccess, String responseResult, HttpResponseCallback callback) {
		// Both a failed response and a parse or compare exception report false with a null struct.
		if(reponseSuccess) {
			//parse Json data
			List<PluginEntity> pluginList = new ArrayList<PluginEntity>();
			List<PluginEntity> needUpdatePluginList = new ArrayList<PluginEntity>();
			try {
				pluginList = JSONUtil.parseNeedUpgradePluginList(responseResult, context);

	    		//query plugin list，to get the new plugin list and need update,uninstall plugin lsit
	    		UpgradeManager.UpgradeStruct upgradeStruct = calculateUpgradeStruct(context, pluginList);
	    		
	    		if(callback != null) {
	    			callback.responseCallback(true, upgradeStruct);
	    		}
	    		
			}catch(Exception e){ 
				NearmeLog.e(TAG, 1, "parseNeedUpgradePluginList failed.exception occured : " + NearmeLog.getStackTraceString(e));
				if(callback != null) {
	    			callback.responseCallback(false, null);
	    		}
			}	
		}else{
			NearmeLog.e(TAG, 1, "queryPluginList failed");
			if(callback != null) {
    			callback.responseCallback(false, null);
    		}
		}
	}

	
	/**
	 * Sorts the server's plugin list against the local database into install, uninstall and
	 * upgrade lists.
	 */
	private static UpgradeManager.UpgradeStruct calculateUpgradeStruct(Context context, List<PluginEntity> requestQueryPluginList) {
		DatabaseHelper db = new DatabaseHelper(context);
		
		List<PluginEntity> installedPluginList = db.queryInstallPluginList();
		List<PluginEntity> needUpdatePluginList = new ArrayList<PluginEntity>();
		List<PluginEntity> needUninstallPluginList = new ArrayList<PluginEntity>();
		List<PluginEntity> needInstallPluginList = new ArrayList<PluginEntity>();
		
		for(PluginEntity newPlugin : requestQueryPluginList) {
			
			//if it is new plugin
			if(db.queryPluginById(newPlugin.getPluginId()) == null) {
				
				if(newPlugin.isPluginStatus()) {
					needInstallPluginList.add(newPlugin);
				}else{
					//if new plugin is disable, do nothing
				}
			}else{ //if it already installed plugin
				
				for(PluginEntity installedPlugin : installedPluginList) {
					//if it it already installed
					if(newPlugin.getPluginId().equals(installedPlugin.getPluginId())) {
						//if disable new plugin
						if(!newPlugin.isPluginStatus()) {
							//if already install, then need uninstall
							if(installedPlugin.isPluginStatus()){
								// Disabled on the server but enabled locally: uninstall the local
								// record. The continue skips the version check.
								needUninstallPluginList.add(installedPlugin);
								continue;
							}else{
								//do nothing
							}
						}else{ //if enable this new plugin
							//if not install，then install
							if(!installedPlugin.isPluginStatus()) {
								// Enabled on the server but disabled locally: the installed
								// record, not the server one, goes to the install list.
								needInstallPluginList.add(installedPlugin);
								continue;
							}
						}
						
						// Reached when both sides are enabled or both disabled. Versions compare
						// as integers, so "10" beats "9". A non-numeric version throws
						// NumberFormatException, which ends the whole query as failed.
						if(Integer.parseInt(newPlugin.getPluginVersion()) > Integer.parseInt(installedPlugin.getPluginVersion())) {
							needUpdatePluginList.add(newPlugin);
						}
						
					}
				}
			}
			
		}

		UpgradeManager.UpgradeStruct upgradeStruct = new UpgradeManager.UpgradeStruct();
		upgradeStruct.needUpgradeList = needUpdatePluginList;
		upgradeStruct.newInstallList = needInstallPluginList;
		upgradeStruct.newUninstallList = needUninstallPluginList;
		
		return upgradeStruct;
	}

	
}
