package com.tencent.a.a.a;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the QQ wallet SDK's API object (outside code, obfuscated names as the pay plugin
 * calls them). a(request) sends a pay request; the wallet's answer goes to the callback given at
 * construction. The stand-in answers every request with "cancelled by the user" (retCode -1),
 * unless a test has set the next answer with setNextAnswer.
 */
public class a {

    /** Receives the wallet's answers. */
    public interface Callback {
        void onResponse(com.tencent.a.a.b.a.b response);
    }

    private static int nextRetCode = -1;
    private static String nextRetMsg = "cancelled";

    private final Callback callback;

    public a(Context context, String appId, Callback callback) {
        this.callback = callback;
    }

    /** For tests: the retCode and message of the next answer (0 is paid). */
    public static void setNextAnswer(int retCode, String retMsg) {
        nextRetCode = retCode;
        nextRetMsg = retMsg;
    }

    public boolean a(final com.tencent.a.a.b.b.a request) {
        final com.tencent.a.a.b.b.b response = new com.tencent.a.a.b.b.b();
        response.l = request.e;
        response.c = nextRetCode;
        response.d = nextRetMsg;
        nextRetCode = -1;
        nextRetMsg = "cancelled";
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onResponse(response);
            }
        });
        return true;
    }
}
