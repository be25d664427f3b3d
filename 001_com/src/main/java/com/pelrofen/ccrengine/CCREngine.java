/*
 * Wraps a native card-recognition library behind a licence check and exposes its recognition,
 * border detection and image processing. The init method handles keys in two ways: a key of 26 or
 * more characters goes straight to the native engine; a shorter key is checked against a cached or
 * online authorization answer and the app signature's MD5, and the secret from that answer then
 * starts the native engine. The prefs, secret and deviceId fields are filled by init, so init must
 * run before the other instance methods. Each successful recognize appends a timestamp to
 * INVOKETIMES, which authorizeOnline uploads and then clears.
 */
package com.pelrofen.ccrengine;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.pelrofen.nativelib.BankCardScan;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.nio.ByteBuffer;
import java.security.MessageDigest;
import java.util.Locale;

import org.json.JSONObject;

public class CCREngine {

	/**
	 * Card brand codes. ResultData passes the native result's card type through as is and never
	 * maps it against these.
	 */
	public static final int CCR_CARD_TYPE_MASTER = 5;
	public static final int CCR_CARD_TYPE_VISA = 4;
	public static final int CCR_CARD_TYPE_JCB = 10;
	public static final int CCR_CARD_TYPE_UNKNOWN = 0;
	public static final int CCR_CARD_TYPE_AMEX = 7;
	public static final int CCR_CARD_TYPE_DINERS = 8;
	public static final int CCR_CARD_TYPE_DISCOVER = 9;
	public static final int CCR_CARD_TYPE_MAESTRO = 6;
	public static final int CCR_CARD_TYPE_CHINA_UNIONPAY = 11;
	
	public static final int CCR_TYPE_UNKNOWN = 0;
	public static final int CCR_TYPE_CREDIT_CARD = 1;
	public static final int CCR_TYPE_DEBIT_CARD = 2;
	public static final int CCR_TYPE_QUASI_CREDIT_CARD = 3;

	/**
	 * Status codes returned by init. Codes such as 101 to 104 can also arrive from the
	 * authorization server, because checkAuthResult returns the answer's error field unchanged.
	 */
	public static final int INTERNET_ERROR = 204;
	
	public static final int ERROR_DEVICE_NUM_LIMITED = 104;
	public static final int ERROR_EXPIRED = 103;
	public static final int ERROR_APP_KEY = 102;
	public static final int ERROR_PACKAGENAME = 101;
	public static final int ERROR_APP = 205;

	public static final int ERROR_INNER = 202;
	public static final int ERROR_SIGNATURE = 201;
	public static final int SERVER_ERROR = 203;
	
	public static final int AUTH_SUCCESS = 0;
	
	/**
	 * Stays null until init runs, so recognize and the online check need init first.
	 */
	private SharedPreferences prefs;
	/**
	 * Holds the secret from the last parsed authorization answer; the short-key path of init hands
	 * it to the native engine.
	 */
	private String secret;
	private String deviceId;
	
	/**
	 * Sent as the VE query value; init replaces it with the decoded tail of a long key.
	 */
	private String sdkTag = "SdkVendor";
	
	
	public static String[] GetInstitution(String cardNo) {
		return BankCardScan.GetInstNameCn(cardNo);
	}
	
	/**
	 * Maps native return codes to this class's codes: -1 to ERROR_APP_KEY, -2 to ERROR_APP, -3 to
	 * ERROR_EXPIRED, 1 to AUTH_SUCCESS. Any other value passes through unchanged, so a native 0
	 * also reads as AUTH_SUCCESS.
	 */
	private int initEngine(Context c, String secret) {
		debug("CCREngine " + BankCardScan.GetVersion());
		int ret = BankCardScan.InitEngine(c, null, null, secret);
		if (ret == -1) {
			ret = ERROR_APP_KEY;
		} else if (ret == -2) {
			ret = ERROR_APP;
		} else if (ret == -3) {
			ret = ERROR_EXPIRED;
		} else if (ret == 1) {
			ret = AUTH_SUCCESS;
		}
		return ret;
	}
	
	/**
	 * Parses a JSON authorization answer from the server or from the AUTHINFO cache. An absent
	 * error field reads as 0 (success), and an absent deadLine reads as 0, which yields
	 * ERROR_EXPIRED. A parse failure gives ERROR_INNER.
	 */
	private int checkAuthResult(String ret, String sign) {
		try {
			JSONObject json = new JSONObject(ret);
			int error = json.optInt("error");
			String secret = json.optString("secret");
			long deadline = json.optLong("deadLine");
			
			long now = System.currentTimeMillis()/1000;
			
			debug("auth server result"+error);
			
			// Stored before the error check, so even a failing answer replaces the secret later
			// passed to the native engine.
			this.secret = secret;
			if (error != AUTH_SUCCESS) return error;
			
			// The answer's secret must equal the signature MD5 once colons are dropped and letters
			// are upper-cased; for example "ab:cd" becomes "ABCD".
			String thisSign = secret.replace(":", "").toUpperCase();
			if (!sign.equals(thisSign)) return ERROR_SIGNATURE;
			
			// Both deadline and now are in seconds since the epoch.
			if (now > deadline) {
				return ERROR_EXPIRED;
			} else {
				return AUTH_SUCCESS;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ERROR_INNER;
	}
	
	/**
	 * Sends device, platform, model, country and language as query parameters. Only the response
	 * code is read and the body is ignored; both paths return null.
	 */
	final String checkForUpdates() {
		
		try {
			String VN = sdkTag;
			String System = "Android" + android.os.Build.VERSION.RELEASE;
			String Model = android.os.Build.MODEL;
			Locale locale = Locale.getDefault();
			String language = locale.toString().toLowerCase();
			// Keeps at most five characters of the lower-cased locale; for example "zh_cn_#hans"
			// becomes "zh_cn".
			language = language.substring(0, language.length() > 5 ? 5 : language.length());
			String country = locale.getCountry();
			String url = "https://download.sdkvendor.example/app/query_updates2?ID="
					+ urlEncode(deviceId) // Device ID
					+ "&PL=" + urlEncode(System) // Platform
					+ "&PV=" + "1.0.6"
					+ "&P=" + "CCRSDK"
					+ "&VE=" + VN
					+ "&M=" + urlEncode(Model)
					+ "&L=" + country // country
					+ "&LANG=" + language; // application language
			
			URL requestUrl = new URL(url);
			HttpURLConnection conn = (HttpURLConnection) requestUrl.openConnection();
			conn.setConnectTimeout(3000);
			conn.setReadTimeout(3000);
			// Reading the response code is what sends the request; the result is not used.
			conn.getResponseCode();
			conn.disconnect();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Appends a newline after every line, so a non-empty result ends with one. Bytes are decoded
	 * with the platform default charset.
	 */
	private static String readStream(InputStream in) throws IOException {
		BufferedReader reader = new BufferedReader(new InputStreamReader(in));
		StringBuffer sb = new StringBuffer();
		String line;
		while ((line = reader.readLine()) != null) {
			sb.append(line + "\n");
		}
		return sb.toString();
	}
	
	/**
	 * Hashes only the first signing certificate. Returns null when there is none or when the
	 * lookup throws, and init then compares the server's secret against that value.
	 */
	private static String getSignatureMd5(Context context, String packageName) {
		try {
			PackageInfo pis = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
			Signature[] signatures = pis.signatures;
			if (signatures.length == 0) return null;
			Signature signature = signatures[0];
			return stringMD5(signature.toByteArray());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * POSTs newline-separated key:value pairs, including the saved recognition timestamps. A
	 * non-200 reply gives SERVER_ERROR; an unknown host or any other exception gives
	 * INTERNET_ERROR.
	 */
	final int authorizeOnline(Context context, String packageName, String key, String sign) {
		HttpURLConnection conn = null;
		try {
			String kv = "app_id:"+packageName+"\n"
					+"device_id:"+getDeviceId2(context)+"\n"
					+"app_key:"+key+"\n"
					+"connect_interval:0\n"
					+"times:"+prefs.getString("INVOKETIMES", "");
			String url = "https://bcrs.sdkvendor.example/bcr/BCRSDK_Update_Usage_2?app_key="+key
					+"&app_id="+packageName
					+"&connect_interval=0";
			URL requestUrl = new URL(url);
			conn = (HttpURLConnection) requestUrl.openConnection();
			conn.setRequestMethod("POST");
			conn.getOutputStream().write(kv.getBytes());

			int response = conn.getResponseCode();
			debug("response code "+response);
			if (response != HttpURLConnection.HTTP_OK) {
				return SERVER_ERROR;
			}
			String ret = readStream(conn.getInputStream());
			// Runs only after a 200 reply. The timestamps are cleared, and the answer is cached
			// before it is checked, so a failing answer is cached too and checked again on the
			// next init.
			prefs.edit().putString("INVOKETIMES", "").commit();
			prefs.edit().putString("AUTHINFO", ret).commit();
			return checkAuthResult(ret, sign);
		} catch (UnknownHostException e) {
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (conn != null) conn.disconnect();
		}
		return INTERNET_ERROR;
	}
	
	/**
	 * Returns the cached DEVICEID when present. Otherwise it tries the telephony id, then the
	 * ro.serialno system property through reflection, then ANDROID_ID, then the current time in
	 * milliseconds. The value found is stored, so later calls return the same id.
	 */
	private String getDeviceId2(Context c) {
		String ret = prefs.getString("DEVICEID", null);
		if (ret != null) return ret;
		try {
			TelephonyManager tm = (TelephonyManager) c.getSystemService(Context.TELEPHONY_SERVICE);
			ret = tm.getDeviceId();
			
		} catch (Exception e) {
		}
		// an id with more than ten zeros is treated as invalid
		boolean tooManyZero = true;
		if (!TextUtils.isEmpty(ret)) {
			if (ret != null) {
				char[] chars = ret.toCharArray();
				int count = 0;
				for (int i = 0, len = chars.length; i < len; i++) {
					if (chars[i] == '0') count++;
				}
				// Zeros are counted anywhere in the id, not only in a row; eleven zeros in total
				// is enough to reject it.
				tooManyZero = count > 10;
			}
			if (!tooManyZero) return ret;
		}
		
		try {
			Class<?> c2 = Class.forName("android.os.SystemProperties");
		    Method get = c2.getMethod("get", String.class);
		    // SystemProperties is reached by reflection; a failure here leaves ret unchanged.
		    ret = (String) get.invoke(c2, "ro.serialno");
		} catch (Exception e1) {
		}
		if (TextUtils.isEmpty(ret)) {
			try {
				ret = Settings.Secure.getString(c.getContentResolver(), Settings.Secure.ANDROID_ID);
			} catch (Exception e) {
			}
		}
		
		if (TextUtils.isEmpty(ret)) {
			ret = ""+System.currentTimeMillis();
		}
		
		prefs.edit().putString("DEVICEID", ret).commit();
		return ret;
	}
	
	/**
	 * Returns the input unchanged if UTF-8 encoding is reported as unsupported.
	 */
	private static String urlEncode(String before) {
		String after = before;
		try {
			after = URLEncoder.encode(before, "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return after;
	}
	
	public void debug(String msg) {
		Log.d("CCREngine", msg);
	}
	
	/**
	 * Result of one recognition. The full constructor sets code to 1; the code-only constructor
	 * carries the native failure value and leaves every other field null or 0.
	 */
	public static class ResultData implements Serializable {
		
		private String cardHolderName;
		private String cardNumber;
		private String cardValidThru;
		private int cardType;
		private int code;
		private int bankCardType;
		public String cardInsId;
		public String cardInsName;
		private int rotateAngle;
		private int[] cardNumPos;
		
		public ResultData(int code) {
			this.code = code;
		}
		
		public ResultData(String cardNum, int cardType, String cardValidThru, String cardHolderName, int bankCardType, String cardInsId) {
			this.cardHolderName = cardHolderName;
			this.cardType = cardType;
			this.cardNumber = cardNum;
			this.cardValidThru = cardValidThru;
			this.code = 1;
			this.cardInsId = cardInsId;
			this.bankCardType = bankCardType;
		}
		
		/**
		 * Package-private so only the engine fills the institution name after construction.
		 */
		final void setCardInsName(String cardInsName) {
			this.cardInsName = cardInsName;
		}
		
		public int getBankCardType() {
			return this.bankCardType;
		}
		
		/**
		 * @return 持卡人姓名
		 */
		public String getCardHolderName() {
			return this.cardHolderName;
		}
		
		/**
		 * @return 发卡机构代号
		 */
		public String getCardInsId() {
			return this.cardInsId;
		}
		
		/**
		 * @return 发卡机构名称，由C++对应而来
		 */
		public String getCardInsName() {
			return cardInsName;
		}
		
		/**
		 * 卡号坐标
		 */
		public int[] getCardNumPos() {
			return cardNumPos;
		}
		
		/**
		 * @return 卡号
		 */
		public String getCardNumber() {
			return this.cardNumber;
		}
		
		/**
		 * @return 信用卡的种类
		 */
		public int getCardType() {
			return this.cardType;
		}
		
		/**
		 * @return 卡失效时间
		 */
		public String getCardValidThru() {
			return this.cardValidThru;
		}
		
		/**
		 * @return 获得结果的错误代码
		 */
		public int getCode() {
			return this.code;
		}
		
		/**
		 * Same value as getCardType.
		 */
		public int getCreditCardType() {
			return this.cardType;
		}
		
		public int getRotateAngle() {
			return this.rotateAngle;
		}
		
		@Override
		public String toString() {
			return cardType+"\n"+cardNumber+"\n"+cardHolderName+"\n"+cardValidThru;
		}
	}
	
	/**
	 * 初始化函数
	 * @param secret 用来验证的密钥
	 * @return 错误代号，返回0是验证成功
	 */
	public int init(Context c, String secret) {
		// The preferences file name is spelled as written; stored keys live there, so renaming it
		// would drop cached ids and answers.
		if (secret == null) return ERROR_APP_KEY;		
		prefs = c.getSharedPreferences("CCREngnie", Context.MODE_PRIVATE);
		String pkgName = c.getPackageName();
		String sign = getSignatureMd5(c, pkgName);
		debug(" pkg "+pkgName+" "+sign);
		deviceId = getDeviceId2(c);
		
		// Long keys skip the server check entirely and rely on the native engine's own validation.
		if (secret.length() >= 26) {
			int ret = initEngine(c, secret);
			if (ret == AUTH_SUCCESS) {
				// The character at index 25 picks reporting: 1 reports on every init, 2 reports at
				// most once per seven days, anything else never. Characters from index 27 onward
				// are ROT13-decoded into sdkTag; index 26 is skipped.
				int vd = Integer.valueOf(secret.substring(25, 26));
				
				String date = null;
				if (secret.length() > 26) {
					String ex = secret.substring(27);
					date = rot13(ex);
				}
				if (date != null) sdkTag = date;
				switch (vd) {
				case 1:
					reportInBackground();
					break;
				case 2:
					// The first run stores its install time. A report then needs now to be
					// strictly later than that time.
					long installTime = prefs.getLong("PELROFEN-SDK-INSTALL-TIME", -1);
					if (installTime == -1) {
						installTime = System.currentTimeMillis();
						prefs.edit().putLong("PELROFEN-SDK-INSTALL-TIME", installTime).commit();
					}
					long now = System.currentTimeMillis();
					if (now > installTime) {
						long lastRepeortTime = prefs.getLong("CCRSDK_LAST_REPORT_TIME", -1);
						// 7*24*60*60*1000 is 604,800,000 ms, which fits in an int. A missing
						// last-report time (-1) makes the first qualifying call report.
						if (now - lastRepeortTime > 7*24*60*60*1000) {
							prefs.edit().putLong("CCRSDK_LAST_REPORT_TIME", now).commit();
							reportInBackground();
						}
					}
					break;
				case 3:
				default:
					break;
				};
			}
			
			return ret;
		}
		
		int ret;
		// Short-key path. If the cached answer passes offline, a background thread refreshes the
		// cache and init does not wait for it. If there is no cached answer, or it fails, init
		// blocks on the network call instead.
		String info = prefs.getString("AUTHINFO", null);
		
		if (info != null) {
			ret = checkAuthResult(info, sign);
		} else {
			ret = ERROR_EXPIRED;
		}
		
		if (ret != AUTH_SUCCESS) {
			ret = authorizeOnline(c, pkgName, secret, sign);
		} else {
			Thread t = new Thread(new OnlineAuthTask(this, c, pkgName, secret, sign));
			t.start();
		}
		
		if (ret == AUTH_SUCCESS) {
			// Uses the secret parsed from the answer, not the key passed in.
			ret = initEngine(c, this.secret);
		}
		
		return ret;
	}
	
	/**
	 * Produces upper-case hex with two characters per byte (32 for MD5). Masking with 0x0f handles
	 * negative bytes: 0xF0 is -16, -16 >> 4 is -1, and -1 & 0x0f is 15, giving 'F'. Returns null
	 * on failure.
	 */
	public static String stringMD5(byte[] strings) {
		   try {
		    MessageDigest md = MessageDigest.getInstance("MD5");
		    md.update(strings);
		    byte[] digest = md.digest();
		    char[] hexDigits = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};
		    StringBuilder sb = new StringBuilder();
		    for (byte b : digest) {
		     sb.append(hexDigits[(b >> 4) & 0x0f]);
		     sb.append(hexDigits[b & 0x0f]);
		    }
		    return sb.toString();
		   } catch (Exception e) {
		   }
		   return null;
	}
	
	/**
	 * 对数据进行识别
	 * @param data 包含卡的图像的数据
	 * @param imgWidth 图像的宽度
	 * @param imgHeight 图像的长度
	 */
	public ResultData recognize(byte[] data, int imgWidth, int imgHeight) {
		BankCardScan.Result cardInfo = new BankCardScan.Result();
		int ret = BankCardScan.RecognizeCardPreview(data, imgWidth, imgHeight, cardInfo);
		// Only a positive native result counts as a recognition and adds a usage timestamp.
		if (ret > 0) {
			SharedPreferences sp = prefs;
		    String oldTime = sp.getString("INVOKETIMES", "");
		    // Timestamps are seconds joined by semicolons; for example "100" becomes "100;160".
		    if (!TextUtils.isEmpty(oldTime)) oldTime += ";";
		    oldTime += (System.currentTimeMillis()/1000);
		    sp.edit().putString("INVOKETIMES", oldTime).commit();
			ResultData result = new ResultData(cardInfo.getCardNumber(), cardInfo.getCardType(), cardInfo.getCardValidThru(), cardInfo.getCardHoldername(), cardInfo.getBankCardType(), cardInfo.cardInsId);
			result.setCardInsName(cardInfo.cardInsName);
			result.rotateAngle = cardInfo.rotateAngle;
			result.cardNumPos = cardInfo.getCardNumberOriginalPos();
			return result;
		}
		return new ResultData(ret);
	}
	
	public int[] detectBorder(byte[] data, int frameWidth, int frameHeight, int imageWidth, int imageHeight, int visualWidth, int visualHeight) {
		// The native call fills all eight slots; a result of 0 or less returns null instead.
		int[] corner = new int[8]; 
		int ret = BankCardScan.DetectCard(data, frameWidth, frameHeight, imageWidth, imageHeight, visualWidth, visualHeight, corner);
		if (ret > 0) {
			return corner;
		} else {
			return null;
		}
	}
	
	public Bitmap ProcessImage(byte[] data, int photoWidth, int photoHeight, int[] origin, int rotateAngle) {
		BankCardScan.Result result = new BankCardScan.Result();
		result.rotateAngle = rotateAngle;
		int ret = BankCardScan.ProcessImagePreview(data, photoWidth, photoHeight, origin, result);
		// Only a negative native result fails; 0 still builds a bitmap.
		if (ret < 0) return null;
		Bitmap bmp = Bitmap.createBitmap(result.newWidth, result.newHeight, Bitmap.Config.ARGB_8888);
		ByteBuffer buffer = ByteBuffer.wrap(result.processedImage);
		System.out.println("xxxxxxxxxxxxxxxxxxxxxxxxx "+result.newWidth+" "+result.newHeight+"  "+result.processedImage.length);
		// Expects processedImage to hold newWidth*newHeight*4 ARGB_8888 bytes.
		bmp.copyPixelsFromBuffer(buffer);
		Bitmap rgb565 = Bitmap.createBitmap(result.newWidth, result.newHeight, Bitmap.Config.RGB_565);
		// Drawing onto an RGB_565 bitmap converts the format, so the larger ARGB copy can be
		// recycled straight after.
		new Canvas(rgb565).drawBitmap(bmp, 0.0F, 0.0F, null);
		bmp.recycle();
		return rgb565;
	}
	
	/**
	 * Starts a new unjoined thread on each call.
	 */
	private void reportInBackground() {
		Thread t = new Thread(new UpdateCheckTask(this));
		t.start();
	}
	
	public void release() {
		BankCardScan.ReleaseMemory();
	}
	
	/**
	 * Shifts ASCII letters 13 places with wraparound and leaves other characters as they are. For
	 * example 'x' + 13 is 133, which exceeds 'z' (122), so the result is 'a' + 11 - 1 = 'k'.
	 * Applying it twice restores the input.
	 */
	private static String rot13(String text) {
		char[] cha = new char[text.length()];
		for (int i = 0; i < cha.length; i++) {
			char ch = text.charAt(i);
			if (ch >= 'a' && ch <= 'z') {
				ch = (char) (ch + 13);
				if (ch > 'z') {
					ch = (char) ('a' + (ch - 'z') - 1);
				}
			} else if (ch >= 'A' && ch <= 'Z') {
				ch = (char) (ch + 13);
				if (ch > 'Z') {
					ch = (char) ('A' + (ch - 'Z') - 1);
				}
			}
			cha[i] = ch;
		}
		return new String(cha);
	}


	/** Checks the licence online again in the background, when the saved answer still holds. */
	static final class OnlineAuthTask implements Runnable {
		private final CCREngine engine;
		private final Context context;
		private final String packageName;
		private final String key;
		private final String sign;

		OnlineAuthTask(CCREngine engine, Context context, String packageName, String key, String sign) {
			this.engine = engine;
			this.context = context;
			this.packageName = packageName;
			this.key = key;
			this.sign = sign;
		}

		@Override
		public void run() {
			// The status is discarded; the call matters only for refreshing AUTHINFO and clearing
			// INVOKETIMES in the shared preferences.
			engine.authorizeOnline(context, packageName, key, sign);
		}
	}

	/** Reports the engine's use (the update query) in the background. */
	static final class UpdateCheckTask implements Runnable {
		private final CCREngine engine;

		UpdateCheckTask(CCREngine engine) {
			this.engine = engine;
		}

		@Override
		public void run() {
			// The null return is ignored; only the request itself has an effect.
			engine.checkForUpdates();
		}
	}
}
