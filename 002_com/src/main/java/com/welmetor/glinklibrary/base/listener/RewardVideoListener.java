/*
 * Rewarded video events; onReward reports the reward apart from onClose.
 */
package com.welmetor.glinklibrary.base.listener;

public interface RewardVideoListener {
    void onReady();

    void onFail(String code, String msg);

    void onClicked();

    void onClose();

    void onReward();
}
