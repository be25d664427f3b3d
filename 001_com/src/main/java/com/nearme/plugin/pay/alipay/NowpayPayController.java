/*
 * Hands the server's WeChat order to NowPayActivity instead of the result page, after adding this
 * request's id to the set that DelayedPayHandler.isPaying reads.
 */
package com.nearme.plugin.pay.alipay;

import android.content.Intent;
import android.os.Bundle;

import com.nearme.plugin.pay.activity.BasicActivity;
import com.nearme.plugin.pay.activity.NowPayActivity;

/**
 * WeChat pay through ipaynow: the server's order goes to NowPayActivity.
 */
public class NowpayPayController extends DelayedPayHandler {

    public NowpayPayController(BasicActivity activity) {
        super(activity);
    }

    @Override
    protected void openPayPage(Bundle bundle) {
        // The mark goes on before the page is started and stays keyed by the activity's requestId
        // until setPaying(id, false) is called.
        setPaying(activity.requestId, true);
        activity.startActivityForRequest(NowPayActivity.class, new Intent(activity, NowPayActivity.class).putExtras(bundle));
    }
}
