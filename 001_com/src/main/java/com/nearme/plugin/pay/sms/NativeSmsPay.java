package com.nearme.plugin.pay.sms;

import com.nearme.plugin.pay.activity.sms.SMSBasicActivity;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The operator's own SMS pay ("animepay", "upaySms2"): one message, its number and text in the param ("port",
 * "content"), sent on the chosen SIM.
 */
public class NativeSmsPay extends SmsPayBase {

    public NativeSmsPay(SMSBasicActivity activity, boolean isDoubleSim, int whichSim, String param,
                        String requestId) {
        // whichSim is used only when isDoubleSim is true and the helper finds both SIMs usable.
        super(activity, isDoubleSim, whichSim, param, requestId);
    }

    @Override
    public void startPay() {
        List<String[]> messages = new ArrayList<String[]>();
        try {
            // An unreadable param leaves the list empty, so send shows the error toast and nothing
            // goes out.
            messages.add(readMessage(new JSONObject(param)));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        send(messages);
    }
}
