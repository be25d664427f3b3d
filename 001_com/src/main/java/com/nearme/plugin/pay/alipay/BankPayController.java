package com.nearme.plugin.pay.alipay;

import android.content.Intent;
import android.os.Bundle;

import com.nearme.plugin.pay.activity.BankChannelActivity;
import com.nearme.plugin.pay.activity.BasicActivity;
import com.nearme.plugin.pay.activity.NewBankChannelActivity;
import com.nearme.plugin.pay.model.Channel;
import com.nearme.plugin.pay.model.ChannelManagerAbstractBase;

/**
 * Bank cards: a bound card (a sub-channel such as "bankplatform|..." ) pays on the bound-card
 * screen; the bare bank channel opens that screen's new-card form, the bare credit channel the
 * new-card screen of two steps.
 */
public class BankPayController extends ChannelHandler {

    private final boolean credit;

    public BankPayController(BasicActivity activity, boolean credit) {
        super(activity);
        this.credit = credit;
    }

    @Override
    public void startPay(Channel channel, Bundle extras) {
        // Bound means the cId is an old bank or old credit sub-channel.
        boolean bound = ChannelManagerAbstractBase.isOldBank(channel.cId) || ChannelManagerAbstractBase.isOldCredit(channel.cId);
        // Bound cards and the bare bank channel go to BankChannelActivity. Only the bare credit
        // channel goes to NewBankChannelActivity.
        Class<? extends BasicActivity> target = bound || !credit ? BankChannelActivity.class : NewBankChannelActivity.class;
        Intent intent = payScreenIntent(target, extras);
        // Only a bound card passes which card to pay with.
        if (bound) {
            intent.putExtra("bind_card_channel", channel.cId);
            intent.putExtra("bind_card_name", channel.mName);
        }
        activity.startActivityForRequest(target, intent);
    }
}
