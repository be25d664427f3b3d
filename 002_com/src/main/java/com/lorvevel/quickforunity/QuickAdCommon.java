/*
 * Connects Unity game code to the ad SDK: the Application first initializes the SDK with a media
 * id, then Unity calls initAd, which stores the Activity context and fixed placement ids and reads
 * the Unity callback target from manifest meta-data. On API levels above 22 it checks runtime
 * permissions first, so SDK init runs either at once or later from onRequestPermissionsResult,
 * which the Activity must forward. When the SDK reports success, it optionally starts the splash
 * activity and then initializes the banner, interstitial, video and full-video wrappers. Show and
 * hide calls are posted to the UI thread through mContext cast to Activity. Ad events come back
 * through the on* methods, which forward a JSON message to Unity, and close events also reload
 * every ad type first.
 */
package com.lorvevel.quickforunity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import com.welmetor.glinklibrary.base.listener.ADListener;
import com.welmetor.glinklibrary.manager.GLinkADManager;
import com.unity3d.player.UnityPlayer;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class QuickAdCommon {
	/**
	 * Created lazily by instance(); it carries no state of its own, because every field here is
	 * static.
	 */
	static private QuickAdCommon m_instance = null;
	
	@SuppressLint("StaticFieldLeak")
	public static Context mContext;
	
	private static String mAppID;
	public static String mBannerID;
	public static String mInterstitialID;
	public static String mFullVideoID;
	public static String mVideoID;
	public static String mSplashID;
	public static boolean mShowSplash = false;
	/**
	 * Unity GameObject name and method name used by sendUnityMessage; if either stays empty, no
	 * message reaches Unity.
	 */
	public static String m_callbackObject="";
	public static String m_callbackFun = "";
	/**
	 * Banner position for the pending show: 0 is top and any other value is bottom. It is read
	 * when the posted runnable runs.
	 */
	public static int m_nType = 0;
	/**
	 * Permissions found missing by the latest check; it is reused and cleared on each check.
	 */
	private static List<String> mNeedRequestPMSList = new ArrayList<String>();
	/**
	 * Request code that onRequestPermissionsResult matches; results with any other code are
	 * ignored.
	 */
	private static final int REQUEST_PERMISSIONS_CODE = 100;
	
	static public QuickAdCommon instance()
	{
        if(m_instance == null)
        {
            m_instance = new QuickAdCommon();
        }
        return m_instance;
	}
	
	/**
	 * Called from QuickApplication.onCreate at process start, before any Activity calls initAd.
	 */
	public void applicationOnCreate(Application app, String mediaID) {
		GLinkADManager.setDebug(true);
		GLinkADManager.initApplication(app, mediaID);
	}
	
	/**
	 * Entry point from Unity. showSplash decides whether the splash activity is launched once SDK
	 * init succeeds.
	 */
	static public void initAd(Context _context, boolean showSplash){
		mContext = _context;
		// Placement ids are fixed constants reset on every call; the empty full-video id is only
		// stored by QuickFullVideo.
		mAppID    = "";
		mBannerID    = "GLBanner";
		mInterstitialID    = "GLInterstitial";
		mFullVideoID    = "";
		mVideoID    = "GLVideo";
		mSplashID    = "GLSplash";
		mShowSplash = showSplash;
		//读取AndroidManifest.xml中的meta-data
		try {
			PackageManager packageManager = _context.getPackageManager();
			ApplicationInfo applicationInfo = packageManager.getApplicationInfo(_context.getPackageName(), PackageManager.GET_META_DATA);
			// A missing meta-data block or key leaves the target empty, so sendUnityMessage sends
			// nothing.
			if (applicationInfo.metaData != null) {
				m_callbackObject = applicationInfo.metaData.getString("unity_object", "");
				m_callbackFun    = applicationInfo.metaData.getString("unity_fun", "");
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		logSA("Unity strObject:"+m_callbackObject+" strFun:"+m_callbackFun);
		// Runtime permissions exist from API 23 onward; on 22 and below they are granted at
		// install, so init runs straight away.
		if (Build.VERSION.SDK_INT > 22){
			checkAndRequestPermissions();
		}else{
			logSA("initAd:1");
			initAd();
		}
	}
	

	/**
	 * SDK init is asynchronous. Success starts the splash and the ad wrappers, while Failed only
	 * logs, so no ad objects are built and later availability checks return false.
	 */
	private static void initAd() {
		GLinkADManager.init(mContext, new ADListener() {
			@Override
			public void Success() {
				logSA("initAd onSuccess mAppID:"+mAppID);
				// The splash activity is started before the other ad types are initialized.
				if(mShowSplash){initSplash(mSplashID);}
				initAllAd();
			}
			@Override
			public void Failed(String msg) {
				logSA("initAd onSuccess Failed:" + msg);
			}
		});
	}

	/**
	 * Runs after SDK init and again after every close event. The banner and interstitial wrappers
	 * keep an ad that is ready and rebuild one that is not.
	 */
	private static void initAllAd() {
		initBanner(mBannerID);
		initInterstitial(mInterstitialID);
		initVideo(mVideoID);
		initFullVideo(mFullVideoID);
	}
	
	/**
	 * Lifecycle forwarding; the hosting Activity has to call these for the SDK to see its state.
	 */
	public void onDestory(Activity activity) {
		GLinkADManager.onDestory(activity);
	}



	public void onResume(Activity activity) {
		GLinkADManager.onResume(activity);
	}

	public void onPause(Activity activity) {
		GLinkADManager.onPause(activity);
	}


	//=======================Banner==========================
	static public void initBanner(final String bid){//初始化Banner
		logSA("initBanner:"+mBannerID);
		QuickBanner.instance().initBanner(mBannerID);
		
	}
	
	/**
	 * The type goes into static m_nType and is read inside the runnable. If two calls are made
	 * before the first runnable runs, both runnables use the later type.
	 */
	static public void showBanner(final String bid, final int type){//type 0:up 1:down
		logSA("showBanner Activity:"+bid);
		m_nType = type;
		((Activity)mContext).runOnUiThread(new Runnable() {
		    public void run() {
				QuickBanner.instance().showBanner(m_nType);
			}
		});
	}
	
	static public void hideBanner(final String bid) {
		logSA("hideBanner:"+bid);
		((Activity)mContext).runOnUiThread(new Runnable() {
			public void run() {
				QuickBanner.instance().hideBanner();
			}
		});
	}
	
	/**
	 * Availability checks run on the caller's thread and are not posted.
	 */
	static public boolean isBannerAvailable(final String bid) {
		logSA("isBannerAvailable:"+bid);
		return QuickBanner.instance().isBannerAvailable();
	}

	//=======================Interstitial==========================
	static public void initInterstitial(final String bid){//初始化插屏广告
		logSA("initInterstitial:"+mInterstitialID);
		QuickInterstitial.instance().initInterstitial(mInterstitialID);
	}
	
	static public void showInterstitial(final String iid) {
		logSA("showInterstitial Activity:"+iid);
		((Activity)mContext).runOnUiThread(new Runnable() {
			public void run() {
				QuickInterstitial.instance().showInterstitial();
			}
		});
	}
	
	static public boolean isInterstitialAvailable(final String iid) {
		logSA("isInterstitialAvailable:"+iid);
		return QuickInterstitial.instance().isInterstitialAvailable();
	}


	//=======================Video==========================
	static public void initVideo(final String bid){//初始化激励视频
		logSA("initVideo:"+mVideoID);
		QuickVideo.instance().initVideo(mVideoID);
	}
	
	static public void showVideo(final String vid) {
		logSA("showVideo Activity:"+vid);
		((Activity)mContext).runOnUiThread(new Runnable() {
			public void run() {
				QuickVideo.instance().showVideo();
			}
		});
	}
	
	static public boolean isVideoAvailable(final String vid) {
		logSA("isVideoAvailable:"+vid);
		return QuickVideo.instance().isVideoAvailable();
	}
	
	//=======================FullVideo==========================
	static public void initFullVideo(final String bid){//初始化全视频
		logSA("initFullVideo:"+mFullVideoID);
		QuickFullVideo.instance().initFullVideo(mFullVideoID);
	}
	
	static public void showFullVideo(final String fid) {
		logSA("showFullVideo Activity:"+fid);
		((Activity)mContext).runOnUiThread(new Runnable() {
			public void run() {
				QuickFullVideo.instance().showFullVideo();
			}
		});
	}
	
	static public boolean isFullVideoAvailable(final String fid) {
		logSA("isFullVideoAvailable:"+fid);
		return QuickFullVideo.instance().isFullVideoAvailable();
	}
	
	//=======================Splash==========================
	static public void initSplash(final String splashID){//初始化开屏广告
		logSA("initSplash:"+splashID);
		// The splash is shown as a separate activity, which receives the id through the SplashID
		// extra.
		Intent intent = new Intent(mContext, QuickSplashActivity.class);
		intent.putExtra("SplashID", splashID);//传递一个字符串到Splash
		mContext.startActivity(intent);
	}
	


	
	//=======================通知Unity==========================
	public void onBannerClosed() {
		logSA("onBannerClosed");
		initAllAd();
		sendUnityMessage("onBannerClosed");
	}
	
	public void onVideoComplete() {
		logSA("onVideoComplete");
		initAllAd();
		sendUnityMessage("onVideoComplete");
	}

	public void onVideoSkipped() {
		logSA("onVideoSkipped");
		initAllAd();
		sendUnityMessage("onVideoSkipped");
	}
	
	public void onInterstitialClosed() {
		logSA("onInterstitialClosed");
		initAllAd();
		sendUnityMessage("onInterstitialClosed");
	}
	
	public void onFullVideoClosed() {
		logSA("onFullVideoClosed");
		initAllAd();
		sendUnityMessage("onFullVideoClosed");
	}
	
	public void onSplashClosed() {
		logSA("onSplashClosed");
		initAllAd();
		sendUnityMessage("onSplashClosed");
	}
	
	public void onBannerClicked() {
		logSA("onBannerClicked");
		sendUnityMessage("onBannerClicked");
	}
	
	public void onInterstitialClicked() {
		logSA("onInterstitialClicked");
		sendUnityMessage("onInterstitialClicked");
	}
	
	public void onVideoClicked() {
		logSA("onVideoClicked");
		sendUnityMessage("onVideoClicked");
	}
	
	public void onFullVideoClicked() {
		logSA("onFullVideoClicked");
		sendUnityMessage("onFullVideoClicked");
	}
	
	public void onSplashClicked() {
		logSA("onSplashClicked");
		sendUnityMessage("onSplashClicked");
	}

	//=======================日记与通讯==========================
	static public void logSA(String meg)
	{
		Log.d("SA_QuickAd", meg);
	}

	/**
	 * Returns a constant label; nothing is appended to it.
	 */
	static public String getSAAdVersion()
	{
		String result = "oppo-version:";
		return result;
	}

	/**
	 * Example: msg "onVideoComplete" is sent as {"callback":"onVideoComplete"} to the object and
	 * method read from meta-data.
	 */
	public void sendUnityMessage(String msg)
	{
		logSA("sendUnityMessage:"+msg);
		if (m_callbackObject.equals("") || m_callbackFun.equals("")){return;}
		JSONObject tmpjs = new JSONObject();
		String resultStr = "";
		try {
			// If put threw, the message would still be sent, as the empty object {}.
			tmpjs.put("callback", msg);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}

		resultStr = String.valueOf(tmpjs);
		UnityPlayer.UnitySendMessage(m_callbackObject, m_callbackFun, resultStr);
	}
	
	/**
	 * The list is static and is cleared before each check. Init proceeds directly only when
	 * nothing is missing.
	 */
	private static void checkAndRequestPermissions() {
		mNeedRequestPMSList.clear();
		if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
			mNeedRequestPMSList.add(Manifest.permission.READ_PHONE_STATE);
		}

		if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
			mNeedRequestPMSList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		}

		if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
			mNeedRequestPMSList.add(Manifest.permission.ACCESS_FINE_LOCATION);
		}

		// Example: if all three permissions are already granted, the list is empty and init runs
		// now. Otherwise only the missing ones are requested, and init waits for the result.
		if (mNeedRequestPMSList.size() == 0) {
			logSA("initAd:2");
			initAd();
		} else {
			String[] pmss = new String[mNeedRequestPMSList.size()];
			mNeedRequestPMSList.toArray(pmss);
			// The answer arrives asynchronously in the Activity's onRequestPermissionsResult,
			// which must pass it to this class.
			ActivityCompat.requestPermissions((Activity)mContext, pmss, REQUEST_PERMISSIONS_CODE);
		}
	}

	/**
	 * The Activity must forward its permission result here. Only READ_PHONE_STATE decides success.
	 * If it is refused, a toast is shown and the request is made again, unless the system will no
	 * longer ask, in which case init proceeds without it.
	 */
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		if (requestCode == REQUEST_PERMISSIONS_CODE) {
			if (hasNecessaryPMSGranted()) {
				logSA("initAd:3");
				initAd();
			} else {
				Toast.makeText(mContext, "应用缺少SDK运行必须的READ_PHONE_STATE权限！请点击\"应用权限\"，打开所需要的权限。", Toast.LENGTH_LONG).show();
				// A repeated check asks again for every one of the three permissions that is still
				// missing, not just READ_PHONE_STATE.
				if (ActivityCompat.shouldShowRequestPermissionRationale((Activity)mContext, Manifest.permission.READ_PHONE_STATE)) {
					checkAndRequestPermissions();
				} else {
					logSA("initAd:4");
					initAd();
				}
			}
		}
	}

	/**
	 * Only READ_PHONE_STATE counts here; the storage and location results do not affect whether
	 * init proceeds.
	 */
	private boolean hasNecessaryPMSGranted() {
		if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
			return true;
		} else {
			return false;
		}
	}
}
