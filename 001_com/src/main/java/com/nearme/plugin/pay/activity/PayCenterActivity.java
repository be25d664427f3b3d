/*
 * Runs the payment page for one PayRequest: it shows the product price, the applied voucher and
 * balance, and a list of payment channels, then pays either from balance and vouchers or through
 * the chosen channel's handler. onCreate reads the request, closes an unfinished page for the same
 * partner order, builds the views and the channel list, and registers broadcast receivers whose
 * balance and payments events call back into onBalanceLoaded and initChannelList. updatePayState
 * recomputes isBalanceEnough and the deduction rows from payRequest whenever the balance, the
 * voucher or the resume state changes. That flag decides both the checkbox display and which pay
 * path the button takes. Selecting a channel calls queryPayment, whose PaymentQueryTask result
 * refreshes ChannelManager and the adapter; the nested listener and callback classes each hold the
 * activity and call its package-private members.
 */
package com.nearme.plugin.pay.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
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
import com.nearme.atlas.log.NearmeLog;
import com.nearme.atlas.report.ErrorReporter;
import com.nearme.plugin.ExpendPayPbEntity;
import com.nearme.plugin.PaymentsPbEntity;
import com.nearme.plugin.pay.activity.helper.PayNavigator;
import com.nearme.plugin.pay.activity.helper.DialogFactory;
import com.nearme.plugin.pay.activity.helper.PayTask;
import com.nearme.plugin.pay.activity.helper.PaymentQueryTask;
import com.nearme.plugin.pay.activity.helper.TitleBarHelper;
import com.nearme.plugin.pay.alipay.AlipayPayController;
import com.nearme.plugin.pay.alipay.DelayedPayHandler;
import com.nearme.plugin.pay.alipay.PayChannelHandler;
import com.nearme.plugin.pay.model.Channel;
import com.nearme.plugin.pay.model.ChannelManager;
import com.nearme.plugin.pay.request.ProtocolErrorInfo;
import com.nearme.plugin.pay.util.AccessibilityHelper;
import com.nearme.plugin.pay.util.MoneyFormat;
import com.nearme.plugin.pay.util.ScreenUtil;
import com.nearme.plugin.pay.util.ToastUtil;
import com.nearme.plugin.pay.view.MaxHeightLinearLayout;
import com.nearme.plugin.utils.helper.StatHelper;
import com.nearme.plugin.utils.model.PayRequest;
import com.nearme.plugin.utils.model.VouItem;
import com.nearme.plugin.utils.util.DebugUtil;
import com.nearme.plugin.utils.util.PayUtils;
import com.nearme.plugin.utils.util.PriceFormat;
import com.nearme.plugin.utils.util.ResourceHelper;
import com.nearme.plugin.utils.util.XutilsHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * ticketSuccess, requestId and statusBarHeight are read here without being declared in this class,
 * so they come from the supertypes; queryPayment and the balance pay path both wait on
 * ticketSuccess.
 */
public class PayCenterActivity extends BasicActivity implements TitleBarHelper.PopupCallback {
    PayRequest payRequest;
    /**
     * True when balance plus the current voucher covers the product price within 0.001; only
     * updatePayState sets it. While it is true on a non-RMB-direct request, the pay button starts
     * a PayTask instead of using a channel, and every channel checkbox is drawn unchecked.
     */
    boolean isBalanceEnough;
    Bundle extras;
    /**
     * Built on the first showExitDialog call and reused afterwards.
     */
    Dialog exitDialog;
    /**
     * Created on the first initChannelList call; later calls and PaymentQueryCallback only swap
     * its lists.
     */
    ChannelAdapter adapter;
    ListView channelList;
    private Button payButton;
    private TextView productPriceView;
    private TextView vouTypeView;
    private View vouIconView;
    private TextView vouAmountView;
    private TextView originalPriceView;
    private TextView deductView;
    private TextView balanceDeductView;
    private ChannelManager channelManager;
    private PaymentQueryTask payTask;
    /**
     * The channel the pay button uses; null until initChannelList picks the first row, and it
     * stays null if both lists are empty.
     */
    Channel selectedChannel;
    private PayChannelHandler channelHandler;
    /**
     * Per-channel amount strings keyed by channel id, read as the payAmount extra when paying by
     * channel; setChannel drops the entry of the channel being left.
     */
    Map<String, String> channelAmounts;
    /**
     * Balance applied to the order in yuan, set by updatePriceDisplay to the smaller of the
     * balance and what is left of the price after the voucher.
     */
    float balanceDeduction;
    /**
     * Last value passed to updateDeduction. A negative value means no deduction row, and
     * updatePayState checks this before hiding two views for an order with no balance and no
     * vouchers.
     */
    private float lastDeduction;
    /**
     * Set once the user taps a channel row, so a later initChannelList keeps that choice instead
     * of jumping back to the first row.
     */
    boolean userSelected;
    View footerView;
    private View loadingView;
    View contentView;
    /**
     * Set when a balance payment is requested before ticketSuccess; onPrepare clears it and starts
     * the PayTask.
     */
    private boolean pendingPay;
    AccessibilityHelper helper;
    private TitleBarHelper menuHelper;
    private View vouSection;
    String payAmount = "";
    /**
     * Shared by the voucher amount, the voucher icon and the voucher section, so all three open
     * the voucher page.
     */
    private View.OnClickListener clickListener = new VouClickListener(this);

    /**
     * Backs the channel ListView with two lists: frequently used channels and the rest. Collapsed,
     * it shows at most four rows, taken from the frequent list or, if that list is empty, from the
     * other list. With showAll it shows the frequent list followed by the other list. Each list is
     * a private copy, filtered on construction and in setChannels, and deduplicated on every
     * notifyDataSetChanged.
     */
    class ChannelAdapter extends BaseAdapter {

        private List<Channel> frequentChannels = new ArrayList();

        private List<Channel> otherChannels = new ArrayList();

        /**
         * False means collapsed: getCount caps the rows at four and a footer row offers the rest.
         */
        boolean showAll;

        public ChannelAdapter(List<Channel> frequentChannels, List<Channel> otherChannels) {
            // A null argument leaves the matching copy empty, and getCount then counts zero for
            // it.
            if (frequentChannels != null) {
                this.frequentChannels.addAll(frequentChannels);
            }
            if (otherChannels != null) {
                this.otherChannels.addAll(otherChannels);
            }
            filterChannels();
        }

        /**
         * Keeps the first channel for each cId, compared without case, in input order; a null or
         * empty list comes back as the same object. For cIds a, A, b the result holds a and b.
         * Each channel is checked against every channel already kept, so the cost grows with the
         * square of the list size.
         */
        private List<Channel> removeDuplicates(List<Channel> channelList) {
            if (channelList == null || channelList.isEmpty()) {
                return channelList;
            }
            List<Channel> result = new ArrayList();
            for (Channel c : channelList) {
                boolean duplicated = false;
                Iterator itResult = result.iterator();
                while (itResult.hasNext()) {
                    if (((Channel) itResult.next()).cId.equalsIgnoreCase(c.cId)) {
                        duplicated = true;
                        break;
                    }
                }
                if (!duplicated) {
                    result.add(c);
                }
            }
            return result;
        }

        /**
         * Removes channels in two steps: first by the installed version of the package read in
         * removeOldChannel, then by currency for RMB-direct requests. Requests that are not
         * RMB-direct are only touched by the version step.
         */
        private void filterChannels() {
            Channel channel;
            try {
                removeOldChannel("nowpay", 12);
                removeOldChannel("wxpay", 16);
                removeOldChannel("qqwallet", 19);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            // RMB-direct with the currency name equal to this string resource: every entry with
            // one of the four listed cIds is removed from both lists through the iterators, which
            // keeps the removal valid during iteration.
            if (payRequest.isRMBDirect() && getString(2131296528).equals(payRequest.mCurrencyName)) {
                Iterator it = this.frequentChannels.iterator();
                while (true) {
                    if (!it.hasNext()) {
                        break;
                    }
                    channel = (Channel) it.next();
                    if ("smsplatform".equals(channel.cId) || "szfpay".equals(channel.cId) || "heepay".equals(channel.cId) || "tenpay".equals(channel.cId)) {
                        it.remove();
                    }
                }
                Iterator ito = this.otherChannels.iterator();
                while (true) {
                    if (!ito.hasNext()) {
                        break;
                    }
                    Channel ch = (Channel) ito.next();
                    if ("smsplatform".equals(ch.cId) || "szfpay".equals(ch.cId) || "heepay".equals(ch.cId) || "tenpay".equals(ch.cId)) {
                        ito.remove();
                    }
                }
            } else if (PayCenterActivity.this.payRequest.isRMBDirect() && !PayCenterActivity.this.getString(2131296528).equals(PayCenterActivity.this.payRequest.mCurrencyName)) {
                Iterator it = this.frequentChannels.iterator();
                while (true) {
                    if (!it.hasNext()) {
                        break;
                    }
                    if ("heepay".equals(((Channel) it.next()).cId)) {
                        it.remove();
                        break;
                    }
                }
                Iterator ito = this.otherChannels.iterator();
                while (true) {
                    if (!ito.hasNext()) {
                        break;
                    } else if ("heepay".equals(((Channel) ito.next()).cId)) {
                        ito.remove();
                        break;
                    }
                }
            }
        }

        /**
         * Loads the channel icon through XutilsHelper with both the remote icon URL and the local
         * icon id. The second marker icon shows only when FastAlipayHelper.isSyncNeeded is true
         * for this cId and is hidden otherwise, so a recycled row does not keep a marker from
         * another channel.
         */
        private void bindIcon(final int position, final ImageView iconView, ImageView vouIcon, final Channel channel) {
            iconView.setVisibility(View.VISIBLE);
            XutilsHelper.getInstance(PayCenterActivity.this).displayAfterDownload(iconView, channel.getmIconUrl(), channel.getIconId());
            if (FastAlipayHelper.isSyncNeeded(channel.cId)) {
                vouIcon.setVisibility(View.VISIBLE);
            } else {
                vouIcon.setVisibility(View.GONE);
            }
        }

        // Drops the channel when the installed com.nearme.atlas is older than minVersion.
        private void removeOldChannel(String id, int minVersion) throws PackageManager.NameNotFoundException {
            // getPackageInfo runs before either list is read, and its NameNotFoundException goes
            // up to filterChannels. Only the first entry with the given cId is removed from each
            // list, by object after the search loop ends. With minVersion 16, an installed
            // versionCode of 15 removes the entry and 16 keeps it.
            if (!TextUtils.isEmpty(id) && getPackageManager().getPackageInfo("com.nearme.atlas", 0).versionCode < minVersion) {
                Channel channel;
                Iterator iter;
                if (frequentChannels != null) {
                    iter = frequentChannels.iterator();
                    channel = null;
                    while (iter.hasNext()) {
                        Channel candidate = (Channel) iter.next();
                        if (id.equals(candidate.cId)) {
                            channel = candidate;
                            break;
                        }
                    }
                    if (channel != null) {
                        frequentChannels.remove(channel);
                    }
                }

                if (otherChannels != null) {
                    iter = otherChannels.iterator();
                    channel = null;
                    while (iter.hasNext()) {
                        Channel candidate = (Channel) iter.next();
                        if (id.equals(candidate.cId)) {
                            channel = candidate;
                            break;
                        }
                    }
                    if (channel != null) {
                        otherChannels.remove(channel);
                    }
                }
            }
        }

        /**
         * Maps a ListView position to a channel using the same layout as getCount. Expanded with a
         * non-empty frequent list, positions below its size read that list and higher ones read
         * the other list shifted by that size: for 3 frequent and 5 other channels, position 4
         * returns other item 1. Collapsed, positions index the frequent list, or the other list
         * when the frequent one is empty. Returns null only when both lists are empty; position
         * must stay below getCount(), or the list access throws.
         */
        public Channel getChannel(int position) {
            int count = 0;
            int freqentCount = this.frequentChannels == null ? 0 : this.frequentChannels.size();
            if (this.otherChannels != null) {
                count = this.otherChannels.size();
            }
            if (count + freqentCount == 0) {
                return null;
            }
            if (this.showAll) {
                if (freqentCount != 0) {
                    if (position < freqentCount) {
                        return this.frequentChannels.get(position);
                    }
                    return this.otherChannels.get(position - freqentCount);
                }
                return this.otherChannels.get(position);
            } else if (freqentCount != 0) {
                return this.frequentChannels.get(position);
            } else {
                return this.otherChannels.get(position);
            }
        }

        /**
         * Invalidates first, then replaces the lists, refilters and notifies, and the notify
         * override deduplicates. A null frequent list keeps the current frequent entries, and a
         * null or empty other list keeps the current other entries, so an empty answer for the
         * other list does not clear it.
         */
        public void setChannels(List<Channel> frequentChannels, List<Channel> otherChannels) {
            notifyDataSetInvalidated();
            if (frequentChannels != null) {
                this.frequentChannels.clear();
                this.frequentChannels.addAll(frequentChannels);
            }
            if (otherChannels != null && otherChannels.size() > 0) {
                this.otherChannels.clear();
                this.otherChannels.addAll(otherChannels);
            }
            filterChannels();
            notifyDataSetChanged();
        }

        /**
         * Only stores the flag; getCount reads it on the ListView's next refresh.
         */
        public void setShowAll(boolean showAll) {
            this.showAll = showAll;
        }

        /**
         * Collapsed, 2 frequent and 10 other channels give 2 rows, and no frequent with 10 other
         * give 4; with showAll the same lists give 12.
         */
        @Override
        public int getCount() {
            int freqentCount = this.frequentChannels == null ? 0 : this.frequentChannels.size();
            int otherCount = this.otherChannels == null ? 0 : this.otherChannels.size();
            if (freqentCount + otherCount == 0) {
                return 0;
            }
            if (this.showAll) {
                return freqentCount + otherCount;
            }
            if (freqentCount == 0) {
                return otherCount > 4 ? 4 : otherCount;
            } else {
                return freqentCount > 4 ? 4 : freqentCount;
            }
        }

        @Override
        public Object getItem(int position) {
            return getChannel(position);
        }

        @Override
        public long getItemId(int position) {
            return (long) position;
        }

        /**
         * A new row is a vertical LinearLayout holding the inflated channel layout and a divider
         * ImageView with side margins, and its ViewHolder is stored as the tag. A recycled row
         * reuses that holder, so the icon, texts and checkbox below are rebound for the new
         * position.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;
            PayCenterActivity.ChannelAdapter.ViewHolder holder;
            if (convertView == null) {
                View channelView = getLayoutInflater().inflate(2130903090, parent, false);

                view = new LinearLayout(PayCenterActivity.this);
                ((LinearLayout) view).setOrientation(LinearLayout.VERTICAL);

                ImageView imageDivider = new ImageView(PayCenterActivity.this);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(2131230742));

                int leftMargin = PayCenterActivity.this.getResources().getDimensionPixelSize(2131230812);
                int rightMargin = PayCenterActivity.this.getResources().getDimensionPixelSize(2131230813);
                layoutParams.leftMargin = leftMargin;
                layoutParams.rightMargin = rightMargin;

                imageDivider.setLayoutParams(layoutParams);
                int dividerColor = PayCenterActivity.this.getResources().getColor(2131165195);
                imageDivider.setBackgroundColor(dividerColor);

                ((LinearLayout) view).addView(channelView);
                ((LinearLayout) view).addView(imageDivider);

                holder = new ChannelAdapter.ViewHolder();
                holder.iconView = (ImageView) view.findViewById(2131558673);
                holder.vouIcon = (ImageView) view.findViewById(2131558674);
                holder.nameView = (TextView) view.findViewById(2131558677);
                holder.descView = (TextView) view.findViewById(2131558678);
                holder.checkBox = (CheckBox) view.findViewById(2131558675);
                view.setTag(holder);
            } else {
                holder = (PayCenterActivity.ChannelAdapter.ViewHolder) view.getTag();
            }
            Channel channel = getChannel(position);
            if (channel != null) {
                bindIcon(position, holder.iconView, holder.vouIcon, channel);
                holder.nameView.setText(channel.getName());
                holder.descView.setText(channel.getDes());
                // The checkbox follows selectedChannel when balance does not cover the order or
                // the request is RMB-direct. When balance covers a non-RMB-direct order no channel
                // is used, so every box is cleared.
                if (!isBalanceEnough || payRequest.isRMBDirect()) {
                    if (selectedChannel != null) {
                        if (selectedChannel.equals(channel)) {
                            holder.checkBox.setChecked(true);
                        } else {
                            holder.checkBox.setChecked(false);
                        }
                    }
                } else {
                    holder.checkBox.setChecked(false);
                }
            }
            return view;
        }

        /**
         * Runs on every refresh, including from setChannels and row taps. It deduplicates each
         * list by cId, then removes from the other list each channel equal to one in the frequent
         * list, so the other list does not repeat frequent channels. A failure is reported through
         * ErrorReporter, and the super call still refreshes the view.
         */
        @Override
        public void notifyDataSetChanged() {
            try {
                this.frequentChannels = removeDuplicates(this.frequentChannels);
                this.otherChannels = removeDuplicates(this.otherChannels);
                this.otherChannels.removeAll(this.frequentChannels);
            } catch (Exception e) {
                ErrorReporter.report(PayCenterActivity.this, e);
            }
            super.notifyDataSetChanged();
        }

        private class ViewHolder {
            public ImageView iconView;
            public ImageView vouIcon;
            public TextView nameView;
            public TextView descView;
            public CheckBox checkBox;
        }
    }

    public PayCenterActivity() {
    }

    private AdapterView.OnItemClickListener itemClickListener = new ChannelItemClickListener(this);

    /**
     * Builds the adapter on the first call and refreshes it on later calls, which come from
     * LoadedReceiver and UnbindReceiver; it does nothing once the activity is finishing. On the
     * first call the first row is selected, which also starts queryPayment, and the footer is
     * added before setAdapter, as older ListView versions require for footers.
     */
    final void initChannelList() {
        if (isFinishing()) {
            return;
        }
        List<Channel> frequentChannels = this.channelManager.getFrequeUsedChannels();
        List<Channel> otherChannels = this.channelManager.getOtheChannels();
        if (this.adapter == null) {
            this.adapter = new ChannelAdapter(frequentChannels, otherChannels);
            setChannel(this.adapter.getChannel(0));
            this.footerView = createFooterView();
            this.channelList.addFooterView(this.footerView);
            this.channelList.setAdapter(this.adapter);
            this.channelList.setOnItemClickListener(this.itemClickListener);
        } else {
            this.adapter.setChannels(frequentChannels, otherChannels);
            // Without a user choice the selection follows the refreshed list's first row; after a
            // tap the user's channel stays selected.
            if (!this.userSelected) {
                setChannel(this.adapter.getChannel(0));
            }
        }
        // The footer is decided from the manager's raw counts, taken before filtering and
        // deduplication. With 2 frequent and 3 other channels the sum is 5, so the list collapses
        // to the 2 frequent rows plus the footer; at 4 or fewer every row shows and the footer
        // goes. The footer is removed before it is added again, so repeated calls leave a single
        // footer.
        int sum = frequentChannels.size() + otherChannels.size();
        if (sum <= 4) {
            this.adapter.setShowAll(true);
            this.channelList.removeFooterView(this.footerView);
            this.channelList.requestLayout();
            return;
        }
        this.adapter.setShowAll(false);
        this.channelList.removeFooterView(this.footerView);
        this.channelList.addFooterView(this.footerView);
        this.channelList.requestLayout();
    }

    /**
     * Wraps the inflated footer layout and a divider image in a vertical layout; -1 is
     * MATCH_PARENT. ChannelItemClickListener recognises a footer tap by comparing the clicked view
     * with this wrapper.
     */
    private View createFooterView() {
        View footerView = getLayoutInflater().inflate(2130903091, null);
        LinearLayout layout = new LinearLayout(this);
        layout.setBackgroundColor(ResourceHelper.getColor(this, 2131165304));
        layout.setOrientation(LinearLayout.VERTICAL);
        ImageView imageView = new ImageView(this);
        imageView.setLayoutParams(new LinearLayout.LayoutParams(-1, getResources().getDimensionPixelSize(2131230742)));
        imageView.setBackgroundResource(2130837580);
        layout.addView(footerView);
        layout.addView(imageView);
        return layout;
    }

    /**
     * Called from initViews and registerReceivers when the balance is already loaded, and from
     * LoadedReceiver when it arrives. It reveals the price sections, hides the loading view,
     * clears the deduction row with -1, draws the voucher and recomputes the pay state. A balance
     * of exactly zero then hides the view that updatePriceDisplay shows for a nonzero deduction,
     * and the container is rechecked.
     */
    final void onBalanceLoaded() {
        findViewById(2131558612).setVisibility(View.VISIBLE);
        findViewById(2131558613).setVisibility(View.VISIBLE);
        this.loadingView.setVisibility(View.GONE);
        updateDeduction(-1.0f);
        updateVouItem(this.payRequest.mCurrentVouItem);
        updatePayState();
        if (((double) this.payRequest.balance) == 0.0d) {
            findViewById(2131558617).setVisibility(View.GONE);
            updateBalanceVisibility();
        }
    }

    /**
     * 8 is View.GONE. The container is hidden when the balance view, the deduction view and the
     * voucher section are all gone. Otherwise it is shown once the balance has loaded, and left as
     * it is before that.
     */
    private void updateBalanceVisibility() {
        if (8 == findViewById(2131558617).getVisibility() && 8 == findViewById(2131558534).getVisibility() && 8 == this.vouSection.getVisibility()) {
            findViewById(2131558612).setVisibility(View.GONE);
        } else if (this.payRequest.balanceLoad) {
            findViewById(2131558612).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Does nothing until the balance has loaded. With a voucher, balanceDeduction is the balance
     * capped at the price left after the voucher, subtracted in fen to avoid float error: price
     * 10.00, voucher count 300 and balance 5.00 leave 7.00 and deduct 5.00, while balance 9.00
     * deducts 7.00. A voucher worth more than the price shows the price as the voucher amount and
     * deducts nothing. Without a voucher the row shows a prompt, and the deduction is the balance
     * capped at the full price.
     */
    private void updatePriceDisplay() {
        float balanceRest;
        VouItem vouitem;
        if (this.payRequest.balanceLoad) {
            vouitem = this.payRequest.mCurrentVouItem;
            float productPriceYuan = this.payRequest.mProductPrice;
            balanceRest = this.payRequest.balance;
            if (vouitem != null) {
                float vouAmountYuan = PriceFormat.fenToYuan(vouitem.count);
                String vouAmountInfo;
                if (productPriceYuan < vouAmountYuan) {
                    vouAmountInfo = "-" + " " + MoneyFormat.format(productPriceYuan);
                    this.balanceDeduction = 0.0f;
                } else {
                    vouAmountInfo = "-" + " " + MoneyFormat.format(vouAmountYuan);
                    float priceInvolved = PriceFormat.fenToYuan(PriceFormat.yuanToFen(productPriceYuan) - PriceFormat.yuanToFen(vouAmountYuan));
                    if (balanceRest > 0.0f) {
                        if (balanceRest > priceInvolved) {
                            this.balanceDeduction = priceInvolved;
                        } else {
                            this.balanceDeduction = balanceRest;
                        }
                    } else {
                        this.balanceDeduction = 0.0f;
                    }
                }
                this.vouAmountView.setText(MoneyFormat.withIcon(vouAmountInfo, this, 2130837745, 1, 2));
            } else {
                String vouInfo;
                // The prompt names the type of mPreVouItem, with type 1 choosing one string and
                // any other type the second, or uses a third string when there is no earlier
                // voucher either.
                if (this.payRequest.mPreVouItem != null) {
                    if (1 == this.payRequest.mPreVouItem.type) {
                        vouInfo = getString(2131296498);
                    } else {
                        vouInfo = getString(2131296497);
                    }
                } else {
                    vouInfo = getString(2131296615);
                }
                this.vouAmountView.setText(getString(2131296614, vouInfo));
                if (balanceRest > 0.0f) {
                    if (productPriceYuan > balanceRest) {
                        this.balanceDeduction = balanceRest;
                    } else {
                        this.balanceDeduction = productPriceYuan;
                    }
                } else {
                    this.balanceDeduction = 0.0f;
                }
            }
            // Compared with exactly 0.0f, so only a computed zero hides the view.
            if (0.0f == this.balanceDeduction) {
                findViewById(2131558617).setVisibility(View.GONE);
            } else {
                findViewById(2131558617).setVisibility(View.VISIBLE);
            }
            this.balanceDeductView.setText(MoneyFormat.withIcon("- " + MoneyFormat.format(this.balanceDeduction), this, 2130837739, 1, 2));
        }
    }

    /**
     * Recomputes the price rows, then sets isBalanceEnough and picks the button text and the
     * visible rows from it. The 0.001 tolerance absorbs float error in yuan sums: price 6.00 with
     * balance 5.00 and a voucher count of 100 gives 0, which counts as covered. The voucher case
     * accepts a remainder up to 0.001, the plain case only one below it.
     */
    final void updatePayState() {
        updatePriceDisplay();
        if (this.payRequest.mCurrentVouItem != null) {
            boolean z;
            if (this.payRequest.mProductPrice - (this.payRequest.balance + PriceFormat.fenToYuan(this.payRequest.mCurrentVouItem.count)) <= 0.001) {
                z = true;
            } else {
                z = false;
            }
            this.isBalanceEnough = z;
        } else {
            boolean z = this.payRequest.mProductPrice - this.payRequest.balance < 0.001;
            this.isBalanceEnough = z;
        }
        // Covered, or RMB-direct: an uncovered RMB-direct request shows mAmount on the button, a
        // covered expend request hides the channel list and the view beneath it, and any other
        // covered request shows the default button text.
        if (this.isBalanceEnough || this.payRequest.isRMBDirect()) {
            if (!this.isBalanceEnough) {
                showRealPay(this.payRequest.mAmount);
                updateDeduction(-1.0f);
            } else if (this.payRequest.isExpend()) {
                this.channelList.setVisibility(View.GONE);
                findViewById(2131558620).setVisibility(View.GONE);
                showRealPay(-1.0f);
                updateDeduction(-1.0f);
            } else {
                showRealPay(-1.0f);
                updateDeduction(-1.0f);
            }
        } else {
            this.channelList.setVisibility(View.VISIBLE);
            findViewById(2131558620).setVisibility(View.VISIBLE);
            if (this.payRequest.balanceLoad) {
                // When the original amount is below mChargeLimit and the balance does not cover
                // the price, mAmount is raised to the limit and stays raised in payRequest:
                // original 0.50, limit 1.00, price 3.00 and balance 1.00 make the button show
                // 1.00.
                boolean fixCharge = this.payRequest.mOriginalAmount < this.payRequest.mChargeLimit && this.payRequest.mProductPrice > this.payRequest.balance;
                if (fixCharge) {
                    this.payRequest.mAmount = this.payRequest.mChargeLimit;
                }
                showRealPay(fixCharge ? this.payRequest.mChargeLimit : this.payRequest.mAmount);
                // With no balance, no vouchers and no deduction row, the two views that
                // updateDeduction shows for a positive amount are hidden as well.
                if (!this.payRequest.isRMBDirect() && ((double) this.payRequest.balance) < 0.001d && ((this.payRequest.mVouItems == null || this.payRequest.mVouItems.size() == 0) && ((double) this.lastDeduction) < 0.0d)) {
                    findViewById(2131558611).setVisibility(View.GONE);
                    findViewById(2131558545).setVisibility(View.GONE);
                }
            }
        }
    }

    private void showExitDialog() {
        if (this.exitDialog == null) {
            this.exitDialog = DialogFactory.createDialog(this, getString(2131296431), getString(2131296456), null, null, getString(2131296374), getString(2131296376), new ExitPositiveListener(this), new ExitNegativeListener(this));
        }
        // The dialog shows only if it is not already showing and the activity is not finishing,
        // but the stat event below is sent on every call, including calls from the back key and
        // onBackPressed.
        if (!this.exitDialog.isShowing() && !isFinishing()) {
            this.exitDialog.show();
        }
        StatHelper.onEventIntTime("pay_show_exit_dialog", "", "", getPayHelper().getStatValue(), this.payRequest);
    }

    /**
     * Runs only after ticketSuccess, with a request and a selected channel. It recomputes the pay
     * state, asks PaymentQueryTask for the selected cId, whose answer reaches
     * PaymentQueryCallback, and resets the deduction row. Any exception is printed and swallowed,
     * so a failed query leaves the current list in place.
     */
    private void queryPayment() {
        try {
            if (this.ticketSuccess && this.payRequest != null && this.selectedChannel != null) {
                updatePayState();
                if (this.payTask != null) {
                    this.payTask.query(this.payRequest, this.selectedChannel.cId);
                }
                updateDeduction(-1.0f);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A positive realPay shows the amount on the button; zero or -1 shows the default text. The
     * struck-through original price shows whenever realPay differs from mOriginalAmount, so -1
     * shows it unless the original amount is also -1. When balance covers the order and no voucher
     * is current or earlier, the label names the account, drops a fixed substring when
     * PayUtils.isOnPlus() holds, and shows the balance through Html.fromHtml; a negative realPay
     * on a non-RMB-direct request then switches the button to a third string.
     */
    private void showRealPay(float realPay) {
        DebugUtil.Log("realPay=" + realPay);
        if (realPay > 0.0f) {
            String format_pay_directly_with = getString(2131296683, MoneyFormat.format(realPay));
            this.payButton.setText(format_pay_directly_with);
        } else {
            this.payButton.setText(2131296631);
        }
        if (realPay != this.payRequest.mOriginalAmount) {
            this.originalPriceView.setText(getString(2131296623, MoneyFormat.format(this.payRequest.mOriginalAmount)));
        } else {
            this.originalPriceView.setText("");
        }
        if (this.isBalanceEnough && this.payRequest.mCurrentVouItem == null && this.payRequest.mPreVouItem == null) {
            TextView tv = (TextView) findViewById(2131558618);
            tv.setText(getString(2131296643, getUserInfo().mAccountName));
            String text = tv.getText().toString();
            if (PayUtils.isOnPlus()) {
                tv.setText(text.replace("OPPO", ""));
            }
            this.balanceDeductView.setText(Html.fromHtml(getString(2131296644, this.payRequest.balance)));
            if (realPay < 0.0f && !this.payRequest.isRMBDirect()) {
                this.payButton.setText(2131296645);
            }
        }
    }

    /**
     * Drops the amount stored for the channel being left, then takes the new channel's handler and
     * requeries. Passing null clears the selection but leaves channelHandler as it was.
     */
    private void setChannel(Channel ch) {
        if (this.selectedChannel != null) {
            this.channelAmounts.remove(this.selectedChannel.cId);
        }
        this.selectedChannel = ch;
        if (this.selectedChannel != null) {
            this.channelHandler = this.selectedChannel.getHandler();
            queryPayment();
        }
    }

    /**
     * Without a current or an earlier voucher the section is hidden, 8 being View.GONE. Without a
     * current one, mPreVouItem is shown in the second text color. count is converted from fen, so
     * 250 becomes 2.5 yuan before formatting. Type 1 picks one label and any other type the
     * second.
     */
    private void updateVouItem(VouItem vouItem) {
        if (vouItem == null && this.payRequest.mPreVouItem == null) {
            setVouVisibility(8);
            return;
        }
        if (vouItem == null) {
            setVouTextColor(false);
            vouItem = this.payRequest.mPreVouItem;
        } else {
            setVouTextColor(true);
        }
        setVouVisibility(0);
        String vouAmount = MoneyFormat.format(PriceFormat.fenToYuan(vouItem.count));
        String vouAmountInfo = "- " + vouAmount;
        this.vouAmountView.setText(MoneyFormat.withIcon(vouAmountInfo, this, 2130837745, 1, 2));
        if (1 == vouItem.type) {
            this.vouTypeView.setText(2131296498);
        } else {
            this.vouTypeView.setText(2131296497);
        }
    }

    /**
     * true is used for the current voucher, false for the earlier voucher shown in its place.
     */
    private void setVouTextColor(boolean numVou) {
        int color;
        if (numVou) {
            color = ResourceHelper.getColor(this, 2131165219);
        } else {
            color = ResourceHelper.getColor(this, 2131165299);
        }
        this.vouAmountView.setTextColor(color);
    }

    /**
     * Records rest for updatePayState. A positive rest shows the deduction rows and text, and for
     * RMB-direct also hides the voucher section and the balance view. Zero or negative, as the -1
     * the callers pass, hides the deduction view, and for RMB-direct the two outer views too, then
     * recomputes the container, which reads these visibilities.
     */
    private void updateDeduction(float rest) {
        this.lastDeduction = rest;
        if (((double) rest) > 0.0d) {
            findViewById(2131558611).setVisibility(View.VISIBLE);
            findViewById(2131558545).setVisibility(View.VISIBLE);
            findViewById(2131558534).setVisibility(View.VISIBLE);
            if (this.payRequest.isRMBDirect()) {
                findViewById(2131558614).setVisibility(View.GONE);
                findViewById(2131558617).setVisibility(View.GONE);
            }
            this.deductView.setText(MoneyFormat.withIcon("- " + MoneyFormat.format(rest), this, 2130837739, 1, 2));
            return;
        }
        if (this.payRequest.isRMBDirect()) {
            findViewById(2131558611).setVisibility(View.GONE);
            findViewById(2131558545).setVisibility(View.GONE);
        }
        findViewById(2131558534).setVisibility(View.GONE);
        updateBalanceVisibility();
    }

    /**
     * Shows error toast 1 when getPayHelper().canPay() is false. An RMB-direct request always pays
     * through the selected channel, with payParams but no payAmount extra. Otherwise a covered
     * order runs PayTask, deferred through pendingPay until ticketSuccess, and an uncovered one
     * pays through the channel with payAmount taken from channelAmounts. With no selected channel
     * the channel paths do nothing; a channel without a handler shows a pay error toast.
     */
    final void payWithChannelOrBalance() {
        if (getPayHelper().canPay()) {
            if (this.payRequest.isRMBDirect()) {
                if (this.selectedChannel != null) {
                    this.channelHandler = this.selectedChannel.getHandler();
                    if (this.channelHandler != null) {
                        this.payRequest.isFromPayCenter = true;
                        this.payRequest.mSelectChannelId = this.selectedChannel.cId;
                        this.extras.putString("payParams", this.payRequest.convert());
                        this.channelHandler.pay(this.selectedChannel, this.extras);
                        StatHelper.onEventIntTime("charge_pay", "charge_pay_channel", this.selectedChannel.cId, getPayHelper().getStatValue(), this.payRequest);
                        return;
                    }
                    ToastUtil.showPayError(this);
                }
            } else if (this.isBalanceEnough) {
                // AccessibilityHelper is released and then acquired on each tap; every
                // EnoughPayCallback outcome releases it again.
                this.helper.release();
                this.helper.acquire();
                if (this.ticketSuccess) {
                    PayTask task = new PayTask(this, this.adapterCallback);
                    task.start();
                } else {
                    this.pendingPay = true;
                }
                StatHelper.onEventIntTime("enough_pay", "", "", getPayHelper().getStatValue(), this.payRequest);
            } else if (this.selectedChannel != null) {
                this.channelHandler = this.selectedChannel.getHandler();
                if (this.channelHandler != null) {
                    this.payRequest.isFromPayCenter = true;
                    this.payRequest.mSelectChannelId = this.selectedChannel.cId;
                    this.extras.putString("payParams", this.payRequest.convert());
                    this.extras.putString("payAmount", this.channelAmounts.get(this.selectedChannel.cId));
                    this.channelHandler.pay(this.selectedChannel, this.extras);
                    StatHelper.onEventIntTime("charge_pay", "charge_pay_channel", this.selectedChannel.cId, getPayHelper().getStatValue(), this.payRequest);
                } else {
                    ToastUtil.showPayError(this);
                }
            }
        } else {
            showErrorToast(1);
        }
    }

    private void setVouVisibility(int visibility) {
        this.vouSection.setVisibility(visibility);
        updateBalanceVisibility();
    }

    /**
     * Returns true only when getPayRequest yields a request, after extras has been taken from the
     * intent; on false, onCreate finishes and reports a cancel.
     */
    private boolean readPayRequestFromIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            this.extras = intent.getExtras();
            this.payRequest = getPayRequest();
            if (this.payRequest != null) {
                NearmeLog.d(TAG, 2, TAG + " PayRequest is  not null ");
                return true;
            }
        }
        return false;
    }

    /**
     * Must run before initChannelList and queryPayment, which use channelManager and payTask.
     */
    private void initData() {
        registerActivity(this);
        this.channelManager = new ChannelManager(this);
        this.payTask = new PaymentQueryTask(this, this.queryCallback);
        this.channelAmounts = new HashMap();
    }

    /**
     * Binds the views, then fills them from payRequest. payButton and vouSection are found before
     * onBalanceLoaded can run here, since it writes the button and updateBalanceVisibility reads
     * the section. Over-scroll mode 2 is OVER_SCROLL_NEVER, set only above API 10, and paint flag
     * 16 strikes through the original price. The container's max height is the screen height minus
     * statusBarHeight and a dimension.
     */
    private void initViews() {
        this.channelList = (ListView) findViewById(2131558474);
        if (Build.VERSION.SDK_INT > 10) {
            this.channelList.setOverScrollMode(2);
        }
        this.productPriceView = (TextView) findViewById(2131558608);
        this.vouTypeView = (TextView) findViewById(2131558533);
        this.vouIconView = (ImageView) findViewById(2131558615);
        this.balanceDeductView = (TextView) findViewById(2131558619);
        this.vouAmountView = (TextView) findViewById(2131558616);
        this.originalPriceView = (TextView) findViewById(2131558610);
        this.deductView = (TextView) findViewById(2131558535);
        this.payButton = (Button) findViewById(2131558630);
        this.loadingView = findViewById(2131558454);
        this.contentView = findViewById(2131558470);
        this.payButton.setText(2131296631);
        this.payButton.setTextSize(0, (float) getResources().getDimensionPixelSize(2131230778));
        this.menuHelper = new TitleBarHelper(this);
        this.menuHelper.addMenuItem(Integer.valueOf(2131296524), Integer.valueOf(2130837750));
        this.helper = new AccessibilityHelper(this);
        this.payButton.setOnClickListener(new PayButtonClickListener(this));
        this.vouAmountView.setOnClickListener(this.clickListener);
        this.vouIconView.setOnClickListener(this.clickListener);
        this.originalPriceView.getPaint().setFlags(16);
        this.vouSection = findViewById(2131558614);
        this.vouSection.setOnClickListener(this.clickListener);
        String productPrice = MoneyFormat.format(this.payRequest.mProductPrice);
        this.productPriceView.setText(productPrice);
        // A balance that is already loaded fills the price rows now; otherwise the loading view
        // shows until the balance broadcast reaches LoadedReceiver.
        if (this.payRequest.balanceLoad) {
            onBalanceLoaded();
        } else {
            findViewById(2131558612).setVisibility(View.INVISIBLE);
            this.loadingView.setVisibility(View.VISIBLE);
            findViewById(2131558613).setVisibility(View.GONE);
        }
        if (this.payRequest.isRMBDirect()) {
            findViewById(2131558611).setVisibility(View.GONE);
            findViewById(2131558545).setVisibility(View.GONE);
        }
        ((TextView) findViewById(2131558607)).setText(this.payRequest.mProductName);
        ((MaxHeightLinearLayout) findViewById(2131558524)).setMaxHeight((ScreenUtil.getScreenSize(this).get("height").intValue() - this.statusBarHeight) - getResources().getDimensionPixelSize(2131230774));
    }

    /**
     * Registers loadReceiver for a balance action suffixed with requestId only while the balance
     * is not loaded, and otherwise calls onBalanceLoaded again. The same receiver also takes both
     * payments actions, and a single unregisterReceiver call later drops all of its filters. This
     * runs last in onCreate, so no broadcast reaches the receivers before the views and adapter
     * exist.
     */
    private void registerReceivers() {
        setCancelListener(new PayCancelListener(this));
        if (this.payRequest == null || !this.payRequest.balanceLoad) {
            registerReceiver(this.loadReceiver, new IntentFilter("android.intent.action.BANLANCE_LOADED_" + this.requestId));
        } else {
            onBalanceLoaded();
        }
        registerReceiver(this.loadReceiver, new IntentFilter("android.intent.action.PAYMENTS_LOADED_" + this.requestId));
        registerReceiver(this.loadReceiver, new IntentFilter("android.intent.action.PAYMENTS_LOADED"));
        registerReceiver(this.unbindReceiver, new IntentFilter("com.android.intent.unbindok"));
    }

    /**
     * unregisterReceiver throws IllegalArgumentException for a receiver that was never registered,
     * as when onCreate finished early without a request; each call is caught so the other still
     * runs.
     */
    private void unregisterReceivers() {
        unregisterNoticeReceiver();
        if (this.loadReceiver != null) {
            try {
                unregisterReceiver(this.loadReceiver);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (this.unbindReceiver != null) {
            try {
                unregisterReceiver(this.unbindReceiver);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Both receivers and both callbacks are field initializers, so they exist before onCreate uses
     * them.
     */
    private BroadcastReceiver loadReceiver = new LoadedReceiver(this);

    private BroadcastReceiver unbindReceiver = new UnbindReceiver(this);

    private PayTask.PayTaskCallback adapterCallback = new EnoughPayCallback(this, this);

    private PaymentQueryTask.Callback queryCallback = new PaymentQueryCallback(this);

    /**
     * Starts a balance payment deferred by payWithChannelOrBalance, clearing the flag first so the
     * payment starts only once, then requeries the selected channel.
     */
    @Override
    protected void onPrepare() {
        super.onPrepare();
        if (this.pendingPay) {
            this.pendingPay = false;
            new PayTask(this, this.adapterCallback).start();
        }
        queryPayment();
    }

    /**
     * TitleBarHelper callback: opens the payments page with this package name and requestId.
     */
    @Override
    public void openPaymentPage() {
        Bundle bundle = new Bundle();
        bundle.putString("packageName", this.payRequest.mPackageName);
        bundle.putInt("extra_requst_id", this.requestId);
        PayNavigator.startPaymentPage(this, bundle);
    }

    /**
     * Back never finishes the page directly; leaving goes through the exit dialog.
     */
    @Override
    public void onBackPressed() {
        showExitDialog();
    }

    final static String TAG = PayCenterActivity.class.getSimpleName();
    /**
     * One live instance per partner order. onCreate replaces an entry whose activity is still
     * running, so a repeated launch for the same order closes the earlier page. An entry is removed
     * when its page is destroyed.
     */
    private static HashMap<String, PayCenterActivity> activityStack = new HashMap();

    /**
     * Without a request the page finishes and reports a cancel. Otherwise an unfinished page for
     * the same partner order is closed through closeAndReport and replaced in activityStack.
     * setContentView comes before the init steps, initData before initChannelList, and receivers
     * are registered last.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final boolean arg = readPayRequestFromIntent();
        if (arg) {
            if (activityStack != null && payRequest != null) {
                String key = payRequest.mPartnerOrder;
                PayCenterActivity pa = activityStack.get(key);
                if (pa != null && !pa.isFinishing()) {
                    DebugUtil.Log("found activity in stack , finish it !");
                    pa.closeAndReport();
                    activityStack.put(key, this);
                } else {
                    DebugUtil.Log("not found activity , put it in stack ... ");
                    activityStack.put(key, this);
                }
            }
            setContentView(2130903057);
            initData();
            initViews();
            initChannelList();
            if (this.ticketSuccess) {
                queryPayment();
            }
            registerReceivers();
            StatHelper.onEventIntTime("open_pay_center", "", "", getPayHelper().getStatValue(), this.payRequest);
            return;
        } else {
            finish();
            reportCanceled();
            return;
        }
    }

    @Override
    protected void onDestroy() {
        // unregisterActivity runs here while initData calls registerActivity, which pairs the two
        // across the activity's lifetime.
        unregisterActivity(this);
        // Collection.remove drops one mapping whose value is this page. onCreate maps each page
        // under one key, so one removal is enough, and a newer page stored under the same key is
        // left in place.
        activityStack.values().remove(this);
        super.onDestroy();
        unregisterReceivers();
        // Failures releasing the handler or the helper are reported, not thrown, so destruction
        // completes.
        try {
            if (this.channelHandler != null) {
                this.channelHandler.release();
            }
            if (this.helper != null) {
                this.helper.release();
            }
        } catch (Exception e) {
            ErrorReporter.report(this, e);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 82 is KeyEvent.KEYCODE_MENU and 4 is KEYCODE_BACK; both are consumed here.
        if (keyCode == 82) {
            this.menuHelper.showMenu();
            return true;
        }
        if (keyCode == 4) {
            showExitDialog();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pause reaches only these two handler types, and only while no payment is running:
        // AlipayPayController checks its static payInProgress flag, and DelayedPayHandler checks
        // this requestId. Resume below is forwarded without that check.
        if (this.channelHandler != null) {
            if ((this.channelHandler instanceof AlipayPayController) && !AlipayPayController.payInProgress) {
                ((AlipayPayController) this.channelHandler).onPause();
            }
            if ((this.channelHandler instanceof DelayedPayHandler) && !DelayedPayHandler.isPaying(this.requestId)) {
                ((DelayedPayHandler) this.channelHandler).onPause();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Non-RMB-direct requests redraw the voucher, recalculate payRequest and recompute the pay
        // state on every resume, so changes made while the page was hidden show up.
        if (!this.payRequest.isRMBDirect()) {
            updateVouItem(this.payRequest.mCurrentVouItem);
            this.payRequest.calculatPay();
            updatePayState();
        }
        if (this.channelHandler != null) {
            if (this.channelHandler instanceof AlipayPayController) {
                ((AlipayPayController) this.channelHandler).onResume();
            }
            if (this.channelHandler instanceof DelayedPayHandler) {
                ((DelayedPayHandler) this.channelHandler).onResume();
            }
        }
        // A covered order needs no channel, so only an uncovered one requeries.
        if (!this.isBalanceEnough) {
            queryPayment();
        }
    }

    /**
     * Both pages get the same bundle as openPaymentPage; any other id only dismisses the menu.
     */
    public void onSelectMenuItem(View v) {
        DebugUtil.Logw("view id =" + v.getId());
        Bundle bundle = new Bundle();
        bundle.putString("packageName", this.payRequest.mPackageName);
        bundle.putInt("extra_requst_id", this.requestId);
        switch (v.getId()) {
            case 2131558706:
                PayNavigator.startMenuPage(this, bundle);
                break;
            case 2131558707:
                // The Alipay menu item also records its click through FastAlipayHelper before
                // navigating.
                FastAlipayHelper.markClickedMenuAlipay();
                PayNavigator.startAlipayMenuPage(this, bundle);
                break;
        }
        this.menuHelper.dismissMenu();
    }

    /** The voucher row opens the voucher page. */
    static class VouClickListener implements View.OnClickListener {
        private final PayCenterActivity activity;

        VouClickListener(PayCenterActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            StatHelper.onEventIntTime("choose_vou", "", "", activity.getPayHelper().getStatValue(), activity.payRequest);
            PayNavigator.openVoucherPage(activity, activity.extras);
        }
    }

    /** A channel row selects that channel; the footer shows every channel. */
    static class ChannelItemClickListener implements AdapterView.OnItemClickListener {
        private final PayCenterActivity activity;

        ChannelItemClickListener(PayCenterActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The footer is a ListView item too, so its tap arrives here; it expands the list and
            // removes itself.
            if (view == activity.footerView) {
                activity.adapter.setShowAll(true);
                activity.channelList.removeFooterView(activity.footerView);
                activity.adapter.notifyDataSetChanged();
                StatHelper.onEventIntTime("pay_center_more_channel", "", "", activity.getPayHelper().getStatValue(), activity.payRequest);
                return;
            }
            // userSelected is set before setChannel, which requeries, and the notify redraws the
            // checkboxes for the new selection.
            Channel channel = activity.adapter.getChannel(position);
            if (channel != null) {
                activity.userSelected = true;
                activity.setChannel(channel);
                activity.adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Sends each tap to payWithChannelOrBalance, which chooses between balance and channel.
     */
    static class PayButtonClickListener implements View.OnClickListener {
        private final PayCenterActivity activity;

        PayButtonClickListener(PayCenterActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            activity.payWithChannelOrBalance();
        }
    }

    /** "Exit" on the exit dialog: the caller is told the payment was cancelled. */
    static class ExitPositiveListener implements DialogInterface.OnClickListener {
        private final PayCenterActivity activity;

        ExitPositiveListener(PayCenterActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
            StatHelper.onEventIntTime("pay_click_to_exit", "", "", activity.getPayHelper().getStatValue(), activity.payRequest);
            activity.reportCanceled();
        }
    }

    /**
     * Only dismisses the dialog; the page stays open.
     */
    static class ExitNegativeListener implements DialogInterface.OnClickListener {
        private final PayCenterActivity activity;

        ExitNegativeListener(PayCenterActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
        }
    }

    /** The user gave up waiting for the payment. */
    static class PayCancelListener implements DialogInterface.OnCancelListener {
        private final PayCenterActivity activity;

        PayCancelListener(PayCenterActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onCancel(DialogInterface dialog) {
            StatHelper.onEventIntTime("user_cancel_loading", "", "", activity.getPayHelper().getStatValue(), activity.payRequest);
        }
    }

    /** The balance or the channel list came from the server. */
    static class LoadedReceiver extends BroadcastReceiver {
        private final PayCenterActivity activity;

        LoadedReceiver(PayCenterActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // A null intent, or any action other than this request's balance action, including
            // both payments actions, reloads the channel list.
            String action = intent == null ? null : intent.getAction();
            if (("android.intent.action.BANLANCE_LOADED_" + activity.requestId).equals(action)) {
                activity.onBalanceLoaded();
            } else {
                activity.initChannelList();
            }
        }
    }

    /** A bound card was unbound: its channel is gone from the list. */
    static class UnbindReceiver extends BroadcastReceiver {
        private final PayCenterActivity activity;

        UnbindReceiver(PayCenterActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // The intent is not inspected: every unbind broadcast rebuilds the list from
            // ChannelManager.
            activity.initChannelList();
        }
    }

    /** The answer of a payment from balance and vouchers. */
    static class EnoughPayCallback extends PayTask.PayTaskCallback {
        private final PayCenterActivity payCenter;

        /**
         * The activity is passed twice: once as the page whose fields this callback uses, and once
         * as the BasicActivity for the superclass.
         */
        EnoughPayCallback(PayCenterActivity payCenter, BasicActivity activity) {
            super(activity);
            this.payCenter = payCenter;
        }

        @Override
        public void onResult(Object result) {
            // Release comes first, so every outcome, including a null result, frees the helper.
            // Code 0000 reports success; any other code is parsed as an int, with a non-numeric
            // one becoming -1, then shown and forwarded with the server's message.
            payCenter.helper.release();
            ExpendPayPbEntity.Result payResult = (ExpendPayPbEntity.Result) result;
            if (payResult == null || payResult.getBaseresult() == null) {
                payCenter.reportUnknownResult();
                return;
            }
            String code = payResult.getBaseresult().getCode();
            if ("0000".equals(code)) {
                StatHelper.onEventIntTime("enough_pay_complete", "enough_pay_sucessed", "", payCenter.getPayHelper().getStatValue(), payCenter.payRequest);
                payCenter.reportPaySuccess();
                return;
            }
            int errorCode = -1;
            try {
                errorCode = Integer.parseInt(code);
            } catch (NumberFormatException e) {
                NearmeLog.i(TAG, 2, "code " + code);
            }
            StatHelper.onEventIntTime("enough_pay_complete", "enough_pay_failed", "", payCenter.getPayHelper().getStatValue(), payCenter.payRequest);
            payCenter.helper.showError(errorCode);
            payCenter.forwardResponse(errorCode, payResult.getBaseresult().getMsg());
        }

        @Override
        public void onError(int errorCode) {
            payCenter.helper.release();
            payCenter.helper.showError(errorCode);
            // Errors without a result take their message from ProtocolErrorInfo for the code.
            payCenter.forwardResponse(errorCode, ProtocolErrorInfo.getInstance().getErrorInfo(errorCode));
        }

        @Override
        public void onReset() {
            payCenter.helper.release();
            payCenter.helper.reset();
        }

        @Override
        public void onFinish() {
        }
    }

    /** The server's channels for the order's amount: stored and shown, the selection kept. */
    static class PaymentQueryCallback implements PaymentQueryTask.Callback {
        private final PayCenterActivity activity;

        PaymentQueryCallback(PayCenterActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onResult(Object result) {
            // Null answers, non-0000 answers and answers arriving after finish are dropped. A
            // success updates ChannelManager and hands its lists to setChannels, which keeps the
            // old other list if the new one is empty.
            PaymentsPbEntity.Result payments = (PaymentsPbEntity.Result) result;
            if (payments == null || !"0000".equals(payments.getBaseresult().getCode()) || activity.isFinishing()) {
                return;
            }
            activity.channelManager.updatePayments(payments);
            activity.adapter.setChannels(activity.channelManager.getFrequeUsedChannels(),
                    activity.channelManager.getOtheChannels());
        }

        /**
         * Errors are ignored; the list shown stays as it was.
         */
        @Override
        public void onError(int errorCode) {
        }
    }
}
