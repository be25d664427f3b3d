/*
 * Stand-in for the QuickSDK framework (com.quicksdk.*, not served by any registry): what a channel's
 * PayAdapter does for the framework.
 */
package com.quicksdk.apiadapter;

import android.app.Activity;

import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;

public interface IPayAdapter {

    void charge(Activity activity, OrderInfo orderInfo, GameRoleInfo gameRoleInfo);

    String getPayParams();

    void pay(Activity activity, String orderId, String channelOrderId, OrderInfo orderInfo, GameRoleInfo gameRoleInfo);
}
