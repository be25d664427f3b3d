/*
 * Record of one single-pay channel with the same twelve display fields as ChannelEntity plus a
 * discount and its name. The field constructor sets only the twelve shared fields and leaves the
 * discount pair null. The constructor from the server's PayChannelItem maps the item onto those
 * fields and then adds the discount pair.
 */
package com.nearme.plugin.pay.persistence.entity;

import com.nearme.plugin.PassPbEntity;
import com.nearme.plugin.utils.util.FileUtils;

/**
 * One pay channel of the single (offline) pay, stored in the "single_pay" database; channel_id is
 * its key. Unlike ChannelEntity it keeps the channel's discount.
 */
public class SingleChannelEntity {
    public String channel_id;
    public String name;
    public String desc;
    public String iconWeburl;
    public String iconLocalpath;
    public String position;
    public String isVisible;
    public int mImageType;
    public String mLastUsed;
    public String mShowType;
    public String mExt;
    public String mFrontName;
    /**
     * Set only by the PayChannelItem constructor; null after the other two.
     */
    public String mDiscount;
    public String mDiscountName;

    public SingleChannelEntity() {
    }

    public SingleChannelEntity(String channel_id, String name, String desc, String iconWeburl, String iconLocalpath,
                               String position, String isVisible, int mImageType, String mLastUsed, String mShowType,
                               String mExt, String mFrontName) {
        this.channel_id = channel_id;
        this.name = name;
        this.desc = desc;
        this.iconWeburl = iconWeburl;
        this.iconLocalpath = iconLocalpath;
        this.position = position;
        this.isVisible = isVisible;
        this.mImageType = mImageType;
        this.mLastUsed = mLastUsed;
        this.mShowType = mShowType;
        this.mExt = mExt;
        this.mFrontName = mFrontName;
    }

    /**
     * A channel the server pushed for single pay: visible, in the frequently used list, icon from
     * the web.
     */
    public SingleChannelEntity(PassPbEntity.PayChannelItem item) {
        // Item fields go in as channel to channel_id, paytypename to name, prompt to desc, orderno
        // to position and frontname to mFrontName. The icon url is kept as given and also as the
        // local path FileUtils derives from it. isVisible, mImageType, mLastUsed and mShowType get
        // fixed values, and mExt is empty.
        this(item.getChannel(), item.getPaytypename(), item.getPrompt(), item.getIcon(),
                FileUtils.getPayInconPath(item.getIcon()), item.getOrderno(), "1", 2, "0", "1", "",
                item.getFrontname());
        this.mDiscount = item.getDiscount();
        this.mDiscountName = item.getDiscountname();
    }

    @Override
    public String toString() {
        // Shows the discount pair, but leaves out desc, the icon fields, mImageType, mExt and
        // mFrontName.
        return "SingleChannelEntity{channel_id=" + channel_id + ", name=" + name + ", position=" + position
                + ", isVisible=" + isVisible + ", mLastUsed=" + mLastUsed + ", mShowType=" + mShowType
                + ", mDiscount=" + mDiscount + ", mDiscountName=" + mDiscountName + "}";
    }
}
