package com.nearme.plugin.pay.activity.helper;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.nearme.plugin.PaymentsPbEntity;
import com.nearme.plugin.pay.activity.BasicActivity;
import com.nearme.plugin.pay.request.ProtocolDispatcher;
import com.nearme.plugin.utils.model.PayRequest;

/**
 * Asks the pay server for the channels of an order (the payments request) and tells the callback
 * what the chosen channel charges: the channel item's extra value, else the order's amount. The
 * answer names no discount (-1).
 */
public class PaymentQueryTask {

    public interface Callback {
        void onPaymentInfo(String channelId, String payAmount, float discount);
    }

    private final BasicActivity activity;
    private final Callback callback;

    public PaymentQueryTask(BasicActivity activity, Callback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    public void query(PayRequest payRequest, String channelId) {
        ProtocolDispatcher.getInstance(activity).requestPayments(activity,
                new ResultHandler(callback, channelId, String.valueOf(payRequest.mAmount)), 1, channelId, payRequest,
                payRequest.mCurrencyName);
    }

    static class ResultHandler extends Handler {
        private final PaymentQueryTask.Callback callback;
        private final String channelId;
        private final String amount;

        ResultHandler(PaymentQueryTask.Callback callback, String channelId, String amount) {
            super(Looper.getMainLooper());
            this.callback = callback;
            this.channelId = channelId;
            this.amount = amount;
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.arg1 != 0 || !(msg.obj instanceof PaymentsPbEntity.Result)) {
                return;
            }
            PaymentsPbEntity.Result result = (PaymentsPbEntity.Result) msg.obj;
            if (!"0000".equals(result.getBaseresult().getCode())) {
                return;
            }
            for (PaymentsPbEntity.PaychannelItem item : result.getChannelItemList()) {
                if (item.getChannel().equals(channelId)) {
                    callback.onPaymentInfo(channelId, TextUtils.isEmpty(item.getExt()) ? amount : item.getExt(), -1f);
                    return;
                }
            }
        }
    }
}
