/*
 * Asks the pay server, through ProtocolDispatcher, for the activity info of one channel, using the
 * request's package and amount. The reply goes to a Callback. Each query gets its own
 * ResultHandler carrying the channel id, so replies for several channels can be told apart.
 */
package com.nearme.plugin.pay.activity.helper;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.nearme.plugin.pay.activity.BasicActivity;
import com.nearme.plugin.pay.request.ProtocolDispatcher;
import com.nearme.plugin.utils.model.PayRequest;

/**
 * Asks the pay server for the offers running on a channel for the amount of a recharge (the
 * activity info request).
 */
public class ChargeInfoHelper {

    public interface Callback {
        void onResult(String channelId, Object result);

        void onError(int errorCode);
    }

    private final BasicActivity activity;
    private final Callback callback;

    public ChargeInfoHelper(BasicActivity activity, Callback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    public void queryChannelInfo(PayRequest payRequest, String channelId) {
        // The amount is sent as String.valueOf of the request's amount; the 1, the empty string
        // and false are passed as they stand.
        ProtocolDispatcher.getInstance(activity).requestActivityInfo(activity, new ResultHandler(callback, channelId), 1,
                payRequest.mPackageName, String.valueOf(payRequest.mAmount), "", channelId, false);
    }

    static class ResultHandler extends Handler {
        private final ChargeInfoHelper.Callback callback;
        private final String channelId;

        ResultHandler(ChargeInfoHelper.Callback callback, String channelId) {
            // Bound to the main looper, so the callback runs on the UI thread whatever thread the
            // dispatcher answers from.
            super(Looper.getMainLooper());
            this.callback = callback;
            this.channelId = channelId;
        }

        @Override
        public void handleMessage(Message msg) {
            // An arg1 of 0 means success, and obj carries the result; any other arg1 is passed on
            // as the error code.
            if (msg.arg1 == 0) {
                callback.onResult(channelId, msg.obj);
            } else {
                callback.onError(msg.arg1);
            }
        }
    }
}
