package com.payeco.android.plugin;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/**
 * Stand-in for the Payeco voice/DNA payment plugin, outside code that no registry serves.
 * Like every billing stand-in here it takes no money: it checks the request it is handed and
 * answers, on the main thread, that the order was not paid (or why the request was refused).
 */
public final class PayecoPluginPayIn {

    /** Result codes of the stand-in: the order stays unpaid, or the request lacks a field. */
    public static final String CODE_UNPAID = "W101";
    public static final String CODE_BAD_REQUEST = "E001";

    /** Gets the plugin's answer: a JSON result, its code and a message. */
    public interface PayecoPayCallback {
        void callBack(String result, String errCode, String errMsg);
    }

    private PayecoPluginPayIn() {
    }

    public static void doPay(Activity activity, Map<String, String> params, final PayecoPayCallback callback) {
        String missing = null;
        for (String key : new String[] { "Environment", "upPay.Req", "thePackageName" }) {
            if (params == null || TextUtils.isEmpty(params.get(key))) {
                missing = key;
                break;
            }
        }
        final String code = missing == null ? CODE_UNPAID : CODE_BAD_REQUEST;
        final String msg = missing == null ? "not paid" : "missing " + missing;
        JSONObject result = new JSONObject();
        try {
            result.put("respCode", code);
            result.put("respDesc", msg);
            if (params != null && params.get("upPay.Req") != null) {
                result.put("upPay.Req", params.get("upPay.Req"));
            }
        } catch (JSONException e) {
            // only string values are put
        }
        final String text = result.toString();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.callBack(text, code, msg);
                }
            }
        });
    }
}
