/*
 * Connects a Unity game to the Quick SDK on Android. onCreate reads the Quick code, key and
 * channel and the Unity callback target from manifest meta-data into static fields. It then
 * registers result notifiers and starts SDK init and ad setup once a network is available. The
 * lifecycle overrides forward each event to Sdk, and some also forward to QuickAdCommon. Unity
 * calls the static methods for login, payment, exit, role reports and extended functions. These
 * methods all act through mContext, so they depend on onCreate having run, and SDK results return
 * to Unity as a small JSON message.
 */
package com.lorvevel.quickforunity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.telecom.TelecomManager;
import android.util.Log;

import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.quicksdk.BaseCallBack;
import com.quicksdk.Extend;
import com.quicksdk.Payment;
import com.quicksdk.QuickSDK;
import com.quicksdk.Sdk;
import com.quicksdk.User;
import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;
import com.quicksdk.entity.UserInfo;
import com.quicksdk.notifier.ExitNotifier;
import com.quicksdk.notifier.InitNotifier;
import com.quicksdk.notifier.LoginNotifier;
import com.quicksdk.notifier.LogoutNotifier;
import com.quicksdk.notifier.PayNotifier;
import com.quicksdk.notifier.SwitchAccountNotifier;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class QuickActivity extends UnityPlayerActivity  {

    private static final String TAG = "SA_Quick";

    /**
     * Filled from meta-data in onCreate with every "qk" removed anywhere in the value, not just a
     * prefix, so "qk12qk3" becomes "123". Both stay empty if the meta-data is absent, and init
     * passes them to Sdk.init.
     */
    public static String m_QuickCode = "";
    public static String m_QuickKey = "";
    /**
     * Read once in onCreate and returned unchanged by getChannel; it stays an empty string when
     * the meta-data has no such key.
     */
    public static String m_QuickChannel = "";

    /**
     * Name of the Unity GameObject and of the method that sendUnityMessage targets; if either is
     * empty, results are only logged and never reach Unity.
     */
    public static String m_callbackObject = "";
    public static String m_callbackFun = "";
    /**
     * Set to this activity in onCreate; every static method casts it to Activity, so none of them
     * may run before onCreate.
     */
    public static Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mContext = this;
        // The SDK gets onCreate before the meta-data is read and before any notifier or init call,
        // matching the order of the other lifecycle forwards.
        Sdk.getInstance().onCreate(this);
        try {
            // GET_META_DATA is required for metaData to be filled. If the lookup throws, every
            // field keeps its empty default and init later runs with empty credentials.
            ApplicationInfo appInfo = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            if (appInfo.metaData != null) {
                m_QuickCode = appInfo.metaData.getString("quick_code", "");
                m_QuickCode = m_QuickCode.replace("qk", "");
                m_QuickKey = appInfo.metaData.getString("quick_key", "");
                m_QuickKey = m_QuickKey.replace("qk", "");
                m_QuickChannel = appInfo.metaData.getString("quick_channel", "");
                m_callbackObject = appInfo.metaData.getString("unity_object", "");
                m_callbackFun = appInfo.metaData.getString("unity_fun", "");
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        Log.d(TAG, "quick_code:" + m_QuickCode);
        Log.d(TAG, "unity_object:" + m_callbackObject);
        Log.d(TAG, "unity_fun:" + m_callbackFun);
        // Notifiers are registered before init can start, so the init outcome always has a
        // listener that forwards it to Unity.
        setQuickNotifier();
        // The first-launch time is written only once, as whole seconds from getDataStamp. pay and
        // the roleInfo methods later read it back as the role creation time.
        if (!SPUtils.contains(this, "CreateTime"))
        {
            SPUtils.put(this, "CreateTime", getDataStamp());
        }
        // Without a network, init and ad setup are deferred to updateNetwork, which retries every
        // second until a network appears.
        if(getAccessNetwork()) {
            init();
            QuickAdCommon.instance().initAd(mContext, true);
        }
        else {
            updateNetwork();
        }
    }

    /**
     * Polls once a second on a Timer thread until a network is available. Each attempt that finds
     * no network schedules a new Timer, and each Timer is cancelled after its one attempt. init()
     * and ad setup then run once, posted to the UI thread.
     */
    public void updateNetwork(){
        Log.d(TAG, "updateNetwork");
        final Timer timerNet = new Timer();
        timerNet.schedule(new TimerTask() {
            @Override
            public void run() {
                // Cancelling first ends this Timer's thread whatever the check finds; a retry
                // creates a new Timer rather than reusing this one.
                timerNet.cancel();
                if(getAccessNetwork()){
                    QuickActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            init();
                            QuickAdCommon.instance().initAd(mContext, true);
                        }
                    });
                }
                else updateNetwork();
            }
        }, 1000);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Each lifecycle override calls super before forwarding to Sdk. Pause, resume and destroy
        // are also passed to QuickAdCommon.
        Sdk.getInstance().onStart(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        Sdk.getInstance().onRestart(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        Sdk.getInstance().onPause(this);
        QuickAdCommon.instance().onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Sdk.getInstance().onResume(this);
        QuickAdCommon.instance().onResume(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        Sdk.getInstance().onStop(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Sdk.getInstance().onDestroy(this);
        QuickAdCommon.instance().onDestory(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Sdk.getInstance().onNewIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Sdk.getInstance().onActivityResult(this, requestCode, resultCode, data);
    }

    /**
     * Each notifier callback logs and sends only its event name to Unity, such as onLoginSuccess
     * or onPayFailed. Error codes, messages, UserInfo and payment strings supplied by the SDK are
     * not forwarded.
     */
    public void setQuickNotifier(){
        QuickSDK.getInstance().setInitNotifier(new InitNotifier() {
            @Override
            public void onSuccess() {
                Log.d(TAG, "onInitSuccess");
                sendUnityMessage("onInitSuccess");
            }

            @Override
            public void onFailed(String s, String s1) {
                Log.d(TAG, "onInitFailed");
                sendUnityMessage("onInitFailed");
            }
        });

        QuickSDK.getInstance().setLoginNotifier(new LoginNotifier() {
            @Override
            public void onSuccess(UserInfo userInfo) {
                Log.d(TAG, "onLoginSuccess");
                sendUnityMessage("onLoginSuccess");
            }

            @Override
            public void onCancel() {
                Log.d(TAG, "onLoginCancel");
                sendUnityMessage("onLoginCancel");
            }

            @Override
            public void onFailed(String s, String s1) {
                Log.d(TAG, "onLoginFailed");
                sendUnityMessage("onLoginFailed");
            }
        });

        QuickSDK.getInstance().setLogoutNotifier(new LogoutNotifier() {
            @Override
            public void onSuccess() {
                Log.d(TAG, "onLogoutSuccess");
                sendUnityMessage("onLogoutSuccess");
            }

            @Override
            public void onFailed(String s, String s1) {
                Log.d(TAG, "onLogoutFailed");
                sendUnityMessage("onLogoutFailed");
            }
        });

        QuickSDK.getInstance().setSwitchAccountNotifier(new SwitchAccountNotifier() {
            @Override
            public void onSuccess(UserInfo userInfo) {
                Log.d(TAG, "onSwitchAccountSuccess");
                sendUnityMessage("onSwitchAccountSuccess");
            }

            @Override
            public void onCancel() {
                Log.d(TAG, "onSwitchAccountCancel");
                sendUnityMessage("onSwitchAccountCancel");
            }

            @Override
            public void onFailed(String s, String s1) {
                Log.d(TAG, "onSwitchAccountFailed");
                sendUnityMessage("onSwitchAccountFailed");
            }
        });

        QuickSDK.getInstance().setPayNotifier(new PayNotifier() {
            @Override
            public void onSuccess(String s, String s1, String s2) {
                Log.d(TAG, "onPaySuccess");
                sendUnityMessage("onPaySuccess");
            }

            @Override
            public void onCancel(String s) {
                Log.d(TAG, "onPayCancel");
                sendUnityMessage("onPayCancel");
            }

            @Override
            public void onFailed(String s, String s1, String s2) {
                Log.d(TAG, "onPayFailed");
                sendUnityMessage("onPayFailed");
            }
        });

        QuickSDK.getInstance().setExitNotifier(new ExitNotifier() {
            @Override
            public void onSuccess() {
                Log.d(TAG, "onExitSuccess");
                sendUnityMessage("onExitSuccess");
            }

            @Override
            public void onFailed(String s, String s1) {
                Log.d(TAG, "onExitFailed");
                sendUnityMessage("onExitFailed");
            }
        });
    }

    /**
     * Returns an empty string before onCreate has run or when the manifest has no quick_channel
     * entry.
     */
    public static String getChannel(){
        return m_QuickChannel;
    }

    /**
     * Sdk.init runs only when both the phone-state and external-storage write permissions are
     * already granted. Otherwise both are requested with request code 1, and the answer arrives in
     * onRequestPermissionsResult. Any exception thrown during the check takes the same request
     * path. The method is called from onCreate, from the network poll, and again from the
     * permission result.
     */
    public static void init(){
        try {
            if ((ContextCompat.checkSelfPermission(mContext, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) && (ContextCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)
                    ) {
                Sdk.getInstance().init((Activity) mContext, m_QuickCode, m_QuickKey);
            }
            else {
                ActivityCompat.requestPermissions((Activity) mContext,new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE},1);
            }
        } catch (Exception e){
            ActivityCompat.requestPermissions((Activity) mContext,new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE},1);
        }
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Empty arrays: Android cancelled this request because another one was still open (init and
        // the ad layer both ask on first launch). The open request answers later.
        if (permissions.length == 0) {
            return;
        }
        // Only the first permission and its result are examined. If Android would show a
        // rationale, the user has denied it without blocking further asks, so init re-checks and
        // asks again while it is still denied. If there is no rationale, either because it was
        // just granted or because it was permanently refused, Sdk.init is called directly.
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[0])) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                init();
            } else {
                init();
            }
        } else {
            Sdk.getInstance().init(this, m_QuickCode, m_QuickKey);
        }
        // After the SDK branch, the result is also passed to the ad layer whatever the request
        // code, so permission requests made by that layer are answered too.
        QuickAdCommon.instance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public static void login(){
        // The outcome does not come back from this call but through the LoginNotifier, which sends
        // onLoginSuccess, onLoginCancel or onLoginFailed to Unity.
        User.getInstance().login((Activity) mContext);
    }

    public static void logout(){
        User.getInstance().logout((Activity) mContext);
    }

    /**
     * Builds the role from fixed values plus the stored level and creation time, then builds the
     * order and hands both to Payment. The result comes back only through the PayNotifier.
     */
    public static void pay(String _CpOrderID, String _GoodsName, String _GoodsDesc, String _GoodsID, int _Count){
        GameRoleInfo gameRoleInfo = new GameRoleInfo();
        gameRoleInfo.setServerID("1");
        gameRoleInfo.setServerName("单机");
        gameRoleInfo.setGameRoleName("56a");
        gameRoleInfo.setGameRoleID("12580");
        gameRoleInfo.setVipLevel("1");
        gameRoleInfo.setGameBalance("5000");
        gameRoleInfo.setPartyName("大联盟");
        // SPUtils.get returns an Object, hence toString. UserLevel is written by the roleInfo
        // methods, so before any role report this falls back to "1".
        gameRoleInfo.setGameUserLevel(SPUtils.get(mContext, "UserLevel", "1").toString());
        // The fallback stamp is used only if the CreateTime entry written in onCreate is missing.
        gameRoleInfo.setRoleCreateTime(SPUtils.get(mContext, "CreateTime", getDataStamp()).toString());

        OrderInfo orderInfo = new OrderInfo();
        orderInfo.setCpOrderID(_CpOrderID);
        orderInfo.setGoodsName(_GoodsName);
        orderInfo.setGoodsDesc(_GoodsDesc);
        orderInfo.setGoodsID(_GoodsID);
        // The order count is always 1, and the _Count argument is sent as the order amount.
        orderInfo.setCount(1);
        orderInfo.setAmount(_Count);
        orderInfo.setExtrasParams("");

        Payment.getInstance().pay((Activity)mContext, orderInfo, gameRoleInfo);
    }

    /**
     * If the SDK reports that it shows its own exit dialog, exit goes straight to Sdk. Otherwise a
     * local dialog calls Sdk.exit only from the positive button, and the negative button, having
     * no listener, just closes it. Either path reports back through the ExitNotifier as
     * onExitSuccess or onExitFailed.
     */
    public static void exit(){
        if (QuickSDK.getInstance().isShowExitDialog()) {
            Sdk.getInstance().exit((Activity) mContext);
        } else {
            new AlertDialog.Builder(mContext)
                    .setTitle("退出")
                    .setMessage("是否退出游戏?")
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        //添加确定按钮监听
                        public void onClick(DialogInterface dialog, int which) {
                            //确定按钮的响应事件
                            Sdk.getInstance().exit((Activity) mContext);
                        }

                    }).setNegativeButton("取消", null).show();
        }
    }

    /**
     * Reports the role with fixed values and the given level, passing true as the last
     * setGameRoleInfo argument. roleInfoLogin and roleInfoLevelUp build the same object but pass
     * false.
     */
    public static void roleInfoCreate(String _UserLevel){
        GameRoleInfo gameRoleInfo = new GameRoleInfo();
        gameRoleInfo.setServerID("1");
        gameRoleInfo.setServerName("单机");
        gameRoleInfo.setGameRoleName("56a");
        gameRoleInfo.setGameRoleID("12580");
        gameRoleInfo.setGameBalance("5000");
        gameRoleInfo.setVipLevel("1");
        gameRoleInfo.setPartyName("大联盟");
        gameRoleInfo.setPartyId("1");
        gameRoleInfo.setGameRoleGender("男");
        gameRoleInfo.setGameRolePower("5");
        gameRoleInfo.setPartyRoleId("1");
        gameRoleInfo.setPartyRoleName("帮主");
        gameRoleInfo.setProfessionId("1");
        gameRoleInfo.setProfession("法师");
        gameRoleInfo.setFriendlist("无");
        gameRoleInfo.setGameUserLevel(_UserLevel);
        // The level is saved before the report so that a later pay call sends the same level. Each
        // roleInfo call overwrites it, so the last reported level wins.
        SPUtils.put(mContext, "UserLevel", _UserLevel);
        gameRoleInfo.setRoleCreateTime(SPUtils.get(mContext, "CreateTime", getDataStamp()).toString());
        User.getInstance().setGameRoleInfo((Activity) mContext, gameRoleInfo, true);
    }

    /**
     * Builds exactly the same role as roleInfoCreate, including saving UserLevel, and differs only
     * in passing false to setGameRoleInfo.
     */
    public static void roleInfoLogin(String _UserLevel){
        GameRoleInfo gameRoleInfo = new GameRoleInfo();
        gameRoleInfo.setServerID("1");
        gameRoleInfo.setServerName("单机");
        gameRoleInfo.setGameRoleName("56a");
        gameRoleInfo.setGameRoleID("12580");
        gameRoleInfo.setGameBalance("5000");
        gameRoleInfo.setVipLevel("1");
        gameRoleInfo.setPartyName("大联盟");
        gameRoleInfo.setPartyId("1");
        gameRoleInfo.setGameRoleGender("男");
        gameRoleInfo.setGameRolePower("5");
        gameRoleInfo.setPartyRoleId("1");
        gameRoleInfo.setPartyRoleName("帮主");
        gameRoleInfo.setProfessionId("1");
        gameRoleInfo.setProfession("法师");
        gameRoleInfo.setFriendlist("无");
        gameRoleInfo.setGameUserLevel(_UserLevel);
        SPUtils.put(mContext, "UserLevel", _UserLevel);
        gameRoleInfo.setRoleCreateTime(SPUtils.get(mContext, "CreateTime", getDataStamp()).toString());
        User.getInstance().setGameRoleInfo((Activity) mContext, gameRoleInfo, false);
    }

    /**
     * Matches roleInfoLogin field for field and in its false argument, so the two methods send
     * identical reports.
     */
    public static void roleInfoLevelUp(String _UserLevel){
        GameRoleInfo gameRoleInfo = new GameRoleInfo();
        gameRoleInfo.setServerID("1");
        gameRoleInfo.setServerName("单机");
        gameRoleInfo.setGameRoleName("56a");
        gameRoleInfo.setGameRoleID("12580");
        gameRoleInfo.setGameBalance("5000");
        gameRoleInfo.setVipLevel("1");
        gameRoleInfo.setPartyName("大联盟");
        gameRoleInfo.setPartyId("1");
        gameRoleInfo.setGameRoleGender("男");
        gameRoleInfo.setGameRolePower("5");
        gameRoleInfo.setPartyRoleId("1");
        gameRoleInfo.setPartyRoleName("帮主");
        gameRoleInfo.setProfessionId("1");
        gameRoleInfo.setProfession("法师");
        gameRoleInfo.setFriendlist("无");
        gameRoleInfo.setGameUserLevel(_UserLevel);
        SPUtils.put(mContext, "UserLevel", _UserLevel);
        gameRoleInfo.setRoleCreateTime(SPUtils.get(mContext, "CreateTime", getDataStamp()).toString());
        User.getInstance().setGameRoleInfo((Activity) mContext, gameRoleInfo, false);
    }

    /**
     * Each call* method with a fixed code asks Extend whether that code is supported on the
     * current channel and calls it only if so. On a channel without support the call does nothing
     * and gives Unity no result.
     */
    public static void callEnterBBS() {
        if (Extend.getInstance().isFunctionSupported(101)) {
            Extend.getInstance().callFunction((Activity)mContext, 101);
        }
    }

    public static void callEnterPlatform() {
        if (Extend.getInstance().isFunctionSupported(102)) {
            Extend.getInstance().callFunction((Activity)mContext, 102);
        }
    }

    public static void callShowToolbar() {
        if (Extend.getInstance().isFunctionSupported(103)) {
            Extend.getInstance().callFunction((Activity)mContext, 103);
        }
    }

    public static void callHideToolbar() {
        if (Extend.getInstance().isFunctionSupported(104)) {
            Extend.getInstance().callFunction((Activity)mContext, 104);
        }
    }

    /**
     * Unlike the other call* methods, this one posts its work to the UI thread and uses the
     * callback variant, so the result arrives in onSuccess or onFailed instead of a notifier.
     * Neither branch sends anything to Unity.
     */
    public static void callVerifyRealName() {
        final Activity activity = (Activity)mContext;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (Extend.getInstance().isFunctionSupported(105)) {
                    Extend.getInstance().callFunctionWithParamsCallBack(activity, 105, new BaseCallBack() {
                        @Override
                        public void onSuccess(Object... args) {
                            // The first argument is cast to JSONObject and logged. The values read
                            // from it are not kept, and a missing key ends the reads through the
                            // empty catch.
                            if (args != null && args.length > 0) {
                                JSONObject obj = (JSONObject) args[0];
                                Log.d("json","=========="+obj.toString());
                                try {
                                    obj.getString("uid");
                                    obj.getInt("age");
                                    obj.getBoolean("realName");
                                    obj.getBoolean("resumeGame");
                                    obj.getString("other");
                                } catch (JSONException e) {
                                }
                            }
                        }

                        @Override
                        public void onFailed(Object... args) {

                        }
                    });
                }
            }
        });
    }

    public static void callAntiAddictionQuery() {
        if (Extend.getInstance().isFunctionSupported(106)) {
            Extend.getInstance().callFunction((Activity)mContext, 106);
        }
    }

    public static void callSwitchAccount() {
        if (Extend.getInstance().isFunctionSupported(107)) {
            Extend.getInstance().callFunction((Activity)mContext, 107);
        }
    }

    public static void callShare() {
        if (Extend.getInstance().isFunctionSupported(108)) {
            Extend.getInstance().callFunction((Activity)mContext, 108);
        }
    }

    public static void callCustom() {
        if (Extend.getInstance().isFunctionSupported(109)) {
            Extend.getInstance().callFunction((Activity)mContext, 109);
        }
    }

    public static void callSplash() {
        // Same check-then-call pattern as callEnterBBS, with this method's own function code.
        if (Extend.getInstance().isFunctionSupported(120)) {
            Extend.getInstance().callFunction((Activity)mContext, 120);
        }
    }

    public static void callJumpLeisureSubject() {
        if (Extend.getInstance().isFunctionSupported(304)) {
            Extend.getInstance().callFunction((Activity)mContext, 304);
        }
    }

    /**
     * Returns whole seconds since the epoch as a string. Integer division drops the milliseconds,
     * so 1700000000999 ms becomes "1700000000".
     */
    public static String getDataStamp() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        long s = new Date(System.currentTimeMillis()).getTime() / 1000;
        return String.valueOf(s);
    }

    /**
     * Returns true only when an active network exists and reports itself available. With no active
     * network, getActiveNetworkInfo yields null and the result is false, which keeps updateNetwork
     * polling.
     */
    public boolean getAccessNetwork(){
        ConnectivityManager connectManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        TelecomManager telecom = (TelecomManager) getSystemService(TELECOM_SERVICE);
        NetworkInfo networkInfo = connectManager.getActiveNetworkInfo();
        if(networkInfo != null){
            return networkInfo.isAvailable();
        }
        return false;
    }

    /**
     * Wraps the event name as {"callback":"onPaySuccess"} and passes its string form to
     * UnitySendMessage, using the object and method read from meta-data. The message is always
     * logged, even when the Unity target is not configured and nothing is sent.
     */
    public void sendUnityMessage(String _Message){
        Log.d(TAG, "sendUnityMessage:" + _Message);
        if (!m_callbackObject.equals("") && !m_callbackFun.equals("")) {
            JSONObject JSO = new JSONObject();
            try {
                JSO.put("callback", _Message);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            UnityPlayer.UnitySendMessage(m_callbackObject, m_callbackFun, String.valueOf(JSO));
        }
    }
}
