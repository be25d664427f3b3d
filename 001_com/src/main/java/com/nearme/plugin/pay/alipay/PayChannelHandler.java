package com.nearme.plugin.pay.alipay;

import android.os.Bundle;

import com.nearme.plugin.pay.model.Channel;

/**
 * What a pay screen asks of the handler of its selected channel.
 */
public interface PayChannelHandler {

    /** Pays through the channel, after the checks every channel shares. */
    void pay(Channel channel, Bundle extras);

    /** Starts this channel's own payment. */
    void startPay(Channel channel, Bundle extras);

    /** Lets go of the screen when it closes. */
    void release();
}
