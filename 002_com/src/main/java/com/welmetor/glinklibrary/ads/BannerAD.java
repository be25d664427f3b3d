package com.welmetor.glinklibrary.ads;

import android.app.Activity;

import com.welmetor.glinklibrary.base.listener.BannerListener;
import com.welmetor.glinklibrary.entity.ADInfo;
import com.welmetor.glinklibrary.manager.BaseADManager;
import com.welmetor.glinklibrary.manager.GLinkADManager;

/**
 * A banner of the placement placeName, drawn into adInfo.adView, through the channel manager.
 */
public class BannerAD {
    private BaseADManager manager;

    /**
     * GLinkADManager.initApplication must run first: before it the manager is null and initBanner
     * throws a NullPointerException.
     */
    public BannerAD(Activity activity, ADInfo adInfo, String placeName) {
        manager = GLinkADManager.getADManager();
        manager.initBanner(activity, adInfo, placeName);
    }

    public void setBannerListener(BannerListener listener) {
        manager.setBannerListener(listener);
    }

    public void load() {
        manager.loadBanner();
    }

    public boolean isReady() {
        // Read straight from the shared manager, so every BannerAD sees the same flag.
        return manager.isBannerReady;
    }

    /**
     * Takes the banner view out of its container; the banner is no longer ready.
     */
    public void destroy() {
        manager.isBannerReady = false;
        if (manager.bannerViewGroup != null) {
            manager.bannerViewGroup.removeAllViews();
        }
    }
}
