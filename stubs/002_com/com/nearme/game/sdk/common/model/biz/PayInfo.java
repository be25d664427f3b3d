/*
 * Stand-in for the game center SDK (com.nearme.game.sdk.*, not served by any registry): one payment: order
 * id, attach, amount in cents, product, and the server callback URL.
 */
package com.nearme.game.sdk.common.model.biz;

public class PayInfo {

    private final String order;
    private final String attach;
    private final int amount;
    private String productName;
    private String productDesc;
    private boolean useCachedChannel;
    private String callbackUrl;

    public PayInfo(String order, String attach, int amount) {
        this.order = order;
        this.attach = attach;
        this.amount = amount;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public void setUseCachedChannel(boolean useCachedChannel) {
        this.useCachedChannel = useCachedChannel;
    }

    public void setCallbackUrl(String callbackUrl) {
        this.callbackUrl = callbackUrl;
    }

    @Override
    public String toString() {
        return "PayInfo{order=" + order + ", attach=" + attach + ", amount=" + amount + ", productName=" + productName
                + ", productDesc=" + productDesc + ", useCachedChannel=" + useCachedChannel + ", callbackUrl=" + callbackUrl + "}";
    }
}
