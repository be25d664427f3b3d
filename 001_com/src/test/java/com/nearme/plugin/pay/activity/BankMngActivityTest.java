package com.nearme.plugin.pay.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.nearme.plugin.pay.R;
import com.nearme.plugin.pay.activity.helper.PayRequestManager;
import com.nearme.plugin.pay.model.Bank;
import com.nearme.plugin.pay.persistence.cache.BankPersistence;
import com.nearme.plugin.utils.security.UserUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** P7: the bound cards, listed and unbound, as a caller opens card management. */
@RunWith(RobolectricTestRunner.class)
public class BankMngActivityTest {
    private static final String CHANNEL = "bankplatform|yeepaybank|0128";

    private Context app;

    @Before
    public void setUp() throws Exception {
        PayTestSupport.setUp();
        app = RuntimeEnvironment.getApplication();
        Bank bank = new Bank();
        bank.channel = CHANNEL;
        bank.name = "测试银行";
        bank.des = "**** 0128";
        bank.maxAmount = "5000";
        List<Bank> banks = new ArrayList<>();
        banks.add(bank);
        BankPersistence.getInstance(app).saveBanks(banks);
    }

    /** Card management, as the pay start opens it for a caller's jump_activity. */
    private Intent cardManagement() throws Exception {
        Intent intent = PayTestSupport.payUri("6");
        intent.setData(Uri.parse(intent.getData() + "&jump_activity=BankMngActivity"));
        MainChargeActivity start = Robolectric.buildActivity(MainChargeActivity.class, intent).setup().get();
        final int requestId = start.requestId;
        assertTrue(PayTestSupport.waitFor(() -> {
            UserUtils user = PayRequestManager.getInstance().getUserInfo(requestId);
            return user != null && user.mIsTicketSuccess;
        }));
        Intent next = shadowOf(start).getNextStartedActivity();
        assertEquals(BankMngActivity.class.getName(), next.getComponent().getClassName());
        return next;
    }

    private void setOnline(NetworkInfo network) {
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(network);
    }

    @Test
    public void aBoundCardIsUnboundFromItsDetailScreenAndLeavesTheList() throws Exception {
        Intent intent = cardManagement();
        NetworkInfo network = ((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE))
                .getActiveNetworkInfo();
        // offline the list holds the cards kept from the last time
        setOnline(null);
        final BankMngActivity list = Robolectric.buildActivity(BankMngActivity.class, intent).setup().get();
        ListView listView = list.findViewById(R.id.bank_listview);
        assertEquals(1, listView.getAdapter().getCount());
        listView.performItemClick(listView.getAdapter().getView(0, null, listView), 0, 0);
        Intent detailIntent = shadowOf(list).getNextStartedActivity();
        assertEquals(BankDetailAcitviy.class.getName(), detailIntent.getComponent().getClassName());
        assertEquals(CHANNEL, detailIntent.getStringExtra("etra_unbind_channel"));

        setOnline(network);
        final BankDetailAcitviy detail = Robolectric.buildActivity(BankDetailAcitviy.class, detailIntent).setup().get();
        assertEquals("5000元", ((TextView) detail.findViewById(R.id.primary_amount)).getText().toString());
        detail.findViewById(R.id.unbind_bank_card).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(detail.getString(R.string.pp_ok), confirm.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        assertTrue(PayTestSupport.waitFor(() -> detail.isFinishing()));
        assertEquals(detail.getString(R.string.pp_unbind_success), ShadowToast.getTextOfLatestToast());
        assertTrue(PayTestSupport.waitFor(() -> list.findViewById(R.id.empty_view_layout).getVisibility() == View.VISIBLE));
        assertEquals(View.GONE, listView.getVisibility());
        assertTrue(BankPersistence.getInstance(app).getBanks().isEmpty());
    }

    @Test
    public void theServersListReplacesTheKeptOne() throws Exception {
        final BankMngActivity list = Robolectric.buildActivity(BankMngActivity.class, cardManagement()).setup().get();
        // the pay server stand-in holds no bound card
        assertTrue(PayTestSupport.waitFor(() -> list.findViewById(R.id.empty_view_layout).getVisibility() == View.VISIBLE));
        assertEquals(list.getString(2131296612), ((TextView) list.findViewById(R.id.empty_text)).getText().toString());
        assertEquals(View.INVISIBLE, list.findViewById(R.id.loading_view_layout).getVisibility());
        assertTrue(BankPersistence.getInstance(app).isEmpty());
    }
}
