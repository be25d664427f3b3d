package com.nearme.plugin.pay.activity.helper;

import com.nearme.plugin.pay.activity.BasicActivity;
import com.nearme.plugin.utils.model.PayRequest;

/**
 * The pay flow of a new request: its user is the token's holder, and the token is checked with
 * the pay server while the next screen opens.
 */
public class PayFlow {
    private final BasicActivity activity;
    private final PayRequest payRequest;

    private PayFlow(BasicActivity activity, PayRequest payRequest) {
        this.activity = activity;
        this.payRequest = payRequest;
    }

    public static PayFlow create(BasicActivity activity, PayRequest payRequest) {
        return new PayFlow(activity, payRequest);
    }

    public void start() {
        TicketFetcher.with(activity, payRequest).fetch(null);
    }
}
