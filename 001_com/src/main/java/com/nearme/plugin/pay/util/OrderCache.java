/*
 * A lazily made singleton holding a list of entries. Every method locks the instance, so threads
 * can share it.
 */
package com.nearme.plugin.pay.util;

import java.util.ArrayList;
import java.util.List;

/**
 * The orders being paid now, by partner order number, so the same order is not started twice.
 */
public class OrderCache {
    private static OrderCache instance;

    private final List<Entry> entries = new ArrayList<Entry>();

    public static class Entry {
        public final String order;
        public final long time;

        public Entry(String order, long time) {
            this.order = order;
            this.time = time;
        }
    }

    public static synchronized OrderCache getInstance() {
        if (instance == null) {
            instance = new OrderCache();
        }
        return instance;
    }

    /**
     * Entries match by order number alone; the time is ignored.
     */
    public synchronized boolean contains(Entry entry) {
        return indexOf(entry.order) >= 0;
    }

    /**
     * add does not check for duplicates, so the caller checks contains first; remove then drops
     * only the first entry with that number.
     */
    public synchronized void add(Entry entry) {
        entries.add(entry);
    }

    public synchronized void remove(String order) {
        int index = indexOf(order);
        if (index >= 0) {
            entries.remove(index);
        }
    }

    private int indexOf(String order) {
        for (int i = 0; i < entries.size(); i++) {
            if (entries.get(i).order.equals(order)) {
                return i;
            }
        }
        return -1;
    }
}
