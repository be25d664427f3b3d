/*
 * Stand-in for the ad SDK (com.oppo.mobad.api.*, not served by any registry): a rewarded video.
 * Shown, it is a dialog whose "关闭" button closes it; the video plays for PLAY_MS, then it
 * reports complete and the reward.
 */
package com.oppo.mobad.api.ad;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.SystemClock;

import com.oppo.mobad.api.MobAdManager;
import com.oppo.mobad.api.listener.IRewardVideoAdListener;

public class RewardVideoAd {

    public static final long PLAY_MS = 15000;

    private final Context context;
    private final String posId;
    private final IRewardVideoAdListener listener;
    private boolean ready;
    private AlertDialog dialog;

    private final Runnable complete = new Runnable() {
        public void run() {
            listener.onVideoPlayComplete();
            listener.onReward();
        }
    };

    public RewardVideoAd(Context context, String posId, IRewardVideoAdListener listener) {
        this.context = context;
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAd() {
        MobAdManager.report(new Runnable() {
            public void run() {
                String refusal = MobAdManager.refusal(posId);
                ready = refusal == null;
                if (ready) {
                    listener.onAdSuccess();
                } else {
                    listener.onAdFailed(refusal);
                }
            }
        }, 0);
    }

    public boolean isReady() {
        return ready;
    }

    public void showAd() {
        ready = false;
        final long start = SystemClock.uptimeMillis();
        dialog = new AlertDialog.Builder(context)
                .setMessage("视频广告")
                .setCancelable(false)
                .setPositiveButton("关闭", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface d, int which) {
                        MobAdManager.cancel(complete);
                        listener.onVideoPlayClose(SystemClock.uptimeMillis() - start);
                    }
                })
                .show();
        listener.onVideoPlayStart();
        MobAdManager.report(complete, PLAY_MS);
    }

    public void destroyAd() {
        ready = false;
        MobAdManager.cancel(complete);
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
