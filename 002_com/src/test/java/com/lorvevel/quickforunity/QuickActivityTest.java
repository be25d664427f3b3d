/*
 * Checks QuickActivity's static entry points (init, login, logout, account switch, pay, exit, role
 * reports, real-name check and leisure jump) by reading what reaches the log. Messages for Unity
 * are read from the "UnityPlayer" tag and calls into the game SDK from the "GameCenterSDK" tag.
 * The account and paid state of GameCenterSDK are static and outlive a single test, so setUp
 * resets them before every test. Most tests call startLoggedIn, which clears the log after logging
 * in, so each list index in an assertion counts only the messages sent after that point.
 */
package com.lorvevel.quickforunity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Looper;

import com.nearme.game.sdk.GameCenterSDK;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

/**
 * The channel SDK jobs as Unity calls them on QuickActivity, through QuickSDK, the channel
 * adapter and the game SDK, back to Unity as {"callback":"..."}.
 */
@RunWith(RobolectricTestRunner.class)
public class QuickActivityTest {

    /**
     * Granted before start in most tests; firstLaunchAsksPermissionsThenInits shows that init
     * waits until these are granted.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION};

    /**
     * Set by start(); tests use it for finishing checks, the permission result and SPUtils reads.
     */
    private QuickActivity activity;

    @Before
    public void setUp() {
        // Leaves GameCenterSDK with no signed-in account (age -1) and no paid state, so earlier
        // tests cannot change this one's outcome.
        GameCenterSDK.setAccount(null, -1);
        GameCenterSDK.setPaid(false);
    }

    private void start() {
        activity = Robolectric.buildActivity(QuickActivity.class).setup().get();
        // Runs the main-looper work posted during startup, such as init, before the test goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts with the permissions granted and, as the game does, logs in as ssoid. */
    private void startLoggedIn(String ssoid, int age) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        start();
        // Logs out any account still held from startup, then signs in the given ssoid and logs in,
        // so the login is fresh and no switch-account callback is sent.
        QuickActivity.logout();
        GameCenterSDK.setAccount(ssoid, age);
        QuickActivity.login();
        // After this clear, get(0) in a test is the first message caused by the test's own calls.
        ShadowLog.clear();
    }

    /**
     * Returns the messages of one tag in the order they were logged, for exact index and order
     * checks.
     */
    private static List<String> messages(String tag) {
        List<String> out = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            out.add(item.msg);
        }
        return out;
    }

    private static List<String> unity() {
        return messages("UnityPlayer");
    }

    private static String callback(String name) {
        // callback("onLoginFailed") gives
        // QuickManager.OnQuickCallback({"callback":"onLoginFailed"}).
        return "QuickManager.OnQuickCallback({\"callback\":\"" + name + "\"})";
    }

    @Test
    public void initReachesUnity() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        start();
        assertTrue(unity().contains(callback("onInitSuccess")));
    }

    @Test
    public void loginSucceedsForSignedInAccountAndFailsWithout() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        start();
        QuickActivity.logout();
        ShadowLog.clear();
        // This first login has no signed-in account, so it should fail; the second, after
        // setAccount, should succeed, and assertEquals checks both the set and the order of
        // messages.
        QuickActivity.login();
        GameCenterSDK.setAccount("ssoid-1", 20);
        QuickActivity.login();
        List<String> expected = new ArrayList<String>();
        expected.add(callback("onLoginFailed"));
        expected.add(callback("onLoginSuccess"));
        assertEquals(expected, unity());
    }

    @Test
    public void logoutReachesUnity() {
        startLoggedIn("ssoid-1", 20);
        QuickActivity.logout();
        assertTrue(unity().contains(callback("onLogoutSuccess")));
    }

    @Test
    public void loginWithAnotherAccountSwitchesAccount() {
        startLoggedIn("ssoid-1", 20);
        GameCenterSDK.setAccount("ssoid-2", 20);
        // The account is now ssoid-2 while ssoid-1 is logged in, so a switch is expected; logging
        // in again with ssoid-2 is then a plain login at index 1.
        QuickActivity.login();
        assertTrue(unity().contains(callback("onSwitchAccountSuccess")));
        QuickActivity.login();
        assertEquals(callback("onLoginSuccess"), unity().get(1));
    }

    @Test
    public void payIsUnpaidUnlessPaid() {
        startLoggedIn("ssoid-1", 20);
        // The amount 6 is expected in the SDK report as 600, that is 6 times 100.
        QuickActivity.pay("cp-1", "Gems", "60 gems", "g60", 6);
        // Index 0 because startLoggedIn cleared the log; the account is unpaid because setUp reset
        // it.
        assertEquals(callback("onPayFailed"), unity().get(0));
        // No QuickSDK order id: the CP order id goes to the game SDK, the amount in cents, and
        // the callback URL names the channel and the product code without its "qk".
        String pay = messages("GameCenterSDK").get(0);
        assertTrue(pay, pay.contains("order=cp-1, attach=cp-1, amount=600, productName=Gems, productDesc=60 gems"));
        assertTrue(pay, pay.contains("callbackUrl=http://callback.payments.example/callback/oppochaoxiuxian/12345678"));

        GameCenterSDK.setPaid(true);
        QuickActivity.pay("cp-2", "Gems", "60 gems", "g60", 6);
        assertEquals(callback("onPaySuccess"), unity().get(1));
    }

    @Test
    public void payWithoutOrderFails() {
        startLoggedIn("ssoid-1", 20);
        // With no order the payment should fail before the game SDK is called, so no GameCenterSDK
        // line is logged.
        com.quicksdk.Payment.getInstance().pay(activity, null, null);
        assertEquals(callback("onPayFailed"), unity().get(0));
        assertTrue(messages("GameCenterSDK").isEmpty());
    }

    @Test
    public void exitAsksAndEndsOnlyOnConfirm() {
        startLoggedIn("ssoid-1", 20);
        QuickActivity.exit();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The negative button cancels the exit: nothing goes to Unity and the Activity keeps
        // running.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // The click's effects can be posted to the main looper, so it is idled before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(unity().isEmpty());
        assertFalse(activity.isFinishing());

        QuickActivity.exit();
        // The positive button confirms the exit: onExitSuccess goes to Unity and the Activity
        // finishes.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(callback("onExitSuccess"), unity().get(0));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void roleReportsGoToGameSdkAndKeepTheLevel() {
        startLoggedIn("ssoid-1", 20);
        QuickActivity.roleInfoCreate("12");
        QuickActivity.roleInfoLevelUp("13");
        List<String> reports = messages("GameCenterSDK");
        assertEquals(2, reports.size());
        // Only the level comes from the argument; the test expects the role id, role name and
        // server id exactly as shown.
        assertTrue(reports.get(0), reports.get(0).contains("roleId=12580, roleName=56a, roleLevel=12, serverId=1"));
        assertTrue(reports.get(1), reports.get(1).contains("roleLevel=13"));
        // Each report saves its level under "UserLevel", and the later one wins; "1" is only the
        // default when nothing is stored.
        assertEquals("13", SPUtils.get(activity, "UserLevel", "1"));
    }

    @Test
    public void realNameCheckAnswersAgeAndKeepsTwoBuckets() {
        startLoggedIn("ssoid-1", 25);
        QuickActivity.callVerifyRealName();
        // The check's answer is posted to the main looper, so it is idled before the "json" log is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        String json = messages("json").get(0);
        assertTrue(json, json.contains("\"uid\":\"ssoid-1\",\"age\":25,\"realName\":true,\"resumeGame\":true"));
        // Stored age: 18 and above count as "18".
        assertTrue(messages("QuickSDK").get(0).contains("realName=1, age=18"));
    }

    @Test
    public void realNameCheckOfUnverifiedAccountLetsGameGoOn() {
        // Age -1 stands for an account with no verified real name; the check should still let the
        // game resume, and store realName 0 with age 0.
        startLoggedIn("ssoid-1", -1);
        QuickActivity.callVerifyRealName();
        shadowOf(Looper.getMainLooper()).idle();
        String json = messages("json").get(0);
        assertTrue(json, json.contains("\"age\":-1,\"realName\":false,\"resumeGame\":true"));
        assertTrue(messages("QuickSDK").get(0).contains("realName=0, age=0"));
    }

    @Test
    public void leisureJumpReachesGameSdk() {
        startLoggedIn("ssoid-1", 20);
        QuickActivity.callJumpLeisureSubject();
        assertEquals("jumpLeisureSubject", messages("GameCenterSDK").get(0));
    }

    @Test
    public void firstLaunchAsksPermissionsThenInits() {
        // Without the permissions granted, start must not report init to Unity.
        start();
        assertFalse(unity().contains(callback("onInitSuccess")));

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        // Request code 1 with only the first two permissions in the result is enough for init;
        // location is not part of this answer.
        activity.onRequestPermissionsResult(1, new String[]{PERMISSIONS[0], PERMISSIONS[1]},
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertTrue(unity().contains(callback("onInitSuccess")));
    }

    @Test
    public void metaDataDropsEveryQkAndEmptyUnityTargetSendsNothing() throws Exception {
        // The package meta-data is edited before start so that QuickActivity reads these values
        // when it is created.
        Bundle metaData = shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName())
                .applicationInfo.metaData;
        metaData.putString("quick_code", "qk98qk76");
        metaData.putString("unity_fun", "");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        start();
        // Every "qk" is removed, not just the first: "qk98qk76" becomes "9876".
        assertEquals("9876", QuickActivity.m_QuickCode);
        assertEquals("0123456789abcdef", QuickActivity.m_QuickKey);
        // With an empty unity_fun nothing is sent to Unity, not even the init callback.
        assertTrue(unity().isEmpty());
    }
}
