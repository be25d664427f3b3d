/*
 * Declares the result query with and without the safe-policy body, as QueryResultProtocol
 * implements it.
 */
package com.nearme.plugin.pay.protocolinterface;

import android.content.Context;
import android.os.Handler;

import com.nearme.plugin.ExpendPayPbEntity;
import com.nearme.plugin.utils.basic.BasicActivityAbstract;

/** The protocol class that AbstractServerProxy loads by name implements this. */
public interface IQueryResultProtocol {

    /**
     * QueryResultProtocol reads the strings as package name, ext and pay request id. It sends the
     * body only when safePolicyEnable is true and paySafeParams is non-null.
     */
    void requestQueryResult(BasicActivityAbstract activity, Handler handler, int protocolIndex, String requestUrl,
                            String payType, String orderId, boolean safePolicyEnable,
                            ExpendPayPbEntity.request paySafeParams);

    /**
     * QueryResultProtocol forwards this to requestQueryResult with the safe policy off.
     */
    void requestQueryResultDirect(BasicActivityAbstract activity, Handler handler, int protocolIndex,
                                  String paySdkVersion, String payType, String orderNo, String userName,
                                  Context context);
}
