/*
 * Events a banner ad reports to the game, from ready to close.
 */
package com.welmetor.glinklibrary.base.listener;

public interface BannerListener {
    void onReady();

    void onFail(String code, String msg);

    void onClicked();

    void onShow();

    void onClose();
}
