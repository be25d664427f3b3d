/*
 * Plain holder for one plugin's server description and local install state. DownloadManager reads
 * the name and md5 when it downloads a plugin, then, if the file's md5 matches, sets the apk path
 * and saves the entity through DatabaseHelper.
 */
package com.nearme.plugin.framework.entity;

/**
 * A plugin as the plugin server describes it and as it is installed on this device.
 */
public class PluginEntity {
	/**
	 * Identifies the plugin; it is also sent as "pluginid" when the plugin is downloaded.
	 */
	private String pluginId;
	/**
	 * Kept as text; nothing in this class compares or parses it.
	 */
	private String pluginVersion;
	private boolean pluginStatus;
	private String proxyActivity;
	private String proxyService;
	private String proxyReceiver;
	/**
	 * The URL the plugin apk is fetched from.
	 */
	private String pluginDownloadUrl;
	private boolean pluginAutoInstall;
	private String pluginName;
	/**
	 * Description text; the setter keeps the same spelling.
	 */
	private String puginDesc;
	/**
	 * Expected checksum; DownloadManager compares it, ignoring case, with the downloaded file, and
	 * a null value means no download is ever recorded as installed.
	 */
	private String pluginMd5;
	private String pluginAssetsPath;
	private String pluginEntranceActivity;
	private String pluginProcessReceiver;
	/**
	 * Null until a download with a matching md5 sets it.
	 */
	private String pluginSDFilePath;

	public String getPluginId() {
		return pluginId;
	}

	public void setPluginId(String pluginId) {
		this.pluginId = pluginId;
	}

	public String getPluginVersion() {
		return pluginVersion;
	}

	public void setPluginVersion(String pluginVersion) {
		this.pluginVersion = pluginVersion;
	}

	/** true when the plugin is enabled */
	public boolean isPluginStatus() {
		return pluginStatus;
	}

	public void setPluginStatus(boolean pluginStatus) {
		this.pluginStatus = pluginStatus;
	}

	public void setProxyActivity(String proxyActivity) {
		this.proxyActivity = proxyActivity;
	}

	public void setProxyService(String proxyService) {
		this.proxyService = proxyService;
	}

	public void setProxyReceiver(String proxyReceiver) {
		this.proxyReceiver = proxyReceiver;
	}

	public String getPluginDownloadUrl() {
		return pluginDownloadUrl;
	}

	public void setPluginDownloadUrl(String pluginDownloadUrl) {
		this.pluginDownloadUrl = pluginDownloadUrl;
	}

	public void setPluginAutoInstall(boolean pluginAutoInstall) {
		this.pluginAutoInstall = pluginAutoInstall;
	}

	public String getPluginName() {
		return pluginName;
	}

	public void setPluginName(String pluginName) {
		this.pluginName = pluginName;
	}

	public void setPuginDesc(String puginDesc) {
		this.puginDesc = puginDesc;
	}

	public String getPluginMd5() {
		return pluginMd5;
	}

	public void setPluginMd5(String pluginMd5) {
		this.pluginMd5 = pluginMd5;
	}

	/** the plugin's file name in the plugin folder */
	public String getPluginAssetsPath() {
		return pluginAssetsPath;
	}

	public void setPluginAssetsPath(String pluginAssetsPath) {
		this.pluginAssetsPath = pluginAssetsPath;
	}

	public void setPluginEntranceActivity(String pluginEntranceActivity) {
		this.pluginEntranceActivity = pluginEntranceActivity;
	}

	public String getPluginProcessReceiver() {
		return pluginProcessReceiver;
	}

	public void setPluginProcessReceiver(String pluginProcessReceiver) {
		this.pluginProcessReceiver = pluginProcessReceiver;
	}

	/** where the installed plugin's apk is */
	public String getPluginSDFilePath() {
		return pluginSDFilePath;
	}

	public void setPluginSDFilePath(String pluginSDFilePath) {
		this.pluginSDFilePath = pluginSDFilePath;
	}
}
