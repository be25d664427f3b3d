/*
 * Shows or updates one text menu item in the title bar from JSON the page sent. Bad JSON or a
 * missing "title" or "callback" throws JSONException, so an error callback such as
 * TitleMenuErrorCallback can take the menu off. The view is found again by its tag, so repeated
 * calls reuse it and change only its text and click action.
 */
package com.coloros.lifestyle;

import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Puts the page's menu at the right of the title bar: the menu data is {"title": text, "callback":
 * the page's function to call when it is tapped}. A second menu replaces the first.
 */
final class TitleMenuResultCallback implements JsRequest.Callback {
    static final String MENU_TAG = "lifestyle_title_menu";
    private final WebActivity activity;
    private final String menuData;

    TitleMenuResultCallback(WebActivity.JsBridge bridge, String menuData) {
        this.activity = bridge.getActivity();
        this.menuData = menuData;
    }

    @Override
    public void run(JsRequest request) throws JSONException {
        JSONObject menu = new JSONObject(menuData);
        String title = menu.getString("title");
        final String callback = menu.getString("callback");
        // The tag lookup keeps at most one menu view in the bar; TitleMenuErrorCallback removes it
        // by the same tag.
        TextView menuView = (TextView) activity.titleBar.findViewWithTag(MENU_TAG);
        if (menuView == null) {
            // 12 dp converted to pixels for this screen's density, e.g. 36 px at density 3.
            int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, activity.getResources().getDisplayMetrics());
            menuView = new TextView(activity);
            menuView.setTag(MENU_TAG);
            menuView.setTextColor(Color.WHITE);
            menuView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            menuView.setGravity(Gravity.CENTER);
            menuView.setPadding(padding, 0, padding, 0);
            activity.titleBar.addView(menuView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
        }
        menuView.setText(title);
        menuView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap runs the named function with no arguments, e.g. callback onMenu loads
                // javascript:onMenu().
                activity.webView.loadUrl("javascript:" + callback + "()");
            }
        });
    }
}
