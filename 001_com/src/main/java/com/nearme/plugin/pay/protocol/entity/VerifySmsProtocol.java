/*
 * Runs the two SMS steps of a bank payment with one message type. doGetCode posts the pay request
 * id to /sms/code to ask for a code. doVerify then posts the same id, with the code the user
 * typed, to /sms/verify. Both answers parse as SmsPbEntity.Result.
 */
package com.nearme.plugin.pay.protocol.entity;

import android.os.Handler;

import com.nearme.plugin.SmsPbEntity;
import com.nearme.plugin.pay.protocolinterface.IVerifySmsProtocol;
import com.nearme.plugin.utils.basic.BasicActivityAbstract;

/** Asks for the SMS code of a bank pay, and sends the code back to complete it. */
public class VerifySmsProtocol extends BaseProtocol implements IVerifySmsProtocol {

    @Override
    public void doGetCode(BasicActivityAbstract activity, Handler handler, int protocolIndex, String packageName,
                          String ext, String payRequestId) {
        SmsPbEntity.Request request = SmsPbEntity.Request.newBuilder()
                .setHeader(header(activity, packageName, ext))
                .setPayrequestid(nz(payRequestId))
                .build();
        post(activity, handler, protocolIndex, "/sms/code", request, SmsPbEntity.Result.PARSER);
    }

    /**
     * Call this after doGetCode for the same payRequestId. The code field is the only difference
     * from the first request.
     */
    @Override
    public void doVerify(BasicActivityAbstract activity, Handler handler, int protocolIndex, String packageName,
                         String ext, String payRequestId, String code) {
        SmsPbEntity.Request request = SmsPbEntity.Request.newBuilder()
                .setHeader(header(activity, packageName, ext))
                .setPayrequestid(nz(payRequestId))
                .setCode(nz(code))
                .build();
        post(activity, handler, protocolIndex, "/sms/verify", request, SmsPbEntity.Result.PARSER);
    }
}
