/*
 * Adapts DialogFactory's message dialog to the BasicActivity listener types. Each button click is
 * wrapped into a DynamicDialogBuilder.Result holding the clicked button's constant. That Result
 * goes to the matching listener. The loading dialog is DialogFactory's spinner dialog, unchanged.
 */
package com.nearme.plugin.pay.activity.helper;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;

import com.nearme.plugin.pay.activity.BasicActivity;

/**
 * Dialogs whose buttons answer with a DynamicDialogBuilder.Result.
 */
public class DialogHelper {

    public static Dialog createLoadingDialog(Activity activity, String text) {
        return DialogFactory.createLoadingDialog(activity, text);
    }

    public static Dialog createConfirmDialogWithTitle(Activity activity, String title, String message, String line1,
                                                      String line2, String ok, String cancel,
                                                      final BasicActivity.OkClickListener okListener,
                                                      final BasicActivity.CancelClickListener cancelListener) {
        // Both wrappers are always passed, so a button with a label shows even when its
        // BasicActivity listener is null; a click then only closes the dialog.
        return DialogFactory.createDialog(activity, title, message, line1, line2, ok, cancel,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (okListener != null) {
                            // which is the platform constant of the clicked button, here the
                            // positive one, carried into the Result.
                            okListener.onClick(new BasicActivity.DynamicDialogBuilder.Result(which));
                        }
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The null check runs at click time; the click closes the dialog either
                        // way.
                        if (cancelListener != null) {
                            cancelListener.onClick(new BasicActivity.DynamicDialogBuilder.Result(which));
                        }
                    }
                });
    }
}
