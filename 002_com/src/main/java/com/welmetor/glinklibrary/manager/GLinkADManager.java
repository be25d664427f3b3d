package com.welmetor.glinklibrary.manager;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.welmetor.glinklibrary.adchannel.DefaultADManager;
import com.welmetor.glinklibrary.adchannel.oppo.OppoADManager;
import com.welmetor.glinklibrary.base.listener.ADListener;
import com.welmetor.glinklibrary.base.listener.SplashListener;
import com.welmetor.glinklibrary.constant.ADConstant;
import com.welmetor.glinklibrary.entity.ADInfo;
import com.welmetor.glinklibrary.utils.ADConfig;
import com.welmetor.glinklibrary.utils.ADLog;

/**
 * Entry of the ad library. initApplication reads the ad settings and picks the channel manager:
 * the Oppo one when the build sets OPPO_appid, else the default one, which only logs. The ad
 * classes (BannerAD, InterstitialAD, RewardVideoAD) go through the manager picked here.
 */
public class GLinkADManager {
    /**
     * Null until initApplication; every method below and every ad class constructor depends on it.
     */
    private static BaseADManager adManager;

    public static void setDebug(boolean debug) {
        ADConstant.isDebug = debug;
    }

    public static void initApplication(Application application, String mediaID) {
        // mediaID is only logged.
        ADLog.log_D("initApplication mediaID:" + mediaID);
        // Config must be loaded before the channel test below, which reads it.
        ADConfig.getInstance().load(application);
        // getValue returns "" for a missing key, never null, so a build without OPPO_appid gets
        // the default manager.
        if (!ADConfig.getInstance().getValue("OPPO_appid").equals("")) {
            adManager = OppoADManager.getInstance();
        } else {
            // Reused, so repeated initApplication calls keep one DefaultADManager.
            if (DefaultADManager.instance == null) {
                DefaultADManager.instance = new DefaultADManager();
            }
            adManager = DefaultADManager.instance;
        }
        // Runs after adManager is set, so a getADManager call from inside it already sees the
        // picked manager.
        adManager.initApplication(application);
    }

    public static BaseADManager getADManager() {
        return adManager;
    }

    public static void init(Context context, ADListener listener) {
        adManager.init(context, listener);
    }

    public static void getSplash(Activity activity, ADInfo adInfo, String placeName, SplashListener listener) {
        adManager.getSplash(activity, adInfo, placeName, listener);
    }

    public static void onDestory(Activity activity) {
        // Clears every ready flag on the shared manager, for all ad objects at once.
        adManager.onDestroy(activity);
    }

    public static void onResume(Activity activity) {
        adManager.onResume(activity);
    }

    public static void onPause(Activity activity) {
        adManager.onPause(activity);
    }
}
