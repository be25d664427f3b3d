/*
 * Connects the QuickSDK user interface to the channel's GameCenterSDK. login asks the channel SDK
 * to sign in, builds a UserInfo from the JSON it returns and reports login, account switch or
 * failure through the QuickSDK notifiers, each skipped when unset. userInfo holds the signed-in
 * user between calls. logout only clears it locally, and setGameRoleInfo forwards role data to the
 * channel for reporting.
 */
package com.quicksdk.apiadapter.oppochaoxiuxian;

import android.app.Activity;
import android.util.Log;

import com.nearme.game.sdk.GameCenterSDK;
import com.nearme.game.sdk.callback.ApiCallback;
import com.nearme.game.sdk.common.model.biz.ReportUserGameInfoParam;
import com.quicksdk.QuickSDK;
import com.quicksdk.apiadapter.IUserAdapter;
import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.UserInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户登录, 注销, 切换账号及角色上报相关接口适配器
 * @建议 此类中的各函数在各个游戏中的处理方式可能都不尽相同，游戏开发者可根据自身情况进行修改
 */
public class UserAdapter implements IUserAdapter {

	private String tag = ActivityAdapter.TAG;
	/**
	 * The signed-in user; null before login and after logout.
	 */
	private UserInfo userInfo;

	/**
	 * The holder class is initialised on the first call, so the single instance is created lazily
	 * and once, by JVM class initialisation rules.
	 */
	public static UserAdapter getInstance() {
		return AdapterHolder.instance;
	}

	private static class AdapterHolder {
		static UserAdapter instance = new UserAdapter();

		private AdapterHolder() {
		}
	}

	/**
	 * 登录, 由渠道SDK登录后取得 ssoid 与 token. 已有另一账号登录时, 本次登录是切换账号
	 * 
	 * @param activity
	 *        主activity
	 */
	@Override
	public void login(Activity activity) {
		Log.d(tag, "login");
		GameCenterSDK.getInstance().doLogin(activity, new ApiCallback() {

			@Override
			public void onSuccess(String result) {
				UserInfo user = new UserInfo();
				// ssoid serves as both UID and user name; a missing ssoid or token throws
				// JSONException, which reports a login failure and leaves the current user
				// unchanged.
				try {
					JSONObject json = new JSONObject(result);
					user.setUID(json.getString("ssoid"));
					user.setUserName(json.getString("ssoid"));
					user.setToken(json.getString("token"));
				} catch (JSONException e) {
					loginFailed(e.getMessage());
					return;
				}
				// Compared with the user signed in before: a different UID means an account
				// switch, while the same UID or no earlier user counts as a plain login.
				UserInfo previous = userInfo;
				userInfo = user;
				if (previous != null && !previous.getUID().equals(user.getUID())) {
					switchAccountSuccessed(user);
				} else {
					loginSuccessed(user);
				}
			}

			@Override
			public void onFailure(String msg, int code) {
				// The failure text is the code then the message, for example code 3 with msg
				// timeout gives "3 timeout".
				loginFailed(code + " " + msg);
			}
		});
	}

	/**
	 * 注销, 渠道SDK无注销接口, 清除本地登录用户
	 * 
	 * @param activity
	 *        主activity
	 */
	@Override
	public void logout(Activity activity) {
		Log.d(tag, "logout");
		// Cleared before notifying so the notifier already sees no user.
		userInfo = null;
		if (QuickSDK.getInstance().getLogoutNotifier() != null) {
			QuickSDK.getInstance().getLogoutNotifier().onSuccess();
		}
	}

	/**
	 * 角色上报, 创建角色, 登录及升级时都上报给渠道SDK
	 * 
	 * @param activity
	 *        主activity
	 * @param roleInfo
	 *        角色信息 {@link GameRoleInfo}
	 * @param isCreateRole
	 *        是否创建角色
	 */
	@Override
	public void setGameRoleInfo(Activity activity, GameRoleInfo roleInfo, boolean isCreateRole) {
		Log.d(tag, "setGameRoleInfo isCreateRole:" + isCreateRole);
		// Every call reports the same way; isCreateRole only goes into the log.
		ReportUserGameInfoParam param = new ReportUserGameInfoParam(roleInfo.getGameRoleID(), roleInfo.getGameRoleName(),
				roleInfo.getGameUserLevel(), roleInfo.getServerID(), roleInfo.getServerName());
		GameCenterSDK.getInstance().doReportUserGameInfoData(param, new ApiCallback() {

			@Override
			public void onSuccess(String result) {
				Log.d(tag, "report role successed");
			}

			@Override
			public void onFailure(String msg, int code) {
				Log.e(tag, "report role failed: " + code + " " + msg);
			}
		});
	}

	@Override
	public UserInfo getUserInfo(Activity activity) {
		return userInfo;
	}

	/**
	 * 登录成功的回调
	 */
	public void loginSuccessed(UserInfo user) {
		Log.d(tag, "login successed");
		if (QuickSDK.getInstance().getLoginNotifier() != null) {
			QuickSDK.getInstance().getLoginNotifier().onSuccess(user);
		}
	}

	/**
	 * 登录失败的回调
	 * 
	 * @param msg 登录失败的信息
	 */
	public void loginFailed(String msg) {
		Log.e(tag, "login failed: " + msg);
		if (QuickSDK.getInstance().getLoginNotifier() != null) {
			// A null message is passed on as an empty string, and the second argument is always
			// empty.
			QuickSDK.getInstance().getLoginNotifier().onFailed(msg == null ? "" : msg, "");
		}
	}

	/**
	 * 切换账号成功的回调
	 */
	public void switchAccountSuccessed(UserInfo user) {
		Log.d(tag, "switch account successed");
		if (QuickSDK.getInstance().getSwitchAccountNotifier() != null) {
			QuickSDK.getInstance().getSwitchAccountNotifier().onSuccess(user);
		}
	}
}
