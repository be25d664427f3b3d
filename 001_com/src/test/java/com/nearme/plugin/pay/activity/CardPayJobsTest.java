package com.nearme.plugin.pay.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.nearme.payserver.PayServer;
import com.nearme.plugin.pay.activity.helper.TicketFetcher;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Paying with a game card, kebi or Junwang, and with a phone recharge card, from the channel
 * row the user taps: each card goes to the pay server stand-in and the result page follows.
 */
@RunWith(RobolectricTestRunner.class)
public class CardPayJobsTest {
    private PayServer server;

    @Before
    public void setUp() throws Exception {
        server = PayTestSupport.setUp();
    }

    /** The game card screen from the order's heepay row. */
    private static GameCardActivityNew gameCards() throws Exception {
        PayCenterActivity pay = Robolectric.buildActivity(PayCenterActivity.class,
                PayChannelJobsTest.startPay("1", new int[1])).setup().get();
        clickChannel((ListView) pay.findViewById(R.id.pay_channel_list), "heepay");
        pay.findViewById(R.id.bank_next_button).performClick();
        return Robolectric.buildActivity(GameCardActivityNew.class, next(pay, GameCardActivityNew.class)).setup()
                .get();
    }

    /** The phone recharge card's info screen from the recharge's szfpay row, with 10 chosen. */
    private static MobileRechargeCardInfoActivity rechargeCard() throws Exception {
        NewChargeCenterActivity charge = Robolectric.buildActivity(NewChargeCenterActivity.class,
                PayChannelJobsTest.startPay("0", new int[1])).setup().get();
        ListView list = (ListView) charge.findViewById(R.id.channel_list);
        ((ViewGroup) ((ViewGroup) list.getAdapter().getView(0, null, list)).getChildAt(0)).getChildAt(0)
                .performClick();
        clickChannel(list, "szfpay");
        charge.findViewById(R.id.btn_ok).performClick();
        MobileRechargeCardActivity amounts = Robolectric.buildActivity(MobileRechargeCardActivity.class,
                next(charge, MobileRechargeCardActivity.class)).setup().get();
        chooseAmount((GridView) amounts.findViewById(R.id.gridview), 0);
        amounts.findViewById(R.id.commit).performClick();
        Intent info = next(amounts, MobileRechargeCardInfoActivity.class);
        assertEquals("10", info.getStringExtra("selected_amount"));
        return Robolectric.buildActivity(MobileRechargeCardInfoActivity.class, info).setup().get();
    }

    /** The Junwang card screen from the game card screen, with 10 chosen. */
    private static JunWangInfoActivity junwangCard(GameCardActivityNew cards) throws Exception {
        View cardPage = page(cards, R.id.amount_grid);
        chooseAmount((GridView) cardPage.findViewById(R.id.amount_grid), 1);
        cardPage.findViewById(R.id.submit_button).performClick();
        Intent info = next(cards, JunWangInfoActivity.class);
        assertEquals("10", info.getStringExtra("extra_select_amount"));
        return Robolectric.buildActivity(JunWangInfoActivity.class, info).setup().get();
    }

    /** The card rows are below the first four: the "more" footer shows them, then the row is tapped. */
    private static void clickChannel(ListView list, String channelId) {
        int footer = list.getCount() - 1;
        list.performItemClick(list.getAdapter().getView(footer, null, list), footer, footer);
        PayChannelJobsTest.clickChannel(list, channelId);
    }

    private static Intent next(Activity screen, Class<?> expected) throws Exception {
        Intent next = PayChannelJobsTest.nextStarted(screen);
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return next;
    }

    /** The pager's page that holds the view of this id (both pages have a submit_button). */
    private static View page(Activity screen, int id) {
        View view = screen.findViewById(id);
        while (!(view.getParent() instanceof ViewPager)) {
            view = (View) view.getParent();
        }
        return view;
    }

    private static void chooseAmount(GridView grid, int position) throws Exception {
        grid.getAdapter().getView(position, null, grid).performClick();
        PayTestSupport.waitFor(() -> true);
    }

    private static void fill(Activity screen, int number, String cardNumber, int password, String cardPassword) {
        ((EditText) screen.findViewById(number)).setText(cardNumber);
        ((EditText) screen.findViewById(password)).setText(cardPassword);
    }

    /** The server took the card: the result page of its new pay request id opens. */
    private static void assertOpensTheResultPage(Activity screen) throws Exception {
        assertFalse(TextUtils.isEmpty(next(screen, PayResultActvity.class).getStringExtra("etra_request_id")));
    }

    /** A short card number is refused at once: a toast, and no request or result page. */
    private static void assertRefused(Activity screen, View submit, int tip) throws Exception {
        submit.performClick();
        assertEquals(screen.getString(tip), ShadowToast.getTextOfLatestToast());
        PayTestSupport.waitFor(() -> true);
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void aKebiAndAJunwangCardAreTakenAndTheResultPageFollowsButAShortNumberIsRefused() throws Exception {
        GameCardActivityNew cards = gameCards();
        View kebi = page(cards, R.id.card_pwd_edit);
        ((EditText) kebi.findViewById(R.id.card_number_edit)).setText("5555666677778888");
        ((EditText) kebi.findViewById(R.id.card_pwd_edit)).setText("123456");
        kebi.findViewById(R.id.submit_button).performClick();
        // a second tap before the answer sends the card no second time
        kebi.findViewById(R.id.submit_button).performClick();
        assertOpensTheResultPage(cards);
        Thread.sleep(1000);
        PayTestSupport.waitFor(() -> true);
        assertNull(shadowOf(cards).getNextStartedActivity());

        JunWangInfoActivity junwang = junwangCard(cards);
        fill(junwang, R.id.card_number_edit, "123456781234567", R.id.card_password_edit, "8765432187654321");
        assertRefused(junwang, junwang.findViewById(R.id.next_button), R.string.fillInfo_card_error);
        fill(junwang, R.id.card_number_edit, "1234567812345678", R.id.card_password_edit, "8765432187654321");
        // a card sent before the screen has its ticket goes once the ticket check ends
        junwang.ticketSuccess = false;
        junwang.findViewById(R.id.next_button).performClick();
        PayTestSupport.waitFor(() -> true);
        assertNull(shadowOf(junwang).getNextStartedActivity());
        TicketFetcher.with(junwang, junwang.getPayRequest()).fetch(null);

        // once the order is paid and the result page is done, no screen of the request is left open
        Intent next = next(junwang, PayResultActvity.class);
        server.markPaid(next.getStringExtra("etra_request_id"));
        PayResultActvity result = Robolectric.buildActivity(PayResultActvity.class, next).setup().get();
        String success = result.getString(R.string._alipay_rmb_charge_success);
        assertTrue(PayTestSupport.waitFor(
                () -> PayTestSupport.texts(result.getWindow().getDecorView()).contains(success)));
        assertFalse(junwang.isFinishing());
        result.findViewById(R.id.paysdk_finish_btn).performClick();
        assertTrue(junwang.isFinishing());
    }

    @Test
    public void aRechargeCardWorthTheOrderHidesTheTipAndAnotherCardShowsItAgain() throws Exception {
        PayCenterActivity pay = Robolectric.buildActivity(PayCenterActivity.class,
                PayChannelJobsTest.startPay("1", "10", new int[1])).setup().get();
        clickChannel((ListView) pay.findViewById(R.id.pay_channel_list), "szfpay");
        pay.findViewById(R.id.bank_next_button).performClick();
        MobileRechargeCardActivity amounts = Robolectric.buildActivity(MobileRechargeCardActivity.class,
                next(pay, MobileRechargeCardActivity.class)).setup().get();
        GridView grid = (GridView) amounts.findViewById(R.id.gridview);
        chooseAmount(grid, 0);
        assertEquals(View.GONE, amounts.findViewById(R.id.tip_container).getVisibility());
        chooseAmount(grid, 1);
        assertEquals(View.VISIBLE, amounts.findViewById(R.id.tip_container).getVisibility());
    }

    @Test
    public void aPhoneRechargeCardIsTakenAndTheResultPageFollowsButAShortNumberIsRefused() throws Exception {
        MobileRechargeCardInfoActivity card = rechargeCard();
        fill(card, R.id.card_number, "123456789", R.id.password, "12345678");
        assertRefused(card, card.findViewById(R.id.commit), R.string.tip_incorrect_card_input);
        fill(card, R.id.card_number, "1234567890", R.id.password, "12345678");
        card.findViewById(R.id.commit).performClick();
        assertOpensTheResultPage(card);
    }
}
