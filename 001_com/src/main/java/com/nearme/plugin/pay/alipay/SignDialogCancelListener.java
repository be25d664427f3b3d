/*
 * Handles back on the fast Alipay sign dialog by paying through the controller's delayedPay. It
 * then logs a back-click stat event with the activity's stat time and pay request.
 */
package com.nearme.plugin.pay.alipay;

import android.content.DialogInterface;

import com.nearme.plugin.utils.helper.StatHelper;

/**
 * Back on the fast-pay sign dialog: pays the usual way.
 */
class SignDialogCancelListener implements DialogInterface.OnCancelListener {
    /**
     * The controller whose screen and delayed payment this listener drives.
     */
    final AlipayPayController controller;

    SignDialogCancelListener(AlipayPayController alipayPayController) {
        this.controller = alipayPayController;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        controller.delayedPay();
        StatHelper.onEventIntTime("fast_alipay_sign_click_back", "alipay",
                true, controller.activity.getPayHelper()
                        .getStatTime(), controller.activity.getPayRequest());
    }
}
