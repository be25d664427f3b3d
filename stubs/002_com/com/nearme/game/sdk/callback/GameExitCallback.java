/*
 * Stand-in for the game center SDK (com.nearme.game.sdk.*, not served by any registry): called when the
 * player confirms leaving the game.
 */
package com.nearme.game.sdk.callback;

public interface GameExitCallback {

    void exitGame();
}
