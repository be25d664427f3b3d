package com.welmetor.glinklibrary.utils;

import android.content.Context;

/**
 * Maps a placement name the game uses (GLBanner, GLInterstitial, GLVideo, GLSplash) to the ad
 * channel's placement id, as the build configures it.
 */
public class PlaceIdUtils {

    /**
     * Returns "" for an unknown name; ADConfig must be loaded by initApplication first.
     */
    public static String getPlaceId(Context context, String placeName) {
        String placeId = ADConfig.getInstance().getValue(placeName);
        ADLog.log_D("placeId of " + placeName + ": " + placeId);
        return placeId;
    }
}
