/*
 * Stand-in for the QuickSDK framework (com.quicksdk.*, not served by any registry): the game's
 * listener for one kind of result, called by the channel adapters.
 */
package com.quicksdk.notifier;

public interface InitNotifier {

    void onSuccess();

    void onFailed(String message, String trace);
}
