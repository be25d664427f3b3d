/*
 * Reads per-slot SIM details, sends SMS on a chosen slot, and turns incoming SMS broadcast PDUs
 * into SmsMessage objects, all through reflection on hidden telephony classes and TelephonyManager
 * methods whose names end in "Gemini". The methods ending in BySDK check the API level and hand
 * off to MTK4_4Utils or MTK6_0Utils on newer levels, falling back to the reflective methods here
 * on older ones. No state is kept between calls, and each call looks its methods up again.
 * Failures are logged and turned into -1, null, false or IS_SINGLE_SIM instead of being thrown,
 * except where noted.
 */
package com.nearme.plugin.utils.sim;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.telephony.SmsMessage;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * MTK平台下的双卡识别工具类
 * 
 */
class MTKUtils {

    /**
     * 私有构造方法,禁止实例化
     * 
     */
    private MTKUtils() {

    }

    /**
     * 通过反射用指定的平台SmsMessage类解析PDU
     * 
     * @param pdu
     * @param smsMessageClassName
     * @return
     * @throws ClassNotFoundException
     * @throws SecurityException
     * @throws NoSuchMethodException
     * @throws IllegalArgumentException
     * @throws IllegalAccessException
     * @throws InvocationTargetException
     * @throws InstantiationException
     */
    private static SmsMessage createFromPdu(byte[] pdu, String smsMessageClassName) throws ClassNotFoundException,
            SecurityException, NoSuchMethodException, IllegalArgumentException, IllegalAccessException,
            InvocationTargetException, InstantiationException {
        Class<?> smsMessageBaseClass = null;
        // The hidden per-format class is loaded by name, and its createFromPdu(byte[]) is invoked
        // with a fresh newInstance() object as receiver, so that class needs an accessible
        // no-argument constructor.
        Class<?> smsMessageGsmClass = Class.forName(smsMessageClassName);
        Method pCreateFromPduMethod = smsMessageGsmClass.getMethod("createFromPdu", byte[].class);
        Object smsMessageBase = pCreateFromPduMethod.invoke(smsMessageGsmClass.newInstance(), pdu);
        if (smsMessageBase != null) {
            // The public SmsMessage is built from the parsed object through its non-public
            // constructor taking SmsMessageBase, which is why that base class is loaded here.
            smsMessageBaseClass = Class.forName("com.android.internal.telephony.SmsMessageBase");
            Constructor<SmsMessage> constructor =
                    SmsMessage.class.getDeclaredConstructor(new Class[] {smsMessageBaseClass });
            // Without setAccessible the non-public constructor cannot be called and newInstance
            // throws IllegalAccessException.
            constructor.setAccessible(true);
            SmsMessage smsMessage = constructor.newInstance(smsMessageBase);
            return smsMessage;
        }
        // A null parse result is handed back as null so callers can retry with the other format.
        return null;
    }

    /**
     * Create an SmsMessage from a CDMA SMS PDU.
     * 
     * @param pdu
     *            PDU message-in-transit;
     */
    private static SmsMessage createFromPduCdma(byte[] pdu) throws SecurityException, IllegalArgumentException,
            ClassNotFoundException, NoSuchMethodException, IllegalAccessException, InvocationTargetException,
            InstantiationException {
        // Same reflective path as the GSM variant, only with the CDMA class name.
        return createFromPdu(pdu, "com.android.internal.telephony.cdma.SmsMessage");
    }

    /**
     * Create an SmsMessage from a GSM SMS PDU.
     * 
     * @param pdu
     *            PDU message-in-transit;
     */
    private static SmsMessage createFromPduGsm(byte[] pdu) throws SecurityException, IllegalArgumentException,
            ClassNotFoundException, NoSuchMethodException, IllegalAccessException, InvocationTargetException,
            InstantiationException {
        return createFromPdu(pdu, "com.android.internal.telephony.gsm.SmsMessage");
    }

    /**
     *  
     * <获取MTK Sim卡手机号码>
     * 
     * @param context
     * @param simId
     */
    public static String getLine1Number(Context context, int simId) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        Method m = null;
        Object line1Number = null;
        // Lookup and invocation sit in separate try blocks whose exceptions are only logged; the
        // result is the text of whatever getLine1NumberGemini returns for slot simId.
        try {
            m = TelephonyManager.class.getMethod("getLine1NumberGemini", new Class[] {int.class });
        } catch (NoSuchMethodException e) {
            Log.e("err", "catch exception = " + e.getMessage());
        }
        try {
            line1Number = m.invoke(telephonyManager, simId);
        } catch (IllegalArgumentException e) {
            Log.e("err", "catch exception = " + e.getMessage());
        } catch (IllegalAccessException e) {
            Log.e("err", "catch exception = " + e.getMessage());
        } catch (InvocationTargetException e) {
            Log.e("err", "catch exception = " + e.getMessage());
        }
        Log.i("test", "line1Number:" + (line1Number == null ? "" : line1Number.toString()));
        return line1Number.toString();
    }

    /**
     *  
     * <MTK Sim卡唯一标识代码>
     * 
     * @param context
     * @param simId
     */
    public static String getSimSerialNumber(Context context, int simId) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        Method m = null;
        Object iccid = null;

        // Follows the same pattern as getLine1Number, calling getSimSerialNumberGemini for slot
        // simId.
        try {
            m = TelephonyManager.class.getMethod("getSimSerialNumberGemini", new Class[] {int.class });
        } catch (NoSuchMethodException e) {
            Log.e("err", "catch exception = " + e.getMessage());
        }
        try {
            iccid = m.invoke(telephonyManager, simId);
        } catch (IllegalArgumentException e) {
            Log.e("err", "catch exception = " + e.getMessage());
        } catch (IllegalAccessException e) {
            Log.e("err", "catch exception = " + e.getMessage());
        } catch (InvocationTargetException e) {
            Log.e("err", "catch exception = " + e.getMessage());
        }
        Log.i("test", "iccid:" + (iccid == null ? "" : iccid.toString()));
        return iccid.toString();
    }

    /**
     *  
     * <获取Sim卡状态>
     * 
     * @param context
     * @param simId
     * @return -1，调用出错
     */
    public static int getSimState(Context context, int simId) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        Method m = null;
        Object simState = null;

        try {
            m = TelephonyManager.class.getMethod("getSimStateGemini", new Class[] {int.class });
        } catch (NoSuchMethodException e) {
            Log.e("err", "catch exception = " + e.getMessage());
        }
        try {
            simState = m.invoke(telephonyManager, simId);
        } catch (IllegalArgumentException e) {
            Log.e("err", "catch exception = " + e.getMessage());
        } catch (IllegalAccessException e) {
            Log.e("err", "catch exception = " + e.getMessage());
        } catch (InvocationTargetException e) {
            Log.e("err", "catch exception = " + e.getMessage());
        }
        // Any failure leaves simState null, which maps to "-1"; otherwise the returned object's
        // text is parsed, so an Integer 5 becomes "5" and then 5.
        String value = simState == null ? "-1" : simState.toString();
        return Integer.valueOf(value);
    }

    /**
     * Builds one SmsMessage per PDU in the intent's "pdus" extra, choosing the parser from the
     * "from" extra; it returns null when that extra is missing or empty, and an array entry stays
     * null when no parser yields a message.
     */
    public static SmsMessage[] getSmsMessage(Intent intent) {
        Object[] pdus = (Object[]) intent.getSerializableExtra("pdus");
        int pduCount = pdus != null ? pdus.length : 0;
        if (pdus != null && pduCount > 0) {
            SmsMessage[] msgs = new SmsMessage[pduCount];
            for (int i = 0; i < pduCount; i++) {
                try {
                    SmsMessage smsMessage = null;
                    // "GSM" or "CDMA" in the "from" extra selects the matching hidden class; any
                    // other value, including none, uses the public SmsMessage.createFromPdu.
                    if ("GSM".equals(intent.getStringExtra("from"))) {
                        smsMessage = createFromPduGsm((byte[]) pdus[i]);
                    } else if ("CDMA".equals(intent.getStringExtra("from"))) {
                        smsMessage = createFromPduCdma((byte[]) pdus[i]);
                    } else {
                        smsMessage = SmsMessage.createFromPdu((byte[]) pdus[i]);
                    }
                    // If the chosen parser gives null, GSM and then CDMA are tried, so a PDU gets
                    // up to three attempts.
                    if (smsMessage == null) {
                        smsMessage = createFromPduGsm((byte[]) pdus[i]);
                        if (smsMessage == null) {
                            smsMessage = createFromPduCdma((byte[]) pdus[i]);
                        }
                    }
                    if (null != smsMessage) {
                        msgs[i] = smsMessage;
                    }
                } catch (Exception e) {
                    Log.e("err", "catch exception = " + e.getMessage());
                    return getSmsMessageByReflect(intent);
                } catch (Error e) {
                    e.printStackTrace();
                    return getSmsMessageByReflect(intent);
                }
            }
            return msgs;
        }

        return null;
    }

    /**
     * Reparses every PDU with the GSM class first and the CDMA class second, never using the
     * public parser.
     */
    private static SmsMessage[] getSmsMessageByReflect(Intent intent) {
        Object[] pdus = (Object[]) intent.getSerializableExtra("pdus");
        int pduCount = pdus != null ? pdus.length : 0;
        SmsMessage[] msgs = null;
        try {
            if (pdus != null && pduCount > 0) {
                msgs = new SmsMessage[pduCount];
                for (int i = 0; i < pduCount; i++) {
                    SmsMessage smsMessage = null;
                    smsMessage = createFromPduGsm((byte[]) pdus[i]);
                    if (smsMessage == null) {
                        smsMessage = createFromPduCdma((byte[]) pdus[i]);
                    }
                    if (null != smsMessage) {
                        msgs[i] = smsMessage;
                    }
                }
                // With pdus null or empty nothing is parsed and the method falls through to return
                // null.
                return msgs;
            }
        } catch (SecurityException e) {
            Log.e("err", "catch exception = " + e.getMessage());
            return msgs;
        } catch (IllegalArgumentException e) {
            Log.e("err", "catch exception = " + e.getMessage());
            return msgs;
        } catch (ClassNotFoundException e) {
            Log.e("err", "catch exception = " + e.getMessage());
            return msgs;
        } catch (NoSuchMethodException e) {
            Log.e("err", "catch exception = " + e.getMessage());
            return msgs;
        } catch (IllegalAccessException e) {
            Log.e("err", "catch exception = " + e.getMessage());
            return msgs;
        } catch (InvocationTargetException e) {
            Log.e("err", "catch exception = " + e.getMessage());
            return msgs;
        } catch (InstantiationException e) {
            Log.e("err", "catch exception = " + e.getMessage());
            return msgs;
        }
        return null;
    }

    /**
     * 
     * @param context
     * @param simId
     * @return null，不支持或出错
     */
    public static String getSubscriberId(Context context, int simId) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        Method m = null;
        Object subscriberIds = null;
        String subscriberId = null;
        // Lookup, call and cast share one try, so any listed failure leaves subscriberId null, the
        // documented error value.
        try {
            m = TelephonyManager.class.getMethod("getSubscriberIdGemini", new Class[] {int.class });
            subscriberIds = m.invoke(telephonyManager, simId);
            subscriberId = (String) subscriberIds;
        } catch (NoSuchMethodException e) {
            Log.e("err", "catch exception = " + e.getMessage());
        } catch (IllegalArgumentException e) {
            Log.e("err", "catch exception = " + e.getMessage());
        } catch (IllegalAccessException e) {
            Log.e("err", "catch exception = " + e.getMessage());
        } catch (InvocationTargetException e) {
            Log.e("err", "catch exception = " + e.getMessage());
        }
        return subscriberId;

    }
    
    /**
     * Routes by API level: 23 and above goes to MTK6_0Utils, 19 to 22 to MTK4_4Utils, lower levels
     * to the reflective getSubscriberId; an API level of 21, for example, lands on MTK4_4Utils.
     */
    public static String getSubscriberIdBySDK(Context context, int simId) {
        int sdkInt = android.os.Build.VERSION.SDK_INT;
        if (sdkInt >= 23) {
            return MTK6_0Utils.getSubscriberId(context, simId);
        } else if (sdkInt >= 19) {
            return MTK4_4Utils.getSubscriberId(context, simId);
        } else {
            return getSubscriberId(context, simId);
        }
    }
    
    /**
     * Reads the state of slots 0 and 1 through getSimStateGemini and maps the pair to one of the
     * helper's SIM codes.
     */
    public static int initIsDoubleTelephone(Context context) {
        Log.i("test", "进入检测sim卡状态");
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        Method m = null;
        Object simState_0 = null;
        Object simState_1 = null;
        boolean c = false;
        int ret = 0;
        try {
            // c is set only after both slots were queried, so a missing method or failed call
            // leaves it false and the device is reported as IS_SINGLE_SIM.
            m = TelephonyManager.class.getMethod("getSimStateGemini", new Class[] {int.class });
            simState_0 = m.invoke(telephonyManager, 0);
            simState_1 = m.invoke(telephonyManager, 1);
            c = true;
            Log.i("test", "simState_0:" + simState_0.toString() + "simState_1" + simState_1.toString());
        } catch (SecurityException e) {
            Log.e("err", "catch exception = " + e.getMessage());
        } catch (NoSuchMethodException e) {
            Log.e("err", "catch exception = " + e.getMessage());
        } catch (IllegalArgumentException e) {
            Log.e("err", "catch exception = " + e.getMessage());
        } catch (IllegalAccessException e) {
            Log.e("err", "catch exception = " + e.getMessage());
        } catch (InvocationTargetException e) {
            Log.e("err", "catch exception = " + e.getMessage());
        } catch (Exception e) {
            Log.e("err", "catch exception = " + e.getMessage());
        }
        if (c) {
            // Only a state whose text is "5" counts as usable; for example slot 0 "5" and slot 1
            // "1" give ONLY_SIM_0_OK, while both "5" give TWO_SIM_OK.
            if (simState_0.toString().equals("5")) {
                // 首先判断sim卡0有无卡
                if (simState_1.toString().equals("5")) {
                    // 0卡，1卡均可用
                    ret = OppoDoubleSimHelper.TWO_SIM_OK;
                } else {
                    // 0卡可用
                    ret = OppoDoubleSimHelper.ONLY_SIM_0_OK;
                }
            } else {
                if (simState_1.toString().equals("5")) {
                    // 1卡可用
                    ret = OppoDoubleSimHelper.ONLY_SIM_1_OK;
                } else {
                    // 0卡，1卡均不可用
                    ret = OppoDoubleSimHelper.TWO_SIM_NOT_OK;
                }
            }
        } else {
            ret = OppoDoubleSimHelper.IS_SINGLE_SIM;
        }
        return ret;
    }
    
    /**
     * 通过版本号区分，4.4及之后使用MTK4_4Utils，之前使用反射的
     * @param context
     */
    public static int initIsDoubleTelephoneBySDK(Context context){
        // API level 19 and above is answered by MTK4_4Utils; below that the reflective check in
        // this class runs.
        int sdkInt = android.os.Build.VERSION.SDK_INT;
        if(sdkInt >= 19){
            return MTK4_4Utils.initIsDoubleTelephone(context);
        }else{
            return initIsDoubleTelephone(context);
        }
    }
    
    public static boolean sendTextMessage(
            int simId,String destinationAddress, String scAddress, String text,
            PendingIntent sentIntent, PendingIntent deliveryIntent) {
        boolean isSuccess = false;
        Log.i("test", "使用MTK双卡方案发送message---");
        try {
            // The parameter list must match sendTextMessageGemini exactly: simId goes fourth,
            // between text and the two PendingIntents, unlike this method's own order.
            Class<?> classType =Class.forName("android.telephony.gemini.GeminiSmsManager");
            Method method = classType.getDeclaredMethod("sendTextMessageGemini", 
                    new Class[] {String.class,String.class,String.class,int.class,
                    Class.forName("android.app.PendingIntent"),Class.forName("android.app.PendingIntent")});
            Log.i("test", "反射调用发送短信----");
            // The null receiver means the method is called as a static one.
            method.invoke(null, destinationAddress,scAddress,text,simId,sentIntent,deliveryIntent);
            // true means only that the call returned without throwing; how sending and delivery
            // went is reported through sentIntent and deliveryIntent.
            isSuccess = true;
            Log.i("test", "使用MTK双卡方案发送message---完毕");
        } catch (ClassNotFoundException e) {
            Log.e("err", "catch exception = " + e.getMessage());
            isSuccess = false;
        } catch (NoSuchMethodException e) {
            Log.e("err", "catch exception = " + e.getMessage());
        } catch (IllegalArgumentException e) {
            Log.e("err", "catch exception = " + e.getMessage());
        } catch (IllegalAccessException e) {
            Log.e("err", "catch exception = " + e.getMessage());
        } catch (InvocationTargetException e) {
            Log.e("err", "catch exception = " + e.getMessage());
        }
        return isSuccess;
    }
    /**
     *使用MTK双卡方案发送message 
     *
     */
     public static boolean sendTextMessageBySDK(
      int simId,String destinationAddress, String scAddress, String text,
      PendingIntent sentIntent, PendingIntent deliveryIntent){
    boolean result = false;
    int sdkInt = android.os.Build.VERSION.SDK_INT;
    // API level 19 and above sends through MTK4_4Utils, lower levels through the reflective
    // GeminiSmsManager call above.
    if(sdkInt >= 19){
     result = MTK4_4Utils.sendTextMessage(simId,destinationAddress, scAddress, text,
             sentIntent, deliveryIntent);
    }else{
     result = sendTextMessage(simId,destinationAddress, scAddress, text,
             sentIntent, deliveryIntent);
    }
    return result;
   }
     
}
