/*
 * Starts plugin components through the proxy activity, service and broadcast receiver. Activity,
 * result-activity, service-start and receiver requests are not run at once: each becomes a
 * LaunchItem in a LauncherTask kept in sTaskMap by plugin id. The first request for an id executes
 * that task on a cached thread pool, and later requests for the same id join it until it finishes.
 * Because doInBackground does nothing, onPostExecute soon runs on the main thread, drops the map
 * entry and launches the queued items. Service binding skips the queue. The rest requests upgrade
 * checks, downloads, plugin details and log uploads.
 */
package com.nearme.plugin.framework.core.proxy;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.AsyncTask;
import android.os.Environment;

import com.nearme.plugin.framework.core.activity.NearmeProxyActivity;
import com.nearme.plugin.framework.core.broadcast.NearmeProxyBroadcastReceiver;
import com.nearme.plugin.framework.core.service.NearmeProxyService;
import com.nearme.plugin.framework.download.DownloadManager;
import com.nearme.plugin.framework.entity.PluginEntity;
import com.nearme.plugin.framework.httprequest.HttpRequestCallback;
import com.nearme.plugin.framework.httprequest.HttpRequestProcesser;
import com.nearme.plugin.framework.upgrade.UpgradeManager;
import com.nearme.plugin.framework.util.JSONUtil;
import com.nearme.plugin.framework.util.PluginConst;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 插件管理类,负责启动及绑定插件service,启动插件activity,启动插件广播等操作
 */
public class NearmePluginManager {

    public interface Callback {
        void callback(boolean success,Object obj);
    }

    private static final String TAG = NearmePluginManager.class.getSimpleName();

    private static NearmePluginManager mInstance = null;
    /**
     * Created together with the singleton in getInstance and used to execute every LauncherTask.
     */
    private static ExecutorService sTaskExecutorService = null;

    /**
     * Holds the connection from the latest bind; each bind replaces it.
     */
    private static ServiceConnection mServiceConnection;

    /**
     * Plugin id to the task still waiting to launch; read and written only while synchronized on
     * the map itself.
     */
    public static final HashMap<String, LauncherTask> sTaskMap = new HashMap<String, LauncherTask>();

    /**
     * 封装启动插件需要的参数
     */
    public static class Params {
        /**插件id*/
        public String mPluginID;
        /**插件apk路径*/
        public String mApkFilePath;
        /**插件名称*/
        public String mPluginName;
        /**插件对应的代理activity类*/
        public Class<? extends NearmeProxyActivity> mProxyActivityClass;
        /**需要启动的组件的名称*/
        public String mConponentName;
        /**进入动画*/
        public String mEntryAnim;
        /**启动的intent*/
        public Intent mIntent;
        /**插件文件的md5值*/
        public String mPluginMd5;
    }

    /**
     * 处理插件的启动策略类
     */
    public static class LauncherTask extends AsyncTask<Void, Void, Boolean> {

        /**
         * Base queue entry with a no-op launch; each subclass keeps the caller's context or
         * activity plus Params and forwards to one static helper of the outer class.
         */
        class LaunchItem {
            Params params;

            public void launch() {
            }
        }

        class ActivityLaunchItem extends LaunchItem {
            public Activity activity;

            public ActivityLaunchItem(Activity activity, Params params) {
                this.activity = activity;
                this.params = params;
            }

            @Override
            public void launch() {
                openActivity(activity, params);
            }
        }

        class ResultActivityLaunchItem extends LaunchItem {
            public Activity activity;
            public int requestCode;

            public ResultActivityLaunchItem(Activity activity, Params params,
                                            int requestCode) {
                this.activity = activity;
                this.params = params;
                this.requestCode = requestCode;
            }

            @Override
            public void launch() {
                openActivityForResult(activity, params, requestCode);
            }
        }

        public class ServiceLaunchItem extends LaunchItem {
            public Context ctx;

            public ServiceLaunchItem(Context ctx, Params params) {
                this.ctx = ctx;
                this.params = params;
            }

            @Override
            public void launch() {
                startService(ctx, params);
            }
        }

        class ReceiverLaunchItem extends LaunchItem {
            public Context context;

            public ReceiverLaunchItem(Context context, Params params) {
                this.context = context;
                this.params = params;
            }

            @Override
            public void launch() {
                regReceiver(context, params);
            }
        }

        /**
         * Static, so one list is shared by every LauncherTask: whichever task reaches
         * onPostExecute first launches items queued for any plugin id and then clears them all.
         */
        public static List<LaunchItem> launchItems = new ArrayList<LaunchItem>();
        public String pluginId;
        public String pluginName;
        public Context context;

        public LauncherTask(String pluginId, String pluginName) {
            this.pluginId = pluginId;
            this.pluginName = pluginName;
        }

        public void setContext(Context context) {
            this.context = context;
        }

        public void addActivity(Activity activity, Params params) {
            ActivityLaunchItem item = new ActivityLaunchItem(activity, params);
            launchItems.add(item);
        }

        public void addResultActivity(Activity activity, Params params,
                                      int requestCode) {
            ResultActivityLaunchItem item = new ResultActivityLaunchItem(
                    activity, params, requestCode);
            launchItems.add(item);
        }

        public void addService(Context context, Params params) {
            ServiceLaunchItem item = new ServiceLaunchItem(context, params);
            launchItems.add(item);
        }

        public void addReceiver(Context context, Params params) {
            ReceiverLaunchItem item = new ReceiverLaunchItem(context, params);
            launchItems.add(item);
        }

        @Override
        protected Boolean doInBackground(Void... arg0) {
            // No background work; the task only defers the queued launches to onPostExecute on the
            // main thread.
            return true;
        }

        @Override
        protected void onPostExecute(Boolean res) {
            // The entry is removed before launching, so a later request for this id makes a new
            // task instead of joining one that has finished.
            synchronized (sTaskMap) {
                sTaskMap.remove(pluginId);
            }
            // Items launch in the order they were added.
            for (LaunchItem item : launchItems) {
                item.launch();
            }
            launchItems.clear();
        }
    }

    /**
     * Private; instances come only from getInstance.
     */
    private NearmePluginManager(){}

    /**
     * Binds at once without a LauncherTask; a null connection does nothing here.
     */
    private static void bindService(Context context,Params params, ServiceConnection serviceConnection) {
        if(serviceConnection != null) {
            mServiceConnection = serviceConnection;
            // The proxy service receives the plugin id, APK path, name and mConponentName as the
            // component to bind.
            NearmeProxyService.bindService(context, mServiceConnection, params.mIntent, params.mPluginID, params.mApkFilePath,params.mPluginName, params.mConponentName);
        }
    }

    /**
     * 检查插件文件是否存在
     * @param pe 插件信息
     * @return 插件文件存在时为true
     */
    private boolean checkPluginFileExists(PluginEntity pe) {
        // Same plugins directory on external storage that installNewPlugin downloads into;
        // exists() is true for a directory as well as a file.
        File pluginFile = new File(Environment.getExternalStorageDirectory() + "/Android/data/com.nearme.atlas/plugins/" + pe.getPluginAssetsPath());
        if(pluginFile != null && pluginFile.exists()) {
            return true;
        } else {
            return false;
        }
    }


    public static NearmePluginManager getInstance() {
        if (mInstance == null) {
            mInstance = new NearmePluginManager();
            // The executor exists only after the first call, which is why each start*Task method
            // calls getInstance before executing a task.
            sTaskExecutorService = Executors.newCachedThreadPool();
        }

        return mInstance;
    }

    /**
     * 开启一个activity从Params参数
     */
    static void openActivity(Activity ctx, Params params) {
        NearmeProxyActivity.openActivity(ctx, params.mPluginName, params.mPluginID, params.mApkFilePath, params.mConponentName, params.mIntent,
                params.mEntryAnim);
    }

    /**
     * 开启做result的activity从Params参数
     */
    static void openActivityForResult(Activity ctx,Params params,int ireqCode) {
        NearmeProxyActivity.openActivityForResult(ctx, params.mPluginName, params.mPluginID, params.mApkFilePath,
                params.mConponentName, params.mIntent, ireqCode, params.mEntryAnim);
    }

    /**
     * 注册广播
     */
    static void regReceiver(Context ctx, Params params) {
        // Nothing is registered here: the request's intent is sent as a broadcast tagged with the
        // plugin fields, and mConponentName becomes the receiver class that the proxy receiver
        // will create.
        NearmeProxyBroadcastReceiver.sendBroadcast(ctx, params.mIntent, params.mPluginID, params.mApkFilePath, params.mPluginName, params.mConponentName);
    }

    /**
     * 启动activity
     */
    public static void openPluginActivity(Activity ctx, Params params) {
        // Queued through a LauncherTask, so the activity opens on a later main-thread pass, not
        // during this call.
        startLaunchActivityTask(ctx, params);
    }

    /**
     * 启动带result的activity
     */
    public static void openPluginActivityForResult(Activity ctx, Params params, int ireqCode) {
        startLaunchResultActivityTask(ctx, params, ireqCode);
    }

    /**
     * 注册广播
     */
    public static void regBroadcastReceiver(Context ctx, Params params) {
       startBroadcastReceiverTask(ctx, params);
    }

    /**
     * 开启或者绑定service
     * @param serviceConnection 为null时启动service,否则绑定service
     */
    public static void startOrBindService(Context ctx, Params params, ServiceConnection serviceConnection) {
        // A null connection queues a service start; otherwise the service is bound immediately.
        if(serviceConnection == null) {
            startServiceTask(ctx,params);
        } else {
            bindService(ctx, params, serviceConnection);
        }
    }

    /**
     * 启动service
     */
    private static void startService(Context ctx, Params params) {
        NearmeProxyService.startService(ctx,params.mIntent,params.mPluginID,params.mApkFilePath,params.mPluginName,params.mConponentName);
    }

    /**
     * Receiver requests are queued with the same per-plugin-id pattern as the three task methods
     * below.
     */
    static void startBroadcastReceiverTask(Context ctx, Params params) {
        if (sTaskMap == null || params == null) {
            return;
        }

        LauncherTask task = null;
        // Called only for its side effect of creating sTaskExecutorService; without it
        // executeOnExecutor would get a null executor on the first request.
        getInstance();

        // Lookup and insert happen under one lock, so concurrent requests for the same id share a
        // task. Example: two requests for id p1 made before the task posts both go into that one
        // task and launch together.
        synchronized (sTaskMap) {
            task = sTaskMap.get(params.mPluginID);
            if (task == null) {
                task = new LauncherTask(params.mPluginID, params.mPluginName);
                sTaskMap.put(params.mPluginID, task);
                task.addReceiver(ctx, params);
                // A task is executed once, right after it is created; joining requests only add
                // items.
                task.executeOnExecutor(sTaskExecutorService, new Void[0]);
            } else {
                task.addReceiver(ctx, params);
            }
        }
    }

    /**
     * Queues an activity launch; otherwise identical to startBroadcastReceiverTask.
     */
    static void startLaunchActivityTask(Activity ctx, Params params) {
        if (sTaskMap == null || params == null) {
            return;
        }

        LauncherTask task = null;
        getInstance();

        synchronized (sTaskMap) {
            task = sTaskMap.get(params.mPluginID);
            if (task == null) {
                task = new LauncherTask(params.mPluginID, params.mPluginName);
                sTaskMap.put(params.mPluginID, task);
                task.addActivity(ctx, params);
                task.executeOnExecutor(sTaskExecutorService, new Void[0]);
            } else {
                task.addActivity(ctx, params);
            }
        }
    }

    /**
     * Queues a launch for result that carries requestCode through to openActivityForResult.
     */
    static void startLaunchResultActivityTask(Activity ctx, Params params,
                                              int requestCode) {
        if (sTaskMap == null || params == null) {
            return;
        }

        LauncherTask task = null;
        getInstance();

        synchronized (sTaskMap) {
            task = sTaskMap.get(params.mPluginID);
            if (task == null) {
                task = new LauncherTask(params.mPluginID, params.mPluginName);
                sTaskMap.put(params.mPluginID, task);
                task.addResultActivity(ctx, params, requestCode);
                task.executeOnExecutor(sTaskExecutorService, new Void[0]);
            } else {
                task.addResultActivity(ctx, params, requestCode);
            }
        }
    }

    /**
     * Queues a service start; binding never goes through here.
     */
    static void startServiceTask(Context ctx, Params params) {
        if (sTaskMap == null || params == null) {
            return;
        }

        LauncherTask task = null;
        getInstance();

        synchronized (sTaskMap) {
            task = sTaskMap.get(params.mPluginID);
            if (task == null) {
                task = new LauncherTask(params.mPluginID, params.mPluginName);
                sTaskMap.put(params.mPluginID, task);
                task.addService(ctx, params);
                task.executeOnExecutor(sTaskExecutorService, new Void[0]);
            } else {
                task.addService(ctx, params);
            }
        }
    }


    /**************************
     *      插件升级功能       *
     *************************/

    public void checkPluginUpgrade(int type, HttpRequestCallback callback){

        // Delegates to UpgradeManager, passing type and callback unchanged.
        UpgradeManager.getInstance().checkPluginUpgrade(type,callback);
    }

    public void installNewPlugin(Context context,List<PluginEntity> pluginList,DownloadManager.DownloadCallback callback){

        // One download task per plugin, keyed by plugin id, saving to the plugins directory path
        // used by checkPluginFileExists and carrying the entity itself.
        List<DownloadManager.TaskInfo> taskList = new LinkedList();
        for(PluginEntity entity: pluginList) {
            taskList.add(new DownloadManager.TaskInfo(entity.getPluginId(), entity.getPluginDownloadUrl(),
                    Environment.getExternalStorageDirectory() + "/Android/data/com.nearme.atlas/plugins/" + entity.getPluginAssetsPath(), entity));
        }

        // All tasks are handed over in one batch with a single callback.
        DownloadManager.getInstance(context).batchAddDownloadTask(taskList,callback);
    }

    public void queryDataReportParam(HttpRequestCallback callback) {
        // GET request with an empty parameter map.
        HttpRequestProcesser.sendGetRequest(PluginConst.PLUGIN_QUERY_REPORTPARAM_URL, new HashMap(),"",callback);
    }

    public void queryPluginDetail(List<PluginEntity> pluginList, HttpRequestCallback callback) {
        Map<String, String> param =  new HashMap<String, String>();
        // The whole list is sent as one pluginList parameter built by JSONUtil.
        param.put("pluginList",JSONUtil.createPluginUpgradeParam(pluginList));

        HttpRequestProcesser.sendPostRequest(PluginConst.PLUGIN_QUERY_DOWNLOAD_URL,param,"",callback);
    }

    public void uploadLogFile(String logFilePath, HttpRequestCallback callback) {
        Map<String, String> param =  new HashMap<String, String>();
        param.put("filepath",logFilePath);
        // Only the log file path is passed, as the filepath parameter; the upload itself is done
        // by HttpRequestProcesser.
        HttpRequestProcesser.sendDelayDataLogFileUploadRequest(PluginConst.PLUGIN_UPLOAD_LOGFILE_URL, param, "",callback);
    }
}
