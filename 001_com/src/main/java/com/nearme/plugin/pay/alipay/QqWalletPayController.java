/*
 * Hands the server's QQ wallet order to MqqPayActivity instead of the result page, after raising
 * the shared PayStateHolder flag.
 */
package com.nearme.plugin.pay.alipay;

import android.content.Intent;
import android.os.Bundle;

import com.nearme.plugin.pay.activity.BasicActivity;
import com.nearme.plugin.pay.activity.MqqPayActivity;

/**
 * QQ wallet: the server's order goes to MqqPayActivity.
 */
public class QqWalletPayController extends DelayedPayHandler {

    public QqWalletPayController(BasicActivity activity) {
        super(activity);
    }

    @Override
    protected void openPayPage(Bundle bundle) {
        // Raised before the page is started, so code that reads the flag sees a wallet page as
        // open while that page starts.
        PayStateHolder.payActive = true;
        activity.startActivityForRequest(MqqPayActivity.class, new Intent(activity, MqqPayActivity.class).putExtras(bundle));
    }
}
