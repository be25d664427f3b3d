/*
 * Runs a plugin's service inside this app. Callers start or bind this service with four extras:
 * the plugin name, its id, its APK path and the class to launch. The first lifecycle call that
 * carries a valid intent loads that class from the APK and keeps the instance in
 * mNearmeServiceInterface. Later lifecycle callbacks are forwarded to that instance through its
 * proxy methods once startPlugin has checked that the intent names the same plugin. The four
 * plugin fields and the loaded instance are state shared by all callbacks, so one proxy service
 * hosts one plugin service until onDestroy releases it.
 */
package com.nearme.plugin.framework.core.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.IBinder;
import android.util.Log;

import com.nearme.plugin.framework.util.ApkFileUtil;
import com.nearme.plugin.framework.util.PluginConst;
import com.nearme.plugin.framework.util.PluginUtils;

import java.io.File;

public class NearmeProxyService extends Service{
	private static final String TAG = NearmeProxyService.class.getSimpleName();
	/**
	 * Plugin identity recorded by startPlugin from an intent handled while no plugin instance is
	 * loaded; later intents must match all four values.
	 */
	private String mPluginName;
	private String mPluginApkPath;
	private String mPluginId;
	private String mPluginLauncher;
	/**
	 * Plugin service instance loaded from the APK; null until initPlugin creates it, and set back
	 * to null in onDestroy.
	 */
	private NearmeServiceInterface mNearmeServiceInterface;
	
	/**
	 * Writes the four extras that startPlugin reads back, then binds with BIND_AUTO_CREATE so the
	 * system creates this service if it is not running; the caller's intent is modified in place,
	 * and its keys must stay in step with startPlugin.
	 */
	public static void bindService(Context ctx, ServiceConnection conn, Intent serviceIntent, 
	        String pluginId, String pluginApkPath, String pluginName, String launchService){
	    serviceIntent.putExtra("pluginsdk_pluginName", pluginName);
	    serviceIntent.putExtra("pluginsdk_plugin_location", pluginId);
	    serviceIntent.putExtra("pluginsdk_pluginpath", pluginApkPath);
	    serviceIntent.putExtra("pluginsdk_launchService", launchService);
	    ctx.bindService(serviceIntent, conn, Context.BIND_AUTO_CREATE);
	}
	
	/**
	 * Puts the same extras as bindService but starts the service, so the plugin is loaded through
	 * onStartCommand instead of onBind.
	 */
	public static void startService(Context ctx, Intent serviceIntent, 
            String pluginId, String pluginApkPath, String pluginName, String launchService){
        serviceIntent.putExtra("pluginsdk_pluginName", pluginName);
        serviceIntent.putExtra("pluginsdk_plugin_location", pluginId);
        serviceIntent.putExtra("pluginsdk_pluginpath", pluginApkPath);
        serviceIntent.putExtra("pluginsdk_launchService", launchService);
        ctx.startService(serviceIntent);
    }
	
	@Override
	public IBinder onBind(Intent intent) {
		Log.i(TAG, "plugin : " + mPluginId + " , " + mPluginName + " onBind call");
		// A bind can arrive before any start, so the plugin is loaded here on demand; if loading
		// fails, onBind returns a null binder.
		if (null == mNearmeServiceInterface) {
			startPlugin(intent);
		}
		IBinder iBinder = null;
		if (null != mNearmeServiceInterface) {
			iBinder = mNearmeServiceInterface.proxyOnBind(intent);
		}
        Log.i(TAG, "plugin : " + mPluginId + " , " + mPluginName + 
                		" bind finished . iBinder = " + iBinder);
		return iBinder;
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		Log.i(TAG, "service onCreate");
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		Log.i(TAG, "plugin service destroyed . " + 
                		mPluginId + " , " + mPluginName);
		// Forwards destruction to the plugin before releasing the instance.
		if(mNearmeServiceInterface != null){
		    mNearmeServiceInterface.proxyOnDestroy();
		    mNearmeServiceInterface = null;
		}
	}
	
	@Override
	public boolean onUnbind(Intent intent) {
		boolean ret = super.onUnbind(intent);
		Log.i(TAG, "plugin : " + mPluginId + " , " + mPluginName + " onUnbind call");
		if(mNearmeServiceInterface != null){
		    mNearmeServiceInterface.proxyOnUnbind(intent);
		}
		return ret;
	}
	
    /**
     * Still reached through super.onStartCommand, because Service's default onStartCommand calls
     * onStart, so startPlugin first runs from here during a start request.
     */
    @Override
	@Deprecated
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		Log.i(TAG, "service onStart");
		if(startPlugin(intent)){
		    if(mNearmeServiceInterface != null){
		        Log.i(TAG, "service start success, service intent proxyOnStart called");
		        mNearmeServiceInterface.proxyOnStart(intent, startId);
		    }
		}else{
		    Log.e(TAG, "plugin : " + mPluginId + " , " + mPluginName + " onStart failed");
		}
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// The value returned is Service's default result, not the plugin's proxyOnStartCommand
		// result, which is discarded; this super call also runs onStart, so proxyOnStart reaches
		// the plugin before proxyOnStartCommand.
		int ret = super.onStartCommand(intent, flags, startId);
		Log.i(TAG, "plugin : " + mPluginId + " , " + mPluginName + " onStartCommand call");
		// If onStart already loaded this plugin, this call takes the early return for identical
		// extras; otherwise it attempts the load again.
		if(startPlugin(intent)){
    		if(mNearmeServiceInterface != null){
    		    mNearmeServiceInterface.proxyOnStartCommand(intent, flags, startId);
    		    Log.i(TAG, "plugin : " + mPluginId + " , " + mPluginName + " mNearmeServiceInterface.proxyOnStart call");
    		}
		}
		return ret;
	}
	
	/**
	 * Loads the plugin named by the intent's extras unless one is already loaded, returning true
	 * when the requested plugin is ready. Example: a second start with identical extras returns
	 * true without re-creating anything, while a start naming a different launcher class returns
	 * false and the loaded plugin keeps running.
	 */
	public boolean startPlugin(Intent intent){
		Log.i(TAG, "NearmeProxyService startPlugin");
        if (intent == null || 
        		!PluginUtils.isValidPluginIntent(intent.getExtras(), getApplicationContext())) {
        	Log.e(TAG, "startPlugin failed. intent is invalid");
            return false;
        }
        String pluginName = intent.getStringExtra("pluginsdk_pluginName");
        String pluginId = intent.getStringExtra("pluginsdk_plugin_location");
        String pluginApkPath = intent.getStringExtra("pluginsdk_pluginpath");
        String pluginLauncher = intent.getStringExtra("pluginsdk_launchService");
        // A missing or blank path falls back to the install location for this plugin id; if that
        // lookup throws, the error is only logged and the path keeps its missing value.
        if(pluginApkPath == null || pluginApkPath.trim().equals("")){
        	try{
        		File file = PluginUtils.getInstallPath(this, pluginId); 
        		pluginApkPath = file.getCanonicalPath();
        	}
        	catch(Exception e){
        		Log.e(TAG, "find plugin apk path failed." + 
        				"exception occured." + e.getMessage());
        	}
        }
        Log.i(TAG, "startPlugin : " + pluginName + " , " + pluginId + 
        		" , " + pluginApkPath + " , " + pluginLauncher);
        String errorInfo = "";
        if(mNearmeServiceInterface != null){
        	// All four values must equal the ones recorded when the plugin was loaded; any
        	// difference is refused rather than replacing the running plugin.
        	if(mPluginApkPath.equals(pluginApkPath) && 
        			mPluginId.equals(pluginId) && mPluginName.equals(pluginName) &&
        			mPluginLauncher.equals(pluginLauncher)){
        		Log.i(TAG, 
        			"the same service has been initialed, no neccessary init agian .return true directly");
        		return true;
        	}
        	else{
        		Log.i(TAG, "param check error, return false.not start service");
        		return false;
        	}
        }
        else{
        	// Recorded before validation, so the failure log below names the plugin that was
        	// requested.
        	mPluginName = pluginName;
        	mPluginApkPath = pluginApkPath;
        	mPluginId = pluginId;
        	mPluginLauncher = pluginLauncher;
        }
        // Lets extras holding plugin classes be unmarshalled with the plugin's class loader when
        // one exists for this id.
        ClassLoader intentCl = PluginUtils.getClassLoader(mPluginId);
        if (intentCl != null) {
            intent.setExtrasClassLoader(intentCl);
        }
        if(mPluginId == null || mPluginId.trim().equals("")){
        	errorInfo = "mPluginId invalid.null or empty";
        }
        else{
        	// isFile is false both when nothing exists at the path and when the path is a
        	// directory.
        	File pluginApkFile = new File(mPluginApkPath);
        	if(pluginApkFile == null || !pluginApkFile.isFile()){
        		errorInfo = "plugin apk file not exists or it's a directory";
        	}
        	else{
        		// proxyOnCreate runs only after initPlugin returns an empty string, so the plugin
        		// has its context and package info before its onCreate.
        		errorInfo = initPlugin();
        		if(errorInfo.trim().equals("")){
        			mNearmeServiceInterface.proxyOnCreate();
        		}
        	}
        }
        if(errorInfo.equals("")){
        	Log.i(TAG, "plugin : " + mPluginId + " , " + mPluginName + 
            		" start success");
        	return true;
        }
        else{
        	Log.e(TAG, "plugin : " + mPluginId + " , " + mPluginName + 
            		" start failed : " + errorInfo);
        	return false;
        }
    }

    /**
     * Returns an empty string on success or a description of what failed. Package info for an APK
     * path is parsed once and then kept in the shared PluginConst map for later loads of the same
     * path.
     */
    private String initPlugin(){
        PackageInfo packageInfo = PluginConst.sPackageInfoMap.get(mPluginApkPath); 
        if (null == packageInfo) {
            packageInfo = ApkFileUtil.getPackageInfo(this, mPluginApkPath, 
                    PackageManager.GET_ACTIVITIES);
            if(null != packageInfo){
                PluginConst.sPackageInfoMap.put(mPluginApkPath, packageInfo);
            }
            else{
                return "get packinfo failed";
            }
        }
        try {
            // The launcher class is resolved through the plugin's class loader for this id and
            // path and built with its no-argument constructor; a missing class, a class that is
            // not a NearmeServiceInterface, or any failure inside proxyInitService ends in the
            // catch below.
            ClassLoader classLoader = PluginUtils.getOrCreateClassLoaderByPath(
                    this, mPluginId, mPluginApkPath);
            mNearmeServiceInterface = (NearmeServiceInterface) classLoader.loadClass(mPluginLauncher).newInstance();
            mNearmeServiceInterface.proxyInitService(NearmeProxyService.this
            		, mPluginId, mPluginApkPath
            		, PluginUtils.getOrCreateClassLoaderByPath(this, mPluginId, mPluginApkPath)
            		, packageInfo);
        } catch (Exception e) {
            return PluginUtils.getExceptionInfo(e);
        }
        return "";
    }
	
}
