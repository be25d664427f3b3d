/*
 * Collects a prepaid card's 16-digit number and 16-digit password, entered on a custom pay
 * keyboard, and sends them as a simple-pay request on a fixed channel. Text watchers track whether
 * both fields hold text and enable the submit button only then. submit() strips separators,
 * validates, shows a loading dialog and either sends the request through ProtocolDispatcher or,
 * while ticketSuccess is false, marks it pending so onPrepare() retries it. The reply arrives as
 * message 1 on PayResultHandler, which opens the result page or shows a toast, clears the
 * in-flight flag and posts message 2 to close the dialog 500 ms later.
 */
package com.nearme.plugin.pay.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.nearme.atlas.log.NearmeLog;
import com.nearme.plugin.SimplePayPbEntity;
import com.nearme.plugin.pay.activity.helper.CardInputWatcher;
import com.nearme.plugin.pay.activity.helper.DialogFactory;
import com.nearme.plugin.pay.activity.helper.PayNavigator;
import com.nearme.plugin.pay.activity.helper.TitleBarHelper;
import com.nearme.plugin.pay.request.ProtocolDispatcher;
import com.nearme.plugin.pay.request.ProtocolErrorInfo;
import com.nearme.plugin.pay.util.MoneyFormat;
import com.nearme.plugin.pay.util.ToastUtil;
import com.nearme.plugin.pay.view.PayKeyboard;
import com.nearme.plugin.utils.helper.StatHelper;
import com.nearme.plugin.utils.model.PayRequest;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.URLDecoder;

public class JunWangInfoActivity extends BasicActivity {
    private static final String TAG = JunWangInfoActivity.class
            .getSimpleName();

    /**
     * Passed to requestSimplePay as the payment channel for every request from this screen.
     */
    private static final String PAY_CHANNEL = "heepay_10";

    EditText cardNumberEdit; // 卡号
    EditText passwordEdit; // 密码

    PayKeyboard keyboard; // 自定义键盘
    ImageButton clearCardNumberButton; // 清空卡号
    ImageButton clearPasswordButton; // 清空密码
    private Button submitButton; // 提交

    /** * 输入框焦点切换监听， */
    private android.view.View.OnFocusChangeListener focusChangeListener = new FocusChangeListener(this);
    /** 支付请求任务 */
    PayRequest payRequest;
    /** 按钮点击监听 */
    private android.view.View.OnClickListener clickListener = new ButtonClickListener(this);
    private PayResultHandler handler;
    private Dialog loadingDialog;
    /**
     * Each flag is set by its field's watcher; the button is enabled only when the second field
     * gains text while the other is already filled, and emptying either field disables it.
     */
    private boolean cardNumberFilled = false;
    private boolean passwordFilled = false;
    /**充值金额的string形式*/
    private String selectedAmount;
    /**
     * True after a valid entry was submitted while ticketSuccess was false; onPrepare() checks it
     * to run submit() again.
     */
    private boolean pendingSubmit;
    /**
     * Guards submit() against re-entry; it is cleared by the handler's reply message, by a
     * deferred submit or by an invalid entry.
     */
    private boolean submitting;

    /**
     * 卡密是否有效
     */
    private boolean isValidCardInfo(String cardNumber, String password) {
        // Both values must pass the digit pattern and be exactly 16 characters long, so the length
        // test rejects an empty value, 15 digits or 17 digits even if the pattern accepts them.
        if (MoneyFormat.matches(cardNumber, "[0-9]*")
                && MoneyFormat.matches(password, "[0-9]*")
                && cardNumber.length() == 16
                && password.length() == 16) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    protected void onCreate(android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Adds this screen to its request's list; unregisterActivity() in onDestroy() takes it out.
        registerActivity(this);
        setContentView(R.layout.atom_pay_card_info);
        initViews();
        readRequestData();
    };

    @Override
    protected void onPrepare() {
        super.onPrepare();
        // Replays a submit that was held back because the ticket was not ready; if it is still not
        // ready, submit() sets the flag again.
        if (pendingSubmit) {
            submit();
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterActivity(this);
    };

    private void showLoading(String text) {
        // An existing hidden dialog is reshown with the text it was created with, and the new text
        // is ignored; a dialog is built only when none exists, and nothing happens once the
        // activity is finishing or the dialog is already up.
        if (loadingDialog != null && !loadingDialog.isShowing()
                && !isFinishing()) {
            loadingDialog.show();
        } else if (!isFinishing() && null == loadingDialog) {
            // It cannot be cancelled by back or by touch, so it stays until dismissLoading() runs
            // from handler message 2.
            loadingDialog = DialogFactory.createLoadingDialog(this, text);
            loadingDialog.setCancelable(false);
            loadingDialog.setCanceledOnTouchOutside(false);
            loadingDialog.show();
        }
    }

    class PasswordWatcher extends CardInputWatcher {

        public PasswordWatcher() {
            super(passwordEdit);
        }

        @Override
        public void afterTextChanged(Editable s) {
            // The base watcher runs first, so the length check below sees the text after its
            // handling.
            super.afterTextChanged(s);
            if (s.length() > 0) {
                passwordFilled = true;
                clearPasswordButton.setVisibility(View.VISIBLE);
                if (cardNumberFilled) {
                    submitButton.setEnabled(true);
                }
            } else {
                clearPasswordButton.setVisibility(View.INVISIBLE);
                submitButton.setEnabled(false);
                passwordFilled = false;
            }
        }
    }

    class CardNumberWatcher extends CardInputWatcher {

        public CardNumberWatcher() {
            super(cardNumberEdit);
        }

        @Override
        public void afterTextChanged(Editable s) {
            super.afterTextChanged(s);
            if (s.length() > 0) {
                cardNumberFilled = true;
                clearCardNumberButton.setVisibility(View.VISIBLE);
                if (passwordFilled) {
                    submitButton.setEnabled(true);
                }
                // The card separator is stripped before counting, so only typed characters count;
                // more than 18 of them moves focus to the password, and the focus listener then
                // opens the pay keyboard there.
                String text = s.toString().trim().replace(separator + "", "");
                if (text.length() > 18) {
                    passwordEdit.requestFocus();
                }
            } else {
                clearCardNumberButton.setVisibility(View.INVISIBLE);
                submitButton.setEnabled(false);
                cardNumberFilled = false;
            }
        }
    }

    private void initViews() {
        TitleBarHelper titleBarHelper = new TitleBarHelper(this); // 初始化标题栏
        int title = R.string.card_title;
        titleBarHelper.setTitle(title);
        cardNumberEdit = (EditText) findViewById(R.id.card_number_edit); // 卡号
        clearCardNumberButton = (ImageButton) findViewById(R.id.clearCardNumber); // 清空卡号按钮
        passwordEdit = (EditText) findViewById(R.id.card_password_edit); // 密码
        clearPasswordButton = (ImageButton) findViewById(R.id.clearPassword); // 清空密码按钮
        submitButton = (Button) findViewById(R.id.next_button);

        cardNumberEdit.addTextChangedListener(new CardNumberWatcher());
        passwordEdit.addTextChangedListener(new PasswordWatcher());

        // 设置卡号和密码的键盘
        keyboard = (PayKeyboard) findViewById(R.id.cardKeyboard);
        keyboard.setType(1);
        PayKeyboard.setInputMethod(cardNumberEdit);
        PayKeyboard.setInputMethod(passwordEdit);
        final View rootView = findViewById(R.id.rootView);
        // The cast requires rootView's parent to be a LinearLayout; this same params object is
        // changed later by KeyboardListener to lift the form.
        final LinearLayout.LayoutParams rootViewParams = (LinearLayout.LayoutParams) rootView
                .getLayoutParams();
        keyboard.setKeyboardListener(new KeyboardListener(this, rootViewParams, rootView));

        // 注册各种监听器
        cardNumberEdit.setOnFocusChangeListener(focusChangeListener);
        cardNumberEdit.setOnTouchListener(new CardNumberTouchListener(this));
        passwordEdit.setOnFocusChangeListener(focusChangeListener);
        passwordEdit.setOnTouchListener(new PasswordTouchListener(this));
        clearCardNumberButton.setOnClickListener(clickListener);
        clearPasswordButton.setOnClickListener(clickListener);
        submitButton.setOnClickListener(clickListener);
        submitButton.setText(R.string.fillInfo_bttonLabel_toSubmit);
        // Starts disabled; only the watchers enable it once both fields hold text.
        submitButton.setEnabled(false);
        View cardEdit = findViewById(R.id.cardEdit);
        adjustForKeyboard(cardNumberEdit, cardEdit);
    }

    private void readRequestData() {// 获取payRequest
        payRequest = getPayRequest();
        // The handler is created once per activity and passed to every pay request; it holds the
        // activity weakly, so a late reply does not keep a destroyed screen alive.
        handler = new PayResultHandler(this);
        // May be null if the caller did not supply the extra; it is passed unchanged as the
        // amount.
        selectedAmount = getIntent().getStringExtra(
                "extra_select_amount");
    }

    /**
     * Dismiss the loading progress.
     */
    private void dismissLoading() {
        // Only a showing dialog is dismissed and dropped, so the next showLoading() builds a new
        // one with fresh text; a hidden dialog is kept for reuse.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    /**
     * Handle payment returning results.
     */
    public static class PayResultHandler extends Handler {

        /**
         * Weak, so messages that arrive after the activity is gone are ignored.
         */
        WeakReference<JunWangInfoActivity> activityRef;

        public PayResultHandler(JunWangInfoActivity activity) {
            activityRef = new WeakReference<JunWangInfoActivity>(activity);
        };

        @Override
        public void handleMessage(Message msg) {
            final JunWangInfoActivity activity = activityRef.get();
            // Message 1 is the pay reply, matching the 1 that submit() passes to requestSimplePay;
            // message 2 is the delayed request to close the loading dialog.
            switch (msg.what) {
            case 1:
                if (activity != null) {
                    Log.i("game", "game:" + (msg.obj == null));
                    // arg1 0 means a reply was received; 406 resets the pay flow; any other value
                    // shows a toast with the protocol error text looked up for that code.
                    if (msg.arg1 == 0) {
                        if (msg.obj != null) {
                            try {
                                Log.i("game", "game:"
                                        + URLDecoder.decode(msg.obj.toString(),"UTF-8"));
                            } catch (UnsupportedEncodingException e) {
                                 NearmeLog.i(TAG,1,"GameCardPayUiHandler  exception:"+e.toString());
                            }
                            // The reply object must be a SimplePayPbEntity.Result, or this cast
                            // throws.
                            SimplePayPbEntity.Result result = (SimplePayPbEntity.Result) msg.obj;
                            // Codes "0000" and "1012" both open the result page with only the
                            // request id; any other code, for example "2001", opens it with
                            // pay_result 1 plus the server's message and code.
                            if (result.getBaseresult().getCode()
                                    .equalsIgnoreCase("0000")) {
                                String requestId = result.getPayrequestid();
                                Bundle bundle = new Bundle();
                                bundle.putString("etra_request_id",
                                        requestId);
                                PayNavigator.openResultPage(activity, bundle);
                            } else if (result.getBaseresult().getCode()
                                    .equalsIgnoreCase("1012")) {
                                String requestId = result.getPayrequestid();
                                Bundle bundle = new Bundle();
                                bundle.putString("etra_request_id",
                                        requestId);
                                PayNavigator.openResultPage(activity, bundle);

                            } else {
                                Bundle bundle = new Bundle();
                                bundle.putString(
                                        "extra_pay_result_msg",
                                        result.getBaseresult().getMsg());
                                bundle.putInt("pay_result",
                                        1);
                                bundle.putString("etra_code", result
                                        .getBaseresult().getCode());
                                PayNavigator.openResultPage(activity, bundle);

                            }
                        } else {
                            ToastUtil.showNotice(
                                    activity,
                                    activity.getString(R.string.error_server_unknown));
                        }
                    }
                    else if (406 == msg.arg1) {
                        activity.notifyPayReset();
                    }
                    else {
                        ToastUtil.showNotice(
                                activity,
                                activity.getString(R.string.fillInfo_gamecard_loading_error)
                                        + ProtocolErrorInfo.getInstance()
                                                .getErrorInfo(msg.arg1));
                    }
                    // Cleared in every branch of a received reply, so the user can submit again
                    // after an error.
                    activity.submitting = false;
                    // The dialog closes half a second later through message 2 rather than at once.
                    activity.handler.sendEmptyMessageDelayed(2, 500);
                }
                break;

            case 2:
                if (activity != null) {
                    activity.dismissLoading();
                }
                break;
            }

            super.handleMessage(msg);
        }

    }

    final void submit() {
        // The flag is set before validation, so a second tap while a request is in flight is
        // ignored; an invalid or deferred entry clears it again further down.
        if (submitting) {
            // do not re-submit.
            return;
        }
        submitting = true;
        // Separators the watcher inserted are removed, so a formatted entry reduces to the plain
        // 16-digit string checked below.
        String cardNumberTxt = cardNumberEdit.getText().toString().trim()
                .replace(CardInputWatcher.separator + "", "");
        String passwordTxt = passwordEdit.getText().toString().trim()
                .replace(CardInputWatcher.separator + "", "");
        if (isValidCardInfo(cardNumberTxt, passwordTxt)) {
            showLoading(getString(R.string.icbc_line_opening_cardfillInfoActivity));
            // ticketSuccess comes from the base activity; while it is false the request is
            // deferred to onPrepare() instead of being sent.
            if (this.ticketSuccess) {
                ProtocolDispatcher.getInstance(this).requestSimplePay(
                        this,
                        handler,
                        1,
                        selectedAmount,
                        cardNumberTxt,
                        passwordTxt,
                        PAY_CHANNEL,
                        "", payRequest, "");
                // Cleared so a later onPrepare() does not send the same request twice.
                pendingSubmit = false;
            } else {
                pendingSubmit = true;
                // Nothing is in flight yet, so the submit() from onPrepare() is not refused.
                submitting = false;
            }
        } else {
            ToastUtil.show(this, getString(R.string.fillInfo_card_error));
            submitting = false;
        }
        // The stat event is recorded on every call that gets past the in-flight check, including
        // invalid and deferred entries.
        StatHelper
        .onEventIntTime(
                        "game_card_submit_request",
                        "",
                        "",
                        getPayHelper().getPayType(),
                payRequest);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first closes the open pay keyboard and consumes the event; only a back press with
        // the keyboard hidden reaches the base handling.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            if (keyboard.isShowing()) {
                keyboard.hide();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /** A field that gets focus types on the pay keyboard. */
    static class FocusChangeListener implements View.OnFocusChangeListener {
        private final JunWangInfoActivity activity;

        FocusChangeListener(JunWangInfoActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // The cast holds because this listener is registered only on the two EditText fields;
            // a null keyboard skips showing.
            if (hasFocus && activity.keyboard != null) {
                activity.keyboard.show((EditText) v);
            }
        }
    }

    /** Clears a field, or submits the card. */
    static class ButtonClickListener implements View.OnClickListener {
        private final JunWangInfoActivity activity;

        ButtonClickListener(JunWangInfoActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            // Clearing a field fires its watcher, which hides that clear button and disables
            // submit.
            switch (v.getId()) {
            case R.id.clearCardNumber:
                activity.cardNumberEdit.setText("");
                break;
            case R.id.clearPassword:
                activity.passwordEdit.setText("");
                break;
            case R.id.next_button:
                activity.submit();
                break;
            default:
                break;
            }
        }
    }

    /** The form moves up by the keyboard's height while it is open. */
    static class KeyboardListener implements PayKeyboard.KeyboardListener {
        private final JunWangInfoActivity activity;
        private final LinearLayout.LayoutParams params;
        private final View rootView;

        KeyboardListener(JunWangInfoActivity activity, LinearLayout.LayoutParams params, View rootView) {
            this.activity = activity;
            this.params = params;
            this.rootView = rootView;
        }

        @Override
        public void onShowKeyboard(int height) {
            // The shared params object is changed in place and reapplied, so the new bottom margin
            // takes effect in layout.
            params.bottomMargin = height;
            rootView.setLayoutParams(params);
        }

        @Override
        public void onHideKeyboard() {
            // A zero margin puts the form back in its resting position.
            params.bottomMargin = 0;
            rootView.setLayoutParams(params);
        }
    }

    /** A touch on the card number opens the pay keyboard there instead of the system one. */
    static class CardNumberTouchListener implements View.OnTouchListener {
        private final JunWangInfoActivity activity;

        CardNumberTouchListener(JunWangInfoActivity activity) {
            this.activity = activity;
        }

        @Override
        public boolean onTouch(View v, android.view.MotionEvent event) {
            // Every touch is consumed by returning true, so the field's own touch handling never
            // runs; on release the pay keyboard is switched to this field and a click is
            // performed.
            if (event.getAction() == android.view.MotionEvent.ACTION_UP) {
                PayKeyboard.switchKeyboard(activity.cardNumberEdit, activity.keyboard);
                v.performClick();
            }
            return true;
        }
    }

    /** A touch on the password opens the pay keyboard there. */
    static class PasswordTouchListener implements View.OnTouchListener {
        private final JunWangInfoActivity activity;

        PasswordTouchListener(JunWangInfoActivity activity) {
            this.activity = activity;
        }

        @Override
        public boolean onTouch(View v, android.view.MotionEvent event) {
            // Same handling as the card number field: all touches are consumed, and release
            // switches the pay keyboard to the password and performs a click.
            if (event.getAction() == android.view.MotionEvent.ACTION_UP) {
                PayKeyboard.switchKeyboard(activity.passwordEdit, activity.keyboard);
                v.performClick();
            }
            return true;
        }
    }
}
