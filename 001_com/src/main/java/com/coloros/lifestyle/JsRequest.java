/*
 * Carries one page request through its callbacks. The builder sets the params and up to three
 * callbacks, and show(), start(), handleResult() or execute() pick the thread and the callback.
 * Every path ends in run(), which skips a cancelled request or an unset callback and hands any
 * exception to the error callback, so a callback reports failure by throwing.
 */
package com.coloros.lifestyle;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.coloros.lifestyle.util.AppUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.concurrent.Executor;

/**
 * One request from the page: what it passed (params), and the callbacks that pick (start an outside
 * screen), work out the result, or report an error (any exception a callback throws). The result
 * callback runs on the main thread for show(), start() and handleResult(), on the executor for
 * execute(). A cancelled request runs no more callbacks.
 */
final class JsRequest {
    static final int CODE_OK = 0;
    static final int CODE_FAIL = -1;

    interface Callback {
        void run(JsRequest request) throws Exception;
    }

    interface ErrorCallback {
        void onError(JsRequest request, Exception e);
    }

    private final String params;
    private final Callback onResult;
    private final Callback onPick;
    private final ErrorCallback onError;
    /**
     * Filled by handleResult() and read by getResult(); a key that was never stored reads as null.
     */
    private final Bundle results = new Bundle();
    /**
     * Volatile so a cancel made on one thread is seen by a callback running on the executor's
     * thread.
     */
    private volatile boolean cancelled;

    private JsRequest(Builder builder) {
        params = builder.params;
        onResult = builder.onResult;
        onPick = builder.onPick;
        onError = builder.onError;
    }

    String getParams() {
        return params;
    }

    Uri getResult(String key) {
        return results.getParcelable(key);
    }

    boolean isCancelled() {
        return cancelled;
    }

    void show() {
        runOnMainThread(onResult);
    }

    void start() {
        runOnMainThread(onPick);
    }

    /**
     * Unlike show(), this runs at once on the calling thread; the URI is stored first so the
     * callback can read it with getResult(key).
     */
    void handleResult(String key, Uri uri) {
        results.putParcelable(key, uri);
        run(onResult);
    }

    void execute(Executor executor) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                JsRequest.this.run(onResult);
            }
        });
    }

    void cancel() {
        cancelled = true;
    }

    /**
     * Posts even when already on the main thread, so the callback always runs on a later turn of
     * the main loop, never inside the caller.
     */
    private void runOnMainThread(final Callback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                JsRequest.this.run(callback);
            }
        });
    }

    private void run(Callback callback) {
        // Checked when the callback runs, not when it is posted, so a cancel in between still
        // stops it.
        if (cancelled || callback == null) {
            return;
        }
        try {
            callback.run(this);
        } catch (Exception e) {
            // With no error callback the exception is dropped.
            if (onError != null) {
                onError.onError(this, e);
            }
        }
    }

    /** "phone" gives the phone's model and system, "app" this app's package and version; else null. */
    static String getPhoneOrAppInfo(Context context, String param) {
        JSONObject object = new JSONObject();
        try {
            if ("phone".equals(param)) {
                object.put("brand", Build.BRAND);
                object.put("model", Build.MODEL);
                object.put("osVersion", Build.VERSION.RELEASE);
                object.put("sdkInt", Build.VERSION.SDK_INT);
            } else if ("app".equals(param)) {
                PackageInfo info = AppUtils.getPackageInfo(context, context.getPackageName());
                object.put("packageName", context.getPackageName());
                object.put("versionCode", info != null ? info.versionCode : 0);
                // Without package info the code is 0 and versionName is left out, since
                // JSONObject.put with a null value removes the key.
                object.put("versionName", info != null ? info.versionName : null);
            } else {
                return null;
            }
        } catch (JSONException e) {
            return null;
        }
        return object.toString();
    }

    static final class Builder {
        private String params;
        private Callback onResult;
        private Callback onPick;
        private ErrorCallback onError;

        Builder setParams(String params) {
            this.params = params;
            return this;
        }

        Builder setOnResult(Callback onResult) {
            this.onResult = onResult;
            return this;
        }

        Builder setOnError(ErrorCallback onError) {
            this.onError = onError;
            return this;
        }

        Builder setOnPick(Callback onPick) {
            this.onPick = onPick;
            return this;
        }

        /**
         * Nothing is required; any callback left unset is skipped when its turn comes.
         */
        JsRequest build() {
            return new JsRequest(this);
        }
    }
}
