/*
 * Stand-in for the ad SDK (com.oppo.mobad.api.*, not served by any registry): a banner. Its view
 * is an empty View; once loaded it reports ready and then shown.
 */
package com.oppo.mobad.api.ad;

import android.app.Activity;
import android.view.View;

import com.oppo.mobad.api.MobAdManager;
import com.oppo.mobad.api.listener.IBannerAdListener;

public class BannerAd {

    private final String posId;
    private final View adView;
    private IBannerAdListener listener;

    public BannerAd(Activity activity, String posId) {
        this.posId = posId;
        this.adView = new View(activity);
    }

    public void setAdListener(IBannerAdListener listener) {
        this.listener = listener;
    }

    public View getAdView() {
        return adView;
    }

    public void loadAd() {
        MobAdManager.report(new Runnable() {
            public void run() {
                String refusal = MobAdManager.refusal(posId);
                if (refusal != null) {
                    listener.onAdFailed(refusal);
                } else {
                    listener.onAdReady();
                    listener.onAdShow();
                }
            }
        }, 0);
    }

    public void destroyAd() {
    }
}
