/*
 * Stand-in for the ad SDK (com.oppo.mobad.api.*, not served by any registry): an interstitial.
 * Shown, it is a dialog whose "关闭" button closes it.
 */
package com.oppo.mobad.api.ad;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.oppo.mobad.api.MobAdManager;
import com.oppo.mobad.api.listener.IInterstitialAdListener;

public class InterstitialAd {

    private final Activity activity;
    private final String posId;
    private IInterstitialAdListener listener;
    private boolean loaded;
    private AlertDialog dialog;

    public InterstitialAd(Activity activity, String posId) {
        this.activity = activity;
        this.posId = posId;
    }

    public void setAdListener(IInterstitialAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        MobAdManager.report(new Runnable() {
            public void run() {
                String refusal = MobAdManager.refusal(posId);
                loaded = refusal == null;
                if (loaded) {
                    listener.onAdReady();
                } else {
                    listener.onAdFailed(refusal);
                }
            }
        }, 0);
    }

    public void showAd() {
        if (!loaded) {
            listener.onAdFailed("ad not loaded");
            return;
        }
        loaded = false;
        dialog = new AlertDialog.Builder(activity)
                .setMessage("广告")
                .setCancelable(false)
                .setPositiveButton("关闭", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface d, int which) {
                        listener.onAdClose();
                    }
                })
                .show();
        listener.onAdShow();
    }

    public void destroyAd() {
        loaded = false;
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
