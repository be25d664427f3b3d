/*
 * Holds per-user key state and hands out rolling keys. getRV cuts an 8-character window from the
 * decoded SP and chooses the window from SP's characters at stepCount. updateStepCount moves that
 * position forward by 2, and resetRv returns it to 0.
 */
package com.nearme.plugin.utils.security;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

public class UserUtils {
	private static final String TAG = UserUtils.class.getName();
	public int stepCount = 0;

	public String SP;// 加密的混淆密钥，解密要Base64
	public String TP;
	public String mp;

	public String TOKEN;
	public boolean mIsTicketSuccess = false;
	public String un = "";

	public String mAccountName = "";

	public String getRV() {
		Log.i(TAG, TAG + " step count is:" + stepCount);
		String lRV = "";
		// With no SP set, the result is an empty string rather than a window.
		if (!TextUtils.isEmpty(SP)) {
			String lClearSPKey = Base64Utils.decodeBase64(SP);
			lRV = ExtraKeyUtil.getExtraKey(stepCount, SP, lClearSPKey);
		}
		return lRV;
	}

	public String getTP() {
		return TP;
	}

	public void resetRv() {
		stepCount = 0;
	}

	@Override
	public String toString() {
		return "UserUtils [stepCount=" + stepCount + ", SP=" + SP
				+ ", TP=" + TP + ", mp=" + mp + ", TOKEN="
				+ TOKEN + ", mIsTicketSuccess=" + mIsTicketSuccess + ", un="
				+ un + ", mAccountName=" + mAccountName + "]";
	}

	public void setUserInfo(String pToken) {
		TOKEN = pToken;
	}

	public void setUserInfoByContext(String pToken) {
		TOKEN = pToken;
	}

	public void updateStepCount(Context pContext) {
		Log.i(TAG, TAG + "update step count is:" + stepCount);
		// Advances by 2 because getExtraKey reads the characters at stepCount and stepCount + 1.
		stepCount += 2;
	}
}
