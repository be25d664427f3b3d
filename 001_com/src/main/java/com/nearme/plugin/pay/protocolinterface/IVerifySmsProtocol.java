/*
 * Two requests with the same arguments: doVerify differs from doGetCode only by the extra code.
 * Both are void, so results come back through the Handler or the activity passed in.
 */
package com.nearme.plugin.pay.protocolinterface;

import android.os.Handler;

import com.nearme.plugin.utils.basic.BasicActivityAbstract;

/** The protocol class that AbstractServerProxy loads by name implements this. */
public interface IVerifySmsProtocol {

    void doGetCode(BasicActivityAbstract activity, Handler handler, int protocolIndex, String requestUrl,
                   String paySDKVersion, String configVersion);

    void doVerify(BasicActivityAbstract activity, Handler handler, int protocolIndex, String requestUrl,
                  String paySDKVersion, String configVersion, String code);
}
