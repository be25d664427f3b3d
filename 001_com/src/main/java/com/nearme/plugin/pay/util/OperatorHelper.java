package com.nearme.plugin.pay.util;

/**
 * The operator of a SIM from its IMSI: 1 China Mobile, 2 China Unicom, 3 China Telecom, 0 unknown.
 */
public class OperatorHelper {

    public static int getOperatorType(String imsi) {
        if (imsi == null || imsi.length() < 5) {
            return 0;
        }
        // The first five IMSI digits are the country code 460 and a two-digit network code; null
        // or shorter input answers 0.
        String code = imsi.substring(0, 5);
        if (code.equals("46000") || code.equals("46002") || code.equals("46004") || code.equals("46007")
                || code.equals("46008")) {
            return 1;
        }
        if (code.equals("46001") || code.equals("46006") || code.equals("46009")) {
            return 2;
        }
        if (code.equals("46003") || code.equals("46005") || code.equals("46011")) {
            return 3;
        }
        return 0;
    }
}
