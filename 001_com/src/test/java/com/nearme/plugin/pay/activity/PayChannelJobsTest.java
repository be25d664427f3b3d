/*
 * Runs each pay job through MainChargeActivity under Robolectric: startPay builds the caller's
 * URI, waits until PayRequestManager holds a ticket-checked user for the new request id, and
 * returns the intent that start opened. Each later screen is built from the intent the previous
 * one started, which nextStarted takes from that activity's started-intent queue. clickChannel
 * finds a channel row by id. CardPayJobsTest uses both helpers too. A fresh PayServer from
 * PayTestSupport.setUp backs each test, and tests mark its orders paid before a channel page is
 * built so that page reaches the result page.
 */
package com.nearme.plugin.pay.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.nearme.account.SignInService;
import com.nearme.payserver.PayServer;
import com.nearme.plugin.pay.activity.helper.PayRequestManager;
import com.nearme.plugin.pay.model.Channel;
import com.nearme.plugin.pay.model.ChannelManager;
import com.nearme.plugin.utils.model.PayRequest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The recharge, pay (by channel or from the balance), quick buy and channel pay
 * jobs, each reached the way the program reaches it: the caller's request goes through
 * MainChargeActivity, whose ticket check and channels come first, each next screen is opened from the
 * intent the previous one started, and each channel page pays with the pay server's own order.
 */
@RunWith(RobolectricTestRunner.class)
public class PayChannelJobsTest {

    /**
     * The pay server for this test, used to mark orders paid and to set balances; replaced in each
     * setUp.
     */
    private PayServer server;

    @Before
    public void setUp() throws Exception {
        server = PayTestSupport.setUp();
        // Queues the Alipay result that a page built without a later setNextResult gets; the
        // Alipay test's first page run finishes on it with no result page.
        com.alipay.sdk.app.PayTask.setNextResult("resultStatus={6001};memo={};result={}");
    }

    /** The caller's request through the pay start; the screen it opens, once the ticket passed. */
    static Intent startPay(String payType, final int[] requestId) throws Exception {
        // Every start without an amount orders "6", which the balance test's 6.00 deduction
        // depends on.
        return startPay(payType, "6", requestId);
    }

    static Intent startPay(String payType, String amount, final int[] requestId) throws Exception {
        // Turns pay_type=0 in payUri's data into the given type, for example "1" gives pay_type=1;
        // a string without pay_type=0 keeps its type. The nanoTime suffix gives each start its own
        // partner_order.
        Uri uri = Uri.parse(PayTestSupport.payUri(amount).getDataString().replace("pay_type=0", "pay_type=" + payType)
                + "&partner_order=order-" + System.nanoTime() + "&sign=signed");
        final MainChargeActivity start = Robolectric.buildActivity(MainChargeActivity.class,
                new Intent(Intent.ACTION_VIEW, uri)).setup().get();
        // The id goes out through a one-slot array, since the lambda below can only read an
        // effectively final variable.
        requestId[0] = start.requestId;
        // getUserInfo is checked for null before mIsTicketSuccess is read, because the user info
        // may not exist yet while the ticket check runs.
        assertTrue(PayTestSupport.waitFor(() -> PayRequestManager.getInstance().getUserInfo(requestId[0]) != null
                && PayRequestManager.getInstance().getUserInfo(requestId[0]).mIsTicketSuccess));
        return nextStarted(start);
    }

    static Intent nextStarted(final Activity activity) throws Exception {
        final Intent[] next = new Intent[1];
        // Robolectric's getNextStartedActivity removes the intent it returns, so each call yields
        // the next started screen once; the slot keeps the one the poll found.
        assertTrue(PayTestSupport.waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null));
        return next[0];
    }

    static void clickChannel(ListView list, String channelId) {
        for (int i = 0; i < list.getCount(); i++) {
            Object item = list.getItemAtPosition(i);
            // Rows that are not Channel items, such as the amount area or footer, are skipped; the
            // first row with the matching cId is tapped.
            if (item instanceof Channel && channelId.equals(((Channel) item).cId)) {
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
                return;
            }
        }
        // No matching row fails the test, rather than leaving the flow on the same screen.
        throw new AssertionError("no row for " + channelId);
    }

    @Test
    public void aWechatRechargeOrdersTheTappedAmountAndIpaynowCancelsOrPaysIt() throws Exception {
        int[] id = new int[1];
        Intent open = startPay("0", id);
        assertEquals(NewChargeCenterActivity.class.getName(), open.getComponent().getClassName());
        NewChargeCenterActivity screen = Robolectric.buildActivity(NewChargeCenterActivity.class, open).setup().get();

        ListView list = (ListView) screen.findViewById(R.id.channel_list);
        // the amount area heads the list; its first row holds 10, 30 and 50
        ViewGroup amounts = (ViewGroup) list.getAdapter().getView(0, null, list);
        ((ViewGroup) amounts.getChildAt(0)).getChildAt(1).performClick();
        clickChannel(list, "wxpay");
        Button charge = (Button) screen.findViewById(R.id.btn_ok);
        assertTrue(charge.isEnabled());
        charge.performClick();

        Intent page = nextStarted(screen);
        assertEquals(NowPayActivity.class.getName(), page.getComponent().getClassName());
        // The channel page gets the same request id the pay start made.
        assertEquals(id[0], page.getIntExtra("extra_requst_id", 0));
        PayRequest ordered = PayRequest.parseJson(page.getStringExtra("payParams"));
        assertEquals("wxpay", ordered.mSelectChannelId);
        // Child 1 of the first amount row is the 30 button, so the order's amount is 30 and not
        // the caller's 6.
        assertEquals(30f, ordered.mAmount, 0.001f);

        NowPayActivity cancelled = Robolectric.buildActivity(NowPayActivity.class, page).setup().get();
        // This first run has no answer set and the server has not marked the order paid: it
        // finishes and starts nothing.
        assertTrue(PayTestSupport.waitFor(cancelled::isFinishing));
        assertNull(shadowOf(cancelled).getNextStartedActivity());

        com.ipaynow.wechatpay.plugin.api.WechatPayPlugin.setNextAnswer("00", "", "");
        server.markPaid(page.getStringExtra("requestid"));
        // Built again from the same intent, now with answer "00" and a paid order, so this run
        // reaches the result page.
        NowPayActivity paid = Robolectric.buildActivity(NowPayActivity.class, page).setup().get();
        Intent result = nextStarted(paid);
        assertEquals(PayResultActvity.class.getName(), result.getComponent().getClassName());
        assertEquals(page.getStringExtra("requestid"), result.getStringExtra("etra_request_id"));
    }

    /** The quick buy of the pay start's request, opened as PayNavigator opens a screen, once the channels came. */
    static DialogBuyActivity quickBuy(Intent open, int requestId) throws Exception {
        // The broadcast action ends with the request id, so only this request's channel load
        // counts.
        String loaded = "android.intent.action.PAYMENTS_LOADED_" + requestId;
        assertTrue(PayTestSupport.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()
                .stream().anyMatch(sent -> loaded.equals(sent.getAction()))));
        // The quick buy is opened with the pay start's extras, as the pay center got them.
        Intent buy = new Intent(RuntimeEnvironment.getApplication(), DialogBuyActivity.class).putExtras(open);
        return Robolectric.buildActivity(DialogBuyActivity.class, buy).setup().get();
    }

    /**
     * Pays an order by Alipay: cancelled in Alipay, then paid; the quick buy, which
     * before went on to the pay center, offers Alipay at the next pay start.
     */
    @Test
    public void anOrderPaidByAlipayOpensTheSuccessPageAndTheQuickBuyThenOffersAlipay() throws Exception {
        int[] id = new int[1];
        Intent open = startPay("1", id);
        assertEquals(PayCenterActivity.class.getName(), open.getComponent().getClassName());
        DialogBuyActivity firstBuy = quickBuy(open, id[0]);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_gopay).performClick();
        // With no channel used before, the quick buy's pay button leads on to the pay center.
        assertEquals(PayCenterActivity.class.getName(), nextStarted(firstBuy).getComponent().getClassName());

        PayCenterActivity payCenter = Robolectric.buildActivity(PayCenterActivity.class, open).setup().get();
        clickChannel((ListView) payCenter.findViewById(R.id.pay_channel_list), "alipay");
        payCenter.findViewById(R.id.bank_next_button).performClick();

        // no Alipay app here, so the order is made at the server and paid on the Alipay page
        Intent page = nextStarted(payCenter);
        assertEquals(AliChannelActvity.class.getName(), page.getComponent().getClassName());
        assertEquals(id[0], page.getIntExtra("extra_requst_id", 0));
        assertTrue(PayRequest.parseJson(page.getStringExtra("payParams")).isFromPayCenter);
        AliChannelActvity cancelled = Robolectric.buildActivity(AliChannelActvity.class, page).setup().get();
        assertTrue(PayTestSupport.waitFor(cancelled::isFinishing));
        assertNull(shadowOf(cancelled).getNextStartedActivity());
        // A cancelled payment saves no last used channel.
        assertTrue(new ChannelManager(cancelled).getLastlyUsedChannels().isEmpty());

        String order = page.getStringExtra("requestid");
        com.alipay.sdk.app.PayTask.setNextResult("resultStatus={9000};memo={};result={success=true}");
        // Both the Alipay result status and the server's paid state are set before the second page
        // is built.
        server.markPaid(order);
        AliChannelActvity alipay = Robolectric.buildActivity(AliChannelActvity.class, page).setup().get();
        Intent result = nextStarted(alipay);
        assertEquals(PayResultActvity.class.getName(), result.getComponent().getClassName());
        assertEquals(order, result.getStringExtra("etra_request_id"));

        Thread.sleep(1100); // the pay start refuses a start within a second of the last
        Intent next = startPay("1", id);
        DialogBuyActivity quick = quickBuy(next, id[0]);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The quick buy's dialog now names the Alipay channel, the one saved by the paid order.
        assertEquals("支付宝", ((TextView) dialog.findViewById(R.id.tv_channel_name)).getText().toString());
        dialog.findViewById(R.id.tv_gopay).performClick();
        Intent again = nextStarted(quick);
        assertEquals(AliChannelActvity.class.getName(), again.getComponent().getClassName());
        // Paying again from the quick buy makes a new server order, not the one just paid.
        assertNotEquals(order, again.getStringExtra("requestid"));
    }

    /** The older recharge screen's QQ wallet row: no QQ, then QQ cancels, then QQ pays. */
    @Test
    public void aQqWalletRechargeNeedsQqAndIsCancelledOrPaidInIt() throws Exception {
        int[] id = new int[1];
        Intent open = startPay("0", id);
        // The older ChargeCenterActivity is opened with the start's extras instead of the screen
        // the start chose.
        Intent older = new Intent(RuntimeEnvironment.getApplication(), ChargeCenterActivity.class).putExtras(open);
        ChargeCenterActivity screen = Robolectric.buildActivity(ChargeCenterActivity.class, older).setup().get();
        ((android.widget.EditText) screen.amountInput).setText("20");
        clickChannel((ListView) screen.findViewById(R.id.otherListView), "qqwallet");

        Intent page = nextStarted(screen);
        assertEquals(MqqPayActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(id[0], page.getIntExtra("extra_requst_id", 0));
        // The 20 typed into the amount input is the order's amount.
        assertEquals(20f, PayRequest.parseJson(page.getStringExtra("payParams")).mAmount, 0.001f);
        MqqPayActivity noQq = Robolectric.buildActivity(MqqPayActivity.class, page).setup().get();
        // With no QQ package installed, the page shows this toast and finishes.
        assertEquals("请安装最新版本的QQ", ShadowToast.getTextOfLatestToast());
        assertTrue(PayTestSupport.waitFor(noQq::isFinishing));

        PackageInfo qq = new PackageInfo();
        qq.packageName = "com.tencent.mobileqq";
        // Installing a package of this name into the shadow package manager lets the next page run
        // get past the QQ check.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(qq);
        MqqPayActivity cancelled = Robolectric.buildActivity(MqqPayActivity.class, page).setup().get();
        assertTrue(PayTestSupport.waitFor(cancelled::isFinishing));
        assertNull(shadowOf(cancelled).getNextStartedActivity());

        com.tencent.a.a.a.a.setNextAnswer(0, "");
        server.markPaid(page.getStringExtra("requestid"));
        // The controller is kept so the activity can be stopped and restarted after it starts the
        // result page.
        ActivityController<MqqPayActivity> paidController = Robolectric.buildActivity(MqqPayActivity.class, page).setup();
        MqqPayActivity paid = paidController.get();
        Intent result = nextStarted(paid);
        assertEquals(PayResultActvity.class.getName(), result.getComponent().getClassName());
        assertEquals(page.getStringExtra("requestid"), result.getStringExtra("etra_request_id"));
        // coming back after the wallet's answer queries no second time: no second result page
        paidController.stop().restart();
        // The pause and the wait let any query the restart might start finish before the queue is
        // checked.
        Thread.sleep(1000);
        PayTestSupport.waitFor(() -> true);
        assertNull(shadowOf(paid).getNextStartedActivity());
    }

    /** An order the account's balance covers is paid from it; the balance is then spent. */
    @Test
    public void anOrderTheBalanceCoversIsPaidFromItWithoutAChannel() throws Exception {
        SignInService.signIn(RuntimeEnvironment.getApplication(), "token-rich");
        // A balance of 600 for this token shows as a 6.00 deduction against the default order of
        // 6, and the channel list is hidden.
        server.setBalance("token-rich", 600);
        int[] id = new int[1];
        Intent open = startPay("1", id);
        PayCenterActivity screen = Robolectric.buildActivity(PayCenterActivity.class, open).setup().get();
        TextView deduction = (TextView) screen.findViewById(R.id.balance_deduct);
        assertTrue(PayTestSupport.waitFor(() -> deduction.getText().toString().contains("6.00")));
        assertEquals(android.view.View.GONE, screen.findViewById(R.id.pay_channel_list).getVisibility());
        screen.findViewById(R.id.bank_next_button).performClick();

        assertTrue(PayTestSupport.waitFor(() -> !PayTestSupport.responses(PayTestSupport.CALLER).isEmpty()));
        // The caller's first response carries errCode 1001 after the balance payment.
        assertEquals(1001, PayTestSupport.responses(PayTestSupport.CALLER).get(0).getInt("errCode"));
        Thread.sleep(1100);
        startPay("1", id);
        // The next start loads the balance again and finds 0 left.
        assertTrue(PayTestSupport.waitFor(() -> PayRequestManager.getInstance().getPayRequest(id[0]).balanceLoad));
        assertEquals(0f, PayRequestManager.getInstance().getPayRequest(id[0]).balance, 0.001f);
    }
}
