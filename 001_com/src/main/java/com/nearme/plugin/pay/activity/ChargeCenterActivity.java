/*
 * Runs a charge screen where the user types an amount and picks a payment channel from two lists,
 * frequently used channels and other channels. onCreate reads the PayRequest, builds the views,
 * fills both lists from ChannelManager and registers receivers that reload the lists and the
 * contact text. A channel click checks the network and, for some channel kinds, the amount range,
 * then hands the request to that channel's PayChannelHandler. That handler is then passed the
 * activity's resume and pause calls, is resumed by onTicketFinish when its payment was held back,
 * and is released in onDestroy. The typed amount is written straight into the shared PayRequest,
 * which the click path later converts and sends.
 */
package com.nearme.plugin.pay.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nearme.atlas.log.NearmeLog;
import com.nearme.plugin.pay.R;
import com.nearme.plugin.pay.activity.helper.DialogFactory;
import com.nearme.plugin.pay.activity.helper.PayNavigator;
import com.nearme.plugin.pay.activity.helper.TitleBarHelper;
import com.nearme.plugin.pay.adapter.ChannelAdapter2;
import com.nearme.plugin.pay.alipay.AlipayPayController;
import com.nearme.plugin.pay.alipay.DelayedPayHandler;
import com.nearme.plugin.pay.alipay.PayChannelHandler;
import com.nearme.plugin.pay.model.Channel;
import com.nearme.plugin.pay.model.ChannelManager;
import com.nearme.plugin.pay.util.AccessibilityHelper;
import com.nearme.plugin.pay.util.ToastUtil;
import com.nearme.plugin.utils.model.PayRequest;
import com.nearme.plugin.utils.util.TextHelper;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * Every inner helper class holds this activity and reaches its package-private fields directly, so
 * renaming or hiding those fields breaks them.
 */
public class ChargeCenterActivity extends BasicActivity implements View.OnClickListener, TitleBarHelper.PopupCallback {
    private static final String TAG = ChargeCenterActivity.class.getName();

    TextView backButton;
    private TextView frequentTitle;
    TextView amountLabel;
    EditText amountInput;
    private TextView amountTip;
    private TextView exchangeText;

    private View frequentPanel;
    private View otherPanel;
    private ListView frequentListView;
    private ListView otherListView;
    private List<Channel> frequentChannels;
    private List<Channel> otherChannels;
    private ChannelAdapter2 frequentChannelAdapter;
    private ChannelAdapter2 otherChannelAdapter;

    public Channel selectedChannel;
    private TitleBarHelper optionsMenu;
    private ChannelManager channelManager;

    private Bundle extras;
    private Handler messageHandler;

    private PayChannelHandler payHandler;
    public boolean delayAliPay;
    public boolean delayPay;

    PayRequest payRequest;

    /**
     * Read from the intent extras; when true, onDestroy reports a cancel to the caller however the
     * screen was closed.
     */
    private boolean notifyPayResult = false;

    /**
     * Cleared just before a payment starts and set again in onResume, so a second tap cannot start
     * another payment while the first is under way.
     */
    public boolean itemClickEnabled = true;

    /**
     * Both receivers stay null unless onCreate reached registerReceivers, which is why onDestroy
     * checks them before unregistering.
     */
    private BroadcastReceiver paymentsLoadedReceiver;
    private BroadcastReceiver unbindReceiver;

    private Dialog errorDialog;
    String telephone;
    String contact;
    Dialog exitDialog;

    private RelativeLayout rootLayout;

    View speakerView;

    /**
     * Lower bound for the amount check in ChannelItemClickListener; onCreate replaces this default
     * with the request's own limit.
     */
    float chargeLimit = 0.01f;

    @Override
    public void onClick(View view) {
        if (view != null) {
            switch (view.getId()) {
                case R.id.direct_mode_btn:
                    showErrorDialog();
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * Without a telephone number the dialog could neither show its message nor dial, so nothing
     * happens; the dialog is built once and reused on later taps.
     */
    private void showErrorDialog() {
        if (TextUtils.isEmpty(telephone)) return;

        if (errorDialog == null) {
            errorDialog = DialogFactory.createDialog(this, this.getString(R.string.nearme_platform_pay_dialog_tip),
                    this.getString(R.string.nearme_platform_pay_channel_error_msg, telephone),
                    null, null, this.getString(R.string.nearme_platform_pay_dialog_call),
                    this.getString(R.string.nearme_platform_pay_dialog_quit),
                    new ErrorDialogConfirmListener(this),
                    new ErrorDialogCancelListener(this));
        }
        errorDialog.show();
    }

    /**
     * Shared by both error dialog buttons and by onDestroy, so it must tolerate the dialog never
     * having been created.
     */
    final void dismissErrorDialog() {
        if (errorDialog != null) {
            errorDialog.dismiss();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        NearmeLog.d(TAG, 2, "onCreate");

        // Runs before the layout is set, so anything it resets is ready before any view exists.
        onReset();

        this.setContentView(R.layout.channel);

        Intent intent = getIntent();
        if (intent != null) {
            // This is paired with unregisterActivity in onDestroy.
            registerActivity(this);
            extras = intent.getExtras();

            // Assumes the intent carries extras; the other keys read below come from the same
            // bundle.
            notifyPayResult = extras.getBoolean("notify_pay_result", false);

            int requestId = extras.getInt("extra_requst_id");

            payRequest = getPayRequest();
            if (payRequest != null) {
                this.chargeLimit = payRequest.mChargeLimit;
                NearmeLog.d(TAG, 2, "mPayRequest is not null,mPayRequest.mAmount is:" + payRequest.mAmount);
                // Must run before any listener or text is set, since it looks up every view used
                // below; the amount views sit inside the inflated header panel rather than in the
                // activity layout.
                initViews();
                backButton.setOnClickListener(this);

                // Each list gets the other's panel as its header, so the item at position 0 is the
                // header and the click listener subtracts one to index its channel list.
                otherListView.addHeaderView(frequentPanel);
                otherListView.setOnItemClickListener(new ChannelItemClickListener(R.id.otherListView));
                frequentListView.addHeaderView(otherPanel, null, false);
                frequentListView.setOnItemClickListener(new ChannelItemClickListener(R.id.freQuentListView));

                setupAmountHint();
                // The text is set before the watcher is added, so filling the initial amount does
                // not run AmountTextWatcher and rewrite the request.
                amountInput.setText(TextHelper.getAmountString(payRequest.mAmount));
                amountLabel.setText(TextHelper.getFormatFloatString(payRequest.mAmount) +
                        this.getString(R.string.nearme_platform_pay_yuan));
                addAmountWatcher();
                updateAmountTip();

                // Must precede refreshChannelLists, which needs the ChannelManager and the handler
                // made here, and the backButton text below, which uses the contact loaded here.
                initChannelData();

                AccessibilityHelper.setupSpeaker(this, "speaker_center", speakerView);
                refreshChannelLists();

                backButton.setText(contact);
                exchangeText.setText(this.getString(R.string.nearme_platform_pay_exchange_ratio_tip,
                        TextHelper.getFormatFloatString(payRequest.mExchangeRatio) + payRequest.mCurrencyName));
                registerReceivers();
                return;
            }
            NearmeLog.d(TAG, 2, "mPayRequest is  null, id is:" + requestId);
        }
        // Reached when there is no intent or no PayRequest: the screen closes at once and the
        // caller is told the payment was cancelled.
        NearmeLog.i(TAG, 2, " PayRequest is  null ,do finish,show request error");
        finish();
        reportCanceled();
    }

    // Continues a payment that was held back until the ticket request finished.
    @Override
    protected void onTicketFinish() {
        // Each flag is set elsewhere when a payment had to wait for the ticket; it is cleared
        // after resuming so the same payment resumes only once.
        boolean resumeAliPay = delayAliPay && payHandler instanceof AlipayPayController;
        Log.i(TAG, "ChargeCenterActivity onTicketFinish,delayPayali is " + resumeAliPay);
        if (resumeAliPay) {
            ((AlipayPayController) payHandler).delayedPay();
            delayAliPay = false;
        }
        if (delayPay && payHandler instanceof DelayedPayHandler) {
            ((DelayedPayHandler) payHandler).resumeDelayedPay();
            delayPay = false;
        }
    }
    
    /**
     * Called from ChannelHandler when message 1 arrives, so the adapter redraws after its channel
     * data changed.
     */
    public void refreshFrequentChannels()
    {
        frequentChannelAdapter.notifyDataSetChanged();
    }
    
    public void refreshOtherChannels()
    {
        otherChannelAdapter.notifyDataSetChanged();
    }


    /**
     * The handler created here is passed to both adapters in refreshChannelLists, so it has to
     * exist before that call.
     */
    private void initChannelData() {
        channelManager = new ChannelManager(this);
        messageHandler = new ChannelHandler(this);
        loadContactInfo();
    }

    /**
     * Both values come from the pay preferences; it runs again when the payments-loaded broadcast
     * arrives, so the text follows newly loaded data.
     */
    final void loadContactInfo() {
        telephone = getPayPrefs().getTele();
        contact = getPayPrefs().getcontact();
    }

    private void initViews() {
        optionsMenu = new TitleBarHelper(this);

        optionsMenu.addMenuItem(R.string.nearme_platform_pay_popup_about, R.drawable.nearme_platform_pay_about_icon);
        backButton = (TextView) findViewById(R.id.direct_mode_btn);
        otherListView = (ListView) findViewById(R.id.otherListView);
        frequentPanel = getLayoutInflater().inflate( R.layout.channel_header, null);
        otherPanel = getLayoutInflater().inflate(R.layout.other_header, null);
        frequentListView = (ListView) frequentPanel.findViewById(R.id.freQuentListView);

        amountInput = (EditText) frequentPanel.findViewById(R.id.amountInput);
        amountTip = (TextView) frequentPanel.findViewById(R.id.amountTip);
        amountLabel = (TextView) frequentPanel.findViewById(R.id.amountLable);
        frequentTitle = (TextView) frequentPanel.findViewById(R.id.frequentTitle);
        speakerView = findViewById(R.id.speaker_channel_layout);
        exchangeText = (TextView) frequentPanel.findViewById(R.id.exchangeText);

        rootLayout = (RelativeLayout) findViewById(R.id.rootLayout);
    }


    private void addAmountWatcher() {
        amountInput.addTextChangedListener(new AmountTextWatcher(this));
    }


    /**
     * Only expend requests get a tip; both sides are formatted with the same helper and parsed
     * back, so they compare at the displayed precision. Example: amount 5 and pay 10 give the
     * not-enough text, 12 and 10 the will-exceed text, and equal values clear the tip.
     */
    final void updateAmountTip() {
        if (payRequest.isExpend()) {
            if (Float.parseFloat(TextHelper.getFormatFloatString(payRequest.mAmount)) > Float
                    .parseFloat(TextHelper.getFormatFloatString(payRequest.mPay))) {
                amountTip.setText(R.string.nearme_platform_pay_the_amount_will_exceed);
            } else if (Float.parseFloat(TextHelper.getFormatFloatString(payRequest.mAmount)) < Float
                    .parseFloat(TextHelper.getFormatFloatString(payRequest.mPay))) {
                amountTip.setText(R.string.nearme_platform_pay_the_amount_is_not_enough);
            } else {
                amountTip.setText("");
            }
        }
    }

    /**
     * The span covers the whole hint text at 17 dip, since the size flag is true, so the hint size
     * is set independently of the typed text.
     */
    private void setupAmountHint() {
        amountInput.setBackgroundResource(R.drawable.edit_input_bg);
        CharSequence text = this.getResources().getText(R.string.nearme_platform_pay_inter_recharge_amount);
        SpannableString span = new SpannableString(text);
        AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan(17, true);
        span.setSpan(absoluteSizeSpan, 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        amountInput.setHint(span);
    }

    /**
     * Adds each row's measured height and the dividers between rows, then sets that as the list's
     * height, so the nested list shows all its rows inside the other list's header. Example: three
     * rows of 60 px with a 2 px divider give 180 + 2 × 2 = 184 px.
     */
    private void fitListViewHeight(ListView listView) {
        int totalHeight = 0;
        for (int i = 0; i < listView.getAdapter().getCount(); i++) {
            View listItem = listView.getAdapter().getView(i, null, listView);
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight + (listView.getDividerHeight() * (listView.getAdapter().getCount() - 1));
        ((ViewGroup.MarginLayoutParams) params).setMargins(0, 10, 0, 10);
        listView.setLayoutParams(params);
    }

    /**
     * Moves the cursor only when the given position is the end of the text, leaving it alone
     * otherwise.
     */
    private static void moveCursorTo(EditText editText, int position) {
        if (editText.length() == position) {
            editText.setSelection(position);
        }
    }

    private void registerReceivers() {
        // The callback hides the soft keyboard when the activity is destroyed; see LayoutCallback.
        LayoutCallback hideInputCallback = new LayoutCallback(this);
        addLifecycleCallback(hideInputCallback);

        paymentsLoadedReceiver = new PaymentsLoadedReceiver(this);
        this.registerReceiver(paymentsLoadedReceiver, new IntentFilter("android.intent.action.PAYMENTS_LOADED"));

        unbindReceiver = new UnbindReceiver(this);
        this.registerReceiver(unbindReceiver, new IntentFilter("com.android.intent.unbindok"));
    }

    /**
     * Adapters are created on the first call only; later calls, from reloadChannels, just hand
     * them the newly fetched lists.
     */
    private void refreshChannelLists() {
        frequentChannels = channelManager.getFrequeUsedChannels();
        otherChannels = channelManager.getOtheChannels();

        if (otherChannelAdapter == null) {
            otherChannelAdapter = new ChannelAdapter2(otherChannels, this, messageHandler);
            otherListView.setAdapter(otherChannelAdapter);
        }

        if (frequentChannelAdapter == null) {
            frequentChannelAdapter = new ChannelAdapter2(frequentChannels, this, messageHandler);
            frequentListView.setAdapter(frequentChannelAdapter);
        }

        frequentChannelAdapter.setChannels(frequentChannels);
        // A null or empty frequent list hides both the list and its title rather than showing an
        // empty block.
        frequentListView.setVisibility(frequentChannels != null && frequentChannels.size() != 0 ? View.VISIBLE : View.GONE);
        frequentTitle.setVisibility(frequentChannels != null && frequentChannels.size() != 0 ? View.VISIBLE : View.GONE);
        // Height is fixed again after each data swap, because the row count may have changed.
        fitListViewHeight(frequentListView);

        otherChannelAdapter.setChannels(otherChannels);
    }

    final void reloadChannels() {
        refreshChannelLists();
    }

    /**
     * A new dialog is built on every call; the field keeps the newest one so onDestroy can dismiss
     * it.
     */
    private void showExitDialog() {
        exitDialog = DialogFactory.createDialog(this, this.getString(R.string.nearme_platform_pay_dialog_tip),
                this.getString(R.string.nearme_platform_pay_exit_tip), null, null, this.getString(R.string.nearme_platform_pay_stay),
                this.getString(R.string.nearme_platform_pay_exit), new ExitDialogConfirmListener(this), new ExitDialogCancelListener(this));
        exitDialog.show();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NearmeLog.i(TAG, 2, "onKeyDown ");
        // Both keys are consumed here: MENU opens the title bar popup and BACK asks before leaving
        // instead of closing the screen.
        switch (keyCode) {
            case KeyEvent.KEYCODE_MENU:
                optionsMenu.showMenu();
                return true;
            case KeyEvent.KEYCODE_BACK:
                showExitDialog();
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPopupAction() {
        // The about screen receives the requesting package name under the key packageName.
        Bundle args = new Bundle();
        args.putString("packageName", payRequest.mPackageName);
        PayNavigator.openAbout(this, args);
        optionsMenu.dismissMenu();
    }

    @Override
    protected void onResume() {
        NearmeLog.i(TAG, 2, " onResume");
        super.onResume();
        itemClickEnabled = true;

        // The current channel handler, set by the last channel click, is given the activity's
        // resume so it can continue its own flow.
        if (payHandler != null) {
            if (payHandler instanceof AlipayPayController) {
                ((AlipayPayController) payHandler).onResume();
            }
            if (payHandler instanceof DelayedPayHandler) {
                ((DelayedPayHandler) payHandler).onResume();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (payHandler != null) {
            if (payHandler instanceof AlipayPayController) {
                ((AlipayPayController) payHandler).onPause();
            }

            if (payHandler instanceof DelayedPayHandler) {
                ((DelayedPayHandler) payHandler).onPause();
            }
        }
    }

    @Override
    public void onBackPressed() {
        showExitDialog();
    }

    @Override
    protected void onDestroy() {
        // The cancel report goes out before unregistering and before the base class tears down,
        // while the activity is still registered.
        if (notifyPayResult) {
            this.reportCanceled();
        }
        unregisterActivity(this);
        super.onDestroy();

        if (optionsMenu != null) {
            optionsMenu.dismissMenu();
        }
        if (exitDialog != null) {
            exitDialog.dismiss();
        }
        dismissErrorDialog();

        // Releases the handler of the last clicked channel, if any channel was clicked.
        if (payHandler != null) {
            payHandler.release();
        }

        unregisterNoticeReceiver();

        if (paymentsLoadedReceiver != null) {
            unregisterReceiver(paymentsLoadedReceiver);
        }

        if (unbindReceiver != null) {
            unregisterReceiver(unbindReceiver);
        }
    }

    /**
     * Holds the activity weakly, so messages sent by the adapters after the screen is gone are
     * dropped instead of keeping the activity alive.
     */
    static class ChannelHandler extends Handler {
        WeakReference<ChargeCenterActivity> activityRef;

        public ChannelHandler(ChargeCenterActivity parent) {
            activityRef = new WeakReference<ChargeCenterActivity>(parent);
        }

        @Override
        public void handleMessage(Message msg) {
            ChargeCenterActivity outterInstance = activityRef.get();
            if (outterInstance != null) {
                switch (msg.what) {
                    // Message 1 refreshes the frequent list and message 2 the other list; any
                    // other value is ignored.
                    case 1:
                    	outterInstance.refreshFrequentChannels();
                        break;
                    case 2:
                    	outterInstance.refreshOtherChannels();
                        break;
                    default:
                        break;
                }
            }
        }
    }

    public class ChannelItemClickListener implements AdapterView.OnItemClickListener {
        /**
         * Stores the list's view id, which picks the channel list that the clicked position
         * indexes.
         */
        int listType = -1;

        public ChannelItemClickListener(int type) {
            listType = type;
        }

        /**
         * Checks run in order: the header row is ignored, no network shows a toast, then the
         * channel is looked up and paid through its own handler.
         */
        private void handleChannelClick(int position, long id) {
            if (position < 1) {
                return;
            }

            if (!getPayHelper().isNetworkAvailable()) {
                showErrorToast(1);
                return;
            }

            if (R.id.freQuentListView == listType) {
                Log.i(TAG, "freque used list view onclick:pos:" + position + "  id: " + id);
                // Position 1 is the first channel, because position 0 is the header view added in
                // onCreate.
                selectedChannel = frequentChannels.get(position - 1);
            } else if (R.id.otherListView == listType) {
                selectedChannel = otherChannels.get(position - 1);
            }

            if (selectedChannel != null) {
                payHandler = selectedChannel.getHandler();
                if (payHandler != null) {

                    // Only bank channels and the channel kinds matched by isALiPayOrTencenOrNowpay
                    // need a typed amount within range; other channels skip straight to paying.
                    if (ChannelManager.isBankChannel(selectedChannel.cId)
                            || ChannelManager.isALiPayOrTencenOrNowpay(selectedChannel.cId)) {
                        if (TextUtils.isEmpty(amountInput.getText())) {
                            ToastUtil.showToast(ChargeCenterActivity.this, getString(R.string.nearme_platform_pay_input_error));
                            return;
                        }

                        // The range is chargeLimit up to 9999.99. Example: with the default limit
                        // 0.01, an amount of 0 or 10000 shows the error toast naming 0.01 and no
                        // payment starts.
                        if (payRequest.mAmount > 9999.99F
                                || payRequest.mAmount < chargeLimit) {
                            ToastUtil.showToast(ChargeCenterActivity.this,
                                    getString(R.string.nearme_platform_pay_certain_amount_error, String.valueOf(chargeLimit)));
                            return;
                        }
                    }

                    Bundle payParams = new Bundle();
                    // The whole request, including the amount typed by the user, is converted to a
                    // string under the key payParams for the handler.
                    payParams.putString("payParams", payRequest.convert());

                    // Set before pay so any tap arriving while the payment starts is ignored;
                    // onResume enables taps again.
                    itemClickEnabled = false;
                    payHandler.pay(selectedChannel, payParams);
                } else {
                    ToastUtil.showDefaultError(ChargeCenterActivity.this);
                }
            }
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            NearmeLog.d(TAG, 2, "on item click:" + itemClickEnabled);
            if (itemClickEnabled) {
                handleChannelClick(position, id);
            }
        }
    }

    /** "Call" on the error dialog dials the service number. */
    static class ErrorDialogConfirmListener implements DialogInterface.OnClickListener {
        private final ChargeCenterActivity activity;

        ErrorDialogConfirmListener(ChargeCenterActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            activity.dismissErrorDialog();
            activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + activity.telephone)));
        }
    }

    static class ErrorDialogCancelListener implements DialogInterface.OnClickListener {
        private final ChargeCenterActivity activity;

        ErrorDialogCancelListener(ChargeCenterActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            activity.dismissErrorDialog();
        }
    }

    /** The typed amount becomes the amount to charge; an empty or unreadable text is 0. */
    static class AmountTextWatcher implements TextWatcher {
        private final ChargeCenterActivity activity;

        AmountTextWatcher(ChargeCenterActivity activity) {
            this.activity = activity;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        /**
         * Example: typing 12.5 sets the amount to 12.5, while a lone dot fails to parse and gives
         * 0, so the label and tip always show a number.
         */
        @Override
        public void afterTextChanged(Editable s) {
            float amount;
            try {
                amount = TextUtils.isEmpty(s) ? 0 : Float.parseFloat(s.toString());
            } catch (NumberFormatException e) {
                amount = 0;
            }
            // Writes straight into the shared request, which the channel click later checks
            // against the range and sends.
            activity.payRequest.mAmount = amount;
            activity.amountLabel.setText(TextHelper.getFormatFloatString(amount)
                    + activity.getString(R.string.nearme_platform_pay_yuan));
            activity.updateAmountTip();
            moveCursorTo(activity.amountInput, s.length());
        }
    }

    /** Hides the soft keyboard of the amount input when the screen goes away. */
    static class LayoutCallback extends LifecycleCallback {
        private final ChargeCenterActivity activity;

        LayoutCallback(ChargeCenterActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onDestroy() {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            // The input may not exist if views were never built, and the service may be
            // unavailable, so both are checked before hiding the keyboard.
            if (imm != null && activity.amountInput != null) {
                imm.hideSoftInputFromWindow(activity.amountInput.getWindowToken(), 0);
            }
        }
    }

    /** The channel list and the service contact came from the server: show them. */
    static class PaymentsLoadedReceiver extends BroadcastReceiver {
        private final ChargeCenterActivity activity;

        PaymentsLoadedReceiver(ChargeCenterActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // The contact is read again first, so the button text below shows the newly loaded
            // value.
            activity.loadContactInfo();
            activity.backButton.setText(activity.contact);
            activity.reloadChannels();
        }
    }

    /** A bound card was unbound: its channel is gone from the lists. */
    static class UnbindReceiver extends BroadcastReceiver {
        private final ChargeCenterActivity activity;

        UnbindReceiver(ChargeCenterActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            activity.reloadChannels();
        }
    }

    /** "Stay" on the exit dialog. */
    static class ExitDialogConfirmListener implements DialogInterface.OnClickListener {
        private final ChargeCenterActivity activity;

        ExitDialogConfirmListener(ChargeCenterActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
        }
    }

    /** "Exit" on the exit dialog: the caller is told the payment was cancelled. */
    static class ExitDialogCancelListener implements DialogInterface.OnClickListener {
        private final ChargeCenterActivity activity;

        ExitDialogCancelListener(ChargeCenterActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
            // Reports the cancel to the caller; the screen itself is not closed here.
            activity.reportCanceled();
        }
    }
}
