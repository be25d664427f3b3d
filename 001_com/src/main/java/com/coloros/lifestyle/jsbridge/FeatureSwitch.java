package com.coloros.lifestyle.jsbridge;

import android.os.Build;

/**
 * Whether the bridge is handed to the page as a JavaScript interface. Before Android 4.2 every public
 * method of such an interface was open to the page, so there the page reaches the bridge through
 * prompt() only (see JsBridgeChromeClient).
 */
public class FeatureSwitch {

    public static boolean isEnabled() {
        // JELLY_BEAN_MR1 is API 17, from which only @JavascriptInterface methods are exposed to
        // the page.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1;
    }
}
