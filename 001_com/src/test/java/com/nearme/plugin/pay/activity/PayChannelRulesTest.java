package com.nearme.plugin.pay.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.nearme.plugin.pay.activity.helper.PayRequestManager;
import com.nearme.plugin.pay.alipay.PayStateHolder;
import com.nearme.plugin.utils.model.PayRequest;
import com.nearme.plugin.utils.model.VouItem;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;


/**
 * The rules the pay jobs rest on: the recharge amount range, paying from balance and vouchers and
 * what the balance and voucher take off, and the QQ wallet's answers.
 */
@RunWith(RobolectricTestRunner.class)
public class PayChannelRulesTest {

    @Before
    public void setUp() throws Exception {
        PayTestSupport.setUp();
        PayChannelJobsTest.forgetServerAddress();
    }

    @After
    public void tearDown() throws Exception {
        PayChannelJobsTest.forgetServerAddress();
    }

    @Test
    public void aRechargeAboveTheLimitIsRefusedBeforeAnyOrder() throws Exception {
        int[] id = new int[1];
        Intent open = PayChannelJobsTest.startPay("0", id);
        NewChargeCenterActivity screen = Robolectric.buildActivity(NewChargeCenterActivity.class, open).setup().get();
        ListView list = (ListView) screen.findViewById(R.id.channel_list);
        android.view.ViewGroup amounts = (android.view.ViewGroup) list.getAdapter().getView(0, null, list);
        EditText other = null;
        for (int i = 0; i < amounts.getChildCount(); i++) {
            if (amounts.getChildAt(i) instanceof EditText) {
                other = (EditText) amounts.getChildAt(i);
            }
        }
        other.setText("10000");
        PayChannelJobsTest.clickChannel(list, "alipay");
        screen.findViewById(R.id.btn_ok).performClick();

        assertEquals(screen.getString(R.string.chargelimit_pls_modify_amount_and_retry, "0.01"),
                ShadowToast.getTextOfLatestToast());
        assertTrue(PayTestSupport.waitFor(() -> true));
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void balanceAndVoucherCoveringThePricePayWithoutAChannelAndTheServersRefusalGoesToTheCaller()
            throws Exception {
        int[] id = new int[1];
        Intent open = PayChannelJobsTest.startPay("1", id);
        PayRequest payRequest = PayRequestManager.getInstance().getPayRequest(id[0]);
        PayCenterActivity screen = Robolectric.buildActivity(PayCenterActivity.class, open).setup().get();

        // price 6.00: a balance of 2.00 and a voucher of 4.00 cover it
        VouItem voucher = new VouItem();
        voucher.type = 1;
        voucher.count = 400;
        payRequest.mCurrentVouItem = voucher;
        payRequest.balance = 2f;
        payRequest.balanceLoad = true;
        screen.sendBroadcast(new Intent("android.intent.action.BANLANCE_LOADED_" + id[0]));
        PayTestSupport.waitFor(() -> true);

        Button pay = (Button) screen.findViewById(R.id.bank_next_button);
        assertEquals(screen.getString(R.string.pay_now), pay.getText().toString());
        assertEquals(android.view.View.GONE, screen.findViewById(R.id.pay_channel_list).getVisibility());
        assertTrue(((TextView) screen.findViewById(R.id.balance_deduct)).getText().toString().contains("2.00"));
        pay.performClick();

        // the accounts of the pay server stand-in hold nothing, so it refuses the balance pay
        assertTrue(PayTestSupport.waitFor(() -> !PayTestSupport.responses(PayTestSupport.CALLER).isEmpty()));
        JSONObject answer = PayTestSupport.responses(PayTestSupport.CALLER).get(0);
        assertEquals(1010, answer.getInt("errCode"));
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
        payRequest.balance = 3f;
        payRequest.balanceLoad = true;
        screen.sendBroadcast(new Intent("android.intent.action.BANLANCE_LOADED_" + id[0]));
        PayTestSupport.waitFor(() -> true);

        assertTrue(((TextView) screen.findViewById(R.id.vou_amount)).getText().toString().contains("6.00"));
        assertEquals(android.view.View.GONE, screen.findViewById(R.id.balance_row).getVisibility());
    }

    @Test
    public void theQqWalletPageCancelsWithoutQqAndOnTheWalletsCancelNeverOpensTheSuccessPage() throws Exception {
        int[] id = new int[1];
        Intent open = PayChannelJobsTest.startPay("1", id);
        Intent page = new Intent(RuntimeEnvironment.getApplication(), MqqPayActivity.class).putExtras(open.getExtras())
                .putExtra("requestid", "order-qq")
                .putExtra("param", new JSONObject().put("appId", "app").put("bargainorId", "1900000109")
                        .put("nonce", "n").put("tokenId", "t").put("sig", "s").toString());

        MqqPayActivity noQq = Robolectric.buildActivity(MqqPayActivity.class, page).setup().get();
        assertEquals("请安装最新版本的QQ", ShadowToast.getTextOfLatestToast());
        assertTrue(PayTestSupport.waitFor(noQq::isFinishing));

        PackageInfo qq = new PackageInfo();
        qq.packageName = "com.tencent.mobileqq";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(qq);
        MqqPayActivity cancelled = Robolectric.buildActivity(MqqPayActivity.class, page).setup().get();
        assertTrue(PayTestSupport.waitFor(cancelled::isFinishing));
        assertNull(shadowOf(cancelled).getNextStartedActivity());
        assertFalse(PayStateHolder.payActive);
    }
}
