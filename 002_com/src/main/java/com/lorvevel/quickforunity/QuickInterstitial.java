/*
 * Holds one InterstitialAD built on QuickAdCommon's Activity. The first initInterstitial creates,
 * inits, attaches the listener and loads it; later calls keep a ready ad and rebuild one that is
 * not ready. A load failure destroys and nulls the ad so the next init starts fresh. Closing
 * reloads the ad and then notifies QuickAdCommon, which runs initAllAd.
 */
package com.lorvevel.quickforunity;

import android.app.Activity;

import com.welmetor.glinklibrary.ads.InterstitialAD;
import com.welmetor.glinklibrary.base.listener.InterstitialListener;

public class QuickInterstitial {
	static private QuickInterstitial m_instance = null;
	public InterstitialAD mInterstitialAd = null;
	public String mInterstitialID = null;
	
	static public QuickInterstitial instance()
	{
        if(m_instance == null)
        {
            m_instance = new QuickInterstitial();
        }
        return m_instance;
	}
	
	public void initInterstitial(final String bid){//初始化插屏广告
		QuickAdCommon.instance().logSA("QuickInterstitial initVideo "+bid);
		mInterstitialID = bid;
		if(mInterstitialAd == null){
        	Activity activity = (Activity)QuickAdCommon.instance().mContext;
        	mInterstitialAd = new InterstitialAD(activity,mInterstitialID);
        	// init is called before the listener is attached and before load.
        	mInterstitialAd.init();
			mInterstitialAd.setInterstitialListener(new InterstitialListener() {
				@Override
				public void onReady() {
					QuickAdCommon.instance().logSA("QuickInterstitial onReady");
				}

				@Override
				public void onFail(String code, String msg) {
					QuickAdCommon.instance().logSA("QuickInterstitial onAdFailed code:" + code + " msg:"+msg);
					mInterstitialAd.destroy();
					// While the ad is null, show and the availability check report it absent until
					// the next initInterstitial, which any close event triggers through initAllAd.
					mInterstitialAd = null;
				}

				@Override
				public void onClicked() {
					QuickAdCommon.instance().logSA("QuickInterstitial onClicked");
					QuickAdCommon.instance().onInterstitialClicked();
				}

				@Override
				public void onShow() {
					QuickAdCommon.instance().logSA("QuickInterstitial onShow");
				}

				@Override
				public void onClose() {
					QuickAdCommon.instance().logSA("QuickInterstitial onClose");
					// The same ad object is reloaded before Unity is told the interstitial closed.
					mInterstitialAd.load();
					QuickAdCommon.instance().onInterstitialClosed();
				}
			});
        	mInterstitialAd.load();
        }else{
			// Example: an ad that is not ready is destroyed and nulled, and the recursive call
			// takes the null branch to build and load a new one.
			if(!mInterstitialAd.isReady()) {
				mInterstitialAd.destroy();
				mInterstitialAd = null;
				initInterstitial(mInterstitialID);
			}
		}
    }
	
	public void showInterstitial(){
		QuickAdCommon.instance().logSA("QuickInterstitial showInterstitial");
		if (mInterstitialAd != null){
			// If the ad is not ready, this call only logs and nothing is reported to Unity.
			if (mInterstitialAd.isReady()){
				mInterstitialAd.show();
			}else{
				QuickAdCommon.instance().logSA("QuickInterstitial showVideo 请先加载广告");
			}
		}else{
			QuickAdCommon.instance().logSA("QuickInterstitial showVideo mInterstitialAd == null");
		}
	}
	
	public boolean isInterstitialAvailable(){
		if (mInterstitialAd != null){
			if (mInterstitialAd.isReady()){
				QuickAdCommon.instance().logSA("QuickInterstitial isInterstitialAvailable YES");
				return true;
			}
			QuickAdCommon.instance().logSA("QuickInterstitial isInterstitialAvailable NO");
			return false;
		}
		QuickAdCommon.instance().logSA("QuickInterstitial isInterstitialAvailable mInterstitialAd == null");
		return false;
	}
}
