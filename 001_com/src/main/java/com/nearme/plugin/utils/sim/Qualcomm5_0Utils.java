/*
 * Reads per-slot SIM state and subscriber ID, and sends SMS through a chosen slot, by calling
 * telephony methods via reflection with long subscription ids. getSubId maps a slot to a
 * subscription by taking the first element of the long array that
 * SubscriptionManager.getSubId(int) returns. getSubscriberId and sendTextMessage both call
 * getSubId first and stop when the id is zero or less. All methods are stateless static helpers
 * that catch exceptions and report failure as -1, 0, null or false.
 */
package com.nearme.plugin.utils.sim;

import android.app.PendingIntent;
import android.content.Context;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

public class Qualcomm5_0Utils {


    /**
     * 通过反射获取指定卡槽的SIM卡状态
     *
     * @param context
     * @param i
     * @return
     */
    public static int getSimState(Context context, int i) {
        // getDeclaredMethod looks only at the runtime class of the service, so only a
        // getSimState(int) declared by that exact class is found. Any lookup, access or invocation
        // failure falls through to -1, which callers must treat as an unknown state.
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(
                    Context.TELEPHONY_SERVICE);
            Class localClass = telephonyManager.getClass();
            Method getSimStateGemini = localClass.getDeclaredMethod("getSimState",
                    Integer.TYPE);

            int state = (Integer) getSimStateGemini.invoke(telephonyManager,
                    i);

            Log.e("test", "state:" + state);
            return state;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return -1;
    }


    /**
     * 获取smsManager
     *
     * @param context
     * @param subId
     * @return
     */
    private static SmsManager getSmsManagerForSubscriber(Context context, long subId) {
        try {
            Class smsManagerClass = Class.forName("android.telephony.SmsManager");
            Constructor[] constructors = smsManagerClass.getDeclaredConstructors();
            // getDeclaredConstructors returns constructors in no particular order, so index 0 is
            // whichever one the runtime lists first. subId is passed as its single argument; if
            // that constructor does not accept one long, newInstance throws and null is returned.
            Constructor con = constructors[0];
            con.setAccessible(true);

            Object smsManager = con.newInstance(subId);

            Class smsManagerClass1 = smsManager.getClass();
            // The instance built above only serves as the receiver; the SmsManager returned by
            // getSmsManagerForSubscriber(long) is what the caller sends with.
            Method method = smsManagerClass1.getDeclaredMethod("getSmsManagerForSubscriber", long.class);

            return (SmsManager) method.invoke(smsManager, subId);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * 获取subId
     *
     * @param context
     * @param slotId
     * @return
     */
    public static long getSubId(Context context, int slotId) {
        // 0 is the "not found" value: it is returned when the reflective call fails, returns null,
        // or returns an empty array.
        long subId = 0;
        try {

            Class subScriptionManagerClass = Class.forName("android.telephony.SubscriptionManager");
            Constructor[] constructors = subScriptionManagerClass.getDeclaredConstructors();
            Constructor constructor = constructors[0];
            constructor.setAccessible(true);
            // SubscriptionManager is built through its first declared constructor with no
            // arguments; if that constructor needs arguments, the exception leaves subId at 0.
            Object subScriptionManager = constructor.newInstance();

            Class subManagerClass = subScriptionManager.getClass();
            Method method = subManagerClass.getDeclaredMethod("getSubId", int.class);
            long[] subIds = (long[]) method.invoke(subScriptionManager, slotId); //关键代码

            // Only the first id for the slot is used; for example, an array {3, 7} for slot 1
            // yields 3 and 7 is ignored.
            if (subIds != null && subIds.length > 0) {
                subId = subIds[0];
                Log.e("test", "subId =" + subId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return subId;
    }

    /**
     * 获取指定卡槽的IMSI
     *
     * @param context
     * @param slotId
     * @return
     */
    public static String getSubscriberId(Context context, int slotId) {
        try {
            // The slot is mapped to a subscription first because the reflective getSubscriberId
            // below takes a long subId, not a slot index.
            long subId = getSubId(context, slotId);
            if (subId <= 0) {
                return null;
            }

            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(
                    Context.TELEPHONY_SERVICE);
            Class c = telephonyManager.getClass();
            Method m = c.getDeclaredMethod("getSubscriberId",long.class); //关键代码
            String imsi = (String) m.invoke(telephonyManager, subId);

            // Only whether an IMSI was found is logged, never its value.
            Log.e("test", "imsi present:" + (imsi != null));
            return imsi;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return  null;
    }

    /**
     * 通过指定卡槽发送短信
     *
     * @param context
     * @param phoneNumber
     * @param scAddress
     * @param text
     * @param sentIntent
     * @param deliveryIntent
     * @param slotId
     */
    public static boolean sendTextMessage(Context context ,String phoneNumber, String scAddress,
                                          String text, PendingIntent sentIntent, PendingIntent deliveryIntent, int slotId) {
        boolean isDoubleSim = false;
        Log.i("test", "使用高通双卡方案发送message---");

        try {

            long subId = getSubId(context, slotId);
            // Like getSubscriberId this rejects 0, so a failed subId lookup returns false instead
            // of building a manager for sub 0.
            if (subId > 0) {
                SmsManager smsManager = getSmsManagerForSubscriber(context, subId);

                if (smsManager != null) {
                    // true means sendTextMessage returned without throwing, not that the message
                    // went out; the sending and delivery outcome arrives later through sentIntent
                    // and deliveryIntent.
                    smsManager.sendTextMessage(phoneNumber, scAddress, text, sentIntent, deliveryIntent);
                    isDoubleSim = true;
                }
            }

            Log.i("test", "使用Qualcomm双卡方案发送message---完毕");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // false covers every failure path: no subscription, no manager, or an exception anywhere
        // above.
        return isDoubleSim;
    }

}
