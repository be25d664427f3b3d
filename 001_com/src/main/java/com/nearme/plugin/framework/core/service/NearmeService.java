/*
 * Base for service classes inside a plugin APK. The host proxy creates an instance by reflection
 * and calls proxyInitService with its own service, the APK path, the class loader and the package
 * info. It then drives the usual Service lifecycle through the proxy methods, each of which calls
 * the matching callback here. After initialisation the instance reports the plugin's package name
 * and application info, and resolves system services through a NearmeContext built over the host
 * service.
 */
package com.nearme.plugin.framework.core.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.IBinder;
import android.util.Log;

import com.nearme.plugin.framework.core.NearmeContext;

public abstract class NearmeService extends Service implements NearmeServiceInterface {
	private static final String TAG = NearmeService.class.getSimpleName();
	private Service mShellService;
	private ClassLoader mClassLoader;
	private PackageInfo mPackageInfo;
	private Context mContext;
    private String mPluginId;
    private String mPluginApkPath;
    /**
     * Stays false until proxyInitService, so before that the overrides below give the normal
     * Service answers.
     */
    private boolean mIsPluginMode = false;

	@Override
	public ApplicationInfo getApplicationInfo() {
		if (mIsPluginMode) {
			return mPackageInfo.applicationInfo;
		}

		return super.getApplicationInfo();
	}

	@Override
	public String getPackageName() {
		if (mIsPluginMode) {
			return mPackageInfo.packageName;
		}

		return super.getPackageName();
	}
	
	@Override
	public Object getSystemService(String name) {
		if(mContext != null){
			return mContext.getSystemService(name);
		}
		else{
			return super.getSystemService(name);
		}
	}

	@Override
    public void proxyInitService(Service service, String pluginId,
            String pluginApkPath, ClassLoader cl, PackageInfo packageInfo) {
		 Log.i(TAG, "plugin service: " + pluginId + " , " + pluginApkPath + " " + "init");
		 mIsPluginMode = true;
         mPluginApkPath = pluginApkPath;
         mPluginId = pluginId;
         mShellService = service;
         mPackageInfo = packageInfo;
         mClassLoader = cl;
         // The context is created only once per instance; ContextWrapper.attachBaseContext throws
         // if a base context is already set, so proxyInitService must run just once per instance.
         if(mContext == null){
        	 mContext = new NearmeContext(service,
                     0, mPluginApkPath, cl);
         }
	     attachBaseContext(mContext);
    }

    @Override
    public IBinder proxyOnBind(Intent intent) {
        return onBind(intent);
    }
    

    @Override
    public void proxyOnCreate() {
        onCreate();
    }

    @Override
    public void proxyOnDestroy() {
        onDestroy();
        
    }
    

    @SuppressWarnings("deprecation")
	@Override
    public void proxyOnStart(Intent intent, int startId) {
        onStart(intent, startId);
    }

    @Override
    public int proxyOnStartCommand(Intent intent, int flags, int startId) {
        return onStartCommand(intent, flags, startId);
    }

    /**
     * The boolean from onUnbind is not passed back to the host.
     */
    @Override
    public void proxyOnUnbind(Intent intent) {
        onUnbind(intent);
    }
    
}
