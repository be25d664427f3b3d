package com.nearme.plugin.pay.protocolinterface;

import android.os.Handler;

import com.nearme.plugin.utils.basic.BasicActivityAbstract;

/** The protocol class that AbstractServerProxy loads by name implements this. */
public interface IJudgeBankProtocol {

    /**
     * requestUrl is taken as the package name for the header.
     */
    void requestJudgeBank(BasicActivityAbstract activity, Handler handler, int protocolIndex, String requestUrl,
                          String payType, String cardNo);
}
