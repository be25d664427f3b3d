package com.nearme.plugin.pay.util;

public class AmountFormatter {

    /** The amount in the caller's currency at the exchange ratio. */
    public static String format(float amount, float ratio) {
        // For example, 6 at ratio 10 gives "60"; float error is rounded away at two decimals.
        return MoneyFormat.formatAmount(amount * ratio);
    }
}
