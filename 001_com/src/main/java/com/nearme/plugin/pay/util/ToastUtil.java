package com.nearme.plugin.pay.util;

import android.content.Context;
import android.widget.Toast;

/**
 * Toasts of the pay screens.
 */
public class ToastUtil {

    public static void showToast(Context context, String msg) {
        if (context != null && msg != null && msg.length() > 0) {
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
        }
    }

    public static void showToast(Context context, int resId) {
        if (context != null) {
            showToast(context, context.getString(resId));
        }
    }
}
