/*
 * Requests the SMS pay amounts for a SIM. The IMSI and ICCID, the order amount and a header with
 * ext go in an SmsListPbEntity.Request posted to /smslist, and SmsListPbEntity.Result is parsed
 * from the answer.
 */
package com.nearme.plugin.pay.protocol.entity;

import android.os.Handler;

import com.nearme.plugin.SmsListPbEntity;
import com.nearme.plugin.pay.protocolinterface.ISmsListProtocol;
import com.nearme.plugin.utils.basic.BasicActivityAbstract;
import com.nearme.plugin.utils.model.PayRequest;

/** Asks for the SMS pay amounts of a SIM; the answer's message holds them as JSON by IMSI. */
public class SmsListProtocol extends BaseProtocol implements ISmsListProtocol {

    @Override
    public void requestSmsList(BasicActivityAbstract activity, Handler handler, int protocolIndex, String imsi,
                               String iccid, PayRequest payRequest, String ext) {
        // The caller's pay request passes through payRequestOf. Its package name fills the header,
        // and its amount, turned to text by String.valueOf, fills the amount field.
        PayRequest request = payRequestOf(activity, payRequest);
        SmsListPbEntity.Request entity = SmsListPbEntity.Request.newBuilder()
                .setHeader(header(activity, request.mPackageName, ext))
                .setImsi(nz(imsi))
                .setIccid(nz(iccid))
                .setAmount(String.valueOf(request.mAmount))
                .build();
        post(activity, handler, protocolIndex, "/smslist", entity, SmsListPbEntity.Result.PARSER);
    }
}
