/*
 * Builds orders for third-party channels. The private order method fills the fields every such
 * call shares: header, type, amount, base pay, original amount, sign and the optional expend
 * request. Each public method then adds its own fields to that same builder and posts it. Fast
 * Alipay posts to /fastalipay, while card pay and operator SMS pay both post to /simplepay and
 * differ only in the fields they add.
 */
package com.nearme.plugin.pay.protocol.entity;

import android.os.Handler;

import com.nearme.plugin.SimplePayPbEntity;
import com.nearme.plugin.pay.protocolinterface.ISimplePayProtocol;
import com.nearme.plugin.utils.basic.BasicActivityAbstract;
import com.nearme.plugin.utils.model.PayRequest;

/**
 * Submits an order to a third-party channel (game and phone cards, SMS pay, Alipay): the answer
 * holds its pay request id and what the channel needs in the message.
 */
public class SimplePayProtocol extends BaseProtocol implements ISimplePayProtocol {

    /**
     * Expects a pay request already resolved by payRequestOf, since its fields are read at once.
     * Returns the builder unbuilt so callers can still add fields.
     */
    private SimplePayPbEntity.Request.Builder order(BasicActivityAbstract activity, PayRequest payRequest,
                                                    String type, String amount) {
        SimplePayPbEntity.Request.Builder builder = SimplePayPbEntity.Request.newBuilder()
                .setHeader(header(activity, payRequest.mPackageName, ""))
                .setType(nz(type))
                .setAmount(nz(amount))
                .setBasepay(basePay(payRequest))
                .setOriAmount(String.valueOf(payRequest.mOriginalAmount))
                .setSign(nz(payRequest.mSign));
        // When the order uses balance or vouchers, the expend body for the same pay request goes
        // with it and the flag says so. For example, isExpend() true gives "1" plus the body;
        // false gives "0" and no body.
        if (payRequest.isExpend()) {
            builder.setIsNeedExpend("1").setExpendRequest(expendRequest(activity, payRequest, ""));
        } else {
            builder.setIsNeedExpend("0");
        }
        return builder;
    }

    /** Alipay fast pay: the operation goes as the request model, the message as ext. */
    @Override
    public void requestFastAlipay(BasicActivityAbstract activity, Handler handler, int protocolIndex, String amount,
                                  String operation, String message, String payRequestId, PayRequest payRequest) {
        PayRequest request = payRequestOf(activity, payRequest);
        // The type is fixed to alipay here rather than taken from the caller. The operation string
        // goes as requestModel and the message as ext.
        SimplePayPbEntity.Request.Builder builder = order(activity, request, "alipay", amount)
                .setRequestModel(nz(operation))
                .setExt(nz(message))
                .setPayrequestid(nz(payRequestId));
        // The answer parses as SimplePayPbEntity.Result, as in the other two calls; only the path
        // differs.
        post(activity, handler, protocolIndex, "/fastalipay", builder.build(), SimplePayPbEntity.Result.PARSER);
    }

    @Override
    public void requestSimplePay(BasicActivityAbstract activity, Handler handler, int protocolIndex, String amount,
                                 String cardNo, String cardPwd, String payType, String mobile, PayRequest payRequest,
                                 String code) {
        PayRequest request = payRequestOf(activity, payRequest);
        // Card number, card password, mobile and SMS code are added after order(), next to the
        // shared fields, each passed through nz like those.
        SimplePayPbEntity.Request.Builder builder = order(activity, request, payType, amount)
                .setCardno(nz(cardNo))
                .setCardpwd(nz(cardPwd))
                .setMobile(nz(mobile))
                .setCode(nz(code));
        post(activity, handler, protocolIndex, "/simplepay", builder.build(), SimplePayPbEntity.Result.PARSER);
    }

    /** Operator (upay) SMS pay: ext1 carries the SIM's IMSI. */
    @Override
    public void requestUpayPay(BasicActivityAbstract activity, Handler handler, int protocolIndex, String amount,
                               String payType, String imsi, String requestModel, String cardNo, String mobile,
                               String code, PayRequest payRequest) {
        PayRequest request = payRequestOf(activity, payRequest);
        // The IMSI goes in ext1 and requestModel is set as given. Unlike requestSimplePay, no card
        // password is set on this path.
        SimplePayPbEntity.Request.Builder builder = order(activity, request, payType, amount)
                .setExt1(nz(imsi))
                .setRequestModel(nz(requestModel))
                .setCardno(nz(cardNo))
                .setMobile(nz(mobile))
                .setCode(nz(code));
        // Uses the same path and result type as requestSimplePay; the two differ only in which
        // fields the builder carries.
        post(activity, handler, protocolIndex, "/simplepay", builder.build(), SimplePayPbEntity.Result.PARSER);
    }
}
