/*
 * Reads device and network facts from Android system services. These cover whether a network is
 * active and its kind (Wi-Fi, mobile with its access point name, or other), plus MAC address,
 * model, line number, package versions, subscriber ID prefix and free external storage. getApnType
 * maps the active network to the TYPE_ constants and isApnWap builds on it; getApnTypeStr gives a
 * string form of the same split. The class keeps no state between calls. Many methods return fixed
 * defaults such as "other", "unknow", "1.0" or 1 instead of throwing.
 */
package com.nearme.plugin.utils.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MobileInfoUtility {
    public static final String OTHER_NET = "other";
    public static final String WIFI_NET = "wifi";
    public static final String OTHER_UNKNOW = "unknow";
    /**
     * Codes returned by getApnType; isApnWap treats 2, 3, 4 and 5 as the wap-style access points.
     */
    public static final int TYPE_WIFI = 1;
    public static final int TYPE_OTHER = 6;
    public static final int TYPE_3GWAP = 3;
    public static final int TYPE_3GNET = 7;
    public static final int TYPE_UNIWAP = 4;
    public static final int TYPE_CTWAP = 5;
    public static final int TYPE_CMWAP = 2;
    /**
     * Anchored with ^ and $, so the whole string must be 11 digits starting with 1, with the
     * second character from the bracketed class, e.g. "13812345678".
     */
    public static final Pattern MOBILEPHONE_PATTERN = Pattern
        .compile("^[1]{1}[3|4|5|8]{1}[0-9]{9}$");


    /**
     * True when the connectivity service reports an active network entry, false when it reports
     * none.
     */
    public static boolean checkNetWork(Context paramContext) {
        NetworkInfo localNetworkInfo = ((ConnectivityManager) paramContext
            .getSystemService("connectivity")).getActiveNetworkInfo();
        if (localNetworkInfo != null) {
            return true;
        }
        return false;
    }

    /**
     * For mobile networks, the extra info (the access point name) is lower-cased and compared with
     * five known names. For example "CMWAP" becomes "cmwap" and gives TYPE_CMWAP (2). An unknown
     * name, empty extra info, no active network or any exception all give TYPE_OTHER.
     */
    public static int getApnType(Context context) {
        try {
            ConnectivityManager connectivityManager = /* "connectivity" 是一个String型的常量，context.getSystemService方法用来获取 指定的系统级服务，该方法返回只是一个对象，所以需要进行类型转换 */
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = connectivityManager.getActiveNetworkInfo();
            if (info == null) {
                return TYPE_OTHER;
            }
            if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
                if (TextUtils.isEmpty(info.getExtraInfo())) {
                    return TYPE_OTHER;
                }
                String str = info.getExtraInfo().toLowerCase(Locale.getDefault());
                if (str.equals("3gwap")) {
                    return TYPE_3GWAP;
                } else if (str.equals("cmwap")) {
                    return TYPE_CMWAP;
                } else if (str.equals("uniwap")) {
                    return TYPE_UNIWAP;
                } else if (str.equals("ctwap")) {
                    return TYPE_CTWAP;
                } else if (str.equals("3gnet")) {
                    return TYPE_3GNET;
                }
            } else if (ConnectivityManager.TYPE_WIFI == info.getType()) {
                return TYPE_WIFI;
            }
            return TYPE_OTHER;
        } catch (Exception e) {
            return TYPE_OTHER;
        }
    }

    /**
     * Unlike getApnType, this returns any mobile access point name as-is after lower-casing, e.g.
     * "3GNET" gives "3gnet", and an empty name comes back as "". No active network or null extra
     * info gives OTHER_NET. Exceptions are not caught here.
     */
    public static String getApnTypeStr(Context paramContext) {
        NetworkInfo localNetworkInfo = ((ConnectivityManager) paramContext
            .getSystemService("connectivity")).getActiveNetworkInfo();
        if (localNetworkInfo == null) {
            return OTHER_NET;
        }
        if (localNetworkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
            String extraInfo = localNetworkInfo.getExtraInfo();
            if (extraInfo == null) {
                return OTHER_NET;
            }
            return extraInfo.toLowerCase(Locale.getDefault());
        } else if (ConnectivityManager.TYPE_WIFI == localNetworkInfo.getType()) {
            return WIFI_NET;
        }
        return OTHER_NET;
    }

    // 需要 android.permission.ACCESS_WIFI_STATE 权限
    public static String getMacAddress(Context context) {
        try {
            // Below API 23 the Wi-Fi manager's value is upper-cased; a null value throws and falls
            // through to the fixed default.
            if (Build.VERSION.SDK_INT < 23) {
                WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
                WifiInfo info = wifi.getConnectionInfo();
                String mac = info.getMacAddress();
                return mac.toUpperCase();
            } else {
                // From API 23 on, the interfaces are scanned for "wlan0". Its hardware bytes
                // become colon-separated upper-case hex pairs, e.g. bytes 0x0A, 0xB1 give "0A:B1".
                // A null address gives "", and a missing wlan0 gives the fixed default.
                List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
                for (NetworkInterface netInterface : interfaces) {
                    if (netInterface.getName().equalsIgnoreCase("wlan0")) {
                        byte[] mac1 = netInterface.getHardwareAddress();
                        if (mac1 == null) {
                            return "";
                        }

                        StringBuilder buf = new StringBuilder();
                        for (byte aMac1 : mac1) {
                            buf.append(String.format("%02X:", aMac1));
                        }
                        // Removes the trailing colon left by the "%02X:" pattern.
                        if (buf.length() > 0) {
                            buf.deleteCharAt(buf.length() - 1);
                        }
                        return buf.toString();
                    }
                }
                return "02:00:00:00:00:00";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "02:00:00:00:00:00";
    }

    public static String getMobileModel() {
        if (Build.MODEL != null) {
            return Build.MODEL;
        }
        return OTHER_UNKNOW;
    }

    /**
     * Strips spaces and "+86", then keeps at most the first 11 characters, e.g. "+86 138 1234
     * 5678" gives "13812345678". A null line number gives "".
     */
    public static String getPhoneNo(Context paramContext) {
        String str1 = ((TelephonyManager) paramContext.getSystemService("phone"))
            .getLine1Number();
        if (str1 == null) {
            return "";
        }
        String str2 = str1.replace(" ", "").replace("+86", "");
        int i = str2.length();
        if (i > 11) {
            return str2.substring(0, 11);
        }
        return str2;
    }

    /**
     * Same cleanup as getPhoneNo; only the null case differs, returning OTHER_UNKNOW instead of
     * "".
     */
    public static String getPhoneNoStr(Context paramContext) {
        String str = ((TelephonyManager) paramContext.getSystemService("phone")).getLine1Number();
        if (str == null) {
            return OTHER_UNKNOW;
        }
        str = str.replace(" ", "").replace("+86", "");
        int i = str.length();
        if (i > 11) {
            return str.substring(0, 11);
        }
        return str;
    }

    /**
     * Returns the package's versionName, or "1.0" when the lookup throws, e.g. for a package that
     * is not installed.
     */
    public static String getVersion(Context context, String pkgName) {
        try {
            return context.getPackageManager().getPackageInfo(pkgName, 0).versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "1.0";
    }

    /**
     * Same lookup as getVersion, returning versionCode with 1 as the fallback.
     */
    public static int getVersionCode(Context context, String pkgName) {
        try {
            return context.getPackageManager().getPackageInfo(pkgName, 0).versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 1;
    }

    /**
     * True only for codes 2 to 5 (CMWAP, 3GWAP, UNIWAP, CTWAP). TYPE_3GNET (7), Wi-Fi and
     * TYPE_OTHER give false.
     */
    public static boolean isApnWap(Context context) {
        int i = getApnType(context);
        if ((i != 3) && (i != 2) && (i != 5) && (i != 4)) {
            return false;
        }
        return true;
    }

    public static boolean isChinaMobile(Context context) {
        TelephonyManager telephonyManager =
            (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // A null subscriber ID gives false; otherwise the result depends only on the two prefixes
        // tested below.
        String imsi = telephonyManager.getSubscriberId();
        if (imsi != null && (imsi.startsWith("46000") || imsi.startsWith("46002"))) {
            return true;
        }
        return false;
    }

    public static boolean isMobileActive(Context paramContext) {
        ConnectivityManager connectivityManager = (ConnectivityManager) paramContext
            .getSystemService("connectivity");
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        boolean isMobileConn = false;
        // True only when an active network exists and its type is mobile; no active network gives
        // false.
        if ((activeNetwork != null) && (activeNetwork.getType() == ConnectivityManager.TYPE_MOBILE)) {
            isMobileConn = true;
        }
        return isMobileConn;
    }

    public static boolean isMobileNumMatcher(String phoneNum) {
        Matcher matcher = MOBILEPHONE_PATTERN.matcher(phoneNum);
        // find() on the anchored pattern behaves as a full match here; a null argument throws from
        // matcher().
        if (matcher.find()) {
            return true;
        }
        return false;
    }

    public static boolean isWifiWorking(Context paramContext) {
        boolean bool = false;
        ConnectivityManager connectivityManager = (ConnectivityManager) paramContext
            .getSystemService("connectivity");
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        // True only when an active network exists and its type is Wi-Fi.
        if ((activeNetwork != null) && (activeNetwork.getType() == ConnectivityManager.TYPE_WIFI)) {
            bool = true;
        }
        return bool;
    }

    /**
     * Free space in KB is block size × available blocks / 1024, compared against paramLong. The
     * long cast comes before the multiply so large cards do not overflow int. Example: 4096-byte
     * blocks × 1000 free gives 4000 KB, so paramLong 5000 gives false. Unmounted storage gives
     * true.
     */
    public static boolean readSDCard(long paramLong) {
        String str = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(str)) {
            StatFs fs = new StatFs(Environment.getExternalStorageDirectory().getPath());
            return (long) fs.getBlockSize() * fs.getAvailableBlocks() / 1024 < paramLong ? false : true;
        }
        return true;
    }

}
