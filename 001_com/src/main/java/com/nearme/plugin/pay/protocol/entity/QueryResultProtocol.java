/*
 * Polls the server for the outcome of an order. A QueryResultPbEntity.Request carries the header,
 * the pay request id, the partner order of the activity's pay request and the protocol version.
 * The expend body is added only when the safe policy asks for it. The direct variant goes through
 * the same method with the expend part off.
 */
package com.nearme.plugin.pay.protocol.entity;

import android.content.Context;
import android.os.Handler;

import com.nearme.plugin.ExpendPayPbEntity;
import com.nearme.plugin.QueryResultPbEntity;
import com.nearme.plugin.pay.protocolinterface.IQueryResultProtocol;
import com.nearme.plugin.utils.basic.BasicActivityAbstract;
import com.nearme.plugin.utils.model.PayRequest;

/**
 * Asks whether the order of a pay request id is paid. With the safe policy on, the balance and
 * voucher part of the order goes with it.
 */
public class QueryResultProtocol extends BaseProtocol implements IQueryResultProtocol {

    @Override
    public void requestQueryResult(BasicActivityAbstract activity, Handler handler, int protocolIndex,
                                   String packageName, String ext, String payRequestId, boolean safePolicyEnable,
                                   ExpendPayPbEntity.request paySafeParams) {
        // Only the partner order is read from this pay request; the pay request id comes from the
        // caller.
        PayRequest payRequest = payRequestOf(activity, null);
        QueryResultPbEntity.Request.Builder builder = QueryResultPbEntity.Request.newBuilder()
                .setHeader(header(activity, packageName, ext))
                .setPayrequestid(nz(payRequestId))
                .setPartnerorder(nz(payRequest.mPartnerOrder))
                .setVersion(PROTOCOL_VERSION);
        // Both conditions are needed. safePolicyEnable true with paySafeParams null still sends
        // "0" and no expend request; true with a body sends "1" and that body.
        if (safePolicyEnable && paySafeParams != null) {
            builder.setIsNeedExpend("1").setExpendRequest(paySafeParams);
        } else {
            builder.setIsNeedExpend("0");
        }
        post(activity, handler, protocolIndex, "/queryresult", builder.build(), QueryResultPbEntity.Result.PARSER);
    }

    @Override
    public void requestQueryResultDirect(BasicActivityAbstract activity, Handler handler, int protocolIndex,
                                         String packageName, String ext, String payRequestId, String userName,
                                         Context context) {
        // Passing false and null means the branch above sends isNeedExpend "0". This gives the
        // same request as requestQueryResult with the safe policy off.
        requestQueryResult(activity, handler, protocolIndex, packageName, ext, payRequestId, false, null);
    }
}
