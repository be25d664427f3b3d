package com.nearme.plugin.utils.util;

import java.math.BigDecimal;

public class FloatDivUtil {
    /**
     * 提供精确的除法运算方法div
     * @param v1 被除数
     * @param v2 除数
     * @param scale 精确到小数点以后几位
     * @return 两个参数的商
     */
    public static float div(float v1, float v2, int scale) {
        if (scale < 0) {
            throw new IllegalArgumentException(
                "scale cannot < 0");
        }
        // Going through Float.toString keeps the short decimal form, so 0.1f becomes 0.1 rather
        // than its full binary expansion. A zero divisor throws ArithmeticException.
        BigDecimal b1 = new BigDecimal(Float.toString(v1));
        BigDecimal b2 = new BigDecimal(Float.toString(v2));

        return b1.divide(b2, scale, java.math.BigDecimal.ROUND_HALF_UP).floatValue();
    }

    /**
     * 提供精确的除法运算方法div
     * @param v1 被除数
     * @param v2 除数
     * @param scale 精确到小数点以后几位
     * @return 两个参数的商
     */
    public static float div(int v1, int v2, int scale) {
        if (scale < 0) {
            throw new IllegalArgumentException(
                "scale cannot < 0");
        }
        // Example: div(1, 3, 2) gives 0.33, and div(2, 3, 2) gives 0.67.
        BigDecimal b1 = new BigDecimal(Integer.toString(v1));
        BigDecimal b2 = new BigDecimal(Integer.toString(v2));

        return b1.divide(b2, scale, java.math.BigDecimal.ROUND_HALF_UP).floatValue();
    }

    /**
     * 提供精确的除法运算方法div
     * @param v1 被除数
     * @param v2 除数
     * @param scale 精确到小数点以后几位
     * @return 两个参数的商
     */
    public static float div(long v1, long v2, int scale) {
        if (scale < 0) {
            throw new IllegalArgumentException(
                "scale cannot < 0");
        }
        BigDecimal b1 = new BigDecimal(Long.toString(v1));
        BigDecimal b2 = new BigDecimal(Long.toString(v2));

        return b1.divide(b2, scale, java.math.BigDecimal.ROUND_HALF_DOWN).floatValue();
    }


}
