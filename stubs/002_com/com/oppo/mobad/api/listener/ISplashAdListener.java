/*
 * Stand-in for the ad SDK (com.oppo.mobad.api.*, not served by any registry): what a splash ad
 * reports.
 */
package com.oppo.mobad.api.listener;

public interface ISplashAdListener {

    void onAdShow();

    void onAdFailed(String msg);

    void onAdDismissed();

    void onAdClick();
}
