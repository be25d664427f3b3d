package com.nearme.plugin.utils.util;

import java.util.HashMap;
import java.util.Map;

/**
 * Named timers for logging how long steps take, and a guard against repeated requests.
 */
public class TimeUtil {
    /**
     * Timers and request guards share this map. Guard keys carry the "refuse_" prefix so a guard
     * does not overwrite a timer of the same name.
     */
    private static final Map<String, Long> TIMERS = new HashMap<String, Long>();

    public static synchronized void startTimer(String key) {
        TIMERS.put(key, System.currentTimeMillis());
    }

    /** Milliseconds since startTimer(key), or 0 when the timer was never started. */
    public static long getPassingTime(String key) {
        return getPassingTime(key, false);
    }

    /**
     * With remove true the timer ends, so a later call for the key returns 0.
     */
    public static synchronized long getPassingTime(String key, boolean remove) {
        Long start = remove ? TIMERS.remove(key) : TIMERS.get(key);
        return start == null ? 0 : System.currentTimeMillis() - start;
    }

    /** True when the same request came less than interval ms ago; otherwise it is recorded. */
    public static synchronized boolean refuseSameRequest(String key, long interval) {
        Long last = TIMERS.get("refuse_" + key);
        long now = System.currentTimeMillis();
        // The time is recorded only when a request passes, so refused calls do not extend the
        // window. With interval 1000, calls at 0, 600 and 1100 ms give false, true, false.
        if (last != null && now - last < interval) {
            return true;
        }
        TIMERS.put("refuse_" + key, now);
        return false;
    }

    /**
     * The owner's class name is prefixed so two screens can guard the same key independently.
     * owner must not be null.
     */
    public static boolean refuseSameRequest(Object owner, String key, long interval) {
        return refuseSameRequest(owner.getClass().getName() + key, interval);
    }
}
