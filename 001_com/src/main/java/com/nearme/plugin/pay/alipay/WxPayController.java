package com.nearme.plugin.pay.alipay;

import com.nearme.plugin.pay.activity.BasicActivity;

/**
 * The "wxpay" channel: WeChat pay, whose order the server also makes for ipaynow.
 */
public class WxPayController extends NowpayPayController {

    /**
     * Pays exactly as NowpayPayController, marking the request as paying.
     */
    public WxPayController(BasicActivity activity) {
        super(activity);
    }
}
