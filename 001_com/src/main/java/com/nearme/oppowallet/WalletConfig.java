package com.nearme.oppowallet;

/**
 * The wallet's build settings.
 */
public class WalletConfig {
    public enum ENV {
        DEBUG,
        RELEASE
    }

    /**
     * Public and mutable; RELEASE unless other code sets it.
     */
    public static ENV environment = ENV.RELEASE;
}
