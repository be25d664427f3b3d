/*
 * Drives a bank-card payment from request to outcome: it builds protobuf pay requests for existing
 * and new card users, sends them through ProtocolDispatcher with the weak handler, and routes each
 * server reply to a result page, a mobile verification page, a voice-pay dialog or an external
 * payment plugin. Requests and replies meet in shared fields: showWaitingDialog sets
 * dialogShowing, and the response handlers act only while it is still true, so a cancelled wait
 * discards a late reply. Reply handlers fill resultCode, resultMsg, payType, mobile and
 * payRequestId, which the goto methods then copy into the bundles they open. When the activity has
 * no ticket yet, the request is not sent and a pending flag is set instead.
 */
package com.nearme.plugin.pay.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.nearme.atlas.log.NearmeLog;
import com.nearme.permissions.PermissionHelper;
import com.nearme.plugin.BasePayEntity;
import com.nearme.plugin.BaseResultEntity;
import com.nearme.plugin.ExpendPayPbEntity;
import com.nearme.plugin.JudgebankPbEntity;
import com.nearme.plugin.NewUserPayPbEntity;
import com.nearme.plugin.OldUserPayPbEntity;
import com.nearme.plugin.pay.activity.helper.DialogFactory;
import com.nearme.plugin.pay.activity.helper.PayNavigator;
import com.nearme.plugin.pay.model.ChannelManager;
import com.nearme.plugin.pay.request.ProtocolDispatcher;
import com.nearme.plugin.pay.util.ToastUtil;
import com.nearme.plugin.utils.basic.BasicActivityAbstract;
import com.nearme.plugin.utils.model.PayRequest;
import com.nearme.plugin.utils.security.NearMeRsa;
import com.nearme.plugin.utils.util.ClientIdUtils;
import com.nearme.plugin.utils.util.DebugUtil;
import com.nearme.plugin.utils.util.MobileInfoUtility;
import com.nearme.plugin.utils.util.PriceFormat;
import com.payeco.android.plugin.PayecoPluginPayIn;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Each nested listener class keeps a strong reference to the controller through its own field,
 * while the message handler holds it only weakly.
 */
public class PayChannelController {

    private static final String TAG = PayChannelController.class.getName();
    /**
     * Public key passed to NearMeRsa.encrypt for the card, identity and partner fields of the
     * new-user requests.
     */
    private static final String RSA_PUBLIC_KEY = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDpgSW5VkZ6/xvh+wMXezrOokNdiupuvuMj4RVJy44byWDupl4H37z907A26RVdFzMeyLUQB4rsDIaXdxCODlljWW+/K96uF5MsDtOFUBw7VlOclIjcYTv/YDQEul8JoXoOuy1Yf3b5sbTpTuVTcl97tAuLJ8PoGe2K7N3B1eUQqQIDAQAB";
    BasicActivity activity;
    /**
     * True when the last reply code was "0002"; gotoChannel then opens the result page even for a
     * DNA bank.
     */
    private boolean isPendingResult;
    /**
     * Set by the new-user methods when no ticket is available; the unsent request is kept in
     * pendingNewUserBuilder.
     */
    boolean pendingNewPay = false;
    /**
     * Set by requestJudgeBank when no ticket is available; pendingChannel holds the channel it was
     * asked for.
     */
    private boolean pendingJudge;
    private String pendingChannel;
    private NewUserPayPbEntity.Request.Builder pendingNewUserBuilder;
    /**
     * Base of the bundles for the result and voice-pay pages; it is copied with new
     * Bundle(extras), so entries added for one page stay out of it.
     */
    Bundle extras;
    private String channel;
    /**
     * True from showWaitingDialog until that dialog is cancelled; both response handlers ignore
     * replies while it is false.
     */
    boolean dialogShowing;
    /**
     * 1 after gotoResultPage, 2 after gotoChannel; gotoYilianOld forwards whichever was set last.
     */
    int payResult;
    String payRequestId;
    Dialog waitingDialog;
    private PayRequest payRequest;
    /**
     * True for a DNA bank; set by parseChannel, by replies whose pay type is "dnaBank" and by
     * judge results with card type "04" or "05".
     */
    private boolean isDnaBank;

    String resultMsg;

    /**
     * Receives the replies and errors of every request sent with it, told apart by msg.what.
     */
    Handler handler = new WeakHandler2(this);

    /**
     * True when ChannelManager marks the channel as old bank or old credit; it also adds the
     * channel to the result bundles.
     */
    boolean oldBank;
    boolean pendingOldPay;
    /**
     * True only when the pay type is "dnaBank" and the constructor's extInfo is "02"; oldUserPay2
     * then appends its argument to the ext info.
     */
    private boolean dnaFlag;
    private String resultCode;
    private String mobile;
    /**
     * Unchanged ext info from the constructor; oldUserPay2 builds extInfo from it, so repeated
     * calls do not stack suffixes.
     */
    private String sourceExt;
    private String extInfo;
    private String requestFrom;
    /**
     * Unboxed by finishIfNeeded, so it must not be null.
     */
    private Boolean resumed;
    private Dialog yilianDialog;

    private String payType;
    /**
     * Card type sent in new-user requests; "04" until the second constructor or a judge result
     * replaces it.
     */
    private String cardType = "04";
    /**
     * True for card types "01", "03" and "05"; sent as "1" or "0" in the judge request.
     */
    private boolean credit = false;

    /**
     * Reads the request source from extras, so extras must not be null; extInfo seeds both
     * sourceExt and extInfo, and parseChannel then derives oldBank, payType and the DNA flags.
     */
    public PayChannelController(final BasicActivity activity, final Bundle extras, final PayRequest payRequest, final String channel, final String extInfo, final Boolean resumed) {
        this.resumed = resumed;
        this.extras = extras;
        this.activity = activity;
        this.channel = channel;
        this.sourceExt = extInfo;
        this.extInfo = extInfo;
        this.requestFrom = extras.getString("extras_pay_request_from");
        this.payRequest = payRequest;
        parseChannel();
    }

    /**
     * Same as the other constructor, but starts from the given card type instead of "04".
     */
    public PayChannelController(final BasicActivity activity, final Bundle extras, final PayRequest payRequest, final String channel, final String extInfo, final Boolean resumed
            , String cardType) {
        this.resumed = resumed;
        this.extras = extras;
        this.activity = activity;
        this.channel = channel;
        this.sourceExt = extInfo;
        this.extInfo = extInfo;
        this.requestFrom = extras.getString("extras_pay_request_from");
        this.payRequest = payRequest;
        this.cardType = cardType;
        parseChannel();
    }


    /**
     * Handles the judge-bank reply (message what 4). Only on code "0000" is cardType replaced: for
     * example "05" makes credit and isDnaBank both true, "04" only isDnaBank, "01" or "03" only
     * credit, and any other type neither. A null reply, a missing base result or another code
     * leaves all three fields as they were and only logs.
     */
    private void handleCardTypeResult(Object obj) {
        if (obj != null) {
            JudgebankPbEntity.Result result = (JudgebankPbEntity.Result) obj;
            BaseResultEntity.BaseResult baseResult = result != null ? result.getBaseresult() : null;
            if (baseResult != null) {
                String code = baseResult.getCode();
                if ("0000".equals(code)) {
                    cardType = result.getCardtype();
                    credit = "01".equals(cardType) || "03".equals(cardType) || "05".equals(cardType);
                    isDnaBank = "04".equals(cardType) || "05".equals(cardType);
                    credit = "01".equals(cardType) || "03".equals(cardType) || "05".equals(cardType);
                    NearmeLog.i(TAG, 2, " handlerRetriever cardType: " + cardType + " is credit:"
                            + credit);
                    return;
                }
                NearmeLog.d(TAG, 2, " handlerRetriever:" + code);
            }
        }
        NearmeLog.d(TAG, 2, "handlerRetriever:");
    }

    /**
     * Opens the result page when isDnaBank is false or the last code was "0002"; only a DNA bank
     * reply with another code reaches the channel choice, where "voicepay", case ignored, shows
     * the voice-pay dialog and null, "pluginpay" or any other value take the
     * permission-then-plugin path.
     */
    private void gotoChannel(String channel) {
        DebugUtil.printEnterLog();
        // Recorded so that gotoYilianOld forwards the value of the channel path.
        payResult = 2;
        if (!isDnaBank || isPendingResult) {
            final Bundle bundle = new Bundle(extras);
            bundle.putString("extra_query_request_from", BankChannelActivity.class.getSimpleName());
            // The new-bank flag is added only for channels that parseChannel did not mark as old
            // bank.
            if (!oldBank) {
                bundle.putBoolean("etra_is_new_bank", true);
            }
            bundle.putString("etra_request_id", payRequestId);
            PayNavigator.openPayResult(activity, bundle);
        } else {
            DebugUtil.Log("channel=" + channel);
            if (channel == null) {
                gotoYilian();
            } else {
                if (channel.equalsIgnoreCase("pluginpay")) {
                    gotoYilian();
                } else if (channel.equalsIgnoreCase("voicepay")) {
                    showYilianDialog();
                } else {
                    gotoYilian();
                }
            }
        }
    }

    /**
     * Channel strings are '|'-separated; the second part is the pay type.
     */
    private void parseChannel() {
        // Only old bank or old credit channels are split. Example: "x|dnaBank|y" with extInfo "02"
        // gives payType "dnaBank", isDnaBank true and dnaFlag true; "x|dnaBank" has just two
        // parts, fails the length check and sets nothing beyond oldBank.
        if (channel != null) {
            oldBank = ChannelManager.isOldBank(channel) || ChannelManager.isOldCredit(channel);
            if (oldBank) {
                String[] parts = channel.split("\\|");
                if (parts != null && parts.length > 2) {
                    payType = parts[1];
                    dnaFlag = "dnaBank".equals(payType)
                            && "02"
                            .equals(extInfo);
                    isDnaBank = "dnaBank".equals(payType);
                }
            }
        }
    }

    /**
     * Opens the result page with the reply message, the reply code and pay_result 1; the channel
     * is added only for old bank channels.
     */
    final void gotoResultPage() {
        payResult = 1;
        Bundle bundle = new Bundle(extras);
        bundle.putString("extra_pay_result_msg", resultMsg);
        bundle.putInt("pay_result", payResult);
        bundle.putString("etra_code", resultCode);
        if (oldBank) {
            bundle.putString("etra_channel", channel);
        }
        PayNavigator.openPayResult(activity, bundle);
    }

    /**
     * Builds a fresh bundle rather than copying extras, so only these keys reach the mobile
     * verification page. The extra_is_yi_bao flag is true when payType is "yeepaybank" or cardType
     * is "03"; mobile falls back to a string resource when the reply had none.
     */
    private void gotoMobileVerify() {
        final Bundle bundle = new Bundle();
        bundle.putBoolean("extra_is_yi_bao", "yeepaybank".equals(payType) || "03".equals(cardType));
        bundle.putString("extra_my_phone", mobile);
        bundle.putString("extra_pkg", payRequest.mPackageName);
        bundle.putString("etra_request_id", payRequestId);
        bundle.putString("extras_pay_request_from", requestFrom);
        PayNavigator.openMobileVerify(activity, bundle);
    }

    /**
     * Closes the loading dialog from showWaitingDialog; the instance stays in waitingDialog and is
     * reused.
     */
    private void dismissDialog() {
        if (waitingDialog != null) {
            waitingDialog.dismiss();
        }
    }

    /**
     * Called from the voice-pay dialog button: closes that dialog, then opens the voice-pay page
     * with the last reply message, payResult and request id.
     */
    final void gotoYilianOld() {
        DebugUtil.Log("gotoYilianOld");
        dismissWaitingDialog();
        final Bundle bundle = new Bundle(extras);
        bundle.putString("extra_pay_result_msg", resultMsg);
        bundle.putInt("pay_result", payResult);
        bundle.putString("etra_request_id", payRequestId);
        if (oldBank) {
            bundle.putString("etra_channel", channel);
        }
        PayNavigator.openYilian(activity, bundle);
    }

    /**
     * Asks for phone state and external storage permissions; PermissionCallback starts doPayecoPay
     * once they are answered, granted or not. The log line runs right after the request, before
     * any answer.
     */
    private void gotoYilian() {
        PermissionHelper.requestPermissions(activity,
                new PermissionCallback(this), "android.permission.READ_PHONE_STATE",
                "android.permission.WRITE_EXTERNAL_STORAGE");
        DebugUtil.Log("gotoYilian");
    }

    /**
     * Passes the server reply message unchanged as the plugin's request string, together with
     * environment "01" and the host package name; PayecoCallback receives the outcome.
     */
    final void doPayecoPay() {
        Map<String, String> uppayReq = new HashMap<>();
        uppayReq.put("Environment", "01");
        uppayReq.put("upPay.Req", resultMsg);
        uppayReq.put("thePackageName", activity.getPackageName());
        PayecoPluginPayIn.doPay(activity, uppayReq, new PayecoCallback(this));
    }

    /**
     * Creates the loading dialog once and reuses it; the cancel listener is set again on each
     * call, and dialogShowing turns true before show so the reply handlers accept the answer.
     */
    private void showWaitingDialog() {
        if (null == waitingDialog) {
            waitingDialog = DialogFactory.createLoadingDialog(activity, activity.getString(2131296421));
        }

        if (waitingDialog != null) {
            waitingDialog.setOnCancelListener(new CancelListener(this));

            dialogShowing = true;
            waitingDialog.show();
        }
    }

    /**
     * Closes the voice-pay alert held in yilianDialog; the loading dialog is closed by
     * dismissDialog.
     */
    private void dismissWaitingDialog() {

        NearmeLog.i(TAG, 2, "dissMissWaitingCallDialog: ");

        if (yilianDialog != null) {
            yilianDialog.dismiss();
        }
    }

    /**
     * Finishes the activity only when the controller was created with resumed true.
     */
    public void finishIfNeeded() {
        if (resumed) {
            activity.finish();
        }
    }

    public void showError(int code) {
        activity.showErrorToast(code);
    }

    /**
     * Handles the old-user pay reply (message what 1), only while the wait was not cancelled.
     * Codes "0000" and "0002" go to gotoChannel with the reply's DNA channel and keep the
     * activity; "0001" opens mobile verification, "1010" shows the message with its code in a
     * toast and stays, and any other code opens the result page. Mobile verification, the result
     * page and a reply without a base result then call finishIfNeeded.
     */
    public void handleOldUserPayResponse(Object obj) {

        DebugUtil.Log("doOldUserPayRespon");
        if (dialogShowing) {
            dismissDialog();
            boolean finish = true;

            OldUserPayPbEntity.Result result = (OldUserPayPbEntity.Result) obj;
            if (result == null || result.getBaseresult() == null) {
                // With no reply or no base result no fields are updated, so gotoChannel decides
                // with the flags left by parseChannel or earlier replies.
                gotoChannel(result != null ? result.getDnaChannel() : null);
            } else {

                resultCode = result.getBaseresult().getCode();
                resultMsg = result.getBaseresult().getMsg();
                payType = result.getPaytype();
                // Turns a null or empty pay type into "", which makes isDnaBank false.
                payType = !TextUtils.isEmpty(result.getPaytype()) ? payType : "";
                isDnaBank = "dnaBank".equals(payType);
                mobile = result.getMobile();
                mobile = TextUtils.isEmpty(mobile) ? activity.getString(2131296418) : mobile;
                // Stored before routing because gotoChannel reads it to choose the result page.
                isPendingResult = "0002".equals(resultCode);
                payRequestId = result.getPayrequestid();
                NearmeLog.d(TAG, 2, "code is:" + resultCode + " msg is:" + resultMsg
                        + "  result.getPaytype() is:" + payType + ",dnachannel is :"
                        + result.getDnaChannel()
                );

                if (!"0000".equals(resultCode) && !"0002".equals(resultCode)) {
                    if ("0001".equals(resultCode)) {
                        gotoMobileVerify();
                    } else if ("1010".equals(resultCode)) {
                        ToastUtil.show(activity, resultMsg + "[" + resultCode + "]");
                        finish = false;
                    } else {
                        gotoResultPage();
                    }
                } else {
                    gotoChannel(result.getDnaChannel());
                    finish = false;
                }
            }

            if (finish) {
                finishIfNeeded();
            }
        }
    }

    /**
     * Shows the wait dialog first, so dialogShowing is true when the reply arrives, then sends the
     * old-user pay request with message what 1. When dnaFlag is set, extInfo becomes sourceExt,
     * "|" and the argument, so "02" and "abc" give "02|abc"; otherwise the argument is not used.
     * Without a ticket nothing is sent and pendingOldPay is set, while the dialog stays open.
     */
    public void oldUserPay2(String extInfo) {
        DebugUtil.printEnterLog();
        showWaitingDialog();

        if (dnaFlag) {
            this.extInfo = sourceExt + "|" + extInfo;
        }

        if (activity.ticketSuccess) {
            OldUserPayPbEntity.Request.Builder requestBuilder = OldUserPayPbEntity.Request.newBuilder();
            requestBuilder.setAmount(payRequest.mAmount + "");
            requestBuilder.setChannel(channel);
            // The extended request is attached only if buildExpendRequest succeeds; a null result
            // leaves the flag at "1" without it.
            if (payRequest.isExpend()) {
                requestBuilder.setIsNeedExpend("1");
                ExpendPayPbEntity.request expendReq = buildExpendRequest(activity, payRequest, this.extInfo);
                if (expendReq != null) {
                    requestBuilder.setExpendRequest(expendReq);
                }
            } else {
                requestBuilder.setIsNeedExpend("0");
            }

            ProtocolDispatcher.getInstance(activity).oldUserPay(activity, handler, 1, this.extInfo, payRequest, requestBuilder);
        } else {
            pendingOldPay = true;
        }
    }

    /**
     * Builds the extended pay request from the order fields of payRequest, with a header of device
     * and user info whose ext is the given string when it is non-empty. Any exception is printed
     * and null is returned.
     */
    private ExpendPayPbEntity.request buildExpendRequest(BasicActivityAbstract activity, PayRequest payRequest, String sourceExt) {
        try {

            ExpendPayPbEntity.request.Builder builder = ExpendPayPbEntity.request.newBuilder();

            if (null != builder.getHeaderBuilder() && null != activity) {
                builder.getHeaderBuilder().setVersion("5.0");
                String tp = activity.getUserInfo().getTP();
                builder.getHeaderBuilder().setTP(tp);
                String rv = this.activity.getUserInfo().getRV();
                builder.getHeaderBuilder().setRV(rv);
                // Kept when getClientId throws; if a later header call throws, the id already read
                // is still used.
                String clientId = "unknowun";
                try {
                    clientId = ClientIdUtils.getClientId(this.activity);
                    builder.getHeaderBuilder().setSdkVer(MobileInfoUtility.getVersionCode(this.activity, this.activity.getPackageName()));
                    builder.getHeaderBuilder().setApntype(String.valueOf(MobileInfoUtility.getApnType(activity)));
                } catch (Exception ignored) {
                    // optional header fields; keep the client id read so far
                }

                builder.getHeaderBuilder().setImei(clientId);
                builder.getHeaderBuilder().setModel(Build.MODEL);
                builder.getHeaderBuilder().setPackage(payRequest.mPackageName);

                if (!TextUtils.isEmpty(sourceExt)) {
                    builder.getHeaderBuilder().setExt(sourceExt);
                }

                NearmeLog.d(TAG, 2,
                        " protocol set header " + " tp is:" + tp + " rv is：" + rv);
            }

            builder.setCount(payRequest.mCount);
            builder.setProductname(payRequest.mProductName);
            builder.setProductdesc(payRequest.mProductDesc);
            builder.setPartnerid(payRequest.mPartnerId);
            builder.setCallBackUrl(payRequest.mNotifyUrl);
            builder.setPartnerOrder(payRequest.mPartnerOrder);
            builder.setChannelId(payRequest.mChannelId);
            builder.setVer(payRequest.mAppVersion);
            builder.setSource(payRequest.mSource);
            builder.setAttach(payRequest.mAttach);
            builder.setOrder(activity.getOrderOrder(payRequest.mPartnerOrder));
            // The price field is in fen, taken from the original amount, and voucher counts are
            // measured against it.
            int priceFen = PriceFormat.yuanToFen(payRequest.mOriginalAmount);
            builder.setPrice(priceFen);
            builder.setSign(payRequest.mSign);
            if (payRequest.mCurrentVouItem != null) {
                builder.setAppKey(payRequest.mAppKey);
                builder.setVoucherId(payRequest.mCurrentVouItem.id);
                builder.setVoucherType(payRequest.mCurrentVouItem.type);
                // Type 1 vouchers are capped at the price: priceFen 500 with count 800 sends 500,
                // with count 300 sends 300. Type 2 sends the count as is, and other types send no
                // count.
                if (1 == payRequest.mCurrentVouItem.type) {
                    if (priceFen < payRequest.mCurrentVouItem.count) {
                        builder.setVoucherCount(priceFen);
                    } else {
                        builder.setVoucherCount(payRequest.mCurrentVouItem.count);
                    }
                } else if (2 == payRequest.mCurrentVouItem.type) {
                    builder.setVoucherCount(payRequest.mCurrentVouItem.count);
                }
            }
            return builder.build();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    /**
     * Builds and sends a new-user bank pay request (message what 3). Card number, mobile, name,
     * validity, id card and partner code are encrypted with the embedded key; cardType is the
     * current value, so a judge result must arrive first to change it. Without a ticket the
     * builder is kept in pendingNewUserBuilder and pendingNewPay is set.
     */
    public void newUserPay(String cardNo, String mobile, String userName, String cvv2
            , String validthru, String idcard, String supporttype) {

        DebugUtil.Log("id=***");
        NewUserPayPbEntity.Request.Builder builder = NewUserPayPbEntity.Request.newBuilder();

        builder.setCardno(NearMeRsa.encrypt(cardNo, RSA_PUBLIC_KEY, true));
        builder.setCardtype(cardType);

        builder.setMobile(NearMeRsa.encrypt(mobile, RSA_PUBLIC_KEY, true));

        builder.setUsername(NearMeRsa.encrypt(userName, RSA_PUBLIC_KEY, true));

        builder.setCvv2(cvv2);

        builder.setValidthru(NearMeRsa.encrypt(validthru, RSA_PUBLIC_KEY, true));

        builder.setIdcard(NearMeRsa.encrypt(idcard, RSA_PUBLIC_KEY, true));
        builder.setSupporttype(supporttype);
        builder.setAmount(String.valueOf(payRequest.mAmount));

        NearmeLog.i(TAG, 2, " do new user pay, amount: "
                + builder.getAmount() + " card type:" + builder.getCardtype() + " card no:" + builder.getCardno()
                + " mobile:" + builder.getMobile() + " username:" + builder.getUsername()
                + " cvv2:" + "***" + "setValidthru:" + builder.getValidthru() + " idcard:" + builder.getIdcard());

        BasePayEntity.BasePay.Builder basePayBuilder = BasePayEntity.BasePay.newBuilder();
        basePayBuilder.setPartnercode(NearMeRsa.encrypt(payRequest.mPartnerId, RSA_PUBLIC_KEY, true));
        basePayBuilder.setPartnerorder(payRequest.mPartnerOrder);
        basePayBuilder.setChannelId(payRequest.mChannelId);
        basePayBuilder.setCurrencyName(payRequest.mCurrencyName);
        basePayBuilder.setNotifyurl(payRequest.mNotifyUrl);
        basePayBuilder.setAppversion(payRequest.mAppVersion);
        basePayBuilder.setRate(payRequest.mExchangeRatio);
        basePayBuilder.setProductDesc(payRequest.mProductDesc);
        basePayBuilder.setProductName(payRequest.mProductName);

        builder.setBasepay(basePayBuilder.build());

        // Same extended-request rule as oldUserPay2, using the current extInfo.
        if (payRequest.isExpend()) {
            builder.setIsNeedExpend("1");
            ExpendPayPbEntity.request expendReq =
                    buildExpendRequest(activity, payRequest, extInfo);
            if (expendReq != null) {
                builder.setExpendRequest(expendReq);
            }
        } else {
            builder.setIsNeedExpend("0");
        }

        // Shown before sending so the reply passes the dialogShowing check.
        showWaitingDialog();

        if (activity.ticketSuccess) {
            try {
                // An exception while sending is only logged.
                ProtocolDispatcher.getInstance(activity).newUserBankPay(activity, handler, 3, payRequest.mPackageName, builder);
            } catch (Exception e) {
                NearmeLog.i(TAG, 2, " exception: " + e.toString());
            }

        } else {
            pendingNewUserBuilder = builder;
            pendingNewPay = true;
        }
    }

    /**
     * Same request as newUserPay plus the bank name and bank number fields; its reply also arrives
     * as message what 3.
     */
    public void newUserBankPay2(String cardNo, String mobile, String userName, String cvv2
            , String validthru, String idcard, String supporttype, String bankNm, String bankNo) {
        NewUserPayPbEntity.Request.Builder builder = NewUserPayPbEntity.Request.newBuilder();

        builder.setCardno(NearMeRsa.encrypt(cardNo, RSA_PUBLIC_KEY, true));
        builder.setCardtype(cardType);

        builder.setMobile(NearMeRsa.encrypt(mobile, RSA_PUBLIC_KEY, true));

        builder.setUsername(NearMeRsa.encrypt(userName, RSA_PUBLIC_KEY, true));

        builder.setCvv2(cvv2);

        builder.setValidthru(NearMeRsa.encrypt(validthru, RSA_PUBLIC_KEY, true));

        builder.setIdcard(NearMeRsa.encrypt(idcard, RSA_PUBLIC_KEY, true));
        builder.setSupporttype(supporttype);
        builder.setAmount(String.valueOf(payRequest.mAmount));
        builder.setBanknm(bankNm);
        builder.setBankno(bankNo);
        NearmeLog.i(TAG, 2, " do new user pay, amount: "
                + builder.getAmount() + " card type:" + builder.getCardtype() + " card no:" + builder.getCardno()
                + " mobile:" + builder.getMobile() + " username:" + builder.getUsername()
                + " cvv2:" + "***" + "setValidthru:" + builder.getValidthru() + " idcard:" + builder.getIdcard());

        BasePayEntity.BasePay.Builder basePayBuilder = BasePayEntity.BasePay.newBuilder();
        basePayBuilder.setPartnercode(NearMeRsa.encrypt(payRequest.mPartnerId, RSA_PUBLIC_KEY, true));
        basePayBuilder.setPartnerorder(payRequest.mPartnerOrder);
        basePayBuilder.setChannelId(payRequest.mChannelId);
        basePayBuilder.setCurrencyName(payRequest.mCurrencyName);
        basePayBuilder.setNotifyurl(payRequest.mNotifyUrl);
        basePayBuilder.setAppversion(payRequest.mAppVersion);
        basePayBuilder.setRate(payRequest.mExchangeRatio);
        basePayBuilder.setProductDesc(payRequest.mProductDesc);
        basePayBuilder.setProductName(payRequest.mProductName);

        builder.setBasepay(basePayBuilder.build());

        if (payRequest.isExpend()) {
            builder.setIsNeedExpend("1");
            ExpendPayPbEntity.request expendReq =
                    buildExpendRequest(activity, payRequest, extInfo);
            if (expendReq != null) {
                builder.setExpendRequest(expendReq);
            }
        } else {
            builder.setIsNeedExpend("0");
        }

        showWaitingDialog();

        if (activity.ticketSuccess) {
            try {
                ProtocolDispatcher.getInstance(activity).newUserBankPay(activity, handler, 3, payRequest.mPackageName, builder);
            } catch (Exception e) {
                NearmeLog.i(TAG, 2, " exception: " + e.toString());
            }

        } else {
            pendingNewUserBuilder = builder;
            pendingNewPay = true;
        }

    }


    /**
     * Handles the new-user pay reply (message what 3) while the wait was not cancelled. Fields are
     * filled as in the old-user handler; "0000" and "0002" call gotoChannel(null), so a DNA bank
     * reply takes the permission-then-plugin path, "0001" opens mobile verification and other
     * codes the result page. Unlike the old-user handler it never calls finishIfNeeded.
     */
    public void handleNewUserPayResponse(Object obj) {

        if (!dialogShowing) {
            return;
        }
        dismissDialog();
        NewUserPayPbEntity.Result result = (NewUserPayPbEntity.Result) obj;
        if (result == null || result.getBaseresult() == null) {
            // A missing reply also goes to gotoChannel, with all fields unchanged.
            gotoChannel(null);
        } else {
            resultCode = result.getBaseresult().getCode();
            resultMsg = result.getBaseresult().getMsg();
            payType = result.getPaytype();
            payType = !TextUtils.isEmpty(result.getPaytype()) ? payType : "";
            isDnaBank = "dnaBank".equals(payType);
            mobile = result.getMobile();
            mobile = TextUtils.isEmpty(mobile) ? activity.getString(2131296418) : mobile;
            isPendingResult = "0002".equals(resultCode);
            payRequestId = result.getPayrequestid();
            NearmeLog.d(TAG, 2, "code is:" + resultCode + " msg is:" + resultMsg + "  result.getPaytype() is:" + payType);
            if ("0000".equals(resultCode) || "0002".equals(resultCode)) {
                gotoChannel(null);
            } else {
                if ("0001".equals(resultCode)) {
                    gotoMobileVerify();
                } else {
                    gotoResultPage();
                }
            }
        }
    }


    /**
     * Asks the server for the card type of the channel (message what 4), sending the current
     * credit flag as "1" or "0". Without a ticket pendingJudge is set; an exception while sending
     * is printed.
     */
    protected void requestJudgeBank(String channel) {
        pendingChannel = channel;
        if (activity.ticketSuccess) {
            try {
                ProtocolDispatcher.getInstance(activity).requestJudgeBank(activity, handler, 4, payRequest.mPackageName, credit ? "1" : "0", channel);
            } catch (Exception e) {
                e.printStackTrace();

            }
        } else {
            pendingJudge = true;
        }

    }

    public boolean getDnaFlag() {
        return dnaFlag;
    }

    public boolean getOldBank() {
        return oldBank;
    }

    public boolean getCredit() {
        return credit;
    }


    /**
     * Closes both the loading dialog and the voice-pay alert.
     */
    public void dismissAllDialogs() {
        dismissDialog();
        dismissWaitingDialog();
    }

    /**
     * Builds the voice-pay alert from three string resources; its only button opens the voice-pay
     * page. A failure to show it is swallowed, and yilianDialog stays set.
     */
    public void showYilianDialog() {
        NearmeLog.i(TAG, 2, "show yilian dialog: " + cardType);

        String title = activity.getString(2131296390);
        String message = activity.getString(2131296391);
        String yilian = activity.getString(2131296392);
        yilianDialog = DialogFactory.createAlertDialog(activity, title
                , message, null, yilian, new YilianDialogListener(this));
        if (yilianDialog != null) {
            try {
                yilianDialog.show();
            } catch (Exception e) {
                // the dialog is optional; failures to show it are ignored
            }

        }
    }

    /**
     * Used for error 406 in place of an error toast.
     */
    public void returnToCaller() {
        activity.notifyPayReset();
    }

    /**
     * Holds the controller weakly, so messages arriving after it has been collected are dropped.
     */
    static class WeakHandler2 extends Handler {
        WeakReference<PayChannelController> controllerRef;

        public WeakHandler2(PayChannelController controller) {
            controllerRef = new WeakReference<PayChannelController>(controller);
        }

        @Override
        public void handleMessage(Message msg) {
            PayChannelController controller = controllerRef.get();
            if (controller != null) {
                // arg1 0 marks a reply and what tells which request it answers: 1 old-user pay, 3
                // new-user pay, 4 judge bank, while 2 starts the permission-then-plugin path.
                if (msg.arg1 == 0) {
                    switch (msg.what) {
                        case 1:
                            controller.handleOldUserPayResponse(msg.obj);
                            break;
                        case 2:
                            controller.gotoYilian();
                            break;
                        case 3:
                            controller.handleNewUserPayResponse(msg.obj);
                            break;
                        case 4:
                            controller.handleCardTypeResult(msg.obj);
                            break;
                    }
                } else {
                    // Any other arg1 is an error code: 406 hands control back through
                    // notifyPayReset, and every other code closes the loading dialog and shows an
                    // error toast for that code.
                    if (msg.arg1 == 406) {

                        controller.returnToCaller();

                    } else {
                        controller.dismissDialog();
                        controller.showError(msg.arg1);

                    }
                }
            }
        }
    }

    /** Once the phone and storage permissions are answered, the Payeco plugin takes the payment. */
    static class PermissionCallback implements PermissionHelper.PermissionCallback {
        private final PayChannelController controller;

        PermissionCallback(PayChannelController controller) {
            this.controller = controller;
        }

        @Override
        public void onPermissionsResult(List<String> granted, List<String> denied) {
            // Both lists are ignored, so the plugin payment starts either way.
            controller.doPayecoPay();
        }
    }

    /** The Payeco plugin is done: the result page asks the server how the order went. */
    static class PayecoCallback implements PayecoPluginPayIn.PayecoPayCallback {
        private final PayChannelController controller;

        PayecoCallback(PayChannelController controller) {
            this.controller = controller;
        }

        @Override
        public void callBack(String result, String errCode, String errMsg) {
            // errCode and errMsg are only logged; the result page opens for every outcome, using
            // the request id from the last reply.
            NearmeLog.i(TAG, 2, "payeco result: " + errCode + " " + errMsg);
            Bundle bundle = new Bundle(controller.extras);
            bundle.putString("extra_query_request_from", BankChannelActivity.class.getSimpleName());
            bundle.putString("etra_request_id", controller.payRequestId);
            PayNavigator.openPayResult(controller.activity, bundle);
            controller.finishIfNeeded();
        }
    }

    /** Cancelling the wait drops the answer still to come. */
    static class CancelListener implements DialogInterface.OnCancelListener {
        private final PayChannelController controller;

        CancelListener(PayChannelController controller) {
            this.controller = controller;
        }

        @Override
        public void onCancel(DialogInterface dialog) {
            // Only the flag changes here; a reply that arrives later finds it false and the
            // response handler returns without acting.
            controller.dialogShowing = false;
        }
    }

    /** The button of the voice pay dialog opens the voice pay page. */
    static class YilianDialogListener implements DialogInterface.OnClickListener {
        private final PayChannelController controller;

        YilianDialogListener(PayChannelController controller) {
            this.controller = controller;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            controller.gotoYilianOld();
        }
    }
}
