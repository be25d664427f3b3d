package com.nearme.atlas.qqwallet;

import android.content.Context;
import android.content.pm.PackageManager;

import java.util.HashMap;
import java.util.Map;

/**
 * Reaches the QQ wallet: makes the wallet API, tells whether QQ is installed, and hands each
 * wallet answer to the listener registered under the request's serial number.
 */
public class QQWalletHelper {

    static final String QQ_PACKAGE = "com.tencent.mobileqq";

    static final String APP_ID = "qwalletYOUR_QQ_APP_ID";

    /**
     * Guarded by the class lock; each listener is removed when its answer arrives.
     */
    private static final Map<String, QQWalletPayListener> sListeners = new HashMap<String, QQWalletPayListener>();

    public static com.tencent.a.a.a.a createApi(Context context) {
        return new com.tencent.a.a.a.a(context, APP_ID, new Answer());
    }

    public static boolean isSupported(Context context) {
        try {
            context.getPackageManager().getPackageInfo(QQ_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * A second listener under the same serial replaces the first, which is then never told.
     */
    public static synchronized void registerListener(String serial, QQWalletPayListener listener) {
        sListeners.put(serial, listener);
    }

    /** The wallet's answers, passed on to the listener of their serial number once. */
    static class Answer implements com.tencent.a.a.a.a.Callback {
        @Override
        public void onResponse(com.tencent.a.a.b.a.b response) {
            QQWalletPayListener listener;
            synchronized (QQWalletHelper.class) {
                // Responses of other types give no serial; the lookup then uses null.
                String serial = response instanceof com.tencent.a.a.b.b.b ? ((com.tencent.a.a.b.b.b) response).l : null;
                listener = sListeners.remove(serial);
            }
            // Called outside the lock, so the listener may register another listener.
            if (listener != null) {
                listener.onPayResponse(response);
            }
        }
    }
}
