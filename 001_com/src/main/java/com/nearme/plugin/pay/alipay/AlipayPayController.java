/*
 * Runs an Alipay payment for a BasicActivity. startPay fetches a ticket, and onTicketFinish then
 * chooses one of four paths: sign-and-pay or avoid-sign (by auto-renew mode), a fast-pay support
 * query, or a fallback to DelayedPayHandler. Every FastAlipayHelper request posts its reply to
 * ResultHandler under a message code, and the switch there routes it to judgeResult,
 * handleSignedResult, handleFastPayResult or the URL handlers. The paths share state: extras and
 * channel are stored by startPay, payMessage carries text from a judge or sign reply into
 * createOrder, paused and pendingResult hold back an Alipay launch until onResume, and the static
 * payInProgress blocks a second launch and cancellation. The support query races a 3300 ms timeout
 * message, and whichever is handled first removes the other.
 */
package com.nearme.plugin.pay.alipay;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.nearme.atlas.alipay.AlipayOrderContext;
import com.nearme.atlas.alipay.FastAlipayHelper;
import com.nearme.atlas.alipay.FastPaySigner;
import com.nearme.atlas.alipay.SignResultHelper;
import com.nearme.atlas.directpay.OnlineDirectOrderActivity;
import com.nearme.atlas.directpay.OrderStatusManager;
import com.nearme.atlas.log.NearmeLog;
import com.nearme.plugin.SimplePayPbEntity;
import com.nearme.plugin.pay.activity.BasicActivity;
import com.nearme.plugin.pay.activity.NewChargeCenterActivity;
import com.nearme.plugin.pay.activity.PayCenterActivity;
import com.nearme.plugin.pay.activity.helper.PayNavigator;
import com.nearme.plugin.pay.activity.helper.TicketFetcher;
import com.nearme.plugin.pay.model.Channel;
import com.nearme.plugin.pay.model.ChannelManager;
import com.nearme.plugin.pay.model.SinglePayChannelManager;
import com.nearme.plugin.pay.util.ToastUtil;
import com.nearme.plugin.pay.view.dialog.StandardColorOSDialog;
import com.nearme.plugin.utils.helper.StatHelper;
import com.nearme.plugin.utils.model.PayRequest;
import com.nearme.plugin.utils.util.DebugUtil;
import com.nearme.plugin.utils.util.TimeUtil;

import java.lang.ref.WeakReference;
import java.net.URLEncoder;

import org.json.JSONObject;

/**
 * As OnCancelListener it logs loading-dialog cancels, as SignCallback it receives the
 * contract-sign outcome, and as TicketFetcher.Listener it continues the flow once the ticket is
 * ready.
 */
public class AlipayPayController extends ChannelHandler implements DialogInterface.OnCancelListener, FastPaySigner.SignCallback, TicketFetcher.Listener {
    private static final String TAG = AlipayPayController.class.getSimpleName();
    /**
     * Successful message-1 result held while the activity is paused; onResume launches it and then
     * clears it, so it is launched at most once.
     */
    public SimplePayPbEntity.Result pendingResult;
    public BasicActivity activity;
    /**
     * Set by onPause and cleared by onResume; message 1 reads it to decide between launching now
     * and deferring to onResume.
     */
    public boolean paused = false;
    /**
     * Static, so it is shared by every controller instance; startAlipayPay sets it and then
     * refuses further launches, and canCancel returns false while it is set.
     */
    public static boolean payInProgress = false;
    static int retryCount = 3;
    static int queryDelay = 2000;
    /**
     * Message text from the last judge or sign reply, sent with the order by createOrder;
     * onFastPaySignResult nulls it before its query so an older text is not reused.
     */
    String payMessage = null;
/**
 * Receives the replies to every FastAlipayHelper request made here and also carries the fast-pay
 * query timeout message.
 */
private ResultHandler handler;
    private Channel channel;
    /**
     * Replaced only by a non-null bundle in startPay, so a later call with null keeps the previous
     * extras for result pages and delayedPay.
     */
    private Bundle extras;

    /**
     * Handler's no-argument constructor binds to the calling thread's Looper, so the controller
     * must be built on a thread that has one, and replies run on that thread.
     */
    public AlipayPayController(BasicActivity context) {
        super(context);
        this.activity = context;
        handler = new ResultHandler(this);
    }

    /**
     * Copies the stored extras first, so the three result keys put afterwards overwrite any
     * same-named keys from the caller.
     */
    private void sendResult(int result, String etraCode, String msg) {
        Bundle bundle = new Bundle();
        bundle.putAll(extras);
        bundle.putString("etra_code", etraCode);
        bundle.putString("extra_pay_result_msg", msg);
        bundle.putInt("pay_result", result);
        PayNavigator.openPayResult(activity, bundle);

    }

    /**
     * Called for a message-4 reply whose sign state matches the cache; payMessage is set before
     * branching so createOrder sends this reply's text. "0000" marks the contract signed and
     * creates the order, "1800" falls back to delayed pay, and any other reply with both a
     * non-empty code and a non-empty msg also falls back. Only an empty code or an empty msg
     * reaches the last branch: it marks the contract unsigned, then falls back if the user refused
     * fast pay before, or otherwise offers the sign dialog. Example: code "" with msg "x" reaches
     * the sign-dialog branch.
     */
    private void judgeResult(SimplePayPbEntity.Result result) {
        String etraCode = result.getBaseresult().getCode();
        String msg = result.getBaseresult().getMsg();
        payMessage = msg;
        DebugUtil.Log("judge:" + msg + "@" + etraCode);
        if ("0000".equalsIgnoreCase(etraCode)) {
            FastAlipayHelper.setSignedContract(true);
            createOrder();
        } else if ("1800".equalsIgnoreCase(etraCode)) {
            delayedPay();
        } else if (!"".equalsIgnoreCase(etraCode) && !"".equalsIgnoreCase(msg)) {
            delayedPay();
        } else {
            FastAlipayHelper.setSignedContract(false);
            if (FastAlipayHelper.hasRefuseOpen()) {
                delayedPay();
            } else {
                showSignDialog();
            }
        }
    }

    /**
     * handle the fast pay result
     *
     * @param result {@link SimplePayPbEntity.Result}
     */
    private void handleFastPayResult(@NonNull SimplePayPbEntity.Result result) {
        DebugUtil.Logw("handleFastPayResult:" + result);
        //get pay request object
        PayRequest request = activity.getPayRequest();
        // On "0000" the result page opens with the caller's extras plus the request id, and Alipay
        // is saved as the last-used channel.
        if (result != null && result.getBaseresult().getCode().equalsIgnoreCase("0000")) {
            Bundle bundle = new Bundle();
            if (this.extras != null) {
                bundle.putAll(this.extras);
            }
            bundle.putString("etra_request_id", result.getPayrequestid());
            PayNavigator.openPayResult(activity, bundle);
            // Single-pay and ordinary flows keep their last-used channel in separate managers, so
            // the save goes to the one matching the activity.
            if (activity.isSinglePay()) {
                new SinglePayChannelManager(activity).saveLastPay("alipay");
            } else {
                new ChannelManager(activity).saveLastPay("alipay");
            }
        } else {
            // Falls back to a fixed resource string when the server gave no message, so the toast
            // is never blank.
            String errorMsg = result != null ? result.getBaseresult().getMsg() : "";
            if (TextUtils.isEmpty(errorMsg)) {
                errorMsg = activity.getString(2131296459);
            }
            ToastUtil.show(activity, errorMsg);
            // The failure stat event name depends on whether the request came from the pay center:
            // charge_pay_failed if so, charge_failed otherwise.
            if (request.isFromPayCenter) {
                StatHelper.onEventIntTime("charge_pay_failed", "alipay", "order create failed " + errorMsg,
                        activity.getPayHelper().getStatTime(), request);
            } else {
                StatHelper.onEventIntTime("charge_failed", "alipay", "order create failed " + errorMsg,
                        activity.getPayHelper().getStatTime(), request);
            }
        }
    }

    /**
     * handle pay encoded url result
     *
     * @param result result
     */
    private void handleEncodedUrlResult(SimplePayPbEntity.Result result) {
        // Handles the sign-and-pay reply (message 6). On "0000", msg is parsed as JSON, and
        // optString yields "" if there is no "url" key. The url is URL-encoded as UTF-8 so it can
        // sit as one query parameter of the alipays scheme link.
        String code = result.getBaseresult().getCode();
        String msg = result.getBaseresult().getMsg();
        if ("0000".equals(code)) {
            try {
                String url = new JSONObject(msg).optString("url");
                String encodedUrl = URLEncoder.encode(url, "utf-8");
                // Whether Alipay is installed is checked before whether url is empty; only when
                // Alipay is absent does url emptiness choose between the two failure strings sent
                // with result 1.
                if (FastAlipayHelper.isAlipayInstalled(activity)) {
                    // Records the request id in the shared AlipayOrderContext before control
                    // leaves for Alipay.
                    AlipayOrderContext.getInstance().setRequestId(result.getPayrequestid());
                    Intent intent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse("alipays://platformapi/startapp?appId=20000067&url=" + encodedUrl));
                    activity.startActivity(intent);
                } else if (TextUtils.isEmpty(url)) {
                    sendResult(1, "", activity.getString(2131296693));
                } else {
                    sendResult(1, "", activity.getString(2131296694));
                }
            } catch (Exception e) {
                e.printStackTrace();
                sendResult(1, "", activity.getString(2131296691));
            }
        } else {
            // For a non-"0000" reply, the server code and msg are passed to the result page
            // unchanged.
            code = "".equals(code) ? "" : code;
            sendResult(1, code, msg);
        }
    }

    /**
     * handle alipay url result
     *
     * @param result result
     */
    private void handleUrlResult(SimplePayPbEntity.Result result) {
        // Same flow as handleEncodedUrlResult but for the avoid-sign reply (message 8); here the
        // url is appended to the scheme link as received, without encoding, and the catch branch
        // uses a different string.
        String code = result.getBaseresult().getCode();
        String msg = result.getBaseresult().getMsg();
        if ("0000".equals(code)) {
            try {
                String url = new JSONObject(msg).optString("url");
                if (FastAlipayHelper.isAlipayInstalled(activity)) {
                    AlipayOrderContext.getInstance().setRequestId(result.getPayrequestid());
                    Intent intent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse("alipays://platformapi/startapp?appId=20000067&url=" + url));
                    activity.startActivity(intent);
                } else if (TextUtils.isEmpty(url)) {
                    sendResult(1, "", activity.getString(2131296693));
                } else {
                    sendResult(1, "", activity.getString(2131296694));
                }
            } catch (Exception e) {
                e.printStackTrace();
                sendResult(1, "", activity.getString(2131296692));
            }
        } else {
            code = "".equals(code) ? "" : code;
            sendResult(1, code, msg);
        }
    }

    /**
     * Handles the post-sign query reply: on "0000" the contract is marked signed and its message
     * is kept for createOrder; any other code goes to delayed pay.
     */
    private void handleSignedResult(SimplePayPbEntity.Result result) {
        if ("0000".equalsIgnoreCase(result.getBaseresult().getCode())) {
            FastAlipayHelper.setSignedContract(true);
            payMessage = result.getBaseresult().getMsg();
            createOrder();
        } else {
            delayedPay();
        }
    }

    /**
     * Offers fast-pay signing: positive starts signing through SignClickListener, negative goes to
     * SignRefuseClickListener, and dismissing goes to SignDialogCancelListener; the loading dialog
     * is dismissed after the sign dialog is shown.
     */
    private void showSignDialog() {
        StandardColorOSDialog
                .builder()
                .setContent(activity.getString(2131296575),
                        activity.getString(2131296579), null)
                .setPositiveButton(activity.getString(2131296578),
                        new SignClickListener(this))
                .setNegativeButton(activity.getString(2131296649),
                        new SignRefuseClickListener(this)).setCancelListener(new SignDialogCancelListener(this))
                .show(activity);

        dismissLoading();
    }

    /**
     * Replays a successful order result that arrived while paused; clearing it afterwards keeps a
     * second resume from launching Alipay again.
     */
    public void onResume() {
        this.paused = false;
        if (pendingResult != null) {
            NearmeLog.i(TAG, 2, "doOnResume  penadingResult is not null");
            startAlipayPay(pendingResult);
            pendingResult = null;
        }
    }

    /**
     * Entry point: records Alipay use, stores channel and extras for later paths, then fetches a
     * ticket; the flow continues in onTicketFinish.
     */
    @Override
    public void startPay(Channel payChannel, Bundle extras) {
        DebugUtil.Log("start alipay");
        FastAlipayHelper.markAlipayUsed();
        this.channel = payChannel;
        if (extras != null) {
            this.extras = extras;
        }
        PayRequest mPayRequest = activity.getPayRequest();
        TicketFetcher.with(activity, mPayRequest).fetch(this);
    }

    /**
     * Called by FastPaySigner after the sign dialog's flow; on "0000" it queries the contract
     * state through message 3, and on any other status it falls back to delayed pay.
     */
    @Override
    public void onFastPaySignResult(String resultStatus, String requestId) {
        SignResultHelper.onSignFinished(activity);
        if ("0000".equalsIgnoreCase(resultStatus)) {
            payMessage = null;
            showLoading(activity.getString(2131296420), true);

            PayRequest mPayRequest = activity.getPayRequest();
            FastAlipayHelper.requestQuery(this.activity, this.activity, this.handler, 3, mPayRequest);
        } else {
            delayedPay();
        }
    }

    /**
     * Makes this controller the dialog's cancel listener and starts the "alipay_loading" timer
     * that onCancel reads for the elapsed time.
     */
    public void showLoading(String message, boolean cancelable) {
        activity.showCancelableDialog(message);
        activity.setCancelListener(this);
        TimeUtil.startTimer("alipay_loading");
    }

    /**
     * Single-pay and direct-order activities branch on the auto-renew mode; all other activities
     * use the fast-pay support query only when Alipay is installed and the user has not refused
     * without a signed contract.
     */
    @Override
    public void onTicketFinish() {
        DebugUtil.Log("onTicketFinish");
        if (activity.isSinglePay() || activity instanceof OnlineDirectOrderActivity) {
            PayRequest payRequest = activity.getPayRequest();
            // Mode 1 requests sign-and-pay (reply as message 6), mode 2 requests avoid-sign (reply
            // as message 8), and any other value pays through DelayedPayHandler.
            switch (payRequest.mAutoRenew) {
                case 1:
                    activity.showDialogByText("", false);

                    // Marks the shared order context as a sign payment and gives it the activity's
                    // request id before the request goes out.
                    AlipayOrderContext.getInstance().setSignPay(true);
                    AlipayOrderContext.getInstance().setRequestId(activity.requestId);
                    FastAlipayHelper.requestSignAndPay(activity, activity, handler, 6, payRequest);
                    break;
                case 2:
                    activity.showDialogByText("", false);

                    AlipayOrderContext.getInstance().setSignPay(true);
                    AlipayOrderContext.getInstance().setRequestId(activity.requestId);
                    FastAlipayHelper.requestAvoidSign(activity, activity, handler, 8, payRequest);
                    break;
                default:
                    delayedPay();
            }
        } else {
            if (!FastAlipayHelper.isAlipayInstalled(activity)) {
                delayedPay();
                return;
            }

            // A user who refused fast pay and has no signed contract is not queried again; all
            // other cases query whether fast pay is usable.
            if (FastAlipayHelper.hasRefuseOpen() && !FastAlipayHelper.hasSignedContract()) {

                delayedPay();
            } else {
                queryFastPaySupport();
            }
        }
    }

    public void onPause() {
        this.paused = true;
    }

    public void dismissLoading() {
        activity.dismissDialog();
    }

    /**
     * Each call builds a new DelayedPayHandler with the stored channel, extras and inherited
     * payListener, so the ordinary payment gets the same inputs as this controller.
     */
    public void delayedPay() {
        DebugUtil.Log("delayedPay");
        DelayedPayHandler delayPay = new DelayedPayHandler(activity);
        delayPay.setPayListener(payListener);
        delayPay.startPay(channel, extras);
    }

    /**
     * Does nothing once the activity is cancelled or a launch is already under way; otherwise it
     * sets the static flag first and opens the Alipay page with the reply's msg as "param" and its
     * request id.
     */
    public void startAlipayPay(SimplePayPbEntity.Result result) {
        if (activity.isCancelled() || payInProgress) {
            return;
        }
        payInProgress = true;
        final String msg = result.getBaseresult().getMsg();
        Bundle bundle = new Bundle(extras);
        NearmeLog.i(TAG, 2, "ali param is: " + msg + " request id is:" + result.getPayrequestid());
        bundle.putString("param", msg);
        bundle.putString("requestid", result.getPayrequestid());
        PayNavigator.openAlipayPay(activity, bundle);
    }

    /**
     * pay by order
     */
    public void createOrder() {
        showLoading(activity.getString(2131296421), false);
        PayRequest payRequest = activity.getPayRequest();
        FastAlipayHelper.requestPay(activity, activity, handler, 2,
                String.valueOf(payRequest.mAmount), payMessage, payRequest);
        if (payRequest.isFromPayCenter) {
            StatHelper
                    .onEventIntTime("create_order", "alipay", PayCenterActivity.class.getSimpleName(),
                            activity.getPayHelper().getStatTime(), payRequest);
        } else {
            StatHelper.onEventIntTime("create_order", "alipay", NewChargeCenterActivity.class.getSimpleName(),
                    activity.getPayHelper().getStatTime(), payRequest);
        }
    }

    /**
     * Starts the judge request (reply as message 4) and queues timeout message 5 for 3300 ms
     * later. Example: a reply at 2000 ms finds message 5 still queued, removes it and is handled;
     * a reply at 4000 ms comes after the timeout has already run delayedPay, finds no message 5,
     * and is dropped.
     */
    public void queryFastPaySupport() {
        DebugUtil.Logw("查询是否可以使用快捷支付");
        showLoading(activity.getString(2131296421), true);
        PayRequest payRequest = activity.getPayRequest();
        retryCount = 3;
        FastAlipayHelper.requestJudge(activity, activity, handler, 4, payRequest);
        // fall back to the normal payment if the query does not answer in time
        handler.sendEmptyMessageDelayed(5, 3300L);
    }

    /**
     * Cancellation is refused once startAlipayPay has set the shared in-progress flag.
     */
    @Override
    public boolean canCancel() {
        if (payInProgress) {
            return false;
        }
        return true;
    }

    /**
     * Logs how long the loading dialog was shown before the user cancelled it; only an
     * OnlineDirectOrderActivity is also told that the payment was cancelled.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        long time = TimeUtil.getPassingTime("alipay_loading");
        DebugUtil.Log("passed time on user cancel : " + time);
        StatHelper.onEventIntTime("user_cancel_loading", activity.getPayRequest().mChannelId, String.valueOf(time),
                activity.getPayHelper().getStatTime(), activity.getPayRequest());
        if (activity instanceof OnlineDirectOrderActivity) {
            activity.reportCanceled();
        }
    }

    /**
     * the handler message
     */
    static class ResultHandler extends Handler {
        //weak reference to the controller so it can be garbage collected
        WeakReference<AlipayPayController> activityRef;

        /**
         * Keeps only a weak reference, so a queued message does not keep the controller, and
         * through it the activity, alive.
         */
        public ResultHandler(AlipayPayController activity) {
            this.activityRef = new WeakReference<AlipayPayController>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            //skip if the controller or its activity is gone
            AlipayPayController mActivity = activityRef.get();
            // Drops the message if the controller was collected, has no activity, or the activity
            // is cancelled, so late replies and timeouts after a cancel do nothing.
            if (mActivity == null || mActivity.activity == null || mActivity.activity.isCancelled()) {
                return;
            }
            PayRequest mPayRequest = mActivity.activity.getPayRequest();
            // For every reply, arg1 0 with an object means the request answered, 406 resets the
            // payment, and other values are shown and logged as failure codes.
            switch (msg.what) {
                case 1:
                    NearmeLog.i(TAG, 2, "MSG_SIMPLE_PAY ");
                    // Message 1: a "0000" result is stored in pendingResult first, and is launched
                    // and cleared right away only when not paused; otherwise onResume launches it.
                    if (msg.arg1 == 0) {
                        if (msg.obj != null) {
                            SimplePayPbEntity.Result result =
                                    (SimplePayPbEntity.Result) msg.obj;
                            if (result != null && result.getBaseresult().getCode().equalsIgnoreCase("0000")) {

                                mActivity.pendingResult = result;
                                if (!mActivity.paused) {
                                    NearmeLog.i(TAG, 2, "set penadingResult null");
                                    mActivity.startAlipayPay(result);
                                    mActivity.pendingResult = null;
                                }
                            } else {
                                String errorMsg = result != null ? result.getBaseresult().getMsg() : "";
                                if (TextUtils.isEmpty(errorMsg)) {
                                    errorMsg = mActivity.activity.getString(2131296459);
                                }
                                ToastUtil.show(mActivity.activity, errorMsg);
                                if (mPayRequest.isFromPayCenter) {
                                    StatHelper
                                            .onEventIntTime("charge_pay_failed", "alipay", "order create failed " + errorMsg,
                                                    mActivity.activity.getPayHelper().getStatTime(), mPayRequest);
                                } else {
                                    StatHelper
                                            .onEventIntTime("charge_failed", "alipay", "order create failed " + errorMsg,
                                                    mActivity.activity.getPayHelper().getStatTime(), mPayRequest);
                                }
                                // A failed pre-order is reported with its arg1 and the shown error
                                // text so order-status tracking records the failure.
                                mActivity
                                        .reportOrderStatus(mPayRequest, OrderStatusManager.OrderStatus.PREORDER, msg.arg1,
                                                errorMsg);
                            }

                        } else {
                            if (mPayRequest.isFromPayCenter) {
                                StatHelper.onEventIntTime("charge_pay_failed", "alipay", "order create failed ",
                                        mActivity.activity.getPayHelper().getStatTime(), mPayRequest);
                            } else {
                                StatHelper.onEventIntTime("charge_failed", "alipay", "order create failed ",
                                        mActivity.activity.getPayHelper().getStatTime(), mPayRequest);
                            }
                            ToastUtil.show(mActivity.activity, mActivity.activity.getString(2131296419));
                            mActivity
                                    .reportOrderStatus(mPayRequest, OrderStatusManager.OrderStatus.PREORDER, msg.arg1,
                                            mActivity.activity.getString(2131296419));
                        }
                    } else if (msg.arg1 == 406) {
                        if (mPayRequest.isFromPayCenter) {
                            StatHelper.onEventIntTime("charge_pay_failed", "alipay", "order create failed pay reset",
                                    mActivity.activity.getPayHelper().getStatTime(), mPayRequest);
                        } else {
                            StatHelper.onEventIntTime("charge_failed", "alipay", "order create failed pay reset",
                                    mActivity.activity.getPayHelper().getStatTime(), mPayRequest);
                        }
                        mActivity.activity.notifyPayReset();
                    } else {
                        if (mPayRequest.isFromPayCenter) {
                            StatHelper.onEventIntTime("charge_pay_failed", "alipay", "order create failed[" + msg.arg1 + "]",
                                    mActivity.activity.getPayHelper().getStatTime(), mPayRequest);
                        } else {
                            StatHelper.onEventIntTime("charge_failed", "alipay", "order create failed[" + msg.arg1 + "]",
                                    mActivity.activity.getPayHelper().getStatTime(), mPayRequest);
                        }

                        ToastUtil.show(mActivity.activity, mActivity.activity.getString(2131296446) + "[" + msg.arg1
                                + "]");
                        mActivity
                                .reportOrderStatus(mPayRequest, OrderStatusManager.OrderStatus.PREORDER, msg.arg1,
                                        mActivity.activity.getString(2131296446));
                    }

                    // Runs after every message-1 branch, so the loading dialog closes whether the
                    // order launched or failed.
                    mActivity.dismissLoading();
                    break;

                // Message 2 is the createOrder reply; the loading dialog is closed before any
                // branch so errors are not shown behind it.
                case 2:
                    mActivity.dismissLoading();
                    if (msg.arg1 == 0 && msg.obj != null) {
                        mActivity.handleFastPayResult((SimplePayPbEntity.Result) msg.obj);
                        StatHelper.onEventIntTime("fast_alipay_success", "alipay", true,
                                mActivity.activity.getPayHelper().getStatTime(), mPayRequest);
                        // Marks the cached contract state as synced with the server after a
                        // successful fast payment.
                        FastAlipayHelper.markSyncedContractState();
                    } else if (msg.arg1 == 406) {
                        if (mPayRequest.isFromPayCenter) {
                            StatHelper.onEventIntTime("charge_pay_failed", "alipay", "order create failed pay reset",
                                    mActivity.activity.getPayHelper().getStatTime(), mPayRequest);
                        } else {
                            StatHelper.onEventIntTime("charge_failed", "alipay", "order create failed pay reset",
                                    mActivity.activity.getPayHelper().getStatTime(), mPayRequest);
                        }
                        StatHelper.onEventIntTime("fast_alipay_fail", "alipay", true,
                                mActivity.activity.getPayHelper().getStatTime(), mPayRequest);
                        mActivity.activity.notifyPayReset();
                    } else {
                        if (mPayRequest.isFromPayCenter) {
                            StatHelper.onEventIntTime("charge_pay_failed", "alipay", "order create failed[" + msg.arg1 + "]",
                                    mActivity.activity.getPayHelper().getStatTime(), mPayRequest);
                        } else {
                            StatHelper
                                    .onEventIntTime("charge_failed", "alipay", "order create failed[" + msg.arg1 + "]",
                                            mActivity.activity.getPayHelper().getStatTime(), mPayRequest);
                        }

                        StatHelper.onEventIntTime("fast_alipay_fail", "alipay", true,
                                mActivity.activity.getPayHelper().getStatTime(), mPayRequest);
                        ToastUtil.show(mActivity.activity, mActivity.activity.getString(2131296446) + "[" + msg.arg1
                                + "]");
                    }
                    break;
                // Message 3 is the post-sign query reply; only "0000" reaches handleSignedResult,
                // and any other code or a failed request falls back to delayed pay.
                case 3:
                    mActivity.dismissLoading();
                    if (msg.arg1 == 0 && msg.obj != null) {
                        SimplePayPbEntity.Result result = (SimplePayPbEntity.Result) msg.obj;
                        String etraCode = result.getBaseresult().getCode();
                        if ("0000".equals(etraCode)) {
                            mActivity.handleSignedResult(result);
                        } else {
                            DebugUtil.Log("");
                            mActivity.delayedPay();
                        }
                        FastAlipayHelper.markSyncedContractState();
                    } else {
                        mActivity.delayedPay();
                    }
                    break;
                case 4:
                    // If timeout message 5 is no longer queued, the timeout has already run, so
                    // this late reply is ignored to avoid starting two payments.
                    if (!mActivity.handler.hasMessages(5)) {
                        break; // the timeout has already gone on to the normal payment
                    }
                    mActivity.handler.removeMessages(5);
                    if (msg.arg1 == 0 && msg.obj != null) {
                        SimplePayPbEntity.Result result = (SimplePayPbEntity.Result) msg.obj;
                        String errCode = result.getBaseresult().getCode();
                        // resolveSignState compares the reply code with the cached sign state;
                        // only when they match does judgeResult decide the path.
                        boolean sameState = FastAlipayHelper.resolveSignState(errCode);
                        if (sameState) {
                            DebugUtil.Log("状态已同步:缓存状态和服务器签约状态同步");
                            mActivity.judgeResult(result);
                        } else {
                            DebugUtil.Log("状态未同步:已经解约但是查询到的仍然是签约状态");
                            mActivity.delayedPay();
                        }
                        // Marks the contract state as synced whichever way the comparison went.
                        FastAlipayHelper.markSyncedContractState();
                    } else {
                        mActivity.delayedPay();
                    }
                    break;
                // Message 5 is the query timeout; removing a queued message 4 keeps a reply
                // arriving later in the same pass from being handled too.
                case 5:
                    DebugUtil.Log("");
                    mActivity.handler.removeMessages(4);
                    mActivity.delayedPay();
                    break;
                // Message 6 answers the auto-renew sign-and-pay request; a failure code other than
                // 406 is also reported to the caller through sendPayResponse with 1100.
                case 6://sign + pay
                    mActivity.activity.dismissDialog();
                    if (msg.arg1 == 0 && msg.obj != null) {
                        SimplePayPbEntity.Result result = (SimplePayPbEntity.Result) msg.obj;
                        mActivity.handleEncodedUrlResult(result);
                    } else if (msg.arg1 == 406) {
                        if (mPayRequest.isFromPayCenter) {
                            StatHelper.onEventIntTime("charge_pay_failed", "alipay", "order create failed pay reset",
                                    mActivity.activity.getPayHelper().getStatTime(), mPayRequest);
                        } else {
                            StatHelper.onEventIntTime("charge_failed", "alipay", "order create failed pay reset",
                                    mActivity.activity.getPayHelper().getStatTime(), mPayRequest);
                        }
                        StatHelper.onEventIntTime("fast_alipay_fail", "alipay", true,
                                mActivity.activity.getPayHelper().getStatTime(), mPayRequest);
                        mActivity.activity.notifyPayReset();
                    } else {
                        if (mPayRequest.isFromPayCenter) {
                            StatHelper.onEventIntTime("charge_pay_failed", "alipay", "order create failed[" + msg.arg1 + "]",
                                    mActivity.activity.getPayHelper().getStatTime(), mPayRequest);
                        } else {
                            StatHelper
                                    .onEventIntTime("charge_failed", "alipay", "order create failed[" + msg.arg1 + "]",
                                            mActivity.activity.getPayHelper().getStatTime(), mPayRequest);
                        }

                        StatHelper.onEventIntTime("fast_alipay_fail", "alipay", true,
                                mActivity.activity.getPayHelper().getStatTime(), mPayRequest);
                        String errorMsg = mActivity.activity.getString(2131296446) + "[" + msg.arg1 + "]";
                        ToastUtil.show(mActivity.activity, errorMsg);
                        mActivity.activity.sendPayResponse(1100, errorMsg);
                    }
                    break;
                // Message 7 shows whether the unbind succeeded, with the server's message on
                // failure and the arg1 code formatted into a resource string when the request
                // itself failed.
                case 7:
                    mActivity.activity.dismissDialog();
                    if (msg.arg1 == 0 && msg.obj != null) {
                        SimplePayPbEntity.Result result = (SimplePayPbEntity.Result) msg.obj;
                        String code = result.getBaseresult().getCode();
                        if ("0000".equals(code)) {
                            ToastUtil.show(mActivity.activity, "unbind success");
                        } else {
                            ToastUtil.show(mActivity.activity, "unbind failed : " + result.getBaseresult().getMsg());
                        }
                    } else {
                        mActivity.activity.showToast(mActivity.activity.getString(2131296438, msg.arg1));
                    }
                    break;
                // Message 8 answers the avoid-sign request and mirrors message 6, except that the
                // URL is handled without encoding.
                case 8:
                    mActivity.activity.dismissDialog();
                    if (msg.arg1 == 0 && msg.obj != null) {
                        SimplePayPbEntity.Result result = (SimplePayPbEntity.Result) msg.obj;
                        mActivity.handleUrlResult(result);
                    } else if (msg.arg1 == 406) {
                        if (mPayRequest.isFromPayCenter) {
                            StatHelper.onEventIntTime("charge_pay_failed", "alipay", "order create failed pay reset",
                                    mActivity.activity.getPayHelper().getStatTime(), mPayRequest);
                        } else {
                            StatHelper.onEventIntTime("charge_failed", "alipay", "order create failed pay reset",
                                    mActivity.activity.getPayHelper().getStatTime(), mPayRequest);
                        }
                        StatHelper.onEventIntTime("fast_alipay_fail", "alipay", true,
                                mActivity.activity.getPayHelper().getStatTime(), mPayRequest);
                        mActivity.activity.notifyPayReset();
                    } else {
                        if (mPayRequest.isFromPayCenter) {
                            StatHelper.onEventIntTime("charge_pay_failed", "alipay", "order create failed[" + msg.arg1 + "]",
                                    mActivity.activity.getPayHelper().getStatTime(), mPayRequest);
                        } else {
                            StatHelper
                                    .onEventIntTime("charge_failed", "alipay", "order create failed[" + msg.arg1 + "]",
                                            mActivity.activity.getPayHelper().getStatTime(), mPayRequest);
                        }

                        StatHelper.onEventIntTime("fast_alipay_fail", "alipay", true,
                                mActivity.activity.getPayHelper().getStatTime(), mPayRequest);
                        String errorMsg = mActivity.activity.getString(2131296446) + "[" + msg.arg1 + "]";
                        ToastUtil.show(mActivity.activity, errorMsg);
                        mActivity.activity.sendPayResponse(1100, errorMsg);
                    }
                    break;
            }
            super.handleMessage(msg);
        }
    }
}
