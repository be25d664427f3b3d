/*
 * Collects device and app facts for reporting: package version data, build fields, locale, screen
 * size, phone number, operator, Wi-Fi MAC, both slots' IMSIs and a chipset platform code. Most
 * getters substitute "0", "", "unknown" or zero for missing values or exceptions. isEmpty treats
 * null, "" and the literal "null" alike. getPlatForm reads a stored platform value from
 * SimManagerPreferenceUtils and, when that is neither known constant, falls back to hardware-name
 * detection that writes any match back through setMobileFlatForm.
 */
package com.nearme.plugin.utils.sim;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;

import com.nearme.plugin.utils.util.ClientIdUtils;

import java.lang.reflect.Method;
import java.util.Locale;
import java.util.regex.Pattern;

public class SystemInfoHelper {

	/**
	 * The pattern requires two leading characters, each M or T, followed by at most ten letters or
	 * digits, and is tested against the upper-cased hardware name. For example, "MT6735" matches,
	 * but "MT" followed by eleven characters does not.
	 */
	private static final Pattern MTK_PATTERN = Pattern.compile("^[MT]{2}[a-zA-Z0-9]{0,10}$");

	public static final String SYSTEM_NAME = "Android";

    /**
     * @Description: 获得应用程序 AppCode
     * @param context
     * @return
     */
	public static String getAppCode(Context context) {
		PackageManager pm = context.getPackageManager();
		ApplicationInfo ai = null;
		String appcode = "0";
		try {
			/*
			 * Returns the AppCode in the OPPO_APPCODE meta of the AndroidManifest.xml
			 */
			ai = pm.getApplicationInfo(context.getPackageName(),PackageManager.GET_META_DATA);
			// "0" results when metaData is null (the thrown exception is caught) or when the key
			// is absent, because Bundle.getInt defaults to 0.
			appcode = ai.metaData.getInt("OPPO_APPCODE")+"";
		} catch (Exception e) {
			Log.e("err", "catch exception = "+e.getMessage());
		}
		return appcode;
	}

    /**
     * @Description: 获得应用程序 版本名
     * @param context
     * @return 当前应用的版本名
     */
	public static String getVersionName(Context context) {
		try {
			PackageInfo packageInfo = context.getPackageManager()
					.getPackageInfo(context.getPackageName(), 64);
			// versionName is returned as stored; only NameNotFoundException leads to the empty
			// string below.
			return packageInfo.versionName;
		} catch (NameNotFoundException e) {
			Log.e(context.getPackageName(),
					"can't get the versionCode and versionName.");
		}
		return "";
	}
	
	/**
	 * 当前应用版本号
	 * 
	 * @param context
	 * @return
	 */
	public static int getVersionCode(Context context) {
		try {
			PackageInfo packageInfo = context.getPackageManager()
					.getPackageInfo(context.getPackageName(), 0);
			// 0 doubles as the failure value.
			return packageInfo.versionCode;
		} catch (NameNotFoundException e) {
			Log.e(context.getPackageName(),
					"can't get the versionCode and versionName.");
		}
		return 0;
	}

    /**
     * @Description: 获得手机厂商
     * @return
     */
	public static String getManufacture() {
		String manufacture = "";
		try {
			// The checks run in order: an empty manufacturer gives "0" before the brand is
			// consulted; a brand equal to the literal below, ignoring case, is returned in its own
			// casing; a manufacturer of "unknown" in any case gives "0"; otherwise the
			// manufacturer is returned. A null brand throws inside the try and also yields "0".
			if (isEmpty(android.os.Build.MANUFACTURER) ) {
				manufacture ="0";
				return manufacture;
			}else if("oppo".equals(android.os.Build.BRAND.toLowerCase(Locale.getDefault()))){
				return android.os.Build.BRAND;
			}else if("unknown".equals(android.os.Build.MANUFACTURER.toLowerCase(Locale.getDefault()))){
				manufacture ="0";
				return manufacture;
			}
			manufacture = android.os.Build.MANUFACTURER;
		} catch(Exception e){
			e.printStackTrace();
			manufacture ="0";
		}
		return manufacture;
	}

    /**
     * @Description: 获得手机型号
     * @return
     */
	public static String getModel() {
		String model = "";
		try {
			// An empty model, or the text "null", gives "0".
			if(isEmpty(android.os.Build.MODEL)){
				return "0";
			}else{
				model = android.os.Build.MODEL;
			}
		} catch (Exception e) {
			e.printStackTrace();
			model = "0";
		}
		return model;
	}

    /**
     * @Description: 获得国家信息
     * @param context
     * @return
     */
	public static String getCountry(Context context) {
		String country = "";
		try {
			Locale locale = Locale.getDefault();
			// This is the default locale's country code, or "" if reading it fails.
			country = locale.getCountry();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return country;
	}

    /**
     * @Description: 获得本机语言
     * @param context
     * @return
     */
	public static String getLanguage(Context context) {
		String language = "";
		try {
		// The language is chosen from the default locale's country, not its language: CN gives
		// zh-cn, TW gives zh-tw, US gives en-us, and every other country, including an empty one,
		// falls back to zh-cn.
		if(Locale.getDefault().getCountry().equals("CN")){
			language = "zh-cn";
		}else if(Locale.getDefault().getCountry().equals("TW")){
			language = "zh-tw";
		}else if(Locale.getDefault().getCountry().equals("US")){
			language = "en-us";
		}else{
			language = "zh-cn";
		}
		} catch (Exception e) {
			e.printStackTrace();
			language = "zh-cn";
		}
		return language;
	}

    /**
     * @Description: 获得手机分辨率
     * @param context
     * @return
     */
	public static String getResolution(Context context) {
		String result="";
		try {
			DisplayMetrics metrics = new DisplayMetrics();
			((WindowManager)context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(metrics);
			// Height comes first, so a 1080x1920 portrait screen yields "1920#1080"; any failure
			// gives "0".
			result = metrics.heightPixels+"#"+metrics.widthPixels;
		} catch (Exception e) {
			result="0";
		}
		return result;
		
	}

    /**
     * @Description: 获得ColorOs版本号
     * @return
     */
	public static String getColorOsVersion() {
		 // The build property is read through getSystemProperties, which defaults to "unknown"
		 // when the property is unset or unreadable.
		 String os = getSystemProperties("ro.build.version.opporom", "unknown");
		 return os;
	}
	
	/**
	 * 获得CPU型号
	 * 
	 * @return
	 */
	public static String getHardware(){
		String hardware = "";
		try {
			if(isEmpty(android.os.Build.HARDWARE)){
				return "0";
			}else{
				hardware = android.os.Build.HARDWARE;
			}
			// Upper-casing lets getPlatForm1 compare against "QCOM" and the leading [MT]
			// characters of MTK_PATTERN exactly.
			hardware = hardware.toUpperCase(Locale.getDefault());// 统一为大写
		} catch (Exception e) {
			e.printStackTrace();
			hardware = "0";
		}
		return hardware;
	}

    /**
     * @Description：获取系统版本号
     * @return
     */
    public static String getAndroidVersion(){
        String version = "";
        try {
            if(isEmpty(android.os.Build.VERSION.RELEASE)){
                return "0";
            }else{
                version = android.os.Build.VERSION.RELEASE;
            }
        } catch (Exception e) {
            e.printStackTrace();
            version = "0";
        }
        return version;
    }

    /**
     * @Description 获得SDK版本号
     * @return
     */
    public static int getSDKVersion() {
        int version = 0;
        try {
            version = android.os.Build.VERSION.SDK_INT;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return version;
    }

    /**
     * 获得客户端标识
     *
     * @param context
     */
    public static String getImei(Context context) {
        // A null context returns "unknown" without calling ClientIdUtils.
        return context==null ? "unknown" : ClientIdUtils.getClientId(context);
    }

    /**
     * 获取本机电话号码
     *
     * @param context
     * @return
     */
    public static String getLocalPhoneNO(Context context) {
        String phoneNum = "0";
        TelephonyManager telephonyManager;
        try {
            telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // An empty or "null" line number returns "0", as does any exception while reading it.
            if (isEmpty(telephonyManager.getLine1Number())) {
                return "0";
            }
            phoneNum = telephonyManager.getLine1Number();
        } catch (Exception e) {
            phoneNum = "0";
        }
        return phoneNum;
    }

    /**
     * 获取本机运营商
     *
     * @param context
     * @return
     */
    public static String getOperators(Context context) {
        String operators = "0";
        TelephonyManager telephonyManager;
        try {
            telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // The operator name is returned only when a line number is present; with no line
            // number this returns "0" regardless of the operator.
            if (isEmpty(telephonyManager.getLine1Number())) {
                return "0";
            }
            operators = telephonyManager.getNetworkOperatorName();
        } catch (Exception e) {
            operators = "0";
        }
        return operators;
    }

    /**
     * 获取本机MAC地址
     *
     * @param context
     * @return
     */
    public static String getMacAddress(Context context) {
        String macAddress = "0";
        WifiManager wifiManager;
        WifiInfo wifiInfo;
        try {
            wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            wifiInfo = wifiManager.getConnectionInfo();
            // An empty or "null" MAC gives "0"; a null WifiManager or null connection info throws
            // inside the try and also gives "0".
            if (isEmpty(wifiInfo.getMacAddress())) {
                return "0";
            }
            macAddress = wifiInfo.getMacAddress();
        } catch (Exception e) {
            macAddress = "0";
        }

        return macAddress;
    }

    /**
     * 是否为空
     *
     * @param target
     * @return
     */
    private static boolean isEmpty(String target) {
        // The four-character text "null" is treated like a null reference or "", so all three map
        // to the callers' "0" fallback.
        if (target == null || "null".equals(target) || "".equals(target)) {
            return true;
        }
        return false;
    }

    /**
     * @Description: 获取SIM卡 IMSI序列号
     * @param context
     * @return
     */
    public static String[] getIMSI(Context context){
        String imsi1 = "";
        String imsi2 = "";

        try {
            // Slots 0 and 1 are queried in that order. If the first call throws, the second is
            // skipped and both entries stay "". The array always has two entries in slot order.
            imsi1 = OppoDoubleSimHelper.getSubscriberId(context, 0);
            imsi2 = OppoDoubleSimHelper.getSubscriberId(context, 1);
        } catch (Exception e) {
        }
        return new String[]{imsi1,imsi2};
    }

	public static String getSystemProperties(String propertiesName, String defVal)
			throws IllegalArgumentException {
		try {
			Class<?> cl = Class.forName("android.os.SystemProperties");
			Method method = cl.getMethod("get", new Class[] { String.class,
					String.class });
			// SystemProperties.get is static, so invoke ignores the Class object passed as the
			// receiver.
			Object ret = method.invoke(cl, new Object[] { new String(
					propertiesName), new String(defVal) });

			return (String) ret;
		} catch (IllegalArgumentException e) {
			// Argument errors are rethrown to the caller; any other failure, such as a missing
			// class or method, returns defVal.
			throw e;
		} catch (Exception e) {
			return defVal;
		}
	}

	/**
	 * SIM卡是否处于就绪状态
	 * @return
	 */
	public static boolean checkHasSim(Context context) {
		try {
			// 检测SIM卡状态
			boolean hasSim = false;
			TelephonyManager telephonyManager = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			int simState = telephonyManager.getSimState();
			// Only the ready state of the default SIM counts; every other state, or an exception,
			// gives false.
			if (TelephonyManager.SIM_STATE_READY == simState) {
				hasSim = true;
			}
			return hasSim;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	public static int getPlatForm(Context context) {
		/* is it done by preference */
		try {
			int platForm = SimManagerPreferenceUtils.getMobileFlatForm(context);
			// A stored value equal to either known platform constant is returned without
			// detection; any other value runs getPlatForm1 on every call.
			if (platForm == SimManagerPreferenceUtils.STATISTICS_PLATFORM_QUALCOMM) {
				return platForm;
			} else if (platForm == SimManagerPreferenceUtils.STATISTICS_PLATFORM_MTK) {
				return platForm;
			} else {
				return getPlatForm1(context);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// 0 means an unknown platform and is also returned if reading the preference throws.
		return 0;
	}

	private static int getPlatForm1(Context context) {
		/* hardware detect */
		int platForm = 0;
		try {
			// getHardware yields "0" for an empty hardware field, which matches neither test, so 0
			// is returned and nothing is stored. A match is stored through setMobileFlatForm, the
			// value getPlatForm reads first through getMobileFlatForm.
			if (getHardware().equals("QCOM")) {
				platForm = SimManagerPreferenceUtils.STATISTICS_PLATFORM_QUALCOMM;
				SimManagerPreferenceUtils.setMobileFlatForm(context, platForm);
			} else if (MTK_PATTERN.matcher(getHardware()).find()) {
				platForm = SimManagerPreferenceUtils.STATISTICS_PLATFORM_MTK;
				SimManagerPreferenceUtils.setMobileFlatForm(context, platForm);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return platForm;
	}

}
