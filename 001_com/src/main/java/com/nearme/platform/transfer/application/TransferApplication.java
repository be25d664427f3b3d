/*
 * Application that stores itself in a static field on creation and registers a receiver for a
 * session-invalid broadcast. Any code can call showSessionInvalidToast, which sends that
 * broadcast. The receiver then shows a long toast telling the user to log in again. The static
 * getContext and showSessionInvalidToast both depend on mApplication, so they work only after
 * onCreate has run.
 */
package com.nearme.platform.transfer.application;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.widget.Toast;

/**
 * <p>
 * Application. Add Session invalid solution here.
 * </p>
 */
public class TransferApplication extends Application {
    private static final String TAG = TransferApplication.class.getSimpleName();
    public static TransferApplication mApplication;
    public BroadcastReceiver mBroadcastReceiver;
    public static final String ACTION_SESSION_INVALID = "com.nearme.plugin.pay.action.session.invalid";
    public Toast mToast;

    public static Context getContext() {
        return mApplication;
    }

    private void onSessionInvalid() {
        // Cancels a toast already held in mToast before the new one is shown.
        if (mToast != null) {
            mToast.cancel();
        }

        Toast.makeText(getContext(), "你此次登录已经过期，请重新登录", Toast.LENGTH_LONG).show();
    }

    public static void showSessionInvalidToast() {
        Intent commandIntent = new Intent(ACTION_SESSION_INVALID);
        // Setting the package limits delivery of this intent to receivers inside this app.
        commandIntent.setPackage(getContext().getPackageName());
        mApplication.sendBroadcast(commandIntent);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Must be assigned before the receiver is registered; otherwise getContext would return
        // null when the broadcast arrives.
        mApplication = this;

        // Add Session Invalid solution.
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_SESSION_INVALID);

        mBroadcastReceiver = new SessionInvalidReceiver();
        registerReceiver(mBroadcastReceiver, filter);
    }

    @Override
    public void onTerminate() {
        super.onTerminate();

        // Remove Session Invalid solution.
        unregisterReceiver(mBroadcastReceiver);
    }

    class SessionInvalidReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            onSessionInvalid();
        }
    }
}
