package com.welmetor.glinklibrary.ads;

import android.app.Activity;

import com.welmetor.glinklibrary.base.listener.RewardVideoListener;
import com.welmetor.glinklibrary.manager.BaseADManager;
import com.welmetor.glinklibrary.manager.GLinkADManager;

/**
 * A rewarded video of the placement placeName, through the channel manager. init makes the
 * channel's ad; the listener must be set before load.
 */
public class RewardVideoAD {
    private BaseADManager manager;
    private Activity activity;
    private String placeName;

    public RewardVideoAD(Activity activity, String placeName) {
        this.activity = activity;
        this.placeName = placeName;
        // Taken once: an object built before GLinkADManager.initApplication keeps a null manager
        // for its whole life.
        manager = GLinkADManager.getADManager();
    }

    public void init() {
        manager.initVideo(activity, placeName);
    }

    public void setRewardVideoListener(RewardVideoListener listener) {
        manager.setVideoListener(listener);
    }

    public void load() {
        manager.loadRewardedVideoAd();
    }

    public boolean isReady() {
        // The flag lives on the shared manager, so all RewardVideoAD objects see one value.
        return manager.isVideoReady;
    }

    public void show() {
        manager.showRewardVideoAD();
    }

    public void destroy() {
        // Only clears the shared ready flag; nothing else is released.
        manager.isVideoReady = false;
    }
}
