/*
 * Wraps the manager's interstitial calls for one placement. The activity and placeName reach the
 * manager only in init, so init must come before load, and isReady reads the manager's flag rather
 * than any state of its own.
 */
package com.welmetor.glinklibrary.ads;

import android.app.Activity;

import com.welmetor.glinklibrary.base.listener.InterstitialListener;
import com.welmetor.glinklibrary.manager.BaseADManager;
import com.welmetor.glinklibrary.manager.GLinkADManager;

/**
 * An interstitial of the placement placeName, through the channel manager. init makes the
 * channel's ad; the listener must be set before load.
 */
public class InterstitialAD {
    private BaseADManager manager;
    private Activity activity;
    private String placeName;

    public InterstitialAD(Activity activity, String placeName) {
        this.activity = activity;
        this.placeName = placeName;
        manager = GLinkADManager.getADManager();
    }

    public void init() {
        manager.initInstitial(activity, placeName);
    }

    public void setInterstitialListener(InterstitialListener listener) {
        manager.setInterstitialListener(listener);
    }

    public void load() {
        manager.loadInterstitial();
    }

    public boolean isReady() {
        return manager.isInterstitialReady;
    }

    public void show() {
        manager.showInterstitialAD();
    }

    /**
     * Only clears the manager's ready flag and leaves the channel's ad object alone, so isReady
     * stays false until the channel reports a new load.
     */
    public void destroy() {
        manager.isInterstitialReady = false;
    }
}
