/*
 * Runs an in-app purchase dialog: it shows the product, its price, the user's balance and voucher,
 * and works out whether balance plus voucher covers the price (mIsPay). When it does, the pay
 * button starts a PayTask whose outcome reaches PayResultCallback; when it does not, the button
 * charges through the last-used channel's handler or opens PayNavigator to pick one. Balance and
 * channel data may arrive after creation through two broadcasts tied to requestId, and each one
 * re-runs refreshPayAmount and loadLastUsedChannel. The flags mIsPay, mHasChannel,
 * mPaymentsLoaded, mPendingPay and mNotifyPayResult are shared by these paths. onDestroy reports a
 * cancellation when mNotifyPayResult is still set.
 */
package com.nearme.plugin.pay.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.nearme.atlas.log.NearmeLog;
import com.nearme.plugin.ExpendPayPbEntity;
import com.nearme.plugin.pay.activity.helper.DialogFactory;
import com.nearme.plugin.pay.activity.helper.PayNavigator;
import com.nearme.plugin.pay.activity.helper.PayTask;
import com.nearme.plugin.pay.adapter.ChannelAdapter;
import com.nearme.plugin.pay.alipay.AlipayPayController;
import com.nearme.plugin.pay.alipay.DelayedPayHandler;
import com.nearme.plugin.pay.model.Channel;
import com.nearme.plugin.pay.model.ChannelManager;
import com.nearme.plugin.pay.request.ProtocolErrorInfo;
import com.nearme.plugin.pay.util.AccessibilityHelper;
import com.nearme.plugin.pay.util.IconLoader;
import com.nearme.plugin.pay.util.ToastUtil;
import com.nearme.plugin.utils.model.PayRequest;
import com.nearme.plugin.utils.model.VouItem;
import com.nearme.plugin.utils.util.PriceFormat;
import com.nearme.plugin.utils.util.TextHelper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * The activity is its own click, list-item and cancel listener, so every button and popup row is
 * routed through onClick and onItemClick below.
 */
public class DialogBuyActivity extends BasicActivity implements DialogInterface.OnCancelListener, View.OnClickListener,
        AdapterView.OnItemClickListener {
    static final String TAG = DialogBuyActivity.class.getSimpleName();
    /**
     * Set true only by loadLastUsedChannel when a channel is found, and false there when the
     * balance covers the price; it decides whether the channel row is shown and whether submitPay
     * charges a channel.
     */
    private boolean mHasChannel = false;

    private ChannelManager mChannelManager;
    private AccessibilityHelper mProgressHelper;
    private Channel mCurrentChannel;
    private ArrayList<Channel> mPopupChannels;
    private List<Channel> mChannels;
    private Dialog mConfirmDialog;
    /**
     * Computed by refreshPayAmount; true means no top-up is needed and submitPay runs a PayTask
     * instead of a channel payment.
     */
    private boolean mIsPay;
    /**
     * Despite its name, this dialog holds every view found in initViews; it is dismissed while the
     * cancel dialog is up and shown again by the cancel dialog's listeners.
     */
    private Dialog mLoadingDialog;
    /**
     * Starts true and is set true again by the PAYMENTS_LOADED broadcast; a balance broadcast
     * looks up a channel only while it is set.
     */
    private boolean mPaymentsLoaded = true;
    private com.nearme.plugin.pay.alipay.PayChannelHandler mChannelHandler;
    /**
     * Read from the "notify_pay_result" extra; if still true when onDestroy runs, reportCanceled
     * is called, so paths that hand the payment on clear it.
     */
    boolean mNotifyPayResult = false;
    private BroadcastReceiver mBalanceReceiver;
    /**
     * Set when startPayTask runs before ticketSuccess; onPrepare then runs the deferred PayTask,
     * and the close button clears it.
     */
    private boolean mPendingPay;
    private String mExchangeText;
    // view variables
    // header
    private ImageView mCloseButton;
    // pop dialog info
    private ImageView mChannelIcon;
    private TextView mChannelNameView;
    // btns
    private Button mPayButton;
    // channels
    private View mChannelLayout;
    // balance
    private View mBalanceDivider;
    private TextView mBalanceLabel;
    private TextView mBalanceValue;
    // product
    private TextView mProductNameView;
    private TextView mProductPriceView;
    // vou
    private ImageView mVoucherIcon;
    private TextView mVoucherValue;
    private TextView mVoucherAction;
    // charge limit
    private TextView mChargeLimitTip;
    // pop
    private PopupWindow mChannelPopup;
    private ListView mChannelList;
    private View mPopupFooter;
    View mPayView;
    private ChannelAdapter mChannelAdapter;

    /**
     * The null check matters because onDestroy calls this even when parseIntent failed and
     * initViews never created the dialog.
     */
    private void dismissLoadingDialog() {
        if (null != mLoadingDialog) {
            mLoadingDialog.dismiss();
        }
    }

    /**
     * Hides the balance, voucher and channel rows, fills in the product, registers the broadcast
     * receivers, and shows the balance at once only if it is already loaded; otherwise the balance
     * broadcast fills it in later.
     */
    private void initPayInfo() {
        setBalanceVisible(false);
        setVoucherActionVisible(false);
        setVoucherVisible(false);
        this.mChannelLayout.setVisibility(View.GONE);

        this.mProductNameView.setText(this.mPayRequest.mProductName);
        // The same money_format2 string formats the product price, the balance and the voucher
        // value.
        String price = getString(R.string.money_format2, new Object[] { TextHelper.getFormatFloatString(this.mPayRequest.mProductPrice) });
        this.mProductPriceView.setText(price);
        AccessibilityHelper.announce(this, "speaker_buy", this.mPayView);

        registerReceivers();

        if (getPayRequest().balanceLoad) {
            showBalanceInfo();
            mBalanceDivider.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the voucher row only when one is selected and the change action only when the voucher
     * list is non-empty; refreshPayAmount runs last because it reads the balance and voucher just
     * shown.
     */
    private void showBalanceInfo() {
        setBalanceVisible(true);
        String format = getString(R.string.money_format2, new Object[] { TextHelper.getFormatFloatString(this.mPayRequest.balance) });
        this.mBalanceValue.setText(format);

        if (this.mPayRequest.mCurrentVouItem != null) {
            setVoucherVisible(true);
            updateVoucher(this.mPayRequest.mCurrentVouItem);
        }

        if ((this.mPayRequest.mVouItems != null) && (this.mPayRequest.mVouItems.size() > 0)) {
            setVoucherActionVisible(true);
        }
        refreshPayAmount();
    }

    /**
     * Example: price 10.0, balance 6.0, voucher count 500 fen gives fenToYuan 5.0, and 10 - 11 =
     * -1 is at most 0.001, so mIsPay is true; without the voucher, 10 - 6 = 4 leaves it false. The
     * 0.001 margin absorbs float rounding, and the voucher branch uses <= while the other uses <.
     */
    private void refreshPayAmount() {
        // balance (plus the current voucher) covers the price, so no channel is needed
        if (this.mPayRequest.mCurrentVouItem != null) {
            mIsPay = this.mPayRequest.mProductPrice - (this.mPayRequest.balance + PriceFormat.fenToYuan(this.mPayRequest.mCurrentVouItem.count)) <= 0.001D;
        } else {
            mIsPay = this.mPayRequest.mProductPrice - this.mPayRequest.balance < 0.001D;
        }
        if (mIsPay) {
            this.mChannelLayout.setVisibility(View.GONE);
            this.mPayButton.setText(getString(R.string.purchase));
            this.mChargeLimitTip.setVisibility(View.INVISIBLE);
            dismissPopup();
        } else {
            // Example: mOriginalAmount 3, mChargeLimit 10, price 10 above balance 6, so mAmount is
            // raised to 10, the limit tip is shown and the button reads pay_text with 10;
            // otherwise the button shows charge_text with the unchanged mAmount.
            boolean outOfLimit = (this.mPayRequest.mOriginalAmount < this.mPayRequest.mChargeLimit) && (this.mPayRequest.mProductPrice > this.mPayRequest.balance);
            if (outOfLimit) {
                this.mPayRequest.mAmount = this.mPayRequest.mChargeLimit;
                this.mChargeLimitTip.setVisibility(View.VISIBLE);
                this.mPayButton.setText(getString(R.string.pay_text, new Object[] { TextHelper.getFormatFloatString(this.mPayRequest.mChargeLimit) }));
            } else {
                this.mChargeLimitTip.setVisibility(View.INVISIBLE);
                this.mPayButton.setText(getString(R.string.charge_text, new Object[] { TextHelper.getFormatFloatString(this.mPayRequest.mAmount) }));
            }
            // The channel row is shown only after loadLastUsedChannel has found a last-used
            // channel; otherwise GONE leaves the pay button as the only way forward.
            this.mChannelLayout.setVisibility(mHasChannel ? View.VISIBLE : View.GONE);
            refreshChannelView();
        }
    }

    /**
     * Both action names end in requestId so that only broadcasts for this request arrive; the one
     * receiver is registered under two filters, and the single unregisterReceiver in onDestroy
     * removes both registrations.
     */
    private void registerReceivers() {
            // PayCancelListener only dismisses the channel popup when the cancel it listens for
            // fires.
            setCancelListener(new PayCancelListener(this));

        this.mBalanceReceiver = new PaymentBroadcastReceiver(this);
        registerReceiver(this.mBalanceReceiver, new IntentFilter("android.intent.action.BANLANCE_LOADED_" + this.requestId));
        registerReceiver(this.mBalanceReceiver, new IntentFilter("android.intent.action.PAYMENTS_LOADED_" + this.requestId));
    }

    /**
     * Needs both a current channel and mHasChannel, so a channel kept from before mIsPay turned
     * true is not shown.
     */
    private void refreshChannelView() {
        if ((this.mCurrentChannel != null) && (this.mHasChannel)) {
            this.mChannelNameView.setText(this.mCurrentChannel.mFrontName);
            loadChannelIcon();
        }
    }

    private void bindClickListeners() {
        this.mPayButton.setOnClickListener(this);
        this.mCloseButton.setOnClickListener(this);
        this.mChannelLayout.setOnClickListener(this);
        this.mVoucherAction.setOnClickListener(this);
    }

    /**
     * refreshPayAmount runs before loadLastUsedChannel because the lookup returns early when
     * mIsPay is true; the channel row appears when initPayInfo's showBalanceInfo runs
     * refreshPayAmount again with mHasChannel now set.
     */
    private void initData() {
        // The activity is registered here and unregistered again at the start of onDestroy, so it
        // stays in that registry only while it is alive.
        registerActivity(this);

        // Created here before initPayInfo registers the receivers, so a broadcast can always reach
        // loadLastUsedChannel with a manager in place.
        this.mChannelManager = new ChannelManager(this);
        this.mExchangeText = (getString(R.string.exchange, new Object[] { TextHelper.getFormatFloatString(this.mPayRequest.mExchangeRatio) + this.mPayRequest.mCurrencyName }));
        if (getPayRequest().balanceLoad) {
            refreshPayAmount();
            loadLastUsedChannel();
        }
    }

    /**
     * Every view is looked up inside the dialog, not the activity layout, so this must run before
     * bindClickListeners and anything else that touches these fields.
     */
    private void initViews() {
        this.mLoadingDialog = DialogFactory.createLoadingDialog(this);
        this.mChannelNameView = ((TextView)this.mLoadingDialog.findViewById(R.id.tv_channel_name));
        this.mChannelIcon = ((ImageView)this.mLoadingDialog.findViewById(R.id.iv_channel_icon));
        this.mCloseButton = (ImageView)this.mLoadingDialog.findViewById(R.id.iv_exit);
        this.mPayButton = ((Button)this.mLoadingDialog.findViewById(R.id.tv_gopay));
        this.mChannelLayout = this.mLoadingDialog.findViewById(R.id.view_channels);
        this.mPayView = this.mLoadingDialog.findViewById(R.id.dialog_payment);
        this.mBalanceDivider = this.mLoadingDialog.findViewById(R.id.dept_divider);

        this.mChargeLimitTip = ((TextView)this.mLoadingDialog.findViewById(R.id.tv_less_tip));
        this.mProductNameView = ((TextView)this.mLoadingDialog.findViewById(R.id.tv_buy_content));
        this.mProductPriceView = ((TextView)this.mLoadingDialog.findViewById(R.id.tv_buy_content_money));

        this.mBalanceValue = ((TextView)this.mLoadingDialog.findViewById(R.id.tv_dept_value));
        this.mVoucherIcon = ((ImageView)this.mLoadingDialog.findViewById(R.id.iv_voucher_icon));
        this.mVoucherValue = ((TextView)this.mLoadingDialog.findViewById(R.id.tv_voucher_value));
        this.mVoucherAction = ((TextView)this.mLoadingDialog.findViewById(R.id.tv_change_voucher));
        this.mBalanceLabel = ((TextView)this.mLoadingDialog.findViewById(R.id.tv_dept_str));
        mLoadingDialog.show();
    }

    /**
     * The popup is built once and sized to the channel row's measured width; each call rebuilds
     * its rows from mChannels minus the current channel. Example: channels [A, B, C] with A
     * current lists [B, C], so row 0 selects B.
     */
    private void showChannelPopup() {
        int width = this.mChannelLayout.getWidth();
        int measuredWidth = this.mChannelLayout.getMeasuredWidth();
        NearmeLog.d(TAG, 2, "lo_drop_down width is " + width + ", measuredWidth" + measuredWidth);

        if (this.mChannelPopup == null) {
            View view = getLayoutInflater().inflate(R.layout.view_popup_user_feedback_location, null);
            // -2 is WRAP_CONTENT for the height here and for both popup dimensions below.
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(measuredWidth, -2);
            view.setLayoutParams(layoutParams);
            this.mChannelList = ((ListView)view.findViewById(R.id.location_type_list));
            LinearLayout.LayoutParams layoutParamsLocal = new LinearLayout.LayoutParams(measuredWidth, -2);
            this.mChannelList.setLayoutParams(layoutParamsLocal);
            this.mChannelList.setOnItemClickListener(this);
            this.mChannelPopup = new PopupWindow(view, -2, -2);
            this.mChannelPopup.setFocusable(true);
            this.mChannelPopup.setOutsideTouchable(true);
            this.mChannelPopup.update();
            // A background drawable is set so that touches outside the focusable popup dismiss it.
            this.mChannelPopup.setBackgroundDrawable(new BitmapDrawable());
            // The footer row, tv_add_channel, is handled in onClick and opens PayNavigator.
            mPopupFooter = view.findViewById(R.id.tv_add_channel);
            LinearLayout.LayoutParams footParams = new LinearLayout.LayoutParams(measuredWidth, getResources().getDimensionPixelSize(R.dimen.pay_dialog_item_height));
            mPopupFooter.setLayoutParams(footParams);
            mPopupFooter.setOnClickListener(this);
        }

        // A copy is taken so that removing the current channel leaves mChannels intact for the
        // next call.
        this.mPopupChannels = new ArrayList(this.mChannels);
        this.mPopupChannels.remove(this.mCurrentChannel);
        // A type 1 handler is given to the adapter, and its messages call refreshChannelList; a
        // new one replaces mHandler on each call.
        this.mHandler = new DialogBuyActivity.ActivityHandler(this, 1);
        this.mChannelAdapter = new ChannelAdapter(this.mPopupChannels, this, this.mHandler);
        this.mChannelList.setAdapter(this.mChannelAdapter);
        this.mChannelPopup.showAsDropDown(this.mChannelLayout, 0, -1);
    }

    /**
     * Reached only when the balance covers the price. Progress is shown first; without
     * ticketSuccess the task is deferred through mPendingPay to onPrepare, and both paths report
     * to the same kind of callback.
     */
    private void startPayTask() {
        this.mProgressHelper = new AccessibilityHelper(this);
        PayResultCallback payResultCallback = new PayResultCallback(this);
        // Dismissing before showing keeps the helper from stacking two progress views.
        this.mProgressHelper.dismiss();
        this.mProgressHelper.show();
        if (this.ticketSuccess) {
            new PayTask(this, payResultCallback).execute();
        } else {
            this.mPendingPay = true;
        }
    }

    /**
     * perform real pay
     */
    private void pay() {
        // With no current channel nothing is charged, but the popup is still dismissed below.
        if (this.mCurrentChannel != null) {
            this.mChannelHandler = this.mCurrentChannel.getHandler();
            // The serialized request travels in the shared extras under "payParams", so the
            // channel handler receives it with the rest of the intent extras.
            this.mExtras.putString("payParams", this.mPayRequest.convert());

            if (this.mChannelHandler != null) {
                this.mChannelHandler.startPay(this.mCurrentChannel, this.mExtras);
            } else {
                ToastUtil.showPayUnavailable(this);
            }
        }
        dismissPopup();
    }

    /**
     * A null intent gives an empty action, which fails the PAYMENTS_LOADED test and is handled as
     * a balance update, like any other action.
     */
    private void handlePaymentBroadcast(Intent intent) {
        String action = intent != null ? intent.getAction() : "";
        NearmeLog.d(TAG, 2, "onRecieverPaymentAndBalance, action is:" + action + " mbalance load :" + this.getPayRequest().balanceLoad);
        if (("android.intent.action.PAYMENTS_LOADED_" + this.requestId).equals(action)) {
            mPaymentsLoaded = true;
            // The channel list is looked up only once the balance is known and does not cover the
            // price.
            if (this.getPayRequest().balanceLoad && !mIsPay) {
                loadLastUsedChannel();
            }
        } else {
            // The amount is recomputed before a channel is looked up because
            // loadLastUsedChannel returns early when mIsPay is true.
            refreshPayAmount();
            if (mPaymentsLoaded) {
                loadLastUsedChannel();
            }
            if (getPayRequest().balanceLoad) {
                showBalanceInfo();
                mBalanceDivider.setVisibility(View.GONE);
            }
        }

    }

    /**
     * A null voucher hides the voucher row and sets the action to voucher_none; type 1 and 2
     * choose the icon, and any other type keeps the previous background. The count is in fen and
     * is converted to yuan for display.
     */
    private void updateVoucher(VouItem voucher) {
        if (voucher == null) {
            setVoucherVisible(false);
            this.mVoucherAction.setText(R.string.voucher_none);
            return;
        }
        setVoucherVisible(true);

        if (1 == voucher.type) {
            this.mVoucherIcon.setBackgroundResource(R.drawable.voucher_icon);
        } else if (2 == voucher.type) {
            this.mVoucherIcon.setBackgroundResource(R.drawable.voucher_gift_icon);
        }

        String price = getString(R.string.money_format2, new Object[] { TextHelper.getFormatFloatString(PriceFormat.fenToYuan(voucher.count)) });
        this.mVoucherValue.setText(price);
        this.mVoucherAction.setText(R.string.voucher_use);
    }

    private void setBalanceVisible(boolean isVisible) {
        if (isVisible) {
            this.mBalanceLabel.setVisibility(View.VISIBLE);
            this.mBalanceValue.setVisibility(View.VISIBLE);
        } else {
            this.mBalanceLabel.setVisibility(View.GONE);
            this.mBalanceValue.setVisibility(View.GONE);
        }
    }

    private void setVoucherVisible(boolean isVisible) {
        if (isVisible) {
            this.mVoucherIcon.setVisibility(View.VISIBLE);
            this.mVoucherValue.setVisibility(View.VISIBLE);
        } else {
            this.mVoucherIcon.setVisibility(View.GONE);
            this.mVoucherValue.setVisibility(View.GONE);
        }
    }

    private void setVoucherActionVisible(boolean isVisible) {
        if (isVisible)
            this.mVoucherAction.setVisibility(View.VISIBLE);
        else
            this.mVoucherAction.setVisibility(View.GONE);
    }

    /**
     * Returns true only when a PayRequest is found; the notify flag is read either way, and
     * mExtras is kept for later navigation and payment.
     */
    private boolean parseIntent() {
        boolean parseResult = false;

        Intent intent = getIntent();
        if (intent != null) {
            this.mExtras = intent.getExtras();
            this.mPayRequest = getPayRequest();
            this.mNotifyPayResult = this.mExtras.getBoolean("notify_pay_result", false);
            if (this.mPayRequest != null) {
                NearmeLog.d(TAG, 2, TAG + " PayRequest is  not null ");
                parseResult = true;
            }
        }
        return parseResult;
    }

    /**
     * Reached from the close button while a top-up is still needed; the pay dialog was dismissed
     * first, and the listeners show it again or finish the activity.
     */
    private void showCancelDialog() {
        this.mConfirmDialog = DialogFactory.createConfirmDialog(this,
            getString(R.string.payDialogCancelExpend),
            getString(R.string.continueExpend), null, null,
            getString(R.string.back),
            getString(R.string.confirm), new CancelExpendBackListener(this), new CancelExpendConfirmListener(this),
            new CancelExpendDialogListener(this));

        // The back key cannot cancel it, so the user must choose Back or Confirm.
        this.mConfirmDialog.setCancelable(false);
        this.mConfirmDialog.show();
    }

    final void dismissConfirmDialog() {
        if (this.mConfirmDialog != null)
            this.mConfirmDialog.dismiss();
    }

    /**
     * The flag is cleared before the task starts so that a later onPrepare cannot run the deferred
     * payment a second time.
     */
    @Override
    protected void onPrepare() {
        if (this.mPendingPay) {
            this.mPendingPay = false;
            PayResultCallback payResultCallback = new PayResultCallback(this);
            new PayTask(this, payResultCallback).execute();
        }
        super.onPrepare();
    }

    /**
     * Takes the first last-used channel as current; a null or empty list leaves mHasChannel and
     * mCurrentChannel as they were.
     */
    public void loadLastUsedChannel() {
        NearmeLog.d(TAG, 2, "setHistoryData,mIsPay :" + mIsPay);
        if (mIsPay) {
            this.mHasChannel = false;
            return;
        }

        this.mChannels = mChannelManager.getLastlyUsedChannels();
        NearmeLog.d(TAG, 2, "queryLastUsedChannel is null, do get list ,list size is:" + (this.mChannels == null ? "null" : this.mChannels.size()));
        if ((this.mChannels != null) && (this.mChannels.size() > 0)) {
            this.mCurrentChannel = this.mChannels.get(0);
            this.mHasChannel = true;
        }
    }

    /**
     * Called through a type 1 ActivityHandler, which exists only after showChannelPopup has set
     * mChannelAdapter.
     */
    public void refreshChannelList() {
        this.mChannelAdapter.notifyDataSetChanged();
    }

    /**
     * Tries IconLoader with the remote URL and local path, falling back to the bundled resource id
     * when it returns null. A channel with no URL skips both, and an exception is only logged; in
     * each case the current image stays.
     */
    public void loadChannelIcon() {
        Bitmap bitmap = null;
        if (mCurrentChannel.getmIconUrl() != null) {
            try {
                // A type 2 handler calls this method again when it gets a message, so the icon is
                // read again then.
                mIconCallback = new DialogBuyActivity.ActivityHandler(
                    this, 2);
                IconLoader taskBitmap = new IconLoader(
                    this,
                    10);
                bitmap = taskBitmap.load(mIconCallback, mCurrentChannel.getmIconUrl(), mCurrentChannel.getMlocalIconPath());
                if ((bitmap == null) && (mCurrentChannel.getIconId() != null)) {
                    bitmap = BitmapFactory.decodeResource(this.getResources(), mCurrentChannel.getIconId().intValue());
                }
            } catch (Exception e) {
                Log.e(TAG, TAG + e.getMessage());
            }
        }
        if (bitmap != null) {
            mChannelIcon.setImageBitmap(bitmap);
        }
    }

    /**
     * Holds the activity weakly so queued messages do not keep a finished activity alive; messages
     * that arrive after it is collected, and types other than 1 and 2, are dropped.
     */
    static class ActivityHandler extends Handler {
        WeakReference<DialogBuyActivity> mActivityRef;
        // 1 refreshes the channel list, 2 reloads the channel icon
        private int mChannelType;

        public ActivityHandler(final DialogBuyActivity activity, final int channelType) {
            this.mActivityRef = new WeakReference(activity);
            this.mChannelType = channelType;
        }

        @Override
        public void handleMessage(final Message message) {
            DialogBuyActivity activity = this.mActivityRef.get();

            if (activity != null)
                switch (this.mChannelType) {
                case 1:
                    activity.refreshChannelList();
                    break;
                case 2:
                    activity.loadChannelIcon();
                    break;
                }
        }
    }

    /**
     * Maps the PayTask outcome: code "0000" reports success, a base result with any other code is
     * parsed and forwarded with the server message, a missing base result reports an unknown
     * result, and a null result only hides the progress.
     */
    class PayResultCallback extends PayTask.PayTaskCallback {
        public PayResultCallback(BasicActivity activity) {
            super(activity);
        }

        @Override
        public void onResult(Object result) {
            mProgressHelper.dismiss();
            ExpendPayPbEntity.Result viewObject = null;
            if (result == null) {
                viewObject = null;
            } else {
                viewObject = (ExpendPayPbEntity.Result) result;
            }

            if (viewObject != null) {
                if (viewObject.getBaseresult() != null) {
                    if (viewObject.getBaseresult().getCode().equals("0000")) {
                        this.activity.reportPaySuccess();
                    } else {
                        // A code that is not numeric stays -1, for example "E12" is both shown and
                        // forwarded as -1.
                        int errorCode = -1;
                        try {
                            errorCode = Integer.parseInt(viewObject.getBaseresult().getCode());
                            NearmeLog.i(DialogBuyActivity.class.getSimpleName(), 1, "baseResult code " + errorCode);
                        } catch (Exception e) {
                            NearmeLog.i(TAG, 2, "exception : " + e.toString());
                        }

                        NearmeLog.i(TAG, 2, "notifyExpendFail  ");
                        mProgressHelper.showError(errorCode);
                        this.activity.forwardResponse(errorCode, viewObject.getBaseresult().getMsg());
                    }
                } else
                    this.activity.reportUnknownResult();
            }
        }

        /**
         * The message forwarded with the code comes from ProtocolErrorInfo rather than the server.
         */
        @Override
        public void onError(int errorCode) {
            NearmeLog.i(TAG, 2, "showPayError ");
            mProgressHelper.dismiss();
            mProgressHelper.showError(errorCode);

            this.activity.forwardResponse(errorCode,
                ProtocolErrorInfo.getInstance().getErrorInfo(errorCode));
        }

        @Override
        public void onReset() {
            NearmeLog.i(TAG, 2, "notifyPayReset ");
            mProgressHelper.dismiss();
            mProgressHelper.reset();
        }

        @Override
        public void onFinish() {

        }
    }

    /**
     * Three outcomes: a covered price runs the PayTask and keeps mNotifyPayResult, a known channel
     * pays through its handler, and otherwise PayNavigator opens. The latter two clear the flag so
     * onDestroy does not report a cancellation.
     */
    public void submitPay() {
        if (mIsPay) {
            startPayTask();
            return;
        }
        if (mHasChannel) {
            pay();
            mNotifyPayResult = false;
            return;
        }
        PayNavigator.navigate(this, this.mExtras);
        mNotifyPayResult = false;
    }

    public void dismissPopup() {
        if (mChannelPopup != null) {
            mChannelPopup.dismiss();
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
    }

    @Override
    public void onClick(View v) {
        if (v != null) {
            switch (v.getId()) {
            case R.id.iv_exit:
                // Cleared so that a later onPrepare cannot start a deferred payment after the user
                // has left.
                mPendingPay = false;
                dismissLoadingDialog();
                // When the balance covers the price the activity closes at once and reports
                // cancellation; otherwise the user must confirm.
                if (mIsPay) {
                    mNotifyPayResult = true;
                    finish();
                } else
                    showCancelDialog();
                break;
            case R.id.view_channels:
                showChannelPopup();
                break;
            case R.id.tv_add_channel:
                mNotifyPayResult = false;
                PayNavigator.navigate(this, this.mExtras);
                break;
            case R.id.tv_gopay:
                submitPay();
                break;
            // Any voucher change made there is picked up by onResume, which recomputes the amount.
            case R.id.tv_change_voucher:
                PayNavigator.openVoucherPage(this, this.mExtras);
                break;
            default:
                break;
            }
        }
    }

    /**
     * The order matters: views must exist before listeners and data, and initData needs
     * mPayRequest from parseIntent before initPayInfo registers the receivers.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        NearmeLog.d(TAG, 2, TAG + " oncreate ");

        if (parseIntent()) {
            initViews();
            bindClickListeners();
            initData();
            initPayInfo();
        } else {
            NearmeLog.d(TAG, 2, " PayRequest is  null ,do finish,show request error");
            finish();
            reportCanceled();
        }
    }

    /**
     * The cancel report is sent before super.onDestroy; the rest releases the receivers, the
     * channel handler and every dialog or popup still open.
     */
    @Override
    protected void onDestroy() {
        unregisterActivity(this);
        NearmeLog.d(TAG, 2, "onDestroy, mNotifyPayResult is:" + mNotifyPayResult);
        if (mNotifyPayResult) {
            reportCanceled();
        }

        super.onDestroy();
        dismissConfirmDialog();
        unregisterNoticeReceiver();
        if (mBalanceReceiver != null) {
            unregisterReceiver(mBalanceReceiver);
        }

        if (mChannelHandler != null) {
            this.mChannelHandler.release();
        }

        if (this.mProgressHelper != null) {
            this.mProgressHelper.dismiss();
        }
        dismissPopup();
        dismissLoadingDialog();
    }

    /**
     * The position indexes mPopupChannels, which excludes the current channel; the chosen channel
     * is charged at once through submitPay and then shown in the channel row.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (this.mPopupChannels != null) {
            this.mCurrentChannel = this.mPopupChannels.get(position);
        }
        submitPay();
        refreshChannelView();
    }

    /**
     * The back key is consumed, so the dialog can only be left through its close button or the
     * cancel dialog; other keys return false.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Only the two controller types shown take lifecycle calls, and a handler that is both
        // gets both.
        if (mChannelHandler != null) {
            if (mChannelHandler instanceof AlipayPayController) {
                ((AlipayPayController) mChannelHandler).onPause();
            }
            if (mChannelHandler instanceof DelayedPayHandler) {
                ((DelayedPayHandler) mChannelHandler).onPause();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs on every resume, including the first after onCreate, so a voucher picked on the
        // voucher page updates the display and the amount; requests for which isRMBDirect is true
        // skip it.
        if (!this.mPayRequest.isRMBDirect()) {
            updateVoucher(this.mPayRequest.mCurrentVouItem);
            this.mPayRequest.calculatPay();
            refreshPayAmount();
        }

        if (mChannelHandler != null) {
            if (mChannelHandler instanceof AlipayPayController) {
                ((AlipayPayController) mChannelHandler).onResume();
            }
            if (mChannelHandler instanceof DelayedPayHandler) {
                ((DelayedPayHandler) mChannelHandler).onResume();
            }
        }
    }

    /**
     * Intent extras shared with PayNavigator and the channel handler; pay() adds "payParams" to
     * them.
     */
    Bundle mExtras;
    private Handler mHandler;
    private ActivityHandler mIconCallback;
    private PayRequest mPayRequest;

    /** The user gave up waiting for the payment. */
    static class PayCancelListener implements DialogInterface.OnCancelListener {
        private final DialogBuyActivity activity;

        PayCancelListener(DialogBuyActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onCancel(DialogInterface dialog) {
            activity.dismissPopup();
        }
    }

    /** The balance or the channel list came from the server. */
    static class PaymentBroadcastReceiver extends BroadcastReceiver {
        private final DialogBuyActivity activity;

        PaymentBroadcastReceiver(DialogBuyActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // Registered without a handler, so onReceive runs on the main thread and can update
            // views directly.
            activity.handlePaymentBroadcast(intent);
        }
    }

    /** "Back" on the cancel dialog: the pay dialog comes back. */
    static class CancelExpendBackListener implements DialogInterface.OnClickListener {
        private final DialogBuyActivity activity;

        CancelExpendBackListener(DialogBuyActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            // Only the confirm dialog is dismissed here, since showCancelDialog's caller had
            // already dismissed the pay dialog.
            activity.dismissConfirmDialog();
            activity.mLoadingDialog.show();
        }
    }

    /** "Confirm" on the cancel dialog: the caller is told the purchase was cancelled. */
    static class CancelExpendConfirmListener implements DialogInterface.OnClickListener {
        private final DialogBuyActivity activity;

        CancelExpendConfirmListener(DialogBuyActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            activity.dismissConfirmDialog();
            // Setting the flag makes onDestroy call reportCanceled after finish.
            activity.mNotifyPayResult = true;
            activity.finish();
        }
    }

    /**
     * Canceling the confirm dialog returns to the pay dialog, as Back does, but without dismissing
     * the confirm dialog first.
     */
    static class CancelExpendDialogListener implements DialogInterface.OnCancelListener {
        private final DialogBuyActivity activity;

        CancelExpendDialogListener(DialogBuyActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onCancel(DialogInterface dialog) {
            activity.mLoadingDialog.show();
        }
    }
}
