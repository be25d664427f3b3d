/*
 * Gathers in one interface every request method the pay screens call. Each method matches, by
 * signature, a method of one of the protocol classes in this package, plus a shorter
 * requestQueryResult overload. The protocol classes shown build one protobuf request per method
 * and post it. The parsed answer comes back through the handler under the caller's protocolIndex,
 * so a screen with several calls in flight tells them apart by that index. Parameter names here go
 * by position only; the comments below give the meanings the protocol classes use.
 */
package com.nearme.plugin.pay.protocolinterface;

import android.content.Context;
import android.os.Handler;

import com.nearme.plugin.BindCardInfoPbEntity;
import com.nearme.plugin.ExpendPayPbEntity;
import com.nearme.plugin.NewUserPayPbEntity;
import com.nearme.plugin.OldUserPayPbEntity;
import com.nearme.plugin.utils.basic.BasicActivityAbstract;
import com.nearme.plugin.utils.model.PayRequest;

/**
 * Every request the pay screens send to the pay server; each answer comes to the handler as
 * protocolIndex, arg1 0 and the result entity in obj, or arg1 the error code.
 */
public interface IServerProtocol {

    /**
     * VerifySmsProtocol's method of this shape reads the three strings as package name, ext and
     * pay request id.
     */
    void doGetCode(BasicActivityAbstract activity, Handler handler, int protocolIndex, String requestUrl,
                   String paySDKVersion, String configVersion);

    /**
     * Same as doGetCode plus the code the user typed; call it after doGetCode for the same pay
     * request id.
     */
    void doVerify(BasicActivityAbstract activity, Handler handler, int protocolIndex, String requestUrl,
                  String paySDKVersion, String configVersion, String code);

    /**
     * TicketProtocol reads the string as the token. On result code 0000, its onResult stores the
     * returned TP and SP in the activity's user info and calls resetRv.
     */
    void doTicket(BasicActivityAbstract activity, Handler handler, int protocolIndex, String paySdkVersion);

    /**
     * NewUserBankPayProtocol sets the header and sign on the given builder, so the caller fills
     * only the card and order fields.
     */
    void newUserBankPay(BasicActivityAbstract activity, Handler handler, int protocolIndex,
                        String getServerReserveNum, NewUserPayPbEntity.Request.Builder bankCardPayEntityBuilder);

    /**
     * OldUserBankPayProtocol reads the first string as the header's ext.
     */
    void oldUserPay(BasicActivityAbstract activity, Handler handler, int protocolIndex, String requestUrl,
                    PayRequest payRequest, OldUserPayPbEntity.Request.Builder oldUserPayEntityBuilder);

    void requestActivityInfo(BasicActivityAbstract activity, Handler handler, int protocolIndex, String requestUrl,
                             String paySdkVersion, String username, String productInfo, boolean needProductID);

    void requestBalance(BasicActivityAbstract activity, Handler handler, int protocolIndex,
                        String getServerReserveNum, String userName, String resultName);

    void requestBalanceDirect(BasicActivityAbstract activity, Handler handler, int protocolIndex,
                              String getServerReserveNum, String userName, String orderAmount, Context context);

    /**
     * BindCardListProtocol reads the string as the package name and adds the header to the
     * builder.
     */
    void requestBindList(BasicActivityAbstract activity, Handler handler, int protocolIndex,
                         String getServerReserveNum, BindCardInfoPbEntity.Request.Builder builder);

    /**
     * In ExpandPayProtocol, this and requestExpandPay build the same body from the string and
     * differ only in path.
     */
    void requestDirectPay(BasicActivityAbstract activity, Handler handler, int protocolIndex, String paySdkVersion,
                          Context context);

    void requestExpandPay(BasicActivityAbstract activity, Handler handler, int protocolIndex, String paySdkVersion);

    /**
     * Sends the expend body only when the flag is true and paySafeParams is non-null.
     */
    void requestQueryResult(BasicActivityAbstract activity, Handler handler, int protocolIndex, String requestUrl,
                            String payType, String orderId, boolean safePolicyEnable,
                            ExpendPayPbEntity.request paySafeParams);

    /**
     * Same as requestQueryResult with the flag false and no body.
     */
    void requestQueryResultDirect(BasicActivityAbstract activity, Handler handler, int protocolIndex,
                                  String paySdkVersion, String payType, String orderNo, String userName,
                                  Context context);

    /**
     * SimplePayProtocol reads the strings as amount, operation, message and pay request id, and
     * sets the type to alipay itself.
     */
    void requestFastAlipay(BasicActivityAbstract activity, Handler handler, int protocolIndex, String requestUrl,
                           String paySDKVersion, String bankVersion, String productId, PayRequest payRequest);

    /**
     * SimplePayProtocol reads the five strings before the pay request as amount, card number, card
     * password, pay type and mobile; the last string is the SMS code.
     */
    void requestSimplePay(BasicActivityAbstract activity, Handler handler, int protocolIndex, String requestUrl,
                          String paySDKVersion, String configVersion, String payType, String mobile,
                          PayRequest payRequest, String smsPayCode);

    /**
     * For operator pay the seven strings are amount, pay type, IMSI, request model, card number,
     * mobile and code, in that order.
     */
    void requestUpayPay(BasicActivityAbstract activity, Handler handler, int protocolIndex, String requestUrl,
                        String paySDKVersion, String configVersion, String payType, String cardNo,
                        String cardUserNo, String payCode, PayRequest payRequest);

    /**
     * JudgeBankProtocol reads the three strings as package name, card type and card number.
     */
    void requestJudgeBank(BasicActivityAbstract activity, Handler handler, int protocolIndex, String requestUrl,
                          String payType, String cardNo);

    /**
     * NoticeProtocol builds the body from the activity's pay request, with productInfo as its ext.
     */
    void requestNotice(BasicActivityAbstract activity, Handler handler, int protocolIndex, String requestUrl,
                       String useMobileNum, String paySDKVersion, String productInfo, boolean needProductID);

    /**
     * PaymentsProtocol reads the first string as the header's ext and the last as the list
     * version.
     */
    void requestPayments(BasicActivityAbstract activity, Handler handler, int protocolIndex, String requestUrl,
                         PayRequest payRequest, String paySDKVersion);

    /**
     * SmsListProtocol reads the strings as IMSI and ICCID, then, after the pay request, ext.
     */
    void requestSmsList(BasicActivityAbstract activity, Handler handler, int protocolIndex, String requestUrl,
                        String version, PayRequest payRequest, String getSmslistReserveNum);

    /**
     * UnbindProtocol reads the strings as package name and channel.
     */
    void requestUnbind(BasicActivityAbstract activity, Handler handler, int protocolIndex, String requestUrl,
                       String strBindCardJson);

    /**
     * Shorter form that takes no safe-policy flag and no expend body.
     */
    void requestQueryResult(BasicActivityAbstract activity, Handler handler, int protocolIndex, String requestUrl,
                            String payType, String orderId);
}
