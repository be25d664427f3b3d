package com.nearme.plugin.pay.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The top of the pay result screen: a result icon or a spinner, with a line of text under it.
 */
public class PayResultArea extends LinearLayout {
    private ImageView iconView;
    private ProgressBar progressBar;
    private TextView textView;

    public PayResultArea(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        iconView = new ImageView(context);
        progressBar = new ProgressBar(context);
        textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(18);
        addView(iconView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(progressBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(textView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // Both start hidden, so only the text shows until a show method is called.
        iconView.setVisibility(GONE);
        progressBar.setVisibility(GONE);
    }

    /** Shows the final result: its icon and text, no spinner. */
    public void showResult(int iconRes, int textRes) {
        // The spinner is hidden again here, ending any waiting state.
        iconView.setImageResource(iconRes);
        iconView.setVisibility(VISIBLE);
        progressBar.setVisibility(GONE);
        textView.setText(textRes);
    }

    /** Shows the spinner alone while the first answer is awaited. */
    public void showLoading(int textRes) {
        // The icon is hidden so that only the spinner shows.
        iconView.setVisibility(GONE);
        progressBar.setVisibility(VISIBLE);
        textView.setText(textRes);
    }

    /** Shows the spinner under the last result while the result is asked for again. */
    public void showWaiting(int textRes) {
        // The icon's visibility is left as it is, so a previous result icon stays above the
        // spinner.
        progressBar.setVisibility(VISIBLE);
        textView.setText(textRes);
    }
}
