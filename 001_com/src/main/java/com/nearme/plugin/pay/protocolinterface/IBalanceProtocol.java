/*
 * Declares the balance query in two forms: one taking a result name, and a direct one taking the
 * order amount and a Context.
 */
package com.nearme.plugin.pay.protocolinterface;

import android.content.Context;
import android.os.Handler;

import com.nearme.plugin.utils.basic.BasicActivityAbstract;

/** The protocol class that AbstractServerProxy loads by name implements this. */
public interface IBalanceProtocol {

    void requestBalance(BasicActivityAbstract activity, Handler handler, int protocolIndex,
                        String getServerReserveNum, String userName, String resultName);

    /**
     * The first three string-free arguments and the two leading strings match requestBalance; the
     * order amount and Context are what the direct form adds.
     */
    void requestBalanceDirect(BasicActivityAbstract activity, Handler handler, int protocolIndex,
                              String getServerReserveNum, String userName, String orderAmount, Context context);
}
