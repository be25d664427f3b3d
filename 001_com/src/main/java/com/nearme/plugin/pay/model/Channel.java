/*
 * Holds one payment channel for display: its id, names, icon source, discount, and flags for
 * frequent and last use, together with the server items it came from and a ChannelHandler supplied
 * through setHandler. Two channels compare equal by cId alone. getDiscount turns a whole-number
 * percentage string into a multiplier. The flag helpers compare "0"/"1" strings against the
 * constants declared here.
 */
package com.nearme.plugin.pay.model;

import android.text.TextUtils;

import com.nearme.plugin.PassPbEntity;
import com.nearme.plugin.PaymentsPbEntity;
import com.nearme.plugin.pay.alipay.ChannelHandler;

public class Channel extends ChannelBase {
    public static final int IMAGE_ASSERT = 0;
    public static final int IMAGE_SDCARD = 1;
    public static final int IMAGE_NET = 2;
    public static final String SHOW_STATU_YES = "1";
    public static final String SHOW_STATU_NO = "0";
    public static final String LIST_FREQUEN_USED = "1";
    public static final String LIST_OTHERS = "0";
    public static final String LAST_USED_CHANNEL_YES = "1";
    public static final String LAST_USED_CHANNEL_NO = "0";
    public static final String CREDITPLATFORM = "creditplatform";
    public static final String BANKPLATFORM = "bankplatform";
    ChannelHandler handler;
    public PaymentsPbEntity.PaychannelItem item;
    public PassPbEntity.PayChannelItem singleItem;
    public String cId;
    public String mName;
    public String mIconUrl;
    public String mDes;
    public int order;
    public String mFrontName;
    /**
     * 打折方案的折扣
     */
    public String discount;
    /**
     * 折扣名字
     */
    public String discountName;
    public String mLocalIconPath;
    //是否为常用支付方式，0为否，1为是
    public String mShowType = "0";
    // 最后一次支付是否是用这个渠道，0为否，1为是
    public String lastpaytype;
    //id，应用内置的资源
    public Integer mIconid;
    /**
     * 图片是来自哪里，取值 IMAGE_ASSERT/IMAGE_SDCARD/IMAGE_NET
     */
    public int iconType;
    public String ext;// 扩展字段

    public void setHandler(ChannelHandler handler) {
        this.handler = handler;
    }

    public ChannelHandler getHandler() {
        return handler;
    }

    public void setName(String name) {
        this.mName = name;
    }

    public String getName() {
        return mName;
    }

    public void setmIconUrl(String mIconUrl) {
        this.mIconUrl = mIconUrl;
    }

    public String getmIconUrl() {
        return mIconUrl;
    }

    public void setDes(String des) {
        this.mDes = des;
    }

    public Integer getIconId() {
        return mIconid;
    }

    public void setIconId(Integer id) {
        this.mIconid = id;
    }

    public void setIconType(int type) {
        this.iconType = type;
    }

    public int getIconType() {
        return this.iconType;
    }

    public String getDes() {
        return mDes;
    }

    public boolean isFrequUsed() {
        // True only when mShowType is "1"; the default "0" places the channel among the others.
        return LIST_FREQUEN_USED.equals(mShowType);
    }

    /**
     * Checks only the passed value, not this channel's lastpaytype, and is true only for "1".
     */
    public boolean isLastUsed(String index) {
        return LAST_USED_CHANNEL_YES.equals(index);
    }

    @Override
    public boolean equals(Object channel) {
        if (channel == null) {
            return false;
        }
        // Only cId is compared, so two channels with different names but the same cId are equal.
        return cId.equals(((Channel) channel).cId);
    }

    /**
     * An empty or null discount means no discount (1.0). Otherwise the string is read as a
     * percentage, so "85" gives 0.85, and a non-integer string makes parseInt throw
     * NumberFormatException.
     */
    public float getDiscount() {
        if (TextUtils.isEmpty(discount)) {
            return 1.0f;
        }
        return (float) (Integer.parseInt(discount) * 1.0 / 100);
    }

    /**
     * Applies the multiplier with a floor of 0.01. A value of 10 with discount "85" gives 8.5,
     * while a product of 0.005 is raised to 0.01.
     */
    private float getDiscount(float value) {
        float v = value * getDiscount();
        if (v < 0.01) {
            v = 0.01f;
        }
        return v;
    }

    public String getMlocalIconPath() {
        return mLocalIconPath;
    }

    public String getLastpaytype() {
        return lastpaytype;
    }

    @Override
    public String toString() {
        return '{' + "handler:" + handler + ", " + "item:" + this.item + ", " + "singleItem:" + this.singleItem + "" + this.cId + ", " + "mName:" + this.mName + ", " + "mIconUrl:" + this.mIconUrl + ", " + "mDes:" + this.mDes + ", " + "order:" + this.order + ", " + "mFrontName:" + this.mFrontName + ", " + "discount:" + this.discount + ", " + "discountName:" + this.discountName + ", " + "mLocalIconPath:" + this.mLocalIconPath + ", " + "mShowType:" + this.mShowType + ", " + "lastpaytype:" + this.lastpaytype + ", " + "mIconid:" + this.mIconid + ", " + "iconType:" + this.iconType + "" + this.ext + ']' + '}';
    }
}
