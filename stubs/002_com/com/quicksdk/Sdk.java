/*
 * Stand-in for the QuickSDK framework (com.quicksdk.*, not served by any registry): SDK init and
 * exit go to the channel's SdkAdapter. The channel adapters of this project take no lifecycle
 * calls, so the lifecycle methods have nothing to hand on.
 */
package com.quicksdk;

import android.app.Activity;
import android.content.Intent;

import com.quicksdk.apiadapter.ISdkAdapter;
import com.quicksdk.utility.AppConfig;

public class Sdk {

    private static final Sdk instance = new Sdk();

    public static Sdk getInstance() {
        return instance;
    }

    public void init(Activity activity, String productCode, String productKey) {
        AppConfig.getInstance().setProduct(productCode, productKey);
        ((ISdkAdapter) QuickSDK.adapter("SdkAdapter")).init(activity);
    }

    public void exit(Activity activity) {
        ((ISdkAdapter) QuickSDK.adapter("SdkAdapter")).exit(activity);
    }

    public void onCreate(Activity activity) {
    }

    public void onStart(Activity activity) {
    }

    public void onRestart(Activity activity) {
    }

    public void onPause(Activity activity) {
    }

    public void onResume(Activity activity) {
    }

    public void onStop(Activity activity) {
    }

    public void onDestroy(Activity activity) {
    }

    public void onNewIntent(Intent intent) {
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }
}
