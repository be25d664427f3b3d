package com.nearme.plugin.pay.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;

import java.util.Locale;

/** Amounts as the pay screens show them. */
public class MoneyFormat {

    /** Two decimals, e.g. 6.5 becomes "6.50". */
    public static String format(float amount) {
        // Locale.US keeps the decimal separator a '.', which formatAmount relies on to strip
        // zeros.
        return String.format(Locale.US, "%.2f", amount);
    }

    /** Without needless zeros, e.g. 6.50 becomes "6.5" and 6.00 becomes "6". */
    public static String formatAmount(float amount) {
        String text = format(amount);
        if (text.contains(".")) {
            // Zeros are stripped only after the point: "10.00" becomes "10." and then "10", never
            // "1".
            text = text.replaceAll("0+$", "").replaceAll("\\.$", "");
        }
        return text;
    }

    public static boolean matches(String text, String regex) {
        // Null or empty text never matches.
        return !TextUtils.isEmpty(text) && text.matches(regex);
    }

    /** The text with characters start..end replaced by the drawable (the money symbol). */
    public static CharSequence withSymbol(String text, Context context, int drawableId, int start, int end) {
        SpannableString span = new SpannableString(text);
        Drawable drawable = context.getResources().getDrawable(drawableId);
        // An end past the text leaves it without the symbol.
        if (drawable != null && end <= text.length()) {
            // ImageSpan draws at the drawable's bounds, which are empty until set.
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            span.setSpan(new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE), start, end,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return span;
    }

    public static CharSequence withIcon(String text, Context context, int drawableId, int start, int end) {
        return withSymbol(text, context, drawableId, start, end);
    }

    /** HTML of a price line's title. */
    public static String formatTitle(String title) {
        // htmlEncode keeps markup in the title from being read as tags.
        return "<font color=\"#666666\">" + TextUtils.htmlEncode(title) + "</font>";
    }

    /** HTML of a price line's content, after an optional prefix. */
    public static String formatContent(String prefix, String content) {
        // A null prefix or content is joined as the text "null"; pass "" for none.
        return "<font color=\"#333333\">" + TextUtils.htmlEncode(prefix + content) + "</font>";
    }
}
