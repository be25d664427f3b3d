/*
 * Lists the user's bound bank cards and keeps that list in step with the server and a local cache.
 * The cached cards are shown first. A bind-list request goes out at once when the network is up
 * and a ticket is ready; otherwise it is deferred to onPrepare. Replies arrive through
 * ActivityHandler, which passes a result to onBindResult to rebuild the list, the adapter and the
 * cache. Tapping a card opens the unbind screen, and an unbind broadcast removes that card from
 * the list and the cache.
 */
package com.nearme.plugin.pay.activity;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.nearme.atlas.NearmeApplication;
import com.nearme.atlas.log.NearmeLog;
import com.nearme.plugin.BaseResultEntity;
import com.nearme.plugin.BindCardInfoPbEntity;
import com.nearme.plugin.pay.activity.helper.PayNavigator;
import com.nearme.plugin.pay.activity.helper.TitleBarHelper;
import com.nearme.plugin.pay.adapter.BankListAdapter;
import com.nearme.plugin.pay.model.Bank;
import com.nearme.plugin.pay.persistence.cache.BankPersistence;
import com.nearme.plugin.pay.request.ProtocolDispatcher;
import com.nearme.plugin.pay.util.ToastUtil;
import com.nearme.plugin.utils.helper.StatHelper;
import com.nearme.plugin.utils.util.DebugUtil;
import com.nearme.plugin.utils.util.FileUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class BankMngActivity extends BasicActivity implements AdapterView.OnItemClickListener {

    static final String TAG = BankMngActivity.class.getName();
    /**
     * Decides in updateEmptyState whether the list or the empty view is shown.
     */
    private boolean hasBanks;

    private TextView emptyText;

    private View loadingView;

    private ListView listView;

    private View emptyView;

    private Bundle intentExtras;

    /**
     * The server's last item list, used to decide hasBanks after a successful reply.
     */
    private List<BindCardInfoPbEntity.BindinfoItem> bindList;

    /**
     * The list given to the adapter. onItemClick indexes it by list position, so it must match
     * what the adapter shows.
     */
    private List<Bank> bankList;

    private Handler handler;

    private BankListAdapter bankAdapter;

    private BroadcastReceiver unbindReceiver;

    /**
     * Set when the list could not be requested for lack of a ticket; onPrepare sends the request
     * and then clears the flag.
     */
    private boolean pendingRequest;

    private String packageName = "";

    private TitleBarHelper titleBar;

    private void initBankList() {
        titleBar = new TitleBarHelper(this);
        titleBar.setTitle(Integer.valueOf(2131296365));
        listView = (ListView) findViewById(R.id.bank_listview);
        emptyView = findViewById(R.id.empty_view_layout);
        emptyText = (TextView) findViewById(R.id.empty_text);
        loadingView = findViewById(R.id.loading_view_layout);
        // The loading view stays visible until updateEmptyState runs.
        loadingView.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
        handler = new ActivityHandler(this);
        bankList = new ArrayList<>();
        // The cached cards replace the empty list, so known cards appear before the server
        // replies.
        if (!BankPersistence.getInstance(this).isEmpty()) {
            bankList = BankPersistence.getInstance(this).getBanks();
        }
        DebugUtil.Log("mListData size=" + bankList.size());
        bankAdapter = new BankListAdapter(bankList, this, handler);
        listView.setAdapter(bankAdapter);
        listView.setOnItemClickListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2130903043);
        Intent intent = getIntent();
        // Without an intent or extras, none of the views, the receiver or the request are set up.
        if (intent != null) {
            intentExtras = intent.getExtras();
            if (intentExtras != null) {
                packageName = intentExtras.getString("packageName");

                initBankList();
                registerUnbindReceiver();
                TextView payServerTag = (TextView) findViewById(R.id.bank_mng_pay_server);
                payServerTag.setText(getText(2131296492) + NearmeApplication.getServerTag());
                if (getPayHelper().isNetworkAvailable()) {
                    NearmeLog.d(TAG, 2, TAG + " getNetWorkHelper enable ,mIsTicketSuccess is :" + ticketSuccess);
                    // Without a ticket the request waits for onPrepare.
                    if (ticketSuccess) {
                        requestBindList();
                    } else {
                        pendingRequest = true;

                    }

                } else {
                    showErrorToast(1);
                }
            }
        }
        NearmeLog.d(TAG, 2, TAG + " BankMngActivity parse bundle error :");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The receiver exists only when onCreate found extras, hence the null check.
        if (unbindReceiver != null) {
            unregisterReceiver(unbindReceiver);
        }
    }

    private void registerUnbindReceiver() {
        unbindReceiver = new UnbindReceiver(this);
        registerReceiver(unbindReceiver, new IntentFilter("com.android.intent.unbindok"));
    }

    private void removeBank(final String channel) {
        if ((bankList != null) && (bankList.size() > 0)) {
            Bank temp = null;
            // Takes the first card with the given channel. If the loop finds none, temp stays
            // null, and since every element was dereferenced without failing, the list holds no
            // null for remove to drop.
            for (Bank bd : bankList) {
                if (channel.equals(bd.channel)) {
                    temp = bd;
                    break;
                }
            }
            bankList.remove(temp);
        }
        if ((bankList != null) && (bankList.size() > 0)) {
            hasBanks = true;
        } else {
            hasBanks = false;
        }
        // The adapter is refreshed only while cards remain; when the last one goes,
        // updateEmptyState hides the list instead.
        if (hasBanks) {
            bankAdapter.setData(bankList);
        }
        // The cache is rewritten in both cases, so an unbound card is not reloaded from the cache
        // by initBankList.
        BankPersistence.getInstance(this).saveBanks(bankList);
        updateEmptyState();
    }

    public void onBindResult(final Object result) {
        // Anything other than a bind-list result is ignored without changing the view.
        if (!(result instanceof BindCardInfoPbEntity.Result)) {
            return;
        }
        BindCardInfoPbEntity.Result bindRspMsg = ((BindCardInfoPbEntity.Result) result);
        BaseResultEntity.BaseResult baseResult = null;
        if (bindRspMsg != null) {
            baseResult = bindRspMsg.getBaseresult();
        }

        if (bindRspMsg == null || baseResult == null) {
            // 结果异常
            hasBanks = false;
            updateEmptyState();
            return;
        }

        NearmeLog.d(TAG, 2, " code is is:" + bindRspMsg.getBaseresult().getCode() + " msg is:" + bindRspMsg.getBaseresult().getMsg());

        // "0000" is the success code; any other code takes the error branch.
        if ("0000".equals(bindRspMsg.getBaseresult().getCode())) {
            // Logs the size of the previous list, before it is replaced on the next line.
            NearmeLog.d(TAG, 2, " bank list size is :" + (this.bindList == null ? "null" : this.bindList.size()));
            this.bindList = bindRspMsg.getBindinfoitemList();
            // The old cards are dropped before the reply's items are copied in, each with its icon
            // URL and a local icon path derived from that URL.
            bankList.clear();
            if ((this.bindList != null) && (this.bindList.size() > 0)) {
                for (BindCardInfoPbEntity.BindinfoItem bd : this.bindList) {
                    Bank bank = new Bank();
                    bank.name = bd.getBankname();
                    bank.des = bd.getEncrycardno();
                    bank.webIconPath = bd.getIcon();
                    bank.localIconPath = FileUtils.getPayInconPath(bank.webIconPath);
                    bank.maxAmount = bd.getMaxamount();
                    bank.channel = bd.getPaychannel();
                    bankList.add(bank);
                    NearmeLog.d(TAG, 2, " bind item is:" + bd.toString());


                }
                bankAdapter.setData(bankList);
            }
            BankPersistence.getInstance(this).saveBanks(bankList);
            if ((bindList != null) && (bindList.size() > 0)) {
                hasBanks = true;
            } else {
                hasBanks = false;
            }

            updateEmptyState();
        } else {
            hasBanks = false;
            String msg = bindRspMsg.getBaseresult().getMsg();
            String errorMsg = msg;
            // With no server message, the toast uses a formatted string holding the numeric code.
            // For example, "1003" gives 1003, while a code that is not a number leaves -1.
            if (TextUtils.isEmpty(msg)) {
                int code = -1;
                NearmeLog.i(TAG, 2, "baseResult code " + bindRspMsg.getBaseresult().getCode());


                try {
                    code = Integer.parseInt(bindRspMsg.getBaseresult().getCode());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                errorMsg = getString(2131296506, code);
            }
            ToastUtil.showToast(this, errorMsg);
            updateEmptyState();
        }

    }

    private void updateEmptyState() {
        // The loading view is hidden for good, then exactly one of the empty view and the list is
        // made visible.
        loadingView.setVisibility(View.INVISIBLE);
        emptyView.setVisibility(View.VISIBLE);
        emptyText.setText(2131296612);
        emptyView.setVisibility(hasBanks ? View.GONE : View.VISIBLE);
        listView.setVisibility(hasBanks ? View.VISIBLE : View.GONE);
    }

    private void requestBindList() {
        try {
            BindCardInfoPbEntity.Request.Builder builder = BindCardInfoPbEntity.Request.newBuilder();
            // The package name from the extras takes priority, and the pay request's package is
            // used when it is empty. Any exception is only printed, leaving the loading view up.
            ProtocolDispatcher.getInstance(this).requestBindList(this, handler, 1, TextUtils.isEmpty(packageName) ? getPayRequest().mPackageName : packageName, builder);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPrepare() {
        super.onPrepare();
        NearmeLog.d(TAG, 2, TAG + " onTicketFinish,mIsPendingRequest  is:" + pendingRequest);
        // The flag is cleared before the request, so a later onPrepare does not send it again.
        if (pendingRequest) {
            pendingRequest = false;
            requestBindList();
        }
    }

    public void refreshList() {
        bankAdapter.setData(bankList);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (bankList != null) {
            // position indexes bankList directly, which holds because the adapter was given this
            // same list.
            Bank bd = bankList.get(position);
            Bundle bundle = new Bundle();
            // UnbindReceiver reads the same channel key from the unbind broadcast.
            bundle.putString("etra_unbind_channel", bd.channel);
            bundle.putString("packageName", packageName);
            bundle.putString("etra_amount", bd.maxAmount);
            PayNavigator.startUnbindActivity(this, bundle);
            StatHelper.onEventIntTime("click_button", "bank_mng_select", "", getPayHelper().getNetworkType(), getPayRequest());
        }
    }

    static class ActivityHandler extends Handler {
        /**
         * The weak reference lets a destroyed activity be collected while messages are still
         * queued; such messages are then dropped.
         */
        WeakReference<BankMngActivity> activityRef;

        public ActivityHandler(BankMngActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            BankMngActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            switch (msg.what) {
                // what 0 redraws the list from bankList. what 1 carries a bind-list reply with
                // arg1 as the status: 0 passes the result object on, 406 resets the payment, and
                // any other value shows an error toast with that code.
                case 0:
                    activity.refreshList();
                    break;
                case 1:
                    activity.dismissProgress();
                    NearmeLog.i(TAG, 2, "msg.arg1 is " + String.valueOf(msg.arg1));
                    if (msg.arg1 == 0) {
                        activity.onBindResult(msg.obj);
                    } else if (msg.arg1 == 406) {
                        activity.notifyPayReset();
                    } else {
                        ToastUtil.showToast(activity, activity.getString(2131296506, msg.arg1));
                    }
                    break;

                default:
            }
        }
    }

    /**
     * A card unbound on its detail screen leaves the list and the cache.
     */
    static class UnbindReceiver extends BroadcastReceiver {
        BankMngActivity activity;

        public UnbindReceiver(BankMngActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onReceive(android.content.Context context, Intent intent) {
            // Broadcasts without a channel are ignored.
            String channel = intent.getStringExtra("etra_unbind_channel");
            if (channel != null) {
                activity.removeBank(channel);
            }
        }
    }
}
