/*
 * Stand-in for the ad SDK (com.oppo.mobad.api.*, not served by any registry): what a rewarded
 * video reports.
 */
package com.oppo.mobad.api.listener;

public interface IRewardVideoAdListener {

    void onAdSuccess();

    void onAdFailed(String msg);

    void onAdClick(long clickTime);

    void onVideoPlayComplete();

    void onVideoPlayError(String msg);

    void onVideoPlayStart();

    void onVideoPlayClose(long playTime);

    void onReward(Object... args);

    void onLandingPageOpen();

    void onLandingPageClose();
}
