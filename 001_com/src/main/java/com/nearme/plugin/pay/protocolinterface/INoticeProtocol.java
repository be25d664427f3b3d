package com.nearme.plugin.pay.protocolinterface;

import android.os.Handler;

import com.nearme.plugin.utils.basic.BasicActivityAbstract;

/** The protocol class that AbstractServerProxy loads by name implements this. */
public interface INoticeProtocol {

    /**
     * Only productInfo reaches the request body, as ext.
     */
    void requestNotice(BasicActivityAbstract activity, Handler handler, int protocolIndex, String requestUrl,
                       String useMobileNum, String paySDKVersion, String productInfo, boolean needProductID);
}
