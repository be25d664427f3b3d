/*
 * Completes a payment with a bound card. The caller's builder gets a header carrying ext and the
 * base pay fields of the order, then goes to /olduserpay, and OldUserPayPbEntity.Result is the
 * answer.
 */
package com.nearme.plugin.pay.protocol.entity;

import android.os.Handler;

import com.nearme.plugin.OldUserPayPbEntity;
import com.nearme.plugin.pay.protocolinterface.IOldUserBankPayProtocol;
import com.nearme.plugin.utils.basic.BasicActivityAbstract;
import com.nearme.plugin.utils.model.PayRequest;

/** Pays with a bound card (the caller names its channel); ext goes in the header. */
public class OldUserBankPayProtocol extends BaseProtocol implements IOldUserBankPayProtocol {

    @Override
    public void oldUserPay(BasicActivityAbstract activity, Handler handler, int protocolIndex, String ext,
                           PayRequest payRequest, OldUserPayPbEntity.Request.Builder builder) {
        // payRequestOf receives the caller's pay request. The package name for the header and the
        // base pay both come from what it returns.
        PayRequest request = payRequestOf(activity, payRequest);
        builder.setHeader(header(activity, request.mPackageName, ext));
        builder.setBasepay(basePay(request));
        post(activity, handler, protocolIndex, "/olduserpay", builder.build(), OldUserPayPbEntity.Result.PARSER);
    }
}
