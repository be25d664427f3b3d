/*
 * Runs the screen where the user enters an SMS code to confirm a bank payment. onCreate reads the
 * intent extras, builds the views, may ask for a first code, and starts a one-minute resend
 * countdown. The countdown is driven by CountdownHandler, which calls updateCountdown once per
 * second. Code requests and verify requests go through ProtocolDispatcher with smsHandler as the
 * reply target: replies with what 0 are code-fetch results and what 1 are verify results. A
 * successful verify opens the pay result screen and finishes this one. Both handlers hold the
 * activity only weakly, so queued messages do not keep it reachable.
 */
package com.nearme.plugin.pay.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.nearme.atlas.log.NearmeLog;
import com.nearme.plugin.BaseResultEntity;
import com.nearme.plugin.SmsPbEntity;
import com.nearme.plugin.pay.activity.helper.PayNavigator;
import com.nearme.plugin.pay.activity.helper.TitleBarHelper;
import com.nearme.plugin.pay.request.ProtocolDispatcher;
import com.nearme.plugin.pay.util.AccessibilityHelper;
import com.nearme.plugin.pay.util.ToastUtil;
import com.nearme.plugin.pay.view.PayKeyboard;
import com.nearme.plugin.utils.helper.StatHelper;

import java.lang.ref.WeakReference;

/**
 * 短信验证页面
 *
 * @see BasicActivity
 * @see View.OnClickListener
 */
public class BankPayVerifyActvity extends BasicActivity implements View.OnClickListener,
        View.OnFocusChangeListener {

    private static final String logTag2 = BankPayVerifyActvity.class.getName();
    Button verifyButton;
    EditText codeInput;
    PayKeyboard keyboard;
    private boolean isYiBao;
    private String maskedPhone;
    private TextView phoneText;
    private Button getCodeButton;
    private String verifyCode;
    private String requestId3;
    private Bundle extras;
    /**
     * Seconds left before a code can be requested again. updateCountdown shows the current value
     * and then decrements it, so the button shows 60 down to 0 (61 ticks) before the value reaches
     * -1 and is reset to 60.
     */
    private Integer countdownSeconds = 60;

    private AccessibilityHelper loadingHelper = new AccessibilityHelper(this);
    private TitleBarHelper smsHelper;
    private boolean verifyStarted;

    /**
     * Built at field initialisation with this activity; each message it receives advances the
     * countdown by one tick.
     */
    private CountdownHandler countdownHandler = new CountdownHandler(this);
    /**
     * Reply target for every ProtocolDispatcher call here; the what argument passed (0 for code, 1
     * for verify) selects the branch in SmsResultHandler.
     */
    private Handler smsHandler = new SmsResultHandler(this);

    private String packageName = "";
    private String payExtra  = "";

    /**
     * 验证手机校验码是否正确
     */
    private void verifySmsCode() {

        // An empty code only shows a toast and returns before the button is disabled, so the user
        // can retry at once.
        verifyCode = codeInput.getEditableText().toString();
        if (TextUtils.isEmpty(verifyCode)) {
            ToastUtil.show(this, R.string.title_smscode_null);
            return;
        }
        try {
            // Tagged with what 1 so the reply lands in the verify branch of SmsResultHandler,
            // which then calls restoreVerifyState.
            ProtocolDispatcher.getInstance(this).doVerify(this, smsHandler, 1, packageName, payExtra, requestId3, verifyCode);

            // Reached only if doVerify returns normally; an exception skips the loading indicator
            // and is just logged.
            loadingHelper.showLoading();
        } catch (Exception e) {
            NearmeLog.d(logTag2, 2, " VerifySmsProtocol exception:" + e.toString());
        }

        // Disabled even when doVerify throws. It is re-enabled by restoreVerifyState, which runs
        // when a what == 1 reply reaches smsHandler, or by CodeTextWatcher when the code changes.
        verifyButton.setEnabled(false);
    }

    /**
     * 处理取短信的结果
     */
    public void handleGetCodeResult(SmsPbEntity.Result result) {
        // Only logs the base result's code and message. SmsResultHandler calls this only for a
        // non-null payload with arg1 0, so rs is never null here.
        SmsPbEntity.Result rs = result;
        BaseResultEntity.BaseResult sms = rs.getBaseresult();
        if (sms != null) {
            NearmeLog.d(logTag2, 2, " handleSms Get ,code is:"
                    + sms.getCode() + " msg :" + sms.getMsg());
            if (!"0000".equals(sms.getCode())) {
            } else {
            }
        }
    }

    /**
     * 处理支付结果
     */
    public void handlePayResult(Object object) {
        // Both stay empty when the payload or its base result is null, so the toast then shows
        // error_message_text formatted with an empty code.
        String code = "";
        String msg = "";
        if (object != null) {
            SmsPbEntity.Result rs = (SmsPbEntity.Result) object;
            BaseResultEntity.BaseResult basicResult = rs.getBaseresult();
            if (basicResult != null) {
                NearmeLog.d(logTag2, 2, " handleSms Pay ,code is:"
                        + basicResult.getCode() + " msg :" + basicResult.getMsg());
                // "0000" is the only code treated as success: the result screen gets pay_result 2,
                // the request id and where the request came from. finish() removes this screen,
                // and the return skips the error toast below.
                if ("0000".equals(basicResult.getCode())) {
                    Bundle payResultBundle = new Bundle();
                    payResultBundle.putInt("pay_result", 2);
                    payResultBundle.putString("etra_request_id", requestId3);
                    payResultBundle.putString("extra_query_request_from", BankChannelActivity.class.getSimpleName());
                    // extras is non-null here because onCreate builds the screen only when
                    // parseIntent has set it.
                    payResultBundle.putString("extras_pay_request_from", extras.getString("extras_pay_request_from"));
                    PayNavigator.openPayResult(this, payResultBundle);
                    finish();
                    return;
                } else {
                    code = basicResult.getCode();
                    msg = basicResult.getMsg() ;
                }

            }
        }
        // The server message is preferred; only when it is empty does the toast fall back to the
        // generic text with the code, e.g. code "1001" and empty msg gives error_message_text
        // filled with "1001".
        String showMsg = msg;
        if (TextUtils.isEmpty(msg)) {
            showMsg = getString(R.string.error_message_text, code);
        }
        ToastUtil.show(this, showMsg);
    }

    /**
     * 倒计时1分钟后才能重发验证码
     */
    public void updateCountdown() {
        // Post-decrement: with countdownSeconds 5 the button shows 5 and the field becomes 4.
        getCodeButton.setText(getString(R.string.get_sms_code_after_time, countdownSeconds--));
        if (countdownSeconds < 0) {
            getCodeButton.setEnabled(true);
            getCodeButton.setText(R.string.get_sms_code_again);
            countdownSeconds = 60;

        } else {
            // Schedules the next tick in 1000 ms. The chain stops only when the value drops below
            // zero, which re-enables the button and restores its text.
            countdownHandler.sendMessageDelayed(Message.obtain(), 1000);
        }
    }

    /**
     * 校验请求结束后恢复验证按钮并关闭加载提示
     */
    public void restoreVerifyState() {
        // SmsResultHandler calls this after every verify reply while the activity is alive, on
        // success and on failure alike, which undoes the disable and the loading indicator set in
        // verifySmsCode.
        verifyButton.setEnabled(true);
        loadingHelper.dismissLoading();
    }

    private void requestInitialCode() {
        // The initial code request is sent only on the isYiBao path. The countdown started in
        // bindViewsAndStartCountdown runs either way.
        if (isYiBao) {
            NearmeLog.d(logTag2, 2, " initData");
            ProtocolDispatcher.getInstance(this).doGetCode(this, smsHandler, 0,
                    packageName, payExtra, requestId3);
        }
    }

    /**
     * 显示手机号、绑定点击事件并开始倒计时
     */
    private void bindViewsAndStartCountdown() {

        phoneText.setText(maskedPhone);
        getCodeButton.setOnClickListener(this);
        verifyButton.setOnClickListener(this);
        // Shows the first countdown value immediately, and the handler chain takes over from
        // there.
        updateCountdown();

    }

    /**
     * Disables the resend button until the countdown runs out; updateCountdown re-enables it when
     * the value drops below zero.
     */
    private void requestSmsCode() {
        ProtocolDispatcher.getInstance(this).doGetCode(this, smsHandler,
                0, packageName, payExtra, requestId3);
        getCodeButton.setEnabled(false);
        updateCountdown();
    }

    @Override
    public void onClick(View view) {

        // Each action runs before its click statistic is recorded with the current pay type and
        // request.
        if (view != null) {
            switch (view.getId()) {
                case R.id.get_verify_btn:
                    requestSmsCode();
                    StatHelper.onEventIntTime("click_button", "bank_get_verify_code", "", getPayInfo().getPayType(), getPayRequest());
                    break;
                case R.id.verify_btn:
                    verifySmsCode();
                    StatHelper.onEventIntTime("click_button", "bank_verify_code_pay", "", getPayInfo().getPayType(), getPayRequest());
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * init views
     */

    private void initViews() {
        // Must run before requestInitialCode and bindViewsAndStartCountdown, which use the views
        // assigned here.
        smsHelper = new TitleBarHelper(this);
        smsHelper.setTitle(R.string.add_bank_btn);
        phoneText = (TextView) findViewById(R.id.send_code_txt);
        getCodeButton = (Button) findViewById(R.id.get_verify_btn);
        verifyButton = (Button) findViewById(R.id.verify_btn);
        verifyButton.setText(R.string.verify_bank_info);
        // Starts disabled. CodeTextWatcher enables it once a code is typed.
        verifyButton.setEnabled(false);
        codeInput = (EditText) findViewById(R.id.verify_edittext);
        codeInput.addTextChangedListener(new CodeTextWatcher(this));
        keyboard = (PayKeyboard) findViewById(R.id.keyboard_layout);
        PayKeyboard.setInputMethod(codeInput);
        keyboard.setType(1);
        // Touching the field and focusing it both open the pay keyboard, so it appears however the
        // field is reached.
        codeInput.setOnTouchListener(new InputTouchListener(this));
        codeInput.setOnFocusChangeListener(this);
        handleScrolling(codeInput, findViewById(R.id.xScrollView));
    }

    /**
     * Called on every text change; the verifyStarted flag makes the bank_input_verify_code
     * statistic fire at most once per activity instance.
     */
    final void reportVerifyInputStat() {
        if (!verifyStarted) {
            verifyStarted = true;
            StatHelper.onEventIntTime("click_button", "bank_input_verify_code", "", getPayInfo().getPayType(), getPayRequest());
        }
    }

    /**
     * 解析Intent
     */
    private boolean parseIntent() {
        // Returns false when the intent or its extras are missing; onCreate then shows the expired
        // notice and finishes without building the screen.
        Intent extraIntent = getIntent();
        if (extraIntent != null) {
            NearmeLog.d(logTag2, 2, " intent is not null");
            extras = extraIntent.getExtras();
            if (extras != null) {
                NearmeLog.d(logTag2, 2, " mBundle is not null");
                isYiBao = extras.getBoolean("extra_is_yi_bao");
                maskedPhone = extras.getString("extra_my_phone");
                // Only an 11-character number is masked, keeping the first three and last four
                // characters: "12345678901" becomes "123****8901". Any other length is shown
                // unchanged.
                if (!TextUtils.isEmpty(maskedPhone) && maskedPhone.length() == 11) {
                    String formatedPhone = maskedPhone.subSequence(0, 3) + "****" + maskedPhone.subSequence(7, 11);
                    maskedPhone = formatedPhone;
                }
                // getString returns null when the key is absent, which replaces the empty default.
                packageName = extras.getString("extra_pkg");
                requestId3 = extras.getString("etra_request_id");
                return true;
            }
        }
        return false;
    }

    @Override
    protected void onDestroy() {

        // Counterpart of registerActivity in onCreate; the loading helper is then released and its
        // dialog dismissed.
        super.onDestroy();
        unregisterActivity(this);
        if (loadingHelper != null) {
            loadingHelper.release();
            loadingHelper.dismissLoading();
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verify);
        registerActivity(this);
        // The views are built first, then the optional first request, then the countdown, since
        // the last step writes to the views.
        if (this.parseIntent()) {
            initViews();
            requestInitialCode();
            bindViewsAndStartCountdown();
        } else {
            ToastUtil.show(this, R.string.notice_pay_expired);
            finish();
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {

        if (v != null) {
            switch (v.getId()) {
                case R.id.verify_edittext:
                    if (hasFocus) {
                        keyboard.show(codeInput);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onBackPressed() {

        // Back handling is handed entirely to loadingHelper and super is not called, so whether
        // the screen closes depends on that helper.
        loadingHelper.handleBackPressed();
    }

    /**
     * 返回键：键盘显示时先收起键盘
     */

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back hides an open keyboard first and only otherwise goes to onBackPressed; both
        // branches consume the event.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (keyboard.isShowing()) {
                keyboard.hide();
            } else {
                onBackPressed();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Routes ProtocolDispatcher replies: arg1 0 means success and carries the payload in obj, 406
     * calls notifyPayReset, and any other value is shown as a toast containing that number.
     */
    static class SmsResultHandler extends Handler {

        WeakReference<BankPayVerifyActvity> activityRef;

        public SmsResultHandler (BankPayVerifyActvity instance) {
            activityRef = new WeakReference<BankPayVerifyActvity>(instance);
        }

        @Override
        public void handleMessage(Message msg) {

            // The activity may already be gone when a reply arrives; every branch checks for null
            // before touching it.
            BankPayVerifyActvity instance = activityRef.get();

            switch (msg.what) {
                case 0:
                    if (instance != null) {
                        if (msg.arg1 == 0) {
                            // A successful code reply without a payload is ignored.
                            if (msg.obj != null) {
                                instance.handleGetCodeResult((SmsPbEntity.Result) msg.obj);
                            }
                        } else {
                            if (msg.arg1 == 406) {
                                instance.notifyPayReset();
                            } else {
                                ToastUtil.show(instance, instance.getString(R.string.get_sms_code_fail, msg.arg1));
                            }
                        }

                    }
                    break;
                case 1:
                    if (instance != null) {
                        if (msg.arg1 == 0) {
                            instance.handlePayResult(msg.obj);
                        } else {
                            if (msg.arg1 == 406) {
                                instance.notifyPayReset();
                            } else {
                                ToastUtil.show(instance, instance.getString(R.string.input_code_fail, msg.arg1));
                            }
                        }
                        // Runs whatever arg1 was, so the verify button and loading indicator are
                        // reset after every verify reply.
                        instance.restoreVerifyState();
                    }
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * Any message triggers one tick; what and the payload are ignored, which is why
     * updateCountdown posts a plain Message.obtain().
     */
    static class CountdownHandler extends Handler {

        WeakReference<BankPayVerifyActvity> activityRef;
        public CountdownHandler(BankPayVerifyActvity instance) {
            activityRef = new WeakReference<BankPayVerifyActvity>(instance);
        }

        @Override
        public void handleMessage(Message msg) {
            BankPayVerifyActvity instance = activityRef.get();
            if (instance != null) {
                instance.updateCountdown();
            }
        }
    }

    /**
     * A code in the field makes the verify button usable; the first input is counted once.
     */
    static class CodeTextWatcher implements android.text.TextWatcher {
        /**
         * Holds the activity strongly; it lives only as long as the field it watches.
         */
        BankPayVerifyActvity activity;

        CodeTextWatcher(BankPayVerifyActvity activity) {
            this.activity = activity;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(android.text.Editable editable) {
            activity.reportVerifyInputStat();
            // Re-enables verify whenever the field is non-empty, including right after
            // verifySmsCode disabled it, and disables it again once the field is cleared.
            activity.verifyButton.setEnabled(!TextUtils.isEmpty(editable));
        }
    }

    /**
     * A touch on the code field opens the pay keyboard there.
     */
    static class InputTouchListener implements View.OnTouchListener {
        BankPayVerifyActvity activity;

        InputTouchListener(BankPayVerifyActvity activity) {
            this.activity = activity;
        }

        @Override
        public boolean onTouch(View view, android.view.MotionEvent event) {
            if (!activity.keyboard.isShowing()) {
                activity.keyboard.show(activity.codeInput);
            }
            // Returning false lets the field still handle the touch normally (focus and cursor)
            // after the keyboard is shown.
            return false;
        }
    }
}
