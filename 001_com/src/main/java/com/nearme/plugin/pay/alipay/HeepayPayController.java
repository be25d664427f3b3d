package com.nearme.plugin.pay.alipay;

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
        // The channel argument is not used; the card screen gets the request extras and the
        // calling screen's name.
        activity.startActivityForRequest(GameCardActivityNew.class,
                payScreenIntent(GameCardActivityNew.class, extras));
    }
}
