/*
 * Handles the positive button of the fast-pay sign dialog: with Alipay installed it starts signing
 * through FastPaySigner with the controller as callback, otherwise it shows a toast and falls back
 * to delayed pay; either way the click is logged as a stat event.
 */
package com.nearme.plugin.pay.alipay;

import android.view.View;

import com.nearme.atlas.alipay.FastAlipayHelper;
import com.nearme.atlas.alipay.FastPaySigner;
import com.nearme.plugin.pay.util.ToastUtil;
import com.nearme.plugin.utils.helper.StatHelper;

class SignClickListener implements View.OnClickListener {
    final AlipayPayController controller;

    SignClickListener(AlipayPayController alipayPayController) {
        this.controller = alipayPayController;
    }

    @Override
    public void onClick(View view) {

        if (FastAlipayHelper.isAlipayInstalled(controller.activity)) {
            FastPaySigner.getInstance(controller.activity).sign(controller.activity, 1, controller.activity.getPayRequest(), controller);
        } else {
            ToastUtil.show(controller.activity, "");
            controller.delayedPay();
        }

        StatHelper.onEventIntTime("fast_alipay_sign_click_ok", "alipay",
                true, controller.activity.getPayHelper()
                        .getStatTime(), controller.activity.getPayRequest());
    }
}
