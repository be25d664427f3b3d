/*
 * Same as MoneyFormat.formatAmount: two decimals, with trailing zeros dropped.
 */
package com.nearme.plugin.pay.util;

public class MoneyFormatUtil {

    public static String format(float amount) {
        return MoneyFormat.formatAmount(amount);
    }
}
