package com.nearme.plugin.pay.protocolinterface;

import android.os.Handler;

import com.nearme.plugin.utils.basic.BasicActivityAbstract;

/** The protocol class that AbstractServerProxy loads by name implements this. */
public interface IOperatingActivityProtocal {

    /**
     * Only productInfo reaches the request body, as ext.
     */
    void requestActivityInfo(BasicActivityAbstract activity, Handler handler, int protocolIndex, String requestUrl,
                             String paySdkVersion, String username, String productInfo, boolean needProductID);
}
