/*
 * A placeholder ad channel that loads and shows nothing. Most overrides only write a debug log
 * line. initBanner, getSplash and onDestroy first run the BaseADManager behaviour, and getSplash
 * then reports the splash as closed at once, so callers move on without waiting for an ad.
 */
package com.welmetor.glinklibrary.adchannel;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.welmetor.glinklibrary.base.listener.ADListener;
import com.welmetor.glinklibrary.base.listener.BannerListener;
import com.welmetor.glinklibrary.base.listener.InterstitialListener;
import com.welmetor.glinklibrary.base.listener.RewardVideoListener;
import com.welmetor.glinklibrary.base.listener.SplashListener;
import com.welmetor.glinklibrary.entity.ADInfo;
import com.welmetor.glinklibrary.manager.BaseADManager;
import com.welmetor.glinklibrary.utils.ADLog;

public class DefaultADManager extends BaseADManager {
    public static DefaultADManager instance;

    /**
     * The given listener is never called here, so a caller waiting for Success or Failed from this
     * channel gets neither.
     */
    @Override
    public void init(Context mContext, ADListener listener) {
        ADLog.log_D("default init");
    }

    @Override
    public void initApplication(Application application) {
        ADLog.log_D("ADManger initApplication");
    }

    @Override
    public void initBanner(Context mContext, ADInfo adInfo, String ADPlaceId) {
        // The base banner setup still runs, so any state BaseADManager keeps for banners is
        // prepared even though no ad follows.
        super.initBanner(mContext, adInfo, ADPlaceId);
        ADLog.log_D("default initBanner");
    }

    @Override
    public void initInstitial(Context mContext, String ADPlaceId) {
        ADLog.log_D("default initInstitial");
    }

    @Override
    public void initVideo(Context mContext, String ADPlaceId) {
        ADLog.log_D("default initVideo");
    }

    @Override
    public void loadInterstitial() {
        ADLog.log_D("default loadInterstitial");
    }

    @Override
    public void loadBanner() {
        ADLog.log_D("default loadBanner");
    }

    @Override
    public void showInterstitialAD() {
        ADLog.log_D("default showInterstitialAD");
    }

    @Override
    public void getSplash(Activity mContext, ADInfo mSplashADInfo, String ADPlaceId, SplashListener splashListener) {
        super.getSplash(mContext, mSplashADInfo, ADPlaceId, splashListener);
        ADLog.log_D("default getSplash");
        // Calls onClose straight away so the caller's splash flow continues as if a splash had
        // ended. splashListener must be non-null, or this throws a NullPointerException.
        splashListener.onClose();
    }

    @Override
    public void loadRewardedVideoAd() {
        ADLog.log_D("default loadRewardedVideoAd");
    }

    @Override
    public void showRewardVideoAD() {
        ADLog.log_D("default showRewardVideoAD");
    }

    /**
     * None of the three listener setters keep their listener, so callers get no interstitial,
     * video or banner events from this channel.
     */
    @Override
    public void setInterstitialListener(InterstitialListener interstitialListener) {
        ADLog.log_D("default setInterstitialListener");
    }

    @Override
    public void setVideoListener(RewardVideoListener videoListener) {
        ADLog.log_D("default setVideoListener");
    }

    @Override
    public void setBannerListener(BannerListener bannerListener) {
        ADLog.log_D("default setBannerListener");
    }

    @Override
    public void onDestroy(Activity mContext) {
        // Only delegates to the base cleanup; there are no SDK objects to release here.
        super.onDestroy(mContext);
    }

    @Override
    public void onResume(Activity mContext) {
        ADLog.log_D("ADManger onResume");
    }

    @Override
    public void onPause(Activity mContext) {
        ADLog.log_D("ADManger onPause");
    }
}
