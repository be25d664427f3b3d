package com.welmetor.glinklibrary.manager;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.view.ViewGroup;

import com.welmetor.glinklibrary.base.listener.ADListener;
import com.welmetor.glinklibrary.base.listener.BannerListener;
import com.welmetor.glinklibrary.base.listener.InterstitialListener;
import com.welmetor.glinklibrary.base.listener.RewardVideoListener;
import com.welmetor.glinklibrary.base.listener.SplashListener;
import com.welmetor.glinklibrary.entity.ADInfo;
import com.welmetor.glinklibrary.utils.ADLog;

/**
 * One ad channel: init, banner, interstitial, rewarded video and splash. The base keeps the
 * banner container and the ready flags; a channel sets a flag when its SDK reports the ad
 * loaded, and the base clears it when the ad is shown, reloaded or destroyed.
 */
public abstract class BaseADManager {
    /** Container the banner view goes into, from the ADInfo given to initBanner. */
    public ViewGroup bannerViewGroup;
    /**
     * Every ad object of one kind shares these flags through the single manager, so one destroy
     * clears them for all.
     */
    public boolean isBannerReady;
    public boolean isInterstitialReady;
    public boolean isVideoReady;

    public abstract void init(Context mContext, ADListener listener);

    /**
     * Runs from GLinkADManager.initApplication once the manager is picked, before init.
     */
    public void initApplication(Application application) {
    }

    public void initBanner(Context mContext, ADInfo adInfo, String ADPlaceId) {
        // A null adInfo keeps the previous container.
        if (adInfo != null) {
            bannerViewGroup = adInfo.adView;
        }
        // Cleared so a banner loaded for an earlier placement does not count as ready.
        isBannerReady = false;
    }

    public abstract void initInstitial(Context mContext, String ADPlaceId);

    public abstract void initVideo(Context mContext, String ADPlaceId);

    public abstract void loadInterstitial();

    public void loadBanner() {
        // Cleared at the start of a load; the channel sets it again when its SDK reports the
        // banner loaded.
        isBannerReady = false;
    }

    public void showInterstitialAD() {
        isInterstitialReady = false;
    }

    public void getSplash(Activity mContext, ADInfo mSplashADInfo, String ADPlaceId, SplashListener splashListener) {
        // The base only logs: splashListener is never called here, so no splash event comes from
        // it.
        ADLog.log_D("getSplash " + ADPlaceId);
    }

    public abstract void loadRewardedVideoAd();

    public void showRewardVideoAD() {
        isVideoReady = false;
    }

    public abstract void setInterstitialListener(InterstitialListener interstitialListener);

    public abstract void setVideoListener(RewardVideoListener videoListener);

    public abstract void setBannerListener(BannerListener bannerListener);

    /**
     * Clears only the flags; bannerViewGroup and its views are left in place.
     */
    public void onDestroy(Activity mContext) {
        isBannerReady = false;
        isInterstitialReady = false;
        isVideoReady = false;
    }

    public void onResume(Activity mContext) {
    }

    public void onPause(Activity mContext) {
    }
}
