/*
 * Declares the direct pay and expand pay requests that ExpandPayProtocol sends.
 */
package com.nearme.plugin.pay.protocolinterface;

import android.content.Context;
import android.os.Handler;

import com.nearme.plugin.utils.basic.BasicActivityAbstract;

/** The protocol class that AbstractServerProxy loads by name implements this. */
public interface IExpandPayProtocol {

    /**
     * ExpandPayProtocol reads this string as ext for the expand-pay body, whatever the parameter
     * name says.
     */
    void requestDirectPay(BasicActivityAbstract activity, Handler handler, int protocolIndex, String paySdkVersion,
                          Context context);

    void requestExpandPay(BasicActivityAbstract activity, Handler handler, int protocolIndex, String paySdkVersion);
}
