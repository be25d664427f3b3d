/*
 * Posts a balance request, built from the activity's pay request and ext, to the server's
 * "/balance" path. The answer is parsed as ExpendPayPbEntity.Result.
 */
package com.nearme.plugin.pay.protocol.entity;

import android.content.Context;
import android.os.Handler;

import com.nearme.plugin.ExpendPayPbEntity;
import com.nearme.plugin.pay.protocolinterface.IBalanceProtocol;
import com.nearme.plugin.utils.basic.BasicActivityAbstract;

/** Asks for the user's balance; the answer's message holds it. */
public class BalanceProtocol extends BaseProtocol implements IBalanceProtocol {

    @Override
    public void requestBalance(BasicActivityAbstract activity, Handler handler, int protocolIndex, String ext,
                               String userName, String resultName) {
        // With null passed, payRequestOf takes the activity's pay request, or an empty PayRequest
        // when the activity has none.
        ExpendPayPbEntity.request request = expendRequest(activity, payRequestOf(activity, null), ext);
        post(activity, handler, protocolIndex, "/balance", request, ExpendPayPbEntity.Result.PARSER);
    }

    @Override
    public void requestBalanceDirect(BasicActivityAbstract activity, Handler handler, int protocolIndex, String ext,
                                     String userName, String orderAmount, Context context) {
        // Delegates to requestBalance, so both entry points send the same request to the same
        // path.
        requestBalance(activity, handler, protocolIndex, ext, userName, orderAmount);
    }
}
