package com.nearme.atlas.directpay;

import com.nearme.plugin.pay.activity.BasicActivity;

/**
 * The direct-order screen, which pays an order at once with the channel the caller names. This
 * program does not hold it; the Alipay controller only asks whether it runs in one.
 */
public abstract class OnlineDirectOrderActivity extends BasicActivity {
}
