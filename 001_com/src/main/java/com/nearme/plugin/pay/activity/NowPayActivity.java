/*
 * Starts a payment through WechatPayPlugin, using the "param" launch extra, and receives the
 * plugin's answer in onActivityResult. The answer is dispatched on respCode: "00" is success, "02"
 * only records a cancel stat, and "01", "03" or an empty code are failures that carry the message
 * and error code. Every handled path ends with finish. onDestroy clears the DelayedPayHandler
 * paying state for requestId, which NewChargeCenterActivity.onPause checks before pausing its
 * handler.
 */
package com.nearme.plugin.pay.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.ipaynow.wechatpay.plugin.api.WechatPayPlugin;
import com.nearme.atlas.util.ExceptionHandler;
import com.nearme.plugin.pay.activity.helper.PayNavigator;
import com.nearme.plugin.pay.activity.single.SinglePayResult;
import com.nearme.plugin.pay.alipay.DelayedPayHandler;
import com.nearme.plugin.pay.model.ChannelManager;
import com.nearme.plugin.pay.model.SinglePayChannelManager;
import com.nearme.plugin.pay.util.ToastUtil;
import com.nearme.plugin.utils.helper.StatHelper;
import com.nearme.plugin.utils.model.PayRequest;
import com.nearme.plugin.utils.util.DebugUtil;

/**
 * Translucent activity that starts a Nowpay WeChat payment and routes the result. Single-pay
 * requests go to SinglePayResult; all others go to the result or success pages.
 */
public class NowPayActivity extends BasicActivity {
    private static final String TAG = NowPayActivity.class.getSimpleName();
    private Bundle payExtras;
    private String payRequestId;


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // With no data or extras the activity just finishes, with no result page and no report.
        if (data == null || data.getExtras() == null) {
            DebugUtil.Log("data is " + data + " ,or data.getExtras() is null");
            this.finish();
            return;
        }

        String result = data.getExtras().getString("respCode");
        String errCode = data.getExtras().getString("errorCode");
        String errMsg = data.getExtras().getString("respMsg");
        // An empty code is treated as a failure; respMsg "timeout" with errorCode "E1" becomes
        // "timeout[E1]", and missing values appear as "null".
        if (TextUtils.isEmpty(result)) {
            if (isSinglePay()) {
                SinglePayResult.getInstance(this).onFailed(errMsg + "[" + errCode + "]");
            } else {
                PayNavigator.toPayResult(this, 1, errMsg + "[" + errCode + "]");
            }
        } else if (result.equals("00")) {
            // The success page gets a copy of the launch extras plus the request id under the key
            // "etra_request_id".
            Bundle bundle = new Bundle(payExtras);
            bundle.putString("etra_request_id", payRequestId);
            if (isSinglePay()) {
                SinglePayResult.getInstance(this).onSuccess();
                // "nowpay" is recorded as the last-used channel in the store that matches the
                // flow, single-pay or normal.
                new SinglePayChannelManager(this).saveLastPay("nowpay");
            }else {
                PayNavigator.toPaySuccess(this, bundle);
                new ChannelManager(this).saveLastPay("nowpay");
            }

        } else if (result.equals("02")) {
            // A cancel shows no page; it only picks the report name from isFromPayCenter, which
            // NewChargeCenterActivity sets to false.
            PayRequest payRequest = getPayRequest();
            if (payRequest != null) {
                if (payRequest.isFromPayCenter) {
                    StatHelper.reportResult("charge_pay_canceled",
                                            "nowpay",
                                            "",
                                            getPayHelper().getTicket(), payRequest);
                } else {
                    StatHelper.reportResult("charge_canceled",
                                            "nowpay",
                                            "",
                                            getPayHelper().getTicket(), payRequest);
                }
            }
        } else if (result.equals("01")) {
            if (isSinglePay()) {
                SinglePayResult.getInstance(this).onFailed(errMsg + "[" + errCode + "]");
            }else {
                PayNavigator.toPayResult(this, 1, errMsg + "[" + errCode + "]");
            }
        } else if (result.equals("03")) {
            if (isSinglePay()) {
                SinglePayResult.getInstance(this).onFailed(errMsg + "[" + errCode + "]");
            }else {
                PayNavigator.toPayResult(this, 1, errMsg + "[" + errCode + "]");
            }
        }
        // Any code not listed above also reaches this point and finishes without a report.
        finish();
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getActivity().setTheme(android.R.style.Theme_Translucent_NoTitleBar);
        Intent intent = getIntent();
        if (intent != null) {
            payExtras = intent.getExtras();
            String param3 = payExtras.getString("param");
            payRequestId = payExtras.getString("requestid");
            // The plugin is set up with its confirm dialog off and this activity as the result
            // receiver, so the answer arrives in onActivityResult.
            if (!TextUtils.isEmpty(param3)) {
                try {
                    WechatPayPlugin.getInstance().init(this);
                    WechatPayPlugin.getInstance().setShowConfirmDialog(false);
                    WechatPayPlugin.getInstance().setCallResultActivity(this);
                    WechatPayPlugin.getInstance().pay(param3);
                } catch (Exception e) {
                    e.printStackTrace();
                    ExceptionHandler.handle(this, e);
                    setResult(RESULT_OK, null);
                    finish();
                }
            } else {
                // An empty "param" extra shows the query-order error toast and closes the
                // activity.
                ToastUtil.showToast(NowPayActivity.this, R.string.error_charge_query_order);
                finish();
            }
        } else {

            ToastUtil.showToast(NowPayActivity.this, R.string.error_charge_query_order);
            finish();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the paying state for requestId lets NewChargeCenterActivity.onPause pause its
        // handler again.
        DelayedPayHandler.setPaying(requestId, false);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }
}
