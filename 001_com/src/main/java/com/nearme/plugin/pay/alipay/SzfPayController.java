package com.nearme.plugin.pay.alipay;

import android.os.Bundle;

import com.nearme.plugin.pay.activity.BasicActivity;
import com.nearme.plugin.pay.activity.MobileRechargeCardActivity;
import com.nearme.plugin.pay.model.Channel;

/**
 * Phone recharge cards ("szfpay"): opens the card screen, which sends the card to the server.
 */
public class SzfPayController extends ChannelHandler {

    public SzfPayController(BasicActivity activity) {
        super(activity);
    }

    @Override
    public void startPay(Channel channel, Bundle extras) {
        // The channel argument is not used; the card screen gets the request extras and the
        // calling screen's name.
        activity.startActivityForRequest(MobileRechargeCardActivity.class,
                payScreenIntent(MobileRechargeCardActivity.class, extras));
    }
}
