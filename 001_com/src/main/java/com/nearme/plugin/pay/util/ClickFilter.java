package com.nearme.plugin.pay.util;

/** Drops a tap that comes within half a second of the last one taken. */
public class ClickFilter {
    private static final long INTERVAL = 500;
    private static long lastClick;

    public static synchronized boolean isValidClick(long now) {
        // A dropped tap does not move lastClick. The filter is shared by all callers, who must
        // pass times from one clock.
        if (now - lastClick < INTERVAL) {
            return false;
        }
        lastClick = now;
        return true;
    }
}
