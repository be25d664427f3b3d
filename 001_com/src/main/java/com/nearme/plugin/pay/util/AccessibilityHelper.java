package com.nearme.plugin.pay.util;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

import com.nearme.plugin.pay.R;
import com.nearme.plugin.pay.activity.BasicActivity;
import com.nearme.plugin.pay.activity.helper.DialogFactory;

/**
 * The waiting and leaving dialogs of a pay screen, and what the screen tells a screen reader.
 */
public class AccessibilityHelper {
    private final BasicActivity activity;
    private Dialog loading;
    private Dialog exitDialog;

    public AccessibilityHelper(BasicActivity activity) {
        this.activity = activity;
    }

    /** Shows the waiting dialog. */
    public void show() {
        // A dialog shown for a finishing activity can fail to attach its window, so nothing is
        // shown then.
        if (activity.isFinishing()) {
            return;
        }
        // Created once and reused. It is not cancelable, so only dismiss closes it, and back is
        // ignored while it shows.
        if (loading == null) {
            loading = DialogFactory.createLoadingDialog(activity, activity.getString(R.string.pay_base_loading));
            loading.setCancelable(false);
        }
        loading.show();
    }

    public void dismiss() {
        if (loading != null && loading.isShowing()) {
            loading.dismiss();
        }
    }

    public void showLoading() {
        show();
    }

    public void dismissLoading() {
        dismiss();
    }

    public void acquire() {
        show();
    }

    /** Closes the dialogs this helper opened. */
    public void release() {
        // Call as the screen goes away, so no dialog stays attached to a destroyed window.
        dismiss();
        if (exitDialog != null && exitDialog.isShowing()) {
            exitDialog.dismiss();
        }
    }

    public void showError(int errorCode) {
        activity.showErrorToast(errorCode);
    }

    /** The server asked to start the pay again. */
    public void reset() {
        activity.notifyPayReset();
    }

    /** Back does nothing while a request is waited for. */
    public void handleBackPressed() {
        // Back finishes the activity directly, without the exit dialog.
        if (loading == null || !loading.isShowing()) {
            activity.finish();
        }
    }

    /** Asks before leaving the pay; leaving reports it canceled to the caller. */
    public void showExitDialog() {
        if (activity.isFinishing()) {
            return;
        }
        // Built once and reused; only the exit button has a listener, and it calls reportCanceled.
        if (exitDialog == null) {
            exitDialog = DialogFactory.createDialog(activity, activity.getString(R.string.pay_base_exit_title),
                    activity.getString(R.string.pay_base_exit_message), null, null,
                    activity.getString(R.string.pay_base_exit), activity.getString(R.string.pay_base_stay),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            activity.reportCanceled();
                        }
                    }, null);
        }
        exitDialog.show();
    }

    /** Gives the view the spoken description named key (a string resource), if there is one. */
    public static void setupSpeaker(BasicActivity activity, String key, View view) {
        if (view == null) {
            return;
        }
        // getIdentifier answers 0 when no string of that name exists; the view's description then
        // stays as it was.
        int id = activity.getResources().getIdentifier(key, "string", activity.getPackageName());
        if (id != 0) {
            view.setContentDescription(activity.getString(id));
        }
    }

    public static void applySpeaker(BasicActivity activity, String key, View view) {
        setupSpeaker(activity, key, view);
    }

    public static void bindSpeech(BasicActivity activity, String key, View view) {
        setupSpeaker(activity, key, view);
    }

    /** Gives the view its description and reads it out. */
    public static void announce(BasicActivity activity, String key, View view) {
        setupSpeaker(activity, key, view);
        // Nothing is read out when the key names no string and the view had no description.
        if (view != null && view.getContentDescription() != null) {
            view.announceForAccessibility(view.getContentDescription());
        }
    }

    /** Cuts the field's text to max characters. */
    public static void limitLength(String text, int max, EditText edit) {
        if (text != null && text.length() > max) {
            // Called from a TextWatcher this runs again, but the cut text is then max long and is
            // left alone.
            edit.setText(text.substring(0, max));
            // Keeps the cursor at the end of the cut text.
            edit.setSelection(max);
        }
    }

    public static void limitInput(String text, int max, EditText edit) {
        limitLength(text, max, edit);
    }
}
