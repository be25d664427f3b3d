/*
 * Keys are Buttons whose tags say what they do: a digit or X is typed, delete removes and done
 * closes. show records the target field, closes the system keyboard for that window, makes the
 * view visible and tells the listener; hide reverses this. Visibility is the only open or closed
 * state. Repeated show or hide calls therefore notify the listener once per change, while a second
 * show still switches the target.
 */
package com.nearme.plugin.pay.view;

import android.content.Context;
import android.os.Build;
import android.text.Editable;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.nearme.plugin.pay.R;

/**
 * The in-app number keyboard of the pay screens. It types into the EditText it is shown for,
 * keeps the system keyboard away from the fields handed to setInputMethod, and tells its
 * listener when it opens and closes so screens can move their content above it.
 */
public class PayKeyboard extends LinearLayout implements View.OnClickListener {

    /** Type 1: digits only. Other types: digits and an "X" key, for ID numbers. */
    public static final int TYPE_NUMBER = 1;

    /**
     * Told when the keyboard opens or closes; each screen overrides the pair it needs.
     */
    public interface KeyboardListener {
        default void onShow() {
        }

        default void onHide() {
        }

        /**
         * Gets the fixed pay_keyboard_height dimension in pixels, the same height onMeasure
         * forces.
         */
        default void onShowKeyboard(int height) {
        }

        default void onHideKeyboard() {
        }
    }

    /**
     * The field that key presses edit; show sets it and hide keeps it.
     */
    private EditText target;
    private KeyboardListener listener;
    /**
     * Bottom-left key, labelled and enabled only for types other than TYPE_NUMBER.
     */
    private Button extraKey;

    public PayKeyboard(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setBackgroundColor(getResources().getColor(R.color.pay_keyboard_bg));
        LinearLayout bar = new LinearLayout(context);
        bar.setGravity(Gravity.RIGHT);
        bar.addView(createKey(getResources().getString(R.string.pay_keyboard_done), "done"));
        // Height 0 with weight 1 gives the done bar and the four key rows equal shares of the
        // forced height.
        addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        String[][] rows = { { "1", "2", "3" }, { "4", "5", "6" }, { "7", "8", "9" } };
        for (String[] row : rows) {
            LinearLayout line = new LinearLayout(context);
            for (String key : row) {
                line.addView(createKey(key, key), new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
            }
            addView(line, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        }
        LinearLayout last = new LinearLayout(context);
        // Starts with an empty label; setType decides whether it shows X.
        extraKey = createKey("", "X");
        last.addView(extraKey, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        last.addView(createKey("0", "0"), new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        last.addView(createKey(getResources().getString(R.string.pay_keyboard_delete), "delete"),
                new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        addView(last, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        // Type 0 is not TYPE_NUMBER, so a new keyboard starts with the X key enabled.
        setType(0);
        // Hidden until show is called, so isShowing starts out false.
        setVisibility(GONE);
    }

    private Button createKey(String label, String value) {
        Button key = new Button(getContext());
        key.setText(label);
        // onClick reads the tag, not the label, so labels can come from resources while values
        // stay fixed.
        key.setTag(value);
        key.setOnClickListener(this);
        return key;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent's height spec is ignored, so the keyboard is always exactly this tall.
        int height = getResources().getDimensionPixelSize(R.dimen.pay_keyboard_height);
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }

    public void setType(int type) {
        boolean withX = type != TYPE_NUMBER;
        extraKey.setText(withX ? "X" : "");
        extraKey.setEnabled(withX);
    }

    public void setKeyboardListener(KeyboardListener listener) {
        this.listener = listener;
    }

    /** Keeps the system keyboard from opening when the field gets focus. */
    public static void setInputMethod(EditText editText) {
        if (Build.VERSION.SDK_INT >= 21) {
            // From API 21 the field keeps its input type and caret but no longer opens the system
            // keyboard on focus; earlier versions rely on TYPE_NULL.
            editText.setShowSoftInputOnFocus(false);
        } else {
            editText.setInputType(InputType.TYPE_NULL);
        }
    }

    /** Moves the keyboard to the given field and opens it there. */
    public static void switchKeyboard(EditText editText, PayKeyboard keyboard) {
        // Focus comes first, so the field shows a caret where the keys will type.
        editText.requestFocus();
        keyboard.show(editText);
    }

    public void attach(EditText editText) {
        show(editText);
    }

    public void showKeyboard(EditText editText) {
        show(editText);
    }

    public void show(EditText editText) {
        target = editText;
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // This runs even when the keyboard is already open, so each switch closes a system
            // keyboard brought up by another field.
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
        // Already open: only the target changes, and the listener is not told again.
        if (isShowing()) {
            return;
        }
        setVisibility(VISIBLE);
        if (listener != null) {
            listener.onShow();
            // Both listener pairs are called, so a screen may override either one.
            listener.onShowKeyboard(getResources().getDimensionPixelSize(R.dimen.pay_keyboard_height));
        }
    }

    public boolean isShowing() {
        return getVisibility() == VISIBLE;
    }

    public boolean isKeyboardShown() {
        return isShowing();
    }

    public void hideKeyboard() {
        hide();
    }

    public void hide() {
        // Already hidden: no duplicate onHide.
        if (!isShowing()) {
            return;
        }
        setVisibility(GONE);
        if (listener != null) {
            listener.onHide();
            listener.onHideKeyboard();
        }
    }

    @Override
    public void onClick(View view) {
        String value = (String) view.getTag();
        if ("done".equals(value)) {
            hide();
            return;
        }
        if (target == null) {
            return;
        }
        Editable text = target.getText();
        // Selection ends may come in either order, so they are sorted and clamped to 0; selecting
        // from 3 back to 1 gives start 1 and end 3.
        int start = Math.max(0, Math.min(target.getSelectionStart(), target.getSelectionEnd()));
        int end = Math.max(0, Math.max(target.getSelectionStart(), target.getSelectionEnd()));
        // With no selection reported, input goes to the end of the text.
        if (target.getSelectionStart() < 0) {
            start = end = text.length();
        }
        if ("delete".equals(value)) {
            // A selected range is removed as a whole; with the caret at 0, delete does nothing.
            if (start != end) {
                text.delete(start, end);
            } else if (start > 0) {
                text.delete(start - 1, start);
            }
        } else {
            // A digit or X replaces the selection, or is inserted at the caret when start equals
            // end; text 12 with the caret at 1 and key 5 gives 152.
            text.replace(start, end, value);
        }
    }
}
