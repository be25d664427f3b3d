/*
 * Reformats an EditText's text after every edit into blocks of four characters. Only
 * afterTextChanged does any work. It strips every separator, rebuilds the grouping, and writes the
 * text back only if it changed. The formatting flag makes it ignore the edit it causes itself.
 */
package com.nearme.plugin.pay.activity.helper;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Groups what is typed into a card field in blocks of four, with SEPARATOR between the blocks.
 * Subclasses that call super.afterTextChanged get the grouping.
 */
public class CardInputWatcher implements TextWatcher {
    public static final char SEPARATOR = ' ';
    public static final char separator = SEPARATOR;

    private final EditText editText;
    /**
     * True while this watcher replaces the text, so the nested afterTextChanged call returns at
     * once instead of recursing.
     */
    private boolean formatting;

    public CardInputWatcher(EditText editText) {
        this.editText = editText;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (formatting || editText == null) {
            return;
        }
        // Typed spaces and the old grouping are both removed before regrouping.
        String raw = s.toString().replace(String.valueOf(SEPARATOR), "");
        StringBuilder grouped = new StringBuilder();
        for (int i = 0; i < raw.length(); i++) {
            // A space goes before characters 4, 8, 12 and so on: "12345678" becomes "1234 5678",
            // with no trailing space after a full block.
            if (i > 0 && i % 4 == 0) {
                grouped.append(SEPARATOR);
            }
            grouped.append(raw.charAt(i));
        }
        if (!grouped.toString().equals(s.toString())) {
            formatting = true;
            s.replace(0, s.length(), grouped);
            // The cursor always moves to the end, so after an edit in the middle of the number the
            // cursor sits at the end.
            editText.setSelection(s.length());
            formatting = false;
        }
    }
}
