/*
 * Plain record of one pay channel's display data, with public fields for the database wrapper to
 * map. The twelve-argument constructor sets every field in order, and toString prints the ones
 * useful in logs.
 */
package com.nearme.plugin.pay.persistence.entity;

/**
 * One pay channel of the recharge/pay lists, stored in the "pay" database; channel_id is its key.
 */
public class ChannelEntity {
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
     * Leaves every String field null and mImageType 0, for code that fills the fields one by one.
     */
    public ChannelEntity() {
    }

    public ChannelEntity(String channel_id, String name, String desc, String iconWeburl, String iconLocalpath,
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

    @Override
    public String toString() {
        // desc, iconWeburl, iconLocalpath and mImageType are left out of the log text.
        return "ChannelEntity{channel_id=" + channel_id + ", name=" + name + ", position=" + position
                + ", isVisible=" + isVisible + ", mLastUsed=" + mLastUsed + ", mShowType=" + mShowType
                + ", mExt=" + mExt + ", mFrontName=" + mFrontName + "}";
    }
}
