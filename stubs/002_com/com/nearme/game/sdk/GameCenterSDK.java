/*
 * Stand-in for the game center SDK (com.nearme.game.sdk.*, not served by any registry): sign-in, billing,
 * real-name check and the game center's pages. Sign-in and billing are not rebuilt: no account is
 * signed in and nothing is paid unless a test's own call (setAccount, setPaid) says otherwise.
 * Answers come at once, on the caller's thread; the game center's pages are only logged.
 */
package com.nearme.game.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;

import com.nearme.game.sdk.callback.ApiCallback;
import com.nearme.game.sdk.callback.GameExitCallback;
import com.nearme.game.sdk.callback.SinglePayCallback;
import com.nearme.game.sdk.common.model.biz.PayInfo;
import com.nearme.game.sdk.common.model.biz.ReportUserGameInfoParam;

import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class GameCenterSDK {

    private static final String TAG = "GameCenterSDK";
    /** Codes of this stand-in's refusals; 1012 is the real-name answer "not verified, may go on playing". */
    private static final int NOT_SIGNED_IN = -1;
    private static final int NOT_PAID = -2;
    private static final int NOT_VERIFIED = 1012;
    private static final int NO_PAGE = -3;

    private static final GameCenterSDK instance = new GameCenterSDK();
    private static String account;
    private static String token;
    private static int accountAge = -1;
    private static boolean paid;

    /** A test's own call: the account signed in on this device (null: none) and its real-name age (below 0: none). */
    public static void setAccount(String ssoid, int age) {
        account = ssoid;
        token = ssoid == null ? null : UUID.randomUUID().toString();
        accountAge = age;
    }

    /** A test's own call: whether the next payments are paid. */
    public static void setPaid(boolean isPaid) {
        paid = isPaid;
    }

    public static void init(String appSecret, Context context) {
        Log.d(TAG, "init");
    }

    public static GameCenterSDK getInstance() {
        return instance;
    }

    public static boolean isFromGameCenter(Context context, Intent intent) {
        // This stand-in never starts a game.
        return false;
    }

    /** Answers the signed-in account as {"ssoid":..., "token":...}. */
    public void doLogin(Context context, ApiCallback callback) {
        if (account == null) {
            callback.onFailure("未登录", NOT_SIGNED_IN);
            return;
        }
        JSONObject result = new JSONObject();
        try {
            result.put("ssoid", account);
            result.put("token", token);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        callback.onSuccess(result.toString());
    }

    public void doReportUserGameInfoData(ReportUserGameInfoParam param, ApiCallback callback) {
        if (account == null) {
            callback.onFailure("未登录", NOT_SIGNED_IN);
            return;
        }
        Log.d(TAG, "report " + param);
        callback.onSuccess("");
    }

    public void doSinglePay(Context context, PayInfo payInfo, SinglePayCallback callback) {
        Log.d(TAG, "pay " + payInfo);
        if (account == null) {
            callback.onFailure("未登录", NOT_SIGNED_IN);
        } else if (!paid) {
            callback.onFailure("未支付", NOT_PAID);
        } else {
            callback.onSuccess("");
        }
    }

    /** Asks the player in a dialog; exitGame runs only on confirm. */
    public void onExit(Activity activity, final GameExitCallback callback) {
        new AlertDialog.Builder(activity)
                .setMessage("退出游戏?")
                .setPositiveButton("退出", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        callback.exitGame();
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    /** Answers the real-name age of the signed-in account. */
    public void doGetVerifiedInfo(ApiCallback callback) {
        if (account == null) {
            callback.onFailure("未登录", NOT_SIGNED_IN);
        } else if (accountAge < 0) {
            callback.onFailure("未实名认证", NOT_VERIFIED);
        } else {
            callback.onSuccess(String.valueOf(accountAge));
        }
    }

    public void doGetForumUrl(ApiCallback callback) {
        callback.onFailure("no forum", NO_PAGE);
    }

    public void launchGameCenter(Context context) {
        Log.d(TAG, "launchGameCenter");
    }

    public void jumpLeisureSubject() {
        Log.d(TAG, "jumpLeisureSubject");
    }
}
