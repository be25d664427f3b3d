/*
 * Stand-in for the QuickSDK framework (com.quicksdk.*, not served by any registry): login, logout
 * and role reports go to the channel's UserAdapter.
 */
package com.quicksdk;

import android.app.Activity;

import com.quicksdk.apiadapter.IUserAdapter;
import com.quicksdk.entity.GameRoleInfo;

public class User {

    private static final User instance = new User();

    public static User getInstance() {
        return instance;
    }

    public void login(Activity activity) {
        ((IUserAdapter) QuickSDK.adapter("UserAdapter")).login(activity);
    }

    public void logout(Activity activity) {
        ((IUserAdapter) QuickSDK.adapter("UserAdapter")).logout(activity);
    }

    public void setGameRoleInfo(Activity activity, GameRoleInfo roleInfo, boolean isCreateRole) {
        ((IUserAdapter) QuickSDK.adapter("UserAdapter")).setGameRoleInfo(activity, roleInfo, isCreateRole);
    }
}
