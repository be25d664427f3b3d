/*
 * Connects the library's ad calls to the Oppo mobad SDK through one lazily created shared manager.
 * init starts the SDK with the OPPO_appid config value. getSplash and the initX methods each store
 * the caller's place key, resolve it through PlaceIdUtils and build the matching SDK ad object.
 * The listener setters wrap caller listeners in CallBack objects. SDK events are forwarded to
 * these objects and also set the base class ready flags. Each init or getSplash call must come
 * before the setters, loads and shows for that ad type, because those dereference the ad fields.
 * onDestroy releases whatever ads exist and exits the SDK.
 */
package com.welmetor.glinklibrary.adchannel.oppo;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.welmetor.glinklibrary.base.listener.ADListener;
import com.welmetor.glinklibrary.base.listener.BannerCallBack;
import com.welmetor.glinklibrary.base.listener.BannerListener;
import com.welmetor.glinklibrary.base.listener.InterstitialCallBack;
import com.welmetor.glinklibrary.base.listener.InterstitialListener;
import com.welmetor.glinklibrary.base.listener.RewardVideoCallBack;
import com.welmetor.glinklibrary.base.listener.RewardVideoListener;
import com.welmetor.glinklibrary.base.listener.SplashCallBack;
import com.welmetor.glinklibrary.base.listener.SplashListener;
import com.welmetor.glinklibrary.constant.ADConstant;
import com.welmetor.glinklibrary.entity.ADInfo;
import com.welmetor.glinklibrary.manager.BaseADManager;
import com.welmetor.glinklibrary.utils.ADConfig;
import com.welmetor.glinklibrary.utils.ADLog;
import com.welmetor.glinklibrary.utils.PlaceIdUtils;
import com.oppo.mobad.api.InitParams;
import com.oppo.mobad.api.MobAdManager;
import com.oppo.mobad.api.ad.BannerAd;
import com.oppo.mobad.api.ad.InterstitialAd;
import com.oppo.mobad.api.ad.RewardVideoAd;
import com.oppo.mobad.api.ad.SplashAd;
import com.oppo.mobad.api.listener.IBannerAdListener;
import com.oppo.mobad.api.listener.IInitListener;
import com.oppo.mobad.api.listener.IInterstitialAdListener;
import com.oppo.mobad.api.listener.IRewardVideoAdListener;
import com.oppo.mobad.api.listener.ISplashAdListener;
import com.oppo.mobad.api.params.SplashAdParams;

public class OppoADManager extends BaseADManager {
    /**
     * Holds the context from the most recent init, getSplash or initX call. Each of those
     * overwrites it, and it is the context used for place id lookups.
     */
    public Context mContext;

    public static OppoADManager instance;
    /**
     * These are the place keys exactly as the caller passed them, before PlaceIdUtils turns them
     * into SDK ids.
     */
    public String splash;
    public String inter;
    public String video;
    public String banner;

    public ADInfo bannerInfo;
    public ADInfo interstitialInfo;
    public ADInfo videoInfo;

    public BannerAd mBannerAd;
    public InterstitialAd mInterstitialAd;
    public SplashAd mSplashAd;
    public RewardVideoAd mRewardVideoAd;

    /**
     * The SDK listeners read these fields when an event fires. An event that arrives before its
     * callback has been created therefore throws a NullPointerException.
     */
    public BannerCallBack bannerCallBack;
    public InterstitialCallBack interstitialCallBack;
    public RewardVideoCallBack rewardVideoCallBack;
    public SplashCallBack splashCallBack;
    /**
     * Holds the reward state for one video view. showRewardVideoAD clears it, and the first reward
     * event for that view sets it.
     */
    private boolean rewardSent;


    /**
     * The second null check, inside the lock, stops two threads that both saw null from each
     * building a manager.
     */
    public static OppoADManager getInstance() {
        if (instance == null) {
            synchronized (OppoADManager.class) {
                if (instance == null) {
                    instance = new OppoADManager();
                }
            }
        }
        return instance;
    }

    /***
     *  OppoADManager初始化处理
     */
    @Override
    public void init(Context mContext, final ADListener listener) {
        this.mContext = mContext;
        // 初始化参数
        InitParams initParams = new InitParams.Builder().setDebug(ADConstant.isDebug).build();
        // SDK初始化
        MobAdManager.getInstance().init(mContext, ADConfig.getInstance().getValue("OPPO_appid"), initParams, new IInitListener() {
            @Override
            public void onSuccess() {
                listener.Success();
            }

            @Override
            public void onFailed(String msg) {
                listener.Failed(msg);
                ADLog.log_E("Oppo init failed: " + msg);

            }
        });
    }


    /***
     *  Oppo打开开屏广告的处理
     */
    @Override
    public void getSplash(Activity mContext, ADInfo mSplashADInfo, String ADPlaceId, SplashListener splashListener) {
        // The base splash handling runs before this channel replaces its context and callback.
        super.getSplash(mContext, mSplashADInfo, ADPlaceId, splashListener);
        this.mContext = mContext;
        this.splash = ADPlaceId;
        // Each call replaces the callback, so events from this splash reach only this listener.
        splashCallBack = new SplashCallBack(splashListener);

        //创建开屏广告参数
        SplashAdParams splashAdParams = new SplashAdParams.Builder()
                .setFetchTimeout(3000L) //设置开屏的超时时间
                .build();
        // 初始化SplashAd信息
        mSplashAd = new SplashAd(mContext, PlaceIdUtils.getPlaceId(this.mContext, splash), new MySplashListener(), splashAdParams);

    }

    /***
     *  Oppo初始化Banner广告的处理
     */
    @Override
    public void initBanner(Context mContext, ADInfo mBannerADInfo, String ADPlaceId) {
        super.initBanner(mContext, mBannerADInfo, ADPlaceId);
        this.mContext = mContext;
        this.banner = ADPlaceId;
        // A null info keeps whatever bannerInfo an earlier call stored.
        if (mBannerADInfo != null) {
            this.bannerInfo = mBannerADInfo;
        }
        // The cast requires an Activity; any other Context throws a ClassCastException.
        mBannerAd = new BannerAd((Activity) mContext, PlaceIdUtils.getPlaceId(this.mContext, banner));

    }


    /***
     *  Oppo初始化插入屏的处理
     */
    @Override
    public void initInstitial(Context mContext, String ADPlaceId) {
        this.mContext = mContext;
        this.inter = ADPlaceId;
        mInterstitialAd = new InterstitialAd((Activity) mContext, PlaceIdUtils.getPlaceId(this.mContext, inter));

    }


    /***
     *  Oppo初始化视频广告的处理
     */
    @Override
    public void initVideo(Context mContext, String ADPlaceId) {
        this.mContext = mContext;
        this.video = ADPlaceId;
        mRewardVideoAd = new RewardVideoAd(mContext, PlaceIdUtils.getPlaceId(this.mContext, video), new MyVideoListener());

    }


    /***
     *  Oppo展示插入屏的处理
     */
    @Override
    public void showInterstitialAD() {
        super.showInterstitialAD();
        // This does not check isInterstitialReady, and initInstitial must already have created
        // mInterstitialAd.
        mInterstitialAd.showAd();

    }


    /***
     *  加载Oppo Banner广告的处理
     */
    @Override
    public void loadBanner() {
        super.loadBanner();
        // When the SDK provides a view, it is placed full width at the top of bannerViewGroup,
        // which the base class holds.
        View adView = mBannerAd.getAdView();
        if (adView != null) {
            ADLog.log_E("Oppo banner adView is null ");
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
            bannerViewGroup.setLayoutParams(params);
            // Clearing the container first stops repeated loadBanner calls from stacking several
            // banner views.
            bannerViewGroup.removeAllViews();
            bannerViewGroup.addView(adView, params);
        }
        // The load is requested whether or not a view was attached above.
        mBannerAd.loadAd();
    }


    /***
     * 设置Oppo插入屏加载的处理
     */
    @Override
    public void loadInterstitial() {
        mInterstitialAd.loadAd();
    }


    /***
     * 初始化Oppo插入屏监听
     */
    @Override
    public void setInterstitialListener(InterstitialListener interstitialListener) {
        // initInstitial must have run first, or mInterstitialAd is null. A later call replaces
        // both the callback and the SDK listener.
        interstitialCallBack = new InterstitialCallBack(interstitialListener);
        mInterstitialAd.setAdListener(new IInterstitialAdListener() {
            @Override
            public void onAdShow() {
                interstitialCallBack.onShow();
            }

            @Override
            public void onAdFailed(String msg) {
                // The SDK supplies only a message, so the code argument is an empty string. The
                // splash path passes "0" instead.
                interstitialCallBack.onFail("", msg);
                ADLog.log_E("Oppo interstitial onAdFailed " + msg);
            }

            @Override
            public void onAdReady() {
                // The base flag is set before notifying, so a listener that checks readiness
                // inside onReady sees true.
                isInterstitialReady = true;
                interstitialCallBack.onReady();
            }

            @Override
            public void onAdClose() {
                interstitialCallBack.onClose();
            }

            @Override
            public void onAdClick() {
                interstitialCallBack.onClicked();
            }
        });
    }


    /***
     * 设置Oppo Banner监听
     */
    @Override
    public void setBannerListener(final BannerListener bannerListener) {
        bannerCallBack = new BannerCallBack(bannerListener);
        mBannerAd.setAdListener(new IBannerAdListener() {
            @Override
            public void onAdReady() {
                isBannerReady = true;
                bannerCallBack.onReady();
            }

            @Override
            public void onAdShow() {
                bannerCallBack.onShow();
            }

            @Override
            public void onAdFailed(String msg) {
                bannerCallBack.onFail("", msg);
                ADLog.log_E("Oppo banner onAdFailed " + msg);
            }

            @Override
            public void onAdClose() {
                // The banner view is removed from the container before the listener hears about
                // the close.
                bannerViewGroup.removeAllViews();
                bannerCallBack.onClose();
            }

            @Override
            public void onAdClick() {
                bannerCallBack.onClicked();
            }
        });

    }


    /***
     * 加载Oppo视频广告的处理
     */
    @Override
    public void loadRewardedVideoAd() {
        mRewardVideoAd.loadAd();

    }


    /***
     * 初始化Oppo视频广告的监听
     */
    @Override
    public void setVideoListener(RewardVideoListener videoListener) {
        // This only stores the callback. initVideo already gave the SDK MyVideoListener, so this
        // call must come before loadRewardedVideoAd.
        rewardVideoCallBack = new RewardVideoCallBack(videoListener);


    }


    /***
     * 展示Oppo视频广告的处理
     */
    @Override
    public void showRewardVideoAD() {
        super.showRewardVideoAD();
        // When there is no ad or it is not ready, the call only logs an error; the listener gets
        // no fail event.
        if (mRewardVideoAd != null && mRewardVideoAd.isReady()) {
            // Clearing the flag before each show lets this view deliver exactly one reward.
            rewardSent = false;
            mRewardVideoAd.showAd();
        } else {
            ADLog.log_E("Oppo mRewardVideoAd is null || mRewardVideoAd not ready ");
        }
    }

    @Override
    public void onDestroy(Activity mContext) {
        // Each ad is destroyed only if its init method created it; ad types that were never set up
        // stay null.
        if (mSplashAd != null) {
            mSplashAd.destroyAd();
        }
        if (mBannerAd != null) {
            mBannerAd.destroyAd();
        }
        if (mInterstitialAd != null) {
            mInterstitialAd.destroyAd();
        }
        if (mRewardVideoAd != null) {
            mRewardVideoAd.destroyAd();
        }
        // The SDK exits only after every existing ad has been destroyed, and the base cleanup runs
        // last.
        MobAdManager.getInstance().exit(mContext);
        ADLog.log_D("Oppo onDestory  ");

        super.onDestroy(mContext);
    }

    /**
     * Forwards splash events to the splashCallBack that getSplash created.
     */
    class MySplashListener implements ISplashAdListener {

        @Override
        public void onAdShow() {
            splashCallBack.onShow();
        }

        @Override
        public void onAdFailed(String msg) {
            // Splash failures report "0" as the code together with the SDK message.
            splashCallBack.onFail("0", msg);
            ADLog.log_E("Oppo splash failed: " + msg);


        }

        @Override
        public void onAdDismissed() {
            splashCallBack.onClose();

        }

        @Override
        public void onAdClick() {
            splashCallBack.onClicked();

        }
    }

    /**
     * Forwards reward video events to rewardVideoCallBack. A successful load sets the base
     * isVideoReady flag.
     */
    class MyVideoListener implements IRewardVideoAdListener {

        @Override
        public void onAdSuccess() {
            isVideoReady = true;
            rewardVideoCallBack.onReady();
        }

        @Override
        public void onAdFailed(String msg) {
            rewardVideoCallBack.onFail("", msg);
            ADLog.log_E("Oppo video onAdFailed " + msg);
        }

        @Override
        public void onAdClick(long clickTime) {
            rewardVideoCallBack.onClicked();
        }

        @Override
        public void onVideoPlayComplete() {
            // For example, if completion fires first, it sets rewardSent and calls onReward; the
            // later SDK onReward then finds the flag set and does nothing until the next show.
            sendRewardOnce();
        }

        /**
         * The reward may be triggered both when playback completes and by the SDK reward event;
         * only the first one for a view is passed to the listener.
         */
        private void sendRewardOnce() {
            if (!rewardSent) {
                rewardSent = true;
                rewardVideoCallBack.onReward();
            }
        }

        @Override
        public void onVideoPlayError(String msg) {

        }

        @Override
        public void onVideoPlayStart() {

        }

        @Override
        public void onVideoPlayClose(long playTime) {
            // Close is forwarded whether or not a reward was sent for this view.
            rewardVideoCallBack.onClose();

        }

        @Override
        public void onReward(Object... args) {
            sendRewardOnce();

        }

        @Override
        public void onLandingPageOpen() {

        }

        @Override
        public void onLandingPageClose() {

        }
    }

}
