package com.nearme.plugin.pay.alipay;

/**
 * Whether a wallet payment page (QQ wallet) is open; set when a handler opens it, cleared when
 * that page closes.
 */
public class PayStateHolder {
    /**
     * Volatile, so a change made on one thread is seen by the others.
     */
    public static volatile boolean payActive;
}
