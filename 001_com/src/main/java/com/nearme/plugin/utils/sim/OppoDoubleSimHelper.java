/*
 * Chooses the platform-specific dual-SIM code for the current device and returns its answers
 * through one set of static methods. SystemInfoHelper.getPlatForm picks between the MTKUtils and
 * QualcommUtils paths by comparing with the SimManagerPreferenceUtils platform constants, and any
 * other platform is handled as single-SIM. Subscriber ID lookup first asks the SIM check whether
 * the device is single-SIM and only then asks the platform helper.
 */
package com.nearme.plugin.utils.sim;

import android.app.PendingIntent;
import android.content.Context;
import android.telephony.TelephonyManager;

import com.nearme.plugin.utils.util.DebugUtil;

/**
 * 
 * 双卡帮助类
 * 封装几个待使用的方法
 * 
 */
public class OppoDoubleSimHelper {

    /**
     * Codes for SIM availability: 1 to 4 tell which of slots 0 and 1 are usable, and 5 means the
     * device is handled as single-SIM.
     */
    public static final int IS_SINGLE_SIM = 5;//当前是单卡机器
    public static final int TWO_SIM_OK = 1;
    public static final int ONLY_SIM_0_OK = 2;
    public static final int ONLY_SIM_1_OK = 3;
    public static final int TWO_SIM_NOT_OK = 4;
    
    /**
     * 获取当前机器类型
     * @param context
     */
    public static int getPlatForm(Context context){
        return  SystemInfoHelper.getPlatForm(context);
    }
    /**
     * 获取imsi
     * @param context
     * @param simId
     */
    public static String getSubscriberId(Context context , int simId){
        String result = "";
        int platForm = SystemInfoHelper.getPlatForm(context);
        // initIsDoubleTelephone runs twice per call, once for this log line and once for the test
        // below.
        DebugUtil.Log("sim type="+initIsDoubleTelephone(context)+",flatForm="+platForm);
        if(initIsDoubleTelephone(context) == IS_SINGLE_SIM){
            //如果是单卡机器
            if(simId == 0){
                TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                result = telephonyManager.getSubscriberId();
            }
        }else if( platForm== SimManagerPreferenceUtils.STATISTICS_PLATFORM_MTK){
            result = MTKUtils.getSubscriberIdBySDK(context,simId);
        }else if(platForm == SimManagerPreferenceUtils.STATISTICS_PLATFORM_QUALCOMM){
            result = QualcommUtils.getSubscriberIdBySDK(context,simId);
        }else{
            result = "";
        }
        return result;
    }
    /**
     * 判断当前机器sim卡的类型
     * @param context
     */
    public static int initIsDoubleTelephone(Context context) {
        // Platforms other than the two known ones are reported as IS_SINGLE_SIM without any
        // probing.
        int result = 0;
        int platForm = SystemInfoHelper.getPlatForm(context);
        if(platForm == SimManagerPreferenceUtils.STATISTICS_PLATFORM_MTK){
            result = MTKUtils.initIsDoubleTelephoneBySDK(context);
        }else if( platForm== SimManagerPreferenceUtils.STATISTICS_PLATFORM_QUALCOMM){
            result = QualcommUtils.isDoubleSim(context);
        }else{
            result = IS_SINGLE_SIM;
        }
        return result;
    }
    
    /**
     * 判断双卡是否可用
     */
    public static boolean isDoubleSimAvalable(Context context){
        // true only when the platform helper reports TWO_SIM_OK; any other code, or an unknown
        // platform, gives false.
        boolean isDoubleSimAvalable = true;
        int platForm = SystemInfoHelper.getPlatForm(context);
        if(platForm == SimManagerPreferenceUtils.STATISTICS_PLATFORM_MTK){
            int result = MTKUtils.initIsDoubleTelephoneBySDK(context);
            if( result != TWO_SIM_OK){
                return false;
            }
        }else if( platForm == SimManagerPreferenceUtils.STATISTICS_PLATFORM_QUALCOMM){
            int result = QualcommUtils.isDoubleSim(context);
            if( result != TWO_SIM_OK){
                return false;
            }
        }else{
            isDoubleSimAvalable = false;
        }
        return isDoubleSimAvalable;
    }
    
    /**
     * 判断高通机器是否被支持为双卡
     */
    public static boolean isQualCommDoubleSimMobile(Context context){
        return QualcommUtils.isQcomGeminiSupport(context);
    }
    
    
    public static void sendMessage(
            Context context,int simId,String destinationAddress, String scAddress, 
            String text,PendingIntent sentIntent, PendingIntent deliveryIntent){
        int platForm = SystemInfoHelper.getPlatForm(context);
        // The platform helpers' success flags are dropped, and on other platforms nothing is sent;
        // note that the Qualcomm call takes context first and simId last.
        if(platForm == SimManagerPreferenceUtils.STATISTICS_PLATFORM_MTK){
            MTKUtils.sendTextMessageBySDK(simId,destinationAddress, scAddress, text, sentIntent, deliveryIntent);
        }else if( platForm == SimManagerPreferenceUtils.STATISTICS_PLATFORM_QUALCOMM){
            QualcommUtils.sendTextMessageBySDK(context, destinationAddress, 
                    scAddress, text, sentIntent, deliveryIntent, simId);
        }
    }
}
