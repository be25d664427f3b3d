package com.nearme.plugin.pay.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import com.nearme.account.SignInService;
import com.nearme.plugin.pay.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/**
 * Paying with a bank card from the bank rows of an order's pay screen, on the pay server
 * stand-in's answers: a new card in two steps (credit row) or in one form (bank row), confirmed by
 * the SMS code, and a saved card from its own row.
 */
@RunWith(RobolectricTestRunner.class)
public class BankPayTest {
    /** The stand-in judges 4 and 5 numbers credit cards, others debit cards checked by DNA. */
    static final String DEBIT = "6222021234567890128";
    /**
     * Starts with 4, so it is judged a credit card. The same number ending in 2 fails the check
     * digit.
     */
    private static final String CREDIT = "4111111111111111";
    private static final String PHONE = "13800138000";
    /**
     * Its last character is the check digit. The same number ending in 1 is refused with the
     * check-digit toast.
     */
    private static final String ID_NUMBER = "11010519491231002X";

    @Before
    public void setUp() throws Exception {
        PayTestSupport.setUp();
        // an account of its own, so the cards it binds are its own
        SignInService.signIn(RuntimeEnvironment.getApplication(), "bank-" + System.nanoTime());
    }

    /** An order through the pay start, paid with the channel row of that id once it is listed. */
    static Intent payWith(String channelId) throws Exception {
        // the pay start refuses a start within a second of the last, the bank form a tap within half
        Thread.sleep(1100);
        // Pay type 1 is an order, which opens PayCenterActivity.
        PayCenterActivity pay = Robolectric.buildActivity(PayCenterActivity.class,
                PayChannelJobsTest.startPay("1", new int[1])).setup().get();
        ListView list = pay.findViewById(R.id.pay_channel_list);
        // The row may not be listed yet, or may sit below "more channels". Each failed try taps
        // the footer, and the wait tries again.
        assertTrue(PayTestSupport.waitFor(() -> {
            try {
                PayChannelJobsTest.clickChannel(list, channelId);
                return true;
            } catch (AssertionError notShown) {
                // "more channels" shows every row
                list.performItemClick(pay.footerView, 0, 0);
                return false;
            }
        }));
        pay.findViewById(R.id.bank_next_button).performClick();
        return PayChannelJobsTest.nextStarted(pay);
    }

    static <T extends Activity> T open(Class<T> screen, Intent intent) {
        // A step that opened another screen fails here, naming both classes, rather than later in
        // setup.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Enters the code on the SMS code screen; the code the stand-in takes for its order if null. */
    static void verify(BankPayVerifyActvity sms, String code) {
        String order = sms.getIntent().getStringExtra("etra_request_id");
        // The pay server takes the last six characters of the request id as this order's code. The
        // test shows 999999 refused.
        sms.codeInput.setText(code != null ? code : order.substring(order.length() - 6));
        sms.verifyButton.performClick();
    }

    /** A new card saved in the bank row's one form and confirmed by its SMS code. */
    static void saveInOneForm(String card) throws Exception {
        BankChannelActivity form = open(BankChannelActivity.class, payWith("bankplatform"));
        // the card is judged when the focus leaves its field, which a whole number does
        form.cardNumberEdit.requestFocus();
        form.cardNumberEdit.setText(card);
        form.phoneEdit.setText(PHONE);
        form.nameEdit.setText("张三");
        form.idCardEdit.setText(ID_NUMBER);
        ((CheckBox) form.findViewById(R.id.check_box)).setChecked(true);
        form.submitButton.performClick();
        BankPayVerifyActvity sms = open(BankPayVerifyActvity.class, PayChannelJobsTest.nextStarted(form));
        verify(sms, null);
        open(PayResultActvity.class, PayChannelJobsTest.nextStarted(sms));
    }

    @Test
    public void aNewCardIsJudgedAndSubmittedInTwoStepsAndTheSmsCodeScreenTakesOnlyItsCode() throws Exception {
        // The credit row opens the two-step form: the card number first, then the holder's
        // details.
        NewBankChannelActivity first = open(NewBankChannelActivity.class, payWith("creditplatform"));
        // a number failing the check digit is no card
        first.cardNumberInput.setText("4111111111111112");
        first.findViewById(2131558630).performClick();
        // The toast for the bad number can come after the click returns, so it is waited for.
        assertTrue(PayTestSupport.waitFor(() -> "卡号有误".equals(ShadowToast.getTextOfLatestToast())));
        first.cardNumberInput.setText(CREDIT);
        first.findViewById(2131558630).performClick();

        Intent info = PayChannelJobsTest.nextStarted(first);
        // A number judged credit is passed on with card type 01.
        assertEquals("01", info.getStringExtra("extra_card_type"));
        BankInfoVerifyActivity second = open(BankInfoVerifyActivity.class, info);
        second.phoneEdit.setText(PHONE);
        second.nameEdit.setText("张三");
        // Month then two-digit year: 1230 passes, while 0120 is refused as expired.
        second.validDateEdit.setText("1230");
        second.idCardEdit.setText(ID_NUMBER);
        second.cvvEdit.setText("123");
        second.submitButton.performClick();

        BankPayVerifyActvity sms = open(BankPayVerifyActvity.class, PayChannelJobsTest.nextStarted(second));
        Button again = sms.findViewById(R.id.get_verify_btn);
        // The resend button counts down from 60 seconds as soon as the screen opens.
        assertEquals(sms.getString(R.string.get_sms_code_after_time, 60), again.getText().toString());
        verify(sms, "999999");
        assertTrue(PayTestSupport.waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast())));
        // A wrong code starts no screen; the same screen takes the right code next.
        assertNull(shadowOf(sms).getNextStartedActivity());
        verify(sms, null);
        Intent result = PayChannelJobsTest.nextStarted(sms);
        assertEquals(PayResultActvity.class.getName(), result.getComponent().getClassName());
        assertEquals(sms.getIntent().getStringExtra("etra_request_id"), result.getStringExtra("etra_request_id"));
        // After 61 seconds the countdown has ended, and the button offers a new code.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals(sms.getString(R.string.get_sms_code_again), again.getText().toString());
    }

    @Test
    public void theNewCardFormsCheckTheirFieldsInTurn() throws Exception {
        BankChannelActivity form = open(BankChannelActivity.class, payWith("bankplatform"));
        // 13 digits, too short for a card. The phone below has 10 digits, too short for a phone.
        form.cardNumberEdit.setText("6222021234567");
        form.phoneEdit.setText("1380013800");
        form.nameEdit.setText("张三");
        form.idCardEdit.setText("110105194912310021");
        // Each submit reports only the first failing field, in the order card number, phone, ID
        // number. Fixing one shows the next.
        form.submit();
        assertEquals(form.getString(R.string.card_length_hint), ShadowToast.getTextOfLatestToast());
        form.cardNumberEdit.setText(DEBIT);
        form.submit();
        assertEquals(form.getString(R.string.phone_length_hint), ShadowToast.getTextOfLatestToast());
        form.phoneEdit.setText(PHONE);
        form.submit();
        assertEquals("身份证号码校验位不正确", ShadowToast.getTextOfLatestToast());

        NewBankChannelActivity first = open(NewBankChannelActivity.class, payWith("creditplatform"));
        first.cardNumberInput.setText("4111111111111");
        first.findViewById(2131558630).performClick();
        assertEquals(first.getString(2131296449), ShadowToast.getTextOfLatestToast());
        first.cardNumberInput.setText(CREDIT);
        // The form refuses a tap within half a second of the last one.
        Thread.sleep(600);
        first.findViewById(2131558630).performClick();
        BankInfoVerifyActivity second = open(BankInfoVerifyActivity.class, PayChannelJobsTest.nextStarted(first));
        second.phoneEdit.setText("1380013800");
        second.nameEdit.setText("张三");
        second.validDateEdit.setText("0120");
        second.idCardEdit.setText(ID_NUMBER);
        // A two-digit CVV. It is reached only after the phone and the valid date pass.
        second.cvvEdit.setText("12");
        second.submit();
        assertEquals(second.getString(2131296450), ShadowToast.getTextOfLatestToast());
        second.phoneEdit.setText(PHONE);
        second.submit();
        assertEquals("银行卡已过有效期", ShadowToast.getTextOfLatestToast());
        second.validDateEdit.setText("1230");
        second.submit();
        assertEquals(second.getString(2131296452), ShadowToast.getTextOfLatestToast());
        // After a second's idle, none of the refused submits has started a screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull(shadowOf(form).getNextStartedActivity());
        assertNull(shadowOf(second).getNextStartedActivity());
    }

    @Test
    public void aCardSavedInTheOneFormPaysFromItsOwnRowThroughThePayecoPlugin() throws Exception {
        saveInOneForm(DEBIT);
        // The saved card's own row, whose id ends in the card's last four digits.
        BankChannelActivity bound = open(BankChannelActivity.class, payWith("bankplatform|dnaBank|0128"));
        assertEquals("银行卡（尾号0128）", ((EditText) bound.findViewById(R.id.etCard)).getText().toString());
        bound.submitButton.performClick();
        // the server hands a DNA card's order to the Payeco plugin; once it is done, the result page asks
        Intent result = PayChannelJobsTest.nextStarted(bound);
        assertEquals(PayResultActvity.class.getName(), result.getComponent().getClassName());
        assertFalse(result.getStringExtra("etra_request_id").isEmpty());
        // The form closes once the result page is started.
        assertTrue(bound.isFinishing());
    }
}
