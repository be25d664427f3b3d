package com.nearme.plugin.pay.activity.helper;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.nearme.plugin.pay.activity.BasicActivity;
import com.nearme.plugin.pay.request.ProtocolDispatcher;
import com.nearme.plugin.utils.model.PayRequest;

/**
 * Pays the order from the balance and vouchers (the expend pay request). The answer goes to the
 * callback: the result, an error code, or a reset when the server asks to start the pay again.
 */
public class PayTask {
    /** Code of the answer that asks for the pay to be started again. */
    static final int CODE_RESET = 406;

    /**
     * All methods are empty, so a subclass overrides only what it needs. onFinish comes after each
     * of the other three.
     */
    public static abstract class PayTaskCallback {
        protected BasicActivity activity;

        public PayTaskCallback(BasicActivity activity) {
            this.activity = activity;
        }

        public void onResult(Object result) {
        }

        public void onError(int errorCode) {
        }

        public void onReset() {
        }

        public void onFinish() {
        }
    }

    private final BasicActivity activity;
    private final PayTaskCallback callback;

    public PayTask(BasicActivity activity, PayTaskCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    public void start() {
        PayRequest payRequest = activity.getPayRequest();
        // The user's TOKEN comes first, then the request's mToken, else an empty string.
        String ticket = activity.getUserInfo() != null ? activity.getUserInfo().TOKEN
                : payRequest != null ? payRequest.mToken : "";
        ProtocolDispatcher.getInstance(activity).requestExpandPay(activity, new ResultHandler(callback), 1, ticket);
    }

    public void execute() {
        start();
    }

    static class ResultHandler extends Handler {
        private final PayTaskCallback callback;

        ResultHandler(PayTaskCallback callback) {
            // Main looper, so the callbacks run on the UI thread whichever thread sends the
            // answer.
            super(Looper.getMainLooper());
            this.callback = callback;
        }

        @Override
        public void handleMessage(Message msg) {
            // arg1 0 carries the result in obj; 406 asks for a reset; any other value is an error
            // code.
            if (msg.arg1 == 0) {
                callback.onResult(msg.obj);
            } else if (msg.arg1 == CODE_RESET) {
                callback.onReset();
            } else {
                callback.onError(msg.arg1);
            }
            callback.onFinish();
        }
    }
}
