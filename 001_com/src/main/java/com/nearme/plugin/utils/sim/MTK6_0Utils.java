/*
 * Finds the IMSI of a SIM slot in two steps. getSubId maps the slot to a subscription id through a
 * reflectively built SubscriptionManager, then getSubscriberId passes that id to
 * TelephonyManager's getSubscriberId(int) by reflection. Both methods swallow exceptions and
 * return 0 or null.
 */
package com.nearme.plugin.utils.sim;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

/**
 * Mtk双卡方案6.0版本
 */
public class MTK6_0Utils {
    /**
     * 私有构造方法
     */
    private MTK6_0Utils() {
    }

    /**
     * 获取subId
     *
     * @param ctx
     *            上下文件
     * @param slotId
     *            卡槽id
     * @return sub id，获取失败返回0
     */
    public static int getSubId(Context ctx, int slotId) {
        int[] subIds;
        try {
            Class<?> subManagerClass = Class.forName("android.telephony.SubscriptionManager");
            // Uses the first declared constructor with the Context as its only argument;
            // setAccessible lets a non-public constructor be called.
            Constructor<?> subManagerConstructor = subManagerClass.getDeclaredConstructors()[0];
            subManagerConstructor.setAccessible(true);
            Object subscriptionManager = subManagerConstructor.newInstance(ctx);
            Method getSubId = subscriptionManager.getClass().getDeclaredMethod("getSubId", int.class);
            subIds = (int[]) getSubId.invoke(subscriptionManager, slotId);

            // Only the first subscription of the slot is used, so {3} gives 3; a null or empty
            // array falls through to 0.
            if (subIds != null && subIds.length > 0) {
                Log.e("test", "subId =" + subIds[0]);
                return subIds[0];
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * 获取subscriberid 6.0方案
     *
     * @param ctx
     *            上下文件
     * @param slotId
     *            卡槽id
     * @return IMSI，获取失败返回null
     */
    public static String getSubscriberId(Context ctx, int slotId) {
        int subId = getSubId(ctx, slotId);
        // Zero and negative ids are both treated as no subscription, which also covers getSubId's
        // failure value 0.
        if (subId <= 0) {
            return null;
        }

        try {
            TelephonyManager telephonyManage = (TelephonyManager) ctx
                    .getSystemService(Context.TELEPHONY_SERVICE);
            Method sim_value = telephonyManage.getClass().getDeclaredMethod("getSubscriberId",
                    int.class);
            String subscriberId = (String) sim_value.invoke(telephonyManage, subId);
            Log.e("test", "imsi present:" + (subscriberId != null));

            return subscriberId;

        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

}
