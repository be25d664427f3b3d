/*
 * Each of the four events is logged first and forwarded second, so the log line appears even when
 * the game's handler throws. A splash has no ready event, only shown, failed, closed and clicked.
 */
package com.welmetor.glinklibrary.base.listener;

import com.welmetor.glinklibrary.utils.ADLog;

/**
 * Hands a channel manager's splash events to the game's SplashListener, logging each; a null listener
 * only gets the log.
 */
public class SplashCallBack implements SplashListener {
    private final SplashListener listener;

    /**
     * listener may be null; it is fixed at construction, so a new game listener needs a new
     * wrapper.
     */
    public SplashCallBack(SplashListener listener) {
        this.listener = listener;
    }

    @Override
    public void onShow() {
        ADLog.log_D("splash onShow");
        if (listener != null) {
            listener.onShow();
        }
    }

    @Override
    public void onFail(String code, String msg) {
        // code and msg follow after single spaces, so code 3 with msg timeout logs "splash onFail
        // 3 timeout".
        ADLog.log_D("splash onFail" + " " + code + " " + msg);
        if (listener != null) {
            listener.onFail(code, msg);
        }
    }

    @Override
    public void onClose() {
        ADLog.log_D("splash onClose");
        if (listener != null) {
            listener.onClose();
        }
    }

    @Override
    public void onClicked() {
        ADLog.log_D("splash onClicked");
        if (listener != null) {
            listener.onClicked();
        }
    }
}
