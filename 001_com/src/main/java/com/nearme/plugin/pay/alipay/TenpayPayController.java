package com.nearme.plugin.pay.alipay;

import com.nearme.plugin.pay.activity.BasicActivity;

/**
 * The "tenpay" channel: the server makes the order, and the result page follows it.
 */
public class TenpayPayController extends DelayedPayHandler {

    /**
     * Keeps the base openPayPage: its channel is not "alipay", so the result page opens.
     */
    public TenpayPayController(BasicActivity activity) {
        super(activity);
    }
}
