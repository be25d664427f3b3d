/*
 * Stand-in for the QuickSDK framework (com.quicksdk.*, not served by any registry): the
 * Application a game extends. It loads the framework's settings (AppConfig) before any Activity.
 */
package com.quicksdk;

import android.app.Application;

import com.quicksdk.utility.AppConfig;

public class QuickSdkApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        AppConfig.getInstance().load(this);
    }
}
