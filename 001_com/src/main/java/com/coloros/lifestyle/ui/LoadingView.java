/*
 * A white, centered vertical column that holds the views for both states at once and switches
 * between them by visibility. showLoading() shows only the spinner and the loading text;
 * showFailure() shows the image, a reason and both buttons. setup() supplies the image and the
 * click handlers, and a caller sharing one listener tells the buttons apart with isRetryButton()
 * and isSettingsButton(). Neither state hides the view itself; that is left to the caller.
 */
package com.coloros.lifestyle.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nearme.oppowallet.R;

/**
 * Covers the page while it loads: a spinner with a loading text, or on failure an image, the reason,
 * a retry button and a button to the network settings.
 */
public class LoadingView extends LinearLayout {
    private ProgressBar progressBar;
    private ImageView failureImage;
    private TextView textView;
    private Button retryButton;
    private Button settingsButton;

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        setBackgroundColor(Color.WHITE);
        // The failure image is a 96 dp square in pixels for this screen, e.g. 288 px at density 3.
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 96, getResources().getDisplayMetrics());
        progressBar = new ProgressBar(context);
        // The order children are added fixes the column from top to bottom: spinner, image, text,
        // retry, settings.
        addView(progressBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        failureImage = new ImageView(context);
        addView(failureImage, new LayoutParams(size, size));
        textView = new TextView(context);
        textView.setTextColor(Color.DKGRAY);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        textView.setGravity(Gravity.CENTER);
        addView(textView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        retryButton = new Button(context);
        retryButton.setText(R.string.lifestyle_loading_retry);
        addView(retryButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        settingsButton = new Button(context);
        settingsButton.setText(R.string.lifestyle_loading_network_settings);
        addView(settingsButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * Until this is called the image is empty and the buttons do nothing.
     */
    public void setup(int failureImageRes, View.OnClickListener retryListener, View.OnClickListener settingsListener) {
        failureImage.setImageResource(failureImageRes);
        retryButton.setOnClickListener(retryListener);
        settingsButton.setOnClickListener(settingsListener);
    }

    public void showLoading() {
        setVisibility(VISIBLE);
        progressBar.setVisibility(VISIBLE);
        textView.setText(R.string.lifestyle_loading);
        failureImage.setVisibility(GONE);
        retryButton.setVisibility(GONE);
        settingsButton.setVisibility(GONE);
    }

    /**
     * resString is a string resource id, not the text itself.
     */
    public void showFailure(int resString) {
        setVisibility(VISIBLE);
        progressBar.setVisibility(GONE);
        textView.setText(resString);
        failureImage.setVisibility(VISIBLE);
        retryButton.setVisibility(VISIBLE);
        settingsButton.setVisibility(VISIBLE);
    }

    /**
     * Compares identity, so only this exact button instance matches.
     */
    public boolean isRetryButton(View v) {
        return v == retryButton;
    }

    public boolean isSettingsButton(View v) {
        return v == settingsButton;
    }
}
