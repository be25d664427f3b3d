/*
 * Stand-in for the QuickSDK framework (com.quicksdk.*, not served by any registry): the game's
 * listener for one kind of result, called by the channel adapters.
 */
package com.quicksdk.notifier;

import com.quicksdk.entity.UserInfo;

public interface LoginNotifier {

    void onSuccess(UserInfo userInfo);

    void onCancel();

    void onFailed(String message, String trace);
}
