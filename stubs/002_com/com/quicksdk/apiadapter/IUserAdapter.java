/*
 * Stand-in for the QuickSDK framework (com.quicksdk.*, not served by any registry): what a channel's
 * UserAdapter does for the framework.
 */
package com.quicksdk.apiadapter;

import android.app.Activity;

import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.UserInfo;

public interface IUserAdapter {

    void login(Activity activity);

    void logout(Activity activity);

    void setGameRoleInfo(Activity activity, GameRoleInfo roleInfo, boolean isCreateRole);

    UserInfo getUserInfo(Activity activity);
}
