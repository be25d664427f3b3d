/*
 * Stand-in for the game center SDK (com.nearme.game.sdk.*, not served by any registry): the answer to a
 * call: a result, or a message with a code.
 */
package com.nearme.game.sdk.callback;

public interface ApiCallback {

    void onSuccess(String result);

    void onFailure(String msg, int code);
}
