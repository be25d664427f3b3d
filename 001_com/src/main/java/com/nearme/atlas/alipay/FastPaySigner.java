/*
 * Sends the fast-pay "sign" request to the pay server through ProtocolDispatcher and turns the
 * handler message that answers it into one callback holding an answer code and a request id. One
 * shared signer serves every screen, and each sign call gets its own handler.
 */
package com.nearme.atlas.alipay;

import android.os.Handler;
import android.os.Message;

import com.nearme.plugin.SimplePayPbEntity;
import com.nearme.plugin.pay.activity.BasicActivity;
import com.nearme.plugin.utils.model.PayRequest;

import java.lang.ref.WeakReference;

/**
 * Signs the Alipay fast-pay agreement through the pay server ("sign") and tells the caller the
 * answer code and request id.
 */
public class FastPaySigner {

    public interface SignCallback {
        void onFastPaySignResult(String resultStatus, String requestId);
    }

    private static FastPaySigner sInstance;

    /**
     * The activity argument is not used. One signer is made on the first call and shared after
     * that; the method is synchronized so two threads cannot each make one.
     */
    public static synchronized FastPaySigner getInstance(BasicActivity activity) {
        if (sInstance == null) {
            sInstance = new FastPaySigner();
        }
        return sInstance;
    }

    public void sign(BasicActivity activity, int what, PayRequest payRequest, SignCallback callback) {
        // The dialog shown here stays up after the answer comes; SignResultHelper.onSignFinished
        // is what dismisses it.
        activity.showDialogByText("", false);
        // The message and request id are both empty, unlike the other fast-pay operations, which
        // pass the current Alipay order's id. The handler is made on the calling thread, so sign
        // must run on a thread with a Looper, and the answer arrives on that thread.
        com.nearme.plugin.pay.request.ProtocolDispatcher.getInstance(activity).requestFastAlipay(activity,
                new SignHandler(callback), what, String.valueOf(payRequest.mAmount), "sign", "", "", payRequest);
    }

    static class SignHandler extends Handler {
        /**
         * Held weakly so a pending answer does not keep the callback alive. If the callback has
         * been collected, the answer is dropped.
         */
        private final WeakReference<SignCallback> ref;

        SignHandler(SignCallback callback) {
            ref = new WeakReference<SignCallback>(callback);
        }

        @Override
        public void handleMessage(Message msg) {
            SignCallback callback = ref.get();
            if (callback == null) {
                return;
            }
            // An arg1 of 0 with a Result object is a server answer. Anything else reports arg1 as
            // the code; for example, arg1 3 gives "3" and an empty request id.
            if (msg.arg1 == 0 && msg.obj instanceof SimplePayPbEntity.Result) {
                SimplePayPbEntity.Result result = (SimplePayPbEntity.Result) msg.obj;
                callback.onFastPaySignResult(result.getBaseresult().getCode(), result.getPayrequestid());
            } else {
                callback.onFastPaySignResult(String.valueOf(msg.arg1), "");
            }
        }
    }
}
