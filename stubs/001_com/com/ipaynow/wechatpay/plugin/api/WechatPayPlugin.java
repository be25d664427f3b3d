package com.ipaynow.wechatpay.plugin.api;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Method;

/**
 * Stand-in for the ipaynow WeChat pay plugin (outside code). pay(param) answers to the activity
 * set by setCallResultActivity, through its onActivityResult, with the extras respCode, respMsg
 * and errorCode. It answers "cancelled by the user" (respCode "02") unless a test has set the next
 * answer with setNextAnswer.
 */
public class WechatPayPlugin {

    private static final WechatPayPlugin INSTANCE = new WechatPayPlugin();

    private static String nextRespCode = "02";
    private static String nextRespMsg = "cancelled";
    private static String nextErrorCode = "";

    private Activity resultActivity;

    public static WechatPayPlugin getInstance() {
        return INSTANCE;
    }

    /** For tests: the answer to the next payment ("00" paid, "01" failed, "02" cancelled). */
    public static void setNextAnswer(String respCode, String respMsg, String errorCode) {
        nextRespCode = respCode;
        nextRespMsg = respMsg;
        nextErrorCode = errorCode;
    }

    public WechatPayPlugin init(Activity activity) {
        return this;
    }

    public WechatPayPlugin setShowConfirmDialog(boolean show) {
        return this;
    }

    public WechatPayPlugin setCallResultActivity(Activity activity) {
        this.resultActivity = activity;
        return this;
    }

    public void pay(String param) {
        final Activity target = resultActivity;
        final Intent data = new Intent();
        data.putExtra("respCode", nextRespCode);
        data.putExtra("respMsg", nextRespMsg);
        data.putExtra("errorCode", nextErrorCode);
        nextRespCode = "02";
        nextRespMsg = "cancelled";
        nextErrorCode = "";
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                try {
                    Method m = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
                    m.setAccessible(true);
                    m.invoke(target, 0, Activity.RESULT_OK, data);
                } catch (Exception e) {
                    throw new IllegalStateException(e);
                }
            }
        });
    }
}
