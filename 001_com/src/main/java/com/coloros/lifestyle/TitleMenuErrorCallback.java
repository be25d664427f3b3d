package com.coloros.lifestyle;

import android.view.View;

/**
 * Menu data that is not a menu takes the page's menu off the title bar.
 */
final class TitleMenuErrorCallback implements JsRequest.ErrorCallback {
    private final WebActivity activity;

    TitleMenuErrorCallback(WebActivity.JsBridge bridge) {
        this.activity = bridge.getActivity();
    }

    @Override
    public void onError(JsRequest request, Exception e) {
        // Bad menu data removes any earlier menu rather than leaving a stale one showing.
        View menuView = activity.titleBar.findViewWithTag(TitleMenuResultCallback.MENU_TAG);
        if (menuView != null) {
            activity.titleBar.removeView(menuView);
        }
    }
}
