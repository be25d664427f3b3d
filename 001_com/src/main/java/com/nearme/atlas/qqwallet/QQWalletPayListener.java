package com.nearme.atlas.qqwallet;

/**
 * Told the QQ wallet's answer to a pay request.
 */
public interface QQWalletPayListener {
    /**
     * Called at most once per registration, since the helper removes the listener before calling
     * it.
     */
    void onPayResponse(com.tencent.a.a.b.a.b response);
}
