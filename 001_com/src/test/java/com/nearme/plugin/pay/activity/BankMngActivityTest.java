/*
 * Drives card management from end to end. A freshly signed-in account first saves one debit card
 * through the bank pay flow. The management list, opened from a pay start, then shows that card by
 * its last four digits. Its detail screen unbinds the card once a dialog confirms it. The list and
 * the detail screen work on the same saved cards, so after the unbind the list falls back to its
 * empty view.
 */
package com.nearme.plugin.pay.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.nearme.account.SignInService;
import com.nearme.plugin.pay.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Card management, as a caller's pay start opens it, lists the account's saved card and unbinds it. */
@RunWith(RobolectricTestRunner.class)
public class BankMngActivityTest {

    @Test
    public void aSavedCardIsListedAndUnboundFromItsDetailScreen() throws Exception {
        PayTestSupport.setUp();
        // A name made unique by nanoTime gives an account with no cards from other tests, which
        // the count of one below depends on.
        SignInService.signIn(RuntimeEnvironment.getApplication(), "bank-" + System.nanoTime());
        BankPayTest.saveInOneForm(BankPayTest.DEBIT);

        // The pay start refuses a start within a second of the previous one, and saveInOneForm has
        // just made one.
        Thread.sleep(1100);
        // a caller's request with jump_activity=BankMngActivity
        BankMngActivity list = BankPayTest.open(BankMngActivity.class,
                PayChannelJobsTest.startPay("0&jump_activity=BankMngActivity", new int[1]));
        ListView listView = list.findViewById(R.id.bank_listview);
        // The adapter is read only after the loading view hides, because the cards arrive
        // asynchronously.
        assertTrue(PayTestSupport.waitFor(() -> list.findViewById(R.id.loading_view_layout).getVisibility() != View.VISIBLE));
        assertEquals(1, listView.getAdapter().getCount());
        // DEBIT ends in 0128, so its row shows "**** 0128".
        assertTrue(PayTestSupport.texts(listView.getAdapter().getView(0, null, listView)).contains("**** 0128"));

        // Tapping the row starts the detail screen, and nextStarted returns the intent that opens
        // it.
        listView.performItemClick(listView.getAdapter().getView(0, null, listView), 0, 0);
        BankDetailAcitviy detail = BankPayTest.open(BankDetailAcitviy.class, PayChannelJobsTest.nextStarted(list));
        assertEquals("5000元", ((TextView) detail.findViewById(R.id.primary_amount)).getText().toString());
        detail.findViewById(R.id.unbind_bank_card).performClick();
        // The positive button confirms the unbind; without this click the detail screen stays
        // open.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(PayTestSupport.waitFor(detail::isFinishing));
        assertEquals(detail.getString(R.string.pp_unbind_success), ShadowToast.getTextOfLatestToast());
        // The list reloads after the unbind, shows its empty view and hides the list itself.
        assertTrue(PayTestSupport.waitFor(() -> list.findViewById(R.id.empty_view_layout).getVisibility() == View.VISIBLE));
        assertEquals(View.GONE, listView.getVisibility());
    }
}
