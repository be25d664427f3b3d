/*
 * Sends the payments request through ProtocolDispatcher and turns the reply into one callback
 * call. The reply arrives as a Message on the main thread: onResult gets the message object when
 * arg1 is 0, and onError gets arg1 otherwise.
 */
package com.nearme.plugin.pay.activity.helper;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.nearme.plugin.pay.activity.BasicActivity;
import com.nearme.plugin.pay.request.ProtocolDispatcher;
import com.nearme.plugin.utils.model.PayRequest;

/**
 * Asks the pay server what paying the request with a channel costs (the payments request).
 */
public class PaymentQueryTask {

    public interface Callback {
        void onResult(Object result);

        void onError(int errorCode);
    }

    private final BasicActivity activity;
    private final Callback callback;

    public PaymentQueryTask(BasicActivity activity, Callback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    /**
     * The payRequest must not be null, because its currency name is read here before anything is
     * sent.
     */
    public void query(PayRequest payRequest, String channelId) {
        ProtocolDispatcher.getInstance(activity).requestPayments(activity, new ResultHandler(callback), 1, channelId,
                payRequest, payRequest.mCurrencyName);
    }

    /**
     * The handler is bound to the main looper, so both callbacks run on the UI thread whichever
     * thread posts the reply. Unlike PayTask's handler, it has no reset case and no finish call.
     */
    static class ResultHandler extends Handler {
        private final PaymentQueryTask.Callback callback;

        ResultHandler(PaymentQueryTask.Callback callback) {
            super(Looper.getMainLooper());
            this.callback = callback;
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.arg1 == 0) {
                callback.onResult(msg.obj);
            } else {
                callback.onError(msg.arg1);
            }
        }
    }
}
