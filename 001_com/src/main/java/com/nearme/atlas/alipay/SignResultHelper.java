package com.nearme.atlas.alipay;

import com.nearme.plugin.pay.activity.BasicActivity;

/**
 * Ends the wait shown while the fast-pay agreement was being signed.
 */
public class SignResultHelper {

    /**
     * A null activity is ignored, so callers need not check it.
     */
    public static void onSignFinished(BasicActivity activity) {
        if (activity != null) {
            activity.dismissDialog();
        }
    }
}
