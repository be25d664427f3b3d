/*
 * Declares the bound-card pay request that OldUserBankPayProtocol sends.
 */
package com.nearme.plugin.pay.protocolinterface;

import android.os.Handler;

import com.nearme.plugin.OldUserPayPbEntity;
import com.nearme.plugin.utils.basic.BasicActivityAbstract;
import com.nearme.plugin.utils.model.PayRequest;

/** The protocol class that AbstractServerProxy loads by name implements this. */
public interface IOldUserBankPayProtocol {

    /**
     * OldUserBankPayProtocol reads the string as the header's ext and changes the builder passed
     * in before posting it.
     */
    void oldUserPay(BasicActivityAbstract activity, Handler handler, int protocolIndex, String requestUrl,
                    PayRequest payRequest, OldUserPayPbEntity.Request.Builder oldUserPayEntityBuilder);
}
