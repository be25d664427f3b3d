/*
 * Completes a payment with a new card. The caller's builder already holds the card and order
 * fields; it gets the header and the sign of the activity's pay request, then goes to /newuserpay,
 * and NewUserPayPbEntity.Result is the answer.
 */
package com.nearme.plugin.pay.protocol.entity;

import android.os.Handler;

import com.nearme.plugin.NewUserPayPbEntity;
import com.nearme.plugin.pay.protocolinterface.INewUserBankPayProtocol;
import com.nearme.plugin.utils.basic.BasicActivityAbstract;

/** Pays with a card not bound yet; the caller fills in the card and the order. */
public class NewUserBankPayProtocol extends BaseProtocol implements INewUserBankPayProtocol {

    @Override
    public void newUserBankPay(BasicActivityAbstract activity, Handler handler, int protocolIndex, String packageName,
                               NewUserPayPbEntity.Request.Builder builder) {
        builder.setHeader(header(activity, packageName, ""));
        // The sign is taken from the pay request found through the activity, because the caller
        // passes no pay request here.
        builder.setSign(nz(payRequestOf(activity, null).mSign));
        post(activity, handler, protocolIndex, "/newuserpay", builder.build(), NewUserPayPbEntity.Result.PARSER);
    }
}
