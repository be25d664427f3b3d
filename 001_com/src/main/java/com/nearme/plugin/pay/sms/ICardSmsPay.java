package com.nearme.plugin.pay.sms;

import com.nearme.plugin.pay.activity.sms.SMSBasicActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The card-code SMS pay ("icard"): the param lists the messages to send in order ("sms", each with "port" and
 * "content"); the order is submitted when all are sent.
 */
public class ICardSmsPay extends SmsPayBase {

    public ICardSmsPay(SMSBasicActivity activity, boolean isDoubleSim, int whichSim, String param,
                       String requestId) {
        super(activity, isDoubleSim, whichSim, param, requestId);
    }

    @Override
    public void startPay() {
        List<String[]> messages = new ArrayList<String[]>();
        try {
            // A missing "sms" key throws; an empty array gives no messages, and so the error
            // toast.
            JSONArray list = new JSONObject(param).getJSONArray("sms");
            for (int i = 0; i < list.length(); i++) {
                messages.add(readMessage(list.getJSONObject(i)));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // One bad entry drops the whole list, so a partial set of messages is never sent.
            messages.clear();
        }
        send(messages);
    }
}
