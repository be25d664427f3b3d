/*
 * Splash ad events: shown, failed, closed or clicked by the user.
 */
package com.welmetor.glinklibrary.base.listener;

public interface SplashListener {
    void onShow();

    void onFail(String code, String msg);

    void onClose();

    void onClicked();
}
