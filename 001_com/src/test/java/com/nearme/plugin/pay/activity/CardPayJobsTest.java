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
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.nearme.payserver.PayServer;
import com.nearme.plugin.pay.activity.helper.PayRequestManager;
import com.nearme.plugin.pay.alipay.HeepayPayController;
import com.nearme.plugin.utils.model.PayRequest;
import com.nearme.plugin.utils.util.PropertyUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

/**
 * Paying with a game card (P8): a Junwang card after choosing its face value on the game card
 * screen, a kebi card on its second page, and a phone recharge card; each card goes to the pay
 * server stand-in and the result screen follows the order it made.
 */
@RunWith(RobolectricTestRunner.class)
public class CardPayJobsTest {
    private PayServer server;
    private int requestId;
    private Intent payScreen;

    @Before
    public void setUp() throws Exception {
        server = PayTestSupport.setUp();
        Field props = PropertyUtil.class.getDeclaredField("urlProps");
        props.setAccessible(true);
        props.set(null, null);
        int[] id = new int[1];
        payScreen = PayChannelJobsTest.startPay("1", id);
        requestId = id[0];
    }

    /** A card screen as a channel or the screen before it starts one: with the pay request's id. */
    private Intent screen(Class<?> activity) {
        return new Intent(RuntimeEnvironment.getApplication(), activity).putExtra("extra_requst_id", requestId);
    }

    /** The pager's page that holds the view of this id (both pages have a submit_button). */
    private static View page(Activity screen, int id) throws Exception {
        PayTestSupport.waitFor(() -> screen.findViewById(id) != null);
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

    private static void assertOpensTheResultOfANewOrder(BasicActivity screen) throws Exception {
        Intent result = PayChannelJobsTest.nextStarted(screen);
        assertEquals(PayResultActvity.class.getName(), result.getComponent().getClassName());
        assertFalse(TextUtils.isEmpty(result.getStringExtra("etra_request_id")));
    }

    @Test
    public void aJunwangCardOfTheChosenValuePaysTheOrder() throws Exception {
        // the heepay channel of the pay screen opens the game card screen
        PayCenterActivity pay = Robolectric.buildActivity(PayCenterActivity.class, payScreen).setup().get();
        new HeepayPayController(pay).startPay(null, payScreen.getExtras());
        Intent open = PayChannelJobsTest.nextStarted(pay);
        assertEquals(GameCardActivityNew.class.getName(), open.getComponent().getClassName());
        GameCardActivityNew cards = Robolectric.buildActivity(GameCardActivityNew.class, open).setup().get();
        View cardPage = page(cards, R.id.amount_grid);
        chooseAmount((GridView) cardPage.findViewById(R.id.amount_grid), 1);
        cardPage.findViewById(R.id.submit_button).performClick();
        Intent next = PayChannelJobsTest.nextStarted(cards);
        assertEquals(JunWangInfoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("10", next.getStringExtra("extra_select_amount"));

        JunWangInfoActivity card = Robolectric.buildActivity(JunWangInfoActivity.class, next).setup().get();
        ((EditText) card.findViewById(R.id.card_number_edit)).setText("1234567812345678");
        assertFalse(card.findViewById(R.id.next_button).isEnabled());
        ((EditText) card.findViewById(R.id.card_password_edit)).setText("8765432187654321");
        assertTrue(card.findViewById(R.id.next_button).isEnabled());
        card.findViewById(R.id.next_button).performClick();
        assertOpensTheResultOfANewOrder(card);
    }

    @Test
    public void theJunwangCardScreenClosesWhenItsPaymentEnds() throws Exception {
        Intent intent = screen(JunWangInfoActivity.class).putExtra("extra_select_amount", "10");
        JunWangInfoActivity card = Robolectric.buildActivity(JunWangInfoActivity.class, intent).setup().get();
        ((EditText) card.findViewById(R.id.card_number_edit)).setText("1234567812345678");
        ((EditText) card.findViewById(R.id.card_password_edit)).setText("8765432187654321");
        card.findViewById(R.id.next_button).performClick();
        Intent next = PayChannelJobsTest.nextStarted(card);
        server.markPaid(next.getStringExtra("etra_request_id"));
        PayResultActvity result = Robolectric.buildActivity(PayResultActvity.class, next).setup().get();
        String success = result.getString(R.string._alipay_rmb_charge_success);
        assertTrue(PayTestSupport.waitFor(
                () -> PayTestSupport.texts(result.getWindow().getDecorView()).contains(success)));
        assertFalse(card.isFinishing());

        result.findViewById(R.id.paysdk_finish_btn).performClick();
        assertTrue(card.isFinishing());
    }

    @Test
    public void aPhoneRechargeCardOfTheChosenValuePaysTheOrder() throws Exception {
        MobileRechargeCardActivity amounts = Robolectric.buildActivity(MobileRechargeCardActivity.class,
                screen(MobileRechargeCardActivity.class)).setup().get();
        assertFalse(amounts.findViewById(R.id.commit).isEnabled());
        chooseAmount((GridView) amounts.findViewById(R.id.gridview), 0);
        amounts.findViewById(R.id.commit).performClick();
        Intent next = PayChannelJobsTest.nextStarted(amounts);
        assertEquals(MobileRechargeCardInfoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("10", next.getStringExtra("selected_amount"));

        MobileRechargeCardInfoActivity card = Robolectric.buildActivity(MobileRechargeCardInfoActivity.class, next)
                .setup().get();
        ((EditText) card.findViewById(R.id.card_number)).setText("1234567890");
        ((EditText) card.findViewById(R.id.password)).setText("12345678");
        card.findViewById(R.id.commit).performClick();
        assertOpensTheResultOfANewOrder(card);
    }

    @Test
    public void aKebiCardIsSentFromTheSecondPageOnceNumberAndPasswordAreGiven() throws Exception {
        GameCardActivityNew cards = Robolectric.buildActivity(GameCardActivityNew.class,
                screen(GameCardActivityNew.class)).setup().get();
        View passPage = page(cards, R.id.card_pwd_edit);
        EditText number = (EditText) passPage.findViewById(R.id.card_number_edit);
        EditText password = (EditText) passPage.findViewById(R.id.card_pwd_edit);
        View submit = passPage.findViewById(R.id.submit_button);
        number.setText("5555666677778888");
        assertFalse(submit.isEnabled());
        password.setText("   ");
        assertFalse(submit.isEnabled());
        password.setText("123456");
        assertTrue(submit.isEnabled());
        assertEquals("5555 6666 7777 8888", number.getText().toString());
        submit.performClick();
        assertOpensTheResultOfANewOrder(cards);
    }

    @Test
    public void aRequestPaidInTheGamesOwnCurrencyShowsItsRateAndNoKebiLine() throws Exception {
        PayRequest request = PayRequestManager.getInstance().getPayRequest(requestId);
        request.mType = 2;
        request.mExchangeRatio = 10;
        request.mCurrencyName = "金币";
        GameCardActivityNew cards = Robolectric.buildActivity(GameCardActivityNew.class,
                screen(GameCardActivityNew.class)).setup().get();
        View cardPage = page(cards, R.id.amount_grid);
        assertEquals(View.GONE, cardPage.findViewById(R.id.product_addon_info).getVisibility());
        assertEquals(cards.getString(R.string.pay_alternate_amount, "10.00金币"),
                ((TextView) cardPage.findViewById(R.id.alternate_currency_amount)).getText().toString());
        View passPage = page(cards, R.id.card_pwd_edit);
        assertEquals(cards.getString(R.string.pay_amount_desc, "1") + "=10.00金币",
                ((TextView) passPage.findViewById(R.id.kebi_rate_text)).getText().toString());
    }

    @Test
    public void aJunwangCardNeedsSixteenDigitsInBothFields() throws Exception {
        Intent intent = screen(JunWangInfoActivity.class).putExtra("extra_select_amount", "10");
        JunWangInfoActivity card = Robolectric.buildActivity(JunWangInfoActivity.class, intent).setup().get();
        ((EditText) card.findViewById(R.id.card_number_edit)).setText("123456781234567");
        ((EditText) card.findViewById(R.id.card_password_edit)).setText("8765432187654321");
        card.findViewById(R.id.next_button).performClick();
        assertEquals(card.getString(R.string.fillInfo_card_error), ShadowToast.getTextOfLatestToast());
        ((EditText) card.findViewById(R.id.card_number_edit)).setText("123456781234567X");
        card.findViewById(R.id.next_button).performClick();
        assertEquals(2, ShadowToast.shownToastCount());
        PayTestSupport.waitFor(() -> true);
        assertNull(shadowOf(card).getNextStartedActivity());
    }

    @Test
    public void aPhoneRechargeCardsPasswordLengthMustFitItsNumberLength() throws Exception {
        Intent intent = screen(MobileRechargeCardInfoActivity.class).putExtra("selected_amount", "50");
        MobileRechargeCardInfoActivity card = Robolectric.buildActivity(MobileRechargeCardInfoActivity.class, intent)
                .setup().get();
        String[][] refused = { { "1234567890", "1234567" }, { "1234567890123456", "123456789012345678" },
                { "12345678901", "12345678" } };
        for (String[] input : refused) {
            ((EditText) card.findViewById(R.id.card_number)).setText(input[0]);
            ((EditText) card.findViewById(R.id.password)).setText(input[1]);
            card.findViewById(R.id.commit).performClick();
            assertEquals(card.getString(R.string.tip_incorrect_card_input), ShadowToast.getTextOfLatestToast());
        }
        PayTestSupport.waitFor(() -> true);
        assertNull(shadowOf(card).getNextStartedActivity());

        ((EditText) card.findViewById(R.id.card_number)).setText("123456789012");
        ((EditText) card.findViewById(R.id.password)).setText("1");
        card.findViewById(R.id.commit).performClick();
        assertOpensTheResultOfANewOrder(card);
    }
}
