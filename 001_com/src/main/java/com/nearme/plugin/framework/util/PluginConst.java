/*
 * Holds shared constants and static state for the plugin framework: extra keys for passing plugin
 * parameters, a local save path, server endpoint URLs, and process-wide registries of class
 * loaders, package info and activity instances. The endpoint URLs are all built from one domain
 * when the class is loaded. The class is abstract and declares no instance members, so all use
 * goes through its static fields and its one static setter.
 */
package com.nearme.plugin.framework.util;

import android.content.pm.PackageInfo;

import com.nearme.plugin.framework.core.activity.NearmeActivityInterface;

import dalvik.system.DexClassLoader;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;

public abstract class PluginConst {
	// pluginpath
	public static final String PARAM_PATH = "pluginsdk_pluginpath";
	public static final String PARAM_PLUGIN_LOCATION = "pluginsdk_plugin_location";
	// 用于确定被启动的 native activity 是否在宿主的 layout 上
	public static final String PARAM_IS_IN_PLUGIN = "pluginsdk_IsPluginActivity";
	// 插件中需要启动的 activity 类名
	public static final String PARAM_LAUNCH_ACTIVITY = "pluginsdk_launchActivity";
	public static final String PARAM_LAUNCH_SERVICE = "pluginsdk_launchService";
	public static final String PARAM_LAUNCH_RECEIVER = "pluginsdk_launchReceiver";
	/**
	 * Unlike most keys here, this one and clsUploader carry no pluginsdk_ prefix.
	 */
	public static final String PARAM_CLEAR_TOP = "cleartop";
	// 用户登录后获得的uin
	public static final String PARAM_UIN = "pluginsdk_selfuin";
	public static final String PARAM_CLASS_STATISTICS_UPLOADER = "clsUploader";
	// 等号后面都是传递参数的key
	public static final String PARAM_PLUGIN_MD5 = "pluginsdk_md5";
	public static final String PARAM_PLUGIN_NAME = "pluginsdk_pluginName";
	public static final String PARAM_PLUGIN_ANIM = "pluginsdk_anim";
	public static final String PARAM_USER_NEARME_RESOURCE = "userNmResources";
	public static final String PARAM_EXTRA_INFO = "pluginsdk_extraInfo";
	public static final int NO_USE_NEARME_RESOURCE = -1;
	public static final int USE_NEARME_RESOURCE = 1;

	public static final String CONTAINER_PACKAGE_NAME = "com.nearme.atlas";

	// 标志插件仅包含插件内部的Activity，不包含重定向的（Nearme）Activity
	public static final String PARAM_PLUGIN_INTERNAL_ACTIVITIES_ONLY = "PARAM_PLUGIN_INTERNAL_ACTIVITIES_ONLY";

	/**
	 * Starts with a slash and names no storage root, and ends with a slash so a file name can be
	 * appended directly.
	 */
	public static final String PLUGIN_SAVE_FOLDER_PATH = "/Android/data/"
			+ CONTAINER_PACKAGE_NAME + "/plugins/";
	// 插件服务端的域名, 可由系统属性 nearme.plugin.server 设定
	public static final String PLUGIN_SERVER_DOMAIN = System.getProperty("nearme.plugin.server", "http://plugins.example");
	// 从服务端轮询最新状态的插件列表的Url路径
	public static final String PLUGIN_CHECK_UPGRADE_URL = PLUGIN_SERVER_DOMAIN
			+ "/queryPluginList";
	// 上报数据到服务端的URL
	public static final String PLUGIN_DATA_REPORT_URL = PLUGIN_SERVER_DOMAIN
			+ "/uploadRTData";
	// 查询下载插件的URL
	public static final String PLUGIN_QUERY_DOWNLOAD_URL = PLUGIN_SERVER_DOMAIN
			+ "/queryDownloadUrl";
	// 查询插件上报参数的URL
	public static final String PLUGIN_QUERY_REPORTPARAM_URL = PLUGIN_SERVER_DOMAIN
			+ "/getReportParam";
	// 上传日志文件到服务端的URL
	public static final String PLUGIN_UPLOAD_LOGFILE_URL = PLUGIN_SERVER_DOMAIN
			+ "/reportStat";

	public static final String DELAY_DATA_LOG_PATH = "";

	public static final int SDK_VERSION = 1;
	public static final int HOST_PROJ_VERSION = 1;
	/**
	 * Mutable and not final: setServerRequestSign replaces it for the whole process, and it holds
	 * the empty string until then.
	 */
	public static String SERVER_HTTP_REQUEST_SIGNATURE = "";

	public static void setServerRequestSign(String sign) {
		SERVER_HTTP_REQUEST_SIGNATURE = sign;
	}

	public static final String PLUGIN_STARTUP_EXCEPTION_CATEGORY = "nearme.plugin.startup.exception.category";
	public static final String PLUGIN_STARTUP_FAILED_FILE_ILLEGAL = "nearme.plugin.startup.failed.file.illegal";

	/**
	 * Unlike sPackageInfoMap below, this is a plain HashMap with no internal locking.
	 */
	public static final HashMap<String, DexClassLoader> sClassLoaderMap = new HashMap<String, DexClassLoader>();
	public static final ConcurrentHashMap<String, PackageInfo> sPackageInfoMap = new ConcurrentHashMap<String, PackageInfo>();

	/**
	 * Weak references do not keep the activities alive, so get() may return null and readers must
	 * check it; the list itself is neither synchronized nor final.
	 */
	public static ArrayList<WeakReference<NearmeActivityInterface>> sInstances = new ArrayList<WeakReference<NearmeActivityInterface>>();
}
