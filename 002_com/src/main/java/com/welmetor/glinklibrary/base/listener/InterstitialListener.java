/*
 * Events an interstitial ad reports to the game, from ready to close.
 */
package com.welmetor.glinklibrary.base.listener;

public interface InterstitialListener {
    void onReady();

    void onFail(String code, String msg);

    void onClicked();

    void onShow();

    void onClose();
}
