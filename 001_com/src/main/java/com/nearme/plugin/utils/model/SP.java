/*
 * Reads and writes payment settings in the private SharedPreferences file pay_setting, opened
 * through an activity. Each getter returns the stored string or a fallback from SettingDefalut,
 * and the tele and contact fallbacks switch on PayUtils.isOnPlus. Each writer uses commit, so the
 * value is written synchronously before the call returns.
 */
package com.nearme.plugin.utils.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.nearme.plugin.utils.basic.BasicActivityAbstract;
import com.nearme.plugin.utils.util.PayUtils;

public class SP {
    /**
     * Stays null when the activity passed in is null, and then every accessor below fails, so
     * callers must pass a live activity.
     */
    SharedPreferences mSp;
    public static final String SP_FILE_NAME = "pay_setting";

    public static final String GET_PAY_MENT_VERSION = "get_pay_ment_version_1";
    public static final String GET_CONTACT_VERSION = "get_contact_version_1";
    public static final String SP_CONTACT = "sp_contact_1";
    public static final String GET_SPEAKER_VERSION = "get_speaker_version_1";
    public static final String HAS_OPENED = "hasOpend_1";

    public static final String NEED_REHARD = "need_rehard";

    public static final String IS_SIM0_VALID = "is_sim0_valid";
    public static final String IS_SIM1_VALID = "is_sim1_valid";
    public static final String SIM0_IMSI = "imsi0";
    public static final String SIM1_IMSI = "imsi1";
    public static final String DEFAULT_IMSI = "defaultImsi";
    private static final String KEY_TELE = "key_tele";

    private Context mContext;

    public static final int OPENED = 1;
    public static final int NEVER_OPENED = -1;

    public static final String IS_2_SIM = "isdoublesim";
    private static final String PLUGIN_VERSION = "1";

    public SP(BasicActivityAbstract activity) {
        mContext = activity;
        if (mSp == null && activity != null) {
            if (activity != null) {
                mSp = activity.getSharedPreferences(SP_FILE_NAME, Context.MODE_PRIVATE);

            } else {
                mSp = activity.getSharedPreferences(SP_FILE_NAME, Context.MODE_PRIVATE);
            }
        }
    }

    /**
     * A stored number wins; without one the fallback is empty when isOnPlus is true, otherwise
     * SettingDefalut.DEFAULT_TELE.
     */
    public String getTele() {
        String tele = "";
        if (PayUtils.isOnPlus()) {
            tele = "";
        } else {
            tele = SettingDefalut.DEFAULT_TELE;
        }
        return mSp.getString(KEY_TELE, tele);
    }

    /**
     * Null or empty input is ignored, so this method can never blank a stored number.
     */
    public void putTele(String tele) {
        if (!TextUtils.isEmpty(tele)) {
            SharedPreferences.Editor editor = mSp.edit();
            editor.putString(KEY_TELE, tele);
            editor.commit();
        }
    }

    public String getContactVersion() {
        return mSp.getString(GET_CONTACT_VERSION, SettingDefalut.GET_CONTACT_VERSION_DEFAULT);
    }

    /**
     * Until saveContactVersionAndContact stores a text, one of two built-in contact texts is
     * returned, chosen by isOnPlus.
     */
    public String getcontact() {
        if (PayUtils.isOnPlus()) {
            return mSp.getString(SP_CONTACT, "官方客服QQ:800000000           服务时间：9:30-18:00");
        } else {
            return mSp.getString(SP_CONTACT, "官方客服电话:4001234567      服务时间：8:00-23:00");
        }
    }

    /**
     * Writes the version and the contact text in one commit, so getContactVersion and getcontact
     * change together.
     */
    public void saveContactVersionAndContact(String Contactersion, String contact) {
        SharedPreferences.Editor editor = mSp.edit();
        editor.putString(GET_CONTACT_VERSION, Contactersion);
        editor.putString(SP_CONTACT, contact);
        editor.commit();
    }

    public String getPaymentVersion() {
        return mSp.getString(GET_PAY_MENT_VERSION, SettingDefalut.GET_PAY_MENT_VERSION);
    }


    public String getSpeakerVersion() {
        return mSp.getString(GET_SPEAKER_VERSION, SettingDefalut.GET_SPEAKER_VERSION_DEFAULT);
    }

    public void saveSpeakerVersion(String speakerVersion) {
        SharedPreferences.Editor editor = mSp.edit();
        editor.putString(GET_SPEAKER_VERSION, speakerVersion);
        editor.commit();
    }

    /**
     * Removes only the HAS_OPENED key; every other setting stays.
     */
    public void clear() {
        SharedPreferences.Editor editor = mSp.edit();
        editor.remove(HAS_OPENED);
        editor.commit();
    }

    /**
     * Fallback values the getters return when a key has never been written.
     */
    public static class SettingDefalut {
        public static final String GET_PAY_MENT_VERSION = "2.0";
        public static final String GET_CONTACT_VERSION_DEFAULT = "0";
        public static final String DEFAULT_TELE = "4001234567";
        public static final String GET_SPEAKER_VERSION_DEFAULT = "0";
    }

}
