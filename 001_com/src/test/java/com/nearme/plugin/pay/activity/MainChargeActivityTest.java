package com.nearme.plugin.pay.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.nearme.plugin.pay.activity.helper.PayRequestManager;
import com.nearme.plugin.utils.security.UserUtils;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.List;

/** P1: a caller app starts a payment with a data URI. */
@RunWith(RobolectricTestRunner.class)
public class MainChargeActivityTest {

    @Before
    public void setUp() throws Exception {
        PayTestSupport.setUp();
    }

    @Test
    public void aValidRequestIsCheckedWithTheServerAndGoesToTheRechargeScreen() throws Exception {
        MainChargeActivity start = Robolectric.buildActivity(MainChargeActivity.class, PayTestSupport.payUri("6"))
                .setup().get();
        final int requestId = start.requestId;
        assertNotEquals(PayRequestManager.defaultRequestId, requestId);
        assertTrue(PayTestSupport.waitFor(() -> {
            UserUtils user = PayRequestManager.getInstance().getUserInfo(requestId);
            return user != null && user.mIsTicketSuccess;
        }));

        Intent next = shadowOf(start).getNextStartedActivity();
        assertEquals(NewChargeCenterActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(requestId, next.getIntExtra("extra_requst_id", 0));
        assertEquals(PayTestSupport.CALLER, next.getStringExtra("packageName"));
        assertEquals(PayTestSupport.CALLER, PayRequestManager.getInstance().getPayRequest(requestId).mPackageName);
        assertTrue(start.isFinishing());
        assertTrue(PayTestSupport.responses(PayTestSupport.CALLER).isEmpty());
    }

    @Test
    public void anAmountOutOfRangeIsRefusedAsCanceled() throws Exception {
        MainChargeActivity start = Robolectric.buildActivity(MainChargeActivity.class, PayTestSupport.payUri("0"))
                .setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        // the request was not taken, so the answer goes to any app that listens
        List<JSONObject> responses = PayTestSupport.responses(null);
        assertEquals(1, responses.size());
        assertEquals(1004, responses.get(0).getInt("errCode"));
        assertNull(shadowOf(start).getNextStartedActivity());
        assertTrue(start.isFinishing());
    }
}
