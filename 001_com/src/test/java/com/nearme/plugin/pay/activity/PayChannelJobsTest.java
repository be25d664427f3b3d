package com.nearme.plugin.pay.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

import com.nearme.payserver.PayServer;
import com.nearme.plugin.pay.activity.helper.PayRequestManager;
import com.nearme.plugin.pay.model.Channel;
import com.nearme.plugin.pay.model.ChannelManager;
import com.nearme.plugin.utils.model.PayRequest;
import com.nearme.plugin.utils.util.PropertyUtil;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

/**
 * The recharge (P2), pay (P3), quick buy (P4) and channel pay (P10) jobs, each reached the way the
 * program reaches it: the caller's request goes through MainChargeActivity, whose ticket check and
 * channels come first, and each next screen is opened from the intent the previous one started.
 */
@RunWith(RobolectricTestRunner.class)
public class PayChannelJobsTest {

    private PayServer server;

    @Before
    public void setUp() throws Exception {
        server = PayTestSupport.setUp();
        forgetServerAddress();
        com.alipay.sdk.app.PayTask.setNextResult("resultStatus={6001};memo={};result={}");
    }

    @After
    public void tearDown() throws Exception {
        forgetServerAddress();
    }

    /** The pay server's address is read once per process: each test class asks its own server. */
    static void forgetServerAddress() throws Exception {
        Field props = PropertyUtil.class.getDeclaredField("urlProps");
        props.setAccessible(true);
        props.set(null, null);
    }

    /** The caller's request through the pay start; the screen it opens, once the ticket passed. */
    static Intent startPay(String payType, final int[] requestId) throws Exception {
        Uri uri = Uri.parse(PayTestSupport.payUri("6").getDataString().replace("pay_type=0", "pay_type=" + payType)
                + "&partner_order=order-" + System.nanoTime() + "&sign=signed");
        final MainChargeActivity start = Robolectric.buildActivity(MainChargeActivity.class,
                new Intent(Intent.ACTION_VIEW, uri)).setup().get();
        requestId[0] = start.requestId;
        assertTrue(PayTestSupport.waitFor(() -> PayRequestManager.getInstance().getUserInfo(requestId[0]) != null
                && PayRequestManager.getInstance().getUserInfo(requestId[0]).mIsTicketSuccess));
        return nextStarted(start);
    }

    static Intent nextStarted(final Activity activity) throws Exception {
        final Intent[] next = new Intent[1];
        assertTrue(PayTestSupport.waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null));
        return next[0];
    }

    static void clickChannel(ListView list, String channelId) {
        for (int i = 0; i < list.getCount(); i++) {
            Object item = list.getItemAtPosition(i);
            if (item instanceof Channel && channelId.equals(((Channel) item).cId)) {
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
                return;
            }
        }
        throw new AssertionError("no row for " + channelId);
    }

    @Test
    public void rechargeWithTheChosenChannelAndAmountOrdersAtTheServerAndOpensThatChannelsPayPage() throws Exception {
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
        assertEquals(id[0], page.getIntExtra("extra_requst_id", 0));
        assertFalse(TextUtils.isEmpty(page.getStringExtra("requestid")));
        PayRequest ordered = PayRequest.parseJson(page.getStringExtra("payParams"));
        assertEquals("wxpay", ordered.mSelectChannelId);
        assertEquals(30f, ordered.mAmount, 0.001f);
    }

    @Test
    public void anOrderIsPaidWithTheChosenChannelThroughItsPage() throws Exception {
        int[] id = new int[1];
        Intent open = startPay("1", id);
        assertEquals(PayCenterActivity.class.getName(), open.getComponent().getClassName());
        PayCenterActivity screen = Robolectric.buildActivity(PayCenterActivity.class, open).setup().get();

        clickChannel((ListView) screen.findViewById(R.id.pay_channel_list), "alipay");
        screen.findViewById(R.id.bank_next_button).performClick();

        // no Alipay app here, so the order is made at the server and paid on the Alipay page
        Intent page = nextStarted(screen);
        assertEquals(AliChannelActvity.class.getName(), page.getComponent().getClassName());
        assertEquals(id[0], page.getIntExtra("extra_requst_id", 0));
        assertFalse(TextUtils.isEmpty(page.getStringExtra("requestid")));
        assertTrue(PayRequest.parseJson(page.getStringExtra("payParams")).isFromPayCenter);
    }

    @Test
    public void quickBuyPaysWithTheLastUsedChannel() throws Exception {
        int[] id = new int[1];
        Intent open = startPay("1", id);
        PayRequest payRequest = PayRequestManager.getInstance().getPayRequest(id[0]);
        payRequest.balanceLoad = true;
        Bundle extras = new Bundle(open.getExtras());
        Intent buy = new Intent(RuntimeEnvironment.getApplication(), DialogBuyActivity.class).putExtras(extras);
        DialogBuyActivity first = Robolectric.buildActivity(DialogBuyActivity.class, buy).get();
        new ChannelManager(first).saveLastPay("qqwallet");

        DialogBuyActivity screen = Robolectric.buildActivity(DialogBuyActivity.class, buy).setup().get();
        assertNotNull(screen);
        screen.submitPay();

        Intent page = nextStarted(screen);
        assertEquals(MqqPayActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(id[0], page.getIntExtra("extra_requst_id", 0));
        assertFalse(TextUtils.isEmpty(page.getStringExtra("requestid")));
    }

    @Test
    public void anAlipayPaymentTheServerConfirmsOpensTheSuccessPageAndBecomesTheLastUsedChannel() throws Exception {
        int[] id = new int[1];
        Intent open = startPay("1", id);
        PayCenterActivity payCenter = Robolectric.buildActivity(PayCenterActivity.class, open).setup().get();
        clickChannel((ListView) payCenter.findViewById(R.id.pay_channel_list), "alipay");
        payCenter.findViewById(R.id.bank_next_button).performClick();
        Intent page = nextStarted(payCenter);
        String order = page.getStringExtra("requestid");
        page.putExtra("param", new JSONObject().put("orderInfo", order).toString());

        com.alipay.sdk.app.PayTask.setNextResult("resultStatus={9000};memo={};result={success=true}");
        server.markPaid(order);
        AliChannelActvity alipay = Robolectric.buildActivity(AliChannelActvity.class, page).setup().get();

        Intent result = nextStarted(alipay);
        assertEquals(PayResultActvity.class.getName(), result.getComponent().getClassName());
        assertEquals(order, result.getStringExtra("etra_request_id"));
        assertEquals("alipay", new ChannelManager(alipay).getLastlyUsedChannels().get(0).cId);
    }

    @Test
    public void anAlipayPaymentCancelledInAlipayClosesThePageWithoutAResultPage() throws Exception {
        int[] id = new int[1];
        Intent open = startPay("1", id);
        PayCenterActivity payCenter = Robolectric.buildActivity(PayCenterActivity.class, open).setup().get();
        clickChannel((ListView) payCenter.findViewById(R.id.pay_channel_list), "alipay");
        payCenter.findViewById(R.id.bank_next_button).performClick();
        Intent page = nextStarted(payCenter);
        page.putExtra("param", new JSONObject().put("orderInfo", page.getStringExtra("requestid")).toString());

        final AliChannelActvity alipay = Robolectric.buildActivity(AliChannelActvity.class, page).setup().get();

        assertTrue(PayTestSupport.waitFor(alipay::isFinishing));
        assertEquals(null, shadowOf(alipay).getNextStartedActivity());
        assertTrue(new ChannelManager(alipay).getLastlyUsedChannels().isEmpty());
    }

    @Test
    public void aWechatPaymentThroughIpaynowReportsTheCancelAndAPaidOneOpensTheSuccessPage() throws Exception {
        int[] id = new int[1];
        Intent open = startPay("0", id);
        NewChargeCenterActivity charge = Robolectric.buildActivity(NewChargeCenterActivity.class, open).setup().get();
        ListView list = (ListView) charge.findViewById(R.id.channel_list);
        ViewGroup amounts = (ViewGroup) list.getAdapter().getView(0, null, list);
        ((ViewGroup) amounts.getChildAt(0)).getChildAt(0).performClick();
        clickChannel(list, "wxpay");
        charge.findViewById(R.id.btn_ok).performClick();
        Intent page = nextStarted(charge);
        page.putExtra("param", "order=" + page.getStringExtra("requestid"));

        NowPayActivity cancelled = Robolectric.buildActivity(NowPayActivity.class, page).setup().get();
        assertTrue(PayTestSupport.waitFor(cancelled::isFinishing));
        assertEquals(null, shadowOf(cancelled).getNextStartedActivity());

        com.ipaynow.wechatpay.plugin.api.WechatPayPlugin.setNextAnswer("00", "", "");
        NowPayActivity paid = Robolectric.buildActivity(NowPayActivity.class, page).setup().get();
        Intent result = nextStarted(paid);
        assertEquals(PayResultActvity.class.getName(), result.getComponent().getClassName());
        assertEquals(page.getStringExtra("requestid"), result.getStringExtra("etra_request_id"));
    }

    @Test
    public void theOlderRechargeScreenPaysTheTypedAmountWithTheTappedChannel() throws Exception {
        int[] id = new int[1];
        Intent open = startPay("0", id);
        Intent older = new Intent(RuntimeEnvironment.getApplication(), ChargeCenterActivity.class)
                .putExtras(open.getExtras());
        ChargeCenterActivity screen = Robolectric.buildActivity(ChargeCenterActivity.class, older).setup().get();

        ListView others = (ListView) screen.findViewById(R.id.otherListView);
        ((android.widget.EditText) screen.amountInput).setText("20");
        clickChannel(others, "qqwallet");

        Intent page = nextStarted(screen);
        assertEquals(MqqPayActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(id[0], page.getIntExtra("extra_requst_id", 0));
        assertEquals(20f, PayRequest.parseJson(page.getStringExtra("payParams")).mAmount, 0.001f);
        assertFalse(TextUtils.isEmpty(page.getStringExtra("requestid")));
    }
}
