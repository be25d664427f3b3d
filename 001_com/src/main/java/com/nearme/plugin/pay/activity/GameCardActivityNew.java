/*
 * Drives a game-card payment screen that has two swipeable pages: an amount grid whose "next"
 * button hands the chosen amount to another pay flow, and a card-number/password form that submits
 * a card payment directly. onCreate reads the pay request and builds both pages only when that
 * request exists; otherwise it toasts and finishes. Grid selections, submit results, progress
 * dismissal and the request timeout all come back as messages to one PayUiHandler. That handler
 * changes the shared fields requesting, resultPending and selectedAmountIndex. A card submit made
 * before ticketSuccess is set is parked in pendingSubmit/pendingAction and retried from onPrepare.
 */
package com.nearme.plugin.pay.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.nearme.atlas.log.NearmeLog;
import com.nearme.plugin.SimplePayPbEntity;
import com.nearme.plugin.pay.activity.helper.CardInputWatcher;
import com.nearme.plugin.pay.activity.helper.DialogFactory;
import com.nearme.plugin.pay.activity.helper.PayNavigator;
import com.nearme.plugin.pay.adapter.AmountGridAdapter;
import com.nearme.plugin.pay.request.ProtocolDispatcher;
import com.nearme.plugin.pay.request.ProtocolErrorInfo;
import com.nearme.plugin.pay.util.AccessibilityHelper;
import com.nearme.plugin.pay.util.SlidPageAdapter;
import com.nearme.plugin.pay.util.ToastUtil;
import com.nearme.plugin.pay.view.MyGridView;
import com.nearme.plugin.pay.view.PayKeyboard;
import com.nearme.plugin.utils.constant.ChannelConstant;
import com.nearme.plugin.utils.helper.StatHelper;
import com.nearme.plugin.utils.model.PayRequest;
import com.nearme.plugin.utils.util.PayUtils;
import com.nearme.plugin.utils.util.PriceFormat;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * <ul>
 * 游戏点卡页面
 * </ul>
 * 
 */
public class GameCardActivityNew extends BasicActivity implements View.OnClickListener, View.OnFocusChangeListener {
    public static final String CLASS_NAME = GameCardActivityNew.class.getName();

    View rootView;

    Dialog exitDialog = null;

    /**
     * Guards back handling: while true, onKeyDown passes the back key to the base class and
     * onBackPressed leaves without a dialog. The result handler clears it on a 406 or any other
     * failed submission.
     */
    private boolean resultPending = false;

    private boolean showExitConfirm = false;// 是否弹出提示框提示用户退出

    /**
     * Together with showExitConfirm, decides in onBackPressed whether leaving needs a confirmation
     * dialog.
     */
    private boolean inputDirty = false;

    /**
     * Turns message codes into UI actions on the activity: 1 is a card-pay result, 2 an
     * amount-grid selection whose index is in obj, 3 dismisses the progress dialog, 4 is the
     * 30-second request timeout. The activity is held only through a WeakReference, so messages
     * still queued do not keep a destroyed activity alive, and every message is dropped once it
     * has been collected.
     */
    public static class PayUiHandler extends Handler {
        WeakReference<GameCardActivityNew> activityRef;

        public PayUiHandler(GameCardActivityNew activity) {
            this.activityRef = new WeakReference<GameCardActivityNew>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            final GameCardActivityNew activity = activityRef.get();
            if (activity == null) {
                return;
            }
            switch (msg.what) {
            case 1: {
                if (activity != null) {
                    Log.i("game", "game:" + (null == msg.obj));
                    // arg1 of 0 means a response arrived and obj holds a SimplePayPbEntity.Result;
                    // any other arg1 is an error code with no result body.
                    if (msg.arg1 == 0) {
                        if (null != msg.obj) {
                            // Only logs a URL-decoded form of the result; the decoded string is
                            // not used for the outcome.
                            try {
                                String arg = URLDecoder.decode(msg.obj.toString(), "UTF-8");
                                Log.i("game", "game:" + arg);
                            } catch (UnsupportedEncodingException e) {
                                NearmeLog.i(GameCardActivityNew.CLASS_NAME, 1,
                                        "GameCardPayUiHandler  exception:" + e.toString());
                            }
                            // 支付成功
                            SimplePayPbEntity.Result reps = (SimplePayPbEntity.Result) msg.obj;
                            // Codes "0000" (paid) and "1012" (accepted, completed asynchronously)
                            // both open the result page with just the request id. Any other code
                            // opens it with pay_result 1 plus the server message and code, so the
                            // result page can show the failure.
                            if (reps.getBaseresult().getCode().equalsIgnoreCase("0000")) {
                                String requestId = reps.getPayrequestid();
                                Bundle bundle = new Bundle();
                                bundle.putString("etra_request_id", requestId);
                                PayNavigator.startPayResult(activity, bundle);
                            } else if (reps.getBaseresult().getCode().equalsIgnoreCase("1012")) {// 异步回调
                                // 提交处理成功
                                String requestId = reps.getPayrequestid();
                                Bundle bundle = new Bundle();
                                bundle.putString("etra_request_id", requestId);
                                PayNavigator.startPayResult(activity, bundle);
                            } else {
                                // 提交处理失败
                                Bundle bundle = new Bundle();
                                bundle.putString("extra_pay_result_msg", reps.getBaseresult().getMsg());
                                bundle.putInt("pay_result", 1);
                                bundle.putString("etra_code", reps.getBaseresult().getCode());
                                PayNavigator.startPayResult(activity, bundle);
                            }
                        } else {
                            ToastUtil.showError(activity, activity.getString(R.string.pay_plugin_update));
                        }

                    } else {
                        // 406 resets the pay flow through notifyPayReset instead of showing an
                        // error toast.
                        if (msg.arg1 == 406) {
                            activity.resultPending = false;
                            activity.notifyPayReset();
                        } else {// 提交失败
                            activity.resultPending = false;
                            // The toast text is the generic failure string followed by the text
                            // ProtocolErrorInfo maps to this arg1 code.
                            ToastUtil.showError(activity, activity.getString(R.string.pay_fail) + ProtocolErrorInfo.getInstance().getErrorInfo(msg.arg1));
                        }
                    }
                }
                // Clears the in-flight flag on every outcome so the form can be submitted again.
                // The progress dialog is closed half a second later via message 3, which leaves
                // any result page already started time to appear.
                activity.requesting = false;
                activity.uiHandler.sendEmptyMessageDelayed(3, 500);
                break;
            }
            case 2: {
                if (activity != null) {
                    // The adapter posts the tapped cell index. It is stored before the next button
                    // is enabled, so the next-button branch of onClick never reads the initial -1.
                    activity.selectedAmountIndex = (Integer) msg.obj;
                    activity.nextButton.setEnabled(true);
                    // Passes the amount at that index, not the index itself, so the summary always
                    // matches the list of the current type tab.
                    activity.updateAmountInfo(activity.amountValues.get(activity.selectedAmountIndex));
                }

                break;
            }
            case 3: {
                if (activity != null) {
                    activity.dismissProgress2();
                }
                break;
            }
            case 4: {
                if (activity != null) {
                    activity.dismissProgress2();
                    // Reached only if dismissProgress2 has not removed message 4 within the 30
                    // seconds after showProgress posted it.
                    activity.showToast("请求超时,请重新尝试");
                }
                break;
            }
            default:
            }
            super.handleMessage(msg);
        }
    }

    private PayUiHandler uiHandler;

    private ImageView tabIndicator;

    private TextView tabFirstTitle, tabSecondTitle;

    private ViewPager pager;

    private List<View> pageViews;

    private View cardPage;

    private View keyboardPage;

    private MyGridView amountGrid;

    /**
     * Backing list of the amount grid. It is cleared and refilled in place from amountsFirstTab or
     * amountsSecondTab, so the adapter keeps the same list reference.
     */
    private ArrayList<Integer> amountValues;

    private ArrayList<Integer> amountsFirstTab;

    private ArrayList<Integer> amountsSecondTab;

    private AmountGridAdapter amountAdapter;

    /**
     * Amount type tab shown on the card page, 1 or 2. The keyboard listener also uses it to pick
     * which edit to scroll to.
     */
    private int currentTab = 1;

    /**
     * Stays -1 until the grid reports a selection; it is not reset when the type tab changes, but
     * the next button is disabled then.
     */
    private int selectedAmountIndex = -1;

    private TextView typeTabOne, typeTabTwo;

    private Button nextButton, submitButton;

    EditText cardNumberEdit;

    EditText cardPwdEdit;

    ImageButton clearNumberButton, clearPwdButton;

    private PayRequest payRequest;

    /**
     * Set when a card submit had to wait for ticketSuccess; onPrepare reads it, together with
     * pendingAction, to replay the submit.
     */
    private boolean pendingSubmit;

    /**
     * Set just before the network request and cleared by the result handler; while it is true,
     * submitCardPay returns at once.
     */
    private boolean requesting;

    /**
     * Kept after hiding only when it was never shown; dismissProgress2 nulls it after dismissing,
     * so the next showProgress builds a fresh one.
     */
    private Dialog progressDialog2 = null;

    /**
     * Deferred action code; only 1, meaning submitCardPay, is acted on in onPrepare.
     */
    private int pendingAction = 0;

    PayKeyboard keyboard;

    /**
     * Half the tab width in pixels; the indicator slides between 0 and this offset.
     */
    int indicatorOffset;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // onReset runs before super.onCreate, so its state is in place before the base class sets
        // up; the pay request is read later by readPayRequest, after onSetup.
        onReset();
        // From here the order matters: loadAmountOptions must fill both tab lists before
        // initUIAndData builds the grid from amountsFirstTab, and the pay request must be read
        // before the pages use it.
        super.onCreate(savedInstanceState);
        registerActivity(this);
        onSetup();
        loadAmountOptions();
        readPayRequest();
        // Without a pay request, neither the UI nor uiHandler is built, so the activity finishes
        // right after the toast.
        if (payRequest != null) {
            initUIAndData();
            StatHelper.onEventIntTime("enter_game_card", "", "", getPayHelper().getStatId(),
                    payRequest);
            registerCallback();
            setImmerseLayout(findViewById(R.id.title_bar));
        } else {
            showToast("发生错误,请使用其他渠道进行支付");
            finish();
        }
    }

    /**
     * Parses both string-array resources into Integer lists; a non-numeric entry makes
     * Integer.valueOf throw a NumberFormatException during onCreate.
     */
    private void loadAmountOptions() {
        amountsFirstTab = new ArrayList<Integer>();
        amountsSecondTab = new ArrayList<Integer>();
        String[] gamecardSegOne = this.getResources().getStringArray(R.array.gamecard_seg_one_amount);// 字符串
        String[] gamecardSegTwo = this.getResources().getStringArray(R.array.gamecard_seg_two_amount);
        for (String amountElem : gamecardSegOne) {
            Integer amountInt = Integer.valueOf(amountElem);
            amountsFirstTab.add(amountInt);
        }
        for (String amountElem : gamecardSegTwo) {
            Integer amountInt = Integer.valueOf(amountElem);
            amountsSecondTab.add(amountInt);
        }
    }

    private void showProgress(String msg) {
        // The timeout is posted on every call, even when no dialog is shown, so a submit that
        // never gets a reply still ends in message 4 after 30 seconds.
        uiHandler.sendEmptyMessageDelayed(4, 30000);
        // A dialog that already exists but is hidden is re-shown with its original text; msg is
        // used only when a new dialog is created.
        if (progressDialog2 != null && !progressDialog2.isShowing() && !isFinishing()) {
            progressDialog2.show();
            return;
        }
        if (!isFinishing() && progressDialog2 == null) {
            progressDialog2 = DialogFactory.createProgressDialog(this, msg);
            progressDialog2.setCancelable(false);
            progressDialog2.setCanceledOnTouchOutside(false);
            progressDialog2.show();
        }
    }

    @Override
    protected void onPrepare() {
        super.onPrepare();
        // Replays a card submit deferred by submitCardPay when ticketSuccess was false;
        // submitCardPay checks ticketSuccess again and may defer once more.
        if (pendingSubmit) {
            if (pendingAction != 0) {
                switch (pendingAction) {
                case 1:
                    submitCardPay();
                    break;
                }
            }
        }
    }

    private void readPayRequest() {
        payRequest = getPayRequest();
    }

    private void initUIAndData() {
        // uiHandler is created before any page is built because initAmountGrid hands it to the
        // grid adapter.
        uiHandler = new PayUiHandler(this);
        setContentView(R.layout.openapi_gamecard_index);
        rootView = findViewById(R.id.root_view);
        // initIndicator must run before initPager, since the page listener copies indicatorOffset
        // when it is constructed.
        initIndicator();
        initPager();
        initFirstPage();
        initSecondPage();
        AccessibilityHelper.applySpeaker(this, "speaker_game_card", rootView);
        findViewById(R.id.title_wrapper).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private void initIndicator() {
        int tabWidth = getResources().getDimensionPixelSize(R.dimen.pay_indicator_width);
        tabIndicator = (ImageView) findViewById(R.id.tab_indicator);
        int imgWidth = getResources().getDimensionPixelSize(R.dimen.pay_indicator_inner_width);
        // Example: a 200 px tab width and a 40 px image give indicatorOffset 100 and an initial
        // image translation of (100 - 40) / 2 = 30 px, centring the image in the first half.
        indicatorOffset = tabWidth / 2;
        int offset = (indicatorOffset - imgWidth) / 2;
        Matrix matrix = new Matrix();
        matrix.postTranslate(offset, 0);
        tabIndicator.setImageMatrix(matrix);
    }

    private void initPager() {
        tabFirstTitle = (TextView) findViewById(R.id.tab_first_title);
        tabFirstTitle.setOnClickListener(new TabClickListener(0));
        tabFirstTitle.setText(R.string.pay_tab_first_title);
        tabSecondTitle = (TextView) findViewById(R.id.tab_second_title);
        tabSecondTitle.setOnClickListener(new TabClickListener(1));
        tabSecondTitle.setText(R.string.pay_tab_second_title);
        tabIndicator = (ImageView) findViewById(R.id.tab_indicator);

        pager = (ViewPager) findViewById(R.id.pager);
        pageViews = new ArrayList<View>();
        LayoutInflater inflater = this.getLayoutInflater();
        // Page 0 is the amount grid and page 1 the card form; the list order sets the pager index
        // that the tabs and the page listener switch on.
        cardPage = inflater.inflate(R.layout.openapi_gamecard_card, null);
        pageViews.add(cardPage);
        keyboardPage = inflater.inflate(R.layout.openapi_gamecard_pass, null);
        pageViews.add(keyboardPage);
        // 给ViewPager设置适配器
        pager.setAdapter(new SlidPageAdapter(pageViews));
        pager.setCurrentItem(0);
        pager.setOnPageChangeListener(new MyOnPageChangeListener());
    }

    /**
     * Keeps the tab titles and the sliding indicator in sync with the pager, whether the page
     * changed by swipe or by a title tap.
     */
    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
        // 动画图片偏移量
        int offset = 0;
        /**
         * Copied once when the listener is created, so a later change to indicatorOffset does not
         * reach the animation.
         */
        int one = indicatorOffset;

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageSelected(int arg0) {
            Animation animation = null;
            switch (arg0) {
            case 0:
                animation = new TranslateAnimation(one, offset, 0, 0);
                setTabColors(GameCardActivityNew.this.getResources().getColor(R.color.pay_color_d42f30),
                        ChannelConstant.Color.operator_index_gray);
                break;
            case 1:
                animation = new TranslateAnimation(offset, one, 0, 0);
                // Moving to the card form puts focus on the card number field, which fires its
                // focus listener and so its soft-input and scroll handling.
                cardNumberEdit.requestFocus();
                setTabColors(ChannelConstant.Color.operator_index_gray,
                        GameCardActivityNew.this.getResources().getColor(R.color.pay_color_d42f30));
                break;
            }
            if (animation != null) {
                // setFillAfter keeps the indicator at the animation's end position, since a
                // TranslateAnimation does not move the view itself.
                animation.setFillAfter(true);
                animation.setDuration(300);
                tabIndicator.startAnimation(animation);
            }
        }

    }

    private void setTabColors(int first, int second) {
        tabFirstTitle.setTextColor(first);
        tabSecondTitle.setTextColor(second);
    }

    private void initFirstPage() {
        typeTabOne = (TextView) cardPage.findViewById(R.id.type_tab_one);
        typeTabOne.setOnClickListener(this);
        typeTabTwo = (TextView) cardPage.findViewById(R.id.type_tab_two);
        typeTabTwo.setOnClickListener(this);
        // The second amount type tab is hidden, so only the first amount list can be chosen from
        // the UI.
        typeTabTwo.setVisibility(View.INVISIBLE);
        nextButton = (Button) cardPage.findViewById(R.id.submit_button);
        nextButton.setText(R.string.pay_next_step);
        // Stays disabled until the handler receives a grid selection (message 2).
        nextButton.setEnabled(false);
        initAmountGrid();
        bindNextButton();

        // In RMB-direct mode the account line is hidden and the exchange rate comes from the
        // request; otherwise the rate is shown as 1 in the local currency.
        if (payRequest != null && payRequest.isRMBDirect()) {
            cardPage.findViewById(R.id.product_addon_info).setVisibility(View.GONE);
            showExchangeRate(payRequest.mExchangeRatio, payRequest.mCurrencyName);
        } else {
            TextView accountInfo = (TextView) cardPage.findViewById(R.id.account_info);
            if (getUserInfo() != null) {
                accountInfo.setText(getString(R.string.pay_account_info, getUserInfo().mAccountName));
            } else {
                CharSequence tmpText = getString(R.string.pay_account_info, "");
                // Without user info the account name is empty, and the last character of the
                // formatted string is cut off.
                accountInfo.setText(tmpText.subSequence(0, tmpText.length() - 1));
            }

            String tmp = accountInfo.getText().toString();
            // When PayUtils.isOnPlus() is true a fixed brand word is removed before the text is
            // parsed as HTML.
            if (PayUtils.isOnPlus()) {
                tmp = tmp.replace("OPPO", "");
            }
            accountInfo.setText(Html.fromHtml(tmp));
            showExchangeRate(1, getString(R.string.pay_rmb));
        }
        // Starts the summary at 0 until a grid cell is picked.
        showSelectedAmount(0);
    }

    private void bindNextButton() {
        nextButton.setOnClickListener(this);
    }

    private void showSelectedAmount(int selectedAmount) {
        TextView payAmount = (TextView) cardPage.findViewById(R.id.pay_amount);
        payAmount.setText(this.getString(R.string.pay_amount_desc, selectedAmount));
    }

    private void updateAmountInfo(int selectedAmount) {
        showSelectedAmount(selectedAmount);
        // Example: a request of 30 with a selected card of 50 takes the shortfall branch and shows
        // a difference of 20. A request of 60 with the same card, or any mType 0 request, shows
        // only the account line. An equal request hides the add-on block and leaves the account
        // text empty.
        if (!payRequest.isRMBDirect()) {// RMB直充则不显示
            TextView accountInfo = (TextView) cardPage.findViewById(R.id.account_info);
            CharSequence tmpText = "";
            if (payRequest.mAmount > selectedAmount || payRequest.mType == 0) {
                if (getUserInfo() != null) {
                    tmpText = getString(R.string.pay_account_info, getUserInfo().mAccountName);
                } else {
                    tmpText = getString(R.string.pay_account_info, "");
                    tmpText = tmpText.subSequence(0, tmpText.length() - 1);
                }

            } else if (payRequest.mAmount < selectedAmount) {// 需补差价
                // The difference is worked out by converting both amounts with yuanToFen,
                // subtracting, and converting back with fenToYuan, not by subtracting the raw
                // values.
                float costAmount = PriceFormat.fenToYuan(PriceFormat.yuanToFen(selectedAmount) - PriceFormat.yuanToFen(payRequest.mAmount));
                if (getUserInfo() != null) {
                    tmpText = getString(R.string.pay_account_exchange_value, costAmount, getUserInfo().mAccountName);
                } else {
                    tmpText = getString(R.string.pay_account_exchange_value, costAmount, "");
                    tmpText = tmpText.subSequence(0, tmpText.length() - 1);
                }
            } else {
                findViewById(R.id.product_addon_info).setVisibility(View.GONE);
            }
            String tmp = tmpText.toString();
            if (PayUtils.isOnPlus()) {
                tmp = tmp.replace("OPPO", "");
            }
            accountInfo.setText(Html.fromHtml(tmp));

        }
    }

    private void showExchangeRate(float rate, String rmb) {
        // A negative rate or an empty currency name leaves the text untouched; otherwise it shows
        // the formatted rate followed by the currency name.
        if (rate < 0 || TextUtils.isEmpty(rmb)) {
            return;
        }
        TextView alternateAmount = (TextView) cardPage.findViewById(R.id.alternate_currency_amount);
        alternateAmount.setText(this.getString(R.string.pay_alternate_amount,
                new StringBuilder(String.valueOf(com.nearme.plugin.pay.util.MoneyFormat.format(rate))).append(rmb).toString()));
    }

    private void initAmountGrid() {
        amountGrid = (MyGridView) cardPage.findViewById(R.id.amount_grid);
        amountValues = new ArrayList<Integer>();
        // Copies rather than aliases amountsFirstTab, since amountValues is later cleared and
        // refilled in place.
        for (Integer amountInt : amountsFirstTab) {
            amountValues.add(amountInt);
        }
        // The adapter is given uiHandler; message 2 in that handler carries the selected cell
        // index.
        amountAdapter = new AmountGridAdapter(this, amountValues, this.uiHandler);
        amountGrid.setAdapter(amountAdapter);
    }

    private void initSecondPage() {
        submitButton = (Button) keyboardPage.findViewById(R.id.submit_button);
        submitButton.setText(R.string.pay_do_submit);
        submitButton.setEnabled(false);
        // Overscroll is turned off only above API 10; the over-scroll API is not called on older
        // devices.
        if (Build.VERSION.SDK_INT > 10) {
            ScrollView scrollView = (ScrollView) keyboardPage.findViewById(R.id.scroll_view);
            scrollView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        }
        cardNumberEdit = (EditText) keyboardPage.findViewById(R.id.card_number_edit);
        cardPwdEdit = (EditText) keyboardPage.findViewById(R.id.card_pwd_edit);
        clearNumberButton = (ImageButton) keyboardPage.findViewById(R.id.clear_number_button);
        clearPwdButton = (ImageButton) keyboardPage.findViewById(R.id.clear_pwd_button);

        // For RMB-direct requests the form shows a rate line built as the "1" amount text, "=",
        // the formatted exchange ratio and the currency name.
        if (payRequest.isRMBDirect()) {// 用户币直充RMB
            ((TextView) keyboardPage.findViewById(2131558804)).setText(String.valueOf(getString(R.string.pay_amount_desc, "1"))
                    + "=" + com.nearme.plugin.pay.util.MoneyFormat.format(payRequest.mExchangeRatio) + payRequest.mCurrencyName);
        }

        clearNumberButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                cardNumberEdit.setText("");
            }
        });
        clearPwdButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                cardPwdEdit.setText("");
            }
        });

        submitButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                submitCardPay();
            }
        });

        // Submit stays disabled until both watchers see non-blank number and password text.
        submitButton.setEnabled(false);
        keyboard = (PayKeyboard) keyboardPage.findViewById(R.id.pay_keyboard);
        // Each card edit is attached to the custom PayKeyboard through setInputMethod.
        keyboard.setType(1);
        PayKeyboard.setInputMethod(cardNumberEdit);
        PayKeyboard.setInputMethod(cardPwdEdit);
        final View scrollView = keyboardPage.findViewById(R.id.scroll_view);
        final LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) scrollView.getLayoutParams();
        keyboard.setKeyboardListener(new PayKeyboard.KeyboardListener() {

            @Override
            public void onShow() {
                // While the custom keyboard is visible, the scroll view gets a bottom margin of
                // the keyboard height so the fields are not hidden behind it; onHide sets the
                // margin back to 0.
                lp.bottomMargin = getResources().getDimensionPixelSize(R.dimen.pay_keyboard_height);
                scrollView.setLayoutParams(lp);
                scrollView.requestLayout();
                // Picks the password field when currentTab is 2, and the card number field
                // otherwise.
                scrollIntoView(scrollView, (currentTab == 2) ? cardPwdEdit : cardNumberEdit);
            }

            @Override
            public void onHide() {
                lp.bottomMargin = 0;
                scrollView.setLayoutParams(lp);
                scrollView.requestLayout();
                scrollIntoView(scrollView, (currentTab == 2) ? cardPwdEdit : cardNumberEdit);
            }
        });
        cardNumberEdit.addTextChangedListener(new CardNumberWatcher());
        cardNumberEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(v, 0);
                    scrollIntoView(findViewById(R.id.scroll_view), v);
                    StatHelper.onEventIntTime("click_button", "kebi_card_num", "", getPayHelper().getStatId(), payRequest);
                }
            }
        });
        cardNumberEdit.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // On API 10 and lower, a touch also runs the activity's focus handling directly;
                // returning false lets the edit still handle the touch.
                if (android.os.Build.VERSION.SDK_INT <= 10) {
                    onFocusChange(cardNumberEdit, true);
                }
                return false;
            }
        });
        cardPwdEdit.addTextChangedListener(new CardPwdWatcher());
        cardPwdEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    scrollIntoView(findViewById(R.id.scroll_view), v);
                    StatHelper.onEventIntTime("click_button", "kebi_card_pwd", "", getPayHelper().getStatId(), payRequest);
                }
            }
        });
        cardPwdEdit.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (android.os.Build.VERSION.SDK_INT <= 10) {
                    onFocusChange(cardPwdEdit, true);
                }
                return false;
            }
        });
    }

    /**
     * The scroll is posted to a Handler on the calling thread's looper, so it runs after the
     * layout changes just requested; the caller must be on a thread with a looper, such as the
     * main thread.
     */
    public static void scrollIntoView(final View scrollView, final View edit) {
        Handler delayHandler = new Handler();
        delayHandler.post(new Runnable() {
            @Override
            public void run() {
                Rect rt = new Rect();
                edit.getHitRect(rt);
                ((android.view.ViewGroup) scrollView).requestChildRectangleOnScreen(edit, rt, false);
            }
        });
    }

    public class TabClickListener implements View.OnClickListener {
        private int tabIndex = 0;

        public TabClickListener(int index) {
            this.tabIndex = index;
        }

        @Override
        public void onClick(View v) {
            // Selecting the page also fires the page listener, which sets the same colours and
            // animates the indicator; only the card-form tab records a stat event.
            pager.setCurrentItem(tabIndex);
            int currentIndex = tabIndex;
            switch (currentIndex) {
            case 0:
                setTabColors(GameCardActivityNew.this.getResources().getColor(R.color.pay_color_d42f30),
                        ChannelConstant.Color.operator_index_gray);
                break;
            case 1:
                setTabColors(ChannelConstant.Color.operator_index_gray,
                        GameCardActivityNew.this.getResources().getColor(R.color.pay_color_d42f30));
                StatHelper.onEventIntTime("click_button", "kebi_card_selected", "", getPayHelper().getStatId(), payRequest);
            }
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.type_tab_one: {
            // Switching type tabs disables next and clears the adapter's selection, so an amount
            // must be picked again from the new list.
            if (currentTab != 1) {
                nextButton.setEnabled(false);
                amountGrid.setVisibility(View.VISIBLE);
                currentTab = 1;
                typeTabOne.setBackgroundColor(getResources().getColor(R.color.pay_color_d42f30));
                typeTabOne.setTextColor(getResources().getColor(R.color.pay_color_fac6c6));
                typeTabTwo.setBackgroundResource(R.drawable.pay_button_style_white);
                typeTabTwo.setTextColor(getResources().getColor(2131165261));
                amountValues.clear();
                Integer obj;
                for (Iterator localIterator = amountsFirstTab.iterator(); localIterator.hasNext(); amountValues.add(obj)) {
                    obj = (Integer) localIterator.next();
                }
                amountAdapter.resetSelection();
                amountAdapter.notifyDataSetChanged();
            }
            break;
        }
        case R.id.type_tab_two: {
            if (currentTab != 2) {
                nextButton.setEnabled(false);
                currentTab = 2;
                typeTabTwo.setBackgroundColor(getResources().getColor(R.color.pay_color_d42f30));
                typeTabOne.setTextColor(getResources().getColor(2131165261));
                typeTabOne.setBackgroundResource(R.drawable.pay_button_style_white);
                typeTabTwo.setTextColor(getResources().getColor(R.color.pay_color_fac6c6));
                amountValues.clear();
                Integer obj;
                for (Iterator localIterator = amountsSecondTab.iterator(); localIterator.hasNext(); amountValues.add(obj)) {
                    obj = (Integer) localIterator.next();
                }
                amountAdapter.resetSelection();
                amountAdapter.notifyDataSetChanged();
            }
            break;
        }
        // Only the amount page's next button reaches here; the card form's submit button has its
        // own listener.
        case R.id.submit_button: {
            // The launching intent's extras are reused, so the next screen gets the original pay
            // data plus extra_select_amount as a string.
            Intent intent = getIntent();
            Bundle bundle = null;
            if (intent != null) {
                bundle = intent.getExtras();
            }
            if (bundle == null) {
                bundle = new Bundle();
            }
            // selectedAmountIndex is valid here because next is enabled only after message 2 has
            // set it.
            bundle.putString("extra_select_amount", amountValues.get(selectedAmountIndex).toString());
            PayNavigator.startAmountPay(this, bundle);
            StatHelper.onEventIntTime("select_amount", "junwang", amountValues.get(selectedAmountIndex).toString(),
                    getPayHelper().getStatId(), payRequest);
            StatHelper
                    .onEventIntTime("click_button", "juwang_next_step", "", getPayHelper().getStatId(), payRequest);
            break;
        }
        default:
        }
    }

    /**
     * Enables submit only when both fields have text and shows the clear button while the number
     * field has content. It runs after CardInputWatcher's own formatting of the text.
     */
    class CardNumberWatcher extends CardInputWatcher {

        public CardNumberWatcher() {
            super(cardNumberEdit);
        }

        @Override
        public void afterTextChanged(Editable s) {
            super.afterTextChanged(s);
            // The password is checked after trimming, but the number is checked only by its raw
            // length.
            boolean pwdNotEmpty = !cardPwdEdit.getText().toString().trim().equals("");
            if (pwdNotEmpty && s.length() > 0) {
                submitButton.setEnabled(true);
            } else {
                submitButton.setEnabled(false);
            }
            if (s.length() > 0) {
                clearNumberButton.setVisibility(View.VISIBLE);
            } else {
                clearNumberButton.setVisibility(View.INVISIBLE);
            }
        }

    }

    class CardPwdWatcher extends CardInputWatcher {

        public CardPwdWatcher() {
            super(cardPwdEdit);
        }

        @Override
        public void afterTextChanged(Editable s) {
            super.afterTextChanged(s);
            boolean numberNotEmpty = !cardNumberEdit.getText().toString().trim().equals("");
            if (numberNotEmpty && s.length() > 0) {
                submitButton.setEnabled(true);
            } else {
                submitButton.setEnabled(false);
            }
            if (s.length() > 0) {
                clearPwdButton.setVisibility(View.VISIBLE);
            } else {
                clearPwdButton.setVisibility(View.INVISIBLE);
            }
        }

    }

    final void submitCardPay() {
        // A second tap while a request is in flight does nothing.
        if (requesting) {
            requesting = true;
            return;
        }
        String cardNumber = cardNumberEdit.getText().toString().trim();
        // 去掉分隔符
        cardNumber = cardNumber.replace(CardInputWatcher.SEPARATOR + "", "");
        String cardPwd = cardPwdEdit.getText().toString().trim();
        cardPwd = cardPwd.replace(CardInputWatcher.SEPARATOR + "", "");
        // Example: a number made only of separators and spaces becomes empty, so the requirement
        // tip is shown and no request or progress dialog is started.
        if (cardNumber == null || cardNumber.trim().length() <= 0 || cardPwd == null || cardPwd.length() <= 0) {
            com.nearme.plugin.pay.util.ToastUtil.showTip(this, getString(R.string.pay_card_requirement));
        } else {
            // The progress dialog is shown before the ticket check, so a deferred submit also
            // keeps it up until onPrepare replays it or the 30-second timeout fires.
            showProgress(getString(R.string.pay_progress_submitting));
            if (ticketSuccess) {
                requesting = true;
                // The request is given uiHandler and the value 1, the same code the handler's
                // pay-result branch handles.
                ProtocolDispatcher.getInstance(this).requestSimplePay(this, uiHandler, 1, "5", cardNumber, cardPwd, "kbcard",
                        "", payRequest, "");
                pendingSubmit = false;
            } else {
                pendingSubmit = true;
                pendingAction = 1;

            }
        }
        // This stat event is sent on every call past the in-flight check, including failed
        // validation and deferred submits.
        StatHelper.onEventIntTime("kebi_card_submit_request", "", "", getPayHelper().getStatId(), payRequest);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed here unless a result is pending: it first hides the custom keyboard,
        // then asks for confirmation, so onBackPressed is reached from the key only while
        // resultPending is true.
        if (keyCode == KeyEvent.KEYCODE_BACK && !resultPending) {
            if (keyboard.isShowing()) {
                keyboard.hide();
            } else {
                showExitDialog();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        // Leaves directly when nothing asks for confirmation or a result is pending; otherwise
        // shows the exit dialog.
        if ((!inputDirty && !showExitConfirm) || resultPending) {
            super.onBackPressed();
        } else {
            showExitDialog();
        }
    }

    /**
     * A new dialog is built on every call; confirming finishes the activity and cancelling only
     * closes the dialog.
     */
    private void showExitDialog() {
        exitDialog = DialogFactory.createConfirmDialog(this, getString(R.string.pay_remind_dialog_title), getString(R.string.pay_remind_dialog_content),
                "", "", getString(R.string.pay_exit_dialog_sure), getString(R.string.pay_exit_dialog_cancle),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
        // Not shown when the activity is already finishing.
        if (exitDialog != null && !exitDialog.isShowing() && !isFinishing()) {
            exitDialog.show();
        }
    }

    private void releaseResources() {
        unregisterNoticeReceiver();
    }

    /**
     * Removes both the delayed dismiss (3) and the timeout (4), so a closed dialog is not followed
     * by a stray timeout toast.
     */
    private void dismissProgress2() {
        if (uiHandler != null) {
            uiHandler.removeMessages(3);
            uiHandler.removeMessages(4);
        }
        if (progressDialog2 != null && progressDialog2.isShowing()) {
            progressDialog2.dismiss();
            progressDialog2 = null;
        }
    }

    @Override
    protected void onDestroy() {
        // Messages 1 and 2 are removed too, so no queued result or selection reaches a destroyed
        // activity. Teardown failures are caught and printed so they do not crash onDestroy.
        super.onDestroy();
        try {
            if (uiHandler != null) {
                uiHandler.removeMessages(1);
                uiHandler.removeMessages(2);
            }
            dismissProgress2();
            unregisterActivity(this);
            releaseResources();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void registerCallback() {
        // The callback's onDestroy registers this activity again, and its onCreate reloads
        // payRequest from getPayRequest.
        addLifecycleCallback(new LifecycleCallback() {
            @Override
            public void onDestroy() {
                registerActivity(GameCardActivityNew.this);
            }

            @Override
            public void onCreate(int type, Object... args) {
                payRequest = getPayRequest();
            }
        });
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        switch (v.getId()) {
        case R.id.card_number_edit: {
            if (hasFocus) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                // Only the card number field asks the system input method to show; the password
                // field only scrolls into view.
                imm.showSoftInput(v, 0);
                scrollIntoView(findViewById(R.id.scroll_view), v);
                StatHelper.onEventIntTime("click_button", "kebi_card_num", "", getPayHelper().getStatId(), payRequest);
            }
            break;
        }
        case R.id.card_pwd_edit: {
            if (hasFocus) {
                scrollIntoView(findViewById(R.id.scroll_view), v);
                StatHelper.onEventIntTime("click_button", "kebi_card_pwd", "", getPayHelper().getStatId(), payRequest);
            }
        }
        default:
        }

    }
}
