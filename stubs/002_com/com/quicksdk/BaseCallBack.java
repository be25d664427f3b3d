/*
 * Stand-in for the QuickSDK framework (com.quicksdk.*, not served by any registry): the callback of
 * an extended function.
 */
package com.quicksdk;

public interface BaseCallBack {

    void onSuccess(Object... args);

    void onFailed(Object... args);
}
