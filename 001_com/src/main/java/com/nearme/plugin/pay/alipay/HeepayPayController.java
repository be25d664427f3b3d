package com.nearme.plugin.pay.alipay;

import com.nearme.plugin.pay.activity.BasicActivity;

/**
 * The "heepay" channel: the server makes the order, and the result page follows it.
 */
public class HeepayPayController extends DelayedPayHandler {

    public HeepayPayController(BasicActivity activity) {
        super(activity);
    }
}
