/*
 * Turns stored single-payment channel rows into Channel objects for the UI and decides which of
 * them to show. Rows are read through getEntityManager() and getContext(), which subclasses
 * supply, using SQL filters on mShowType, isVisible and mLastUsed. Each row goes through convert,
 * which copies its fields and attaches a pay controller and icon chosen by channel_id.
 * getFrequeUsedChannels and getOtheChannels split visible rows by show type "1" and "0".
 * getLastlyUsedChannels tries last-used rows first and falls back to the frequently used rows,
 * with doFilter narrowing both.
 */
package com.nearme.plugin.pay.model;

import com.nearme.atlas.log.NearmeLog;
import com.nearme.plugin.pay.alipay.AlipayPayController;
import com.nearme.plugin.pay.alipay.BankPayController;
import com.nearme.plugin.pay.alipay.HeepayPayController;
import com.nearme.plugin.pay.alipay.SzfPayController;
import com.nearme.plugin.pay.alipay.QqWalletPayController;
import com.nearme.plugin.pay.alipay.NowpayPayController;
import com.nearme.plugin.pay.alipay.SmsPayController;
import com.nearme.plugin.pay.alipay.TenpayPayController;
import com.nearme.plugin.pay.alipay.WxPayController;
import com.nearme.plugin.pay.activity.BasicActivity;
import com.nearme.plugin.pay.persistence.entity.SingleChannelEntity;
import com.nearme.plugin.utils.util.DebugUtil;
import com.nearme.plugin.utils.util.PayUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class SingleChannelManagerAbstract extends ChannelManagerAbstractBase {

    protected static final String TAG = "ChannelManagerBase";

    public SingleChannelManagerAbstract(BasicActivity activity) {
        super(activity);
    }

    /**
     * Copies the display fields from the row, then attaches a handler and an icon. Ids are
     * compared exactly, and explicit ids such as "bankplatform" are tested before isOldBank and
     * isOldCredit, so the first matching branch wins. An id that matches no branch gets a channel
     * with no handler set and the channel_other icon.
     */
    protected Channel convert(BasicActivity activity, SingleChannelEntity entity) {
        Channel channel = new Channel();
        channel.setDes(entity.desc);
        channel.setName(entity.name);
        channel.mIconUrl = entity.iconWeburl;
        channel.mLocalIconPath = entity.iconLocalpath;
        channel.cId = entity.channel_id;
        channel.mShowType = entity.mShowType;
        channel.mFrontName = entity.mFrontName;
        try {
            // position is a string column: "3" gives order 3, while null gives 0 directly and a
            // non-numeric value such as "abc" gives 0 through the catch.
            int order = entity.position == null ? 0 : Integer
                    .valueOf(entity.position);
            channel.order = order;
        } catch (NumberFormatException e) {
            channel.order = 0;
        }
        channel.ext = entity.mExt;

        if ("alipay".equals(entity.channel_id)) {
            channel.setHandler(new AlipayPayController(activity));
            channel.setIconId(R.drawable.zone_pay_icon_alipay);
            return channel;
        } else if ("tenpay".equals(entity.channel_id)) {
            channel.setHandler(new TenpayPayController(activity));
            channel.setIconId(R.drawable.icon_wechat);
            return channel;
        } else if ("bankplatform".equals(entity.channel_id)) {
            channel.setHandler(new BankPayController(
                    activity, false));
            channel.setIconId(R.drawable.icon_bankpay);
            return channel;
        } else if ("creditplatform".equals(entity.channel_id)) {
            channel.setHandler(new BankPayController(activity, true));
            channel.setIconId(R.drawable.icon_bankpay_credit);
            return channel;
        } else if ("szfpay".equals(entity.channel_id)) {
            channel.setHandler(new SzfPayController(activity));
            channel.setIconId(R.drawable.icon_szfpay);
            return channel;
        } else if ("smsplatform".equals(entity.channel_id) || "sms".equals(entity.channel_id)) {
            // sim stays "-1" only when mExt fails to parse as JSON; when it parses but has no
            // "sim" key, optString returns an empty string instead.
            String sim = "-1";
            try {
                JSONObject jsonObject = new JSONObject(entity.mExt);
                sim = jsonObject.optString("sim");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            channel.setHandler(new SmsPayController(activity, sim));
            channel.setIconId(R.drawable.icon_smspay);
            return channel;
        } else if ("heepay".equals(entity.channel_id)) {
            channel.setHandler(new HeepayPayController(activity));
            channel.setIconId(R.drawable.icon_huichaofu);
            return channel;
        } else if (isOldBank(entity.channel_id)) {
            channel.setHandler(new BankPayController(
                    activity, false));
            channel.setIconId(R.drawable.icon_bankpay);
            return channel;
        } else if (isOldCredit(entity.channel_id)) {
            channel.setHandler(new BankPayController(activity, true));
            channel.setIconId(R.drawable.icon_bankpay);
            return channel;
        } else if ("nowpay".equals(entity.channel_id)) {
            channel.setHandler(new NowpayPayController(activity));
            channel.setIconId(R.drawable.icon_nowpay);
            return channel;
        } else if ("wxpay".equals(entity.channel_id)) {
            channel.setHandler(new WxPayController(activity));
            channel.setIconId(R.drawable.icon_nowpay);
            return channel;
        } else if ("qqwallet".equals(entity.channel_id)) {
            channel.setHandler(new QqWalletPayController(activity));
            channel.setIconId(R.drawable.icon_qqwallet);
            return channel;
        }
        channel.setIconId(R.drawable.channel_other);
        return channel;
    }

    /**
     * 删除渠道实体类.
     */
    public void deleteChannel(String channelId) {
        // String.valueOf turns a null id into the text "null", so the statement still runs and
        // matches only a row with that literal id. An id a"b is written as "a""b" inside the
        // quotes. Any failure is logged and swallowed rather than thrown.
        try {
            // 转义双引号，避免拼接进 SQL 的渠道号破坏语句
            String sql = " delete from SingleChannelEntity where channel_id= \""
                    + String.valueOf(channelId).replace("\"", "\"\"")
                    + "\"";
            getEntityManager().execSQL(sql);
        } catch (Exception e) {
            NearmeLog.d(TAG, 2, " deleteChannel :"
                    + channelId + " exception:" + e.toString());
        }
    }

    /**
     * Returns null when there is no context. Otherwise it returns a possibly empty list of visible
     * channels with show type "1", so callers must handle both cases.
     */
    public List<Channel> getFrequeUsedChannels() {
        List<Channel> list = null;
        if (getContext() != null) {
            list = queryByShowType(getContext(), "1");
        }
        NearmeLog.d(TAG, 2,
                "getFrequeUsedChannels size is:"
                        + (list == null ? " list is null" : list.size()));
        // Like the log line above, this tolerates a null list.
        DebugUtil.Log("mFrequeUsedChannels size= " + (list == null ? " list is null" : list.size()));
        return list;
    }


    /**
     * 获取其他支付方式
     */
    public List<Channel> getOtheChannels() {
        // Works like getFrequeUsedChannels but for show type "0": null without a context,
        // otherwise a list that may be empty.
        List<Channel> list = null;
        if (getContext() != null) {
            list = queryByShowType(getContext(), "0");
        }
        NearmeLog.d(TAG, 2, "getOtheChannels size is:"
                + (list == null ? " list is null" : list.size()));
        return list;
    }

    /**
     * Never returns null: with no activity or no matching rows, the result is an empty list. Rows
     * come back ordered by position, and the list is sorted again with OrderComparator after
     * conversion, where convert maps position to order.
     */
    private List<Channel> queryByShowType(BasicActivity activity, String showTypePara) {
        List<Channel> list = new ArrayList<Channel>();
        if (activity != null) {
            List<SingleChannelEntity> result = getEntityManager().query(
                    SingleChannelEntity.class,
                    false,
                    " mShowType  = ? and  isVisible = ?  order by position",
                    new String[]{showTypePara, "1"}, null, null, null,
                    null);
            if (result != null && result.size() > 0) {
                for (SingleChannelEntity entity : result) {
                    list.add(convert(activity, entity));
                }
            }
        }
        Collections.sort(list, new OrderComparator());
        NearmeLog.i(TAG, 2, "queryByShowType size: " + list.size());

        return list;
    }


    /**
     * Looks only at the first row to choose the mode. If it has an old bank or credit id, every
     * old bank or credit row is added, so [oldBankA, alipay, oldCreditB] adds A and B. If it
     * passes isALiPayOrTencenOrNowpay, only that first row is added, so [alipay, oldBankA] adds
     * alipay. Otherwise nothing is added, and an empty or null result also adds nothing.
     */
    private void doFilter(ArrayList<Channel> list, List<SingleChannelEntity> result) {
        if (!PayUtils.isListEmpty(result)) {
            SingleChannelEntity entity = result.get(0);
            NearmeLog.i(TAG, 2, "doFilter first is:" + entity.channel_id);

            if (isOldBank(entity.channel_id)
                    || isOldCredit(entity.channel_id)) {
                for (SingleChannelEntity channelEntity : result) {
                    NearmeLog.i(TAG, 2, "doFilter entity:" + channelEntity.channel_id);

                    if (isOldBank(channelEntity.channel_id)
                            || isOldCredit(channelEntity.channel_id)) {
                        list.add(convert(getContext(), channelEntity));
                    }
                }
            } else if (isALiPayOrTencenOrNowpay(entity.channel_id)) {
                list.add(convert(getContext(), entity));
            }
        }
    }

    /**
     * Fallback source for getLastlyUsedChannels: visible show-type "1" rows other than
     * bankplatform. The query has no ORDER BY, so the rows arrive in whatever order the database
     * returns.
     */
    private List<SingleChannelEntity> frequeSingleChannelEntitys() {
        List<SingleChannelEntity> result = getEntityManager().query(
                SingleChannelEntity.class, false,
                " mShowType  = ? and  isVisible = ? and channel_id!='bankplatform' ",
                new String[]{"1", "1"}, null, null, null, null);

        NearmeLog.i(TAG, 2, "frequeSingleChannelEntitys result size is："
                + (result == null ? "is null" : result.size()));
        return result;
    }

    /**
     * 获取上次使用的支付渠道，为空时从常用渠道中筛选.
     */
    public List<Channel> getLastlyUsedChannels() {
        //获得最后使用的支付方式
        ArrayList<Channel> list = new ArrayList<Channel>();
        // Without a context the method returns an empty list. Otherwise rows that are last used,
        // visible, of show type "1" and not bankplatform are queried in position order.
        if (getContext() != null) {

            List<SingleChannelEntity> result = getEntityManager().query(
                    SingleChannelEntity.class,
                    false,
                    "mLastUsed= ? and  isVisible = ?  and mShowType  = ? and channel_id!='bankplatform'  order by position",
                    new String[]{"1", "1", "1"}, null, null, null,
                    null);

            NearmeLog.i(TAG, 2, "getLastlyUsedChannels  rusult is："
                    + (result == null ? " null " : result.size()));

            // doFilter appends to list, so the emptiness check below shows whether any last-used
            // row survived filtering. Only when none did is the frequently used fallback run
            // through the same filter.
            doFilter(list, result);

            if (PayUtils.isListEmpty(list)) {
                List<SingleChannelEntity> frequeResult = frequeSingleChannelEntitys();
                doFilter(list, frequeResult);

                NearmeLog.i(TAG, 2, "getLastlyUsedChannels get frequ and filter:"
                        + (frequeResult == null ? " null " : frequeResult.size()));
            }
        }

        return list;
    }
}
