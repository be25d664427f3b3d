/*
 * Stand-in for the ad SDK (com.oppo.mobad.api.*, not served by any registry): the SDK itself.
 * It serves no ads from a server: once initialised with an app id, every ad with a placement id
 * loads, and each ad reports load, show and close through its listener on the main thread.
 */
package com.oppo.mobad.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.oppo.mobad.api.listener.IInitListener;

public class MobAdManager {

    private static final MobAdManager instance = new MobAdManager();
    private static final Handler handler = new Handler(Looper.getMainLooper());
    private boolean initialised;

    public static MobAdManager getInstance() {
        return instance;
    }

    public void init(Context context, final String appId, InitParams params, final IInitListener listener) {
        handler.post(new Runnable() {
            public void run() {
                if (TextUtils.isEmpty(appId)) {
                    listener.onFailed("appId is empty");
                } else {
                    initialised = true;
                    listener.onSuccess();
                }
            }
        });
    }

    public void exit(Context context) {
        initialised = false;
    }

    /** Why an ad of this placement can't load, or null when it can. */
    public static String refusal(String posId) {
        if (!instance.initialised) {
            return "sdk not initialised";
        }
        return TextUtils.isEmpty(posId) ? "posId is empty" : null;
    }

    /** Runs an ad's report on the main thread, after DELAY ms. */
    public static void report(Runnable runnable, long delay) {
        handler.postDelayed(runnable, delay);
    }

    public static void cancel(Runnable runnable) {
        handler.removeCallbacks(runnable);
    }
}
