package com.lorvevel.quickforunity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.welmetor.glinklibrary.base.listener.SplashListener;
import com.welmetor.glinklibrary.entity.ADInfo;
import com.welmetor.glinklibrary.entity.ADType;
import com.welmetor.glinklibrary.manager.GLinkADManager;

/**
 * Shows the splash ad of the placement in the extra "SplashID" (QuickAdCommon.initSplash starts
 * it). When the splash closes or fails to load, it finishes and tells Unity onSplashClosed.
 */
public class QuickSplashActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		FrameLayout container = new FrameLayout(this);
		setContentView(container);
		ADInfo adInfo = new ADInfo();
		adInfo.adType = ADType.SPLASH;
		// The ad is drawn into the container that is the content view.
		adInfo.adView = container;
		GLinkADManager.getSplash(this, adInfo, getIntent().getStringExtra("SplashID"), new SplashListener() {
			@Override
			public void onShow() {
				QuickAdCommon.logSA("QuickSplash onShow");
			}

			@Override
			public void onFail(String code, String msg) {
				QuickAdCommon.logSA("QuickSplash onFail code:" + code + " msg:" + msg);
				close();
			}

			@Override
			public void onClose() {
				QuickAdCommon.logSA("QuickSplash onClose");
				close();
			}

			@Override
			public void onClicked() {
				QuickAdCommon.instance().onSplashClicked();
			}
		});
	}

	/**
	 * Both onFail and onClose end here, so Unity gets onSplashClosed whether or not the ad was
	 * shown.
	 */
	private void close() {
		finish();
		QuickAdCommon.instance().onSplashClosed();
	}
}
