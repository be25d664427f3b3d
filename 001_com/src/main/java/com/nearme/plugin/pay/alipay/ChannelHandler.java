package com.nearme.plugin.pay.alipay;

import android.content.Intent;
import android.os.Bundle;

import com.nearme.atlas.directpay.OrderStatusManager;
import com.nearme.plugin.pay.activity.BasicActivity;
import com.nearme.plugin.pay.model.Channel;
import com.nearme.plugin.utils.model.PayRequest;

/**
 * Base of the channel controllers that the channel lists hand out (see ChannelManagerAbstract).
 */
public abstract class ChannelHandler implements PayChannelHandler {

    /** Told when the payment of this handler has been handed to its pay page. */
    public interface PayListener {
        /**
         * Called by DelayedPayHandler once the pay page has been opened, not when the payment
         * finishes.
         */
        void onPayStarted(Channel channel);
    }

    protected BasicActivity activity;

    protected PayListener payListener;

    public ChannelHandler(BasicActivity activity) {
        this.activity = activity;
    }

    public void setPayListener(PayListener listener) {
        this.payListener = listener;
    }

    /** Without a network no channel is tried; the screen shows the network error instead. */
    @Override
    public void pay(Channel channel, Bundle extras) {
        // With a null activity the check is skipped and startPay runs; code 1 is the value
        // BaseProtocol uses for an unreachable server.
        if (activity != null && !activity.getPayHelper().isNetworkAvailable()) {
            activity.showErrorToast(1);
            return;
        }
        startPay(channel, extras);
    }

    /** The intent of this channel's pay screen: the request's extras, and the screen it is opened from. */
    protected Intent payScreenIntent(Class<?> screen, Bundle extras) {
        Intent intent = new Intent(activity, screen);
        if (extras != null) {
            intent.putExtras(extras);
        }
        // Put after the extras, so this key always names the calling screen even if the extras
        // carry one.
        intent.putExtra("extras_pay_request_from", activity.getClass().getSimpleName());
        return intent;
    }

    /** Whether the user may cancel the loading shown while this channel pays. */
    public boolean canCancel() {
        return true;
    }

    /**
     * Updates the status kept for the request's partner order; a null request is ignored.
     */
    protected void reportOrderStatus(PayRequest payRequest, OrderStatusManager.OrderStatus status, int errCode,
                                     String errMsg) {
        if (payRequest == null) {
            return;
        }
        OrderStatusManager.getInstance(payRequest.mPartnerOrder).updateStatus(payRequest, status, errCode, errMsg);
    }

    @Override
    public void release() {
        if (activity != null) {
            activity.dismissDialog();
        }
    }
}
