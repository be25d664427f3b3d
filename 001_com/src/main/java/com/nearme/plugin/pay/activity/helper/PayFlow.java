package com.nearme.plugin.pay.activity.helper;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.nearme.plugin.BaseResultEntity;
import com.nearme.plugin.ExpendPayPbEntity;
import com.nearme.plugin.PaymentsPbEntity;
import com.nearme.plugin.pay.activity.BasicActivity;
import com.nearme.plugin.pay.model.ChannelManager;
import com.nearme.plugin.pay.request.ProtocolDispatcher;
import com.nearme.plugin.utils.model.PayRequest;

/**
 * The pay flow of a new request: its user is the token's holder, and the token is checked with
 * the pay server while the next screen opens. Once the check passes, the user's balance is loaded
 * into the request and the server's channel list into the channel store, and the screens that wait
 * for them hear the "android.intent.action.BANLANCE_LOADED_" + request id and the
 * "android.intent.action.PAYMENTS_LOADED" (and + "_" + request id) broadcasts.
 */
public class PayFlow implements TicketFetcher.Listener {
    private final BasicActivity activity;
    private final PayRequest payRequest;

    private PayFlow(BasicActivity activity, PayRequest payRequest) {
        this.activity = activity;
        this.payRequest = payRequest;
    }

    public static PayFlow create(BasicActivity activity, PayRequest payRequest) {
        return new PayFlow(activity, payRequest);
    }

    public void start() {
        // The balance and channel requests wait for the ticket; they go out from onTicketFinish.
        TicketFetcher.with(activity, payRequest).fetch(this);
    }

    @Override
    public void onTicketFinish() {
        // Without a request nothing is asked and nothing is broadcast, so the screens that wait
        // hear nothing.
        if (payRequest == null) {
            return;
        }
        // The handler keeps only the application context, the request id and the request, not the
        // activity.
        ProtocolDispatcher.getInstance(activity).requestBalance(activity,
                new BalanceHandler(activity.getApplicationContext(), activity.requestId, payRequest), 1, "", "",
                payRequest.mToken);
        // Both requests go out together, so their answers and broadcasts can come in either order.
        ProtocolDispatcher.getInstance(activity).requestPayments(activity,
                new PaymentsHandler(activity), 1, payRequest.mChannelId, payRequest,
                payRequest.mCurrencyName);
    }

    /** The server's channels replace the stored ones. */
    static class PaymentsHandler extends Handler {
        private final BasicActivity activity;
        private final int requestId;

        PaymentsHandler(BasicActivity activity) {
            // Bound to the main looper, so the stored channels and broadcasts are updated on the
            // UI thread.
            super(Looper.getMainLooper());
            this.activity = activity;
            // The id is read now, so the broadcast names the request that asked even if
            // activity.requestId changes later.
            this.requestId = activity.requestId;
        }

        @Override
        public void handleMessage(Message msg) {
            // A failed request or an answer of another type is dropped without a broadcast.
            if (msg.arg1 != 0 || !(msg.obj instanceof PaymentsPbEntity.Result)) {
                return;
            }
            PaymentsPbEntity.Result result = (PaymentsPbEntity.Result) msg.obj;
            // "0000" is the success code; any other code leaves the stored channels as they were
            // and sends nothing.
            if (!"0000".equals(result.getBaseresult().getCode())) {
                return;
            }
            new ChannelManager(activity).updatePayments(result);
            Context context = activity.getApplicationContext();
            // setPackage keeps both broadcasts inside this app. The plain action reaches any
            // waiting screen, the suffixed one only those of this request.
            context.sendBroadcast(new Intent("android.intent.action.PAYMENTS_LOADED").setPackage(context.getPackageName()));
            context.sendBroadcast(new Intent("android.intent.action.PAYMENTS_LOADED_" + requestId)
                    .setPackage(context.getPackageName()));
        }
    }

    /** The balance comes back in the answer's message, in yuan. */
    static class BalanceHandler extends Handler {
        private final Context context;
        private final int requestId;
        private final PayRequest payRequest;

        BalanceHandler(Context context, int requestId, PayRequest payRequest) {
            super(Looper.getMainLooper());
            this.context = context;
            this.requestId = requestId;
            this.payRequest = payRequest;
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.arg1 != 0 || !(msg.obj instanceof ExpendPayPbEntity.Result)) {
                return;
            }
            BaseResultEntity.BaseResult result = ((ExpendPayPbEntity.Result) msg.obj).getBaseresult();
            if (!"0000".equals(result.getCode())) {
                return;
            }
            try {
                // "12.50" gives 12.5; a message that is no number gives 0, which is still marked
                // as loaded.
                payRequest.balance = Float.parseFloat(result.getMsg());
            } catch (NumberFormatException e) {
                payRequest.balance = 0f;
            }
            // Set after balance, so a screen that sees balanceLoad finds the balance already in
            // place.
            payRequest.balanceLoad = true;
            context.sendBroadcast(new Intent("android.intent.action.BANLANCE_LOADED_" + requestId)
                    .setPackage(context.getPackageName()));
        }
    }
}
