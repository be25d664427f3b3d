package com.nearme.atlas.alipay;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;

import com.nearme.plugin.pay.request.ProtocolDispatcher;
import com.nearme.plugin.utils.basic.BasicActivityAbstract;
import com.nearme.plugin.utils.model.PayRequest;

/**
 * Alipay fast pay (pay under a signed agreement): what this process knows of the agreement, and
 * the requests about it to the pay server. Every request goes through requestFastAlipay with the
 * amount, the operation ("judge", "query", "pay", "sign_pay", "avoid_sign"), a message
 * and the request id of the Alipay order; the answer comes to the handler as the given what.
 */
public class FastAlipayHelper {

    static final String ALIPAY_PACKAGE = "com.eg.android.AlipayGphone";

    private static boolean signedContract;
    private static boolean refuseOpen;
    private static boolean alipayUsed;
    private static boolean syncedContractState;
    private static boolean clickedMenuAlipay;
    private static int pluginStartTimes;

    public static boolean isAlipayInstalled(Context context) {
        try {
            context.getPackageManager().getPackageInfo(ALIPAY_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static void setSignedContract(boolean signed) {
        signedContract = signed;
    }

    public static boolean hasSignedContract() {
        return signedContract;
    }

    public static void setRefuseOpen(boolean refuse) {
        refuseOpen = refuse;
    }

    public static boolean hasRefuseOpen() {
        return refuseOpen;
    }

    public static void markAlipayUsed() {
        alipayUsed = true;
    }

    public static void markSyncedContractState() {
        syncedContractState = true;
    }

    public static void markClickedMenuAlipay() {
        clickedMenuAlipay = true;
    }

    public static void incrementPluginStartTimes() {
        pluginStartTimes++;
    }

    /**
     * Whether the server's answer code ("0000" = signed) agrees with the signed state kept here.
     * Before the first sync there is nothing to disagree with, so the server's state is taken.
     */
    public static boolean resolveSignState(String errCode) {
        boolean serverSigned = "0000".equals(errCode);
        if (!syncedContractState) {
            signedContract = serverSigned;
            return true;
        }
        return serverSigned == signedContract;
    }

    /** The Alipay row is marked while a signed agreement has not been checked with the server. */
    public static boolean isSyncNeeded(String channelId) {
        return "alipay".equals(channelId) && signedContract && !syncedContractState;
    }

    public static void requestJudge(Context context, BasicActivityAbstract activity, Handler handler, int what,
                                    PayRequest payRequest) {
        request(context, activity, handler, what, payRequest, "judge", "");
    }

    public static void requestQuery(Context context, BasicActivityAbstract activity, Handler handler, int what,
                                    PayRequest payRequest) {
        request(context, activity, handler, what, payRequest, "query", "");
    }

    public static void requestPay(Context context, BasicActivityAbstract activity, Handler handler, int what,
                                  String amount, String message, PayRequest payRequest) {
        ProtocolDispatcher.getInstance(context).requestFastAlipay(activity, handler, what, amount, "pay",
                message == null ? "" : message, requestId(), payRequest);
    }

    public static void requestSignAndPay(Context context, BasicActivityAbstract activity, Handler handler, int what,
                                         PayRequest payRequest) {
        request(context, activity, handler, what, payRequest, "sign_pay", "");
    }

    public static void requestAvoidSign(Context context, BasicActivityAbstract activity, Handler handler, int what,
                                        PayRequest payRequest) {
        request(context, activity, handler, what, payRequest, "avoid_sign", "");
    }

    private static void request(Context context, BasicActivityAbstract activity, Handler handler, int what,
                                PayRequest payRequest, String operation, String message) {
        ProtocolDispatcher.getInstance(context).requestFastAlipay(activity, handler, what,
                String.valueOf(payRequest.mAmount), operation, message == null ? "" : message, requestId(), payRequest);
    }

    private static String requestId() {
        String id = AlipayOrderContext.getInstance().getRequestId();
        return id == null ? "" : id;
    }
}
