/*
 * Builds a horizontal bar in code: a padded back image on the left and a single-line white title
 * that takes all the remaining width. Views added later, such as the page's menu, therefore sit at
 * the right edge. The back image is handed out through its getter, so whoever holds it sets its
 * click handling.
 */
package com.coloros.lifestyle.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nearme.oppowallet.R;

/**
 * The lifestyle title bar: a back image on the left and the page title beside it.
 */
public class TitleBar extends LinearLayout {
    private ImageView imageBack;
    private TextView titleView;

    public TitleBar(Context context) {
        this(context, null);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // 12 dp in pixels for this screen, e.g. 36 px at density 3, applied on all four sides of
        // the back image.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        imageBack = new ImageView(context);
        imageBack.setImageResource(R.drawable.lifestyle_title_back);
        imageBack.setPadding(padding, padding, padding, padding);
        addView(imageBack, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        titleView = new TextView(context);
        titleView.setTextColor(Color.WHITE);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        titleView.setSingleLine(true);
        // Width 0 with weight 1 lets the title fill whatever the back image and any later views
        // leave, rather than pushing them off the bar.
        addView(titleView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public String getTitle() {
        return titleView.getText().toString();
    }

    public ImageView getImageBack() {
        return imageBack;
    }
}
