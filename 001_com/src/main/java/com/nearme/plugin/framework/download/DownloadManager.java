package com.nearme.plugin.framework.download;

import android.content.Context;

import com.nearme.plugin.framework.entity.PluginEntity;
import com.nearme.plugin.framework.httprequest.HttpRequestCallback;
import com.nearme.plugin.framework.httprequest.HttpRequestProcesser;
import com.nearme.plugin.framework.upgrade.UpgradeManager;
import com.nearme.plugin.framework.util.DatabaseHelper;
import com.nearme.plugin.framework.util.PluginUtils;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Downloads plugins into the plugin folder and records each one whose md5 is the server's as installed.
 */
public class DownloadManager {

	public interface DownloadCallback {
		/** called once for each task, when its download has ended */
		void callback(boolean success, TaskInfo taskInfo);
	}

	public static class TaskInfo {
		public String pluginId;
		public String downloadUrl;
		public String localPath;
		public PluginEntity entity;

		public TaskInfo(String pluginId, String downloadUrl, String localPath, PluginEntity entity) {
			this.pluginId = pluginId;
			this.downloadUrl = downloadUrl;
			this.localPath = localPath;
			this.entity = entity;
		}
	}

	private static DownloadManager sInstance;
	private Context mContext;

	/**
	 * Every call replaces the stored context, so installs are recorded with the latest one.
	 */
	public static synchronized DownloadManager getInstance(Context context) {
		if (sInstance == null) {
			sInstance = new DownloadManager();
		}
		sInstance.mContext = context.getApplicationContext();
		return sInstance;
	}

	public void batchAddDownloadTask(List<TaskInfo> taskList, final DownloadCallback callback) {
		for (final TaskInfo task : taskList) {
			Map<String, String> params = new HashMap<String, String>();
			params.put("pluginid", task.pluginId);
			params.put("pluginname", task.entity.getPluginName());
			params.put("apkname", new File(task.localPath).getName());
			new Thread(new HttpRequestProcesser.HttpRequestRunnable(task.downloadUrl, params, "",
					HttpRequestProcesser.PLUGIN_UPGRADE_REQUEST, new HttpRequestCallback() {
						@Override
						public void callback(boolean success, Object obj) {
							String md5 = task.entity.getPluginMd5();
							if (success && (md5 == null || !md5.equalsIgnoreCase(
									PluginUtils.fileToMD5(((UpgradeManager.UpgradeInfo) obj).pluginLocalPath)))) {
								success = false; // not the file the server described, so it is not installed
							}
							if (success) {
								task.entity.setPluginSDFilePath(((UpgradeManager.UpgradeInfo) obj).pluginLocalPath);
								new DatabaseHelper(mContext).savePlugin(task.entity);
							}
							if (callback != null) {
								callback.callback(success, task);
							}
						}
					})).start();
		}
	}
}
