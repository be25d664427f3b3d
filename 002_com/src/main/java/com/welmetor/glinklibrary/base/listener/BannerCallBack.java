/*
 * Each of the five events is logged first and forwarded second, so the log line appears even when
 * the game's handler throws. Channel code can pass this wrapper on in place of the game's listener
 * and keep the banner logging in one place.
 */
package com.welmetor.glinklibrary.base.listener;

import com.welmetor.glinklibrary.utils.ADLog;

/**
 * Hands a channel manager's banner events to the game's BannerListener, logging each; a null listener
 * only gets the log.
 */
public class BannerCallBack implements BannerListener {
    private final BannerListener listener;

    /**
     * listener may be null; it is fixed at construction, so a new game listener needs a new
     * wrapper.
     */
    public BannerCallBack(BannerListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReady() {
        ADLog.log_D("banner onReady");
        if (listener != null) {
            listener.onReady();
        }
    }

    @Override
    public void onShow() {
        ADLog.log_D("banner onShow");
        if (listener != null) {
            listener.onShow();
        }
    }

    @Override
    public void onFail(String code, String msg) {
        // code and msg follow after single spaces, so code 3 with msg timeout logs "banner onFail
        // 3 timeout".
        ADLog.log_D("banner onFail" + " " + code + " " + msg);
        if (listener != null) {
            listener.onFail(code, msg);
        }
    }

    @Override
    public void onClose() {
        ADLog.log_D("banner onClose");
        if (listener != null) {
            listener.onClose();
        }
    }

    @Override
    public void onClicked() {
        ADLog.log_D("banner onClicked");
        if (listener != null) {
            listener.onClicked();
        }
    }
}
