package com.nearme.plugin.pay.protocolinterface;

import android.os.Handler;

import com.nearme.plugin.utils.basic.BasicActivityAbstract;
import com.nearme.plugin.utils.model.PayRequest;

/** The protocol class that AbstractServerProxy loads by name implements this. */
public interface ISmsListProtocol {

    /**
     * Here version is one string, and a call with swapped string arguments still compiles.
     */
    void requestSmsList(BasicActivityAbstract activity, Handler handler, int protocolIndex, String requestUrl,
                        String version, PayRequest payRequest, String getSmslistReserveNum);
}
