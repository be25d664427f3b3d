package com.nearme.plugin.pay.util;

import com.nearme.plugin.pay.activity.BasicActivity;
import com.nearme.plugin.utils.util.MobileInfoUtility;

/**
 * What a pay screen asks before it pays: is there a network, has the ticket passed, and the
 * network type its statistics carry.
 */
public class PayHelper {
    private final BasicActivity activity;

    public PayHelper(BasicActivity activity) {
        this.activity = activity;
    }

    /** The network type (MobileInfoUtility.TYPE_*) sent with statistics. */
    public int getNetworkType() {
        return MobileInfoUtility.getApnType(activity);
    }

    public int getStatId() {
        return getNetworkType();
    }

    public int getStatInfo() {
        return getNetworkType();
    }

    public int getStatTime() {
        return getNetworkType();
    }

    public int getStatValue() {
        return getNetworkType();
    }

    public int getPageId() {
        return getNetworkType();
    }

    public int getTicket() {
        return getNetworkType();
    }

    public int getPayType() {
        return getNetworkType();
    }

    /**
     * Asked anew on each call, so the answer follows the current connection.
     */
    public boolean isNetworkAvailable() {
        return MobileInfoUtility.checkNetWork(activity);
    }

    /** A pay can start only with a network. */
    public boolean isAvailable() {
        return isNetworkAvailable();
    }

    public boolean hasTicket() {
        // Reads the flag as the activity holds it now; nothing here waits for the ticket.
        return activity.ticketSuccess;
    }

    /** The ticket has passed and there is a network. */
    public boolean isReady() {
        // Both must hold; the ticket is checked first.
        return hasTicket() && isNetworkAvailable();
    }

    public boolean canPay() {
        return isReady();
    }
}
