package com.alipay.sdk.app;

import android.app.Activity;

/**
 * Stand-in for the Alipay SDK's pay call (outside code). pay(orderInfo, showLoading) blocks like
 * the SDK and returns its result string "resultStatus={..};memo={..};result={..}". It answers
 * "cancelled by the user" (6001) unless a test has set the next result with setNextResult.
 */
public class PayTask {

    private static final String CANCELLED = "resultStatus={6001};memo={用户中途取消};result={}";

    private static String nextResult = CANCELLED;

    public PayTask(Activity activity) {
    }

    /** For tests: the result string of the next payment. */
    public static synchronized void setNextResult(String result) {
        nextResult = result;
    }

    /**
     * Ignores orderInfo and showLoading; Alipay's real PayTask opens its payment flow.
     */
    public String pay(String orderInfo, boolean showLoading) {
        synchronized (PayTask.class) {
            String result = nextResult;
            nextResult = CANCELLED;
            return result;
        }
    }
}
