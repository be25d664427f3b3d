/*
 * Builds the dialogs of the pay screens; nothing here shows them, so callers must. Most message
 * dialogs funnel into createDialog, which joins the message and up to two extra lines into one
 * body. It adds the title and each button only when that text is non-empty. The
 * createConfirmDialog overloads and createAlertDialog only adapt their arguments to it. Waiting
 * dialogs are built in code, as a spinner beside text, or from the pay_dialog_buy layout. create
 * and createDateDialog build their dialogs from resources.
 */
package com.nearme.plugin.pay.activity.helper;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nearme.plugin.pay.R;

/**
 * The dialogs of the pay screens: waiting dialogs, and message dialogs with one or two buttons.
 */
public class DialogFactory {

    /** A dialog with a spinner and a line of text. */
    public static Dialog createProgressDialog(Activity activity, String text) {
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        // 20 density-independent pixels turned into pixels: at density 2.0 this gives 40 px on
        // every side, and the same 40 px between the spinner and the text.
        int padding = (int) (20 * activity.getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, padding);
        layout.addView(new ProgressBar(activity));
        TextView textView = new TextView(activity);
        textView.setText(text);
        textView.setPadding(padding, 0, 0, 0);
        layout.addView(textView);
        Dialog dialog = new Dialog(activity);
        // The title feature must be requested before setContentView, or the platform throws.
        dialog.requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
        dialog.setContentView(layout);
        // Only outside touches are switched off; the back key still cancels this dialog.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    /**
     * Only forwards to createProgressDialog, so both names give the same spinner dialog.
     */
    public static Dialog createLoadingDialog(Activity activity, String text) {
        return createProgressDialog(activity, text);
    }

    /** The quick buy's dialog (layout pay_dialog_buy): its caller finds every pay view in it. */
    public static Dialog createLoadingDialog(Activity activity) {
        Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.pay_dialog_buy);
        // Unlike the spinner dialog, neither the back key nor an outside touch closes this one.
        dialog.setCancelable(false);
        return dialog;
    }

    /**
     * A message dialog. The two optional lines follow the message; the first button and listener
     * are the positive ones.
     */
    public static Dialog createDialog(Activity activity, String title, String message, String line1, String line2,
                                      String positive, String negative,
                                      DialogInterface.OnClickListener positiveListener,
                                      DialogInterface.OnClickListener negativeListener) {
        // A null message starts an empty body; for example, message "Pay failed" with line1 null
        // and line2 "Retry" gives "Pay failed\nRetry".
        StringBuilder text = new StringBuilder(message == null ? "" : message);
        for (String line : new String[] {line1, line2}) {
            // Null and empty lines are skipped, so no blank line appears in the body.
            if (!TextUtils.isEmpty(line)) {
                text.append('\n').append(line);
            }
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity).setMessage(text.toString());
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        // A button appears only when its label is non-empty, and a listener without a label is
        // dropped. A labelled button with a null listener only closes the dialog.
        if (!TextUtils.isEmpty(positive)) {
            builder.setPositiveButton(positive, positiveListener);
        }
        if (!TextUtils.isEmpty(negative)) {
            builder.setNegativeButton(negative, negativeListener);
        }
        return builder.create();
    }

    public static Dialog createConfirmDialog(Activity activity, String title, String message, String line1,
                                             String line2, String positive, String negative,
                                             DialogInterface.OnClickListener positiveListener,
                                             DialogInterface.OnClickListener negativeListener) {
        return createDialog(activity, title, message, line1, line2, positive, negative, positiveListener,
                negativeListener);
    }

    /** A confirm dialog whose listeners get the clicked button. */
    public static Dialog createConfirmDialog(Activity activity, String title, String message, String line1,
                                             String line2, String positive, String negative,
                                             View.OnClickListener positiveListener,
                                             View.OnClickListener negativeListener) {
        // Each View listener is wrapped so it can serve an AlertDialog button; null listeners stay
        // null, and their buttons only close the dialog.
        return createDialog(activity, title, message, line1, line2, positive, negative, asDialogListener(positiveListener),
                asDialogListener(negativeListener));
    }

    private static DialogInterface.OnClickListener asDialogListener(final View.OnClickListener listener) {
        if (listener == null) {
            return null;
        }
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // which is the button constant, and getButton turns it into the button view the
                // listener receives. The cast holds because createDialog always returns an
                // AlertDialog.
                listener.onClick(((AlertDialog) dialog).getButton(which));
            }
        };
    }

    public static Dialog createConfirmDialog(Activity activity, String title, String message, String line1,
                                             String line2, String positive, String negative,
                                             DialogInterface.OnClickListener positiveListener,
                                             DialogInterface.OnClickListener negativeListener,
                                             DialogInterface.OnCancelListener cancelListener) {
        Dialog dialog = createDialog(activity, title, message, line1, line2, positive, negative, positiveListener,
                negativeListener);
        // The cancel listener fires when the dialog is cancelled, for example by the back key, and
        // not when a button is clicked.
        dialog.setOnCancelListener(cancelListener);
        return dialog;
    }

    /** A message dialog with one button. */
    public static Dialog createAlertDialog(Activity activity, String title, String message, String line,
                                           String button, DialogInterface.OnClickListener listener) {
        // The single line goes under the message and the single button is the positive one; no
        // negative button appears, since its label is null.
        return createDialog(activity, title, message, line, null, button, null, listener, null);
    }

    /** A message dialog from resources, with an icon and a button that closes it. */
    public static Dialog create(Activity activity, int titleId, int messageId, int iconId) {
        // The OK button has no listener, so clicking it only closes the dialog.
        return new AlertDialog.Builder(activity).setTitle(titleId).setMessage(messageId).setIcon(iconId)
                .setPositiveButton(android.R.string.ok, null).create();
    }

    /** A dialog holding the date picker view (R.id.dateSettingView) and a confirm button. */
    public static Dialog createDateDialog(Activity activity, DialogInterface.OnClickListener listener) {
        // Inflated without a parent, since setView attaches it; Cancel has no listener and only
        // closes the dialog.
        View view = activity.getLayoutInflater().inflate(R.layout.pay_date_dialog, null);
        return new AlertDialog.Builder(activity).setView(view)
                .setPositiveButton(android.R.string.ok, listener)
                .setNegativeButton(android.R.string.cancel, null).create();
    }
}
