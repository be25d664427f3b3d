/*
 * Handles "not now" on the fast Alipay sign dialog: stores the refusal through FastAlipayHelper,
 * pays through the controller's delayedPay and logs a cancel-click stat event.
 */
package com.nearme.plugin.pay.alipay;

import android.view.View;

import com.nearme.atlas.alipay.FastAlipayHelper;
import com.nearme.plugin.utils.helper.StatHelper;

/**
 * "Not now" on the fast-pay sign dialog: remembers the refusal and pays the usual way.
 */
class SignRefuseClickListener implements View.OnClickListener {
    final AlipayPayController controller;

    SignRefuseClickListener(AlipayPayController alipayPayController) {
        this.controller = alipayPayController;
    }

    @Override
    public void onClick(View view) {
        // Stored first, so the refusal is kept even if the payment call below throws.
        FastAlipayHelper.setRefuseOpen(true);
        controller.delayedPay();
        // Same event shape as the back handler, under its own event name.
        StatHelper.onEventIntTime("fast_alipay_sign_click_cancel", "alipay",
                true, controller.activity.getPayHelper()
                        .getStatTime(), controller.activity.getPayRequest());
    }
}
