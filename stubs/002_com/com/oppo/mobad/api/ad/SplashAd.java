/*
 * Stand-in for the ad SDK (com.oppo.mobad.api.*, not served by any registry): a splash ad. It
 * loads when made, shows, and is dismissed after SHOW_MS.
 */
package com.oppo.mobad.api.ad;

import android.app.Activity;

import com.oppo.mobad.api.MobAdManager;
import com.oppo.mobad.api.listener.ISplashAdListener;
import com.oppo.mobad.api.params.SplashAdParams;

public class SplashAd {

    public static final long SHOW_MS = 3000;

    private final Runnable dismiss;

    public SplashAd(Activity activity, final String posId, final ISplashAdListener listener, SplashAdParams params) {
        dismiss = new Runnable() {
            public void run() {
                listener.onAdDismissed();
            }
        };
        MobAdManager.report(new Runnable() {
            public void run() {
                String refusal = MobAdManager.refusal(posId);
                if (refusal != null) {
                    listener.onAdFailed(refusal);
                } else {
                    listener.onAdShow();
                    MobAdManager.report(dismiss, SHOW_MS);
                }
            }
        }, 0);
    }

    public void destroyAd() {
        MobAdManager.cancel(dismiss);
    }
}
