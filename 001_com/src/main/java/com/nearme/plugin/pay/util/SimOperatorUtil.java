/*
 * Same as OperatorHelper.getOperatorType: the IMSI's first five digits give the operator code.
 */
package com.nearme.plugin.pay.util;

public class SimOperatorUtil {

    public static int getOperatorType(String imsi) {
        return OperatorHelper.getOperatorType(imsi);
    }
}
