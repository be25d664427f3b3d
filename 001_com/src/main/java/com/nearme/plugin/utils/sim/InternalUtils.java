/*
 * Wraps dual-SIM telephony calls that the public TelephonyManager API does not offer, reaching
 * them by reflection on methods whose names end in "Gemini", and parses incoming SMS PDUs.
 * initIsDoubleTelephone reads both slot states through getSimStateGemini and folds them into one
 * of five codes, which it either returns or posts to a Handler; if the reflective lookup or call
 * fails, the phone is treated as single-SIM. getSmsMessage turns an intent's "pdus" extra into
 * SmsMessage objects, choosing a GSM, CDMA or default parser from its "from" extra, and switches
 * to getSmsMessageByReflect when parsing throws. The per-slot getters and sendTextMessage pass the
 * slot index straight to the reflected methods.
 */
package com.nearme.plugin.utils.sim;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.telephony.SmsMessage;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.nearme.plugin.utils.util.ClientIdUtils;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class InternalUtils {

    /**
     * Only static members are used, so instances are never needed.
     */
    private InternalUtils() {

    }

    /**
     * These five codes are the results of initIsDoubleTelephone: the first overload returns them
     * and the Handler overload sends them as a message's what value. GetImsiUtil switches on them.
     */
    public static final int ONLY_SIM_0_OK = 2;

    public static final int ONLY_SIM_1_OK = 3;

    public static final int TWO_SIM_OK = 1;

    public static final int TWO_SIM_NOT_OK = 4;

    public static final int IS_SINGLE_SIM = 5;

    /**
     * Creates an instance of the named internal SmsMessage class, calls its createFromPdu(byte[])
     * reflectively, and wraps the result in the public android.telephony.SmsMessage through that
     * class's non-public constructor that takes an SmsMessageBase. Returns null when the internal
     * parser returns null. Every reflection failure is thrown to the caller, which decides how to
     * fall back.
     */
    private static SmsMessage createFromPdu(byte[] pdu, String telephonyName)
            throws ClassNotFoundException,
            SecurityException, NoSuchMethodException, IllegalArgumentException,
            IllegalAccessException, InvocationTargetException,
            InstantiationException {

        Object obj = Class.forName(telephonyName).newInstance();
        Object gsmMsgObj = Class.forName(telephonyName)
                .getMethod("createFromPdu", byte[].class).invoke(obj, pdu);
        if (gsmMsgObj != null) {
            Constructor constructor = SmsMessage.class
                    .getDeclaredConstructor(Class
                            .forName("com.android.internal.telephony.SmsMessageBase"));
            // The constructor is not public, so reflection must be allowed to call it before
            // newInstance.
            constructor.setAccessible(true);
            SmsMessage message = (SmsMessage) constructor
                    .newInstance(gsmMsgObj);
            return message;
        } else {
            return null;
        }

    }

    /**
     * Fixes the internal class name to the CDMA parser; createFromPduGsm below does the same for
     * the GSM parser.
     */
    private static SmsMessage createFromPduCdma(byte[] pdu)
            throws SecurityException, IllegalArgumentException,
            ClassNotFoundException, NoSuchMethodException,
            IllegalAccessException, InvocationTargetException,
            InstantiationException {
        return createFromPdu(pdu,
                "com.android.internal.telephony.cdma.SmsMessage");
    }

    private static SmsMessage createFromPduGsm(byte[] pdu)
            throws SecurityException, IllegalArgumentException,
            ClassNotFoundException, NoSuchMethodException,
            IllegalAccessException, InvocationTargetException,
            InstantiationException {
        return createFromPdu(pdu,
                "com.android.internal.telephony.gsm.SmsMessage");
    }

    /**
     * The index is ignored: every slot gets the same value from ClientIdUtils.getClientId.
     */
    public static String getDeviceId(Context context, int index) {
        String deviceId;

        deviceId = ClientIdUtils.getClientId(context);

        return deviceId;
    }

    /**
     * Looks up getLine1NumberGemini(int) and calls it for the given slot. Lookup and call
     * exceptions are only printed, which leaves the result null before toString is called.
     */
    public static String getLine1Number(Context context, int index) {
        TelephonyManager telephonyManager = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        Method localMethod = null;
        try {
            localMethod = TelephonyManager.class.getMethod(
                    "getLine1NumberGemini", int.class);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
        Object localObject = null;
        try {
            localObject = localMethod.invoke(telephonyManager, index);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
        Log.i("test", "line1Number:" + localObject == null ? "" : localObject
                .toString());
        return localObject.toString();
    }

    /**
     * Same reflective pattern as getLine1Number, calling getSimSerialNumberGemini for the given
     * slot.
     */
    public static String getSimSerialNumber(Context context, int index) {
        TelephonyManager telephonyManager = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        Method simSerialGem = null;
        try {
            simSerialGem = TelephonyManager.class.getMethod(
                    "getSimSerialNumberGemini", int.class);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
        Object simSerial = null;
        try {
            simSerial = simSerialGem.invoke(telephonyManager, index);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
        Log.i("test", "iccid:" + simSerial == null ? "" : simSerial.toString());
        return simSerial.toString();
    }

    /**
     * Unlike the string getters, this maps a null result to -1. For example, a failed call leaves
     * simState_0 null, so "-1" is parsed and -1 is returned. Otherwise the returned object's
     * string form is parsed, and a non-numeric value would throw NumberFormatException.
     */
    public static int getSimState(Context context, int index) {
        TelephonyManager telephonyManager = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        Method localMethod0 = null;
        try {
            localMethod0 = TelephonyManager.class.getMethod(
                    "getSimStateGemini", int.class);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
        Object simState_0 = null;
        try {
            simState_0 = localMethod0.invoke(telephonyManager, index);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
        return Integer
                .valueOf(simState_0 == null ? "-1" : simState_0
                        .toString());
    }

    /**
     * Builds one SmsMessage per PDU. A "from" extra of "GSM" or "CDMA" selects that internal
     * parser; any other value, including a missing one, uses the public SmsMessage.createFromPdu.
     * If the chosen parser returns null, the internal GSM parser and then the CDMA parser are
     * tried. A PDU that still yields null leaves a null slot, so the array length always equals
     * the number of PDUs.
     */
    public static SmsMessage[] getSmsMessage(Intent paramIntent) {
        Object[] arrayOfObject = (Object[]) paramIntent
                .getSerializableExtra("pdus");
        // A missing or empty "pdus" extra gives null rather than an empty array, so callers must
        // check for null.
        if (arrayOfObject == null || arrayOfObject.length <= 0)
            return null;
        int i = arrayOfObject.length;
        SmsMessage[] arrayOfSmsMessage = new SmsMessage[i];
        for (int j = 0; j < i; j++) {
            SmsMessage localSmsMessage = null;
            try {
                // Create SmsMessage from PDU, byte[] and from Type to
                // get right SmsMessage.
                if ("GSM".equals(paramIntent.getStringExtra("from"))) {
                    localSmsMessage = createFromPduGsm((byte[]) arrayOfObject[j]);
                } else {
                    if ("CDMA".equals(paramIntent.getStringExtra("from"))) {
                        localSmsMessage = createFromPduCdma((byte[]) arrayOfObject[j]);
                    } else {
                        localSmsMessage = SmsMessage
                                .createFromPdu((byte[]) arrayOfObject[j]);
                    }
                }

                if (localSmsMessage == null) {
                    localSmsMessage = createFromPduGsm((byte[]) arrayOfObject[j]);
                    if (localSmsMessage == null) {
                        localSmsMessage = createFromPduCdma((byte[]) arrayOfObject[j]);
                    }
                }
            } catch (Exception localException) {
                localException.printStackTrace();
                return getSmsMessageByReflect(paramIntent);
            } catch (Error localError) {
                localError.printStackTrace();
                return getSmsMessageByReflect(paramIntent);
            }

            if (localSmsMessage != null) {
                arrayOfSmsMessage[j] = localSmsMessage;
            }
        }

        return arrayOfSmsMessage;
    }

    /**
     * Same loop as getSmsMessage, but it ignores "from" and always tries the internal GSM parser
     * and then the CDMA parser. On a caught reflection failure it returns the array as filled so
     * far: if the third of four PDUs fails, entries 0 and 1 are set and entries 2 and 3 stay null.
     * Runtime exceptions that are not caught here, such as a failed byte[] cast, propagate to the
     * caller.
     */
    private static SmsMessage[] getSmsMessageByReflect(Intent paramIntent) {
        Object[] arrayOfObject = (Object[]) paramIntent
                .getSerializableExtra("pdus");
        if (arrayOfObject == null || arrayOfObject.length <= 0)
            return null;
        int i = arrayOfObject.length;
        SmsMessage[] arrayOfSmsMessage = new SmsMessage[i];
        for (int j = 0; j < i; j++) {
            SmsMessage localSmsMessage = null;
            try {
                // Create SmsMessage from PDU, trying GSM first, then CDMA.
                localSmsMessage = createFromPduGsm((byte[]) arrayOfObject[j]);
                if (localSmsMessage == null) {
                    localSmsMessage = createFromPduCdma((byte[]) arrayOfObject[j]);
                }
            } catch (SecurityException e) {
                e.printStackTrace();
                return arrayOfSmsMessage;
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
                return arrayOfSmsMessage;
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
                return arrayOfSmsMessage;
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
                return arrayOfSmsMessage;
            } catch (IllegalAccessException e) {
                e.printStackTrace();
                return arrayOfSmsMessage;
            } catch (InvocationTargetException e) {
                e.printStackTrace();
                return arrayOfSmsMessage;
            } catch (InstantiationException e) {
                e.printStackTrace();
                return arrayOfSmsMessage;
            }

            if (localSmsMessage != null) {
                arrayOfSmsMessage[j] = localSmsMessage;
            }
        }

        return arrayOfSmsMessage;
    }

    /**
     * Reflectively calls getSubscriberIdGemini for the given slot. GetImsiUtil calls this only for
     * slots whose state matched in initIsDoubleTelephone.
     */
    public static String getSubscriberId(Context context, int index) {
        TelephonyManager telephonyManager = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        Method subscriberIdGem = null;
        try {
            subscriberIdGem = TelephonyManager.class.getMethod(
                    "getSubscriberIdGemini", int.class);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
        Object localObject = null;
        try {
            localObject = subscriberIdGem.invoke(telephonyManager, index);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
        // Only whether an ID came back is logged, not the ID itself.
        Log.i("test", "imsi present:" + (localObject != null));

        return localObject.toString();
    }

    /**
     * State becomes 1 only when the method lookup, both slot calls and the log line all succeed.
     * Any exception, including a NullPointerException from a null slot state in the log line,
     * leaves it 0 and yields IS_SINGLE_SIM, so a device without getSimStateGemini counts as
     * single-SIM. Each slot's state is compared as a string with "5", the value of
     * TelephonyManager.SIM_STATE_READY. For example, slot 0 returning 5 and slot 1 returning 1
     * gives ONLY_SIM_0_OK (2).
     */
    public static int initIsDoubleTelephone(Context context) {
        Log.i("test", "进入检测sim卡状态");
        TelephonyManager telephonyManager = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        Method localMethod = null;
        Object simState_0 = null;
        Object simState_1 = null;
        int state;
        try {
            localMethod = TelephonyManager.class.getMethod(
                    "getSimStateGemini", int.class);
            Object simState_0_tmp = localMethod.invoke(telephonyManager, 0);
            Object simState_1_tmp = localMethod.invoke(telephonyManager, 1);
            simState_0 = simState_0_tmp;
            simState_1 = simState_1_tmp;
            Log.i("test",
                    "simState_0:" + simState_0.toString() + "simState_1"
                            + simState_1.toString());

            state = 1;
        } catch (SecurityException e) {
            e.printStackTrace();
            Log.i("test", "SecurityException");
            state = 0;
        } catch (NoSuchMethodException e) {
            Log.i("test", "NoSuchMethodException");
            state = 0;
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            Log.i("test", "IllegalArgumentException");
            state = 0;
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            Log.i("test", "IllegalAccessException");
            state = 0;
        } catch (InvocationTargetException e) {
            e.printStackTrace();
            Log.i("test", "InvocationTargetException");
            state = 0;
        } catch (Exception e) {
            e.printStackTrace();
            Log.i("test", "Exception");
            state = 0;
        }
        if (state != 0) {
            // 本方法调用成功，根据相应条件处理业务，判断是否为双卡
            if (simState_0.toString().equals("5")
                    && simState_1.toString().equals("5")) {
                // 双卡
                return TWO_SIM_OK;
            } else if (!simState_0.toString().equals("5")
                    && simState_1.toString().equals("5")) {
                // 1卡槽有卡
                return ONLY_SIM_1_OK;
            } else if (simState_0.toString().equals("5")
                    && !simState_1.toString().equals("5")) {
                // 0卡槽有卡
                return ONLY_SIM_0_OK;
            } else {
                // 双卡都无卡
                return TWO_SIM_NOT_OK;
            }
        } else {
            // 该方法调用失败，根据业务处理，可判断成单卡
            return IS_SINGLE_SIM;
        }

    }

    /**
     * Runs the same detection as the overload above but sends the code to handlerSim as an empty
     * message, which is handled on that Handler's thread. The branch logic is duplicated, so a
     * change to one overload needs the same change in the other. handlerSim must not be null,
     * because every path sends a message.
     */
    public static void initIsDoubleTelephone(Context context,
            final Handler handlerSim) {
        Log.i("test", "进入检测sim卡状态");
        TelephonyManager telephonyManager = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        Method localMethod = null;
        Object simState_0 = null;
        Object simState_1 = null;
        int state;
        try {
            localMethod = TelephonyManager.class.getMethod(
                    "getSimStateGemini", int.class);
            Object simState_0_tmp = localMethod.invoke(telephonyManager, 0);
            Object simState_1_tmp = localMethod.invoke(telephonyManager, 1);
            simState_0 = simState_0_tmp;
            simState_1 = simState_1_tmp;
            Log.i("test",
                    "simState_0:" + simState_0.toString() + "simState_1"
                            + simState_1.toString());

            state = 1;
        } catch (SecurityException e) {
            e.printStackTrace();
            Log.i("test", "SecurityException");
            state = 0;
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            Log.i("test", "NoSuchMethodException");
            state = 0;
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            Log.i("test", "IllegalArgumentException");
            state = 0;
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            Log.i("test", "IllegalAccessException");
            state = 0;
        } catch (InvocationTargetException e) {
            e.printStackTrace();
            Log.i("test", "InvocationTargetException");
            state = 0;
        } catch (Exception e) {
            e.printStackTrace();
            Log.i("test", "Exception");
            state = 0;
        }
        if (state != 0) {
            // 本方法调用成功，根据相应条件处理业务，判断是否为双卡
            if (simState_0.toString().equals("5")
                    && simState_1.toString().equals("5")) {
                // 双卡
                handlerSim.sendEmptyMessage(TWO_SIM_OK);
                return;
            } else if (!simState_0.toString().equals("5")
                    && simState_1.toString().equals("5")) {
                // 1卡槽有卡
                handlerSim.sendEmptyMessage(ONLY_SIM_1_OK);
                return;
            } else if (simState_0.toString().equals("5")
                    && !simState_1.toString().equals("5")) {
                // 0卡槽有卡
                Log.i("test", "检测完毕：发送messgeg：sim 0  可用");
                handlerSim.sendEmptyMessage(ONLY_SIM_0_OK);
                return;
            } else {
                // 双卡都无卡
                handlerSim.sendEmptyMessage(TWO_SIM_NOT_OK);
                return;
            }
        } else {
            // 该方法调用失败，根据业务处理，可判断成单卡
            handlerSim.sendEmptyMessage(IS_SINGLE_SIM);
            return;
        }

    }

    /**
     * Sends an SMS from a chosen slot through the static sendTextMessageGemini method of
     * android.telephony.gemini.GeminiSmsManager, invoked with a null receiver. Each caught
     * reflection failure is only printed, so the caller gets no sign that the message was not
     * handed off.
     */
    public static void sendTextMessage(int index, String phoneNumber,
            String scAddress, String text, PendingIntent smsIntent,
            PendingIntent deliveryIntent) {
        Log.i("test", "使用MTK双卡方案发送message---");

        try {
            Class<?> geminiSms = null;
            geminiSms = Class.forName("android.telephony.gemini.GeminiSmsManager");
            // The parameter list must match the target method exactly, with the slot index between
            // the text and the sent intent; otherwise the lookup throws NoSuchMethodException and
            // nothing is sent.
            Method sendMsg = geminiSms.getDeclaredMethod("sendTextMessageGemini",
                    new Class[]{String.class, String.class, String.class,
                            int.class, Class.forName("android.app.PendingIntent"),
                            Class.forName("android.app.PendingIntent")});
            Log.i("test", "反射调用发送短信----");
            sendMsg.invoke(null, new Object[]{phoneNumber, scAddress, text,
                    index, smsIntent, deliveryIntent});
            Log.i("test", "使用MTK双卡方案发送message---完毕");
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }

    }
    

}
