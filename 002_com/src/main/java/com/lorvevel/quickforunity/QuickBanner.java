/*
 * Keeps one banner ad and one FrameLayout host that is laid over the Activity's content and starts
 * invisible. initBanner builds the host once, then creates and loads a BannerAD that renders into
 * it. showBanner aligns the host to the top or bottom and makes it visible, and hideBanner only
 * makes it invisible. On close the ad is destroyed and nulled, and QuickAdCommon.onBannerClosed
 * rebuilds it through initAllAd.
 */
package com.lorvevel.quickforunity;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Point;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.welmetor.glinklibrary.ads.BannerAD;
import com.welmetor.glinklibrary.base.listener.BannerListener;
import com.welmetor.glinklibrary.entity.ADInfo;
import com.welmetor.glinklibrary.entity.ADType;

public class QuickBanner {
	static private QuickBanner m_instance = null;
	private BannerAD mBannerAd = null;
	/**
	 * Static host created on the first initBanner and reused by every later ad; it is never
	 * removed from the window.
	 */
	public static FrameLayout mBannerParentLayout = null;
	public String mBannerID = null;
	/**
	 * Last requested position, 0 for top and any other value for bottom. Newly loaded banners are
	 * laid out with it.
	 */
	public int mType = 0;
	
	static public QuickBanner instance()
	{
        if(m_instance == null)
        {
            m_instance = new QuickBanner();
        }
        return m_instance;
	}
	
	public void initBanner(final String bid){//初始化Banner
		QuickAdCommon.instance().logSA("QuickBanner initBanner:" + bid);
		//==============重复初始化检测==============
		mBannerID = bid;
		// Re-init rule: when both the host and the ad exist, a ready ad is kept. A not-ready ad is
		// destroyed and initBanner recurses once; with the ad now null, that call falls through
		// and builds a fresh ad.
		if(mBannerParentLayout != null) {
			if(mBannerAd != null) {
				if(!mBannerAd.isReady()) {
					mBannerAd.destroy();
					mBannerAd = null;
					initBanner(mBannerID);
				}
				return;
			}
		}
		//==============获取当前Activity==============
		Activity activity = (Activity)QuickAdCommon.instance().mContext;
		//==============容器==============
		if(mBannerParentLayout == null){
			// The full-window RelativeLayout wrapper is what lets the ALIGN_PARENT_TOP and
			// ALIGN_PARENT_BOTTOM rules place the host.
			RelativeLayout relativeLayout = new RelativeLayout(activity);
			FrameLayout.LayoutParams layoutParam = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
			activity.getWindow().addContentView(relativeLayout,layoutParam);
			mBannerParentLayout = new FrameLayout(activity);
			relativeLayout.addView(mBannerParentLayout);
			// The host stays hidden until showBanner, so loading alone never displays the banner.
			mBannerParentLayout.setVisibility(View.INVISIBLE);
		}

		ADInfo adInfo = new ADInfo();
		adInfo.adType = ADType.BANNER;
		adInfo.adView = mBannerParentLayout;
		adInfo.adHeigth = 100;
		mBannerAd = new BannerAD(activity, adInfo, mBannerID);
		mBannerAd.setBannerListener(new BannerListener() {
			@Override
			public void onReady() {
				QuickAdCommon.instance().logSA("QuickBanner onReady");
			}
			@Override
			public void onFail(String code, String msg) {
				QuickAdCommon.instance().logSA("QuickBanner onFail code:" + code + " msg:"+msg);
			}
			@Override
			public void onClicked() {
				QuickAdCommon.instance().logSA("QuickBanner onClicked");
				QuickAdCommon.instance().onBannerClicked();
			}
			@Override
			public void onShow() {
				QuickAdCommon.instance().logSA("QuickBanner onShow");
			}
			@Override
			public void onClose() {
				QuickAdCommon.instance().logSA("QuickBanner onClose");
				// Nulling the ad makes the initBanner reached through onBannerClosed and initAllAd
				// build a new one.
				mBannerAd.destroy();
				mBannerAd = null;
				QuickAdCommon.instance().onBannerClosed();
			}

		});
		mBannerAd.load();
		// Uses the stored mType, so a reloaded banner keeps the last requested position.
		RelativeLayout.LayoutParams params = getBannerRelativeLayoutParams(mType);
		mBannerParentLayout.setLayoutParams(params);
	}
	
	public void showBanner(int type){ //type 0:up  1:down
		QuickAdCommon.instance().logSA("QuickBanner showBanner");
		mType = type;
		// With no ad, this call only starts a load and leaves the host hidden; a later showBanner
		// call makes it visible.
		if (mBannerAd != null){
			 if(mBannerParentLayout == null){
				 initBanner(mBannerID);
			 }else {
				RelativeLayout.LayoutParams params = getBannerRelativeLayoutParams(type);
				mBannerParentLayout.setLayoutParams(params);
				// The host is made visible whether or not the ad has finished loading.
				mBannerParentLayout.setVisibility(View.VISIBLE);
			}
		}else{
			initBanner(mBannerID);
		}
	}
	
	public void hideBanner(){
		QuickAdCommon.instance().logSA("QuickBanner hideBanner");
		// The host remains in the layout; only its visibility changes.
		if(mBannerParentLayout != null&&mBannerAd!=null) {
			if (mBannerParentLayout.getVisibility() == View.VISIBLE) {
				mBannerParentLayout.setVisibility(View.INVISIBLE);
			}
		}
	}
	
	public boolean isBannerAvailable(){
		if (mBannerAd != null){
			if(mBannerAd.isReady()){
				QuickAdCommon.instance().logSA("QuickBanner isBannerAvailable YES");
				return true;
			}
			QuickAdCommon.instance().logSA("QuickBanner isBannerAvailable NO");
			return false;
		}
		QuickAdCommon.instance().logSA("QuickBanner isBannerAvailable mBannerAd == null");
		return false;
	}
	
	/**
	 * Portrait uses the full screen width with a 6.4:1 ratio, and landscape uses a fixed 320x50
	 * dp; gravity picks top or bottom.
	 */
	private FrameLayout.LayoutParams getBannerFrameLayoutParams(int type) {
		Activity activity = (Activity)QuickAdCommon.instance().mContext;
		int width = 0;
		int height = 0;
		if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			Point point = new Point();
			activity.getWindowManager().getDefaultDisplay().getSize(point);
			width = point.x;
			height = (int) (width / 6.4);
		} else if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			width = dp2px(activity, 320);
			height = dp2px(activity, 50);
		}
		FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(width, height);
		if(type==0){
			param.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
		}else{
			param.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
		}
		return param;
	}

	private static int dp2px(Activity activity, float dp) {
		final float scale = activity.getResources().getDisplayMetrics().density;
		// Rounds to the nearest pixel, for example 50 dp at density 2.0 gives 100.5 + 0.5,
		// truncated to 101.
		return (int) (dp * scale + 0.5f);
	}

	/**
	 * Width is the screen's x in portrait and its y in landscape, and height is width / 6.4.
	 * Example: 1080 px wide in portrait gives 1080 x 168. Any other orientation leaves the size at
	 * 0 x 0.
	 */
	private RelativeLayout.LayoutParams getBannerRelativeLayoutParams(int type) {
		Activity activity = (Activity)QuickAdCommon.instance().mContext;
		int width = 0;
		int height = 0;
		Point point = new Point();
		activity.getWindowManager().getDefaultDisplay().getSize(point);
		if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			width = point.x;
			height = (int) (width / 6.4);
		} else if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			width = point.y;
			height = (int) (width / 6.4);
		}
		RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(width, height);
		if(type==0){
			param.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		}else{
			param.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		}
		return param;
	}

}
