/*
 * Sends one of two pay requests that share a body. expendRequest builds that body from the
 * activity's pay request and the ext string, and the two calls differ only in the path, /directpay
 * or /expendpay. Both answers parse as ExpendPayPbEntity.Result.
 */
package com.nearme.plugin.pay.protocol.entity;

import android.content.Context;
import android.os.Handler;

import com.nearme.plugin.ExpendPayPbEntity;
import com.nearme.plugin.pay.protocolinterface.IExpandPayProtocol;
import com.nearme.plugin.utils.basic.BasicActivityAbstract;

/** Pays the order from the balance and vouchers (expand pay), or the RMB order directly. */
public class ExpandPayProtocol extends BaseProtocol implements IExpandPayProtocol {

    @Override
    public void requestDirectPay(BasicActivityAbstract activity, Handler handler, int protocolIndex, String ext,
                                 Context context) {
        // payRequestOf gets null rather than a caller's request, so the body is built from the pay
        // request it finds through the activity.
        ExpendPayPbEntity.request request = expendRequest(activity, payRequestOf(activity, null), ext);
        post(activity, handler, protocolIndex, "/directpay", request, ExpendPayPbEntity.Result.PARSER);
    }

    @Override
    public void requestExpandPay(BasicActivityAbstract activity, Handler handler, int protocolIndex, String ext) {
        // This builds the same body as requestDirectPay, so a change to expendRequest changes both
        // calls.
        ExpendPayPbEntity.request request = expendRequest(activity, payRequestOf(activity, null), ext);
        post(activity, handler, protocolIndex, "/expendpay", request, ExpendPayPbEntity.Result.PARSER);
    }
}
