package com.nearme.plugin.pay.sms;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.telephony.SmsManager;

import com.nearme.atlas.log.NearmeLog;
import com.nearme.plugin.pay.activity.R;
import com.nearme.plugin.pay.activity.helper.PayNavigator;
import com.nearme.plugin.pay.activity.sms.SMSBasicActivity;
import com.nearme.plugin.pay.util.ToastUtil;
import com.nearme.plugin.utils.sim.OppoDoubleSimHelper;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * Pays an order by operator SMS: the pay server's answer to the order (the simple-pay param, JSON) names the
 * messages to send; each goes out through SmsManager, on the chosen SIM when the phone has two. When every
 * message is sent the operator charges the phone and tells the pay server, so the result screen is opened
 * with the request id and asks the server for the result; a message that fails to send ends the attempt with
 * a toast and the user may choose again.
 */
public abstract class SmsPayBase {
    /**
     * The request id is appended to make each request's action its own, so a report for another
     * request's messages is not counted here.
     */
    static final String ACTION_SENT = "com.nearme.plugin.pay.sms.SENT";

    protected final SMSBasicActivity activity;
    protected final boolean isDoubleSim;
    protected final int whichSim;
    protected final String param;
    protected final String requestId;
    private BroadcastReceiver sentReceiver;
    /**
     * The count of messages whose sent report is still awaited; the result screen opens when it
     * falls to zero.
     */
    private int unsent;

    protected SmsPayBase(SMSBasicActivity activity, boolean isDoubleSim, int whichSim, String param,
                         String requestId) {
        this.activity = activity;
        this.isDoubleSim = isDoubleSim;
        this.whichSim = whichSim;
        this.param = param;
        this.requestId = requestId;
    }

    public abstract void startPay();

    /** The message's number ("port") and text ("content") in one JSON object of the param. */
    static String[] readMessage(JSONObject message) throws JSONException {
        // A missing "port" or "content" throws JSONException, which the subclasses turn into an
        // empty list and so the error toast.
        return new String[] {message.getString("port"), message.getString("content")};
    }

    /** Sends the messages ({number, text} each) in order; unreadable params end here with a toast. */
    protected void send(List<String[]> messages) {
        if (messages.isEmpty()) {
            ToastUtil.showToast(activity, 2131296504); // the pay param error, as SMSBasicActivity shows it
            return;
        }
        // Drops a receiver left by an earlier send on this object, so two receivers never count
        // the same reports.
        release();
        // Set before the receiver is registered and before any message goes out.
        unsent = messages.size();
        sentReceiver = new SentReceiver();
        IntentFilter filter = new IntentFilter(ACTION_SENT + requestId);
        // From API 33 the flag keeps other apps' broadcasts out; apps targeting API 34 must give
        // an export flag for such receivers.
        if (Build.VERSION.SDK_INT >= 33) {
            activity.registerReceiver(sentReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            activity.registerReceiver(sentReceiver, filter);
        }
        activity.showLoading(activity.getString(R.string.sms_pay_sending), false);
        // Without a usable second SIM the default SmsManager sends on the default SIM, and
        // whichSim only reaches the log.
        boolean bySlot = isDoubleSim && OppoDoubleSimHelper.isDoubleSimAvalable(activity);
        for (int i = 0; i < messages.size(); i++) {
            String[] message = messages.get(i);
            // setPackage keeps the broadcast inside this app.
            Intent sent = new Intent(ACTION_SENT + requestId).setPackage(activity.getPackageName());
            // Request code i gives each message its own PendingIntent, since the intents are
            // otherwise equal; FLAG_IMMUTABLE is required for apps targeting API 31 and up.
            PendingIntent sentIntent = PendingIntent.getBroadcast(activity, i, sent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            NearmeLog.d("smspay", 2, "send sms to " + message[0] + " on sim " + whichSim);
            if (bySlot) {
                OppoDoubleSimHelper.sendMessage(activity, whichSim, message[0], null, message[1], sentIntent, null);
            } else {
                SmsManager.getDefault().sendTextMessage(message[0], null, message[1], sentIntent, null);
            }
        }
    }

    final void onSent(boolean ok) {
        // A null receiver means the attempt already ended, so late reports are ignored.
        if (sentReceiver == null) {
            return;
        }
        // The first failure ends the attempt; messages already handed to SmsManager are not
        // withdrawn.
        if (!ok) {
            release();
            activity.dismissLoading();
            ToastUtil.showToast(activity, activity.getString(R.string.sms_pay_send_failed));
            return;
        }
        if (--unsent > 0) {
            return;
        }
        release();
        activity.dismissLoading();
        Bundle bundle = new Bundle();
        bundle.putString("etra_request_id", requestId);
        PayNavigator.startPayResult(activity, bundle);
    }

    /**
     * Can be called repeatedly; the IllegalArgumentException for a receiver that is not registered
     * is only logged. After it, sent reports are ignored.
     */
    public void release() {
        if (sentReceiver != null) {
            try {
                activity.unregisterReceiver(sentReceiver);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
            sentReceiver = null;
        }
    }

    class SentReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Any result code other than RESULT_OK, such as SmsManager's error codes, counts as a
            // failed send.
            onSent(getResultCode() == android.app.Activity.RESULT_OK);
        }
    }
}
