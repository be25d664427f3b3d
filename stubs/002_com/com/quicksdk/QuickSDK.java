/*
 * Stand-in for the QuickSDK framework (com.quicksdk.*, not served by any registry): holds the
 * game's notifiers, which the channel adapters call with their results, and loads the adapters
 * of the channel named by the meta-data "quick_channel":
 * com.quicksdk.apiadapter.<channel>.SdkAdapter, UserAdapter, PayAdapter and ExtendAdapter.
 */
package com.quicksdk;

import com.quicksdk.apiadapter.ISdkAdapter;
import com.quicksdk.notifier.ExitNotifier;
import com.quicksdk.notifier.InitNotifier;
import com.quicksdk.notifier.LoginNotifier;
import com.quicksdk.notifier.LogoutNotifier;
import com.quicksdk.notifier.PayNotifier;
import com.quicksdk.notifier.SwitchAccountNotifier;
import com.quicksdk.utility.AppConfig;

public class QuickSDK {

    private static final QuickSDK instance = new QuickSDK();

    private InitNotifier initNotifier;
    private LoginNotifier loginNotifier;
    private LogoutNotifier logoutNotifier;
    private SwitchAccountNotifier switchAccountNotifier;
    private PayNotifier payNotifier;
    private ExitNotifier exitNotifier;

    public static QuickSDK getInstance() {
        return instance;
    }

    /** Loads the channel adapter class NAME through its static getInstance(). */
    static Object adapter(String name) {
        String className = "com.quicksdk.apiadapter." + AppConfig.getInstance().getChannelType() + "." + name;
        try {
            return Class.forName(className).getMethod("getInstance").invoke(null);
        } catch (Exception e) {
            throw new IllegalStateException("no channel adapter " + className, e);
        }
    }

    public boolean isShowExitDialog() {
        return ((ISdkAdapter) adapter("SdkAdapter")).isShowExitDialog();
    }

    public QuickSDK setInitNotifier(InitNotifier notifier) {
        initNotifier = notifier;
        return this;
    }

    public InitNotifier getInitNotifier() {
        return initNotifier;
    }

    public QuickSDK setLoginNotifier(LoginNotifier notifier) {
        loginNotifier = notifier;
        return this;
    }

    public LoginNotifier getLoginNotifier() {
        return loginNotifier;
    }

    public QuickSDK setLogoutNotifier(LogoutNotifier notifier) {
        logoutNotifier = notifier;
        return this;
    }

    public LogoutNotifier getLogoutNotifier() {
        return logoutNotifier;
    }

    public QuickSDK setSwitchAccountNotifier(SwitchAccountNotifier notifier) {
        switchAccountNotifier = notifier;
        return this;
    }

    public SwitchAccountNotifier getSwitchAccountNotifier() {
        return switchAccountNotifier;
    }

    public QuickSDK setPayNotifier(PayNotifier notifier) {
        payNotifier = notifier;
        return this;
    }

    public PayNotifier getPayNotifier() {
        return payNotifier;
    }

    public QuickSDK setExitNotifier(ExitNotifier notifier) {
        exitNotifier = notifier;
        return this;
    }

    public ExitNotifier getExitNotifier() {
        return exitNotifier;
    }
}
