/*
 * Classifies channel id strings and declares the hooks a concrete manager must supply: the
 * activity context, the entity manager and database name, saving the last payment, clearing
 * payments and any hard-coded setup. The predicates are static, so they work without a manager
 * instance. The constructor keeps nothing, and context reaches the code only through getContext.
 */
package com.nearme.plugin.pay.model;

import android.text.TextUtils;

import com.nearme.dbwrapper.core.EntityManager;
import com.nearme.plugin.pay.activity.BasicActivity;

import java.util.Comparator;

/**
 * The base channel manager.
 */
public abstract class ChannelManagerAbstractBase {

    protected static final String TAG = "ChannelManagerAbstractBase";

    public ChannelManagerAbstractBase(BasicActivity context) {
    }

    // 是不是bankplatform 或者 creditplatform 支付渠道
    public static boolean isBankChannel(String channel) {
        // Unlike isOldBank, this also accepts the bare parent ids; the argument must not be null.
        return channel.startsWith("bankplatform")
                || channel.startsWith("creditplatform");
    }

    // 是否为 alipay / alipay1 / tenpay / nowpay / wxpay / qqwallet
    public static boolean isALiPayOrTencenOrNowpay(String c) {
        return "alipay".equals(c) || "tenpay".equals(c) || "alipay1".equals(c)
                || "nowpay".equals(c) || "wxpay".equals(c) || "qqwallet".equals(c);
    }

    // 记录最后选择的渠道 为 bankplatform / creditplatform 子渠道 或 alipay / tenpay / nowpay 等
    public static boolean isHistory(final String lastChannel) {
        // Null and empty ids give false, since each part handles them.
        return isOldBank(lastChannel) || isOldCredit(lastChannel)
                || isALiPayOrTencenOrNowpay(lastChannel);
    }

    /**
     * True only for ids that start with "bankplatform" but are not exactly it, such as
     * "bankplatform|x"; null or empty gives false.
     */
    public static boolean isOldBank(String lastChannel) {
        return !TextUtils.isEmpty(lastChannel) && lastChannel.startsWith("bankplatform")
                && !lastChannel.equals("bankplatform");
    }

    /**
     * Mirrors isOldBank for the creditplatform prefix.
     */
    public static boolean isOldCredit(String lastChannel) {
        return !TextUtils.isEmpty(lastChannel) && lastChannel.startsWith("creditplatform")
                && !lastChannel.equals("creditplatform");
    }

    public abstract void hardCodeIfNecessary(BasicActivity context);

    public abstract void saveLastPay(final String lastPay);

    protected abstract BasicActivity getContext();

    protected abstract void clearPayments();

    protected abstract String getDbName();

    protected abstract EntityManager getEntityManager();

    /**
     * 按 order 排序
     */
    static class OrderComparator implements Comparator<Channel> {

        /**
         * Sorts ascending by order, so a smaller order places a channel earlier.
         */
        @Override
        public int compare(Channel lhs, Channel rhs) {
            if (lhs.order >= rhs.order)
                return 1;
            else
                return -1;
        }
    }

}
