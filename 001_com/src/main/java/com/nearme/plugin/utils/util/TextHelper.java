package com.nearme.plugin.utils.util;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * Text of amounts and lists.
 */
public class TextHelper {

    /** An amount with at most two decimals and no trailing zeros: 6.0 is "6", 6.5 is "6.5". */
    public static String getFormatFloatString(float value) {
        // Going through Float.toString makes 0.1f count as 0.1 rather than its exact binary value.
        // 6.456f rounds half up to 6.46.
        BigDecimal decimal = new BigDecimal(Float.toString(value)).setScale(2, BigDecimal.ROUND_HALF_UP).stripTrailingZeros();
        // Zero gets its own branch so it always prints "0", whatever scale stripTrailingZeros
        // leaves on it.
        return decimal.compareTo(BigDecimal.ZERO) == 0 ? "0" : decimal.toPlainString();
    }

    /** The amount to put in an input: empty when there is none. */
    public static String getAmountString(float value) {
        // Zero and negative values give an empty text, not "0".
        return value <= 0 ? "" : getFormatFloatString(value);
    }

    /** Splits a comma-separated list of amounts, as a JSON array's text, into its numbers. */
    public static List<Integer> StringToList(String text) {
        List<Integer> list = new ArrayList<Integer>();
        if (text == null) {
            return list;
        }
        // Brackets and quotes go first, so ["6","30"] gives 6 and 30. Blank items are skipped, and
        // any item that is not an integer throws NumberFormatException.
        for (String item : text.replaceAll("[\\[\\]\"]", "").split(",")) {
            if (item.trim().length() > 0) {
                list.add(Integer.valueOf(item.trim()));
            }
        }
        return list;
    }
}
