/*
 * Only passes its arguments to AmountGridAdapter's pay-request constructor, so a tap posts message
 * code 3 with the tapped position.
 */
package com.nearme.plugin.pay.adapter;

import android.content.Context;
import android.os.Handler;

import com.nearme.plugin.utils.model.PayRequest;

import java.util.List;

/**
 * The amounts of the two-SIM SMS screen.
 */
public class SmsAmountAdapter extends AmountGridAdapter {

    public SmsAmountAdapter(Context context, List<Integer> amounts, Handler handler, PayRequest payRequest) {
        super(context, amounts, handler, payRequest);
    }
}
