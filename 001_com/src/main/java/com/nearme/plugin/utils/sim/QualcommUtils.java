/*
 * Chooses a dual-SIM implementation by API level and exposes slot state, subscriber ID, SMS
 * sending and a dual-card summary code. Each *BySDK method sends API level 21 (Android 5.0) to the
 * long-id helper, higher levels to the int-id helper, and lower levels to the reflective
 * MSimTelephonyManager and MSimSmsManager calls in this class, which address cards by slot index
 * directly. isDoubleSim first checks a system feature, then reads both slot states through
 * getSimStateBySDK and reduces them to a code from 1 to 5.
 */
package com.nearme.plugin.utils.sim;

import android.app.PendingIntent;
import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.nearme.plugin.utils.util.DebugUtil;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

class QualcommUtils {
	
	public static int getSimState(Context context,int slotId) {
		try {
			Class<?> mTelephonyManager = Class.forName("android.telephony.MSimTelephonyManager");
			@SuppressWarnings("rawtypes")
			Constructor[] constructor = mTelephonyManager.getDeclaredConstructors();
			// Index 1 of the declared constructors is expected to take a Context, although
			// getDeclaredConstructors guarantees no order. If fewer than two constructors exist,
			// the resulting index exception is not among the caught types and reaches the caller.
			constructor[1].setAccessible(true);
			Object msimTelephonyManager = constructor[1].newInstance(context);

			Class<?> class1 = msimTelephonyManager.getClass();
			Method method = class1.getDeclaredMethod("getSimState", int.class);
			int state = (Integer)method.invoke(msimTelephonyManager, slotId);
			Log.e("test", "state:"+state);
			return state;
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}catch (NoSuchMethodException e) {
			Log.e("err", "catch exception = "+e.getMessage());
		}catch (IllegalAccessException e) {
			Log.e("err", "catch exception = "+e.getMessage());
		}catch (IllegalArgumentException e) {
			Log.e("err", "catch exception = "+e.getMessage());
		}catch (InvocationTargetException e) {
			Log.e("err", "catch exception = "+e.getMessage());
		}catch (InstantiationException e) {
			Log.e("err", "catch exception = "+e.getMessage());
		}
		// -1 is returned after any of the caught reflection failures, including the class being
		// absent on the device.
		return -1;
	}

	/**
	 * 按SDK版本获取SIM卡状态
	 * @param context
	 * @param i
     * @return
     */
	private static int getSimStateBySDK(Context context,int i) {
		// The exact match on 21 matters: level 21 uses long subscription ids, levels 22 and above
		// use int ids, and below 21 the slot index goes straight to MSimTelephonyManager.
		if (Build.VERSION.SDK_INT == 21) {
			return Qualcomm5_0Utils.getSimState(context, i);
		} else if (Build.VERSION.SDK_INT > 21){//5.1及以上兼容
			return Qualcomm5_1Utils.getSimState(context, i);
		} else {
			return getSimState(context, i);
		}
	}

	public static String getSubscriberId(Context context, int slotId) {
		try {
			Class<?> mTelephonyManager = Class.forName("android.telephony.MSimTelephonyManager");
			
			Constructor[] constructor = mTelephonyManager.getDeclaredConstructors();
			constructor[1].setAccessible(true);
			
			Object msimTelephonyManager=constructor[1].newInstance(context);
			Class<?> class1 = msimTelephonyManager.getClass();
			Method method = class1.getDeclaredMethod("getSubscriberId", int.class);
			// On this path the slot index itself is the argument, so no subscription id lookup
			// happens.
			return (String) method.invoke(msimTelephonyManager,slotId);
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}catch (NoSuchMethodException e) {
			Log.e("err", "catch exception = "+e.getMessage());
		}catch (IllegalAccessException e) {
			Log.e("err", "catch exception = "+e.getMessage());
		}catch (IllegalArgumentException e) {
			Log.e("err", "catch exception = "+e.getMessage());
		}catch (InvocationTargetException e) {
			Log.e("err", "catch exception = "+e.getMessage());
		}catch (InstantiationException e) {
			Log.e("err", "catch exception = "+e.getMessage());
		}
		return null;
	}
	
	public static String getSubscriberIdBySDK(Context context,int slotId) {
		// The API level and slot are logged before dispatch, so the log shows which branch ran.
		DebugUtil.Log("sdk_int="+Build.VERSION.SDK_INT+",slot="+slotId);
		if (Build.VERSION.SDK_INT == 21) {
			return Qualcomm5_0Utils.getSubscriberId(context, slotId);
		} else if (Build.VERSION.SDK_INT > 21){//5.1及以上兼容
			return Qualcomm5_1Utils.getSubscriberId(context, slotId);
		} else {
			return getSubscriberId(context, slotId);
		}
	}
	
	public static boolean sendTextMessage(String number, String scAddress, String contents, PendingIntent sendIntent, PendingIntent deliveryIntent, int slotId){
		boolean isDoubleSim=false;
		Log.i("test", "使用高通双卡方案发送message---");
		try {
			// c1, c2 and c3 only build the parameter type list for getDeclaredMethod; the
			// unchecked assignments to typed Class variables change nothing at run time.
			Class c1 = Class.forName("android.app.PendingIntent");
			Class<PendingIntent> pendingIntentClass = c1;

			Class c2 = Class.forName("android.app.PendingIntent");
			Class<PendingIntent> pendingIntentClass2 = c2;

			Class c3 = Integer.TYPE;
			Class<Integer> paramClass3 = c3;

			Class smsManagerClass = Class.forName("android.telephony.MSimSmsManager");
			Constructor[] constructors = smsManagerClass.getDeclaredConstructors();
			Constructor con = constructors[0];
			con.setAccessible(true);

			// MSimSmsManager is built through its first declared constructor with no arguments.
			Object smsManager = con.newInstance();

			Class smsManagerClass1 = smsManager.getClass();
			Method method = smsManagerClass1.getDeclaredMethod("sendTextMessage",String.class,String.class,String.class,pendingIntentClass,pendingIntentClass2,paramClass3);

			Log.i("test", "反射调用发送短信----");
			// The slot index goes in as the final int argument, so the manager picks the card
			// itself. isDoubleSim becomes true only if this call returns without throwing.
			method.invoke(smsManager, number, scAddress, contents, sendIntent, deliveryIntent, slotId);
			isDoubleSim=true;
			Log.i("test", "使用Qualcomm双卡方案发送message---完毕");
		} catch (ClassNotFoundException e) {
			Log.e("err", "catch exception = "+e.getMessage());
		}catch (NoSuchMethodException e) {
			Log.e("err", "catch exception = "+e.getMessage());
		}catch (IllegalArgumentException e) {
			Log.e("err", "catch exception = "+e.getMessage());
		}catch (IllegalAccessException e) {
			Log.e("err", "catch exception = "+e.getMessage());
		}catch (InvocationTargetException e) {
			Log.e("err", "catch exception = "+e.getMessage());
		}catch (Exception e) {
			Log.e("err", "catch exception = "+e.getMessage());
		}
		return isDoubleSim;
	}

	/**
	 * 按SDK版本区别处理发送短信
	 * @param context
	 * @param number
	 * @param scAddress
	 * @param contents
	 * @param sendIntent
	 * @param deliveryIntent
     * @param slotId
     * @return
     */
	public static boolean sendTextMessageBySDK(Context context,String number,
											   String scAddress, String contents,PendingIntent sendIntent, PendingIntent deliveryIntent, int slotId) {
		// This uses the same API-level split as getSimStateBySDK; only the pre-21 path does
		// without the Context.
		if (Build.VERSION.SDK_INT == 21) {
			return Qualcomm5_0Utils.sendTextMessage(context,number, scAddress, contents, sendIntent, deliveryIntent, slotId);
		} else if (Build.VERSION.SDK_INT > 21){//5.1及以上兼容
			return Qualcomm5_1Utils.sendTextMessage(context,number, scAddress, contents, sendIntent, deliveryIntent, slotId);
		} else {
			return sendTextMessage(number, scAddress, contents, sendIntent, deliveryIntent, slotId);
		}

	}
	
	/**
	 * Return codes: 5 when the feature is absent; 1 when both slots report state 5; 2 when only
	 * slot 0 does; 3 when only slot 1 does; 4 when neither does. For example, slot states 5 and -1
	 * (slot 1 lookup failed) give 2.
	 */
	public static int isDoubleSim(Context context) {
		int n = 1;

		if(!isQcomGeminiSupport(context)){
			 return 5;
		}
		
        int hasCard0 = getSimStateBySDK(context, 0);
        int hasCard1 = getSimStateBySDK(context, 1);
        
        boolean hasSimCard0 = true;
        boolean hasSimCard1 = true;
        
        // Only a state of exactly 5 counts as a card being present, so a failure result of -1
        // counts as no card.
        if(hasCard0 == 5){
        	hasSimCard0 = true;
        }else{
        	hasSimCard0 = false;
        }
        
        if(hasCard1 == 5){
        	hasSimCard1 = true;
        }else{
        	hasSimCard1 = false;
        }
        
        // When both slots hold a card, this block is skipped and n keeps its initial value of 1.
        if(!hasSimCard0 || !hasSimCard1){
        	if(hasSimCard0 && !hasSimCard1){
        		n = 2;
        	}else if(!hasSimCard0 && hasSimCard1){
        		n = 3;
        	}else if(!hasSimCard0 && !hasSimCard1){
        		n = 4;
        	}else{
        		n = 5;
        	}
        	
        	return n;
        }
        
		
		return n;
	}
	
	public static boolean isQcomGeminiSupport(Context context){
		// This checks whether the package manager reports the named system feature; without it,
		// isDoubleSim returns 5 without reading either slot.
		return context.getPackageManager().hasSystemFeature("oppo.qualcomm.gemini.support");
	}


}
