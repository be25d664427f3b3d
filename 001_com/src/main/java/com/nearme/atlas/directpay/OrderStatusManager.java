/*
 * Keeps one status record per partner order string, made on the first getInstance for that order
 * and shared by every later caller. updateStatus overwrites the status, code and message and logs
 * them.
 */
package com.nearme.atlas.directpay;

import com.nearme.atlas.log.NearmeLog;
import com.nearme.plugin.utils.model.PayRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * The last known state of each partner order of a direct pay, with the code and message that came
 * with it.
 */
public class OrderStatusManager {
    private static final String TAG = OrderStatusManager.class.getSimpleName();
    /**
     * Entries are added here and never removed, so each order's record lasts as long as the
     * process.
     */
    private static final Map<String, OrderStatusManager> managers = new HashMap<String, OrderStatusManager>();

    public enum OrderStatus {
        PREORDER, CANCEL, ERROR
    }

    private final String order;
    private OrderStatus status;
    private int errCode;
    private String errMsg;

    private OrderStatusManager(String order) {
        this.order = order;
    }

    /**
     * Synchronized on the class so two callers asking for the same new order get the same record.
     */
    public static synchronized OrderStatusManager getInstance(String order) {
        OrderStatusManager manager = managers.get(order);
        if (manager == null) {
            manager = new OrderStatusManager(order);
            managers.put(order, manager);
        }
        return manager;
    }

    /**
     * Each call replaces all three values, so the last update wins. A null payRequest logs an
     * empty package name, as in "order A1 of : ERROR [5] timeout".
     */
    public synchronized void updateStatus(PayRequest payRequest, OrderStatus status, int errCode, String errMsg) {
        this.status = status;
        this.errCode = errCode;
        this.errMsg = errMsg;
        NearmeLog.i(TAG, 2, "order " + order + " of " + (payRequest == null ? "" : payRequest.mPackageName)
                + ": " + status + " [" + errCode + "] " + errMsg);
    }
}
