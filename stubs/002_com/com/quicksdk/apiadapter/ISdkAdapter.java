/*
 * Stand-in for the QuickSDK framework (com.quicksdk.*, not served by any registry): what a channel's
 * SdkAdapter does for the framework.
 */
package com.quicksdk.apiadapter;

import android.app.Activity;

public interface ISdkAdapter {

    void checkUpdate(Activity activity);

    void exit(Activity activity);

    String getChannelSdkVersion();

    String getSdkSubVersion();

    void init(Activity activity);

    boolean isShowExitDialog();
}
