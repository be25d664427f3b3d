/*
 * Robolectric tests of the SMS pay screens, with a SIM simulated through the TelephonyManager
 * shadow and sent messages caught by the SmsManager shadow. smsScreenFromThePayScreen reaches the
 * one-SIM screen through the pay screen's SMS channel. chooseAmount taps an amount in the grid and
 * waits for the confirm dialog. pay confirms the amount, checks the SMS the order produced and
 * reports a send result through that message's sent intent. The screen's pay request id changes
 * once the server order is made, which is how the tests tell an order from none.
 */
package com.nearme.plugin.pay.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.nearme.plugin.pay.activity.sms.DoubleSimSameOperatorActivity;
import com.nearme.plugin.pay.activity.sms.SMSBasicActivity;
import com.nearme.plugin.pay.activity.sms.SingleSimInvalidActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;

/**
 * Paying by operator SMS: the SMS channel of the pay screen opens the one-SIM screen, its
 * amounts come from the pay server stand-in, the tapped amount is judged and confirmed and the
 * order made; the SMS that the pay server's order names is then sent through SmsManager and the
 * result screen follows once it is sent.
 */
@RunWith(RobolectricTestRunner.class)
public class SmsPayJobsTest {
    /**
     * Set as the subscriber id before each test so the screens see a SIM; the no-SIM test clears
     * it.
     */
    private static final String IMSI = "460001234567890";
    /**
     * Static so the 3 s spacing between picks also holds from one test to the next, since JUnit
     * makes a new instance for each test.
     */
    private static long lastChoice;
    /**
     * The pay request's id, kept so the result screen's extra can be compared with it.
     */
    private int requestId;

    @Before
    public void setUp() throws Exception {
        PayTestSupport.setUp();
        Context app = RuntimeEnvironment.getApplication();
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSubscriberId(IMSI);
    }

    private Intent smsScreenFromThePayScreen() throws Exception {
        int[] id = new int[1];
        Intent open = PayChannelJobsTest.startPay("1", id);
        requestId = id[0];
        PayCenterActivity pay = Robolectric.buildActivity(PayCenterActivity.class, open).setup().get();
        // The SMS channel is picked by its key in the list, and the next button starts the screen
        // that channel leads to.
        PayChannelJobsTest.clickChannel((ListView) pay.findViewById(R.id.pay_channel_list), "smsplatform");
        pay.findViewById(R.id.bank_next_button).performClick();
        return PayChannelJobsTest.nextStarted(pay);
    }

    /** Picks an amount (the screen refuses a second pick within 3 s) and waits for the confirm dialog. */
    private static AlertDialog chooseAmount(SMSBasicActivity screen, int position) throws Exception {
        // Example: a pick at 10000 ms with now at 11000 ms gives 10000 + 3100 - 11000 = 2100 ms of
        // sleep; 3100 leaves 100 ms over the screen's 3 s.
        long wait = lastChoice + 3100 - System.currentTimeMillis();
        if (wait > 0) {
            Thread.sleep(wait);
        }
        lastChoice = System.currentTimeMillis();
        GridView grid = (GridView) screen.findViewById(R.id.sms_amount_grid);
        // A fresh view from the adapter carries the tap handler for that position.
        grid.getAdapter().getView(position, null, grid).performClick();
        assertTrue(PayTestSupport.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ShadowDialog.getLatestDialog().isShowing()));
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** Confirms the tapped amount; the pay server's order names the SMS, which goes out and is sent or not. */
    private static String pay(SingleSimInvalidActivity screen, int position, int yuan, int sentCode) throws Exception {
        AlertDialog confirm = chooseAmount(screen, position);
        assertTrue(PayTestSupport.texts(confirm.getWindow().getDecorView())
                .contains(screen.getString(R.string.sms_confirm_message, yuan)));
        // The id before confirming; a different id afterwards shows that the order was made.
        String judged = screen.getPayRequestId();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Waits until both the new order id and an outgoing SMS are there.
        assertTrue(PayTestSupport.waitFor(() -> !judged.equals(screen.getPayRequestId())
                && shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams() != null));
        ShadowSmsManager.TextSmsParams sms = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
        assertEquals("10658801", sms.getDestinationAddress());
        // The text joins the amount with two decimals and the order id, e.g. PAY10.00# followed by
        // the order for 10.
        assertEquals("PAY" + yuan + ".00#" + screen.getPayRequestId(), sms.getText());
        // Cleared so the next pay waits for its own SMS and does not see this one.
        shadowOf(SmsManager.getDefault()).clearLastSentTextMessageParams();
        // Fires the sent PendingIntent with the given result code, as the system would after
        // sending. RESULT_OK leads to the result screen; an error code leads to a toast.
        sms.getSentIntent().send(RuntimeEnvironment.getApplication(), sentCode, null);
        PayTestSupport.waitFor(() -> true);
        return screen.getPayRequestId();
    }

    @Test
    public void theTappedAmountIsConfirmedOrderedAndItsSmsSentAndAFailedSendEndsWithANotice() throws Exception {
        Intent open = smsScreenFromThePayScreen();
        assertEquals(SingleSimInvalidActivity.class.getName(), open.getComponent().getClassName());
        SingleSimInvalidActivity screen = Robolectric.buildActivity(SingleSimInvalidActivity.class, open).setup().get();
        // the amounts the pay server lists for this SIM: 1, 2, 5, 10, 20, 30
        GridView grid = (GridView) screen.findViewById(R.id.sms_amount_grid);
        // The grid is filled from the server asynchronously, so the test waits until the first
        // amount, 1, is there.
        assertTrue(PayTestSupport.waitFor(() -> grid.getAdapter().getCount() > 0
                && Integer.valueOf(1).equals(grid.getAdapter().getItem(0))));

        // Position 3 of 1, 2, 5, 10, 20, 30 is 10; the send is reported as failed, so no screen
        // follows.
        pay(screen, 3, 10, SmsManager.RESULT_ERROR_GENERIC_FAILURE);
        assertEquals(screen.getString(R.string.sms_pay_send_failed), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(screen).getNextStartedActivity());

        // Position 2 is 5; chooseAmount first waits out the 3 s since the previous pick.
        String order = pay(screen, 2, 5, Activity.RESULT_OK);
        Intent result = shadowOf(screen).getNextStartedActivity();
        assertEquals(PayResultActvity.class.getName(), result.getComponent().getClassName());
        // The result screen gets the order the SMS named and the pay request's id.
        assertEquals(order, result.getStringExtra("etra_request_id"));
        assertEquals(requestId, result.getIntExtra("extra_requst_id", 0));
    }

    @Test
    public void withoutASimTheSmsScreenSaysSoAndCloses() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // A null subscriber id counts as no SIM.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSubscriberId(null);
        Intent open = smsScreenFromThePayScreen();
        SingleSimInvalidActivity screen = Robolectric.buildActivity(SingleSimInvalidActivity.class, open).setup().get();
        // The screen finishes during setup.
        assertTrue(screen.isFinishing());
        assertEquals(screen.getString(R.string.sms_no_sim), ShadowToast.getTextOfLatestToast());
    }

    /** Pays the amount confirmed: the SIM choice comes up. */
    private static Dialog confirmAndChoose(DoubleSimSameOperatorActivity screen) throws Exception {
        // Position 2 is 5, as the SIM dialog's message checks below; confirming it should bring up
        // the SIM choice.
        chooseAmount(screen, 2).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The SIM dialog is told apart from the confirm dialog by its sms_choose_ok view.
        assertTrue(PayTestSupport.waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.sms_choose_ok) != null
                && ShadowDialog.getLatestDialog().isShowing()));
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void withTwoSimsThePayerChoosesTheSimAndCancelMakesNoOrder() throws Exception {
        int[] id = new int[1];
        PayChannelJobsTest.startPay("1", id);
        // The two-SIM screen is opened directly with the request id, not through the pay screen.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), DoubleSimSameOperatorActivity.class)
                .putExtra("extra_requst_id", id[0]);
        DoubleSimSameOperatorActivity screen = Robolectric.buildActivity(DoubleSimSameOperatorActivity.class, open)
                .setup().get();
        GridView grid = (GridView) screen.findViewById(R.id.sms_amount_grid);
        assertTrue(PayTestSupport.waitFor(() -> grid.getAdapter().getCount() > 0
                && Integer.valueOf(1).equals(grid.getAdapter().getItem(0))));
        Dialog choose = confirmAndChoose(screen);
        assertEquals(screen.getString(R.string.sms_choose_message, 5),
                ((TextView) choose.findViewById(R.id.sms_choose_message)).getText().toString());
        RadioButton first = (RadioButton) choose.findViewById(R.id.sms_choose_sim_first);
        RadioButton second = (RadioButton) choose.findViewById(R.id.sms_choose_sim_second);
        // The first SIM is checked when the dialog opens, and checking the second unchecks it.
        assertTrue(first.isChecked());
        second.performClick();
        assertTrue(second.isChecked());
        assertFalse(first.isChecked());
        String judged = screen.getPayRequestId();
        choose.findViewById(R.id.sms_choose_cancel).performClick();
        assertFalse(choose.isShowing());
        PayTestSupport.waitFor(() -> true);
        // Cancel leaves the id unchanged, so no order was made.
        assertEquals(judged, screen.getPayRequestId());

        // A second round, spaced 3 s from the first by chooseAmount.
        Dialog again = confirmAndChoose(screen);
        String judgedAgain = screen.getPayRequestId();
        again.findViewById(R.id.sms_choose_ok).performClick();
        assertFalse(again.isShowing());
        // the order is made at the server for the chosen SIM
        assertTrue(PayTestSupport.waitFor(() -> !judgedAgain.equals(screen.getPayRequestId())));
    }
}
