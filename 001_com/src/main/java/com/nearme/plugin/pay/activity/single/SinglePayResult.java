package com.nearme.plugin.pay.activity.single;

import com.nearme.plugin.pay.activity.BasicActivity;

/**
 * The end of a single (offline) payment: no result page, the caller gets the answer at once.
 */
public class SinglePayResult {

    /** The code the caller gets for a failed payment. */
    static final int CODE_FAILED = 1100;

    private final BasicActivity activity;

    private SinglePayResult(BasicActivity activity) {
        this.activity = activity;
    }

    /**
     * A new object on every call, not one shared instance.
     */
    public static SinglePayResult getInstance(BasicActivity activity) {
        return new SinglePayResult(activity);
    }

    public void onSuccess() {
        activity.reportPaySuccess();
    }

    public void onFailed(String msg) {
        // The message goes to the caller unchanged with code 1100.
        activity.sendPayResponse(CODE_FAILED, msg);
    }
}
