package com.nearme.atlas.alipay;

/**
 * Lets go of the Alipay order of a pay request once that request has been answered.
 */
public class AlipayManager {

    private static final AlipayManager INSTANCE = new AlipayManager();

    public static AlipayManager getInstance() {
        return INSTANCE;
    }

    /**
     * Clears the context only while it still holds this request's id, so a newer order's context
     * stays untouched.
     */
    public void release(int requestId) {
        AlipayOrderContext context = AlipayOrderContext.getInstance();
        if (String.valueOf(requestId).equals(context.getRequestId())) {
            context.setRequestId(null);
            context.setSignPay(false);
        }
    }
}
