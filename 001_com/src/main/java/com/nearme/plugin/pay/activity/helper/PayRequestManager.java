package com.nearme.plugin.pay.activity.helper;

import android.app.Activity;
import android.util.SparseArray;

import com.nearme.plugin.pay.activity.BasicActivity;
import com.nearme.plugin.utils.model.PayRequest;
import com.nearme.plugin.utils.security.UserUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps each pay request by its id: the PayRequest, the user it runs for and the screens open for
 * it, so any screen of the request can read them and the last one can close them all.
 */
public class PayRequestManager {
    /**
     * Ids handed out start above this one: lastId starts here and is incremented before use, so
     * the first request gets 1.
     */
    public static final int defaultRequestId = 0;

    private static PayRequestManager instance;

    private final SparseArray<PayRequest> requests = new SparseArray<PayRequest>();
    private final SparseArray<UserUtils> users = new SparseArray<UserUtils>();
    private final SparseArray<List<Activity>> activities = new SparseArray<List<Activity>>();
    /**
     * Only grows, so an id is never handed out twice while the process lives.
     */
    private int lastId = defaultRequestId;

    public static synchronized PayRequestManager getInstance() {
        if (instance == null) {
            instance = new PayRequestManager();
        }
        return instance;
    }

    /**
     * Stores the request under a new id and gives that id to the starting screen.
     */
    public synchronized void setPayRequest(BasicActivity activity, PayRequest payRequest) {
        // The first call gives 1, the next 2, and so on.
        int id = ++lastId;
        requests.put(id, payRequest);
        activity.requestId = id;
    }

    public synchronized PayRequest getPayRequest(int requestId) {
        return requests.get(requestId);
    }

    public synchronized UserUtils getUserInfo(int requestId) {
        return users.get(requestId);
    }

    public synchronized void setUserInfo(int requestId, UserUtils userInfo) {
        users.put(requestId, userInfo);
    }

    /**
     * The list for an id is created on the first add. A screen added twice is kept once.
     */
    public synchronized void addActivity(int requestId, Activity activity) {
        List<Activity> list = activities.get(requestId);
        if (list == null) {
            list = new ArrayList<Activity>();
            activities.put(requestId, list);
        }
        if (!list.contains(activity)) {
            list.add(activity);
        }
    }

    /**
     * An unknown id, or a screen not in the list, changes nothing.
     */
    public synchronized void removeActivity(int requestId, Activity activity) {
        List<Activity> list = activities.get(requestId);
        if (list != null) {
            list.remove(activity);
        }
    }

    /** Closes every screen still open for the request. */
    public void clearActivities(int requestId) {
        List<Activity> list;
        // The list leaves the map under the lock, before it is walked. A removeActivity for the
        // same id then finds no list and cannot change it. finish runs outside the lock.
        synchronized (this) {
            list = activities.get(requestId);
            activities.remove(requestId);
        }
        if (list != null) {
            for (Activity activity : list) {
                if (!activity.isFinishing()) {
                    activity.finish();
                }
            }
        }
    }

    /**
     * Takes an Integer that is unboxed, so null throws. The request's screens are dropped from the
     * map, not finished.
     */
    public synchronized void removeRequest(Integer requestId) {
        requests.remove(requestId);
        users.remove(requestId);
        activities.remove(requestId);
    }
}
