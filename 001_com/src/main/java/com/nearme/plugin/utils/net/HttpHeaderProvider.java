/*
 * Builds the HTTP header map sent with requests from an activity. User-Agent joins device build
 * fields, the pay request's app code, channel and version, the IMEI and an IMSI. Api-Version
 * carries the SDK level, Rom-Version the ColorOS version, and Mac-Address the device MAC. Every
 * value passes through filterHeader, and a lookup that throws yields an empty string.
 */
package com.nearme.plugin.utils.net;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.nearme.plugin.utils.basic.BasicActivityAbstract;
import com.nearme.plugin.utils.model.PayRequest;
import com.nearme.plugin.utils.sim.GetImsiUtil;
import com.nearme.plugin.utils.sim.SystemInfoHelper;
import com.nearme.plugin.utils.util.DebugUtil;
import com.nearme.plugin.utils.util.MobileInfoUtility;

import java.util.HashMap;

public class HttpHeaderProvider {

    private static final String TAG = HttpHeaderProvider.class.getSimpleName();
    private static final String USER_AGENT = "User-Agent";
    private static final String API_VERSION = "Api-Version";
    private static final String ROM_VERSION = "Rom-Version";
    private static final String MAC_ADDRESS = "Mac-Address";

    public static String getApiVersion() {
        try {
            return String.valueOf(Build.VERSION.SDK_INT);
        } catch (Exception e) {
            return "";
        }
    }

    public static String getRomVersion() {
        try {
            return SystemInfoHelper.getColorOsVersion();
        } catch (Exception e) {
            return "";
        }
    }


    /**
     * Tries the SIM 0 IMSI and falls back to SIM 1 when that is empty; any exception gives an
     * empty string.
     */
    private static final String getImsi(Context context) {
        String imsi;
        try {
            imsi = GetImsiUtil.getInstance().getSim0IMSI(context);
            if (TextUtils.isEmpty(imsi)) {
                imsi = GetImsiUtil.getInstance().getSim1IMSI(context);
            }
        } catch (Exception e) {
            e.printStackTrace();
            imsi = "";
        }
        return imsi;
    }
    
    /**
     * Joins brand, model, OS release, app code, channel, app version, IMEI and IMSI with slashes
     * in that fixed order; empty arguments leave adjacent slashes, as in brand/model/release///.
     */
    public static String getUserAgent(Context context, String appCode, String channelId,
            String appVersion) {
        StringBuilder sb = new StringBuilder();
        sb.append(Build.BRAND)
                .append("/")
                .append(Build.MODEL)
                .append("/")
                .append(Build.VERSION.RELEASE)
                .append("/")
                .append(appCode)
                .append("/")
                .append(channelId)
                .append("/")
                .append(appVersion)
                .append("/")
                .append(SystemInfoHelper.getImei(context))
                .append("/")
                .append(getImsi(context));
        return sb.toString();
    }
    
    /**
     * Keeps only printable ASCII, codes 32 through 126, since HTTP header values cannot carry
     * control characters; a tab or a Chinese character is dropped, so "a\tb" becomes "ab". A null
     * input throws inside the try and gives an empty string.
     */
    private static String filterHeader(String originString) {
        StringBuilder sb = new StringBuilder();
        try {
            for (int i = 0; i < originString.length(); i++) {
                char ch = originString.charAt(i);
                if (ch > 31 && ch < 127 ) {
                    sb.append(ch);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sb.toString();
    }

    /**
     * A null activity gives an empty map; without a pay request, the User-Agent uses empty app
     * code, channel and version.
     */
    public static HashMap<String, String> getHeaderParams(BasicActivityAbstract activity) {
        HashMap<String, String> headerMap = new HashMap<String, String>();
        if (activity == null) {
            DebugUtil.ERROR("activity is null");
            return headerMap;
        }

        PayRequest payRequest = activity.getPayRequest();
        if (payRequest != null) {
            headerMap.put(USER_AGENT, filterHeader(getUserAgent(activity, payRequest.mAppCode,
                            payRequest.mChannelId, payRequest.mAppVersion)));
        } else {
            headerMap.put(USER_AGENT, filterHeader(getUserAgent(activity, "", "", "")));
        }
        headerMap.put(API_VERSION, filterHeader(getApiVersion()));
        headerMap.put(ROM_VERSION, filterHeader(getRomVersion()));
        headerMap.put(MAC_ADDRESS, filterHeader(MobileInfoUtility.getMacAddress(activity)));

        return headerMap;
    }


}
