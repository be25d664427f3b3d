package com.nearme.plugin.pay.protocolinterface;

import android.os.Handler;

import com.nearme.plugin.utils.basic.BasicActivityAbstract;

/** The protocol class that AbstractServerProxy loads by name implements this. */
public interface ITicketProtocol {

    /**
     * Takes no request URL; only the SDK version is passed.
     */
    void doTicket(BasicActivityAbstract activity, Handler handler, int protocolIndex, String paySdkVersion);
}
