/*
 * Offers the same three operations as the long-id helper (slot state, subscriber ID, sending SMS
 * through a slot), but every subscription id is an int and SubscriptionManager is constructed with
 * the Context. getSubId maps a slot to the first element of the int array that getSubId(int)
 * returns. getSubscriberId and sendTextMessage call it first and do nothing when the id is not
 * positive. No state is kept between calls; failures are caught and returned as -1, 0, null or
 * false.
 */
package com.nearme.plugin.utils.sim;

import android.app.PendingIntent;
import android.content.Context;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

public class Qualcomm5_1Utils {


    /**
     * 通过反射获取指定卡槽的SIM卡状态
     *
     * @param context
     * @param i
     * @return
     */
    public static int getSimState(Context context, int i) {
        // The lookup uses the runtime class's own declared getSimState(int); any exception,
        // including a missing method, yields -1.
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(
                    Context.TELEPHONY_SERVICE);
            Class c = telephonyManager.getClass();
            Method m = c.getDeclaredMethod("getSimState",
                    Integer.TYPE);
            int state = (Integer) m.invoke(telephonyManager,
                    i);
            Log.e("test", "state:"+state);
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
    private static SmsManager getSmsManagerForSubscriber(Context context, int subId) {
        try {
            Class smClass = Class.forName("android.telephony.SmsManager");
            Constructor[] constructors = smClass.getDeclaredConstructors();
            Constructor con = constructors[0];
            con.setAccessible(true);

            // The first declared constructor is called with the int subId as its only argument; a
            // constructor with any other signature makes newInstance throw, and null is returned.
            Object smObject = con.newInstance(subId);

            Class smsObjectClass = smObject.getClass();
            // This looks up the int-parameter variant. The SmsManager it returns is what the
            // caller sends with; the object above is only the receiver.
            Method m = smsObjectClass.getDeclaredMethod("getSmsManagerForSubscriber",  int.class);
            return (SmsManager) m.invoke(smObject, subId);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * 获取subId 兼容5.1版本
     *
     * @param context
     * @param slotId
     * @return
     */
    public static int getSubId(Context context, int slotId) {
        int subId = 0;
        try {
            Class smsManagerClass = Class.forName("android.telephony.SubscriptionManager");
            Constructor[] constructors1 = smsManagerClass.getDeclaredConstructors();
            Constructor constructor = constructors1[0];
            constructor.setAccessible(true);
            // Unlike the long-id variant, this passes the Context to the first declared
            // constructor; a constructor with another signature throws and leaves subId at 0.
            Object subScriptionManager = constructor.newInstance(context);

            Class subManagerClass = subScriptionManager.getClass();
            Method method = subManagerClass.getDeclaredMethod("getSubId", int.class);
            int[] subIds = (int[]) method.invoke(subScriptionManager, slotId); //关键代码
            // A null or empty array keeps subId at 0; otherwise only index 0 is used, so {2} for
            // slot 0 gives 2.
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
            int subId = getSubId(context, slotId);
            // Zero or negative ids are rejected before TelephonyManager is touched, so a failed
            // lookup returns null instead of querying subscription 0.
            if (subId <= 0) {
                return null;
            }

            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(
                    Context.TELEPHONY_SERVICE);
            Class c = telephonyManager.getClass();
            // The int overload is needed here because getSubId yields int ids.
            Method m = c.getDeclaredMethod("getSubscriberId",int.class); //关键代码
            String imsi = (String) m.invoke(telephonyManager, subId);
            return imsi;
        } catch (
                Exception e
                )

        {
            e.printStackTrace();
        }
        return null;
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
            int subId = getSubId(context, slotId);
            // 0 or negative means no subscription was found, so nothing is sent.
            if (subId > 0) {
                SmsManager smsManager = getSmsManagerForSubscriber(context, subId);

                if (smsManager != null) {
                    smsManager.sendTextMessage(phoneNumber, scAddress, text, sentIntent, deliveryIntent);
                    // This is set only after sendTextMessage returns without throwing; results
                    // still come back through the PendingIntents.
                    isDoubleSim = true;
                }

            }
            Log.i("test", "使用Qualcomm双卡方案发送message---完毕");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isDoubleSim;
    }

}
