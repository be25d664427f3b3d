package com.welmetor.glinklibrary.base.listener;

/**
 * Answer to the ad SDK init.
 */
public interface ADListener {
    /**
     * Called by the channel manager when its SDK init went through.
     */
    void Success();

    void Failed(String msg);
}
