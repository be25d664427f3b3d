/*
 * Runner that forwards run and cancel to an inner IRunner, doing nothing while mRunner is null. It
 * also keeps a completion Handler and caller data for later use. The static runBox hands a box to
 * the shared BoxManager and returns the int ID from start; cancelBox passes that ID back to
 * cancel.
 */
package com.nearme.platform.transfer.protocol;

import android.os.Handler;

import com.nearme.platform.transfer.protocol.runner.IRunner;
import com.nearme.platform.transfer.protocol.runner.Runner;

public class Box extends Runner {
    private static final String TAG = Box.class.getSimpleName();

    /**
     * This constructor never sets it, so a box does nothing until something else assigns it.
     */
    protected IRunner mRunner;

    protected Handler mCompletedListener;

    protected Object mUserData;

    protected Box(Handler callback, Object userData) {
        mCompletedListener = callback;
        mUserData = userData;
    }

    @Override
    public void doCancel() {
        if (mRunner != null) {
            mRunner.cancel();
        }
    }

    @Override
    public void doRun() {
        if (mRunner != null) {
            mRunner.run();
        }
    }

    /**
     * The returned ID is the handle that cancelBox later needs.
     */
    public static int runBox(Box box) {
        BoxManager boxManager = BoxManager.getInstance();
        return boxManager.start(box);
    }

    public static void cancelBox(int boxID) {
        BoxManager boxManager = BoxManager.getInstance();
        boxManager.cancel(boxID);
    }
}
