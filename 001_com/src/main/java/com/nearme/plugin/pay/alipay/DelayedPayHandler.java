package com.nearme.plugin.pay.alipay;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.nearme.atlas.log.NearmeLog;
import com.nearme.plugin.SimplePayPbEntity;
import com.nearme.plugin.pay.activity.BasicActivity;
import com.nearme.plugin.pay.activity.ChargeCenterActivity;
import com.nearme.plugin.pay.activity.NewChargeCenterActivity;
import com.nearme.plugin.pay.activity.helper.PayNavigator;
import com.nearme.plugin.pay.model.Channel;
import com.nearme.plugin.pay.request.ProtocolDispatcher;
import com.nearme.plugin.pay.util.ToastUtil;
import com.nearme.plugin.utils.model.PayRequest;

import java.util.HashSet;
import java.util.Set;

/**
 * Pays through a channel whose order the pay server makes: asks the server for the order of the
 * selected channel and hands the answer to the channel's pay page. Without a ticket yet, the
 * screen is told to resume the payment once the ticket has come (resumeDelayedPay). An answer
 * that arrives while the screen is paused waits for onResume.
 */
public class DelayedPayHandler extends ChannelHandler {

    private static final String TAG = DelayedPayHandler.class.getSimpleName();

    private static final int MSG_ORDER = 1;

    /** Pay requests whose pay page is open. */
    private static final Set<Integer> sPaying = new HashSet<Integer>();

    /**
     * Kept so resumeDelayedPay can start the same channel again once the ticket has come.
     */
    Channel channel;

    /**
     * Never null: startPay keeps the previous extras when given null, so a resume reuses them.
     */
    Bundle extras = new Bundle();

    boolean paused;

    /**
     * Only the latest answer received while paused is kept; it is opened on the next onResume.
     */
    SimplePayPbEntity.Result pendingResult;

    /**
     * Handler() binds to the looper of the thread that builds this object, so the pay handler must
     * be made on a thread with a looper.
     */
    private final Handler handler = new OrderHandler(this);

    public DelayedPayHandler(BasicActivity activity) {
        super(activity);
    }

    /**
     * Static, so any handler or screen can ask; keyed by the activity's requestId.
     */
    public static synchronized boolean isPaying(int requestId) {
        return sPaying.contains(requestId);
    }

    public static synchronized void setPaying(int requestId, boolean paying) {
        if (paying) {
            sPaying.add(requestId);
        } else {
            sPaying.remove(requestId);
        }
    }

    @Override
    public void startPay(Channel channel, Bundle extras) {
        this.channel = channel;
        if (extras != null) {
            this.extras = extras;
        }
        // Channel and extras are stored first, so the resume that follows the ticket pays the same
        // channel.
        if (!activity.ticketSuccess) {
            markDelayed();
            return;
        }
        PayRequest payRequest = activity.getPayRequest();
        // A "payAmount" extra overrides the request's amount; an empty one falls back to mAmount.
        String amount = this.extras.getString("payAmount");
        if (TextUtils.isEmpty(amount)) {
            amount = String.valueOf(payRequest.mAmount);
        }
        activity.showCancelableDialog(activity.getString(2131296421));
        NearmeLog.i(TAG, 2, "create order, channel: " + channel.cId + " amount: " + amount);
        ProtocolDispatcher.getInstance(activity).requestSimplePay(activity, handler, MSG_ORDER, amount, "", "",
                channel.cId, "", payRequest, "");
    }

    /** Tells the screen to start this payment again when its ticket has come. */
    private void markDelayed() {
        // Alipay and the other channels have separate delay flags; screens other than the two
        // charge centers cannot resume, so they show the error.
        boolean alipay = "alipay".equals(channel.cId);
        if (activity instanceof NewChargeCenterActivity) {
            if (alipay) {
                ((NewChargeCenterActivity) activity).delayPayAlipay = true;
            } else {
                ((NewChargeCenterActivity) activity).delayPayPlugin = true;
            }
        } else if (activity instanceof ChargeCenterActivity) {
            if (alipay) {
                ((ChargeCenterActivity) activity).delayAliPay = true;
            } else {
                ((ChargeCenterActivity) activity).delayPay = true;
            }
        } else {
            activity.showErrorToast(1);
        }
    }

    /**
     * Does nothing if startPay was never called.
     */
    public void resumeDelayedPay() {
        if (channel != null) {
            startPay(channel, extras);
        }
    }

    public void onPause() {
        paused = true;
    }

    public void onResume() {
        paused = false;
        if (pendingResult != null) {
            // Cleared before opening so the result is opened only once.
            SimplePayPbEntity.Result result = pendingResult;
            pendingResult = null;
            openPayPage(result);
        }
    }

    final void onOrderAnswer(Message msg) {
        // Every answer closes the loading dialog shown by startPay, error or not.
        activity.dismissDialog();
        // arg1 406 resets the pay screen instead of showing an error code.
        if (msg.arg1 == 406) {
            activity.notifyPayReset();
            return;
        }
        if (msg.arg1 != 0 || msg.obj == null) {
            activity.showErrorToast(msg.arg1);
            return;
        }
        SimplePayPbEntity.Result result = (SimplePayPbEntity.Result) msg.obj;
        String code = result.getBaseresult().getCode();
        // The server refused the order: its message is shown with the code appended, as
        // message[code].
        if (!"0000".equals(code)) {
            ToastUtil.showToast(activity, result.getBaseresult().getMsg() + "[" + code + "]");
            return;
        }
        if (paused) {
            pendingResult = result;
        } else {
            openPayPage(result);
        }
    }

    private void openPayPage(SimplePayPbEntity.Result result) {
        // A copy, so "param" and "requestid" never land in the extras a resume reuses.
        Bundle bundle = new Bundle(extras);
        bundle.putString("param", result.getBaseresult().getMsg());
        bundle.putString("requestid", result.getPayrequestid());
        openPayPage(bundle);
        // Told only after the page has been started.
        if (payListener != null) {
            payListener.onPayStarted(channel);
        }
    }

    /**
     * Opens the channel's pay page with the server's order ("param") and its request id. Alipay
     * orders go to the Alipay page; a channel with no page of its own gets the result page, which
     * asks the server how the order went.
     */
    protected void openPayPage(Bundle bundle) {
        if ("alipay".equals(channel.cId)) {
            PayNavigator.openAlipayPay(activity, bundle);
        } else {
            // The result page gets the request id under this key as well as under "requestid".
            bundle.putString("etra_request_id", bundle.getString("requestid"));
            PayNavigator.openPayResult(activity, bundle);
        }
    }

    /**
     * Holds its pay handler strongly: a handler made just for one payment (Alipay's fallback) has
     * no other owner while the server answers.
     */
    static class OrderHandler extends Handler {
        private final DelayedPayHandler payHandler;

        OrderHandler(DelayedPayHandler payHandler) {
            this.payHandler = payHandler;
        }

        @Override
        public void handleMessage(Message msg) {
            // Answers that come after the screen has gone (activity null) are dropped.
            if (payHandler.activity != null && msg.what == MSG_ORDER) {
                payHandler.onOrderAnswer(msg);
            }
        }
    }
}
