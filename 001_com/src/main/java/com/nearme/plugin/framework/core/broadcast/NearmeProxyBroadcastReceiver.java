/*
 * Routes broadcasts to receiver classes that live in plugin APKs. sendBroadcast tags an intent
 * with the plugin id, APK path, name and receiver class. When the proxy gets that intent,
 * startPlugin checks the extras, gets a class loader for the APK, creates the named receiver and
 * calls proxyInit, and onReceive then forwards the broadcast with proxyOnReceive. A "plugin.exit"
 * broadcast instead fills the same extras from the installed-plugin database for each plugin whose
 * process is listed. Every delivery builds a new receiver instance.
 */
package com.nearme.plugin.framework.core.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.util.Log;

import com.nearme.plugin.framework.entity.PluginEntity;
import com.nearme.plugin.framework.util.ApkFileUtil;
import com.nearme.plugin.framework.util.DatabaseHelper;
import com.nearme.plugin.framework.util.PluginConst;
import com.nearme.plugin.framework.util.PluginUtils;

import java.io.File;
import java.util.Iterator;
import java.util.List;

/**
 * 广播的代理真实实现类
 * 负责启动和加载真实的插件广播名进行广播的传递
 */
public class NearmeProxyBroadcastReceiver extends BroadcastReceiver {

    private static final String TAG = NearmeProxyBroadcastReceiver.class.getSimpleName();

    private DatabaseHelper mDatabaseHelper;

    /**
     * 封装广播附加参数
     * @param ctx 上下文
     * @param intent intent
     * @param pluginID 插件id
     * @param apkFilePath apk文件路径
     * @param pluginName 插件名
     * @param pluginBroadcastReceiverName 插件的广播类名
     */
    public static void sendBroadcast(Context ctx, Intent intent, String pluginID, String apkFilePath, String pluginName, String pluginBroadcastReceiverName) {
        // The same four keys are put as single extras and again through a merged Bundle; the keys
        // match, so the intent ends with one copy of each, which startPlugin reads back.
        intent.putExtra("pluginsdk_pluginName", pluginName);
        intent.putExtra("pluginsdk_plugin_location", pluginID);
        intent.putExtra("pluginsdk_pluginpath", apkFilePath);
        intent.putExtra("pluginsdk_launchReceiver", pluginBroadcastReceiverName);

        Bundle bundle = new Bundle();
        bundle.putString("pluginsdk_pluginName", pluginName);
        bundle.putString("pluginsdk_plugin_location", pluginID);
        bundle.putString("pluginsdk_pluginpath", apkFilePath);
        bundle.putString("pluginsdk_launchReceiver", pluginBroadcastReceiverName);
        intent.putExtras(bundle);
        ctx.sendBroadcast(intent);
    }

    /**
     * 获得需要跳转的广播跳转实例
     * 根据传递进来的附加参数进行查找对应的广播类
     * @param ctx 上下文
     * @param intent intent附加参数
     * @return 插件的广播实例,加载失败时为null
     */
    private NearmeBroadcastReceiverInterface startPlugin(Context ctx, Intent intent) {
        // Returns null when there is no intent or PluginUtils rejects its extras.
        if (intent == null || PluginUtils.isValidPluginIntent(intent.getExtras(), ctx) == false) {
            Log.i(TAG, "startPlugin failed. intent null or it is not a valid plugin intent");
            return null;
        }

        NearmeBroadcastReceiverInterface ret = null;
        String pluginLocation = intent.getStringExtra("pluginsdk_plugin_location");
        String pluginBroadcastReceiverName = intent.getStringExtra("pluginsdk_launchReceiver");
        String pluginApkFileLocation = intent.getStringExtra("pluginsdk_pluginpath");
        String pluginName = intent.getStringExtra("pluginsdk_pluginName");

        // Loading goes on only for a non-empty plugin id and an APK path naming an existing
        // regular file; otherwise the result stays null.
        if (pluginLocation != null && pluginLocation.length() > 0) {
            File pluginApkFile = new File(pluginApkFileLocation);
            if (pluginApkFile != null && pluginApkFile.exists() && pluginApkFile.isFile()) {
                // PackageInfo is cached process-wide by APK path, so ApkFileUtil parses each APK
                // once.
                PackageInfo packageInfo = PluginConst.sPackageInfoMap.get(pluginApkFileLocation);
                if(packageInfo == null) {
                    packageInfo = ApkFileUtil.getPackageInfo(ctx, pluginApkFileLocation, 1);
                    PluginConst.sPackageInfoMap.put(pluginApkFileLocation, packageInfo);
                }


                try {
                    // The named class must have a public no-argument constructor and implement the
                    // receiver interface; any load, create or cast failure is logged and null is
                    // returned.
                    ClassLoader cl = PluginUtils.getOrCreateClassLoaderByPath(ctx, pluginLocation, pluginApkFileLocation);
                    ret = (NearmeBroadcastReceiverInterface)cl.loadClass(pluginBroadcastReceiverName).newInstance();
                    ret.proxyInit(pluginLocation, pluginApkFileLocation, pluginName, this, cl, packageInfo);
                } catch (Exception e) {
                    Log.i(TAG, "startPlugin failed. exception occured : " + e.getMessage());
                }
            }
        }

        return ret;
    }

    @Override
    public void onReceive(Context ctx, Intent intent) {
        // Created lazily from the first broadcast's context and kept for later ones.
        if (mDatabaseHelper == null) {
            mDatabaseHelper = new DatabaseHelper(ctx);
        }

        String action = intent.getAction();
        Log.i(TAG, "onReceive the action is " + intent.getAction());
        if (action != null && action.equals("plugin.exit")) {
            if (intent.getExtras() != null) {
                // A plugin matches when the list holds the fixed process-name prefix followed by
                // its plugin name; each match gets its own receiver.
                List exitProcessList = intent.getExtras().getStringArrayList("exit_process_list");
                List<PluginEntity> installedPlugins = mDatabaseHelper.queryInstallPluginList();

                Iterator iterator = installedPlugins.iterator();
                while (iterator.hasNext()) {
                    PluginEntity entity = (PluginEntity)iterator.next();
                    if (exitProcessList.contains("com.nearme.iorizhou:" + entity.getPluginName())) {
                        Bundle bundle = new Bundle();
                        bundle.putString("pluginsdk_plugin_location", entity.getPluginId());
                        bundle.putString("pluginsdk_pluginName", entity.getPluginName());
                        // The one intent is rewritten for each match, so keys from an earlier
                        // plugin are overwritten before the next receiver is created.
                        intent.putExtras(bundle);
                        intent.putExtra("pluginsdk_plugin_location", entity.getPluginId());
                        // The receiver class comes from the plugin's stored process receiver, not
                        // from the broadcast.
                        intent.putExtra("pluginsdk_launchReceiver", entity.getPluginProcessReceiver());
                        intent.putExtra("pluginsdk_pluginpath", entity.getPluginSDFilePath());
                        intent.putExtra("pluginsdk_pluginName", entity.getPluginName());
                        NearmeBroadcastReceiverInterface receiver = this.startPlugin(ctx, intent);
                        if (receiver != null) {
                            Log.i(TAG, "proxyOnReceive call once aaaa " + exitProcessList);
                            receiver.proxyOnReceive(ctx, intent);
                        }
                    }
                }
            }
        } else {
            // Any other action must already carry the extras written by sendBroadcast.
            NearmeBroadcastReceiverInterface receiver = this.startPlugin(ctx, intent);
            if (receiver != null) {
                receiver.proxyOnReceive(ctx, intent);
            }
        }
    }

}
