/*
 * Concrete channel manager bound to the "single_pay" database. The constructor creates the entity
 * manager that the inherited queries use, and getContext and getEntityManager return the activity
 * and that manager. Server results arrive through updatePayments, which keeps the raw items in the
 * static mChannelList and rewrites the stored rows. getChannels then joins the frequently used
 * stored channels with that list, so it returns nothing until updatePayments has run in the
 * process. hardCodeIfNecessary seeds default rows once, saveLastPay marks the last-paid channel,
 * and getAllChannel builds a fixed set of channels without reading the database.
 */
package com.nearme.plugin.pay.model;

import android.content.SharedPreferences;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.nearme.atlas.log.NearmeLog;
import com.nearme.dbwrapper.core.EntityManager;
import com.nearme.plugin.PassPbEntity;
import com.nearme.plugin.pay.activity.BasicActivity;
import com.nearme.plugin.pay.persistence.factory.PayEntityManagerFactory;
import com.nearme.plugin.pay.persistence.entity.SingleChannelEntity;
import com.nearme.plugin.utils.util.DebugUtil;
import com.nearme.plugin.utils.util.FileUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SinglePayChannelManager extends SingleChannelManagerAbstract {

    static final String TAG = SinglePayChannelManager.class.getName();

    static final String DB_NAME = "single_pay";

    EntityManager mEntityManager;

    BasicActivity mContext;

    private PayEntityManagerFactory mEntityManagerFactory;

    /**
     * Static, so every instance shares it. It starts empty, and setChannels replaces it as a whole
     * rather than adding to it.
     */
    private  static List<Channel> mChannelList = new ArrayList<Channel>();

    public SinglePayChannelManager(BasicActivity context) {
        super(context);
        mContext = context;
        mEntityManagerFactory = PayEntityManagerFactory.getInstance(mContext, DB_NAME);
        mEntityManager = mEntityManagerFactory.createEntityManager();
    }

    @Override
    protected String getDbName() {
        return DB_NAME;
    }

    @Override
    protected BasicActivity getContext() {
        return mContext;
    }

    @Override
    protected EntityManager getEntityManager() {
        return mEntityManager;
    }

    /**
     * Keeps only the stored frequently used channels whose cId matches a pushed channel, ignoring
     * case, and overwrites their display, discount and order fields with the pushed values. For
     * example, stored [alipay, nowpay] with pushed [ALIPAY] returns just alipay, carrying the
     * pushed name and icon. The result keeps the stored order and is not sorted again after order
     * is overwritten. A stored channel that matches two pushed entries with the same id is added
     * twice.
     */
    public List<Channel> getChannels() {
        List<Channel> frequeUsedChannels = getFrequeUsedChannels();
        List<Channel> resultList = new ArrayList<Channel>();
        if (frequeUsedChannels == null || mChannelList == null
                || mChannelList.size() <= 0) {
            return resultList;
        } else {
            for (Channel frequeUsedChannel : frequeUsedChannels) {
                for (Channel pushChannel : mChannelList) {
                    if (frequeUsedChannel.cId
                            .equalsIgnoreCase(pushChannel.cId)) {
                        frequeUsedChannel.singleItem = pushChannel.singleItem;
                        frequeUsedChannel.discount = pushChannel.discount;
                        frequeUsedChannel.discountName = pushChannel.discountName;
                        frequeUsedChannel.mName = pushChannel.mName;
                        frequeUsedChannel.mIconUrl = pushChannel.mIconUrl;
                        frequeUsedChannel.order = pushChannel.order;
                        frequeUsedChannel.mFrontName = pushChannel.mFrontName;
                        resultList.add(frequeUsedChannel);
                    }
                }
            }
        }
        return resultList;
    }

    /**
     * Returns the first frequently used channel whose cId equals channelId ignoring case, or null
     * if there is none. It needs a non-null context, because getFrequeUsedChannels returns null
     * without one.
     */
    public Channel getChannelById(@NonNull String channelId) {
        List<Channel> channels = getFrequeUsedChannels();
        for (Channel channel : channels) {
            if (channel.cId.equalsIgnoreCase(channelId)) {
                return channel;
            }
        }
        return null;
    }

    /**
     * Seeds rows only while the "hasOpend_1" preference is absent, which reads as -1. Icons are
     * unzipped first, then the alipay, nowpay and smsplatform rows are persisted through a new
     * entity manager. Only after that is the flag set to 1 with a synchronous commit, so if
     * persisting throws, the flag is not written and the seeding runs again next time.
     */
    @Override
    public void hardCodeIfNecessary(BasicActivity activity) {
        if (activity == null) {
            return;
        }
        SharedPreferences sharedPrefs = activity.getSharedPrefs();
        int hardCodeSetting = activity.getSharedPrefs().getInt("hasOpend_1", -1);
        NearmeLog.d(TAG, 2, "hard code setting is: " + hardCodeSetting);
        if (-1 == hardCodeSetting) {
            FileUtils.unzipDefaultChannelIcon(activity); // unzip the asserts icon
            NearmeLog.d(TAG, 2, "hard code channels,start ");
            long startTs = System.currentTimeMillis();
            EntityManager persistenceManager = PayEntityManagerFactory.getInstance(activity, getDbName()).createEntityManager();
            List<SingleChannelEntity> channelEntities = new ArrayList<SingleChannelEntity>();
            channelEntities.add(getAlipayChannel());
            channelEntities.add(new SingleChannelEntity("nowpay", "微信支付",
                    "推荐微信绑卡用户使用", "", "", "2", "1", 0, "0", "0", "","微信"));
            channelEntities.add(new SingleChannelEntity("smsplatform", "短信支付",
                    "仅限中国移动，运营商收取50%手续费", "", "", "4", "1", 0, "0", "0", "","短信支付"));
            for (SingleChannelEntity channelEntity : channelEntities) {
                persistenceManager.persist(channelEntity);
            }
            SharedPreferences.Editor editor = sharedPrefs.edit();
            editor.putInt("hasOpend_1", 1);
            editor.commit();
            NearmeLog.d(TAG, 2, "hard code ends,cost:" + (System.currentTimeMillis() - startTs));
        }
    }

    /**
     * Shared by the seeding in hardCodeIfNecessary and by getAllChannel, so both use the same
     * alipay row values.
     */
    private SingleChannelEntity getAlipayChannel() {
        SingleChannelEntity alipayStatic = new SingleChannelEntity("alipay", "支付宝",
                "推荐有支付宝帐号的用户使用", "", "", "1", "1", 0, "1", "0", "","支付宝");
        return alipayStatic;
    }

    private SingleChannelEntity getNowpayChannel() {
        SingleChannelEntity nowpayStatic = new SingleChannelEntity("nowpay", "微信支付",
                "推荐微信绑卡用户使用", "", "", "3", "1", 0, "0", "0", "","微信");
        return nowpayStatic;
    }




    /**
     * 插入数据或更新数据.
     */
    protected void updateOrInsert(BasicActivity context, SingleChannelEntity entityParam) {
        // Looks the row up by channel_id. A missing row is inserted as given; an existing row gets
        // the listed fields copied over and is updated, so channel_id and any field not assigned
        // here keep their stored values. A null entity, manager or context, or an empty
        // channel_id, makes the method do nothing.
        NearmeLog.i(TAG, 2, "updateOrInsert ChannelEntity");
        if (entityParam == null || getEntityManager() == null || context == null ||
                TextUtils.isEmpty(entityParam.channel_id)) {
            return;
        }
        SingleChannelEntity entity = getEntityManager().find(entityParam.getClass(),
                new String[]{entityParam.channel_id});
        if (entity == null) {
            // 插入数据.
            getEntityManager().persist(entityParam);
            NearmeLog.i(TAG, 2, "insert  ChannelEntity ChannelEntity:"
                    + entityParam.channel_id);
        } else {
            // 更新数据.
            DebugUtil.Log("entity is not null !");
            entity.desc = entityParam.desc;
            entity.iconLocalpath = entityParam.iconLocalpath;
            entity.iconWeburl = entityParam.iconWeburl;
            entity.isVisible = entityParam.isVisible;
            entity.mExt = entityParam.mExt;
            entity.mImageType = entityParam.mImageType;
            entity.mLastUsed = entityParam.mLastUsed;
            entity.mShowType = entityParam.mShowType;
            entity.name = entityParam.name;
            entity.position = entityParam.position;
            entity.mDiscount = entityParam.mDiscount;
            entity.mDiscountName = entityParam.mDiscountName;
            getEntityManager().update(entity);
            NearmeLog.i(TAG, 2, "update  ChannelEntity :" + entity.channel_id);
        }
    }


    /**
     * set mLastUsed of all ChannelEntity rows to 0.
     */
    private void clearHistoryLastPay() {
        // Issues a raw UPDATE through a newly created entity manager rather than mEntityManager,
        // resetting mLastUsed on every row of the named table.
        String sql = "update  ChannelEntity set mLastUsed= 0";
        EntityManager persistenceManager = PayEntityManagerFactory.getInstance(getContext(),
                getDbName()).createEntityManager();
        persistenceManager.update(sql);
    }


    /**
     * delete channel entityes
     */
    @Override
    protected void clearPayments() {
        // Failures are only logged. The boolean from execSQL is logged as well but is not returned
        // to the caller.
        try {
            EntityManager persistenceManager = PayEntityManagerFactory.getInstance(getContext(),
                    getDbName()).createEntityManager();
            String sql = "delete from ChannelEntity ";
            boolean delete = persistenceManager.execSQL(sql);
            NearmeLog.i(TAG, 2, SingleChannelEntity.class.getCanonicalName()
                    + " deleted：" + delete);
        } catch (Exception e) {
            NearmeLog.i(TAG, 2, "delete： exception" + e.toString());
        }
    }

    /**
     * flag the mLastUsed in sqlite database to 1.
     */
    @Override
    public void saveLastPay(String channelId) {
        // Does nothing for an empty id, a missing context or an id with no stored row. For a
        // stored row, the last-used flags are reset first and then this row gets mLastUsed "1". It
        // also gets mShowType "1", which places it among the rows that getFrequeUsedChannels and
        // getLastlyUsedChannels query.
        if(TextUtils.isEmpty(channelId)){
            return;
        }
        if (getContext() == null || TextUtils.isEmpty(channelId)) {
            return;
        }
        EntityManager entityManager = PayEntityManagerFactory.getInstance(getContext(),
                getDbName()).createEntityManager();
        SingleChannelEntity entity = entityManager.find( SingleChannelEntity.class,
                new String[] { channelId });
        if (entity != null) {
            clearHistoryLastPay();//have a lastPay channelEntity record,just clear it's mLastUsed state.
            entity.mLastUsed = "1";
            entity.mShowType = "1";
            entityManager.update(entity);
        }
    }

    /**
     * Builds channels from three fixed entities rather than from the database, so stored
     * visibility and server pushes have no effect here. Without a context the list is empty. The
     * result is sorted with OrderComparator after convert maps each position to order.
     */
    public List<Channel> getAllChannel() {
        ArrayList<Channel> list = new ArrayList<Channel>();
        if (getContext() != null) {

            List<SingleChannelEntity> result = new ArrayList<SingleChannelEntity>();

            result.add(getAlipayChannel());
            result.add(getNowpayChannel());
            result.add(getWxChannel());

            if (result != null && result.size() > 0) {
                for (SingleChannelEntity entity : result) {
                    list.add(convert(getContext(), entity));
                }
            }

        }
        Collections.sort(list, new OrderComparator());
        NearmeLog.i(TAG, 2, "getAllChannel size: " + list.size());
        return list;
    }

    /**
     * Fixed wxpay row used by getAllChannel; convert gives it a WxPayController.
     */
    private SingleChannelEntity getWxChannel() {
        SingleChannelEntity wxpayStatic = new SingleChannelEntity("wxpay", "微信支付",
                "推荐微信绑卡用户使用", "", "", "2", "1", 0, "0", "0", "","微信");
        return wxpayStatic;

    }

    /**
     * A null result is ignored.
     */
    public void updatePayments(PassPbEntity.Result result) {
        // For a non-null result, setChannels runs before the emptiness check, so even an empty
        // item list replaces mChannelList. The stored rows are cleared and rewritten only when
        // there is at least one item. For example, three items give three channels in memory and
        // three rows persisted through updateOrInsert.
        NearmeLog.d(TAG, 2, "enter updatePayments  ");

        if (result != null) {
            DebugUtil.Log("updatePayments =" + result.getPayChannelItemList().size());
            List<PassPbEntity.PayChannelItem> channels = result.getPayChannelItemList();
            setChannels(channels);
            if (channels != null && channels.size() > 0) {
                /** clear all the channels before updating */
                clearPayments();
                for (PassPbEntity.PayChannelItem payChannelItem : channels) {
                    SingleChannelEntity channelEntity = new SingleChannelEntity(payChannelItem);
                    NearmeLog.d(TAG, 2,
                            " updatePayments :" + channelEntity.toString());
                    updateOrInsert(this.mContext, channelEntity);
                }
            }
        }

    }

    /**
     * Maps each pushed item to a Channel that keeps the item itself in singleItem, which
     * getChannels then copies. Unlike convert, orderno has no fallback: a non-numeric value makes
     * Integer.parseInt throw, and the static list is left as it was.
     */
    private void setChannels(List<PassPbEntity.PayChannelItem> channels) {
        List<Channel> channelList = new ArrayList<Channel>();
        for (PassPbEntity.PayChannelItem item : channels) {
            NearmeLog.d(TAG, 2, "channel = " + item.getChannel() + ", " +
                    "discount =  " + item.getDiscount() + ", " +
                    "frontname = " + item.getFrontname() +
                    ", icon = " + item.getIcon() + ", orderno = " + item.getOrderno() +
                    ", paytypename = " + item.getPaytypename() + ", prompt = " + item.getPrompt());
            Channel channel = new Channel();
            channel.singleItem = item;
            channel.cId = item.getChannel();
            channel.discount = item.getDiscount();
            channel.discountName = item.getDiscountname();
            channel.mFrontName = item.getFrontname();
            channel.mIconUrl = item.getIcon();
            channel.order = Integer.parseInt(item.getOrderno());
            channel.mName = item.getPaytypename();
            channel.mDes = item.getPrompt();
            channelList.add(channel);
        }
        mChannelList = channelList;
    }




}
