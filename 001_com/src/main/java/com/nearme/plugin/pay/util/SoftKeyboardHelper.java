/*
 * Detects the soft keyboard on every global layout by comparing the root view's height with the
 * visible frame of its window. Only changes between shown and hidden reach the listener. The
 * helper registers itself in its constructor and keeps the last state in a field.
 */
package com.nearme.plugin.pay.util;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Watches the window of a view and tells when the soft keyboard opens or closes, with its height.
 */
public class SoftKeyboardHelper implements ViewTreeObserver.OnGlobalLayoutListener {

    public interface OnKeyboardChangeListener {
        void onKeyboardShow(int keyboardHeight);

        void onKeyboardHide();
    }

    private final View view;
    private final int statusBarHeight;
    private final OnKeyboardChangeListener listener;
    private boolean shown;

    public SoftKeyboardHelper(View view, int statusBarHeight, OnKeyboardChangeListener listener) {
        this.view = view;
        this.statusBarHeight = statusBarHeight;
        this.listener = listener;
        view.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    @Override
    public void onGlobalLayout() {
        View root = view.getRootView();
        Rect visible = new Rect();
        root.getWindowVisibleDisplayFrame(visible);
        int hidden = root.getHeight() - visible.height();
        // Any hidden height above statusBarHeight counts as a keyboard. For example, root 1920,
        // visible 1100 and status bar 60 give 820 hidden, so the keyboard is shown with height
        // 760.
        boolean nowShown = hidden > statusBarHeight;
        // Only a change of state is reported, so repeated layouts with the keyboard open notify
        // once.
        if (nowShown != shown) {
            shown = nowShown;
            if (listener != null && shown) {
                listener.onKeyboardShow(hidden - statusBarHeight);
            } else if (listener != null) {
                listener.onKeyboardHide();
            }
        }
    }
}
