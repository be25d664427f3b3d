/*
 * Stand-in for the QuickSDK framework (com.quicksdk.*, not served by any registry): the game's
 * listener for one kind of result, called by the channel adapters.
 */
package com.quicksdk.notifier;

public interface PayNotifier {

    void onSuccess(String sdkOrderID, String cpOrderID, String extrasParams);

    void onCancel(String cpOrderID);

    void onFailed(String cpOrderID, String message, String trace);
}
