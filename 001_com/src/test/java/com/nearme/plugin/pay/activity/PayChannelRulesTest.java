/*
 * Three Robolectric tests drive the charge screens against the local PayServer that PayTestSupport
 * starts. They check the recharge amount limit, a price covered by balance plus voucher, and a
 * voucher worth more than the price. Each test opens a pay request through
 * PayChannelJobsTest.startPay, which fills an id array so the test can fetch the shared PayRequest
 * from PayRequestManager and change it before or after building the screen. PayTestSupport.waitFor
 * runs the main looper so queued server answers and broadcasts reach the screen before the
 * asserts.
 */
package com.nearme.plugin.pay.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.nearme.account.SignInService;
import com.nearme.payserver.PayServer;
import com.nearme.plugin.pay.activity.helper.PayRequestManager;
import com.nearme.plugin.utils.model.PayRequest;
import com.nearme.plugin.utils.model.VouItem;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;


/**
 * The rules the pay jobs rest on: the recharge amount range, paying from balance and vouchers and
 * what the balance and voucher take off.
 */
@RunWith(RobolectricTestRunner.class)
public class PayChannelRulesTest {

    /**
     * Kept so a test can set an account's balance on the server before the screen asks for it.
     */
    private PayServer server;

    @Before
    public void setUp() throws Exception {
        server = PayTestSupport.setUp();
    }

    @Test
    public void aRechargeAboveTheLimitIsRefusedBeforeAnyOrder() throws Exception {
        // One-element array so startPay can hand back the id of the request it creates.
        int[] id = new int[1];
        Intent open = PayChannelJobsTest.startPay("0", id);
        NewChargeCenterActivity screen = Robolectric.buildActivity(NewChargeCenterActivity.class, open).setup().get();
        ListView list = (ListView) screen.findViewById(R.id.channel_list);
        // Row 0 of the channel list adapter is the amount row; it is built straight from the
        // adapter, so its children are read from the returned view group.
        android.view.ViewGroup amounts = (android.view.ViewGroup) list.getAdapter().getView(0, null, list);
        EditText other = null;
        // The loop keeps the last EditText child; if the row has none, other stays null and
        // setText below throws.
        for (int i = 0; i < amounts.getChildCount(); i++) {
            if (amounts.getChildAt(i) instanceof EditText) {
                other = (EditText) amounts.getChildAt(i);
            }
        }
        other.setText("10000");
        PayChannelJobsTest.clickChannel(list, "alipay");
        screen.findViewById(R.id.btn_ok).performClick();

        // The limit toast is expected with 0.01 as its format argument, read right after the
        // click, so the refusal is shown without waiting on the server.
        assertEquals(screen.getString(R.string.chargelimit_pls_modify_amount_and_retry, "0.01"),
                ShadowToast.getTextOfLatestToast());
        // An always-true condition makes waitFor idle the main looper once for 100 ms, so any
        // queued work runs before checking that nothing was started.
        assertTrue(PayTestSupport.waitFor(() -> true));
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void balanceAndVoucherCoveringThePricePayWithoutAChannelAndTheServersRefusalGoesToTheCaller()
            throws Exception {
        SignInService.signIn(RuntimeEnvironment.getApplication(), "token-short");
        // The balance is in hundredths: 200 is shown as 2.00 below.
        server.setBalance("token-short", 200);
        int[] id = new int[1];
        Intent open = PayChannelJobsTest.startPay("1", id);
        PayRequest payRequest = PayRequestManager.getInstance().getPayRequest(id[0]);
        // price 6.00: the account's balance of 2.00 and a voucher of 4.00 cover it
        VouItem voucher = new VouItem();
        voucher.type = 1;
        // 400 is 4.00 on the same scale; with the 2.00 balance it makes the 6.00 price.
        voucher.count = 400;
        payRequest.mCurrentVouItem = voucher;
        // The screen must be built after the balance has loaded, or it would not yet show the
        // deduction and hide the channel list.
        assertTrue(PayTestSupport.waitFor(() -> payRequest.balanceLoad));
        PayCenterActivity screen = Robolectric.buildActivity(PayCenterActivity.class, open).setup().get();

        Button pay = (Button) screen.findViewById(R.id.bank_next_button);
        assertEquals(screen.getString(R.string.pay_now), pay.getText().toString());
        // With the price covered, the channel list is hidden and the button reads pay now.
        assertEquals(android.view.View.GONE, screen.findViewById(R.id.pay_channel_list).getVisibility());
        assertTrue(((TextView) screen.findViewById(R.id.balance_deduct)).getText().toString().contains("2.00"));
        pay.performClick();

        // the pay server knows the balance of 2.00, which does not cover the price: it refuses
        assertTrue(PayTestSupport.waitFor(() -> !PayTestSupport.responses(PayTestSupport.CALLER).isEmpty()));
        JSONObject answer = PayTestSupport.responses(PayTestSupport.CALLER).get(0);
        // 1010 is the errCode the caller gets in the response broadcast when the server refuses.
        assertEquals(1010, answer.getInt("errCode"));
        // No channel or result screen is opened after the refusal.
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void aVoucherWorthMoreThanThePriceTakesOffOnlyThePriceAndLeavesTheBalance() throws Exception {
        int[] id = new int[1];
        Intent open = PayChannelJobsTest.startPay("1", id);
        PayRequest payRequest = PayRequestManager.getInstance().getPayRequest(id[0]);
        PayCenterActivity screen = Robolectric.buildActivity(PayCenterActivity.class, open).setup().get();

        VouItem voucher = new VouItem();
        voucher.type = 2;
        voucher.count = 1000;
        payRequest.mCurrentVouItem = voucher;
        // Balance and balanceLoad are set by hand after the screen is built, so the broadcast
        // below is what makes the screen read them again.
        payRequest.balance = 3f;
        payRequest.balanceLoad = true;
        // The action name ends with the request id; the misspelling BANLANCE is part of the action
        // as the screen expects it.
        screen.sendBroadcast(new Intent("android.intent.action.BANLANCE_LOADED_" + id[0]));
        PayTestSupport.waitFor(() -> true);

        // Worked case: voucher 1000 is 10.00 against a 6.00 price, so only 6.00 is taken off, the
        // 3.00 balance is not needed and its row is gone.
        assertTrue(((TextView) screen.findViewById(R.id.vou_amount)).getText().toString().contains("6.00"));
        assertEquals(android.view.View.GONE, screen.findViewById(R.id.balance_row).getVisibility());
    }
}
