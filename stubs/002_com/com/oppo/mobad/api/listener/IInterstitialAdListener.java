/*
 * Stand-in for the ad SDK (com.oppo.mobad.api.*, not served by any registry): what an ad reports.
 */
package com.oppo.mobad.api.listener;

public interface IInterstitialAdListener {

    void onAdReady();

    void onAdShow();

    void onAdFailed(String msg);

    void onAdClose();

    void onAdClick();
}
