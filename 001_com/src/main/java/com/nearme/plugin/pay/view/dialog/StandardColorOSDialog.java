/*
 * Setters only store values and return this for chaining; nothing is built until show. show closes
 * any dialog still open from an earlier show and builds a new one from the stored values, so the
 * same instance can be shown again after changes. Empty texts leave out their line or button. The
 * extra factory and setter names forward to newInstance, setMessage and the two button setters.
 */
package com.nearme.plugin.pay.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A message dialog built step by step: a title, a message and a note, and two buttons. A button
 * closes the dialog and then calls its listener.
 */
public class StandardColorOSDialog {
    /**
     * When this is false, neither the back key nor an outside touch closes the dialog; an outside
     * touch also needs force to be false.
     */
    private boolean cancelable = true;
    /**
     * Affects only outside touches; the back key still follows cancelable.
     */
    private boolean force;
    private String title;
    private String message;
    private String note;
    private String positiveText;
    private String negativeText;
    private View.OnClickListener positiveListener;
    private View.OnClickListener negativeListener;
    private DialogInterface.OnCancelListener cancelListener;
    /**
     * The dialog from the last show, or null before any show and after dismiss.
     */
    private Dialog dialog;

    public static StandardColorOSDialog newInstance() {
        return new StandardColorOSDialog();
    }

    public static StandardColorOSDialog create() {
        return newInstance();
    }

    public static StandardColorOSDialog builder() {
        return newInstance();
    }

    public StandardColorOSDialog setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    /** A forced dialog cannot be closed by touching outside it. */
    public StandardColorOSDialog setForce(boolean force) {
        this.force = force;
        return this;
    }

    public StandardColorOSDialog setMessage(String title, String message, String note) {
        this.title = title;
        this.message = message;
        this.note = note;
        return this;
    }

    public StandardColorOSDialog setContent(String title, String message, String note) {
        return setMessage(title, message, note);
    }

    public StandardColorOSDialog setPositiveButton(String text, View.OnClickListener listener) {
        positiveText = text;
        positiveListener = listener;
        return this;
    }

    public StandardColorOSDialog setNegativeButton(String text, View.OnClickListener listener) {
        negativeText = text;
        negativeListener = listener;
        return this;
    }

    public StandardColorOSDialog setLeftButton(String text, View.OnClickListener listener) {
        return setPositiveButton(text, listener);
    }

    public StandardColorOSDialog setRightButton(String text, View.OnClickListener listener) {
        return setNegativeButton(text, listener);
    }

    public StandardColorOSDialog setCancelListener(DialogInterface.OnCancelListener listener) {
        cancelListener = listener;
        return this;
    }

    public StandardColorOSDialog show(Activity activity) {
        // A finishing activity gets no dialog, and the builder is returned unchanged so chains go
        // on.
        if (activity.isFinishing()) {
            return this;
        }
        // Closes a dialog still open from an earlier show, so two never stack.
        dismiss();
        // This is 16dp in pixels, 48 px at density 3.0; half of it separates the text lines.
        int padding = (int) (16 * activity.getResources().getDisplayMetrics().density);
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(padding, padding, padding, padding);
        for (String text : new String[] {title, message, note}) {
            // Null or empty parts are left out, so a dialog with only a title shows one line.
            if (!TextUtils.isEmpty(text)) {
                TextView view = new TextView(activity);
                view.setText(text);
                view.setPadding(0, 0, 0, padding / 2);
                layout.addView(view);
            }
        }
        LinearLayout buttons = new LinearLayout(activity);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        // Positive is added first, so it is the left button when both are set; setLeftButton maps
        // to it.
        addButton(activity, buttons, positiveText, positiveListener);
        addButton(activity, buttons, negativeText, negativeListener);
        layout.addView(buttons);
        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(layout);
        dialog.setCancelable(cancelable);
        // An outside touch closes only a cancelable dialog that is not forced; cancelable true
        // with force true leaves just the back key.
        dialog.setCanceledOnTouchOutside(cancelable && !force);
        // Called for the back key or an outside touch, not for button clicks, which go through
        // dismiss.
        dialog.setOnCancelListener(cancelListener);
        dialog.show();
        return this;
    }

    private void addButton(Activity activity, LinearLayout parent, String text, final View.OnClickListener listener) {
        // No text means no button, and the remaining button then takes the full row width.
        if (TextUtils.isEmpty(text)) {
            return;
        }
        Button button = new Button(activity);
        button.setText(text);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing before the listener runs lets the listener open another dialog, even
                // from this builder, without it being closed straight after.
                dismiss();
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        });
        // Width 0 with weight 1 splits the row equally between the buttons present.
        parent.addView(button, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        // Cleared even when the user already closed the dialog, so the next show starts fresh.
        dialog = null;
    }
}
