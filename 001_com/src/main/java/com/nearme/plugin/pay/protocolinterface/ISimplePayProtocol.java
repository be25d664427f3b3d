/*
 * Each method hands one pay request to the loaded protocol class. It passes the calling screen, a
 * Handler, a protocolIndex, the request URL and version strings, then the fields that pay needs.
 * Every method is void, so a result can reach the caller only through the Handler or the activity
 * it was given.
 */
package com.nearme.plugin.pay.protocolinterface;

import android.os.Handler;

import com.nearme.plugin.utils.basic.BasicActivityAbstract;
import com.nearme.plugin.utils.model.PayRequest;

/** The protocol class that AbstractServerProxy loads by name implements this. */
public interface ISimplePayProtocol {

    void requestFastAlipay(BasicActivityAbstract activity, Handler handler, int protocolIndex, String requestUrl,
                           String paySDKVersion, String bankVersion, String productId, PayRequest payRequest);

    void requestSimplePay(BasicActivityAbstract activity, Handler handler, int protocolIndex, String requestUrl,
                          String paySDKVersion, String configVersion, String payType, String mobile,
                          PayRequest payRequest, String smsPayCode);

    void requestUpayPay(BasicActivityAbstract activity, Handler handler, int protocolIndex, String requestUrl,
                        String paySDKVersion, String configVersion, String payType, String cardNo,
                        String cardUserNo, String payCode, PayRequest payRequest);
}
