/*
 * Process-wide mutable settings: a debug flag plus environment and channel numbers, starting as
 * false, 0 and 1.
 */
package com.oppo.common;

public class EnvConstants {
    /*****************************************************************
     * 环境设置
     *****************************************************************/
    public static boolean   DEBUG           = false;

    public static int       ENV             = 0;
    public static int       CHANNEL         = 1;

}
