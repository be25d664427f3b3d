/*
 * Mutable holder that bundles a protocol with the Handler to notify, a caller string and a cancel
 * flag that starts as false.
 */
package com.nearme.platform.transfer.entity;

import android.os.Handler;

public class ProtocolEntity {
    
    public Protocol mProtocol;

    public boolean mCanceled;

    public Handler mListener;
    
    public String mUserData;

    public ProtocolEntity(Protocol protocol, Handler listener, String data) {
        super();
        this.mProtocol = protocol;
        this.mCanceled = false;
        this.mListener = listener;
        this.mUserData = data;
    }
}
