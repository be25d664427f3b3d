/*
 * Collects a recharge card number and password for the amount chosen on the previous screen and
 * submits them as one pay request. The amount comes from the "selected_amount" extra, and the
 * screen closes when that extra is empty. Both inputs use the custom PayKeyboard, and watchers
 * turn on the submit button only while both fields have text. Submitting strips separators, checks
 * the two lengths against each other, shows a non-cancelable loading dialog and sends the request
 * with ResultHandler as its callback. ResultHandler closes the dialog and either opens the
 * pay-result screen with the server's code or shows a toast.
 */
package com.nearme.plugin.pay.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.nearme.plugin.SimplePayPbEntity;
import com.nearme.plugin.pay.activity.helper.CardInputWatcher;
import com.nearme.plugin.pay.activity.helper.DialogHelper;
import com.nearme.plugin.pay.activity.helper.PayNavigator;
import com.nearme.plugin.pay.activity.helper.TitleBarHelper;
import com.nearme.plugin.pay.request.ProtocolDispatcher;
import com.nearme.plugin.pay.request.ProtocolErrorInfo;
import com.nearme.plugin.pay.util.ToastUtil;
import com.nearme.plugin.pay.view.PayKeyboard;
import com.nearme.plugin.utils.helper.StatHelper;

import java.lang.ref.WeakReference;

public class MobileRechargeCardInfoActivity extends BasicActivity {



    /**
     * Each watcher sets its own flag and checks the other's, so submit is on only while both
     * fields are non-empty.
     */
    private boolean cardFilled = false;
    private boolean passwordFilled = false;


    EditText cardNumberInput;
    EditText passwordInput;
    ImageButton clearCardButton;
    ImageButton clearPasswordButton;

    private Button submitButton;
    private Dialog progressDialog3;
    PayKeyboard keyboard;



    private String amount;

    private ResultHandler resultHandler;

    /**
     * True from sending a request until ResultHandler handles its reply in any of its branches.
     */
    boolean requestPending;



    /**
     * Accepts only these card-number lengths, each paired with a password rule: 10 needs 8, 12
     * needs any non-empty password, 15 needs 19, 17 or 19 need 18. A 10-character card with a
     * 7-character password fails, and any other card length fails.
     */
    private boolean isValidCardInput(String cardNumber, String password) {
        boolean cardNumberValid = false;
        switch (cardNumber.length()) {
            case 10:
                cardNumberValid = password.length() == 8;
                break;
            case 12:
                cardNumberValid = password.length() > 0;
                break;
            case 15:
                cardNumberValid = password.length() == 19;
                break;
            case 16:
                //16位卡号的密码可能为17位或21位
                cardNumberValid = password.length() == 17 || password.length() == 21;
                break;
            case 17:
            case 19:
                cardNumberValid = password.length() == 18;
                break;
        }

        return cardNumberValid;
    }


    private void initViews() {
        TitleBarHelper statusHelper = new TitleBarHelper(this);
        statusHelper.setTitle(R.string.recharge_card_info);

        cardNumberInput = (EditText) findViewById(R.id.card_number);
        cardNumberInput.addTextChangedListener(new CardNumberWatcher());

        passwordInput = (EditText) findViewById(R.id.password);
        passwordInput.addTextChangedListener(new PasswordWatcher());


        clearCardButton = (ImageButton) findViewById(R.id.clear_card);
        clearCardButton.setOnClickListener(clickListener);

        clearPasswordButton = (ImageButton) findViewById(R.id.clear_password);
        clearPasswordButton.setOnClickListener(clickListener);

        submitButton = (Button) findViewById(R.id.commit);
        submitButton.setText(R.string.exchange);
        submitButton.setOnClickListener(clickListener);
        submitButton.setEnabled(false);

        keyboard = (PayKeyboard) findViewById(R.id.keyboard);
        keyboard.setType(1);

        final View container = findViewById(R.id.scroll);
        final LinearLayout.LayoutParams containerParams = (LinearLayout.LayoutParams) container.getLayoutParams();
        // The scroll container's bottom margin follows the keyboard height, so the fields stay
        // above the keyboard while it is shown.
        keyboard.setKeyboardListener(new PayKeyboard.KeyboardListener() {
            @Override
            public void onHideKeyboard() {
                containerParams.bottomMargin = 0;
                container.setLayoutParams(containerParams);
            }

            @Override
            public void onShowKeyboard(int height) {
                containerParams.bottomMargin = height;
                container.setLayoutParams(containerParams);
            }
        });
        PayKeyboard.setInputMethod(passwordInput);
        PayKeyboard.setInputMethod(cardNumberInput);
        cardNumberInput.setOnFocusChangeListener(focusListener);
        // Returning true consumes the touch so the system keyboard does not open; switchKeyboard
        // shows the custom one, and performClick keeps the click event.
        cardNumberInput.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                PayKeyboard.switchKeyboard(cardNumberInput, keyboard);
                cardNumberInput.performClick();
                return true;
            }
        });

        passwordInput.setOnFocusChangeListener(focusListener);
        passwordInput.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                PayKeyboard.switchKeyboard(passwordInput, keyboard);
                passwordInput.performClick();
                return true;
            }
        });

        if (Build.VERSION.SDK_INT > 10) {
            ((ScrollView) findViewById(R.id.scroll)).setOverScrollMode(View.OVER_SCROLL_NEVER);
        }

        // The layout is set in onCreate and amount is read before this runs, so it can be inserted
        // into the description text.
        adjustForKeyboard(cardNumberInput, findViewById(R.id.back_arrow));

        ((TextView) findViewById(R.id.coupons_desc)).setText(Html.fromHtml(getResources().getString(R.string.recharge_limit, amount)));
    }


    private View.OnFocusChangeListener focusListener = new View.OnFocusChangeListener() {

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
        }

    };

    /**
     * Reuses an existing hidden dialog, in which case the text is ignored; it creates one only
     * when none exists. Because it can't be canceled, back can't close it while the request is in
     * flight.
     */
    private void showProgress(String text) {
        if (null != progressDialog3 && !progressDialog3.isShowing() && !isFinishing()) {
            progressDialog3.show();
            return;
        }
        if (isFinishing() || progressDialog3 != null) {
            return;
        }

        progressDialog3 = DialogHelper.createLoadingDialog(this, text);
        progressDialog3.setCancelable(false);
        progressDialog3.show();
    }

    /**
     * Must run before any submit, because it creates the handler passed to the request. finish()
     * only schedules closing, so the views below are still filled even when amount is empty.
     */
    private void readSelectedAmount() {
        resultHandler = new ResultHandler(this);
        Intent intent = getIntent();
        if (intent != null) {
            amount = intent.getStringExtra("selected_amount");
        }
        if (TextUtils.isEmpty(amount)) {
            finish();
        }
        ((TextView) findViewById(R.id.tip)).setText(Html.fromHtml(getString(R.string.recharge_limit, amount)));
        ((TextView) findViewById(R.id.amount)).setText(getString(R.string.recharge_amount_selected, amount));
    }


    /**
     * The field is cleared only after a dismiss, so the next showProgress builds a fresh dialog
     * with its own text.
     */
    private void hideProgress() {
        if (progressDialog3 != null && progressDialog3.isShowing()) {
            progressDialog3.dismiss();
            progressDialog3 = null;
        }
    }

    /**
     * Both values are trimmed and have CardInputWatcher.separator removed before validation, so
     * only the raw characters are counted. The submit event is logged whether or not validation
     * passes.
     */
    final void submitRecharge() {
        String card = cardNumberInput.getText().toString().trim();
        card = card.replace(CardInputWatcher.separator + "", "");
        String password = passwordInput.getText().toString().trim();
        password = password.replace(CardInputWatcher.separator + "", "");

        if (!isValidCardInput(card, password)) {
            ToastUtil.showTip(this, getString(R.string.tip_incorrect_card_input));
        } else {
            requestPending = true;
            showProgress(getString(R.string.progress_exchange_card));

            // ResultHandler handles the reply under its what value 1.
            ProtocolDispatcher.getInstance(this).requestSimplePay(this, resultHandler, 1, amount,
                    card, password, "szfpay", "", getPayRequest(), "");
        }
        StatHelper.onEventIntTime("charge_card_submit_request",  "", "", this.getPayHelper().getStatInfo(), getPayRequest());
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.commit:
                    submitRecharge();
                    break;
                case R.id.clear_card:
                    // Clearing the text fires the watcher, which hides the clear button, resets
                    // the flag and disables submit.
                    cardNumberInput.setText("");
                    break;
                case R.id.clear_password:
                    passwordInput.setText("");
                    break;
                default:
                    break;
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before readSelectedAmount, because it looks up views.
        setContentView(R.layout.activity_recharge_card_info);
        registerActivity(this);
        // Runs before initViews, which uses amount for the description.
        readSelectedAmount();
        initViews();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

        unregisterActivity(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            // Back first closes the custom keyboard and consumes the key; the next back goes to
            // the normal handling.
            if (keyboard.isKeyboardShown()) {
                keyboard.hideKeyboard();
                return true;
            }
        }

        return super.onKeyDown(keyCode, event);
    }


    private static class ResultHandler extends Handler {

        WeakReference<MobileRechargeCardInfoActivity> activityRef;

        public ResultHandler(MobileRechargeCardInfoActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        /**
         * Only what 1 is handled. The progress dialog is hidden first, and requestPending is reset
         * in every arg1 branch.
         */
        @Override
        public void handleMessage(Message msg) {
            final MobileRechargeCardInfoActivity activity = activityRef.get();

            if (activity != null) {
                String payRequestId = "";
                switch (msg.what) {
                    case 1:// request pay result
                        activity.hideProgress();

                        if (activity != null) {
                            // arg1 0 means a reply arrived; 406 triggers a pay reset; any other
                            // value is shown as a toast with its mapped error text.
                            if (msg.arg1 == 0) {

                                if (msg.obj != null) {
                                    SimplePayPbEntity.Result payResult = (SimplePayPbEntity.Result) msg.obj;
                                    // Codes "0000" and "1012" pass only the pay request id under
                                    // "etra_request_id"; any other code passes its message, the
                                    // code and pay_result 1 to the same result screen.
                                    if (payResult.getBaseresult().getCode().equalsIgnoreCase("0000")) {
                                        payRequestId = payResult.getPayrequestid();
                                        Bundle bundle = new Bundle();
                                        bundle.putString("etra_request_id", payRequestId);
                                        PayNavigator.startPayResult(activity, bundle);
                                    } else if (payResult.getBaseresult().getCode().equalsIgnoreCase("1012")) {
                                        payRequestId = payResult.getPayrequestid();
                                        Bundle bundle = new Bundle();
                                        bundle.putString("etra_request_id", payRequestId);
                                        PayNavigator.startPayResult(activity, bundle);
                                    } else {
                                        Bundle bundle = new Bundle();
                                        bundle.putString("extra_pay_result_msg", payResult.getBaseresult().getMsg());
                                        bundle.putInt("pay_result", 1);
                                        bundle.putString("etra_code", payResult.getBaseresult().getCode());
                                        PayNavigator.startPayResult(activity, bundle);
                                    }
                                } else {
                                    // A reply with a zero status but no result object is treated
                                    // as a network failure.
                                    ToastUtil.showToast(activity, activity.getString(R.string.net_error_fail_to_pay));
                                }
                            } else if (msg.arg1 == 406) {
                                activity.notifyPayReset();
                            } else {
                                ToastUtil.showToast(activity, activity.getString(R.string.pay_fail)
                                        + ProtocolErrorInfo.getInstance().getErrorInfo(msg.arg1));
                            }
                            activity.requestPending = false;
                        }
                        break;
                    default:
                        break;
                }
            }

            super.handleMessage(msg);
        }

    }


    /**
     * Runs after the base watcher's formatting. Once the card has more than 25 characters after
     * stripping separators, for example 26, it warns and moves focus to the password.
     */
    private class CardNumberWatcher extends CardInputWatcher {
        public CardNumberWatcher() {
            super(cardNumberInput);
        }

        @Override
        public void afterTextChanged(Editable s) {
            super.afterTextChanged(s);
            if (s.length() > 0) {
                cardFilled = true;
                clearCardButton.setVisibility(View.VISIBLE);
                if (passwordFilled) {
                    submitButton.setEnabled(true);
                }
                String cardno = s.toString().trim();
                cardno = cardno.replace(separator + "", "");
                int length = cardno.length();

                if (length > 25) {
                    ToastUtil.showToastRes(MobileRechargeCardInfoActivity.this, R.string.tip_incorrect_card_no);
                    passwordInput.requestFocus();
                }
            } else {
                clearCardButton.setVisibility(View.INVISIBLE);
                submitButton.setEnabled(false);
                cardFilled = false;
            }
        }

    }

    /**
     * Mirrors CardNumberWatcher for the password, without a length check.
     */
    private class PasswordWatcher extends CardInputWatcher {

        public PasswordWatcher() {
            super(passwordInput);
        }

        @Override
        public void afterTextChanged(Editable s) {
            super.afterTextChanged(s);
            if (s.length() > 0) {
                passwordFilled = true;
                clearPasswordButton.setVisibility(View.VISIBLE);
                if (cardFilled) {
                    submitButton.setEnabled(true);
                }
            } else {
                clearPasswordButton.setVisibility(View.INVISIBLE);
                submitButton.setEnabled(false);
                passwordFilled = false;
            }
        }

    }


}
