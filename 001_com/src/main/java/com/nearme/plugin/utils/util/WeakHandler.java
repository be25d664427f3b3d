package com.nearme.plugin.utils.util;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * A main-thread Handler that holds its owner weakly: a message that arrives after the owner is
 * gone is dropped, so delayed messages do not keep a closed screen alive.
 */
public abstract class WeakHandler extends Handler {
    private final WeakReference<Object> ownerRef;

    public WeakHandler(Object owner) {
        // Always uses the main looper, whichever thread constructs the handler, so messages are
        // handled on the UI thread.
        super(Looper.getMainLooper());
        ownerRef = new WeakReference<Object>(owner);
    }

    @Override
    public final void handleMessage(Message msg) {
        // Read once into a local so the owner cannot be collected between the check and the call.
        Object owner = ownerRef.get();
        if (owner != null) {
            handleMessage(msg, owner);
        }
    }

    protected abstract void handleMessage(Message msg, Object owner);
}
