package com.nearme.plugin.pay.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.Calendar;
import java.util.Locale;

/**
 * The card expiry picker: a month (1-12) and a two-digit year, from this year on.
 */
public class DateSettingView extends LinearLayout {
    private static final int YEARS = 20;
    private NumberPicker monthPicker;
    private NumberPicker yearPicker;
    private int firstYear;

    public DateSettingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        // Two-digit current year, e.g. 2025 gives 25, so the year range is 25 to 45.
        firstYear = Calendar.getInstance().get(Calendar.YEAR) % 100;
        monthPicker = new NumberPicker(context);
        monthPicker.setMinValue(1);
        monthPicker.setMaxValue(12);
        monthPicker.setFormatter(new TwoDigitFormatter());
        yearPicker = new NumberPicker(context);
        yearPicker.setMinValue(firstYear);
        // Near a century's end the range passes 99, e.g. 85 to 105. The formatter shows 105 as
        // "05", but getYear returns 105.
        yearPicker.setMaxValue(firstYear + YEARS);
        yearPicker.setFormatter(new TwoDigitFormatter());
        addView(monthPicker);
        addView(yearPicker);
    }

    /**
     * Sets the shown date. year is the two-digit year of the card, month 1-12; values out of
     * range are clamped to the nearest one the pickers hold.
     */
    public void setDate(int year, int month) {
        // The year is clamped into the picker's min to max range before it is set.
        yearPicker.setValue(Math.max(yearPicker.getMinValue(), Math.min(yearPicker.getMaxValue(), year)));
        monthPicker.setValue(Math.max(1, Math.min(12, month)));
    }

    /** The two-digit year picked. */
    public int getYear() {
        return yearPicker.getValue();
    }

    public int getMonth() {
        return monthPicker.getValue();
    }

    static class TwoDigitFormatter implements NumberPicker.Formatter {
        @Override
        public String format(int value) {
            // Locale.US keeps the digits ASCII whatever the phone's locale is.
            return String.format(Locale.US, "%02d", value % 100);
        }
    }
}
