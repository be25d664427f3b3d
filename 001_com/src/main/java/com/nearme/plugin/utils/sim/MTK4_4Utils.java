/*
 * Reads per-slot SIM data and sends SMS on dual-SIM phones by reflection against the
 * com.mediatek.telephony classes. The line-number, IMSI, SIM-state and slot-check methods each
 * build a fresh TelephonyManagerEx through getMtkTelManager on every call. Each then looks up a
 * method that takes an int slot and invokes it. The reflection exceptions they catch are logged
 * and turned into a fallback value (null, -1 or 5) instead of being thrown. SMS sending goes
 * through SmsManagerEx.getDefault and reports the outcome as a boolean, and no state is kept
 * between calls.
 */
package com.nearme.plugin.utils.sim;

import android.app.PendingIntent;
import android.content.Context;
import android.util.Log;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Mtk双卡方案4.4版本
 */
public class MTK4_4Utils {

    /**
     * 私有构造方法
     */
    private MTK4_4Utils() {
    }

    /**
     * 获取line1Number
     *
     * @param ctx
     *            上下文件
     * @param simcard
     *            0:第一张sim卡，1:第二张sim卡
     * @return line1Number，获取失败返回null
     */
    public static String getLine1Number(Context ctx, int simcard) {
        // Stays null if any caught reflection step fails, so callers cannot tell a failure apart
        // from a slot whose number is null.
        String line1Number = null;
        try {
            // 通过TelephonyManagerEx作为中介获取
            Object mTelephonyManagerEx = getMtkTelManager(ctx);
            Class<?> clazz = mTelephonyManagerEx.getClass();
            // getDeclaredMethod only finds a method declared on the concrete class itself, with a
            // primitive int parameter so the slot index can be passed.
            Method sim_value = clazz.getDeclaredMethod("getLine1Number", Integer.TYPE);
            line1Number = (String) sim_value.invoke(mTelephonyManagerEx, simcard);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }

        return line1Number;
    }

    /**
     * 获取mtk telManager
     *
     * @param ctx
     *            上下文件
     * @return 返回类型为TelephonyManagerEx
     * @throws ClassNotFoundException
     *             类找不到错误
     * @throws InstantiationException
     *             类创建错误
     * @throws IllegalAccessException
     *             非法访问错误
     * @throws InvocationTargetException
     *             目标错误
     */
    private static Object getMtkTelManager(Context ctx) throws ClassNotFoundException,
            InstantiationException, IllegalAccessException, InvocationTargetException {
        // Resolved by name at run time; on a device without this class, ClassNotFoundException
        // goes to each caller's catch.
        Class<?> clazz = Class.forName("com.mediatek.telephony.TelephonyManagerEx");
        Constructor<?>[] declaredConstructors = clazz.getDeclaredConstructors();
        // Takes the second entry of the declared-constructor array and calls it with the Context
        // alone, so that entry must accept exactly one Context argument. With fewer than two
        // constructors this throws ArrayIndexOutOfBoundsException, which the callers do not catch.
        Constructor<?> declaredConstructor = declaredConstructors[1];
        // Allows a non-public constructor to be called; without it newInstance throws
        // IllegalAccessException.
        declaredConstructor.setAccessible(true);
        Object mTelephonyManagerEx = declaredConstructor.newInstance(ctx);
        return mTelephonyManagerEx;
    }

    /**
     * 创建 getSimState 方案
     *
     * @param ctx
     *            安卓上下文
     * @param simcard
     *            卡槽序号：0, 1
     * @return SIM卡状态，获取失败返回-1
     */
    public static int getSimState(Context ctx, int simcard) {
        // -1 marks a failed lookup; any value the vendor method returns is passed on unchanged.
        int state = -1;
        try {
            Object mTelephonyManagerEx = getMtkTelManager(ctx);
            Class<?> clazz = mTelephonyManagerEx.getClass();
            Method simState = clazz.getDeclaredMethod("getSimState", Integer.TYPE);
            // The boxed result is cast to Integer and unboxed. Unlike the other readers, this
            // method also catches IllegalArgumentException, which invoke throws when the argument
            // does not fit the method.
            state = (Integer) simState.invoke(mTelephonyManagerEx, simcard);
            Log.e("test", "state:" + state);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            Log.e("err", "catch exception = " + e.getMessage());
        } catch (IllegalAccessException e) {
            Log.e("err", "catch exception = " + e.getMessage());
        } catch (IllegalArgumentException e) {
            Log.e("err", "catch exception = " + e.getMessage());
        } catch (InvocationTargetException e) {
            Log.e("err", "catch exception = " + e.getMessage());
        } catch (InstantiationException e) {
            Log.e("err", "catch exception = " + e.getMessage());
        }
        return state;
    }

    /**
     * 获取IMSI
     *
     * @param ctx
     *            安卓上下文
     * @param simcard
     *            卡槽序号：0, 1
     * @return 该卡槽的IMSI
     */
    public static String getSubscriberId(Context ctx, int simcard) {
        String SubscriberId = null;
        try {
            // 通过TelephonyManagerEx作为中介获取
            Object mTelephonyManagerEx = getMtkTelManager(ctx);
            Class<?> clazz = mTelephonyManagerEx.getClass();
            Method sim_value = clazz.getDeclaredMethod("getSubscriberId", Integer.TYPE);
            SubscriberId = (String) sim_value.invoke(mTelephonyManagerEx, simcard);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
        return SubscriberId;
    }

    /**
     * 判断sim卡是否在位（状态5表示卡已就绪）
     *
     * @return 1:两张卡都就绪,2:只有卡槽1的卡就绪,3:只有卡槽2的卡就绪,4:两张卡都未就绪,5:检测失败
     */
    public static int initIsDoubleTelephone(Context mcontext) {
        Method method;
        Object obj1 = null, obj2 = null;
        boolean is_hawe_sim = false;
        Log.i("test", "进入检测sim卡状态");
        try {
            Object mTelephonyManagerEx = getMtkTelManager(mcontext);
            method = mTelephonyManagerEx.getClass().getDeclaredMethod("getSimState", int.class);
            // Both slots are queried on one instance. is_hawe_sim is set only after both calls
            // return, and a boxed int return is never null, so obj1 and obj2 are non-null whenever
            // the flag is true.
            obj1 = method.invoke(mTelephonyManagerEx, 0);
            obj2 = method.invoke(mTelephonyManagerEx, 1);
            is_hawe_sim = true;

        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }

        if (is_hawe_sim) {
            // Results are compared as strings against "5", the ready state. For example, slot 0
            // reporting 5 and slot 1 reporting 1 gives 2, while 1 and 5 gives 3.
            if (obj1.toString().equals("5") && obj2.toString().equals("5")) {
                return 1;
            } else if (!obj1.toString().equals("5") && obj2.toString().equals("5")) {
                return 3;
            } else if (obj1.toString().equals("5") && !obj2.toString().equals("5")) {
                return 2;
            } else {
                return 4;
            }
        } else {
            // Reached when a caught reflection step failed, which is distinct from 4, where both
            // slots answered but neither is ready.
            return 5;

        }
    }

    /**
     * 发送短信---mtk4.4的方案
     *
     * @param slot
     *            slot号码
     * @param destinationAddress
     *            收信人地址
     * @param scAddress
     *            短信中心号码
     * @param text
     *            发送的内容
     * @param sentIntent
     *            发送意向
     * @param deliveryIntent
     *            返回意向
     * @return true:发送成功,false：发送失败
     */
    public static boolean sendTextMessage(int slot, String destinationAddress, String scAddress,
                                          String text, PendingIntent sentIntent,
                                          PendingIntent deliveryIntent) {
        // Starts true and is cleared only in the catch, so true means the reflective call returned
        // without throwing, not that the message was sent or delivered.
        boolean issuccess = true;
        Log.i("test", "使用MTK双卡方案发送message---");
        try {
            Class<?> mActivityThread = Class.forName("com.mediatek.telephony.SmsManagerEx");
            // getDefault is static, so the class object passed as receiver is ignored; the
            // returned SmsManagerEx instance is the target of the send.
            Object mActivityThread_inst = mActivityThread.getMethod("getDefault").invoke(
                    mActivityThread);
            // These types must match the vendor signature exactly, with the slot as a primitive
            // int in last place rather than first as in this method's parameters.
            Class cmdtypes[] = new Class[6];
            cmdtypes[0] = String.class;
            cmdtypes[1] = String.class;
            cmdtypes[2] = String.class;
            cmdtypes[3] = Class.forName("android.app.PendingIntent");
            cmdtypes[4] = Class.forName("android.app.PendingIntent");
            cmdtypes[5] = int.class;
            Method method = mActivityThread_inst.getClass().getDeclaredMethod("sendTextMessage",
                    cmdtypes);
            Log.i("test", "反射调用发送短信----");
            method.invoke(mActivityThread_inst, destinationAddress, scAddress, text, sentIntent,
                    deliveryIntent, slot);
            Log.i("test", "使用MTK双卡方案发送message---完毕");
        } catch (Exception e) {
            issuccess = false;
            e.printStackTrace();
            Log.e("err", "catch exception = " + e.getMessage());
        }
        return issuccess;
    }
}
