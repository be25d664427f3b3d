package com.nearme.plugin.framework.download;

import android.content.Context;

import com.nearme.plugin.framework.entity.PluginEntity;
import com.nearme.plugin.framework.httprequest.HttpRequestCallback;
import com.nearme.plugin.framework.httprequest.HttpRequestProcesser;
import com.nearme.plugin.framework.upgrade.UpgradeManager;
import com.nearme.plugin.framework.util.DatabaseHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;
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
							if (success && !hasMd5(((UpgradeManager.UpgradeInfo) obj).pluginLocalPath, task.entity.getPluginMd5())) {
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

	/** whether the file's md5 is the given one (in any case) */
	private static boolean hasMd5(String path, String md5) {
		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			InputStream in = new FileInputStream(path);
			try {
				byte[] buffer = new byte[8192];
				for (int count; (count = in.read(buffer)) != -1; ) {
					digest.update(buffer, 0, count);
				}
			} finally {
				in.close();
			}
			StringBuilder hex = new StringBuilder();
			for (byte b : digest.digest()) {
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString().equalsIgnoreCase(md5);
		} catch (Exception e) {
			return false;
		}
	}
}
