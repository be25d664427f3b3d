/*
 * Runs an Alipay payment for an order passed in the intent, then asks the server whether the
 * payment went through and reports the outcome. onCreate parses the "param" JSON extra and starts
 * PaySelfThread, which calls the Alipay SDK and posts the result string back through ResultHandler
 * as message 1. A "9000" status starts a server query whose response returns as message 3. Other
 * statuses report cancel or error and finish. Coming back to the activity (onRestart) schedules a
 * query as message 4, which message 1 removes. When the query does not confirm success, a pending
 * dialog lets the user query again or cancel.
 */
package com.nearme.plugin.pay.activity;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.nearme.atlas.directpay.OrderStatusManager;
import com.nearme.atlas.log.NearmeLog;
import com.nearme.plugin.BaseResultEntity;
import com.nearme.plugin.QueryResultPbEntity;
import com.nearme.plugin.pay.activity.helper.PayNavigator;
import com.nearme.plugin.pay.activity.single.SinglePayResult;
import com.nearme.plugin.pay.alipay.AlipayPayController;
import com.nearme.plugin.pay.model.AlipayResult;
import com.nearme.plugin.pay.model.ChannelManager;
import com.nearme.plugin.pay.model.SinglePayChannelManager;
import com.nearme.plugin.pay.request.ProtocolDispatcher;
import com.nearme.plugin.pay.util.ToastUtil;
import com.nearme.plugin.pay.view.dialog.StandardColorOSDialog;
import com.nearme.plugin.utils.helper.StatHelper;
import com.nearme.plugin.utils.model.PayRequest;
import com.nearme.plugin.utils.util.DebugUtil;
import com.nearme.plugin.utils.util.WeakHandler;

import org.json.JSONException;
import org.json.JSONObject;

public class AliChannelActvity extends BasicActivity {
    protected static final String TAG = AliChannelActvity.class.getName();
    /**
     * Passes every message to handleResultMessage, casting the object given to the constructor
     * back to this activity.
     */
    static class ResultHandler extends WeakHandler {

        public ResultHandler(AliChannelActvity out) {
            super(out);
        }

        // what: 1 = Alipay result string, 3 = order query response, 4 = start order query
        protected void handleResultMessage(Message msg, AliChannelActvity out) {
            DebugUtil.Log("handle msg : " + msg.what);
            switch (msg.what) {
            case 1:
                if (out.handler != null) {
                    // Drops the query that onRestart may have scheduled, so the SDK result is
                    // handled first and a second query is not started by the timer.
                    out.handler.removeMessages(4);
                }
                out.dismissPendingDialog();
                AlipayResult alipayResult = new AlipayResult((String) msg.obj);
                alipayResult.parseResult();
                NearmeLog.i(TAG, 2, "result  print");
                // An empty status means the result string gave no status: the user sees a toast,
                // the activity finishes and ERROR is reported with code -1.
                if (TextUtils.isEmpty(alipayResult.resultStatus)) {
                    ToastUtil.showToast(out, 2131296505);
                    out.scheduleFinish(1);
                    out.reportOrderStatus(OrderStatusManager.OrderStatus.ERROR, -1, alipayResult.result);
                    return;
                }
                // The numeric status goes into the report, so "6001" is reported as 6001; a
                // non-numeric status is reported as -1.
                int code = -1;
                try {
                    code = Integer.parseInt(alipayResult.resultStatus);
                } catch (Exception e) {
                    // non-numeric status keeps -1
                }
                // The checks use contains, so any status text holding these digits matches. A
                // "9000" status reports nothing yet; success is decided only by the server query.
                if (alipayResult.resultStatus.contains("9000")) {
                    NearmeLog.i(TAG, 2, "result  print success");
                    out.queryPayResult();
                    return;
                }
                if (alipayResult.resultStatus.contains("6001")) {
                    NearmeLog.i(TAG, 2, "result  print cancle");
                    out.reportOrderStatus(OrderStatusManager.OrderStatus.CANCEL,
                            code,
                            alipayResult.result);
                    out.scheduleFinish(1);
                    return;
                }
                // 6000 is handled like 6001: both report CANCEL with the parsed code and finish.
                if (alipayResult.resultStatus.contains("6000")) {
                    NearmeLog.i(TAG, 2, "result  print update");
                    out.reportOrderStatus(OrderStatusManager.OrderStatus.CANCEL,
                            code,
                            alipayResult.result);
                    out.scheduleFinish(1);
                    return;
                }
                // Any other status, for example "4000", opens the failure page with the raw
                // status, finishes and reports ERROR with the parsed code.
                NearmeLog.i(TAG, 2, "result  print set failure");
                PayNavigator.startPayFailed(out, 1, alipayResult.resultStatus);
                out.scheduleFinish(1);
                out.reportOrderStatus(OrderStatusManager.OrderStatus.ERROR, code, alipayResult.result);
                break;
            case 3: 
                out.dismissDialog();
                // arg1 of 0 means a response arrived. A "0000" base code goes to onQueryResult. A
                // null result or any other code shows the pending dialog so the user can query
                // again or cancel. A nonzero arg1 reports CANCEL with 1012.
                if (msg.arg1 == 0) {
                    QueryResultPbEntity.Result result = msg.obj == null ?
                            null : (QueryResultPbEntity.Result) msg.obj;
                    if (null != result
                            && "0000".equals(result.getBaseresult()
                                    .getCode())) {
                        out.onQueryResult(msg.obj);
                    } else {
                        out.showPendingDialog();
                    }
                } else {
                    out.onQueryError();
                }
                break;
            case 4: 
                out.queryPayResult();
                break;
            default:
                break;
            }
        }

        @Override
        protected void handleMessage(Message msg, Object out) {
            handleResultMessage(msg, (AliChannelActvity) out);
        }

    }

    /**
     * Created during field initialisation, so it already exists when onCreate starts the pay
     * thread and when onRestart posts to it.
     */
    ResultHandler handler = new ResultHandler(this);

    /**
     * onCreate replaces this dialog with one built with PaidListener and CancelListener. The
     * Default subclasses used here add no behaviour of their own.
     */
    StandardColorOSDialog dialog2 = StandardColorOSDialog.newInstance()
            .setCancelable(false)
            .setForce(false)
            .setMessage("您已在支付宝完成支付？", "", "")
            .setLeftButton("已完成支付",
                    new DefaultPaidListener(AliChannelActvity.this))
            .setRightButton("不想付了", new DefaultCancelListener(AliChannelActvity.this));

    BasicActivity myActivity;

    /**
     * Stays null when the "param" extra is missing or is not valid JSON; onCreate then shows a
     * toast and finishes without paying.
     */
    JSONObject payParams = null;

    /**
     * Read only when "param" is present. It is sent with the result query and added to the success
     * bundle.
     */
    private String requestId2;

    private BroadcastReceiver receiver = null;
    private Bundle extras;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        registerActivity(this);
        myActivity = this;
        dialog2 = StandardColorOSDialog.newInstance()
                .setCancelable(false)
                .setForce(false)
                .setMessage("您已在支付宝完成支付？", "", "")
                .setLeftButton("已完成支付",
                        new PaidListener(this))
                .setRightButton("不想付了", new CancelListener(this));

        // Uses a translucent theme with no title bar, so only the dialogs and toasts of this flow
        // are visible.
        getActivity().setTheme(android.R.style.Theme_Translucent_NoTitleBar);

        try {
            extras = getIntent().getExtras();
            String param = extras == null ? null : extras.getString("param");
            if (param != null) {
                payParams = new JSONObject(param);
                requestId2 = extras.getString("requestid");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Returns before startPaySelf, so the pay thread never sees a null payParams.
        if (null == payParams) {
            ToastUtil.showToast(this, 2131296504);
            finish();
            return;
        }

        startPaySelf();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the flag that startPaySelf set, however the activity ends.
        AlipayPayController.payInProgress = false;
        if (receiver != null) {
            this.unregisterReceiver(receiver);
            receiver = null;
        }

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

    }

    @Override
    protected void onPause() {
        DebugUtil.Log("onPause");
        super.onPause();

    }

    @Override
    protected void onRestart() {
        DebugUtil.Log("onRestart");
        super.onRestart();
        // Returning here, for example from the Alipay app, shows the querying dialog and queries
        // after 1000 ms unless message 1 arrives first and removes message 4.
        showDialogByText("正在查询支付结果,请稍候...", false);
        handler.sendEmptyMessageDelayed(4, 1000);
    }

    /**
     * Records a stat event named after payRequest.isFromPayCenter, then fails the single pay or
     * opens the failure page with a text such as "支付失败[-99]". It reports ERROR and finishes after
     * 1000 ms.
     */
    private void handlePayFailure(PayRequest payRequest, String str, int code) {
        if (payRequest != null) {
            if (payRequest.isFromPayCenter) {
                StatHelper.onEventIntTime("charge_pay_failed", "alipay", "",
                        getStatPage().getPageId(), payRequest);
            } else {
                StatHelper.onEventIntTime("charge_failed", "alipay", "",
                        getStatPage().getPageId(), payRequest);
            }
        }
        if (isSinglePay()) {
            SinglePayResult.getInstance(this).onFailed((str) + "[" + code + "]");
        } else {
            PayNavigator.startPayFailed(AliChannelActvity.this, 1, (str) + "[" + code + "]");
        }
        reportOrderStatus(OrderStatusManager.OrderStatus.ERROR,
                code,
                (str));
        scheduleFinish(1000);
    }

    /**
     * Replaces any open dialog with the querying dialog. The response arrives on handler as what
     * 3. Without a pay request nothing is queried and the activity finishes after 50 ms.
     */
    final void queryPayResult() {
        this.dismissDialog();
        showDialogByText("正在查询支付结果,请稍候...", false);
        if (this.getPayRequest() != null) {
            ProtocolDispatcher.getInstance(this).requestQueryResult(this, handler,
                    3,
                    getPayRequest().mPackageName, "", requestId2);
        } else {
            this.scheduleFinish(50);
        }

    }

    private void startPaySelf() {
        DebugUtil.Log("paySelf start ");
        // Stays true until onDestroy clears it.
        AlipayPayController.payInProgress = true;
        new PaySelfThread(this).start();

    }

    /**
     * Sorts the server code into three cases: "0000" is success, "1012" or a null result is no
     * result, and every other code is failure. Success saves alipay as the last channel and
     * finishes after 2000 ms. Failure goes through handlePayFailure with -99. No result reports
     * CANCEL 1012 and finishes after 500 ms.
     */
    public void onQueryResult(Object result) {
        boolean success = false;
        boolean noResult = false;
        QueryResultPbEntity.Result apiResult = result == null ? null : (QueryResultPbEntity.Result) result;
        boolean failed = false;
        if (apiResult != null) {
            BaseResultEntity.BaseResult baseresult = apiResult.getBaseresult();

            NearmeLog.i(TAG, 1,
                    "query code is: " + baseresult.getCode());

            success = "0000".equals(baseresult.getCode());
            noResult = "1012".equals(baseresult.getCode());
            // any code other than success or "no result" counts as a failure
            failed = !noResult && !success;
        } else {
            NearmeLog.i(TAG, 1, "result is empty");
            noResult = true;
        }

        DebugUtil.Log("mNoResult=" + noResult + ",mSuccess=" + success);

        if (success) {

            // payParams is set only when extras is non-null, so extras can be copied here; the
            // copy gets the request id added and extras itself is left unchanged.
            Bundle bundle = new Bundle(extras);
            bundle.putString("etra_request_id", requestId2);
            if (isSinglePay()) {
                SinglePayResult.getInstance(this).onSuccess();
                new SinglePayChannelManager(this).saveLastPay("alipay");
            } else {
                PayNavigator.startPaySuccess(AliChannelActvity.this, bundle);
                new ChannelManager(this).saveLastPay("alipay");
            }
            this.scheduleFinish(2000);
        } else if (failed) {
            this.handlePayFailure(this.getPayRequest(),
                    "支付失败",
                    -99);
        } else if (noResult) {
            this.scheduleFinish(500);
            this.reportOrderStatus(OrderStatusManager.OrderStatus.CANCEL,
                    1012,
                    "没有查询到支付结果");
        }

    }

    /**
     * If showing fails, the exception is swallowed and the show event is not recorded.
     */
    public void showPendingDialog() {
        if (dialog2 != null) {
            try {
                dialog2.show(this);
                StatHelper.onEventIntTime("pay_pending_dlg_show", "alipay", "", getStatPage().getPageId(), getPayRequest());
            } catch (Exception e) {
                return;
            }
        }

    }

    /**
     * Called on every SDK result, so it runs even when the dialog was never shown.
     */
    public void dismissPendingDialog() {
        if (dialog2 != null) {
            try {
                dialog2.dismiss();
                StatHelper.onEventIntTime("pay_pending_dlg_dismiss", "alipay", "", getStatPage().getPageId(), getPayRequest());
            } catch (Exception e) {
                return;
            }
        }
    }

    /**
     * Called from the pending dialog's cancel button; reports CANCEL with -1 and finishes after 50
     * ms.
     */
    public void cancelPay() {
        reportOrderStatus(OrderStatusManager.OrderStatus.CANCEL,
                -1, "取消支付");
        this.scheduleFinish(50);

    }

    /**
     * Reached when the query message has a nonzero arg1; the CANCEL report reuses the no-result
     * code 1012.
     */
    public void onQueryError() {
        reportOrderStatus(
                OrderStatusManager.OrderStatus.CANCEL,
                1012,
                "查询结果过程中出错");
        this.scheduleFinish(500);

    }

    /** "Paid" on the pending dialog: asks the server again. */
    static class PaidListener implements View.OnClickListener {
        private final AliChannelActvity activity;

        PaidListener(AliChannelActvity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            StatHelper.onEventIntTime("pay_pending_dlg_click_ok", "alipay", "", activity.getStatPage().getPageId(), activity.getPayRequest());
            activity.queryPayResult();
        }
    }

    /** "Don't pay" on the pending dialog: the order is cancelled. */
    static class CancelListener implements View.OnClickListener {
        private final AliChannelActvity activity;

        CancelListener(AliChannelActvity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            StatHelper.onEventIntTime("pay_pending_dlg_click_cancel", "alipay", "", activity.getStatPage().getPageId(), activity.getPayRequest());
            activity.cancelPay();
        }
    }

    /**
     * Adds nothing to PaidListener; used only by the dialog built in the field initialiser.
     */
    static class DefaultPaidListener extends PaidListener {
        DefaultPaidListener(AliChannelActvity activity) {
            super(activity);
        }
    }

    /**
     * Adds nothing to CancelListener; used only by the dialog built in the field initialiser.
     */
    static class DefaultCancelListener extends CancelListener {
        DefaultCancelListener(AliChannelActvity activity) {
            super(activity);
        }
    }

    /** Pays the order in the Alipay SDK off the main thread; its result string comes back as message 1. */
    static class PaySelfThread extends Thread {
        private final AliChannelActvity activity;

        PaySelfThread(AliChannelActvity activity) {
            this.activity = activity;
        }

        @Override
        public void run() {
            // PayTask.pay blocks until Alipay returns a result string, which is why it runs on
            // this thread rather than the main thread.
            String result = new com.alipay.sdk.app.PayTask(activity).pay(activity.payParams.toString(), true);
            // Message 1 takes the result to the handler, which processes it on the handler's
            // thread.
            activity.handler.obtainMessage(1, result).sendToTarget();
        }
    }
}
