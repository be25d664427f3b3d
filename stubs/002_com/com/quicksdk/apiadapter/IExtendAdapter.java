/*
 * Stand-in for the QuickSDK framework (com.quicksdk.*, not served by any registry): what a channel's
 * ExtendAdapter does for the framework.
 */
package com.quicksdk.apiadapter;

import android.app.Activity;

import com.quicksdk.BaseCallBack;

public interface IExtendAdapter {

    String callFunction(Activity activity, int funcType);

    void callFunctionWithParams(Activity activity, int funcType, Object... params);

    void callFunctionWithParamsCallBack(Activity activity, int funcType, BaseCallBack baseCallBack, Object... params);

    boolean isFunctionSupported(int funcType);
}
