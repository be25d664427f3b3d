/*
 * Collects and checks the holder details needed to pay with a bank card whose number, bank name
 * and bank code arrive in the launching intent's extras. onCreate reads the extras, builds a
 * PayChannelController and derives from the card type which fields are required, then wires the
 * form; if the intent or the pay request is missing it reports a cancel and shows nothing. Text
 * watchers keep each field within its length and re-evaluate the submit button after every edit.
 * Focus, touch and click listeners switch between the pay keyboard and the system keyboard and
 * resize the scroll area around whichever one is showing. Submit runs the strict checks in order
 * and hands the values to the controller.
 */
package com.nearme.plugin.pay.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.nearme.plugin.pay.activity.helper.CardInputWatcher;
import com.nearme.plugin.pay.activity.helper.DialogFactory;
import com.nearme.plugin.pay.activity.helper.TitleBarHelper;
import com.nearme.plugin.pay.util.AccessibilityHelper;
import com.nearme.plugin.pay.util.DateParser;
import com.nearme.plugin.pay.util.LinkMovementHelper;
import com.nearme.plugin.pay.util.ScreenUtil;
import com.nearme.plugin.pay.util.SoftKeyboardHelper;
import com.nearme.plugin.pay.util.ToastUtil;
import com.nearme.plugin.pay.view.MaxHeightScrollView;
import com.nearme.plugin.pay.view.PayKeyboard;
import com.nearme.plugin.utils.helper.StatHelper;
import com.nearme.plugin.utils.model.PayRequest;

import java.text.ParseException;

public class BankInfoVerifyActivity extends BasicActivity {
    private static final String TAG = BankInfoVerifyActivity.class.getSimpleName();

    /**
     * Set only by ValidDateTextWatcher from the expiry text: the first two digits, or empty until
     * two are typed. It is read by checkIdCard and submit.
     */
    String validDateMonth;
    /**
     * The third and fourth expiry digits, or empty until all four are typed.
     */
    String validDateYear;
    private String cardType;

    private String bindCardName;

    private String bindCardChannel;

    private String bankNum;

    private String bankName;

    private String bankCode;

    /**
     * Filled by checkPhone with the separator-free number, so submit passes the value that was
     * checked just before the request.
     */
    private String phoneNum;

    private String validDate;

    /**
     * True for card types "01", "03" and "05". It adds the CVV and ID fields to both the enable
     * rule and the submit checks.
     */
    boolean requireCvv;

    private boolean isCreditCard;

    /**
     * Built in loadIntentExtras. Its getOldBank result turns off both submit and the custom
     * back-key handling.
     */
    private PayChannelController bindPresenter;

    EditText phoneEdit;

    EditText nameEdit;

    EditText validDateEdit;

    EditText idCardEdit;

    EditText cvvEdit;

    private CheckBox saveCardCheckBox;

    Button submitButton;

    MaxHeightScrollView scrollView;

    /**
     * Screen height less one dimension and the status bar. The scroll view gets this value minus
     * whichever keyboard or reserved area is on screen.
     */
    int maxScrollHeight;

    /**
     * Sum of three dimensions, kept below the form while no keyboard is shown.
     */
    int reservedHeight;

    private Bundle intentExtras;

    PayRequest payRequest;

    PayKeyboard keyboard;

    SoftKeyboardHelper keyboardHelper;

    private AccessibilityHelper exitDialogHelper;

    /**
     * These listeners only store the activity, so creating them during construction, before
     * onCreate, needs nothing from the views.
     */
    private SoftKeyboardHelper.OnKeyboardChangeListener softKeyboardListener = new VerifySoftKeyboardListener(this);

    private PayKeyboard.KeyboardListener keyboardListener = new VerifyKeyboardListener(this);


    private View.OnFocusChangeListener focusListener = new VerifyFocusChangeListener(this);

    private View.OnClickListener clickListener = new VerifyClickListener(this);

    private View.OnTouchListener touchListener = new VerifyTouchListener(this);

    private void initViews() {
        new TitleBarHelper(this).setTitle(Integer.valueOf(2131296630));
        // The name description and its illustration icon show only for the card types that need
        // the CVV.
        if (requireCvv) {
            findViewById(R.id.tv_name_des).setVisibility(View.VISIBLE);
            findViewById(R.id.iv_name_illustrate).setVisibility(View.VISIBLE);
        }
        phoneEdit = (EditText) findViewById(R.id.bind_bank_phone);
        nameEdit = (EditText) findViewById(R.id.bind_bank_name);
        validDateEdit = (EditText) findViewById(R.id.bind_bank_valid_date);
        idCardEdit = (EditText) findViewById(R.id.bind_bank_id_card);
        cvvEdit = (EditText) findViewById(R.id.bind_bank_cvv);
        submitButton = (Button) findViewById(R.id.bank_confirm);
        submitButton.setText(2131296547);
        saveCardCheckBox = (CheckBox) findViewById(R.id.bank_save_bind_card_checkbox);

        TextView nameView = (TextView) findViewById(R.id.bank_item_main_name);
        if (!TextUtils.isEmpty(bankName)) {
            nameView.setText(bankName);
        } else {
            nameView.setVisibility(View.GONE);
        }
        TextView numberView = (TextView) findViewById(R.id.bank_item_number);
        // Shows the first and last four characters of the card number, so bankNum must hold at
        // least four. For example, "6222021234567890" passes "6222" and "7890" to the format
        // string.
        numberView.setText(getString(2131296675, bankNum.substring(0, 4), bankNum.substring(bankNum.length() - 4, bankNum.length())));

        keyboard = (PayKeyboard) findViewById(R.id.bank_keyboard);
        keyboard.setKeyboardListener(keyboardListener);
        initListener();

        // Starts disabled; the text watchers enable it through updateSubmit once every required
        // field holds text.
        submitButton.setEnabled(false);    

        scrollView = (MaxHeightScrollView) findViewById(R.id.bind_bank_scroll_view);
        reservedHeight = getResources().getDimensionPixelSize(2131230774) + getResources().getDimensionPixelSize(2131230776)
                + getResources().getDimensionPixelSize(2131230777);
        maxScrollHeight = ScreenUtil.getScreenSize(this).get("height") - getResources().getDimensionPixelSize(2131230775) - statusBarHeight;
        // With no keyboard up, the form may take maxScrollHeight minus reservedHeight. For
        // example, a 1920 px screen, a 150 px dimension and a 60 px status bar give 1710, and 300
        // px reserved leaves 1410.
        scrollView.setMaxHeight((maxScrollHeight - reservedHeight));
        // Over-scroll effects are turned off only on API levels above 10.
        if (Build.VERSION.SDK_INT > 10) {
            scrollView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        }
        // Keyboard show and hide reports go to softKeyboardListener, which resizes the scroll view
        // the same way the pay keyboard listener does.
        keyboardHelper = new SoftKeyboardHelper(phoneEdit, statusBarHeight, softKeyboardListener);
        ImageView bankIcon = (ImageView) findViewById(R.id.bank_item_icon);
        // Each listed bank code maps to its own icon, and any other code gets the default icon, so
        // every value returned here is positive.
        int bankIconResId = getBankIconRes(bankCode);
        if (bankIconResId > 0) {
            bankIcon.setBackgroundResource(bankIconResId);
        }

        // The phone field reopens the pay keyboard on a click, instead of through the touch
        // listener that the CVV and expiry fields get.
        phoneEdit.setOnClickListener(new PhoneClickListener(this));
    }

    /***************     EDIT FOCUS CHANGE  ********************/
    private void onEditFocusChanged(EditText editText, boolean hasFocus) {
        // Losing focus does nothing. On gaining focus the system keyboard is hidden first, so only
        // the pay keyboard, attached to this field, is on screen.
        if (hasFocus) {
            isKeyboardVisible(editText);
            keyboard.attach(editText);
        }
    }

    // Hides the system soft keyboard for the given view
    private void isKeyboardVisible(View view) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    private void initListener() {
        // Every field except the name is set up for the pay keyboard. The name keeps the system
        // keyboard, matching the split in VerifyFocusChangeListener.
        PayKeyboard.setInputMethod(cvvEdit);
        PayKeyboard.setInputMethod(validDateEdit);
        PayKeyboard.setInputMethod(phoneEdit);
        PayKeyboard.setInputMethod(idCardEdit);
        phoneEdit.setOnFocusChangeListener(focusListener);
        nameEdit.setOnFocusChangeListener(focusListener);
        validDateEdit.setOnFocusChangeListener(focusListener);
        idCardEdit.setOnFocusChangeListener(focusListener);
        cvvEdit.setOnFocusChangeListener(focusListener);
        // Only the CVV and expiry fields reopen the keyboard on touch; the phone field uses
        // PhoneClickListener instead.
        cvvEdit.setOnTouchListener(touchListener);
        validDateEdit.setOnTouchListener(touchListener);

        submitButton.setOnClickListener(clickListener);
        // These nine view IDs, with the submit button, are the ones handled by
        // VerifyClickListener's switch. An ID added here needs a case there, or its clicks are
        // ignored.
        findViewById(2131558421).setOnClickListener(clickListener);
        findViewById(2131558448).setOnClickListener(clickListener);
        findViewById(2131558430).setOnClickListener(clickListener);
        findViewById(2131558424).setOnClickListener(clickListener);
        findViewById(2131558443).setOnClickListener(clickListener);
        findViewById(2131558444).setOnClickListener(clickListener);
        findViewById(2131558445).setOnClickListener(clickListener);
        findViewById(2131558447).setOnClickListener(clickListener);
        findViewById(2131558449).setOnClickListener(clickListener);

        TextView privacy = (TextView) findViewById(R.id.privacy_statement_hint);
        // The statement is parsed as HTML, so its links respond through the movement method set
        // next.
        privacy.setText(Html.fromHtml(getString(2131296551)));
        privacy.setMovementMethod(LinkMovementHelper.getInstance(this));

        // 手机号输入框输入变化
        phoneEdit.addTextChangedListener(new PhoneTextWatcher(this, phoneEdit));

        // Every watcher ends in updateSubmit, so the button state follows each edit in any field.
        nameEdit.addTextChangedListener(new NameTextWatcher(this));

        cvvEdit.addTextChangedListener(new CvvTextWatcher(this));

        validDateEdit.addTextChangedListener(new ValidDateTextWatcher(this, validDateEdit));

        idCardEdit.addTextChangedListener(new IdCardTextWatcher(this, idCardEdit, this));
    }

    /**
     * Only checks that the fields hold text; lengths and formats are checked later by submit. The
     * CVV and ID fields count only when requireCvv is set.
     */
    final boolean isFormValid() {
        boolean prepare = false;
        if (!TextUtils.isEmpty(phoneEdit.getText().toString()) && !TextUtils.isEmpty(nameEdit.getText().toString()) && !TextUtils.isEmpty(validDateEdit.getText().toString())) {
            prepare = true;
        }
        if (requireCvv) {
            return prepare && !TextUtils.isEmpty(cvvEdit.getText().toString()) && !TextUtils.isEmpty(idCardEdit.getText().toString());
        } else {
            return prepare;
        }
    }

    /**
     * Does nothing for an old bank. Otherwise the checks run in order and stop at the first
     * failure, so only that field's toast appears and the later checks are skipped.
     */
    final void submit() {
        boolean allValid = true;
        // Stays empty when no CVV is required, so validthru is sent empty for those card types.
        String cvv = "";
        if (!bindPresenter.getOldBank()) {
            if (requireCvv) {
                // The local "cvv", passed as validthru, is validDateYear followed by
                // validDateMonth. For example, "25" and "07" give "2507", while cvvEdit's text is
                // passed as cvv2.
                cvv = new StringBuilder(String.valueOf(validDateYear)).append(validDateMonth).toString();
            }
            // The save-card flag is "02" when the box is ticked, and "00" otherwise.
            String saveCardFlag = "00";
            if (saveCardCheckBox.isChecked()) {
                saveCardFlag = "02";
            }

            if (!requireCvv) {
                // checkPhone runs first, which also refreshes phoneNum before it is passed on.
                if (!checkPhone() || !checkValidDate() || !checkName()) {
                    allValid = false;
                }
            } else {
                if (!checkPhone() || !checkValidDate() || !checkName() || !checkIdCard() || !checkCvv()) {
                    allValid = false;
                }
            }
            if (allValid) {
                // The ID text is passed for every card type, including those where that field was
                // not required.
                bindPresenter.newUserBankPay2(bankNum, phoneNum, nameEdit.getEditableText().toString(), cvvEdit.getEditableText().toString(), cvv, idCardEdit.getText().toString(), saveCardFlag, bankName, bankCode);
            }
            // The click event is recorded whether or not the checks passed.
            StatHelper.onEventIntTime("click_button", "bank_submit_request", "", getPayHelper().getNetworkType(), payRequest);
        }
    }

    final void showCvv2Illustrate() {
        // All four explanation methods work the same way: they show a dialog built from title,
        // message and image resources, then record an event naming which explanation was opened.
        DialogFactory.create(this, 2131296554, 2131296555, 2130837615).show();
        StatHelper.onEventIntTime("event_click_illustrate", "key_illustrate_cvv2", "", getPayHelper().getNetworkType(), payRequest);

    }

    final void showNameIllustrate() {
        DialogFactory.create(this, 2131296556, 2131296557, 2130837617).show();
        StatHelper.onEventIntTime("event_click_illustrate", "key_illustrate_name", "", getPayHelper().getNetworkType(), payRequest);

    }

    final void showValidTimeIllustrate() {
        DialogFactory.create(this, 2131296558, 2131296559, 2130837618).show();
        StatHelper.onEventIntTime("event_click_illustrate", "key_illustrate_valid_time", "", getPayHelper().getNetworkType(), payRequest);

    }

    final void showIdCardIllustrate() {
        DialogFactory.create(this, 2131296560, 2131296561, 2130837616).show();
        StatHelper.onEventIntTime("event_click_illustrate", "key_illustrate_id_card", "", getPayHelper().getNetworkType(), payRequest);

    }

    private int getBankIconRes(String bankCode) {
        switch (bankCode) {
            case "01020000": {
                return 2130837652;
            }
            case "01050000": {
                return 2130837648;
            }
            case "01040000": {
                return 2130837646;
            }
            case "01030000": {
                return 2130837644;
            }
            case "03010000": {
                return 2130837647;
            }
            case "03050000": {
                return 2130837651;
            }
            case "03070000": {
                return 2130837653;
            }
            case "03020000": {
                return 2130837649;
            }
            case "03080000": {
                return 2130837650;
            }
            case "01000000": {
                return 2130837655;
            }
            default: {
                return 2130837607;

            }
        }

    }

    /**
     * Returns false when there is no intent or no pay request, and onCreate then cancels. On
     * success it stores the card details and builds the controller that submit and the back key
     * rely on.
     */
    private boolean loadIntentExtras() {
        Intent intent = getIntent();
        if (intent != null) {
            intentExtras = intent.getExtras();
        } else {
            return false;
        }
        payRequest = getPayRequest();
        if ((payRequest == null)) {
            return false;
        }
        bindCardName = intentExtras.getString("bind_card_name");
        bindCardChannel = intentExtras.getString("bind_card_channel");
        cardType = intentExtras.getString("extra_card_type");
        bankNum = intentExtras.getString("extra_bank_num");
        bankName = intentExtras.getString("extra_bank_name");
        bankCode = intentExtras.getString("extra_bank_code");
        bindPresenter = new PayChannelController(this, intentExtras, payRequest, bindCardChannel, intentExtras.getString("extra_is_renzheng"), true, cardType);
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The activity is registered and the layout set only after the extras load. On failure a
        // cancel is reported and the method returns before any view is touched.
        if (loadIntentExtras()) {
            registerActivity(this);
            setContentView(2130903042);
        } else {
            reportCanceled();
            return;
        }

        // Must run before initViews, which reads requireCvv to decide which views to show.
        initCardTypeAndExitHelper();
        initViews();
    }

    private void initCardTypeAndExitHelper() {
        // Type "05" is both a credit card and a CVV type, while "04" is a credit card that needs
        // no CVV.
        isCreditCard = "04".equals(cardType) || "05".equals(cardType);
        requireCvv = "01".equals(cardType) || "03".equals(cardType) || "05".equals(cardType);
        exitDialogHelper = new AccessibilityHelper(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterActivity(this);
    }

    final boolean checkPhone() {
        // Separators inserted while typing are removed before counting, and exactly 11 characters
        // must remain. For example, 11 digits split by two separators leave 11 and pass.
        phoneNum = phoneEdit.getText().toString().replace(String.valueOf(CardInputWatcher.SEPARATOR), "");
        if (phoneNum.length() != 11) {
            ToastUtil.showToastRes(this, 2131296450);
            return false;
        }
        return true;
    }

    final boolean checkValidDate() {
        // validDate keeps the separator-free form.
        // DateParser returns an error tip, or empty when the date is valid.
        validDate = validDateEdit.getText().toString().replace(String.valueOf(CardInputWatcher.SEPARATOR), "");
        String validDateTip;
        try {
            validDateTip = DateParser.validate(validDate);
        } catch (ParseException e) {
            // A parse failure becomes a fixed error tip, so it is shown like any other invalid
            // date.
            validDateTip = getString(2131296451);
        }
        if (!TextUtils.isEmpty(validDateTip)) {
            ToastUtil.showToast(this, validDateTip);
            return false;
        }
        return true;
    }

    final boolean checkName() {
        // The name is trimmed first, so a name of only spaces fails.
        if (TextUtils.isEmpty(nameEdit.getText().toString().trim())) {
            ToastUtil.showToastRes(this, 2131296562);
            return false;
        }
        return true;
    }

    private boolean checkIdCard() {
        // Passes only when both expiry parts from ValidDateTextWatcher are non-empty, that is,
        // once four expiry digits have been typed. The ID text itself is not read here.
        if (TextUtils.isEmpty(validDateYear) || TextUtils.isEmpty(validDateMonth)) {
            ToastUtil.showToastRes(this, 2131296454);
            return false;
        }
        return true;
    }

    final boolean checkCvv() {
        String cvv = "";
        // A null text is treated as empty and fails; the value must be exactly three characters.
        if (cvvEdit.getText() != null) {
            cvv = cvvEdit.getText().toString();
        }
        if (cvv.length() != 3) {
            ToastUtil.showToastRes(this, 2131296452);
            return false;
        }
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // For an old bank the back key keeps its default behaviour.
        if (bindPresenter.getOldBank()) {
            return super.onKeyDown(keyCode, event);
        }
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back first closes the pay keyboard. Only a press made while the keyboard is closed
            // asks to leave, and both cases consume the key.
            if (keyboard.isShowing()) {
                keyboard.hide();
                return true;
            } else {
                exitDialogHelper.showExitDialog();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        // Shows the exit dialog for every back press that reaches here, whether or not the bank is
        // an old one.
        exitDialogHelper.showExitDialog();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Submit is enabled while every field the card type needs holds text.
     */
    final void updateSubmit() {
        submitButton.setEnabled(isFormValid());
    }

    /**
     * While the system keyboard is up (for the name), the form scrolls in the space above it.
     */
    static class VerifySoftKeyboardListener implements SoftKeyboardHelper.OnKeyboardChangeListener {
        BankInfoVerifyActivity activity;

        VerifySoftKeyboardListener(BankInfoVerifyActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onKeyboardShow(int height) {
            // The keyboard height takes the place of reservedHeight. With maxScrollHeight at 1710
            // and a 600 px keyboard, the form may be 1110 px tall.
            activity.scrollView.setMaxHeight(activity.maxScrollHeight - height);
        }

        @Override
        public void onKeyboardHide() {
            // Restores the no-keyboard limit set in initViews.
            activity.scrollView.setMaxHeight(activity.maxScrollHeight - activity.reservedHeight);
        }
    }

    /**
     * While the pay keyboard is up, the form scrolls in the space above it.
     */
    static class VerifyKeyboardListener implements PayKeyboard.KeyboardListener {
        BankInfoVerifyActivity activity;

        VerifyKeyboardListener(BankInfoVerifyActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onShowKeyboard(int height) {
            // Uses the same sizing as the system keyboard case, so the form stays above the pay
            // keyboard.
            activity.scrollView.setMaxHeight(activity.maxScrollHeight - height);
        }

        @Override
        public void onHideKeyboard() {
            activity.scrollView.setMaxHeight(activity.maxScrollHeight - activity.reservedHeight);
        }
    }

    /**
     * The name takes the system keyboard and closes the pay keyboard; the other fields open the
     * pay keyboard.
     */
    static class VerifyFocusChangeListener implements View.OnFocusChangeListener {
        BankInfoVerifyActivity activity;

        VerifyFocusChangeListener(BankInfoVerifyActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onFocusChange(View view, boolean hasFocus) {
            // The name field only closes the pay keyboard when it gains focus. Other fields go
            // through onEditFocusChanged, which casts the view to EditText, so only EditTexts may
            // use this listener.
            if (view == activity.nameEdit) {
                if (hasFocus) {
                    activity.keyboard.hide();
                }
                return;
            }
            activity.onEditFocusChanged((EditText) view, hasFocus);
        }
    }

    /**
     * Submit; the four explanations; a tap on a row moves the focus to its field.
     */
    static class VerifyClickListener implements View.OnClickListener {
        BankInfoVerifyActivity activity;

        VerifyClickListener(BankInfoVerifyActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.bank_confirm:
                    activity.submit();
                    break;
                case 2131558421:
                    activity.showCvv2Illustrate();
                    break;
                case 2131558448:
                    activity.showNameIllustrate();
                    break;
                case 2131558430:
                    activity.showValidTimeIllustrate();
                    break;
                case 2131558424:
                    activity.showIdCardIllustrate();
                    break;
                case 2131558443:
                    activity.cvvEdit.requestFocus();
                    break;
                case 2131558444:
                    activity.idCardEdit.requestFocus();
                    break;
                case 2131558445:
                    activity.nameEdit.requestFocus();
                    break;
                case 2131558447:
                    activity.phoneEdit.requestFocus();
                    break;
                case 2131558449:
                    activity.validDateEdit.requestFocus();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * A touch on the focused CVV or expiry field opens the pay keyboard again if it was closed.
     */
    static class VerifyTouchListener implements View.OnTouchListener {
        BankInfoVerifyActivity activity;

        VerifyTouchListener(BankInfoVerifyActivity activity) {
            this.activity = activity;
        }

        @Override
        public boolean onTouch(View view, android.view.MotionEvent event) {
            // Only a touch on a field that already has focus reopens the keyboard; a first touch
            // is left to the focus listener.
            if (view.hasFocus() && !activity.keyboard.isShowing()) {
                activity.keyboard.show((EditText) view);
            }
            // Returning false lets the field handle the touch as usual, for example to move the
            // cursor.
            return false;
        }
    }

    static class PhoneClickListener implements View.OnClickListener {
        BankInfoVerifyActivity activity;

        PhoneClickListener(BankInfoVerifyActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View view) {
            // Opens the keyboard on the phone field only while it is closed, so repeated clicks do
            // nothing more.
            if (!activity.keyboard.isShowing()) {
                activity.keyboard.show(activity.phoneEdit);
            }
        }
    }

    /**
     * Stops the phone number at 11 digits.
     */
    static class PhoneTextWatcher extends CardInputWatcher {
        BankInfoVerifyActivity activity;

        PhoneTextWatcher(BankInfoVerifyActivity activity, EditText editText) {
            super(editText);
            this.activity = activity;
        }

        @Override
        public void afterTextChanged(android.text.Editable editable) {
            String digits = editable.toString();
            // Text over 11 characters is handed to limitInput with the limit of 11. checkPhone
            // still requires exactly 11 once separators are removed.
            if (digits.length() > 11) {
                AccessibilityHelper.limitInput(digits, 11, activity.phoneEdit);
            }
            activity.updateSubmit();
        }
    }

    static class NameTextWatcher implements android.text.TextWatcher {
        BankInfoVerifyActivity activity;

        NameTextWatcher(BankInfoVerifyActivity activity) {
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
            // The name has no length limit; each edit only re-evaluates the submit button.
            activity.updateSubmit();
        }
    }

    /**
     * Keeps the CVV at 3 digits.
     */
    static class CvvTextWatcher implements android.text.TextWatcher {
        BankInfoVerifyActivity activity;

        CvvTextWatcher(BankInfoVerifyActivity activity) {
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
            if (editable.length() > 3) {
                // The deletion runs this watcher again with three characters, which then pass
                // untouched. For example, "1234" becomes "123".
                editable.delete(3, editable.length());
            }
            activity.updateSubmit();
        }
    }

    /**
     * The expiry is typed as MMYY: at most 4 digits; the month and the year are kept apart.
     */
    static class ValidDateTextWatcher extends CardInputWatcher {
        BankInfoVerifyActivity activity;

        ValidDateTextWatcher(BankInfoVerifyActivity activity, EditText editText) {
            super(editText);
            this.activity = activity;
        }

        @Override
        public void afterTextChanged(android.text.Editable editable) {
            String digits = editable.toString();
            if (digits.length() > 4) {
                AccessibilityHelper.limitInput(digits, 4, activity.validDateEdit);
                // The local copy is cut to four characters, so the split below uses only the
                // digits that are kept.
                digits = digits.substring(0, 4);
            }
            // For "0725" the month is "07" and the year is "25". For "072" the month is "07" and
            // the year is empty, which keeps checkIdCard failing until the fourth digit is typed.
            activity.validDateMonth = digits.length() >= 2 ? digits.substring(0, 2) : "";
            activity.validDateYear = digits.length() == 4 ? digits.substring(2, 4) : "";
            activity.updateSubmit();
        }
    }

    /**
     * Keeps the ID number at 18 characters, its check letter upper-case.
     */
    static class IdCardTextWatcher extends CardInputWatcher {
        BankInfoVerifyActivity activity;

        IdCardTextWatcher(BankInfoVerifyActivity activity, EditText editText, Context context) {
            super(editText);
            this.activity = activity;
        }

        @Override
        public void afterTextChanged(android.text.Editable editable) {
            String text = editable.toString();
            if (text.length() > 18) {
                AccessibilityHelper.limitInput(text, 18, activity.idCardEdit);
            } else if (text.contains("x")) {
                // A lower-case x is upper-cased. setText runs this watcher again, but the new text
                // holds no lower-case x, so it stops after one pass.
                activity.idCardEdit.setText(text.toUpperCase(java.util.Locale.getDefault()));
                // Puts the cursor back at the end after setText has replaced the whole text.
                activity.idCardEdit.setSelection(activity.idCardEdit.getText().length());
            }
            activity.updateSubmit();
        }
    }
}
