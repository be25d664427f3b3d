package com.welmetor.glinklibrary.entity;

import android.view.ViewGroup;

/**
 * What an ad is drawn into: its kind, the container view and the height asked for.
 */
public class ADInfo {
    public ADType adType;
    /**
     * Becomes BaseADManager.bannerViewGroup in initBanner; null makes BannerAD.destroy clear
     * nothing.
     */
    public ViewGroup adView;
    public int adHeigth;
}
