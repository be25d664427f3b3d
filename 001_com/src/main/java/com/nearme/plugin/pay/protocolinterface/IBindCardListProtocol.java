package com.nearme.plugin.pay.protocolinterface;

import android.os.Handler;

import com.nearme.plugin.BindCardInfoPbEntity;
import com.nearme.plugin.utils.basic.BasicActivityAbstract;

/** The protocol class that AbstractServerProxy loads by name implements this. */
public interface IBindCardListProtocol {

    /**
     * getServerReserveNum is the package name for the header, which is set into the given builder.
     */
    void requestBindList(BasicActivityAbstract activity, Handler handler, int protocolIndex,
                         String getServerReserveNum, BindCardInfoPbEntity.Request.Builder builder);
}
