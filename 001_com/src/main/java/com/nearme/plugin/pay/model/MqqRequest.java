/*
 * Holds the parameters for a QQ wallet payment request, read from a JSON string or from an already
 * parsed object. Both constructors copy the same keys the same way, so a change to one must be
 * repeated in the other. Each field is set only when its key exists and stays null otherwise; the
 * JSON key "publicAcc" fills pubAcc. sigType defaults to "HMAC-SHA1" when its key is absent.
 */
package com.nearme.plugin.pay.model;

import com.nearme.plugin.utils.util.DebugUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 请求qq钱包的参数
 *
 */
public class MqqRequest {
    public String appId;
    public String nonce;
    public String tokenId;
    public String pubAcc;
    public String pubAccHint;
    public String bargainorId;
    public String sigType;
    public String sig;

    /**
     * A null or malformed string makes parsing throw before any field is set; the exception is
     * caught and printed, so every field, sigType included, stays null.
     */
    public MqqRequest(String s) {
        try {
            JSONObject jsonObject=new JSONObject(s);
            DebugUtil.Log("jsonObject=" + jsonObject.toString());
            if (jsonObject.has("bargainorId")) {
                bargainorId = jsonObject.getString("bargainorId");
            }
            if (jsonObject.has("tokenId")) {
                tokenId = jsonObject.getString("tokenId");
            }
            if (jsonObject.has("appId")) {
                appId = jsonObject.getString("appId");
            }
            if (jsonObject.has("nonce")) {
                nonce = jsonObject.getString("nonce");
            }
            if (jsonObject.has("publicAcc")) {
                pubAcc = jsonObject.getString("publicAcc");
            }
            if (jsonObject.has("sig")) {
                sig = jsonObject.getString("sig");
            }
            if (jsonObject.has("pubAccHint")) {
                pubAccHint = jsonObject.getString("pubAccHint");
            }
            // The default applies only when the key is missing; an explicit value, even an empty
            // one, is kept.
            if (jsonObject.has("sigType")) {
                sigType = jsonObject.getString("sigType");
            }else{
                sigType= "HMAC-SHA1";
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }catch(NullPointerException e){
            e.printStackTrace();
        }
    }

    /**
     * A null object throws at the log call and is caught, leaving all fields null.
     */
    public MqqRequest(JSONObject jsonObject) {
        try {
            DebugUtil.Log("jsonObject=" + jsonObject.toString());
            if (jsonObject.has("bargainorId")) {
                bargainorId = jsonObject.getString("bargainorId");
            }
            if (jsonObject.has("tokenId")) {
                tokenId = jsonObject.getString("tokenId");
            }
            if (jsonObject.has("appId")) {
                appId = jsonObject.getString("appId");
            }
            if (jsonObject.has("nonce")) {
                nonce = jsonObject.getString("nonce");
            }
            if (jsonObject.has("publicAcc")) {
                pubAcc = jsonObject.getString("publicAcc");
            }
            if (jsonObject.has("sig")) {
                sig = jsonObject.getString("sig");
            }
            if (jsonObject.has("pubAccHint")) {
                pubAccHint = jsonObject.getString("pubAccHint");
            }
            if (jsonObject.has("sigType")) {
                sigType = jsonObject.getString("sigType");
            }else{
                sigType= "HMAC-SHA1";
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }catch(NullPointerException e){
            e.printStackTrace();
        }
    }
    @Override
    public String toString() {
        return "MqqRequest [appId=" + appId + ", nonce=" + nonce + ", tokenId="
            + tokenId + ", pubAcc=" + pubAcc + ", pubAccHint=" + pubAccHint
            + ", bargainorId=" + bargainorId + ", sigType=" + sigType + ", sig=" + sig + "]";
    }
}
