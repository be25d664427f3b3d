package com.nearme.npaystat;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the statistics SDK's collector, which is outside code not served by any registry.
 * It writes each event it is given to the log; it sends nothing.
 */
public class GCStaticCollector {
    private static final String TAG = "GCStaticCollector";
    private static final GCStaticCollector INSTANCE = new GCStaticCollector();
    private Context context;

    public static GCStaticCollector getInstance() {
        return INSTANCE;
    }

    public void init(Context context, String appId, String appKey) {
        this.context = context;
    }

    public void exit() {
        context = null;
    }

    public synchronized void onEvent(String eventId, String desc, long time, Map<String, String> map) {
        record(eventId, desc, time, map);
    }

    public synchronized void onEventInTime(String eventKey, String value, String reportId, long time, Map<String, String> map) {
        Map<String, String> event = new HashMap<String, String>(map);
        event.put(eventKey, value);
        record(reportId, eventKey, time, event);
    }

    private void record(String id, String desc, long time, Map<String, String> map) {
        Map<String, String> event = new HashMap<String, String>(map);
        event.put("id", id);
        event.put("desc", desc);
        event.put("time", String.valueOf(time));
        Log.d(TAG, event.toString());
    }
}
