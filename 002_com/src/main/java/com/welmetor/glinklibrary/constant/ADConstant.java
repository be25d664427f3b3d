package com.welmetor.glinklibrary.constant;

/**
 * Settings shared by the ad managers; isDebug is set through GLinkADManager.setDebug.
 */
public class ADConstant {
    /**
     * Read on every ADLog.log_D call, so a change takes effect at once.
     */
    public static boolean isDebug = false;
}
