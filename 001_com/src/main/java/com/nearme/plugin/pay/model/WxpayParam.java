/*
 * Holds seven string parameters read by key from a JSON object or from JSON text; toString prints
 * them all for logging.
 */
package com.nearme.plugin.pay.model;

import org.json.JSONException;
import org.json.JSONObject;

public class WxpayParam {
	
    public String prepayid;
    public String timestamp;
    public String sign;
    public String partnerid;
    public String noncestr;
    public String packageNm;
    public String appid;
	
	/**
	 * Keys are read in declaration order with getString, which throws on a missing key. The
	 * exception is only printed, so fields before the missing key are set and the rest stay null.
	 * A null jsonObject ends in the NullPointerException catch with every field left null.
	 */
	public WxpayParam(JSONObject jsonObject){
		try {
			prepayid = jsonObject.getString("prepayid");
			timestamp = jsonObject.getString("timestamp");
			sign = jsonObject.getString("sign");
			partnerid = jsonObject.getString("partnerid");
			noncestr = jsonObject.getString("noncestr");
			packageNm = jsonObject.getString("packageNm");
			appid = jsonObject.getString("appid");
		} catch (JSONException e) {
			e.printStackTrace();
		}catch(NullPointerException ex){
			ex.printStackTrace();
		}
	}
	
	/**
	 * Parses content first, so unparseable text leaves all seven fields null. Otherwise the fields
	 * fill in the same order and with the same missing-key behaviour as in the JSONObject
	 * constructor.
	 */
	public WxpayParam(String content) {
		JSONObject jsonObject;
		try {
			jsonObject = new JSONObject(content);
			prepayid = jsonObject.getString("prepayid");
			timestamp = jsonObject.getString("timestamp");
			sign = jsonObject.getString("sign");
			partnerid = jsonObject.getString("partnerid");
			noncestr = jsonObject.getString("noncestr");
			packageNm = jsonObject.getString("packageNm");
			appid = jsonObject.getString("appid");
		} catch (JSONException e) {
			e.printStackTrace();
		} catch(NullPointerException ex){
			ex.printStackTrace();
		}
	}

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("WxParam [timestamp=");
        builder.append(timestamp);
        builder.append(", sign=");
        builder.append(sign);
        builder.append(", partnerid=");
        builder.append(partnerid);
        builder.append(", noncestr=");
        builder.append(noncestr);
        builder.append(", prepayid=");
        builder.append(prepayid);
        builder.append(", packageNm=");
        builder.append(packageNm);
        builder.append(", appid=");
        builder.append(appid);
        builder.append("]");
        return builder.toString();
    }
}
