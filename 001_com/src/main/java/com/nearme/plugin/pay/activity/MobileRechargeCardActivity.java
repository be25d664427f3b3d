/*
 * Lets the user pick a recharge card value from a grid and hands it to the card-details screen.
 * onCreate loads the integer options from a string-array resource, caches the pay request and
 * builds the views. The grid adapter gets the static ActivityHandler, whose message 2 carries the
 * tapped index: it stores the selection, refreshes the selected-amount and balance tips, and
 * enables the submit button. Submitting copies the launching intent's extras, adds the chosen
 * value as "selected_amount" and opens the next screen. Back presses go through onBackPressed or
 * onKeyDown, which can ask for confirmation before leaving.
 */
package com.nearme.plugin.pay.activity;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nearme.plugin.pay.activity.helper.DialogHelper;
import com.nearme.plugin.pay.activity.helper.PayNavigator;
import com.nearme.plugin.pay.activity.helper.TitleBarHelper;
import com.nearme.plugin.pay.adapter.AmountGridAdapter;
import com.nearme.plugin.pay.util.AccessibilityHelper;
import com.nearme.plugin.pay.util.ToastUtil;
import com.nearme.plugin.pay.view.MyGridView;
import com.nearme.plugin.utils.helper.StatHelper;
import com.nearme.plugin.utils.model.PayRequest;
import com.nearme.plugin.utils.util.PayUtils;
import com.nearme.plugin.utils.util.PriceFormat;
import com.nearme.plugin.utils.util.TextHelper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class MobileRechargeCardActivity extends BasicActivity implements View.OnClickListener {

    /**
     * Index into amountOptions of the chosen card, or -1 while nothing is chosen; onClick checks
     * for a negative value before it reads the list.
     */
    private int selectedIndex = -1;
    private ArrayList<Integer> amountOptions;
    private boolean amountEntered = false;
    private boolean amountChanged = false;

    /**
     * Set only by the confirm dialog's OK button, so the next back press leaves even if the amount
     * flags are set.
     */
    private boolean exitAllowed = false;
    Dialog confirmDialog = null;

    private ActivityHandler uiHandler;
    private Button submitButton;
    private MyGridView amountGrid;
    private TextView hintView;
    private TextView tipView;
    View rootView;
    private TitleBarHelper statusHelper;

    private PayRequest payRequest;

    /**
     * Writes the rate notice only for a non-negative ratio and a non-empty currency name;
     * otherwise the view keeps its layout text.
     */
    private void showExchangeRate(float ratio, String currencyName) {
        if (ratio < 0 || TextUtils.isEmpty(currencyName)) {
            return;
        }

        TextView ratioNoticeView = (TextView) findViewById(R.id.ration_notice);
        ratioNoticeView.setText(getString(R.string.exchange_rate_notice, TextHelper.getFormatFloatString(ratio) + currencyName));
    }



    /**
     * Each entry is parsed with Integer.valueOf, so a non-numeric entry throws
     * NumberFormatException; the list keeps the resource order, which is the grid order and the
     * meaning of selectedIndex.
     */
    private void loadAmountOptions() {
        amountOptions = new ArrayList<Integer>();
        String[] amountEntries = getResources().getStringArray(R.array.recharge_card_amount_entries);
        for (String amount : amountEntries) {
            amountOptions.add(Integer.valueOf(amount));
        }
    }

    private void cachePayRequest() {
        payRequest = getPayRequest();
    }

    /**
     * Does nothing before payRequest is cached; a direct RMB request only updates the
     * selected-count line.
     */
    private void updateAmountTip(int amount) {
        if (payRequest == null) {
            return;
        }
        showSelectedCount(amount);
        if (payRequest.isRMBDirect()) {
            return;
        }

        String tipText = "";
        // The tip depends on how the order amount compares with the card value: a card at or below
        // the order (or type 0) gets the plain tip, a larger card gets a balance tip, and an exact
        // match hides the tip container, which the next other card shows again.
        findViewById(R.id.tip_container).setVisibility(View.VISIBLE);
        if (payRequest.mAmount > amount || payRequest.mType == 0) {
            if(null != getUserInfo()) {
                tipText = getString(R.string.coupons_tip, getUserInfo().mAccountName);
            } else {
                String temp = getString(R.string.coupons_tip, "");
                // Without user info the tip is formatted with an empty name and then loses its
                // final character.
                tipText =  temp.subSequence(0, temp.length() - 1) + "";
            }

        } else if(payRequest.mAmount < amount) {
            // The balance is the card value minus the order amount, subtracted in fen and
            // converted back: a card of 50 and an order of 30 give 20.
            float balance = PriceFormat.fenToYuan(PriceFormat.yuanToFen(amount) - PriceFormat.yuanToFen(payRequest.mAmount));
            if(null != getUserInfo()) {
                tipText = getString(R.string.coupons_balance_tip, balance, getUserInfo().mAccountName);
            } else {
                String temp = getString(R.string.coupons_balance_tip, balance, "");
                tipText = temp.subSequence(0, temp.length() - 1) + "";
            }

        } else {
            findViewById(R.id.tip_container).setVisibility(View.GONE);
        }
        // On that platform the literal word is removed from the tip before it is rendered as HTML.
        if (PayUtils.isOnPlus()) {
            tipText = tipText.replace("ACME", "");
        }
        tipView.setText(Html.fromHtml(tipText));
    }


    /**
     * This method sets the layout and wires up the whole screen; it has to run
     * after loadAmountOptions, because the grid adapter is given amountOptions.
     */
    private void initViews() {
        setContentView(R.layout.activity_recharge_card);

        uiHandler = new ActivityHandler(MobileRechargeCardActivity.this);

        statusHelper = new TitleBarHelper(this);
        statusHelper.setTitle(R.string.recharge_card);

        rootView = (LinearLayout)findViewById(R.id.all);
        AccessibilityHelper.setupSpeaker(this, "speaker_mobile_card", rootView);
        amountGrid = (MyGridView) findViewById(R.id.gridview);
        // A transparent selector hides the grid's default pressed and selected highlight.
        amountGrid.setSelector(new ColorDrawable(0));
        amountGrid.setAdapter(new AmountGridAdapter(MobileRechargeCardActivity.this, amountOptions, uiHandler));
        if (Build.VERSION.SDK_INT > 10) {
            amountGrid.setOverScrollMode(View.OVER_SCROLL_NEVER);
        }

        submitButton = (Button) findViewById(R.id.commit);
        submitButton.setText(R.string.button_ok);
        submitButton.setOnClickListener(this);

        // The title bar's cancel goes through onBackPressed, so it gets the same confirmation rule
        // as the back key.
        setCancelListener(new CancelPayListener() {

            @Override
            public void cancel() {
                onBackPressed();
            }
        });

        // Stays disabled until ActivityHandler receives a selection.
        submitButton.setEnabled(false);

        hintView = (TextView) findViewById(R.id.charge_hint);
        tipView = (TextView) findViewById(R.id.tip);
        if(null != getUserInfo()) {
            tipView.setText(getString(R.string.coupons_tip, getUserInfo().mAccountName));
        } else {
            String temp = getString(R.string.coupons_tip, "");
            tipView.setText(temp.subSequence(0, temp.length() - 1));

        }
        // Direct RMB requests hide the tip area; other requests have the initial tip rendered as
        // HTML, with the literal word removed on that platform.
        if (payRequest != null && payRequest.isRMBDirect()) {
            findViewById(R.id.tip_container).setVisibility(View.GONE);
        } else {
            String tipText =  tipView.getText().toString();
            if (PayUtils.isOnPlus()) {
                tipText = tipText.replace("ACME", "");
            }
            tipView.setText(Html.fromHtml(tipText));
        }
        // Direct RMB requests show their own ratio and currency; all other requests show a ratio
        // of 1 with the RMB label.
        if (payRequest != null && payRequest.isRMBDirect()) {
            showExchangeRate(payRequest.mExchangeRatio, payRequest.mCurrencyName);
        } else {
            showExchangeRate(1, getString(R.string.ccy_rmb));
        }
        showSelectedCount(0);
    }


    private void showSelectedCount(int count) {
        TextView textView = (TextView) findViewById(R.id.charge_amount);
        textView.setText(getString(R.string.recharge_amount_selected, count));
    }

    /**
     * Builds a new dialog on each call. OK sets exitAllowed and calls onBackPressed again, which
     * then goes straight to super; Cancel only dismisses.
     */
    private void showExitDialog() {
        confirmDialog = DialogHelper.createConfirmDialogWithTitle(this,
                getString(R.string.dialog_req_close_title),
                getString(R.string.dialog_req_close_content),
                "", "", getString(R.string.dialog_button_ok),
                getString(R.string.dialog_button_cancel),
                new OkClickListener() {

                    @Override
                    public void onClick(DynamicDialogBuilder.Result result) {
                        exitAllowed = true;
                        MobileRechargeCardActivity.this.onBackPressed();
                    }

                },
                new CancelClickListener() {

                    @Override
                    public void onClick(DynamicDialogBuilder.Result result) {
                        if (confirmDialog == null) {
                            return;
                        }

                        confirmDialog.dismiss();
                    }

                });
        // The dialog is not shown once the activity is finishing, so no window is attached to a
        // closing activity.
        if (null != confirmDialog && !confirmDialog.isShowing() && !isFinishing()) {
            confirmDialog.show();
        }
    }

    @Override
    public void onBackPressed() {
        // Leaves at once when neither amount flag is set, or when the dialog has already allowed
        // the exit; otherwise it asks first.
        if ((!amountChanged && !amountEntered) || exitAllowed) {
            super.onBackPressed();
            return;
        }

        showExitDialog();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.commit:
                if (selectedIndex < 0) {
                    ToastUtil.showTip(this, getString(R.string.select_recharge_amount));
                    return;
                }

                // The next screen gets every extra this screen was started with plus the selected
                // value; with options [10, 20] and index 1 it gets "20".
                Bundle args = getIntent() != null ? getIntent().getExtras() : null;
                if (args == null) {
                    args = new Bundle();
                }
                args.putString("selected_amount", amountOptions.get(selectedIndex).toString());
                PayNavigator.startMobileRechargeCardInfo(this, args);
                StatHelper.onEventIntTime("select_amount", "moble_card", amountOptions.get(selectedIndex).toString(), this.getPayHelper().getStatInfo(), payRequest);
                StatHelper.onEventIntTime("click_button",  "moble_card", "", this.getPayHelper().getStatInfo(), payRequest);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // onReset runs before super.onCreate, and the calls after it are ordered: initViews reads
        // both amountOptions and payRequest, and the enter event logs the cached request.
        onReset();
        super.onCreate(savedInstanceState);
        registerActivity(this);
        onSetup();
        loadAmountOptions();
        cachePayRequest();
        initViews();
        StatHelper.onEventIntTime("enter_charge_card", "", "", this.getPayHelper().getStatInfo(), payRequest);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Drops any queued grid messages so none are handled after teardown.
        uiHandler.removeMessages(1);
        uiHandler.removeMessages(2);

        unregisterNoticeReceiver();

        unregisterActivity(this);

    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The same check as onBackPressed; returning true consumes the back key while the
            // dialog is shown.
            if ((amountChanged || amountEntered) && !exitAllowed) {
                showExitDialog();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Static and holding only a weak reference, so queued messages don't keep the activity alive;
     * messages that arrive after it is collected are ignored.
     */
    public static class ActivityHandler extends Handler {
        //使 activity 弱引用.
        WeakReference<MobileRechargeCardActivity> activityRef;

        public ActivityHandler(MobileRechargeCardActivity activity) {
            activityRef = new WeakReference<MobileRechargeCardActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            final MobileRechargeCardActivity activity = activityRef.get();

            if (activity != null) {
                switch (msg.what) {
                    case 2:
                        if (activity != null) {
                            // For what 2, msg.obj must be an Integer index that is valid in
                            // amountOptions, or the cast or the get throws.
                            activity.selectedIndex = (Integer) msg.obj;
                            activity.updateAmountTip(activity.amountOptions.get(activity.selectedIndex));
                            activity.submitButton.setEnabled(true);
                        }
                        break;
                    default:
                        break;
                }
            }
            super.handleMessage(msg);
        }
    }
}
