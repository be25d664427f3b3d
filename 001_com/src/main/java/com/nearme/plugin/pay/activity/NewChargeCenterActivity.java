/*
 * Lets the user pick an amount and a payment channel, then pays through the handler of the chosen
 * channel. onCreate reads the PayRequest, builds the channel and charge-info helpers, and then the
 * views. refreshChannels fills ChannelAdapter from the frequent and other channel lists and
 * selects the first channel. Choosing a channel or an amount runs refreshAmountView, which updates
 * the button and, once the ticket has succeeded, asks the server about that channel;
 * ChargeCallbackImpl stores the answer in channelAmounts by channel id. The charge button runs
 * payWithSelectedChannel, and the static listener classes reach payRequest, selectedChannel,
 * payHandler and channelAmounts through their activity reference.
 */
package com.nearme.plugin.pay.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.nearme.atlas.alipay.FastAlipayHelper;
import com.nearme.atlas.util.ExceptionHandler;
import com.nearme.plugin.ExpendPayPbEntity;
import com.nearme.plugin.pay.activity.helper.ChargeInfoHelper;
import com.nearme.plugin.pay.activity.helper.DialogFactory;
import com.nearme.plugin.pay.activity.helper.PayNavigator;
import com.nearme.plugin.pay.activity.helper.TitleBarHelper;
import com.nearme.plugin.pay.alipay.AlipayPayController;
import com.nearme.plugin.pay.alipay.DelayedPayHandler;
import com.nearme.plugin.pay.alipay.PayChannelHandler;
import com.nearme.plugin.pay.model.Channel;
import com.nearme.plugin.pay.model.ChannelManager;
import com.nearme.plugin.pay.util.MoneyFormatUtil;
import com.nearme.plugin.pay.util.ScreenUtil;
import com.nearme.plugin.pay.util.SpeakerHelper;
import com.nearme.plugin.pay.util.ToastUtil;
import com.nearme.plugin.pay.view.MaxHeightLinearLayout;
import com.nearme.plugin.pay.view.MoneySelectArea;
import com.nearme.plugin.pay.view.PayKeyboard;
import com.nearme.plugin.utils.helper.StatHelper;
import com.nearme.plugin.utils.model.PayRequest;
import com.nearme.plugin.utils.util.DebugUtil;
import com.nearme.plugin.utils.util.ResourceHelper;
import com.nearme.plugin.utils.util.XutilsHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NewChargeCenterActivity extends BasicActivity implements TitleBarHelper.PopupCallback {

    public NewChargeCenterActivity() {

    }

    private static final String TAG = NewChargeCenterActivity.class.getSimpleName();

    /**
     * Lowest amount accepted for range-checked channels; initChargeData replaces this default with
     * payRequest.mChargeLimit.
     */
    float chargeLimit = 0.01f;

    private PayKeyboard payKeyboard;
    private Dialog exitDialog;
    private ChannelManager channelManager;
    /**
     * Built at field initialization, before onCreate, so it exists when initChargeData hands it to
     * ChargeInfoHelper; its answers are written into channelAmounts.
     */
    private ChargeInfoHelper.Callback chargeCallback = new ChargeCallbackImpl(this);
    private ChargeInfoHelper payChannelHelper;
    /**
     * Handler of selectedChannel, set in selectChannel; onPause, onResume and onPrepare forward
     * lifecycle calls to it by its runtime type.
     */
    private PayChannelHandler payHandler;
    /**
     * When true and payHandler is an AlipayPayController, onPrepare calls delayedPay once and then
     * clears the flag.
     */
    public  boolean delayPayAlipay;
    /**
     * When true and payHandler is a DelayedPayHandler, onPrepare calls resumeDelayedPay once and
     * then clears the flag.
     */
    public  boolean delayPayPlugin;

    ListView listView;
    Button chargeButton;
    MoneySelectArea moneySelectArea;
    View footerView;
    View speakerView;

    private AdapterView.OnItemClickListener itemClickListener = new ItemClickHandler(this);

    private MaxHeightLinearLayout maxHeightLayout;
    private int                   availableHeight;
    private int                   heightPadding;
    private BroadcastReceiver     unbindReceiver;
    private BroadcastReceiver     paymentsLoadedReceiver;

    ChannelAdapter channelAdapter;

    PayRequest payRequest;
    /**
     * Becomes true the first time the user taps a channel row; while it is false, each list
     * refresh reselects the first channel, and after that the user's choice is kept.
     */
    boolean channelsReady;

    String pendingChannelId = "";
    Channel selectedChannel;
    /**
     * Channel id to the amount string the server returned for that channel; it is read as
     * "payAmount" when paying, and the entry for the previous channel is dropped on each switch.
     */
    Map<String, String> channelAmounts;

    private TitleBarHelper menuHelper;

    private MoneySelectArea.OnMoneySelectListener moneySelectListener = new MoneySelectCallback(this);

    /**
     * Must run before initViews: refreshChannels needs channelManager, and selectChannel writes to
     * channelAmounts. payRequest is already non-null here because onCreate returns early
     * otherwise.
     */
    private void initChargeData() {
        channelManager = new ChannelManager(this);
        chargeLimit = payRequest.mChargeLimit;
        payChannelHelper = new ChargeInfoHelper(this, chargeCallback);
        channelAmounts = new HashMap<String, String>();
    }

    /**
     * The money area is added as a list header before refreshChannels calls setAdapter; on older
     * platform versions ListView rejects headers added after an adapter is set.
     */
    private void initViews() {
        menuHelper = new TitleBarHelper(this);
        menuHelper.setMenu(2131296651, R.drawable.bg_title_bar_left_btn);

        speakerView = findViewById(R.id.btn_speaker);

        listView = (ListView) findViewById(R.id.channel_list);

        chargeButton = (Button) findViewById(R.id.btn_ok);
        chargeButton.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                getResources().getDimensionPixelSize(R.dimen.ok_button_font_size));
        chargeButton.setText(R.string.charge_now);
        chargeButton.setOnClickListener(new ChargeButtonClickListener(this));
        // Stays disabled until MoneySelectCallback reports an amount above zero.
        chargeButton.setEnabled(false);

        footerView = createFooterView();
        payKeyboard = (PayKeyboard) findViewById(R.id.keyboard);
        payKeyboard.setType(1);
        moneySelectArea = new MoneySelectArea(this, moneySelectListener, payKeyboard);

        listView.addHeaderView(moneySelectArea);

        // Only applied on API levels above 10.
        if (Build.VERSION.SDK_INT > 10) {
            listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        }

        refreshChannels();

        maxHeightLayout = (MaxHeightLinearLayout) findViewById(R.id.root);

        // 可用高度 = 屏幕高度 － 头部高度 － statusBarHeight
        availableHeight = ScreenUtil.getScreenSize(this).get("height")
                .intValue() - getResources().getDimensionPixelSize(R.dimen.tencent_header_height) - statusBarHeight;

        heightPadding = getResources().getDimensionPixelSize(R.dimen.maxHeightPadding);

        // The root layout is capped below the screen space left after the header and status bar;
        // for example, a 1920 px screen with a 144 px header and a 72 px status bar gives 1704 px,
        // and a 100 px padding leaves a 1604 px maximum.
        int maxHeight = availableHeight - heightPadding;

        maxHeightLayout.setMaxHeight(maxHeight);
    }

    /**
     * 重新加载渠道列表,渠道总数不超过4个时全部显示且不显示底部视图.
     */
    final void refreshChannels() {
        // Both lists come fresh from ChannelManager on every call, including calls made from the
        // two broadcast receivers.
        List<Channel> frequeUsedChannels = channelManager.getFrequeUsedChannels();
        List<Channel> otheChannels = channelManager.getOtheChannels();
        // The first call builds the adapter, selects its first channel and attaches the footer
        // before setAdapter. Later calls only swap the data, and they reset the selection only
        // while the user has not tapped a channel.
        if (channelAdapter == null) {
            channelAdapter = new ChannelAdapter(frequeUsedChannels, otheChannels);
            selectChannel(channelAdapter.getChannelAt(0));
            footerView = createFooterView();
            listView.addFooterView(footerView);
            listView.setAdapter(channelAdapter);
            listView.setOnItemClickListener(itemClickListener);
        } else {
            channelAdapter.setChannels(frequeUsedChannels, otheChannels);
            if (!channelsReady) {
                selectChannel(channelAdapter.getChannelAt(0));
            }
        }
        // For example, 1 frequent and 3 other channels (4 in total) are all shown, while 2 and 3
        // (5 in total) collapse to at most four rows with the footer.
        if (frequeUsedChannels.size() + otheChannels.size() <= 4) {
            channelAdapter.setShowAll(true);
            listView.removeFooterView(footerView);
            listView.requestLayout();
            return;
        }
        channelAdapter.setShowAll(false);
        // The footer is removed before it is added so the list never holds it twice, and it stays
        // after the rows.
        listView.removeFooterView(footerView);
        listView.addFooterView(footerView);
        listView.requestLayout();
    }

    /**
     * Shows the frequent and other channel lists as one list. It copies the input into its own
     * ArrayLists and drops channels whose required package version is too low.
     * notifyDataSetChanged removes duplicate ids and strips frequent channels out of the other
     * list. showAll chooses between both lists in full and at most four rows from a single list.
     */
    class ChannelAdapter extends BaseAdapter {

        private List<Channel> frequentChannels = new ArrayList<Channel>();
        private List<Channel> otherChannels = new ArrayList<Channel>();

        /**
         * When false, getCount and getChannelAt use only the frequent list if it has any channels,
         * and otherwise only the other list.
         */
        boolean showAll;

        public ChannelAdapter(List<Channel> freqChannels, List<Channel> otherChannels) {

            if (freqChannels != null) {
                this.frequentChannels.addAll(freqChannels);
            }

            if (otherChannels != null) {
                this.otherChannels.addAll(otherChannels);
            }

            // Duplicate ids are removed later, when notifyDataSetChanged runs, not here.
            filterChannels();

        }

        /**
         * Keeps the first channel for each cId, compared without regard to case and in the
         * original order, so ids a, B, b, c give a, B, c. A null or empty list comes back as the
         * same object. Each cId must be non-null, because kept ids are dereferenced when later
         * channels are compared.
         */
        private List<Channel> dedupeChannels(List<Channel> channels) {

            if (channels == null || channels.isEmpty()) {
                return channels;
            }

            List<Channel> deduped = new ArrayList<Channel>();

            for (Channel channel : channels) {
                boolean isDuplicate = false;
                for (Channel dupedChannel : deduped) {
                    if (dupedChannel.cId.equalsIgnoreCase(channel.cId)) {
                        isDuplicate = true;
                        break;
                    }
                }
                if (!isDuplicate) {
                    deduped.add(channel);
                }
            }

            return deduped;
        }

        /**
         * Uses the installed package's version code; for example, with a version code of 15,
         * "nowpay" (needs 12) stays while "wxpay" (16) and "qqwallet" (19) are removed. If the
         * package is missing, the first lookup throws, so no channel at all is removed.
         */
        private void filterChannels() {
            try {
                // 插件版本过低时删除对应渠道
                removeChannelIfOldVersion("nowpay", 12);
                removeChannelIfOldVersion("wxpay", 16);
                removeChannelIfOldVersion("qqwallet", 19);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }

        /**
         * Holds a row's child views in the row's tag, so each recycled row is searched only once.
         */
        private class ViewHolder {
            public ImageView icon;
            public ImageView badge;
            public TextView nameView;
            public TextView descView;
            public CheckBox checkBox;
        }

        /**
         * @param channelId 渠道id
         * @param maxVersion 插件版本低于此版本时不显示渠道
         * @throws PackageManager.NameNotFoundException
         */
        private void removeChannelIfOldVersion(String channelId, int maxVersion)
                throws PackageManager.NameNotFoundException {
            if (TextUtils.isEmpty(channelId)) {
                return;
            }
            // Flags 0 requests only basic package info; a missing package throws
            // NameNotFoundException, which goes up to filterChannels.
            PackageInfo pinfo = getPackageManager().getPackageInfo("com.nearme.atlas", 0);
            int versionCode = pinfo.versionCode;

            // 插件版本低于要求时删除该渠道
            if (versionCode < maxVersion) {
                // 删除常用渠道
                if (frequentChannels != null) {
                    Channel removeChannel = null;
                    // The id match is exact and case-sensitive, and only the first matching
                    // channel in each list is removed.
                    for (Channel channel : frequentChannels) {
                        if (channelId.equals(channel.cId)) {
                            removeChannel = channel;
                            break;
                        }
                    }
                    if (removeChannel != null) {
                        frequentChannels.remove(removeChannel);
                    }
                }
                // 删除其它渠道
                if (otherChannels != null) {
                    Channel removeChannel = null;
                    for (Channel channel : otherChannels) {
                        if (channelId.equals(channel.cId)) {
                            removeChannel = channel;
                            break;
                        }
                    }
                    if (removeChannel != null) {
                        otherChannels.remove(removeChannel);
                    }
                }
            }
        }

        /**
         * 显示渠道图标,并按渠道决定是否显示标记图标
         *
         * @param ipay
         * @param ipayHolder
         * @param channel
         */
        private void bindChannelIcon(final ImageView ipay, final ImageView ipayHolder, Channel channel) {
            ipay.setVisibility(View.VISIBLE);

            XutilsHelper.getInstance(NewChargeCenterActivity.this).displayAfterDownload(ipay,
                    channel.getmIconUrl(), channel.getIconId());

            // Both branches set visibility because rows are recycled and would otherwise keep the
            // badge state of the previous channel.
            if (FastAlipayHelper.isSyncNeeded(channel.cId)) {
                ipayHolder.setVisibility(View.VISIBLE);
            } else {
                ipayHolder.setVisibility(View.GONE);
            }
        }

        /**
         * Maps a list position to a channel. With showAll, positions below the frequent count
         * index the frequent list and the rest index the other list; for example, with 3 frequent
         * and 5 other channels, position 4 gives other[1]. Collapsed, the position indexes only
         * one list. Returns null when both lists are empty, and position must be below getCount.
         */
        public Channel getChannelAt(int position) {

            int freqSize = frequentChannels == null ? 0 : frequentChannels.size();
            int othSize = otherChannels == null ? 0 : otherChannels.size();

            if (freqSize + othSize == 0) {
                return null;
            }

            if (showAll) {
                if (freqSize != 0) {
                    if (position < freqSize) {
                        return frequentChannels.get(position);
                    } else {
                        return otherChannels.get(position - freqSize);
                    }
                } else {
                    return otherChannels.get(position);
                }
            } else if (freqSize != 0) {
                return frequentChannels.get(position);
            } else {
                return otherChannels.get(position);
            }
        }

        /**
         * 替换列表数据.
         * @param freqChannels 要显示的常用渠道.
         * @param otherChannels 要显示的其它渠道.
         */
        public void setChannels(List<Channel> freqChannels, List<Channel> otherChannels) {

            // Observers are told the current data is invalid before the lists change, and
            // notifyDataSetChanged at the end both cleans the data and redraws.
            notifyDataSetInvalidated();

            // A null frequent list keeps the current frequent channels, and a null or empty other
            // list keeps the current other channels.
            if (freqChannels != null) {
                this.frequentChannels.clear();
                this.frequentChannels.addAll(freqChannels);
            }

            if (otherChannels != null && otherChannels.size() > 0) {
                this.otherChannels.clear();
                this.otherChannels.addAll(otherChannels);
            }

            filterChannels();

            notifyDataSetChanged();
        }

        public void setShowAll(boolean showAll) {
            this.showAll = showAll;
        }

        @Override
        public int getCount() {
            int frequetSize = frequentChannels == null ? 0 : frequentChannels.size();
            int otherSize = otherChannels == null ? 0 : otherChannels.size();

            if (frequetSize + otherSize == 0) {
                return 0;
            }

            // With 6 frequent and 3 other channels this returns 9 when showAll is set, and 4 when
            // it is not; with 0 frequent and 2 other it returns 2.
            if (showAll) {
                return frequetSize + otherSize;
            } else if (frequetSize == 0) {
                // 只显示4个其它渠道
                return otherSize > 4 ? 4 : otherSize;
            } else {
                // 只显示4个常用渠道(无论真实有多少个常用渠道)
                return frequetSize > 4 ? 4 : frequetSize;
            }
        }

        @Override
        public Object getItem(int position) {
            return getChannelAt(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id, so ids are not stable across refreshes.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder vh;
            if (convertView == null) {
                LayoutInflater inflater = getLayoutInflater();
                // Passing the parent with attach set to false gives the item layout parameters
                // from the parent without adding it.
                View v = inflater.inflate(R.layout.channel_item, parent, false);
                convertView = new LinearLayout(NewChargeCenterActivity.this);
                ((LinearLayout)convertView).setOrientation(LinearLayout.VERTICAL);
                ImageView lineView = new ImageView(NewChargeCenterActivity.this);
                LinearLayout.LayoutParams lineParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    NewChargeCenterActivity.this.getResources().getDimensionPixelSize(R.dimen.line_dim));
                int toolbarWidth = NewChargeCenterActivity.this.getResources().getDimensionPixelSize(R.dimen.channel_line_left);
                int toolbarWidth1 = NewChargeCenterActivity.this.getResources().getDimensionPixelSize(R.dimen.channel_line_right);
                lineParam.leftMargin = toolbarWidth;
                lineParam.rightMargin = toolbarWidth1;
                lineView.setLayoutParams(lineParam);
                lineView.setBackgroundColor(NewChargeCenterActivity.this.getResources().getColor(R.color.line));
                ((LinearLayout)convertView).addView(v);
                ((LinearLayout)convertView).addView(lineView);

                vh = new ViewHolder();
                vh.icon = (ImageView) convertView.findViewById(R.id.icon);
                vh.badge = (ImageView) convertView.findViewById(R.id.badge);
                vh.nameView = (TextView) convertView.findViewById(R.id.title);
                vh.descView = (TextView) convertView.findViewById(R.id.descText);
                vh.checkBox = (CheckBox) convertView.findViewById(R.id.checkbox);
                convertView.setTag(vh);

            } else {
                vh = (ViewHolder) convertView.getTag();
            }

            Channel channel = getChannelAt(position);

            if (channel != null) {
                vh.nameView.setText(channel.getName());
                vh.descView.setText(channel.getDes());
                bindChannelIcon(vh.icon, vh.badge, channel);
                if (selectedChannel != null) {
                    if (!selectedChannel.equals(channel)) {
                        vh.checkBox.setChecked(false);
                    } else {
                        vh.checkBox.setChecked(true);
                    }
                }

            }

            return convertView;
        }

        // 去除重复的渠道,并从其它渠道中移除常用渠道
        @Override
        public void notifyDataSetChanged() {
            try {
                frequentChannels = dedupeChannels(frequentChannels);
                otherChannels = dedupeChannels(otherChannels);
                // removeAll compares with Channel.equals, while dedupeChannels compares ids
                // without regard to case.
                otherChannels.removeAll(frequentChannels);
            } catch (Exception e) {
                // Errors are reported through ExceptionHandler, and the base notification still
                // runs so the list redraws.
                ExceptionHandler.handle(NewChargeCenterActivity.this, e);
            }
            super.notifyDataSetChanged();
        }

    }

    /**
     * 切换当前选中的渠道,并刷新金额显示.
     */
    private void selectChannel(Channel chn) {

        // The previous channel's server amount is dropped, so a stale amount is not sent if it is
        // chosen again; refreshAmountView then asks again for the new channel.
        if (selectedChannel != null) {
            channelAmounts.remove(selectedChannel.cId);
        }

        selectedChannel = chn;

        if (selectedChannel != null) {
            payHandler = selectedChannel.getHandler();
            refreshAmountView();
        }
    }

    final void payWithSelectedChannel() {

        // Without a ticket, error dialog 1 is shown and nothing is paid.
        if (!getPayHelper().hasTicket()) {
            showErrorDialog(1);
            return;
        }

        // Nothing happens while no channel or handler is set.
        if (selectedChannel != null && payHandler != null) {
            // 银行、支付宝、财付通及现在支付渠道需要检查金额范围
            boolean isNeedCheck = ChannelManager.isBankChannel(selectedChannel.cId) || ChannelManager.isALiPayOrTencenOrNowpay(selectedChannel.cId) ? true : false;
            if (isNeedCheck) {
                // Both bounds are float comparisons; with chargeLimit 1.0, amounts 0.5 and 10000
                // are rejected with a toast that names the limit, while 9999.99 passes.
                if (payRequest.mAmount > 9999.99F || payRequest.mAmount < chargeLimit) {
                    String prompt = getString(R.string.chargelimit_pls_modify_amount_and_retry, new StringBuilder(String.valueOf(chargeLimit)).toString());
                    ToastUtil.showToast(this, prompt);
                    return;
                }
            }
            Bundle extras = new Bundle();
            // A false flag marks a payment started from this screen; NowPayActivity uses the flag
            // to choose between the "charge_canceled" and "charge_pay_canceled" report names.
            payRequest.isFromPayCenter = false;
            payRequest.mSelectChannelId = selectedChannel.cId;
            extras.putString("payParams", payRequest.convert());
            // This is the amount ChargeCallbackImpl stored for this channel, and it is null if the
            // server has not answered yet.
            extras.putString("payAmount", channelAmounts.get(selectedChannel.cId));
            payHandler.pay(selectedChannel, extras);
            StatHelper.onEventIntTime("charge", "charge_channel", selectedChannel.cId, getPayHelper().getTicket(), payRequest);
        }
    }

    /**
     * 复写onBackPressed()方法,用于捕捉返回按键
     */
    @Override
    public void onBackPressed() {
        showExitDialog();
    }

    /**
     * The dialog is built once, on first use, and reused after that. "Exit" reports cancellation
     * through ExitConfirmListener and "back" only dismisses; every showing is recorded as a stat.
     */
    private void showExitDialog() {

        if (exitDialog == null) {
            String title = getString(R.string.confirm_exit_title);
            String message = getString(R.string.confirm_exit_pay_center);
            exitDialog = DialogFactory.createDialog(this, title, message, null, null,
                    getString(R.string.confirm_exit_exit), getString(R.string.confirm_exit_back),
                    new ExitConfirmListener(this), new ExitCancelListener(this));
        }

        exitDialog.show();

        StatHelper.onEventIntTime("charge_show_exit_dialog", "", "", getPayHelper().getTicket(), payRequest);
    }

    final void refreshAmountView() {
        // 刷新金额显示
        if (moneySelectArea != null) {
            moneySelectArea.updateAmount(0.0F, payRequest.mAmount);
        }

        // For an amount of zero or less the button keeps its current text.
        if (payRequest.mAmount > 0) {

            String money = MoneyFormatUtil.format(payRequest.mAmount);
            String text = getString(R.string.charge_now_money, new Object[] {
                    money
            });
            chargeButton.setText(text);
        }

        // The query runs only after the ticket has succeeded; any exception, including one from
        // having no selected channel, is printed and ignored.
        if (ticketSuccess) {
            try {
                payChannelHelper.queryChannelInfo(payRequest, selectedChannel.cId);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * The footer row is the inflated nex_page_add layout with a divider under it, padded by the
     * same left and right dimensions as the channel dividers.
     */
    private View createFooterView() {
        LayoutInflater inflater = getLayoutInflater();
        View footerItem = inflater.inflate(R.layout.nex_page_add, null);

        LinearLayout footerItem1 = new LinearLayout(this);

        footerItem1.setBackgroundColor(ResourceHelper.getColor(this, R.color.cr_btn_color_normal));
        int padding = getResources().getDimensionPixelSize(R.dimen.channel_line_left);

        int padding1 = getResources().getDimensionPixelSize(R.dimen.channel_line_right);

        footerItem1.setOrientation(LinearLayout.VERTICAL);
        footerItem1.setPadding(padding, 0, padding1, 0);

        ImageView lineView = new ImageView(this);
        LinearLayout.LayoutParams lineParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
            NewChargeCenterActivity.this.getResources().getDimensionPixelSize(R.dimen.line_dim));

        lineView.setLayoutParams(lineParam);
        lineView.setBackgroundColor(ResourceHelper.getColor(this, R.color.line));
        footerItem1.addView(footerItem);
        footerItem1.addView(lineView);
        return footerItem1;
    }

    /**
     * Must be paired with unregisterReceivers in onDestroy. Both receivers react to their
     * broadcasts by running refreshChannels.
     */
    private void registerReceivers() {

        addLifecycleCallback(new LifecycleCallbackImpl(this));

        paymentsLoadedReceiver = new PaymentsLoadedReceiver(this);

        registerReceiver(paymentsLoadedReceiver, new IntentFilter("android.intent.action.PAYMENTS_LOADED"));

        unbindReceiver = new UnbindReceiver(this);


        registerReceiver(unbindReceiver, new IntentFilter("com.android.intent.unbindok"));

    }

    private void unregisterReceivers() {

        unregisterNoticeReceiver();

        // The fields stay null when onCreate returned before registerReceivers, so the checks
        // avoid unregistering receivers that were never registered.
        if (paymentsLoadedReceiver != null) {
            unregisterReceiver(paymentsLoadedReceiver);
        }
        if (unbindReceiver != null) {
            unregisterReceiver(unbindReceiver);
        }
    }

    private void applyTitleStyle() {
        CharSequence title = getResources().getText(R.string.title_chargecenter);
        SpannableString titleText = new SpannableString(title);
        titleText.setSpan(new AbsoluteSizeSpan(17, true), 0, title.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    @Override
    protected void onPrepare() {
        super.onPrepare();

        if (payHandler != null) {
            boolean delayPayali = (delayPayAlipay) && (payHandler instanceof AlipayPayController);
            Log.i(TAG, "ChargeCenterActivity onTicketFinish,delayPayali is " + delayPayali);
            if (delayPayali) {
                ((AlipayPayController)payHandler).delayedPay();
                delayPayAlipay = false;
            }

            boolean delayedPayPlugin = delayPayPlugin && payHandler instanceof DelayedPayHandler;
            if (delayedPayPlugin) {
                ((DelayedPayHandler)payHandler).resumeDelayedPay();
                delayPayPlugin = false;
            }
        }

        refreshAmountView();
    }

    @Override
    public void openWithPackage() {
        Bundle params = new Bundle();
        params.putString("packageName", payRequest.mPackageName);
        params.putInt("extra_requst_id", requestId);
        PayNavigator.toPackagePage(this, params);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews looks up its views.
        setContentView(R.layout.charge_center);
        Intent intent = getIntent();

        // Leaving here with a cancel report happens before any receiver is registered, which is
        // why unregisterReceivers checks for null.
        if (intent == null) {
            reportCanceled();
            finish();
            return;
        }

        // The activity is registered here and unregistered again in onDestroy.
        registerActivity(NewChargeCenterActivity.this);
        payRequest = getPayRequest();

        if (payRequest == null) {
            reportCanceled();
            finish();
            return;
        }

        FastAlipayHelper.incrementPluginStartTimes();

        // Data setup has to come before the views, because refreshChannels and selectChannel use
        // the helpers and the map it creates.
        initChargeData();

        initViews();

        applyTitleStyle();

        // 绑定扬声器事件
        SpeakerHelper.bind(this, "speaker_center", speakerView);

        if (moneySelectArea != null) {
            moneySelectArea.setExchangeInfo(payRequest.mExchangeRatio, payRequest.mCurrencyName);
        }

        // Without a successful ticket the amount view is not refreshed here; onPrepare refreshes
        // it later.
        if (ticketSuccess) {
            refreshAmountView();
        }

        registerReceivers();
        StatHelper.onEventIntTime("open_charge_center", "", "", getPayHelper().getTicket(), payRequest);
    }

    @Override
    protected void onDestroy() {
        try {
            // Dismissing the dialog keeps a showing dialog from leaking its window once the
            // activity is destroyed.
            if (exitDialog != null) {
                exitDialog.dismiss();
            }
        } catch (Exception exception) {
            System.out.println("myDialog取消，失败！");
        }
        super.onDestroy();
        // The activity is unregistered after super.onDestroy. The receivers are removed last.
        unregisterActivity(NewChargeCenterActivity.this);
        unregisterReceivers();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Both handled keys are consumed, so the default back handling never finishes the
        // activity; back first closes the keyboard if it is showing, and otherwise asks for
        // confirmation.
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            menuHelper.showMenu();
            return true;
        } else if (KeyEvent.KEYCODE_BACK == keyCode) {
            if (payKeyboard.isShowing()) {
                payKeyboard.hide();
                return true;
            }
            showExitDialog();

            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (payHandler != null) {
            if (payHandler instanceof AlipayPayController) {
                // The handler's onPause runs only when no payment is in progress: for Alipay this
                // is a static flag, and for DelayedPayHandler it is the paying state of this
                // requestId. The two type checks are independent.
                if (!AlipayPayController.payInProgress) {
                    ((AlipayPayController) payHandler).onPause();
                }
            }
            if (payHandler instanceof DelayedPayHandler) {
                if (!DelayedPayHandler.isPaying(requestId)) {
                    ((DelayedPayHandler) payHandler).onPause();
                }
            }


        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (payHandler != null) {
            if (payHandler instanceof AlipayPayController) {
                ((AlipayPayController) payHandler).onResume();
            }
            if (payHandler instanceof DelayedPayHandler) {
                ((DelayedPayHandler) payHandler).onResume();
            }
        }
        // The extra menu button is hidden while TitleBarHelper reports the menu as disabled.
        if (!TitleBarHelper.isMenuEnabled()) {
            findViewById(R.id.menu_more).setVisibility(View.GONE);
        }
    }

    /**
     * About and setting receive the package name and request id; the menu is dismissed for any
     * view id, including ids that match neither case.
     */
    public void onSelectMenuItem(View v) {
        DebugUtil.Logw("view id =" + v.getId());
        Bundle b = new Bundle();
        b.putString("packageName", payRequest.mPackageName);
        b.putInt("extra_requst_id", requestId);
        switch (v.getId()) {
            case R.id.menu_about: {
                PayNavigator.toAbout(this, b);
                break;
            }
            case R.id.menu_setting: {
                FastAlipayHelper.markClickedMenuAlipay();
                PayNavigator.toSetting(this, b);
                break;
            }

        }
        menuHelper.dismissMenu();
    }

    /**
     * Keeps the amount the server asks for the queried channel (the message of its answer), for
     * the payment that follows.
     */
    static class ChargeCallbackImpl implements ChargeInfoHelper.Callback {
        private final NewChargeCenterActivity activity;

        ChargeCallbackImpl(NewChargeCenterActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onResult(String channelId, Object result) {
            ExpendPayPbEntity.Result info = (ExpendPayPbEntity.Result) result;
            // An answer is stored only if a channel is selected, the base code is "0000" and the
            // message is non-empty. It is stored under the channel id that was answered, which can
            // differ from the current selection.
            if (info != null && activity.selectedChannel != null && "0000".equals(info.getBaseresult().getCode())
                    && !TextUtils.isEmpty(info.getBaseresult().getMsg())) {
                activity.channelAmounts.put(channelId, info.getBaseresult().getMsg());
            }
        }

        @Override
        public void onError(int errorCode) {
        }
    }

    /** A channel row selects that channel; the footer shows every channel. */
    static class ItemClickHandler implements AdapterView.OnItemClickListener {
        private final NewChargeCenterActivity activity;

        ItemClickHandler(NewChargeCenterActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The footer click switches to the full list and removes the footer for good, until
            // refreshChannels collapses the list again.
            if (view == activity.footerView) {
                activity.channelAdapter.setShowAll(true);
                activity.listView.removeFooterView(activity.footerView);
                activity.channelAdapter.notifyDataSetChanged();
                StatHelper.onEventIntTime("charge_center_more_channel", "", "", activity.getPayHelper().getTicket(), activity.payRequest);
                return;
            }
            // List positions include the money header; with one header, tapping position 3 gives
            // channel index 2, and taps on the header give a negative index and are ignored.
            int index = position - activity.listView.getHeaderViewsCount();
            if (index < 0) {
                return;
            }
            Channel channel = activity.channelAdapter.getChannelAt(index);
            if (channel != null) {
                // Marking the choice as made keeps later broadcast refreshes from reselecting the
                // first channel.
                activity.channelsReady = true;
                activity.selectChannel(channel);
                activity.channelAdapter.notifyDataSetChanged();
            }
        }
    }

    /** The chosen amount becomes the amount to charge. */
    static class MoneySelectCallback implements MoneySelectArea.OnMoneySelectListener {
        private final NewChargeCenterActivity activity;

        MoneySelectCallback(NewChargeCenterActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onMoneySelected(float amount) {
            activity.payRequest.mAmount = amount;
            // The button is enabled only for positive amounts.
            activity.chargeButton.setEnabled(amount > 0);
            activity.refreshAmountView();
        }
    }

    static class ChargeButtonClickListener implements View.OnClickListener {
        private final NewChargeCenterActivity activity;

        ChargeButtonClickListener(NewChargeCenterActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            activity.payWithSelectedChannel();
        }
    }

    /** "Exit" on the exit dialog: the caller is told the payment was cancelled. */
    static class ExitConfirmListener implements DialogInterface.OnClickListener {
        private final NewChargeCenterActivity activity;

        ExitConfirmListener(NewChargeCenterActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
            StatHelper.onEventIntTime("charge_click_to_exit", "", "", activity.getPayHelper().getTicket(), activity.payRequest);
            activity.reportCanceled();
        }
    }

    /**
     * Only dismisses the dialog; the user stays on the charge page.
     */
    static class ExitCancelListener implements DialogInterface.OnClickListener {
        private final NewChargeCenterActivity activity;

        ExitCancelListener(NewChargeCenterActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
        }
    }

    /** The channel list came from the server: show it. */
    static class PaymentsLoadedReceiver extends BroadcastReceiver {
        private final NewChargeCenterActivity activity;

        PaymentsLoadedReceiver(NewChargeCenterActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            activity.refreshChannels();
        }
    }

    /** A bound card was unbound: its channel is gone from the list. */
    static class UnbindReceiver extends BroadcastReceiver {
        private final NewChargeCenterActivity activity;

        UnbindReceiver(NewChargeCenterActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            activity.refreshChannels();
        }
    }
}
