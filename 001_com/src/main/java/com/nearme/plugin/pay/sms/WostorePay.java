package com.nearme.plugin.pay.sms;

import com.nearme.plugin.pay.activity.sms.SMSBasicActivity;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The operator store's SMS pay ("wostore"): one message ("port", "content"), sent on the phone's default SIM.
 */
public class WostorePay extends SmsPayBase {

    public WostorePay(SMSBasicActivity activity, String param, String requestId) {
        // With isDoubleSim false, send uses SmsManager's default SIM; the 0 for whichSim only
        // reaches the log.
        super(activity, false, 0, param, requestId);
    }

    @Override
    public void startPay() {
        List<String[]> messages = new ArrayList<String[]>();
        try {
            messages.add(readMessage(new JSONObject(param)));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        send(messages);
    }
}
