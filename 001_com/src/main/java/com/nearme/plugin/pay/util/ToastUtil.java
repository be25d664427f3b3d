/*
 * Shows short toasts for the pay screens in two styles: plain system toasts with text only, and
 * custom toasts where a dark box holds the text with an icon before it. Most show methods are
 * aliases. They either resolve a string resource and forward to one of these two styles, or pick a
 * fixed warning or error icon. The two end points, showToast with a string and showText, do
 * nothing when the context is null or the message is null or empty.
 */
package com.nearme.plugin.pay.util;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nearme.plugin.pay.R;

/**
 * Toasts of the pay screens.
 */
public class ToastUtil {

    public static void showToast(Context context, String msg) {
        // Empty text would give a blank toast, so it is dropped here; the resource overloads end
        // up here too.
        if (context != null && msg != null && msg.length() > 0) {
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
        }
    }

    public static void showToast(Context context, int resId) {
        if (context != null) {
            // A resource that resolves to an empty string is then dropped by the string overload.
            showToast(context, context.getString(resId));
        }
    }

    public static void show(Context context, String msg) {
        showToast(context, msg);
    }

    public static void show(Context context, int resId) {
        showToast(context, resId);
    }

    public static void showShort(Context context, int resId) {
        showToast(context, resId);
    }

    public static void showToastRes(Context context, int resId) {
        showToast(context, resId);
    }

    public static void showToastById(Context context, int resId) {
        showToast(context, resId);
    }

    public static void showTip(Context context, String msg) {
        showToast(context, msg);
    }

    public static void showTip(Context context, int resId) {
        showToast(context, resId);
    }

    public static void showNotice(Context context, String msg) {
        // Same drawn toast as showError, with the warning icon in place of the error one.
        showText(context, msg, R.drawable.paysdk_flag_warning);
    }

    public static void showNoticeById(Context context, int resId) {
        showNotice(context, context.getString(resId));
    }

    public static void showError(Context context, String msg) {
        showText(context, msg, R.drawable.paysdk_flag_error);
    }

    public static void showPayError(Context context) {
        showError(context, context.getString(R.string.pay_base_pay_error));
    }

    public static void showPayUnavailable(Context context) {
        showError(context, context.getString(R.string.pay_base_pay_unavailable));
    }

    public static void showDefaultError(Context context) {
        showError(context, context.getString(R.string.pay_base_default_error));
    }

    public static void show(Context context, int resId, int iconId) {
        showText(context, context.getString(resId), iconId);
    }

    public static void showTwoLine(Context context, int line1Id, int line2Id, int iconId) {
        // The two resource strings are joined by a newline, so they show as two lines in one
        // TextView.
        showText(context, context.getString(line1Id) + "\n" + context.getString(line2Id), iconId);
    }

    /** A toast with an icon before its text. */
    public static void showText(Context context, String msg, int iconId) {
        if (context == null || msg == null || msg.length() == 0) {
            return;
        }
        TextView text = new TextView(context);
        text.setText(msg);
        // Opaque white text on the semi-transparent dark grey background set below.
        text.setTextColor(0xFFFFFFFF);
        text.setGravity(Gravity.CENTER_VERTICAL);
        // iconId fills only the left slot; an iconId of 0 leaves the toast without an icon.
        text.setCompoundDrawablesWithIntrinsicBounds(iconId, 0, 0, 0);
        // This is 12dp in pixels, 36 px at density 3.0, with the cast truncating any fraction. The
        // same value spaces the icon from the text and pads the box on all sides.
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        text.setCompoundDrawablePadding(padding);
        LinearLayout layout = new LinearLayout(context);
        layout.setBackgroundColor(0xCC333333);
        layout.setPadding(padding, padding, padding, padding);
        layout.addView(text);
        // A Toast made with new and given setView shows this custom layout instead of the standard
        // text toast.
        Toast toast = new Toast(context);
        toast.setView(layout);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
    }
}
