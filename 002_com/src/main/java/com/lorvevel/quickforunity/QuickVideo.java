/*
 * Loads and shows one rewarded video at a time through the singleton, built on QuickAdCommon's
 * context, which must be an Activity. initVideo makes the ad and registers the listener before
 * load, and replaces an ad that is not ready; showVideo plays it only when ready. mRewarded
 * carries the onReward event over to onClose.
 */
package com.lorvevel.quickforunity;

import android.app.Activity;

import com.welmetor.glinklibrary.ads.RewardVideoAD;
import com.welmetor.glinklibrary.base.listener.RewardVideoListener;

/**
 * Rewarded video controller holding one RewardVideoAD. A video closed after its reward tells
 * Unity onVideoComplete, one closed before it onVideoSkipped; either rebuilds it through
 * initAllAd.
 */
public class QuickVideo {
	static private QuickVideo m_instance = null;
	public RewardVideoAD mVideoAd = null;
	public String mVideoID = null;
	/**
	 * Set by onReward, cleared by showVideo just before each show, and read in onClose to tell
	 * complete from skipped.
	 */
	private boolean mRewarded = false;

	static public QuickVideo instance()
	{
        if(m_instance == null)
        {
            m_instance = new QuickVideo();
        }
        return m_instance;
	}

	public void initVideo(final String bid){//初始化激励视频
		QuickAdCommon.instance().logSA("QuickVideo initVideo "+bid);
		// mVideoID takes the new bid even when a ready ad is kept below, so a later rebuild uses
		// it.
		mVideoID = bid;
		if(mVideoAd == null){
			Activity activity = (Activity)QuickAdCommon.instance().mContext;
			mVideoAd = new RewardVideoAD(activity,mVideoID);
			mVideoAd.init();
			mVideoAd.setRewardVideoListener(new RewardVideoListener() {
				@Override
				public void onReady() {
					QuickAdCommon.instance().logSA("QuickVideo onReady");
				}

				@Override
				public void onFail(String code, String msg) {
					QuickAdCommon.instance().logSA("QuickVideo onFail code:" + code + " msg:"+msg);
					// Dropping the failed ad lets the next initVideo build a new one instead of
					// reusing it.
					mVideoAd.destroy();
					mVideoAd = null;
				}

				@Override
				public void onClicked() {
					QuickAdCommon.instance().logSA("QuickVideo onClicked");
					QuickAdCommon.instance().onVideoClicked();
				}

				@Override
				public void onReward() {
					QuickAdCommon.instance().logSA("QuickVideo onReward");
					mRewarded = true;
				}

				@Override
				public void onClose() {
					QuickAdCommon.instance().logSA("QuickVideo onClose rewarded:" + mRewarded);
					if (mRewarded) {
						QuickAdCommon.instance().onVideoComplete();
					} else {
						QuickAdCommon.instance().onVideoSkipped();
					}
				}
			});
			mVideoAd.load();
		}else{
			// An ad that exists but is not ready is destroyed and rebuilt once through the null
			// branch; a ready ad is kept as it is.
			if(!mVideoAd.isReady()) {
				mVideoAd.destroy();
				mVideoAd = null;
				initVideo(mVideoID);
			}
		}
	}

	public void showVideo(){
		QuickAdCommon.instance().logSA("QuickVideo showVideo");
		if (mVideoAd != null && mVideoAd.isReady()){
			// Cleared right before show so a reward from a previous play cannot count for this
			// one.
			mRewarded = false;
			mVideoAd.show();
		}else{
			QuickAdCommon.instance().logSA("QuickVideo showVideo 请先加载广告");
		}
	}

	public boolean isVideoAvailable(){
		return mVideoAd != null && mVideoAd.isReady();
	}
}
