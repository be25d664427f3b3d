/*
 * Runs the SMS payment screen for a phone with one SIM. It reads the IMSI, derives the operator
 * type from it, and keeps its amounts under slot zero. The base onCreate first loads saved
 * amounts; if none exist, showAmountGrid fills them from resource arrays and saves them. Then an
 * SMS-list request keyed by the IMSI asks the server for a fresh list.
 */
package com.nearme.plugin.pay.activity.sms;

import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.GridView;

import com.nearme.atlas.log.NearmeLog;
import com.nearme.plugin.pay.adapter.AmountGridAdapter;
import com.nearme.plugin.pay.util.SimOperatorUtil;
import com.nearme.plugin.pay.util.ToastUtil;
import com.nearme.plugin.utils.util.TextHelper;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class SingleSimInvalidActivity extends SMSBasicActivity {
    int simOpType = 0;
    String imsi = "";
    private ArrayList<Integer> amountList = new ArrayList<Integer>();

    @Override
    protected void parseSmsList(JSONObject obj, SMSBasicActivity activity) {
        // The server JSON is keyed by IMSI; if this SIM's key is missing, nothing is saved, and
        // the rows cleared just before stay gone.
        if (obj.has(imsi)) {
            try {
                activity.saveSmsChannels(SMSBasicActivity.slotZero,
                        TextHelper.StringToList(obj.get(imsi).toString()));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after the base onCreate has read the SIM, so imsi is set; the empty iccid passes
        // the null check.
        requestSmsListFor(SingleSimInvalidActivity.this, imsi, "");
    }

    @Override
    protected View.OnClickListener createPayListener() {
        return new SingleSimPayClickListener(this);
    }

    @Override
    protected View.OnClickListener createConfirmListener() {
        return new SingleSimConfirmClickListener(this);
    }

    @Override
    protected void readSimInfo() {
        // "phone" is the TelephonyManager service name. An empty or null IMSI shows a toast and
        // finishes, but the base onCreate still runs the remaining steps.
        TelephonyManager tm = (TelephonyManager) getSystemService("phone");
        imsi = tm.getSubscriberId();
        if (TextUtils.isEmpty(imsi)) {
            ToastUtil.showToast(this, getString(2131296429));
            finish();
            return;
        }
        simOpType = SimOperatorUtil.getOperatorType(imsi);
        NearmeLog.d("smspay", 2, "mSimImsi:" + imsi + "|mSimOpType:" + simOpType);
    }

    @Override
    protected int getAmountAt(int index) {
        // Reads selectedAmountIndex, which onSelectAmount sets just before calling, and stores the
        // result in amountValue too.
        amountValue = amountList.get(selectedAmountIndex);
        return amountValue;
    }

    @Override
    protected void initLayout() {
        // false makes simple-pay replies treat this as a single-SIM phone.
        defaultHandler = new ActivityHandler(SingleSimInvalidActivity.this, false);
        initView(2130903062, defaultHandler);
    }

    @Override
    protected void showAmountGrid() {
        channelGrid = (GridView) findViewById(2131558498);
        // The resource options are used only when nothing was loaded from the database.
        if (amountList.size() == 0) {
            loadAmountOptions(amountList,simOpType,SMSBasicActivity.slotZero.intValue());
        }
        SingleSimInvalidActivity.this.amountAdapter = new AmountGridAdapter(
                SingleSimInvalidActivity.this, amountList, payHandler, getPayRequest());
        channelGrid.setAdapter(SingleSimInvalidActivity.this.amountAdapter);
    }

    @Override
    protected void loadAmountList() {
        loadSavedAmounts(amountList,SMSBasicActivity.slotZero);
    }

    @Override
    protected int getSimOpType() {
        return this.simOpType;
    }

    @Override
    protected String getImsi() {
        return this.imsi;
    }

    /** The confirm dialog's pay button: the order goes to the server for the SIM's operator. */
    static class SingleSimPayClickListener implements View.OnClickListener {
        private final SingleSimInvalidActivity activity;

        SingleSimPayClickListener(SingleSimInvalidActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            if (activity.confirmDialog != null) {
                activity.confirmDialog.dismiss();
            }
            // Submits the order with this SIM's operator type and IMSI after closing the dialog.
            activity.submitSimplePay(activity.simOpType, activity.imsi);
        }
    }

    /** The confirm dialog's cancel button. */
    static class SingleSimConfirmClickListener extends ConfirmPayClickListener {
        SingleSimConfirmClickListener(SingleSimInvalidActivity activity) {
            super(activity);
        }
    }
}
