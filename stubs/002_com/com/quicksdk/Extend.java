/*
 * Stand-in for the QuickSDK framework (com.quicksdk.*, not served by any registry): extended
 * functions go to the channel's ExtendAdapter. No QuickSDK plugin is in this build, so callPlugin
 * only logs what it was given.
 */
package com.quicksdk;

import android.app.Activity;
import android.util.Log;

import com.quicksdk.apiadapter.IExtendAdapter;

import java.util.Arrays;

public class Extend {

    private static final Extend instance = new Extend();

    public static Extend getInstance() {
        return instance;
    }

    private IExtendAdapter adapter() {
        return (IExtendAdapter) QuickSDK.adapter("ExtendAdapter");
    }

    public boolean isFunctionSupported(int funcType) {
        return adapter().isFunctionSupported(funcType);
    }

    public String callFunction(Activity activity, int funcType) {
        return adapter().callFunction(activity, funcType);
    }

    public void callFunctionWithParamsCallBack(Activity activity, int funcType, BaseCallBack callBack, Object... params) {
        adapter().callFunctionWithParamsCallBack(activity, funcType, callBack, params);
    }

    public void callPlugin(Activity activity, int pluginType, Object... params) {
        Log.d("QuickSDK", "callPlugin " + pluginType + " " + Arrays.toString(params) + ": no plugin");
    }
}
