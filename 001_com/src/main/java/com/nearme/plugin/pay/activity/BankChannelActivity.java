/*
 * Drives a bank-card payment form with two modes chosen by the controller built from the launching
 * intent: a saved card (getOldBank) needing at most four digits, or a new card needing number,
 * phone, name, ID and, for credit cards, expiry and CVV. onCreate parses the intent, then looks up
 * only the views of the active mode, attaches listeners and fills in the amount. Text watchers and
 * focus changes reveal extra fields, cap lengths, move focus and switch the submit button. Submit
 * validates in order and hands the values to PayChannelController, which does the paying and the
 * bank lookup.
 */
package com.nearme.plugin.pay.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.nearme.atlas.log.NearmeLog;
import com.nearme.plugin.pay.activity.helper.CardInputWatcher;
import com.nearme.plugin.pay.activity.helper.TitleBarHelper;
import com.nearme.plugin.pay.view.DateSettingView;
import com.nearme.plugin.pay.view.PayKeyboard;
import com.nearme.plugin.utils.model.PayRequest;
import com.nearme.plugin.utils.util.TextHelper;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.text.ParseException;
import java.util.Locale;

public class BankChannelActivity extends BasicActivity implements View.OnClickListener, View.OnFocusChangeListener, View.OnTouchListener {

    private static final String TAG = BankChannelActivity.class.getName();
    TitleBarHelper titleBarHelper;
    protected ImageButton clearCardButton;
    protected ImageButton clearPhoneButton;
    protected ImageButton clearNameButton;
    protected ImageButton clearIdButton;
    protected View cvvLayout;
    protected View dateLayout;
    /**
     * Receives message 1 to re-enable submit; see BankCancelListener.
     */
    Handler handler = new BankHandler(this);
    /**
     * Both limit the bank lookup on card-number blur: the time of the last request and the
     * requests left; submit resets them to 0 and 2.
     */
    protected Integer countdownSeconds = 60;
    Dialog dateDialog;
    EditText monthEdit;
    EditText yearEdit;
    private TextView amountView;
    private TextView totalView;
    protected TextView titleView;
    protected EditText phoneEdit;
    protected EditText nameEdit;
    protected EditText idCardEdit;
    protected EditText cardNumberEdit;
    protected Button submitButton;
    private EditText cardNameView;
    private View contentView;
    private View phoneLayout;
    protected View nameLayout;
    protected View idLayout;
    private View cardLayout;
    private View newCardLayout;
    private EditText cvvEdit;
    private View dateTrigger;
    private EditText lastFourEdit;
    private View lastFourLayout;
    private CheckBox typeCheckBox;
    protected TextView agreementView;
    private ScrollView scrollView;
    private Bundle extras;
    private String amountString;
    private PayRequest payRequest;
    /**
     * Set only by parseIntent from "bind_card_name" and shown in saved-card mode.
     */
    private String cardName;
    private String bindChannel;
    private PayKeyboard keyboard;
    private String cardNumber;

    /**
     * Year text followed by month text, built in submit; empty when both fields are empty, which
     * checkExpiry rejects.
     */
    private String expiry;
    private String requestFrom;
    private com.nearme.plugin.pay.util.AccessibilityHelper accessibilityHelper;
    private Long lastSendTime;
    private int remainingSends;
    private PayChannelController controller;
    /**
     * Set in onResume and cleared when the agreement opens, so repeated taps open it only once
     * until the activity resumes again.
     */
    private boolean resumed;
    View speakerView;
    int retryCount = 0;

    public BankChannelActivity() {
        // The helper shows the exit dialog and the speaker entry, and is released in onDestroy.
        accessibilityHelper = new com.nearme.plugin.pay.util.AccessibilityHelper(this);
        lastSendTime = Long.valueOf(0L);
        remainingSends = 2;
        resumed = false;
    }

    /**
     * Reuses a dialog that is still showing, else builds a fresh one, then preloads it with the
     * form's year and month.
     */
    private void showDateDialog() {
        if (dateDialog == null || !dateDialog.isShowing())
            dateDialog = com.nearme.plugin.pay.activity.helper.DialogFactory.createDateDialog(this, new DateDialogListener(this));
        if (dateDialog != null) {
            DateSettingView datesettingview = (DateSettingView) dateDialog.findViewById(R.id.dateSettingView);
            String s = yearEdit.getEditableText().toString();
            String s1 = monthEdit.getEditableText().toString();
            // Preloads only when a year is typed; an empty or non-numeric month throws
            // NumberFormatException, which is ignored so the picker opens with its own default.
            if (!TextUtils.isEmpty(s))
                try {
                    datesettingview.setDate(Integer.valueOf(s).intValue(), Integer.valueOf(s1).intValue());
                } catch (NumberFormatException numberformatexception) { }
            dateDialog.show();
        }
    }

    private void initCancelListener() {
        setCancelListener(new BankCancelListener(this));
    }

    /**
     * A CVV must be exactly 3 characters; a null text counts as empty and fails with the length
     * hint.
     */
    private boolean checkCvv() {
        String s;
        if (cvvEdit.getText() != null)
            s = cvvEdit.getText().toString();
        else
            s = "";
        if (s.length() != 3) {
            com.nearme.plugin.pay.util.ToastUtil.show(this, R.string.cvv_length_hint);
            return false;
        } else {
            return true;
        }
    }

    /**
     * Saved-card mode with the DNA flag accepts exactly 4 characters; "123" or "12345" both toast
     * the hint and block payment.
     */
    private boolean checkLastFour() {
        String s;
        if (lastFourEdit.getText() != null)
            s = lastFourEdit.getText().toString();
        else
            s = "";
        if (s.length() != 4) {
            com.nearme.plugin.pay.util.ToastUtil.show(this, R.string.last_four_card_number_length_hint);
            return false;
        } else {
            return true;
        }
    }

    /**
     * Only checks that expiry is non-empty, so "2" alone passes here; the picker is what keeps the
     * digits well formed.
     */
    private boolean checkExpiry() {
        if (TextUtils.isEmpty(expiry)) {
            com.nearme.plugin.pay.util.ToastUtil.show(this, R.string.finger_print_expired_when);
            return false;
        } else {
            return true;
        }
    }

    /**
     * DateParser.validate returns an error message, with empty meaning valid; a ParseException is
     * shown as the generic ID hint.
     */
    private boolean checkIdCard() {
        String s;
        try {
            s = com.nearme.plugin.pay.util.DateParser.validate(idCardEdit.getEditableText().toString());
        } catch (ParseException e) {
            s = getString(R.string.newpay_idcard_hint);
        }
        if (!TextUtils.isEmpty(s)) {
            com.nearme.plugin.pay.util.ToastUtil.show(this, s);
            return false;
        } else {
            return true;
        }
    }

    /**
     * Returns false when there is no intent or getPayRequest yields null, which makes onCreate
     * finish; on success it builds the controller all later steps depend on.
     */
    private boolean parseIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            extras = intent.getExtras();
            payRequest = getPayRequest();
            if (payRequest != null) {
                cardName = extras.getString("bind_card_name");
                bindChannel = extras.getString("bind_card_channel");
                requestFrom = extras.getString("extras_pay_request_from");
                controller = new PayChannelController(this, extras, payRequest, bindChannel, extras.getString("extra_is_renzheng"), Boolean.valueOf(true));
                return true;
            }
        }
        return false;
    }

    /**
     * New-card mode wires clear buttons, focus and text watchers on each field; saved-card mode
     * only wires the last-four field, and only with the DNA flag.
     */
    private void initListeners() {
        agreementView.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        if (!controller.getOldBank()) {
            clearCardButton.setOnClickListener(this);
            clearPhoneButton.setOnClickListener(this);
            clearNameButton.setOnClickListener(this);
            clearIdButton.setOnClickListener(this);
            cardNumberEdit.setOnFocusChangeListener(this);
            phoneEdit.setOnFocusChangeListener(this);
            nameEdit.setOnFocusChangeListener(this);
            idCardEdit.setOnFocusChangeListener(this);
            yearEdit.setOnFocusChangeListener(this);
            monthEdit.setOnFocusChangeListener(this);
            cvvEdit.setOnFocusChangeListener(this);
            cardNumberEdit.addTextChangedListener(new CardNumberWatcher());
            phoneEdit.addTextChangedListener(new PhoneWatcher());
            nameEdit.addTextChangedListener(new NameWatcher());
            idCardEdit.addTextChangedListener(new IdCardWatcher());
            cvvEdit.addTextChangedListener(new CvvWatcher());
            monthEdit.addTextChangedListener(new MonthWatcher());
            dateLayout.setOnClickListener(this);
            // CVV, ID, month and year use the in-app keyboard or the date picker, so their system
            // keyboard is suppressed and touches are routed to onTouch.
            cvvEdit.setOnTouchListener(this);
            dateLayout.setOnTouchListener(this);
            idCardEdit.setOnTouchListener(this);
            monthEdit.setOnTouchListener(this);
            yearEdit.setOnTouchListener(this);
            disableSoftInput(cvvEdit);
            disableSoftInput(monthEdit);
            disableSoftInput(yearEdit);
            disableSoftInput(idCardEdit);
        } else if (controller.getDnaFlag()) {
            lastFourEdit.setTransformationMethod(new LastFourTransformationMethod(this));
            lastFourEdit.addTextChangedListener(new LastFourWatcher());
        }
    }

    /**
     * Runs after initAmount, since amountString must already be formatted.
     */
    private void bindData() {
        amountView.setText((new StringBuilder(String.valueOf(amountString))).append(getText(R.string.rmb_double_yen)).toString());
        // For direct RMB payments the amount line is rewritten: yuan suffix when the currency name
        // equals the RMB name, else the amount converted by mExchangeRatio followed by that
        // currency's name.
        if (payRequest.isRMBDirect()) {
            if (getString(R.string.rmb_name).equals(payRequest.mCurrencyName))
                amountView.setText((new StringBuilder(String.valueOf(amountString))).append(getText(R.string.rmb_yuan)).toString());
            else
                amountView.setText((new StringBuilder(String.valueOf(com.nearme.plugin.pay.util.AmountFormatter.format(payRequest.mAmount, payRequest.mExchangeRatio)))).append(payRequest.mCurrencyName).toString());
        }
        // The total always shows amountString in yuan, whatever currency the amount line shows.
        totalView.setText((new StringBuilder(String.valueOf(amountString))).append(getText(R.string.rmb_yuan)).toString());
        if (controller.getOldBank()) {
            cardNameView.setVisibility(View.VISIBLE);
            cardNameView.setText(cardName);
            // A saved card has no form to fill, so submit is enabled at once.
            submitButton.setEnabled(true);
            if (controller.getDnaFlag())
                lastFourLayout.setVisibility(View.VISIBLE);
        } else {
            newCardLayout.setVisibility(View.VISIBLE);
        }
        com.nearme.plugin.pay.util.AccessibilityHelper.setupSpeaker(this, "speaker_bank", speakerView);
    }

    private void initAmount() {
        amountString = TextHelper.getAmountString(payRequest.mAmount);
    }

    /**
     * Only the current mode's views are looked up; the other mode's fields stay null, so any code
     * touching new-card fields must first check getOldBank.
     */
    private void initViews() {
        titleBarHelper = new TitleBarHelper(this);
        titleView = (TextView) findViewById(R.id.tvTitle);
        amountView = (TextView) findViewById(R.id.tvAmount);
        totalView = (TextView) findViewById(R.id.tvTotal);
        agreementView = (TextView) findViewById(R.id.tvAgreementInfo);
        scrollView = (ScrollView) findViewById(R.id.scrollView);
        submitButton = (Button) findViewById(R.id.btnSubmit);
        typeCheckBox = (CheckBox) findViewById(R.id.check_box);
        speakerView = findViewById(R.id.speaker_enter);
        if (controller.getCredit())
            titleBarHelper.setTitle(Integer.valueOf(R.string.title_submit_credit_card));
        else
            titleBarHelper.setTitle(Integer.valueOf(R.string.title_submit_bank_card));
        if (controller.getOldBank()) {
            cardNameView = (EditText) findViewById(R.id.etCard);
            if (controller.getDnaFlag()) {
                lastFourEdit = (EditText) findViewById(R.id.last_four);
                lastFourLayout = findViewById(R.id.last_four_layout);
            }
        } else {
            newCardLayout = findViewById(R.id.new_card_form);
            nameLayout = findViewById(R.id.name_layout);
            idLayout = findViewById(R.id.id_layout);
            cvvLayout = findViewById(R.id.cvv_layout);
            dateLayout = findViewById(R.id.date_layout);
            phoneLayout = findViewById(R.id.phone_layout);
            cardLayout = (LinearLayout) findViewById(R.id.card_layout);
            contentView = findViewById(R.id.content_layout);
            cardNumberEdit = (EditText) findViewById(R.id.cardNumberEdit);
            phoneEdit = (EditText) findViewById(R.id.phoneEdit);
            nameEdit = (EditText) findViewById(R.id.nameEdit);
            idCardEdit = (EditText) findViewById(R.id.idCardEdit);
            monthEdit = (EditText) findViewById(R.id.monthEdit);
            yearEdit = (EditText) findViewById(R.id.yearEdit);
            cvvEdit = (EditText) findViewById(R.id.cvvEdit);
            clearCardButton = (ImageButton) findViewById(R.id.clearCardButton);
            clearPhoneButton = (ImageButton) findViewById(R.id.clearPhoneButton);
            clearNameButton = (ImageButton) findViewById(R.id.clearNameButton);
            clearIdButton = (ImageButton) findViewById(R.id.clearIdButton);
        }
        // The in-app keyboard exists in both modes and is used by the CVV and ID fields.
        keyboard = (PayKeyboard) findViewById(R.id.keyboard);
        keyboard.setType(1);
    }

    private void hideSoftInput(View view) {
        // Hides the system keyboard only when the input method manager reports itself active.
        InputMethodManager inputmethodmanager = (InputMethodManager) getSystemService("input_method");
        if (inputmethodmanager.isActive())
            inputmethodmanager.hideSoftInputFromWindow(view.getWindowToken(), 2);
    }

    /**
     * Turns off the system keyboard on focus for one field so the in-app keyboard can be used
     * instead.
     */
    private void disableSoftInput(EditText editText) {
        if (android.os.Build.VERSION.SDK_INT >= 11)
            try {
                Class cls = EditText.class;
                Method method;
                // Reflection lets this compile and run on API levels where the method is not
                // callable directly; any failure is only logged and the field keeps its system
                // keyboard.
                method = cls.getMethod("setShowSoftInputOnFocus", new Class[] { Boolean.TYPE });
                method.setAccessible(false);
                method.invoke(editText, new Object[] { Boolean.valueOf(false) });
                method.invoke(editText, new Object[] { Boolean.valueOf(false) });
            } catch (Exception exception) {
                NearmeLog.i(TAG, 1, (new StringBuilder("setFocusInputMethod exception:")).append(exception.toString()).toString());
            }
        else
            editText.setInputType(0);
    }

    /**
     * Only gaining focus acts: it hides the system keyboard and opens the in-app one on that
     * field; losing focus does nothing here.
     */
    private void setFocusInputMethod(EditText edittext, boolean flag) {
        NearmeLog.i(TAG, 2, (new StringBuilder("setFocusInputMethod:")).append(flag).toString());
        if (flag) {
            hideSoftInput(edittext);
            keyboard.showKeyboard(edittext);
        }
    }

    /**
     * Called by watchers after each edit in new-card mode: reveals extra fields, updates submit,
     * and shows the given clear button only while its field has text.
     */
    public void updateClearButton(View imagebutton, Editable editable) {
        if (!controller.getOldBank()) {
            showExtraFields();
            // The two checks can both be false, e.g. with an ID of 10 characters and the rest
            // filled, and then submit keeps its previous state.
            if (isFormReady())
                submitButton.setEnabled(true);
            if (isFormIncomplete())
                submitButton.setEnabled(false);
            if (editable == null || editable.length() <= 0)
                imagebutton.setVisibility(View.GONE);
            else
                imagebutton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onSetup() {
        if (getActivity() != null) {
            // The inner null check can never be true here, since the outer one already passed.
            if (getActivity() == null)
                getWindow().setSoftInputMode(2);
            else
                getActivity().getWindow().setSoftInputMode(2);
        }
    }

    /**
     * Once card number and phone are both non-empty, name and ID appear, plus CVV and date for
     * credit cards; nothing in this class hides them again.
     */
    public void showExtraFields() {
        if (!TextUtils.isEmpty(cardNumberEdit.getText().toString()) && !TextUtils.isEmpty(phoneEdit.getText().toString())) {
            if (nameLayout.getVisibility() != 0) {
                nameLayout.setVisibility(View.VISIBLE);
                idLayout.setVisibility(View.VISIBLE);
            }
            if (controller.getCredit() && cvvLayout.getVisibility() != 0) {
                cvvLayout.setVisibility(View.VISIBLE);
                dateLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Counts digits with separators removed: 16 digits pass, 13 or 20 fail and show the length
     * toast, so calling it has a visible side effect.
     */
    public boolean isCardNumberValid() {
        int i = cardNumberEdit.getText().toString().replace((new StringBuilder(String.valueOf(CardInputWatcher.SEPARATOR))).toString(), "").length();
        {
            if (i < 14 || i > 19) {
                com.nearme.plugin.pay.util.ToastUtil.show(this, R.string.card_length_hint);
                return false;
            } else {
                return true;
            }
        }
    }

    /**
     * Needs exactly 11 characters once separators are removed; any other count shows the phone
     * length toast.
     */
    public boolean isPhoneValid() {
        int i = phoneEdit.getText().toString().replace((new StringBuilder(String.valueOf(CardInputWatcher.SEPARATOR))).toString(), "").length();
        {
            if (i != 11) {
                com.nearme.plugin.pay.util.ToastUtil.show(this, R.string.phone_length_hint);
                return false;
            } else {
                return true;
            }
        }
    }

    /**
     * Ready means card, phone and name non-empty and the ID at least 15 characters; CVV and expiry
     * are not checked here but in submit.
     */
    public boolean isFormReady() {
        {
            if (!TextUtils.isEmpty(cardNumberEdit.getText().toString()) && !TextUtils.isEmpty(phoneEdit.getText().toString()) && !TextUtils.isEmpty(nameEdit.getText().toString()) && idCardEdit.getText().toString().length() >= 15)
                return true;
            else
                return false;
        }
    }

    /**
     * Incomplete means any of the four fields is empty; only this check disables submit.
     */
    public boolean isFormIncomplete() {
        {
            if (TextUtils.isEmpty(cardNumberEdit.getText().toString()) || TextUtils.isEmpty(phoneEdit.getText().toString()) || TextUtils.isEmpty(nameEdit.getText().toString()) || TextUtils.isEmpty(idCardEdit.getText().toString()))
                return true;
            else
                return false;
        }
    }

    public void enableSubmit() {
        submitButton.setEnabled(true);
    }

    /**
     * Clears the field after dismissing, so the next showDateDialog builds a new dialog; a failed
     * dismiss is only logged and leaves the field set.
     */
    public void dismissDateDialog() {
        if (dateDialog != null)
            try {
                dateDialog.dismiss();
                dateDialog = null;
            } catch (Exception exception) {
                NearmeLog.i(TAG, 2, (new StringBuilder("dismissPickerDialog:")).append(exception.toString()).toString());
            }
    }

    /**
     * Saved-card mode pays with an empty string, or with the checked last four when the DNA flag
     * is set.
     */
    protected void submit() {
        if (controller.getOldBank()) {
            if (!controller.getDnaFlag())
                controller.oldUserPay2("");
            else if (checkLastFour())
                controller.oldUserPay2(lastFourEdit.getText().toString());
            return;
        }
        // Example: year "27" and month "05" give expiry "2705".
        expiry = (new StringBuilder(String.valueOf(yearEdit.getEditableText().toString()))).append(monthEdit.getEditableText().toString()).toString();
        String phone = phoneEdit.getEditableText().toString();
        String payType = "00";
        // A checked box sends payment type "02", otherwise "00".
        if (typeCheckBox.isChecked())
            payType = "02";
        String s3;
        if (TextUtils.isEmpty(cardNumberEdit.getText()))
            s3 = "";
        else
            s3 = cardNumberEdit.getText().toString().replace((new StringBuilder(String.valueOf(CardInputWatcher.SEPARATOR))).toString(), "");
        cardNumber = s3;
        // Resetting the limiter lets the card blur send up to two more bank lookups after each
        // submit attempt.
        lastSendTime = Long.valueOf(0L);
        remainingSends = 2;
        boolean flag = false;
        // The checks short-circuit, so only the first failure shows its toast; credit cards add
        // the expiry and CVV checks.
        if (!controller.getCredit())
            flag = isCardNumberValid() && isPhoneValid() && checkIdCard();
        else
            flag = isCardNumberValid() && isPhoneValid() && checkIdCard() && checkExpiry() && checkCvv();
        if (flag)
            controller.newUserPay(cardNumber, phone, nameEdit.getEditableText().toString(), cvvEdit.getEditableText().toString(), expiry, idCardEdit.getEditableText().toString(), payType);
    }

    @Override
    public void onBackPressed() {
        // Only a new-card form with a non-blank card number asks before leaving; everything else
        // finishes at once.
        if (!controller.getOldBank() && !TextUtils.isEmpty(cardNumberEdit.getText().toString().trim()))
            accessibilityHelper.showExitDialog();
        else
            finish();
    }

    @Override
    public void onClick(View view) {
        if (view == null)
            return;
        switch (view.getId()) {
        case R.id.tvAgreementInfo:
            // Ignores taps until onResume runs again, so a double tap opens the agreement only
            // once.
            if (resumed) {
                resumed = false;
                com.nearme.plugin.pay.activity.helper.PayNavigator.showAgreement(this);
            }
            break;

        case R.id.clearCardButton:
            cardNumberEdit.getText().clear();
            break;

        case R.id.clearPhoneButton:
            phoneEdit.getText().clear();
            break;

        case R.id.clearNameButton:
            nameEdit.getText().clear();
            break;

        case R.id.clearIdButton:
            idCardEdit.getText().clear();
            break;

        case R.id.phoneEdit:
            phoneEdit.requestFocus();
            break;

        case R.id.nameEdit:
            nameEdit.requestFocus();
            break;

        case R.id.idCardEdit:
            idCardEdit.requestFocus();
            break;

        case R.id.date_layout:
            showDateDialog();
            break;

        case R.id.btnSubmit:
            // ClickFilter decides from the current time whether this tap counts; a tap it rejects
            // does nothing.
            if (com.nearme.plugin.pay.util.ClickFilter.isValidClick(System.currentTimeMillis())) {
                // When the pay helper is not ready, error 1 is shown and submit is skipped.
                if (!getPayHelper().isReady()) {
                    showErrorToast(1);
                    break;
                }
                submit();
            }
            break;
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        // onReset runs before super.onCreate, and the layout must be set before onSetup and the
        // view lookups.
        onReset();
        super.onCreate(bundle);
        setContentView(R.layout.activity_bank_new);
        onSetup();
        // Order matters: parseIntent creates the controller that initViews reads, initViews finds
        // the views that initListeners and bindData use, and initAmount must come before bindData.
        if (parseIntent()) {
            // The activity registers here and unregisters again in onDestroy. The two calls must
            // stay paired.
            registerActivity(this);
            initViews();
            initAmount();
            initListeners();
            bindData();
            initCancelListener();
        } else {
            Toast.makeText(this, R.string.error_request, Toast.LENGTH_SHORT).show();
            NearmeLog.d(TAG, 2, " PayRequest is  null ,do finish,show request error");
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterNoticeReceiver();
        // The controller is null when parseIntent failed, hence the check.
        if (controller != null)
            controller.dismissAllDialogs();
        dismissDateDialog();
        accessibilityHelper.release();
        unregisterActivity(this);
    }

    @Override
    public void onFocusChange(View view, boolean flag) {
        if (view == null)
            return;
        int id = view.getId();
        int visibility = 0;
        switch (id) {
            case R.id.cardNumberEdit:
                ImageButton imagebutton = clearCardButton;
                if (!flag)
                    visibility = 8;
                imagebutton.setVisibility(visibility);
                if (!flag) {
                    // Look up the card's bank when focus leaves a valid number, at most twice and not more often than every 2.5 s
                    if (remainingSends > 0 && isCardNumberValid() && System.currentTimeMillis() - lastSendTime.longValue() > 2500L) {
                        String s1;
                        if (TextUtils.isEmpty(cardNumberEdit.getText()))
                            s1 = "";
                        else
                            s1 = cardNumberEdit.getText().toString().replace((new StringBuilder(String.valueOf(CardInputWatcher.SEPARATOR))).toString(), "");
                        cardNumber = s1;
                        controller.requestJudgeBank(cardNumber);
                        lastSendTime = Long.valueOf(System.currentTimeMillis());
                        remainingSends = remainingSends - 1;
                    }
                } else {
                    // Gaining focus nudges the scroll by 20 pixels and closes the in-app keyboard
                    // so the system one can be used.
                    scrollView.scrollBy(0, 20);
                    keyboard.hideKeyboard();
                }
                showExtraFields();
                cardLayout.setBackgroundResource(flag ? R.drawable.btn_bg_focused : R.drawable.icon_input_normal);
                break;
            case R.id.phoneEdit:
                phoneLayout.setBackgroundResource(flag ? R.drawable.btn_bg_focused : R.drawable.icon_input_normal);
                // The card clear button is hidden here too, since the card field's own blur may
                // not have run yet.
                clearCardButton.setVisibility(View.GONE);
                ImageButton imagebutton1 = clearPhoneButton;
                int visibility1;
                if (flag)
                    visibility1 = 0;
                else
                    visibility1 = 8;
                imagebutton1.setVisibility(visibility1);
                if (flag)
                    keyboard.hideKeyboard();
                else if (isPhoneValid())
                    showExtraFields();
                break;

            case R.id.nameEdit:
                ImageButton imagebutton2 = clearNameButton;
                int visibility2;
                if (flag)
                    visibility2 = 0;
                else
                    visibility2 = 8;
                imagebutton2.setVisibility(visibility2);
                if (flag)
                    keyboard.hideKeyboard();
                else
                    hideSoftInput(nameEdit);
                nameLayout.setBackgroundResource(flag ? R.drawable.btn_bg_focused : R.drawable.icon_input_normal);
                break;

            case R.id.cvvEdit:
                cvvLayout.setBackgroundResource(flag ? R.drawable.btn_bg_focused : R.drawable.icon_input_normal);
                setFocusInputMethod(cvvEdit, flag);
                break;

            case R.id.idCardEdit:
                ImageButton imagebutton3 = clearIdButton;
                int visibility3;
                if (flag)
                    visibility3 = 0;
                else
                    visibility3 = 8;
                imagebutton3.setVisibility(visibility3);
                idLayout.setBackgroundResource(flag ? R.drawable.btn_bg_focused : R.drawable.icon_input_normal);
                setFocusInputMethod(idCardEdit, flag);
                break;

            case R.id.yearEdit:
                dateLayout.setBackgroundResource(flag ? R.drawable.btn_bg_focused : R.drawable.icon_input_normal);
                // Focus on the year or month opens the picker, since those fields take no typed
                // input.
                if (flag)
                    showDateDialog();
                break;

            case R.id.monthEdit:
                dateLayout.setBackgroundResource(flag ? R.drawable.btn_bg_focused : R.drawable.icon_input_normal);
                if (flag)
                    showDateDialog();
                break;
        }

        // Focus changes can only enable submit; disabling happens in the watchers.
        if (isFormReady())
            submitButton.setEnabled(true);
    }

    @Override
    public boolean onKeyDown(int i, KeyEvent keyevent) {
        NearmeLog.i(TAG, 2, (new StringBuilder("onKeyDown : is old:")).append(controller.getOldBank()).append(" key code :").append(i).append(" condition:").append(!controller.getOldBank() && i == 4).toString());
        // Key code 4 is KEYCODE_BACK; in new-card mode Back first closes the in-app keyboard, then
        // asks before leaving a form with a card number.
        if (!controller.getOldBank() && i == 4)
            if (keyboard.isShowing()) {
                NearmeLog.i(TAG, 2, "onKeyDown :hideKeyboard return true:");
                keyboard.hideKeyboard();
                return true;
            } else {
                if (!TextUtils.isEmpty(cardNumberEdit.getText().toString().trim())) {
                    accessibilityHelper.showExitDialog();
                    return true;
                }

            }
        NearmeLog.i(TAG, 2, "return :parent okey down");
        return super.onKeyDown(i, keyevent);
    }


    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionevent) {
        // A tap on a focused CVV or ID field reopens the in-app keyboard if it is hidden and
        // consumes the touch.
        if (view != null && view.hasFocus() && (R.id.cvvEdit == view.getId() || R.id.idCardEdit == view.getId()) && !keyboard.isShowing()) {
            keyboard.showKeyboard((EditText) view);
            return true;
        } else if (view != null && (view.getId() == R.id.date_layout || view.getId() == R.id.monthEdit || view.getId() == R.id.yearEdit))
            showDateDialog();
        return false;
    }

    /**
     * Caps the ID at 18 characters after updating its clear button and the submit state.
     */
    class IdCardWatcher extends CardInputWatcher {

        @Override
        public void afterTextChanged(Editable editable) {
            updateClearButton(clearIdButton, editable);
            if (editable.length() > 18)
                com.nearme.plugin.pay.util.AccessibilityHelper.limitLength(editable.toString(), 18, idCardEdit);
        }

        public IdCardWatcher() {
            super(idCardEdit);
        }
    }

    /**
     * Names longer than 50 characters are cut to 50 before the clear button and submit state
     * update.
     */
    class NameWatcher extends CardInputWatcher {

        @Override
        public void afterTextChanged(Editable editable) {
            if (editable.length() > 50)
                com.nearme.plugin.pay.util.AccessibilityHelper.limitLength(editable.toString(), 50, nameEdit);
            updateClearButton(clearNameButton, editable);
        }

        public NameWatcher() {
            super(nameEdit);
        }
    }

    /**
     * At exactly 11 raw characters, focus jumps to the name field when it is visible, with the
     * cursor at the end and the system keyboard requested; longer input is cut to 11.
     */
    class PhoneWatcher extends CardInputWatcher {

        @Override
        public void afterTextChanged(Editable editable) {
            updateClearButton(clearPhoneButton, editable);
            if (editable.length() == 11) {
                if (nameEdit.getVisibility() == 0) {
                    nameEdit.requestFocus();
                    nameEdit.setSelection(nameEdit.getEditableText().toString().length());
                    ((InputMethodManager) getSystemService("input_method")).showSoftInput(nameEdit, 1);
                    return;
                }
            } else if (editable.length() > 11)
                com.nearme.plugin.pay.util.AccessibilityHelper.limitLength(editable.toString(), 11, phoneEdit);
        }

        public PhoneWatcher() {
            super(phoneEdit);
        }
    }

    class CardNumberWatcher extends CardInputWatcher {
        public CardNumberWatcher() {
            super(cardNumberEdit);
        }

        @Override
        public void afterTextChanged(Editable editable) {
            // The base watcher runs first, and the checks below read its result.
            super.afterTextChanged(editable);
            if (TextUtils.isEmpty(editable.toString()))
                return;
            String s = editable.toString().trim().replace((new StringBuilder(String.valueOf(CardInputWatcher.SEPARATOR))).toString(), "");
            // Counting 19 characters without separators (the longest valid card) moves focus to
            // the phone field; longer input is cut back to 19.
            if (s.length() == 19) {
                phoneEdit.requestFocus();
                phoneEdit.setSelection(phoneEdit.getEditableText().toString().length());
            } else if (s.length() > 19) {
                com.nearme.plugin.pay.util.AccessibilityHelper.limitLength(s, 19, cardNumberEdit);
            }
            if (!controller.getOldBank()) {
                showExtraFields();

                if (isFormReady())
                    submitButton.setEnabled(true);
                if (isFormIncomplete())
                    submitButton.setEnabled(false);
            }
        }
    }

    /**
     * More than 3 characters keeps only the last 3 and shows the hint, e.g. "1234" becomes "234"
     * with the cursor at the end.
     */
    class CvvWatcher extends CardInputWatcher {
        public CvvWatcher() {
            super(cvvEdit);
        }

        @Override
        public void afterTextChanged(Editable editable) {
            if (TextUtils.isEmpty(editable) || editable.toString().trim().length() <= 3)
                return;
            com.nearme.plugin.pay.util.ToastUtil.show(BankChannelActivity.this, R.string.cvv_length_hint);
            // setText fires this watcher again, but 3 characters return early, so it does not
            // loop.
            cvvEdit.setText(editable.subSequence(editable.length() - 3, editable.length()));
            cvvEdit.setSelection(3);
        }
    }

    /**
     * Month values above 12 are forced to "12", e.g. "13" becomes "12"; non-numeric text is left
     * alone.
     */
    class MonthWatcher extends CardInputWatcher {
        public MonthWatcher() {
            super(monthEdit);
        }

        @Override
        public void afterTextChanged(Editable editable) {
            if (TextUtils.isEmpty(editable))
                return;
            try {
                if (Integer.valueOf(editable.toString()).intValue() > 12)
                    monthEdit.setText("12");
            } catch (NumberFormatException numberformatexception) {
                ;
            }
            return;
        }
    }

    /**
     * More than 4 characters only shows the hint without trimming; checkLastFour blocks it at
     * submit.
     */
    class LastFourWatcher extends CardInputWatcher {

        @Override
        public void afterTextChanged(Editable editable) {
            if (TextUtils.isEmpty(editable))
                return;
            if (editable.toString().trim().length() > 4)
                com.nearme.plugin.pay.util.ToastUtil.show(BankChannelActivity.this, R.string.last_four_card_number_length_hint);
            // Upper-cases text containing "x"; setText fires the watcher again, which then finds
            // no lowercase x and stops.
            if (editable.toString().contains("x"))
                lastFourEdit.setText(editable.toString().toUpperCase(Locale.getDefault()));
        }

        public LastFourWatcher() {
            super(lastFourEdit);
        }
    }

    /**
     * Holds the activity through a WeakReference so a queued message does not keep a destroyed
     * activity alive; messages after it is collected are dropped.
     */
    static class BankHandler extends Handler {

        @Override
        public void handleMessage(Message message) {
            BankChannelActivity bankchannelactivity = activityRef.get();
            if (null == bankchannelactivity)
                return;
            switch (message.what) {
            case 1:
                bankchannelactivity.enableSubmit();
                break;
            }
        }

        WeakReference<BankChannelActivity> activityRef;

        public BankHandler(BankChannelActivity bankchannelactivity) {
            activityRef = new WeakReference<>(bankchannelactivity);
        }
    }

    /**
     * Cancelling the pay wait hands the form back: message 1 re-enables the submit button.
     */
    static class BankCancelListener implements android.content.DialogInterface.OnCancelListener {
        BankChannelActivity activity;

        public BankCancelListener(BankChannelActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onCancel(android.content.DialogInterface dialog) {
            activity.handler.sendEmptyMessage(1);
        }
    }

    /**
     * The expiry picker's OK button writes the picked month and two-digit year into the form.
     */
    static class DateDialogListener implements android.content.DialogInterface.OnClickListener {
        BankChannelActivity activity;

        public DateDialogListener(BankChannelActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(android.content.DialogInterface dialog, int which) {
            // Only the positive button copies the picked values, each formatted to at least two
            // digits; every button then dismisses the dialog and clears the reference.
            if (which == android.content.DialogInterface.BUTTON_POSITIVE && activity.dateDialog != null) {
                DateSettingView view = (DateSettingView) activity.dateDialog.findViewById(R.id.dateSettingView);
                activity.monthEdit.setText(String.format(Locale.US, "%02d", view.getMonth()));
                activity.yearEdit.setText(String.format(Locale.US, "%02d", view.getYear()));
                if (activity.isFormReady())
                    activity.submitButton.setEnabled(true);
            }
            activity.dismissDateDialog();
        }
    }

    /**
     * Shows a lowercase "x" in the last four characters of the ID number as "X", the way the
     * ID number prints it.
     */
    static class LastFourTransformationMethod extends android.text.method.ReplacementTransformationMethod {
        BankChannelActivity activity;

        public LastFourTransformationMethod(BankChannelActivity activity) {
            this.activity = activity;
        }

        @Override
        protected char[] getOriginal() {
            return new char[] { 'x' };
        }

        @Override
        protected char[] getReplacement() {
            return new char[] { 'X' };
        }
    }
}
