/*
 * Turns stored channel rows into Channel objects for the payment screens, each bound to a
 * controller chosen by its channel id and given an icon. Rows come from the entity manager the
 * subclass supplies and are split by mShowType: "1" for the frequent list and "0" for the others,
 * both limited to visible rows. The last-used list narrows rows through doFilter, which keeps
 * either a run of bank or credit sub-channels or one wallet-style channel, and falls back to
 * frequent rows when nothing survives. Each list method skips its query when there is no context.
 */
package com.nearme.plugin.pay.model;

import android.support.annotation.NonNull;
import android.text.TextUtils;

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
import com.nearme.plugin.pay.persistence.entity.ChannelEntity;
import com.nearme.plugin.utils.sim.OppoDoubleSimHelper;
import com.nearme.plugin.utils.util.DebugUtil;
import com.nearme.plugin.utils.util.PayUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * This class represents a manager which manages <code>Channel</code>s.
 *
 * @see Channel
 */
public abstract class ChannelManagerAbstract extends ChannelManagerAbstractBase {

    protected static final String TAG = "ChannelManagerBase";

    public ChannelManagerAbstract(BasicActivity context) {
        super(context);
    }

    /**
     * Removes every stored row whose channel_id equals the given id, with the statement built as
     * text; a null id becomes the literal text null inside the quotes, so only rows stored with
     * that text match. Database failures are logged and swallowed, so callers are not told when
     * nothing was deleted.
     */
    public void deleteChannel(String channelId) {
        try {
            // double the quotes so the id stays inside the quoted literal
            String sql = " delete from ChannelEntity where channel_id= \""
                    + (channelId == null ? null : channelId.replace("\"", "\"\"")) + "\"";
            getEntityManager().execSQL(sql);
        } catch (Exception e) {
            NearmeLog.d(TAG, 2, " deleteChannel :" + channelId + " exception:" + e.toString());
        }

    }

    /**
     * Searches the frequent list first and then the other list, comparing ids without regard to
     * case, so "AliPay" finds "alipay"; when both lists hold the id the frequent entry wins, and
     * null comes back when neither does.
     */
    public Channel getChannelById(@NonNull String channelId) {

        for (Channel channel : getFrequeUsedChannels()) {
            if (channel.cId.equalsIgnoreCase(channelId)) {
                return channel;
            }
        }

        for (Channel channel : getOtheChannels()) {
            if (channel.cId.equalsIgnoreCase(channelId)) {
                return channel;
            }
        }

        return null;
    }

    /**
     * Frequent channels are the visible rows with show type "1", converted and sorted by their
     * numeric order.
     */
    public List<Channel> getFrequeUsedChannels() {
        List<Channel> list = null;
        if (getContext() != null) {
            list = queryByShowType(getContext(), "1");
        }
        NearmeLog.d(TAG, 2, "getFrequeUsedChannels size is:" + (list == null ? " list is null" : list.size()));
        DebugUtil.Log("mFrequeUsedChannels size= " + list.size());
        return list;
    }

    /**
     * Starts from rows flagged as last used, visible and of show type "1", ordered by position,
     * leaving out the bare "bankplatform" parent entry. doFilter decides from the first of these
     * rows what survives. When that yields nothing, the same filter runs on all visible frequent
     * rows regardless of the last-used flag. The returned list is never null; it is empty when
     * there is no context or no row passes.
     */
    public List<Channel> getLastlyUsedChannels() {

        List<Channel> lastUsedChannels = new ArrayList<Channel>();
        if (getContext() != null) {
            final List<ChannelEntity> resultList = getEntityManager().query(ChannelEntity.class, false, "mLastUsed= ? and  isVisible = ?  and mShowType  = ? and channel_id!='bankplatform'  order by position", new String[]{"1", "1", "1"}, null, null, null, null);
            NearmeLog.i(TAG, 2, "getLastlyUsedChannels  rusult is：" + (resultList == null ? " null " : resultList.size()));
            doFilter(lastUsedChannels, resultList);
            if (PayUtils.isListEmpty(lastUsedChannels)) {
                //查询是否有常用渠道
                final List<ChannelEntity> result = frequeChannelEntitys();
                doFilter(lastUsedChannels, result);
                NearmeLog.i(TAG, 2, "getLastlyUsedChannels get frequ and filter:" + (result == null ? " null " : result.size()));
            }
        }
        return lastUsedChannels;
    }

    /**
     * The remaining visible channels, show type "0"; with no context this returns null rather than
     * an empty list.
     */
    public List<Channel> getOtheChannels() {
        List<Channel> list = null;
        if (getContext() != null) {
            list = queryByShowType(getContext(), "0");
        }

        NearmeLog.d(TAG, 2, "getOtheChannels size is:" + (list == null ? " list is null" : list.size()));
        return list;
    }

    /**
     * Copies the display fields from the row, then picks the controller and icon by channel id.
     * The id checks run top to bottom and the first hit wins: the exact "bankplatform" and
     * "creditplatform" ids are tested before the sub-channel tests, so they never reach isOldBank
     * or isOldCredit. An id that matches nothing gets the default bank icon and no handler.
     */
    private Channel convert(BasicActivity context, ChannelEntity entity) {
        Channel c = new Channel();
        c.setDes(entity.desc);
        c.setName(entity.name);
        c.mIconUrl = entity.iconWeburl;
        c.mLocalIconPath = entity.iconLocalpath;
        c.cId = entity.channel_id;
        c.mShowType = entity.mShowType;
        c.mFrontName = entity.mFrontName;
        // A missing or non-numeric position gives order 0, so "7" gives 7 and "x" gives 0, and
        // such channels sort ahead of any positive position.
        try {
            c.order = entity.position == null ? 0 : Integer.valueOf(entity.position);
        } catch (NumberFormatException e) {
            c.order = 0;
        }
        c.ext = entity.mExt;


        if ("alipay".equals(entity.channel_id)) {
            c.setHandler(new AlipayPayController(context));
            c.setIconId(R.drawable.pp_net_alipay_icon);
        } else if ("tenpay".equals(entity.channel_id)) {
            c.setHandler(new TenpayPayController(context));
            c.setIconId(R.drawable.ic_tenpay_tips);
        } else if ("bankplatform".equals(entity.channel_id)) {
            c.setHandler(new BankPayController(context, false));
            c.setIconId(R.drawable.ic_bank_tips);
        } else if ("creditplatform".equals(entity.channel_id)) {
            c.setHandler(new BankPayController(context, true));
            c.setIconId(R.drawable.ic_bank_tips2);
        } else if ("szfpay".equals(entity.channel_id)) {
            c.setHandler(new SzfPayController(context));
            c.setIconId(R.drawable.ic_szf_icon);
        } else if ((entity.channel_id == null ? false : entity.channel_id.startsWith("smsplatform")) || "sms".equals(entity.channel_id)) {
            // SMS ids, the exact "sms" or any starting with "smsplatform", need a SIM slot, and
            // "-1" marks none chosen. The slot comes from the "sim" key in mExt; unparseable ext
            // leaves "-1", while parseable ext without the key gets an empty string from
            // optString, which skips the slot lookup below.
            String sim = "-1";

            try {
                DebugUtil.Log("ext=" + entity.mExt);
                JSONObject jo = new JSONObject(entity.mExt);
                sim = jo.optString("sim");
            } catch (JSONException e) {
            }

            // no sim given: use the first slot that has a subscriber
            if ("-1".equals(sim)) {
                String sid1 = OppoDoubleSimHelper.getSubscriberId(context, 0);
                String sid2 = OppoDoubleSimHelper.getSubscriberId(context, 1);

                // Slot 0 is preferred; if neither slot has a subscriber id, sim stays "-1" and is
                // passed to the controller as is.
                if (!TextUtils.isEmpty(sid1)) {
                    sim = "0";
                } else if (!TextUtils.isEmpty(sid2)) {
                    sim = "1";
                }
            }

            c.setHandler(new SmsPayController(context, sim));
            c.setIconId(R.drawable.ic_sms_tips);
        } else if ("heepay".equals(entity.channel_id)) {
            c.setHandler(new HeepayPayController(context));
            c.setIconId(R.drawable.ic_heepay_tips);
        } else if (isOldBank(entity.channel_id)) {
            c.setHandler(new BankPayController(context, false));
            c.setIconId(R.drawable.ic_bank_tips);
        } else if (isOldCredit(entity.channel_id)) {
            c.setHandler(new BankPayController(context, true));
            c.setIconId(R.drawable.ic_bank_tips);
        } else if ("nowpay".equals(entity.channel_id)) {
            c.setHandler(new NowpayPayController(context));
            c.setIconId(R.drawable.nowpay);
        } else if ("wxpay".equals(entity.channel_id)) {
            c.setHandler(new WxPayController(context));
            c.setIconId(R.drawable.nowpay);
        } else if ("qqwallet".equals(entity.channel_id)) {
            c.setHandler(new QqWalletPayController(context));
            c.setIconId(R.drawable.qqwallet);
        } else {
            c.setIconId(R.drawable.ic_bank_tips_default);
        }

        // append the bank tail taken from the last part of the channel id
        if ((c.cId.contains("bankplatform")
                || c.cId.contains("creditplatform"))
                && entity.channel_id.contains(("|"))) {
            // Example: the id "creditplatform|abc" splits into ["creditplatform", "abc"], so "abc"
            // is formatted into pp_bank_tail and appended to the name; the bare parent ids contain
            // no bar and keep their name.
            String[] ids = entity.channel_id.split("\\|");
            c.mName = c.mName + getContext().getString(R.string.pp_bank_tail, ids[ids.length - 1]);
        }
        return c;
    }

    /**
     * Appends to lastUsedChannels rather than replacing it, and the first row decides the mode. If
     * that row is a bank or credit sub-channel, every bank or credit sub-channel in the list is
     * kept in list order and the rest are skipped. If it is one of the wallet ids (alipay,
     * alipay1, tenpay, nowpay, wxpay, qqwallet), only that first row is kept. Any other first row
     * keeps nothing.
     */
    private void doFilter(List<Channel> lastUsedChannels, List<ChannelEntity> resultList) {
        //  当次最后选择为信用卡或快速支付时
        if (!PayUtils.isListEmpty(resultList)) {

            ChannelEntity minEntity = resultList.get(0);
            NearmeLog.i(TAG, 2, "doFilter first is:" + minEntity.channel_id);
            if (isOldBank(minEntity.channel_id) || isOldCredit(minEntity.channel_id)) {
                for (ChannelEntity entity : resultList) {
                    NearmeLog.i(TAG, 2, "doFilter entity:" + entity.channel_id);
                    // 筛选出快速支付或信用卡
                    if (isOldBank(entity.channel_id) || isOldCredit(entity.channel_id)) {
                        lastUsedChannels.add(convert(getContext(), entity));
                    }
                }
            } else if (isALiPayOrTencenOrNowpay(minEntity.channel_id)) { // 当次pay 可以 alipay/tenpay/nowpay/wxpay/qqwallet
                lastUsedChannels.add(convert(getContext(), minEntity));
            }
        }
    }

    private ChannelEntity getMqqChannel() {
        ChannelEntity channel = new ChannelEntity("qqwallet", "QQ钱包(测试)", "硬编码渠道,正式出包请去掉", "", "","1", "1", 0, "0", "0", "", "QQ钱包(测试)");
        return channel;
    }

    private ChannelEntity getWxChannel() {
        ChannelEntity channel = new ChannelEntity("wxpay", "微信(测试)", "硬编码渠道,正式出包请去掉", "", "","1", "1", 0, "0", "0", "", "微信支付(测试)");
        return channel;
    }

    // 常用列表
    private List<ChannelEntity> frequeChannelEntitys() {
        // Unlike the last-used query this one has no order clause, so the first row that doFilter
        // inspects depends on the order in which the database returns rows.
        List<ChannelEntity> result= getEntityManager().query(ChannelEntity.class, false, " mShowType  = ? and  isVisible = ? and channel_id!='bankplatform' ", new String[]{"1", "1"}, null, null, null, null);
        NearmeLog.i(TAG,2,"frequeChannelEntitys result size is："+(result == null ? "is null" : result.size()));
        return result;
    }

    /**
     * Queries visible rows of the given show type and converts each. It then re-sorts them by the
     * order parsed in convert, so the list follows numeric position: positions "10" and "2" end up
     * as 2 then 10, whatever order the rows arrived in. Returns an empty list when the context is
     * null or nothing matches.
     */
    private List<Channel> queryByShowType(BasicActivity mContext, String showType) {
        List<Channel> result = new ArrayList<>();
        if (mContext != null) {

            final List<ChannelEntity> resultList = getEntityManager().query(ChannelEntity.class, false, " mShowType  = ? and  isVisible = ?  order by position", new String[]{showType, "1"}, null, null, null, null);
            if (resultList != null && resultList.size() > 0) {
                for (ChannelEntity entity : resultList) {
                    result.add(convert(mContext, entity));
                }
            }

        }
        Collections.sort(result, new OrderComparator());

        NearmeLog.i(TAG, 2, "queryByShowType size: " + result.size());
        return result;
    }


}
