/*
 * Stand-in for the game center SDK (com.nearme.game.sdk.*, not served by any registry): the answer to a
 * payment.
 */
package com.nearme.game.sdk.callback;

import com.nearme.game.sdk.common.model.biz.PayInfo;

public interface SinglePayCallback extends ApiCallback {

    void onCallCarrierPay(PayInfo info, boolean success);
}
