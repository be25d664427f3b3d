/*
 * Converts between float yuan and int fen amounts, and rounds prices to two decimals. Each
 * conversion formats with "#0.00" under Chinese locale symbols, which give a point separator, and
 * parses the text back.
 */
package com.nearme.plugin.utils.util;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class PriceFormat {
    public static float formatPrice(float priceOrg) {
        DecimalFormat fnum = new DecimalFormat("#0.00", new DecimalFormatSymbols(Locale.CHINA));
        double priceDbl = priceOrg;
        try {
            priceOrg = Float.valueOf(fnum.format(priceDbl));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return priceOrg;
    }

    public static float fenToYuan(int amt) {
        // Divides by 100 to two places with half-up rounding, e.g. 1234 gives 12.34.
        return FloatDivUtil.div(amt, 100, 2);
    }

    /**
     * Scales by 100, rounds to two decimals via the format, then truncates with the int cast, e.g.
     * 12.34f gives "1234.00" and then 1234.
     */
    public static int yuanToFen(float yuanPrice) {
        DecimalFormat fnum = new DecimalFormat("#0.00", new DecimalFormatSymbols(Locale.CHINA));
        double priceDbl = yuanPrice * 100;
        String strPrice = "";
        try {
            strPrice = fnum.format(priceDbl).toString();
            priceDbl = Float.valueOf(strPrice);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return (int) priceDbl;
    }
}
