/*
 * The buttons come from the charge_amounts resource, three to a row, and each carries its amount
 * in its tag; a click reports that amount. The free field takes digits and a dot from the pay
 * keyboard and reports every edit that parses. updateAmount works the other way, marking the
 * matching button or filling the field. The showing flag keeps that programmatic text change from
 * being reported back as a user edit.
 */
package com.nearme.plugin.pay.view;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nearme.plugin.pay.R;

import java.util.Locale;

/**
 * The amount part of the recharge screen: buttons with the usual amounts, a field for any other
 * amount typed on the pay keyboard, and a line with what the amount buys in the caller's currency.
 * A pick or an edit is reported to the listener; updateAmount only shows an amount.
 */
public class MoneySelectArea extends LinearLayout {

    public interface OnMoneySelectListener {
        void onMoneySelected(float amount);
    }

    /**
     * Buttons per row; the last row may hold fewer.
     */
    private static final int COLUMNS = 3;
    private OnMoneySelectListener listener;
    private PayKeyboard keyboard;
    private Button[] amountButtons;
    /**
     * Amounts from the resource array, in the same order as amountButtons.
     */
    private int[] amounts;
    private EditText otherAmountEdit;
    private TextView summaryView;
    /**
     * Multiplier for the summary line; it stays 1.0 until setExchangeInfo is called.
     */
    private float exchangeRatio = 1.0f;
    private String currencyName = "";
    /**
     * True only while updateAmount writes the field, so the watcher ignores that change.
     */
    private boolean showing;

    public MoneySelectArea(Context context, OnMoneySelectListener listener, PayKeyboard keyboard) {
        super(context);
        this.listener = listener;
        this.keyboard = keyboard;
        setOrientation(VERTICAL);
        amounts = getResources().getIntArray(R.array.charge_amounts);
        amountButtons = new Button[amounts.length];
        LinearLayout row = null;
        for (int i = 0; i < amounts.length; i++) {
            // A new row starts at every third button, so 7 amounts give rows of 3, 3 and 1; i
            // equal to 0 always creates the first row before it is used.
            if (i % COLUMNS == 0) {
                row = new LinearLayout(context);
                addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            }
            Button button = new Button(context);
            button.setText(getResources().getString(R.string.charge_amount_yuan, amounts[i]));
            // The tag is where both a click and the matching in updateAmount read the amount from.
            button.setTag(Integer.valueOf(amounts[i]));
            button.setOnClickListener(new AmountClickListener());
            amountButtons[i] = button;
            // Width 0 with weight 1 shares the row equally among its buttons.
            row.addView(button, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        otherAmountEdit = new EditText(context);
        otherAmountEdit.setHint(R.string.charge_other_amount_hint);
        // Only digits and dots get through; text that still does not parse, such as a lone dot, is
        // ignored by the watcher.
        otherAmountEdit.setFilters(new InputFilter[] { DigitsKeyListener.getInstance("0123456789.") });
        // Keeps the system keyboard away, so typing here comes from the pay keyboard.
        PayKeyboard.setInputMethod(otherAmountEdit);
        otherAmountEdit.setOnTouchListener(new OtherAmountTouchListener());
        otherAmountEdit.addTextChangedListener(new OtherAmountWatcher());
        addView(otherAmountEdit, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        summaryView = new TextView(context);
        addView(summaryView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setExchangeInfo(float exchangeRatio, String currencyName) {
        this.exchangeRatio = exchangeRatio;
        // A null name becomes empty, so the summary never shows the word null.
        this.currencyName = currencyName == null ? "" : currencyName;
    }

    /**
     * Shows amount less discount: the matching amount button is marked, any other amount stands in
     * the field, and the summary gives it in the caller's currency at the exchange ratio.
     */
    public void updateAmount(float discount, float amount) {
        // Amount 50 with discount 0 gives 50, which marks the 50 button; 48.5 matches no button
        // and goes to the field.
        float shown = amount - discount;
        boolean preset = false;
        for (Button button : amountButtons) {
            // The int tag widens to float for the comparison, so only whole amounts can match a
            // button.
            boolean match = ((Integer) button.getTag()).intValue() == shown;
            button.setSelected(match);
            preset |= match;
        }
        showing = true;
        // The field is cleared when a button matches or when nothing positive is left.
        String text = preset || shown <= 0 ? "" : trim(shown);
        // Identical text is not written again, since setText would move the caret while the user
        // is typing.
        if (!text.equals(otherAmountEdit.getText().toString())) {
            otherAmountEdit.setText(text);
        }
        showing = false;
        // The format arguments are the amount, the amount times the ratio, and the currency name;
        // 50 at ratio 10 gives 50 and 500.
        summaryView.setText(shown > 0
                ? getResources().getString(R.string.charge_amount_summary, trim(shown), trim(shown * exchangeRatio), currencyName)
                : "");
    }

    private static String trim(float value) {
        String text = String.format(Locale.US, "%.2f", value);
        // Drops trailing zeros and then a bare dot: 12.50 gives 12.5 and 12.00 gives 12. Because
        // %.2f always produces a dot, zeros before it stay, so 100.00 gives 100.
        return text.replaceAll("\\.?0+$", "");
    }

    class AmountClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            if (keyboard != null) {
                // A preset pick closes the pay keyboard before the amount is reported.
                keyboard.hide();
            }
            listener.onMoneySelected(((Integer) view.getTag()).floatValue());
        }
    }

    class OtherAmountTouchListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View view, MotionEvent event) {
            // Opens the pay keyboard when the finger lifts. Returning false lets the EditText
            // handle the touch too, so it still places the caret.
            if (event.getAction() == MotionEvent.ACTION_UP && keyboard != null) {
                PayKeyboard.switchKeyboard(otherAmountEdit, keyboard);
            }
            return false;
        }
    }

    class OtherAmountWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Skips the echo from updateAmount and an emptied field, so clearing the text reports
            // nothing.
            if (showing || TextUtils.isEmpty(editable)) {
                return;
            }
            try {
                // Every edit that parses is reported, so typing 1, 2 and 0 reports 1, 12 and 120.
                listener.onMoneySelected(Float.parseFloat(editable.toString()));
            } catch (NumberFormatException e) {
                // a lone "." is not an amount yet
            }
        }
    }
}
