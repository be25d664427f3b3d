/*
 * Keeps payment and session settings in static fields shared by the whole process: service
 * endpoints, device and user identifiers, flags for the pay channels on offer, and the login,
 * check and pay beans. Callers store values through the static setters and read them later through
 * the getters, with no validation or copying here. initCheckRedeemMap must run before
 * getCheckRedeemValue can return any message. Two private instance helpers read and write single
 * strings in app-private SharedPreferences.
 */
package com.teltavik.tools;

import android.content.Context;
import android.content.SharedPreferences;

import com.teltavik.beans.CheckPayReg;
import com.teltavik.beans.GameBaseBean;
import com.teltavik.beans.LoginRsp;
import com.teltavik.beans.PayValueBean;

import java.util.HashMap;

public class MultimodeConfig {

	/**
	 * Endpoint bases end in "?" so that callers can append query parameters directly; they are
	 * public and non-final, so any code can redirect them at runtime.
	 */
	public static String CLIENT_URL = "http://client.paystore.example:6106/appstore_agent/unistore/servicedata.do?";
	public static String VERCODE_URL = "http://client.paystore.example:6106/appstore_agent/getverifycode.do?";
	public static String GETPASSWD_URL = "http://client.paystore.example:6106/appstore_agent/getpassword.do?";
	
	
	public static String VAC_URL = "http://203.0.113.10:9008/servicedata.do?";
	public static String URL = "http://billing.paystore.example:9055/servicedata.do?";
	public static String URL_UNIPAY = "http://billing.paystore.example:9055/servicedata.do?";
	public static String URL_UPOMP = "http://203.0.113.20:8280/servicedata.do?";
	
	
	public static String BN_URL = "http://client.paystore.example:6106/appstore_agent/blacklistSDK?";
	
	/**
	 * Empty until initCheckRedeemMap fills it; keys are exact result-code strings, so "012" and
	 * "12" are different entries.
	 */
	private static HashMap<String,String> checkRedeemMap = new HashMap<String,String>();
	
	
	/**
	 * Only getAuthKeyStr exposes this value; no setter exists, so it is fixed for the life of the
	 * class.
	 */
	private  static final String authKey = "AUTH_KEY_PLACEHOLDER";
	
	
	
	
	/**
	 * All three default to false until a setter turns them on.
	 */
	private static boolean supportVac, supportSms, supportOtherPay;
	private static GameBaseBean gameBaseBean;
	/*获取登入信息**/
	private static LoginRsp loginRsp;

	/*获取Check付费请求包**/
	private static CheckPayReg checkPayReg;
	
	
	
	/**
	 * The bean fields start as null, so callers of their getters must handle null until the
	 * matching setter has run.
	 */
	private static PayValueBean payValueBean;
	
	
	
	/**
	 * Identifier strings start as "" rather than null, so reads before any setter return an empty
	 * string.
	 */
	private static String ua = "";
	
	private static String imsi = "";
	private static String imei = "", phone = "";
	/**
	 * Only stored and returned here; whatever decides to save is outside this class.
	 */
	private static boolean needSave = false;
	
	private static String passwd = "";
	
	private static String fidvac = "";
	/** app callback url */
	private static String callbackUrl = "";
	/**
	 * Default of eleven zeros is returned by getHandphone until setHandphone replaces it.
	 */
	private static String handphone = "00000000000";
	
	private static int usertype;
	
	private static String helpMsg = "";
	private static String userid = "";
	private static String payType = "";
	/**
	 * Zero means the value has not been set yet; the class does not define its unit.
	 */
	private static long starttime = 0;
	/**
	 * Plain flag set through setInit; nothing in this class checks it before other calls.
	 */
	private static boolean init = false;
	private static String authentime = "";

	/**
	 * Fills the result-code to message table used by getCheckRedeemValue; calling it again
	 * rewrites the same five entries with the same text, so repeat calls are harmless.
	 */
	public static void initCheckRedeemMap() {
		checkRedeemMap.put("1", "兑换号码与兑换码不匹配");
		checkRedeemMap.put("2", "兑换码错误");
		checkRedeemMap.put("013", "系统错误");
		checkRedeemMap.put("012", "参数错误");
		checkRedeemMap.put("0", "您兑换失败");
	}

	/**
	 * 读取屬性值
	 * @param context
	 * @param sharedPreferencesName
	 * @param key
	 * @return String
	 */
	private String readSharedPref(Context context,
			String sharedPreferencesName, String key) {
		// MODE_PRIVATE limits the preferences file to this app's user ID.
		SharedPreferences settings = context.getSharedPreferences(
				sharedPreferencesName, Context.MODE_PRIVATE);
		// Returns "" when the key is absent, so callers cannot tell a missing key from a stored
		// empty string.
		return settings.getString(key, "");
	}

	/**
	 * 写属性值
	 * @param context
	 * @param sharedPreferencesName
	 * @param key
	 * @param value
	 */
	private void writeSharedPref(Context context, String sharedPreferencesName,
			String key, String value) {
		// Opens the same named file that readSharedPref reads, so a value written here is returned
		// there for the same name and key.
		SharedPreferences settings = context.getSharedPreferences(
				sharedPreferencesName, Context.MODE_PRIVATE);
		SharedPreferences.Editor PE = settings.edit();
		PE.putString(key, value);
		// commit writes synchronously on the calling thread; its boolean success result is ignored
		// here.
		PE.commit();
	}

	/**
	 * @return authKey
	 */
	public static String getAuthKeyStr() {
		return authKey;
	}

	/**
	 * @return authentime
	 */
	public static String getAuthentime() {
		return authentime;
	}

	/**
	 * @return callbackUrl
	 */
	public static String getCallbackUrl() {
		return callbackUrl;
	}

	/**
	 * Looks up a message by exact code string: "2" finds its entry, while "02" or any code not
	 * loaded returns null, as does every code before initCheckRedeemMap runs.
	 */
	public static String getCheckRedeemValue(String key) {
		try {
			// HashMap.get returns null for a missing key instead of throwing, so the fallback
			// below is reached only if the lookup itself throws.
			return checkRedeemMap.get(key);
		} catch (Exception e) {
			e.printStackTrace();
			return "未知错误";
		}
	}

	/**
	 * @return fidvac
	 */
	public static String getFidvac() {
		return fidvac;
	}

	/**
	 * @return handphone
	 */
	public static String getHandphone() {
		return handphone;
	}

	/**
	 * @return helpMsg
	 */
	public static String getHelpMsg() {
		return helpMsg;
	}

	/**
	 * @return imei
	 */
	public static String getImei() {
		return imei;
	}

	/**
	 * @return imsi
	 */
	public static String getImsi() {
		return imsi;
	}

	/**
	 * @return passwd
	 */
	public static String getPasswd() {
		return passwd;
	}

	/**
	 * @return payType
	 */
	public static String getPayType() {
		return payType;
	}

	/**
	 * @return phone
	 */
	public static String getPhone() {
		return phone;
	}

	/**
	 * @return starttime
	 */
	public static long getStarttime() {
		return starttime;
	}

	/**
	 * @return ua
	 */
	public static String getUA() {
		return ua;
	}

	/**
	 * @return userid
	 */
	public static String getUserid() {
		return userid;
	}

	/**
	 * @return init
	 */
	public static boolean isInit() {
		return init;
	}

	/**
	 * @return the needSave
	 */
	public static boolean isNeedSave() {
		// Reports the flag last set by setNeedSave; false by default.
		return needSave;
	}

	/**
	 * @return supportSms
	 */
	public static boolean isSuppertSms() {
		return supportSms;
	}

	/**
	 * @return supportOtherPay
	 */
	public static boolean isSupportOtherPay() {
		return supportOtherPay;
	}

	/**
	 * @return supportVac
	 */
	public static boolean isSupportVac() {
		return supportVac;
	}

	/**
	 * @param authentime
	 */
	public static void setAuthentime(String authentime) {
		MultimodeConfig.authentime = authentime;
	}

	/**
	 * @param callbackUrl
	 */
	public static void setCallbackUrl(String callbackUrl) {
		MultimodeConfig.callbackUrl = callbackUrl;
	}

	/**
	 * @param fidvac
	 */
	public static void setFidvac(String fidvac) {
		MultimodeConfig.fidvac = fidvac;
	}

	/**
	 * @param handphone
	 */
	public static void setHandphone(String handphone) {
		MultimodeConfig.handphone = handphone;
	}

	/**
	 * @param helpMsg
	 */
	public static void setHelpMsg(String helpMsg) {
		MultimodeConfig.helpMsg = helpMsg;
	}

	/**
	 * @param imei
	 */
	public static void setImei(String imei) {
		MultimodeConfig.imei = imei;
	}

	/**
	 * @param imsi
	 */
	public static void setImsi(String imsi) {
		MultimodeConfig.imsi = imsi;
	}

	/**
	 * @param init
	 */
	public static void setInit(boolean init) {
		MultimodeConfig.init = init;
	}

	/**
	 * @param needSave
	 *            the needSave to set
	 */
	public static void setNeedSave(boolean needSave) {
		MultimodeConfig.needSave = needSave;
	}

	/**
	 * @param passwd
	 */
	public static void setPasswd(String passwd) {
		MultimodeConfig.passwd = passwd;
	}

	/**
	 * @param payType
	 */
	public static void setPayType(String payType) {
		MultimodeConfig.payType = payType;
	}

	/**
	 * @param phone
	 */
	public static void setPhone(String phone) {
		MultimodeConfig.phone = phone;
	}

	/**
	 * @param starttime
	 */
	public static void setStarttime(long starttime) {
		MultimodeConfig.starttime = starttime;
	}

	/**
	 * @param supportSms
	 */
	public static void setSuppertSms(boolean supportSms) {
		MultimodeConfig.supportSms = supportSms;
	}

	/**
	 * @param supportOtherPay
	 */
	public static void setSupportOtherPay(boolean supportOtherPay) {
		MultimodeConfig.supportOtherPay = supportOtherPay;
	}

	/**
	 * @param supportVac
	 */
	public static void setSupportVac(boolean supportVac) {
		MultimodeConfig.supportVac = supportVac;
	}

	/**
	 * @param ua
	 */
	public static void setUA(String ua) {
		MultimodeConfig.ua = ua;
	}

	/**
	 * @param userid
	 */
	public static void setUserid(String userid) {
		MultimodeConfig.userid = userid;
	}

	/**
	 * @return gameBaseBean
	 */
	public static GameBaseBean getmGameBaseBean() {
		return gameBaseBean;
	}

	/**
	 * @param gameBaseBean
	 */
	public static void setmGameBaseBean(GameBaseBean gameBaseBean) {
		MultimodeConfig.gameBaseBean = gameBaseBean;
	}

	/**
	 * @return usertype
	 */
	public static int getUsertype() {
		return usertype;
	}

	/**
	 * @param usertype
	 */
	public static void setUsertype(int usertype) {
		MultimodeConfig.usertype = usertype;
	}

	/**
	 * @return loginRsp
	 */
	public static LoginRsp getmLoginRsp() {
		return loginRsp;
	}

	/**
	 * @param loginRsp
	 */
	public static void setmLoginRsp(LoginRsp loginRsp) {
		MultimodeConfig.loginRsp = loginRsp;
	}

	/**
	 * @return checkPayReg
	 */
	public static CheckPayReg getmCheckPayReg() {
		return checkPayReg;
	}

	/**
	 * @param checkPayReg
	 */
	public static void setmCheckPayReg(CheckPayReg checkPayReg) {
		MultimodeConfig.checkPayReg = checkPayReg;
	}

	/**
	 * @return payValueBean
	 */
	public static PayValueBean getmPayValueBean() {
		return payValueBean;
	}

	/**
	 * @param payValueBean
	 */
	public static void setmPayValueBean(PayValueBean payValueBean) {
		MultimodeConfig.payValueBean = payValueBean;
	}

}
