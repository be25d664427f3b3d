package com.nearme.plugin.pay.alipay;

import android.content.Intent;
import android.os.Bundle;

import com.nearme.plugin.pay.activity.BasicActivity;
import com.nearme.plugin.pay.activity.GameCardActivityNew;
import com.nearme.plugin.pay.model.Channel;

/** The heepay channel: game cards (kebi, Junwang), paid on the game card screen. */
public class HeepayPayController extends ChannelHandler {

    public HeepayPayController(BasicActivity activity) {
        super(activity);
    }

    @Override
    public void startPay(Channel channel, Bundle extras) {
        Intent intent = new Intent(activity, GameCardActivityNew.class);
        if (extras != null) {
            intent.putExtras(extras);
        }
        intent.putExtra("extras_pay_request_from", activity.getClass().getSimpleName());
        activity.startActivityForRequest(GameCardActivityNew.class, intent);
    }
}
