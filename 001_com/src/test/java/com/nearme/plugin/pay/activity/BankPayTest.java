package com.nearme.plugin.pay.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.nearme.plugin.BaseResultEntity;
import com.nearme.plugin.OldUserPayPbEntity;
import com.nearme.plugin.pay.R;
import com.nearme.plugin.pay.activity.helper.PayNavigator;
import com.nearme.plugin.pay.activity.helper.PayRequestManager;
import com.nearme.plugin.pay.alipay.BankPayController;
import com.nearme.plugin.pay.model.Channel;
import com.nearme.plugin.pay.view.PayKeyboard;
import com.nearme.plugin.utils.security.UserUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;

/**
 * P6: paying with a bank card, on the screens the recharge screen's bank channel opens, against
 * the pay server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class BankPayTest {
    private static final String CARD = "6222021234567890128";
    private static final String PHONE = "13800138000";
    private static final String ID_NUMBER = "11010519491231002X";

    private MainChargeActivity start;

    @Before
    public void setUp() throws Exception {
        PayTestSupport.setUp();
        start = Robolectric.buildActivity(MainChargeActivity.class, PayTestSupport.payUri("6")).setup().get();
        final int requestId = start.requestId;
        assertTrue(PayTestSupport.waitFor(() -> {
            UserUtils user = PayRequestManager.getInstance().getUserInfo(requestId);
            return user != null && user.mIsTicketSuccess;
        }));
        shadowOf(start).getNextStartedActivity();
        // the pay screens drop a tap within half a second of the last one (kept across tests)
        Thread.sleep(600);
    }

    /** The screen the bank channel of the recharge screen opens for this channel. */
    private Intent bankChannel(String channelId, String name) {
        Channel channel = new Channel();
        channel.cId = channelId;
        channel.mName = name;
        Bundle extras = new Bundle();
        extras.putString("packageName", PayTestSupport.CALLER);
        new BankPayController(start, false).startPay(channel, extras);
        return shadowOf(start).getNextStartedActivity();
    }

    private static Intent nextStarted(final Activity activity) throws Exception {
        final Intent[] next = new Intent[1];
        assertTrue(PayTestSupport.waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null));
        return next[0];
    }

    /** Types the keys on the pay keyboard. */
    private static void type(PayKeyboard keyboard, String keys) {
        for (char key : keys.toCharArray()) {
            keyButton(keyboard, String.valueOf(key)).performClick();
        }
    }

    private static View keyButton(View view, String key) {
        if (view instanceof Button && key.equals(view.getTag())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = keyButton(((ViewGroup) view).getChildAt(i), key);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void assertResultPage(Intent result) {
        assertEquals(PayResultActvity.class.getName(), result.getComponent().getClassName());
        assertFalse(TextUtils.isEmpty(result.getStringExtra("etra_request_id")));
    }

    @Test
    public void aBoundCardPaysAndTheResultPageAsksForTheOrder() throws Exception {
        Intent intent = bankChannel("bankplatform|yeepaybank|0128", "测试银行 尾号0128");
        assertEquals(BankChannelActivity.class.getName(), intent.getComponent().getClassName());
        BankChannelActivity screen = Robolectric.buildActivity(BankChannelActivity.class, intent).setup().get();
        EditText card = screen.findViewById(R.id.etCard);
        assertEquals(View.VISIBLE, card.getVisibility());
        assertEquals("测试银行 尾号0128", card.getText().toString());
        assertEquals(View.GONE, screen.findViewById(R.id.new_card_form).getVisibility());

        screen.findViewById(R.id.btnSubmit).performClick();
        assertResultPage(nextStarted(screen));
    }

    @Test
    public void aNewCardPaysInOneForm() throws Exception {
        Intent intent = new Intent(start, BankChannelActivity.class);
        intent.putExtra("packageName", PayTestSupport.CALLER);
        intent.putExtra("bind_card_channel", "bankplatform");
        start.startActivityForRequest(BankChannelActivity.class, intent);
        BankChannelActivity screen = Robolectric.buildActivity(BankChannelActivity.class,
                shadowOf(start).getNextStartedActivity()).setup().get();
        Button submit = screen.findViewById(R.id.btnSubmit);
        ((EditText) screen.findViewById(R.id.cardNumberEdit)).setText(CARD);
        ((EditText) screen.findViewById(R.id.phoneEdit)).setText(PHONE);
        // the holder's rows open once the card and the phone are in
        assertEquals(View.VISIBLE, screen.findViewById(R.id.name_layout).getVisibility());
        assertFalse(submit.isEnabled());
        ((EditText) screen.findViewById(R.id.nameEdit)).setText("张三");
        ((EditText) screen.findViewById(R.id.idCardEdit)).setText(ID_NUMBER);
        assertTrue(submit.isEnabled());

        submit.performClick();
        Intent result = nextStarted(screen);
        assertResultPage(result);
        assertTrue(result.getBooleanExtra("etra_is_new_bank", false));
    }

    @Test
    public void aNewCardPaysInTwoSteps() throws Exception {
        Intent intent = bankChannel("bankplatform", "储蓄卡");
        assertEquals(NewBankChannelActivity.class.getName(), intent.getComponent().getClassName());
        NewBankChannelActivity first = Robolectric.buildActivity(NewBankChannelActivity.class, intent).setup().get();
        PayKeyboard keyboard = first.findViewById(2131558523);
        assertTrue(keyboard.isShowing());
        type(keyboard, CARD);
        assertEquals("6222 0212 3456 7890 128", ((EditText) first.findViewById(2131558414)).getText().toString());

        first.findViewById(2131558630).performClick();
        Intent info = nextStarted(first);
        assertEquals(BankInfoVerifyActivity.class.getName(), info.getComponent().getClassName());
        assertEquals(CARD, info.getStringExtra("extra_bank_num"));
        assertEquals("01", info.getStringExtra("extra_card_type"));

        BankInfoVerifyActivity second = Robolectric.buildActivity(BankInfoVerifyActivity.class, info).setup().get();
        assertEquals("6222 **** **** 0128",
                ((TextView) second.findViewById(R.id.bank_item_number)).getText().toString());
        second.phoneEdit.setText(PHONE);
        second.nameEdit.setText("张三");
        second.validDateEdit.setText("1230");
        second.idCardEdit.setText(ID_NUMBER);
        second.cvvEdit.setText("123");
        assertTrue(second.submitButton.isEnabled());

        second.submitButton.performClick();
        assertResultPage(nextStarted(second));
    }

    @Test
    public void aDnaBankCardPaysThroughThePayecoPlugin() throws Exception {
        Intent intent = bankChannel("bankplatform|dnaBank|0128", "测试银行 尾号0128");
        intent.putExtra("extra_is_renzheng", "02");
        BankChannelActivity screen = Robolectric.buildActivity(BankChannelActivity.class, intent).setup().get();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.last_four_layout).getVisibility());
        screen.findViewById(R.id.btnSubmit).performClick();
        // without the last four characters of the ID number nothing is sent
        assertEquals(screen.getString(R.string.last_four_card_number_length_hint), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(screen).getNextStartedActivity());

        ((EditText) screen.findViewById(R.id.last_four)).setText("002x");
        assertEquals("002X", ((EditText) screen.findViewById(R.id.last_four)).getText().toString());
        Thread.sleep(600);
        screen.findViewById(R.id.btnSubmit).performClick();
        assertResultPage(nextStarted(screen));
        assertFalse(screen.isFinishing());

        // the pay server stand-in answers no card as a DNA card; such an answer is handed to the
        // screen the way the protocol layer hands every answer: the Payeco plugin takes the
        // server's pay message, and when it is done the result page asks for the order
        Field field = BankChannelActivity.class.getDeclaredField("controller");
        field.setAccessible(true);
        PayChannelController controller = (PayChannelController) field.get(screen);
        OldUserPayPbEntity.Result dna = OldUserPayPbEntity.Result.newBuilder()
                .setBaseresult(BaseResultEntity.BaseResult.newBuilder().setCode("0000").setMsg("dna-pay-message"))
                .setPayrequestid("dna-order").setPaytype("dnaBank").setDnaChannel("pluginpay").build();
        controller.handler.obtainMessage(1, 0, 0, dna).sendToTarget();
        Intent result = nextStarted(screen);
        assertResultPage(result);
        assertEquals("dna-order", result.getStringExtra("etra_request_id"));
        assertTrue(screen.isFinishing());
    }

    /** The SMS step of an order, started as the pay controller starts it when the bank asks. */
    private BankPayVerifyActvity smsStep(String order) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("extra_is_yi_bao", true);
        bundle.putString("extra_my_phone", PHONE);
        bundle.putString("extra_pkg", PayTestSupport.CALLER);
        bundle.putString("etra_request_id", order);
        bundle.putString("extras_pay_request_from", "NewChargeCenterActivity");
        PayNavigator.openMobileVerify(start, bundle);
        return Robolectric.buildActivity(BankPayVerifyActvity.class, shadowOf(start).getNextStartedActivity())
                .setup().get();
    }

    @Test
    public void aPaymentIsConfirmedWithTheSmsCode() throws Exception {
        BankChannelActivity bound = Robolectric.buildActivity(BankChannelActivity.class,
                bankChannel("bankplatform|yeepaybank|0128", "测试银行 尾号0128")).setup().get();
        bound.findViewById(R.id.btnSubmit).performClick();
        String order = nextStarted(bound).getStringExtra("etra_request_id");

        BankPayVerifyActvity sms = smsStep(order);
        assertEquals("138****8000", ((TextView) sms.findViewById(R.id.send_code_txt)).getText().toString());
        assertFalse(sms.verifyButton.isEnabled());
        sms.codeInput.requestFocus();
        assertTrue(sms.keyboard.isShowing());
        type(sms.keyboard, "123456");
        assertEquals("123456", sms.codeInput.getText().toString());
        assertTrue(sms.verifyButton.isEnabled());

        sms.verifyButton.performClick();
        Intent result = nextStarted(sms);
        assertEquals(PayResultActvity.class.getName(), result.getComponent().getClassName());
        assertEquals(order, result.getStringExtra("etra_request_id"));
        assertEquals(2, result.getIntExtra("pay_result", 0));
        assertTrue(sms.isFinishing());
    }

    @Test
    public void theSmsStepShowsTheServersRefusalAndLetsTheCodeBeAskedAgainAfterAMinute() throws Exception {
        final BankPayVerifyActvity sms = smsStep("no-such-order");
        Button again = sms.findViewById(R.id.get_verify_btn);
        assertFalse(again.isEnabled());
        assertEquals(sms.getString(R.string.get_sms_code_after_time, 60), again.getText().toString());

        sms.codeInput.requestFocus();
        type(sms.keyboard, "1234");
        sms.verifyButton.performClick();
        assertFalse(sms.verifyButton.isEnabled());
        assertTrue(PayTestSupport.waitFor(() -> sms.verifyButton.isEnabled()));
        assertEquals("订单不存在", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(sms).getNextStartedActivity());
        assertFalse(sms.isFinishing());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertTrue(again.isEnabled());
        assertEquals(sms.getString(R.string.get_sms_code_again), again.getText().toString());
    }

    @Test
    public void theOneFormChecksTheCardThePhoneAndTheIdNumberInTurn() throws Exception {
        Intent intent = new Intent(start, BankChannelActivity.class);
        intent.putExtra("bind_card_channel", "bankplatform");
        start.startActivityForRequest(BankChannelActivity.class, intent);
        BankChannelActivity screen = Robolectric.buildActivity(BankChannelActivity.class,
                shadowOf(start).getNextStartedActivity()).setup().get();
        EditText card = screen.findViewById(R.id.cardNumberEdit);
        EditText phone = screen.findViewById(R.id.phoneEdit);
        EditText id = screen.findViewById(R.id.idCardEdit);
        card.setText("6222021234567");
        phone.setText("1380013800");
        ((EditText) screen.findViewById(R.id.nameEdit)).setText("张三");
        id.setText("110105194912310021");

        screen.submit();
        assertEquals(screen.getString(R.string.card_length_hint), ShadowToast.getTextOfLatestToast());
        card.setText(CARD);
        screen.submit();
        assertEquals(screen.getString(R.string.phone_length_hint), ShadowToast.getTextOfLatestToast());
        phone.setText(PHONE);
        screen.submit();
        assertEquals("身份证号码校验位不正确", ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void theCardNumberStepChecksTheLengthAndTheServerRefusesANumberThatIsNoCard() throws Exception {
        NewBankChannelActivity first = Robolectric.buildActivity(NewBankChannelActivity.class,
                bankChannel("bankplatform", "储蓄卡")).setup().get();
        PayKeyboard keyboard = first.findViewById(2131558523);
        type(keyboard, "6222021234567");
        first.findViewById(2131558630).performClick();
        assertEquals(first.getString(2131296449), ShadowToast.getTextOfLatestToast());

        // 16 digits failing the card number check digit
        type(keyboard, "890");
        Thread.sleep(600);
        first.findViewById(2131558630).performClick();
        assertTrue(PayTestSupport.waitFor(() -> "卡号有误".equals(ShadowToast.getTextOfLatestToast())));
        assertNull(shadowOf(first).getNextStartedActivity());
    }

    @Test
    public void theCardInfoStepChecksThePhoneTheExpiryAndTheCvvInTurn() throws Exception {
        Bundle bundle = new Bundle();
        bundle.putString("extra_card_type", "01");
        bundle.putString("extra_bank_num", CARD);
        bundle.putString("extra_bank_name", "银行卡");
        bundle.putString("extra_bank_code", "01020000");
        PayNavigator.openBankCardInfo(start, bundle);
        BankInfoVerifyActivity second = Robolectric.buildActivity(BankInfoVerifyActivity.class,
                shadowOf(start).getNextStartedActivity()).setup().get();
        second.phoneEdit.setText("1380013800");
        second.nameEdit.setText("张三");
        second.validDateEdit.setText("0120");
        second.idCardEdit.setText(ID_NUMBER);
        second.cvvEdit.setText("12");
        assertTrue(second.submitButton.isEnabled());

        second.submit();
        assertEquals(second.getString(2131296450), ShadowToast.getTextOfLatestToast());
        second.phoneEdit.setText(PHONE);
        second.submit();
        assertEquals("银行卡已过有效期", ShadowToast.getTextOfLatestToast());
        second.validDateEdit.setText("1230");
        second.submit();
        assertEquals(second.getString(2131296452), ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull(shadowOf(second).getNextStartedActivity());
    }
}
