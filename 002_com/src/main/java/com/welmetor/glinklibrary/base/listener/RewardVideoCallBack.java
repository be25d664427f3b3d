/*
 * Each of the five events is logged first and forwarded second, so the log line appears even when
 * the game's handler throws. The reward event is passed on apart from onClose, leaving it to the
 * game to pair them.
 */
package com.welmetor.glinklibrary.base.listener;

import com.welmetor.glinklibrary.utils.ADLog;

/**
 * Hands a channel manager's video events to the game's RewardVideoListener, logging each; a null listener
 * only gets the log.
 */
public class RewardVideoCallBack implements RewardVideoListener {
    private final RewardVideoListener listener;

    /**
     * listener may be null; it is fixed at construction, so a new game listener needs a new
     * wrapper.
     */
    public RewardVideoCallBack(RewardVideoListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReady() {
        ADLog.log_D("video onReady");
        if (listener != null) {
            listener.onReady();
        }
    }

    @Override
    public void onFail(String code, String msg) {
        // code and msg follow after single spaces, so code 3 with msg timeout logs "video onFail 3
        // timeout".
        ADLog.log_D("video onFail" + " " + code + " " + msg);
        if (listener != null) {
            listener.onFail(code, msg);
        }
    }

    @Override
    public void onClicked() {
        ADLog.log_D("video onClicked");
        if (listener != null) {
            listener.onClicked();
        }
    }

    @Override
    public void onClose() {
        ADLog.log_D("video onClose");
        if (listener != null) {
            listener.onClose();
        }
    }

    @Override
    public void onReward() {
        ADLog.log_D("video onReward");
        if (listener != null) {
            listener.onReward();
        }
    }
}
