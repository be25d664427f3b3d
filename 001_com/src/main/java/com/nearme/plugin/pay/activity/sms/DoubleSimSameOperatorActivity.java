/*
 * Runs the SMS payment screen for a phone with two SIM cards, where the amounts, channel list and
 * operator type all come from the first slot's subscriber id. readSimInfo reads both slots' ids,
 * onCreate requests the SMS channel list for the first one, and parseSmsList stores the matching
 * entry. showAmountGrid then fills the grid from simSlots. The pay button in the confirm dialog
 * opens a second dialog built by refreshPriceText, whose listeners keep selectedSim and the two
 * radios in step. Its positive button submits the payment with the chosen slot's IMSI, while its
 * negative button clears payStarted.
 */
package com.nearme.plugin.pay.activity.sms;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.GridView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.nearme.plugin.pay.adapter.SmsAmountAdapter;
import com.nearme.plugin.pay.util.OperatorHelper;
import com.nearme.plugin.utils.sim.OppoDoubleSimHelper;
import com.nearme.plugin.utils.util.TextHelper;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class DoubleSimSameOperatorActivity extends SMSBasicActivity {
    /**
     * Holds the payable amounts shown in the grid, not slot numbers. It is filled by
     * loadSavedAmounts or loadAmountOptions and indexed by selectedAmountIndex.
     */
    private ArrayList<Integer> simSlots = new ArrayList<>();
    /**
     * Derived from the slot-zero subscriber id only, and passed to submitSimplePay whichever slot
     * pays.
     */
    int operatorType = 0;
    Dialog chooseDialog = null;
    /**
     * IMSI of slotZero, returned by getImsi and used as the key into the SMS list reply.
     */
    String subscriberId = "";
    /**
     * IMSI of slotOne, used only when the user picks the second SIM.
     */
    String subscriberIdSlotOne = "";

    @Override
    protected void showAmountGrid() {
        this.channelGrid = ((GridView) findViewById(2131558498));
        // Options are loaded only while the list is empty, so calling this again does not append
        // the same amounts twice.
        if (this.simSlots.size() == 0) {
            loadAmountOptions(this.simSlots, this.operatorType, this.slotZero.intValue());
        }
        this.amountAdapter = new SmsAmountAdapter(this, this.simSlots, this.payHandler,
                getPayRequest());
        this.channelGrid.setAdapter(this.amountAdapter);
    }

    @Override
    protected int getAmountAt(int paramInt) {
        // Also caches the value in amountValue, so later reads of that field see the last selected
        // amount.
        this.amountValue = this.simSlots.get(this.selectedAmountIndex).intValue();
        return this.amountValue;
    }

    @Override
    protected int getSimOpType() {
        return this.operatorType;
    }

    // Builds the dialog that lets the user pick which SIM card to pay with.
    final Dialog refreshPriceText() {
        // A new dialog is built on each call and replaces the previous reference, so the
        // listeners' dismiss always acts on the dialog currently shown.
        this.chooseDialog = new Dialog(this, 2131361854);
        View view = LayoutInflater.from(this).inflate(2130903077, null);
        ((TextView) view.findViewById(2131558650)).setText(2131296305);
        ((TextView) view.findViewById(2131558651)).setText(getString(2131296306, new Object[]{this.simSlots.get(this.selectedAmountIndex)}));
        final RadioGroup radioGroup = (RadioGroup) view.findViewById(2131558652);
        Button button1 = (Button) view.findViewById(2131558641);
        button1.setText(2131296303);
        Button button2 = (Button) view.findViewById(2131558640);
        button2.setText(2131296304);
        button2.setVisibility(View.VISIBLE);
        button2.setOnClickListener(new ChooseDialogNegativeListener(this));
        final RadioButton radioSlot1 = (RadioButton) view.findViewById(2131558653);
        // Preselecting the first radio matches PayClickListener setting selectedSim to slotZero
        // before it shows this dialog.
        radioSlot1.setChecked(true);
        final RadioButton radioSlot2 = (RadioButton) view.findViewById(2131558654);
        radioSlot1.setOnClickListener(new FirstSimRadioListener(this, radioGroup));
        radioSlot2.setOnClickListener(new SecondSimRadioListener(this, radioGroup));
        button1.setOnClickListener(new ChooseDialogPositiveListener(this, radioGroup));
        // Back and outside taps cannot close it, so the negative button is the only path that
        // clears payStarted without paying.
        this.chooseDialog.setCancelable(false);
        this.chooseDialog.setContentView(view);
        WindowManager.LayoutParams layoutParamsParams = this.chooseDialog.getWindow().getAttributes();
        // Half-strength dimming of the screen behind the dialog; the attributes are copied out,
        // changed and written back because the window keeps its own copy.
        layoutParamsParams.dimAmount = 0.5F;
        this.chooseDialog.getWindow().setAttributes(layoutParamsParams);
        this.chooseDialog.getWindow().addFlags(2);
        return this.chooseDialog;
    }

    @Override
    protected void loadAmountList() {
        loadSavedAmounts(this.simSlots, this.slotZero);
    }

    @Override
    protected void initLayout() {
        // The handler must exist before initView, which receives it.
        this.defaultHandler = new SMSBasicActivity.ActivityHandler(this, true);
        initView(2130903062, this.defaultHandler);
    }

    @Override
    protected void parseSmsList(JSONObject paramJSONObject, SMSBasicActivity paramSMSBasicActivity) {
        // When the reply has no entry for the slot-zero id, nothing is saved. A JSONException is
        // only printed, leaving the saved channels unchanged.
        if (paramJSONObject.has(this.subscriberId)) {
            try {
                // The entry is stored against slotZero. For example, a reply whose key equals
                // subscriberId has its value turned to text and split by TextHelper.StringToList.
                paramSMSBasicActivity.saveSmsChannels(this.slotZero, TextHelper.StringToList(paramJSONObject.get(this.subscriberId).toString()));
                return;
            } catch (JSONException localJSONException) {
                localJSONException.printStackTrace();
            }
        }
    }

    @Override
    protected void readSimInfo() {
        this.subscriberId = OppoDoubleSimHelper.getSubscriberId(this, this.slotZero);
        this.subscriberIdSlotOne = OppoDoubleSimHelper.getSubscriberId(this, this.slotOne);
        // The second slot's id is kept but not classified, so both slots share this operator type.
        this.operatorType = OperatorHelper.getOperatorType(this.subscriberId);
    }

    @Override
    protected View.OnClickListener createPayListener() {
        return new PayClickListener(this);
    }

    @Override
    protected String getImsi() {
        return this.subscriberId;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Channels are requested for the first SIM's id only; parseSmsList later picks that id's
        // entry out of the reply.
        requestSmsListFor(this, this.subscriberId, "");
    }

    /** The confirm dialog's pay button: asks which SIM pays, the first preselected. */
    static class PayClickListener implements View.OnClickListener {
        private final DoubleSimSameOperatorActivity activity;

        PayClickListener(DoubleSimSameOperatorActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            if (activity.confirmDialog != null) {
                activity.confirmDialog.dismiss();
            }
            // Resets the choice to the first SIM so it agrees with the radio refreshPriceText
            // checks by default.
            activity.selectedSim = slotZero;
            Dialog dialog = activity.refreshPriceText();
            // The dialog is not shown while the activity is finishing, since its window is going
            // away.
            if (!activity.isFinishing()) {
                dialog.show();
            }
        }
    }

    /** Picks the first SIM; the radios sit in their own rows, so the other one is unchecked here. */
    static class FirstSimRadioListener implements View.OnClickListener {
        private final DoubleSimSameOperatorActivity activity;
        private final RadioGroup radioGroup;

        FirstSimRadioListener(DoubleSimSameOperatorActivity activity, RadioGroup radioGroup) {
            this.activity = activity;
            this.radioGroup = radioGroup;
        }

        @Override
        public void onClick(View v) {
            activity.selectedSim = slotZero;
            ((RadioButton) radioGroup.findViewById(com.nearme.plugin.pay.R.id.sms_choose_sim_second)).setChecked(false);
            ((RadioButton) v).setChecked(true);
        }
    }

    /** Picks the second SIM. */
    static class SecondSimRadioListener implements View.OnClickListener {
        private final DoubleSimSameOperatorActivity activity;
        private final RadioGroup radioGroup;

        SecondSimRadioListener(DoubleSimSameOperatorActivity activity, RadioGroup radioGroup) {
            this.activity = activity;
            this.radioGroup = radioGroup;
        }

        @Override
        public void onClick(View v) {
            activity.selectedSim = slotOne;
            ((RadioButton) radioGroup.findViewById(com.nearme.plugin.pay.R.id.sms_choose_sim_first)).setChecked(false);
            ((RadioButton) v).setChecked(true);
        }
    }

    /** Pays on the SIM checked: the order goes to the server with that SIM's IMSI. */
    static class ChooseDialogPositiveListener implements View.OnClickListener {
        private final DoubleSimSameOperatorActivity activity;
        private final RadioGroup radioGroup;

        ChooseDialogPositiveListener(DoubleSimSameOperatorActivity activity, RadioGroup radioGroup) {
            this.activity = activity;
            this.radioGroup = radioGroup;
        }

        @Override
        public void onClick(View v) {
            activity.chooseDialog.dismiss();
            RadioButton second = (RadioButton) radioGroup.findViewById(com.nearme.plugin.pay.R.id.sms_choose_sim_second);
            // The slot is re-read from the second radio's checked state rather than from
            // selectedSim, so the payment follows what the user sees; anything but a checked
            // second radio means slotZero.
            activity.selectedSim = second.isChecked() ? slotOne : slotZero;
            // Only the IMSI changes with the slot; operatorType stays the one read for slot zero.
            String imsi = activity.selectedSim == slotOne ? activity.subscriberIdSlotOne : activity.subscriberId;
            activity.submitSimplePay(activity.operatorType, imsi);
        }
    }

    /** Closes the SIM choice without paying. */
    static class ChooseDialogNegativeListener implements View.OnClickListener {
        private final DoubleSimSameOperatorActivity activity;

        ChooseDialogNegativeListener(DoubleSimSameOperatorActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            activity.chooseDialog.dismiss();
            // Clears payStarted so the cancelled attempt no longer counts as a payment in
            // progress.
            activity.payStarted = false;
        }
    }
}
