/*
 * Covers the entry screen that a caller app starts with a pay data URI. A valid amount leads to a
 * ticket check with the server, then loads the balance and the channels, and starts the recharge
 * screen with the request id and the caller's package. Denied permissions are requested but do not
 * stop the payment. An amount out of range, or an intent with no request, closes the screen. The
 * tests read the shared state through the PayRequestManager singleton, keyed by the request id the
 * screen assigns. They poll with waitFor because the server's answers arrive asynchronously.
 */
package com.nearme.plugin.pay.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.text.TextUtils;

import com.nearme.plugin.pay.activity.helper.PayRequestManager;
import com.nearme.plugin.pay.model.Channel;
import com.nearme.plugin.pay.model.ChannelManager;
import com.nearme.plugin.utils.security.UserUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.List;

/** A caller app starts a payment with a data URI. */
@RunWith(RobolectricTestRunner.class)
public class MainChargeActivityTest {

    @Test
    public void aValidRequestIsCheckedWithTheServerAndGoesToTheRechargeScreen() throws Exception {
        PayTestSupport.setUp();
        MainChargeActivity start = Robolectric.buildActivity(MainChargeActivity.class, PayTestSupport.payUri("6"))
                .setup().get();
        final int requestId = start.requestId;
        // An id other than the default shows that the screen registered a request of its own.
        assertNotEquals(PayRequestManager.defaultRequestId, requestId);
        assertTrue(PayTestSupport.waitFor(() -> {
            UserUtils user = PayRequestManager.getInstance().getUserInfo(requestId);
            return user != null && user.mIsTicketSuccess;
        }));
        // once the ticket passed, the user's balance and the server's channels are loaded for the screens
        assertTrue(PayTestSupport.waitFor(() -> PayRequestManager.getInstance().getPayRequest(requestId).balanceLoad));
        // Channels count as loaded only when the list is non-empty and its first channel has a
        // name.
        assertTrue(PayTestSupport.waitFor(() -> {
            List<Channel> channels = new ChannelManager(start).getOtheChannels();
            return channels != null && !channels.isEmpty() && !TextUtils.isEmpty(channels.get(0).getName());
        }));

        Intent next = shadowOf(start).getNextStartedActivity();
        assertEquals(NewChargeCenterActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(requestId, next.getIntExtra("extra_requst_id", 0));
        assertEquals(PayTestSupport.CALLER, next.getStringExtra("packageName"));
        assertEquals(PayTestSupport.CALLER, PayRequestManager.getInstance().getPayRequest(requestId).mPackageName);
        // Runs the main-looper work due within a second, after which the screen must have closed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(start.isFinishing());
        // A request that is going ahead sends the caller no answer yet.
        assertTrue(PayTestSupport.responses(PayTestSupport.CALLER).isEmpty());
    }

    @Test
    public void deniedPermissionsAreAskedForAndThePayGoesOnWithoutThem() throws Exception {
        PayTestSupport.setUpWithoutPermissions();
        MainChargeActivity start = Robolectric.buildActivity(MainChargeActivity.class, PayTestSupport.payUri("6"))
                .setup().get();
        Intent ask = shadowOf(start).getNextStartedActivity();
        // Robolectric records the permission request as a started intent with this action.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", ask.getAction());

        String[] asked = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE};
        // Answers request code 100 with both permissions denied, as a user refusing both would.
        start.onRequestPermissionsResult(100, asked,
                new int[] {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        // Runs the follow-up the screen posts after the answer, which starts the recharge screen.
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(start).getNextStartedActivity();
        assertEquals(NewChargeCenterActivity.class.getName(), next.getComponent().getClassName());
        // the ticket and the balance still come (and none of their answers is left for the next test)
        assertTrue(PayTestSupport.waitFor(() -> PayRequestManager.getInstance().getPayRequest(start.requestId).balanceLoad));
    }

    @Test
    public void anAmountOutOfRangeIsRefusedAsCanceled() throws Exception {
        PayTestSupport.setUp();
        // An amount of "0" is out of range, unlike the "6" used above.
        MainChargeActivity start = Robolectric.buildActivity(MainChargeActivity.class, PayTestSupport.payUri("0"))
                .setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        // the request was not taken, so the answer goes to any app that listens
        List<JSONObject> responses = PayTestSupport.responses(null);
        assertEquals(1, responses.size());
        // There must be exactly one answer, and it carries errCode 1004.
        assertEquals(1004, responses.get(0).getInt("errCode"));
        // The refusal starts no screen.
        assertNull(shadowOf(start).getNextStartedActivity());
        assertTrue(start.isFinishing());

        // a start that carries no request at all closes too
        MainChargeActivity empty = Robolectric.buildActivity(MainChargeActivity.class, new Intent()).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(empty.isFinishing());
    }
}
