/*
 * Two tests open the result screen for an order and check what it shows after asking the local
 * PayServer about that order. They also check the single response broadcast the caller gets when
 * the screen is left. An unpaid order yields the no-result text and errCode 1005 on cancel. An
 * order the server has marked paid yields the success text and errCode 1001 on finish.
 */
package com.nearme.plugin.pay.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;

import com.nearme.payserver.PayServer;
import com.nearme.plugin.pay.R;
import com.nearme.plugin.pay.activity.helper.PayNavigator;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The result screen asks the pay server about the order and tells the caller. */
@RunWith(RobolectricTestRunner.class)
public class PayResultActvityTest {
    /**
     * Used to mark an order as paid before its result screen asks about it.
     */
    private PayServer server;

    @Before
    public void setUp() throws Exception {
        server = PayTestSupport.setUp();
    }

    /** The result screen of an order, started the way a channel screen starts it after paying. */
    private PayResultActvity startResult(String order) {
        // A main charge screen opened with a caller's pay URI supplies the context that
        // openPaySuccess starts from.
        MainChargeActivity start = Robolectric.buildActivity(MainChargeActivity.class, PayTestSupport.payUri("6"))
                .setup().get();
        // Drops the activity the charge screen started by itself, so the next read returns the one
        // openPaySuccess starts.
        shadowOf(start).getNextStartedActivity();
        Bundle extras = new Bundle();
        extras.putString("packageName", PayTestSupport.CALLER);
        // The order id goes under the key etra_request_id, spelled as the result screen reads it.
        extras.putString("etra_request_id", order);
        PayNavigator.openPaySuccess(start, extras);
        Intent intent = shadowOf(start).getNextStartedActivity();
        return Robolectric.buildActivity(PayResultActvity.class, intent).setup().get();
    }

    @Test
    public void anUnpaidOrderShowsNoResultAndReportsUnknownToTheCaller() throws Exception {
        final PayResultActvity screen = startResult("order-unpaid");
        final String noResult = screen.getString(R.string.paysdk_tip_charge_result);
        // Polls the visible texts of the window until the server's answer has been shown.
        assertTrue(PayTestSupport.waitFor(
                () -> PayTestSupport.texts(screen.getWindow().getDecorView()).contains(noResult)));

        screen.findViewById(R.id.paysdk_order_cancel).performClick();
        List<JSONObject> responses = PayTestSupport.responses(PayTestSupport.CALLER);
        // Exactly one response is sent: leaving the screen reports once.
        assertEquals(1, responses.size());
        assertEquals(1005, responses.get(0).getInt("errCode"));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aPaidOrderShowsSuccessAndReportsItToTheCaller() throws Exception {
        // Must come before the screen is started, since the screen asks the server as it opens.
        server.markPaid("order-paid");
        final PayResultActvity screen = startResult("order-paid");
        final String success = screen.getString(R.string.paysdk_charge_success);
        assertTrue(PayTestSupport.waitFor(
                () -> PayTestSupport.texts(screen.getWindow().getDecorView()).contains(success)));

        screen.findViewById(R.id.paysdk_finish_btn).performClick();
        List<JSONObject> responses = PayTestSupport.responses(PayTestSupport.CALLER);
        assertEquals(1, responses.size());
        assertEquals(1001, responses.get(0).getInt("errCode"));
        assertTrue(screen.isFinishing());
    }
}
