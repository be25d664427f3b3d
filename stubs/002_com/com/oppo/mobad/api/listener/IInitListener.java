/*
 * Stand-in for the ad SDK (com.oppo.mobad.api.*, not served by any registry): the answer to init.
 */
package com.oppo.mobad.api.listener;

public interface IInitListener {

    void onSuccess();

    void onFailed(String msg);
}
