/*
 * Stand-in for the QuickSDK framework (com.quicksdk.*, not served by any registry): a payment goes
 * to the channel's PayAdapter. There is no QuickSDK order server here, so no QuickSDK order id or
 * channel order id is made: both go to the adapter empty.
 */
package com.quicksdk;

import android.app.Activity;

import com.quicksdk.apiadapter.IPayAdapter;
import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;

public class Payment {

    private static final Payment instance = new Payment();

    public static Payment getInstance() {
        return instance;
    }

    public void pay(Activity activity, OrderInfo orderInfo, GameRoleInfo roleInfo) {
        ((IPayAdapter) QuickSDK.adapter("PayAdapter")).pay(activity, "", "", orderInfo, roleInfo);
    }
}
