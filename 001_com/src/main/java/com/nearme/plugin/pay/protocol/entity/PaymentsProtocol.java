/*
 * Requests the channel list of an order. A PaymentsPbEntity.Request carries a header with ext, the
 * list version the client holds and the order amount, and the answer parses as
 * PaymentsPbEntity.Result.
 */
package com.nearme.plugin.pay.protocol.entity;

import android.os.Handler;

import com.nearme.plugin.PaymentsPbEntity;
import com.nearme.plugin.pay.protocolinterface.IPaymentsProtocol;
import com.nearme.plugin.utils.basic.BasicActivityAbstract;
import com.nearme.plugin.utils.model.PayRequest;

/** Asks for the pay channels of the order and the version of that list. */
public class PaymentsProtocol extends BaseProtocol implements IPaymentsProtocol {

    @Override
    public void requestPayments(BasicActivityAbstract activity, Handler handler, int protocolIndex, String ext,
                                PayRequest payRequest, String version) {
        PayRequest request = payRequestOf(activity, payRequest);
        // The amount is sent as the text String.valueOf makes from mAmount, so its form follows
        // mAmount's type.
        PaymentsPbEntity.Request entity = PaymentsPbEntity.Request.newBuilder()
                .setHeader(header(activity, request.mPackageName, ext))
                .setVersion(nz(version))
                .setAmount(String.valueOf(request.mAmount))
                .build();
        post(activity, handler, protocolIndex, "/payments", entity, PaymentsPbEntity.Result.PARSER);
    }
}
