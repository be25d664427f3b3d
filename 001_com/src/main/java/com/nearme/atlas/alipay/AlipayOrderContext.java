package com.nearme.atlas.alipay;

/**
 * The Alipay order in progress: its request id, and whether it signs the fast-pay agreement as it
 * pays.
 */
public class AlipayOrderContext {

    private static final AlipayOrderContext INSTANCE = new AlipayOrderContext();

    private String requestId;

    private boolean signPay;

    public static AlipayOrderContext getInstance() {
        return INSTANCE;
    }

    /**
     * Null means no order is in progress; FastAlipayHelper then sends an empty id.
     */
    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    /**
     * Kept as text so it compares with String.valueOf of the int in AlipayManager.release.
     */
    public void setRequestId(int requestId) {
        this.requestId = String.valueOf(requestId);
    }

    public String getRequestId() {
        return requestId;
    }

    public void setSignPay(boolean signPay) {
        this.signPay = signPay;
    }
}
