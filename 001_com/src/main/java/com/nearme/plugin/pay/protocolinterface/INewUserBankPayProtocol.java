package com.nearme.plugin.pay.protocolinterface;

import android.os.Handler;

import com.nearme.plugin.NewUserPayPbEntity;
import com.nearme.plugin.utils.basic.BasicActivityAbstract;

/** The protocol class that AbstractServerProxy loads by name implements this. */
public interface INewUserBankPayProtocol {

    /**
     * getServerReserveNum is the package name; the builder gets the header and sign set into it.
     */
    void newUserBankPay(BasicActivityAbstract activity, Handler handler, int protocolIndex,
                        String getServerReserveNum, NewUserPayPbEntity.Request.Builder bankCardPayEntityBuilder);
}
