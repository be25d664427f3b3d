/*
 * Base class for broadcast receivers shipped inside a plugin. The proxy receiver loads a subclass
 * through the plugin's class loader, calls proxyInit once, then forwards each broadcast to
 * proxyOnReceive, which calls onReceive with a NearmeContext built from the stored APK path and
 * class loader.
 */
package com.nearme.plugin.framework.core.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.util.Log;

import com.nearme.plugin.framework.core.NearmeContext;

/**
 * 广播的代理基类
 * 插件里面实现的广播继承该类
 */
public abstract class NearmeBroadcastReceiver extends BroadcastReceiver implements NearmeBroadcastReceiverInterface {

    private static final String TAG = NearmeBroadcastReceiverInterface.class.getSimpleName();

    private BroadcastReceiver mShellBroadcastReceiver;
    private ClassLoader mClassLoader;

    /** 是否是插件模式 */
    private boolean mIsPluginMode = false;

    /** 插件的apk参数 */
    private PackageInfo mPackageInfo;

    /** 插件的apk路径 */
    private String mApkFilePath;

    public String mPluginName;

    /**
     * Stores what the proxy loaded and marks plugin mode; must run before proxyOnReceive, or the
     * context built there gets a null path and loader.
     */
    @Override
    public void proxyInit(String pluginId, String apkFilePath, String pluginName, BroadcastReceiver shellBroadcastReceiver, ClassLoader classLoader, PackageInfo packageInfo) {
        Log.i(TAG, "NearmeBroadcastReceiver proxyInit");
        mApkFilePath = apkFilePath;
        mShellBroadcastReceiver = shellBroadcastReceiver;
        mPackageInfo = packageInfo;
        mClassLoader = classLoader;
        mIsPluginMode = true;
        mPluginName = pluginName;
    }

    @Override
    public void proxyOnReceive(Context context, Intent intent) {
        Log.i(TAG, "NearmeBroadcastReceiver proxyOnReceive");
        onReceive(new NearmeContext(context, 0, mApkFilePath,mClassLoader), intent);
    }


}
