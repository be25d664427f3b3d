package com.nearme.atlas;

import com.nearme.plugin.utils.util.PropertyUtil;

/** Which pay server the program talks to. */
public class NearmeApplication {

    /**
     * Anything but an online property selects "test".
     */
    public static String getServerTag() {
        return PropertyUtil.isOnline() ? "online" : "test";
    }
}
