package com.nearme.plugin.pay.alipay;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.nearme.plugin.pay.activity.BasicActivity;
import com.nearme.plugin.pay.activity.sms.DoubleSimSameOperatorActivity;
import com.nearme.plugin.pay.activity.sms.SingleSimInvalidActivity;
import com.nearme.plugin.pay.model.Channel;
import com.nearme.plugin.utils.sim.OppoDoubleSimHelper;

/**
 * Operator SMS pay: opens the two-SIM screen when both slots hold a SIM, else the one-SIM screen.
 * The SIM the server chose ("0" or "1", from the channel's ext) goes along as "sim".
 */
public class SmsPayController extends ChannelHandler {

    private final String sim;

    public SmsPayController(BasicActivity activity, String sim) {
        super(activity);
        this.sim = sim;
    }

    @Override
    public void startPay(Channel channel, Bundle extras) {
        // Two SIMs means a subscriber id in both slot 0 and slot 1; an empty id in either slot
        // picks the one-SIM screen.
        boolean twoSims = !TextUtils.isEmpty(OppoDoubleSimHelper.getSubscriberId(activity, 0))
                && !TextUtils.isEmpty(OppoDoubleSimHelper.getSubscriberId(activity, 1));
        Class<? extends BasicActivity> target = twoSims ? DoubleSimSameOperatorActivity.class
                : SingleSimInvalidActivity.class;
        Intent intent = payScreenIntent(target, extras);
        // Added after the extras, so the server's choice wins over any "sim" they carry.
        intent.putExtra("sim", sim);
        activity.startActivityForRequest(target, intent);
    }
}
