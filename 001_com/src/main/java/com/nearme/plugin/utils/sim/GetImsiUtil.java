/*
 * Reads the subscriber IDs of up to two SIM slots and caches them in the app's default
 * SharedPreferences under "imsi0" and "imsi1", together with an "isdoublesim" flag and one
 * validity flag per slot. getSim0IMSI and getSim1IMSI read from that cache. They call getIMSI only
 * when neither ID key exists yet; getIMSI asks InternalUtils for the slot states and decides which
 * IDs to fetch. Once either key has been stored, later reads return the cached values without
 * querying the phone, and only a direct getIMSI call refreshes them.
 */
package com.nearme.plugin.utils.sim;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;

public class GetImsiUtil
{
    /**
     * Created lazily by getInstance and held in this static field for as long as the class stays
     * loaded.
     */
    private static GetImsiUtil instance = null;
    
    public static GetImsiUtil getInstance()
    {
        if (null == instance)
        {
            instance = new GetImsiUtil();
        }
        
        return instance;
    }
    
    /**
     * Last code returned by InternalUtils.initIsDoubleTelephone, or -1 before getTwoIMSI has run.
     */
    private int sim_state = -1;
    
    private GetImsiUtil()
    {
        
    }
    
    /**
     * Maps the slot detection code to the pair of IDs to store, using "" for a slot that is not in
     * use. For example, ONLY_SIM_1_OK stores "" and slot 1's ID, so is_sim0_valid becomes false
     * and is_sim1_valid true. isdoublesim is first written true and then rewritten by each case;
     * it ends false only for IS_SINGLE_SIM and for unknown codes.
     */
    private void getTwoIMSI(SharedPreferences preferences, TelephonyManager telephonyManager, Context context)
    {
        preferences.edit().putBoolean("isdoublesim", true).commit();
        sim_state = InternalUtils.initIsDoubleTelephone(context);
        switch (sim_state)
        {
            case InternalUtils.TWO_SIM_OK:
                saveTwoIMSI(preferences,
                        InternalUtils.getSubscriberId(context, 0),
                        InternalUtils.getSubscriberId(context, 1));
                preferences.edit().putBoolean("isdoublesim", true).commit();
                break;
            case InternalUtils.ONLY_SIM_0_OK:
                preferences.edit().putBoolean("isdoublesim", true).commit();
                saveTwoIMSI(preferences,
                        InternalUtils.getSubscriberId(context, 0), "");
                break;
            case InternalUtils.ONLY_SIM_1_OK:
                preferences.edit().putBoolean("isdoublesim", true).commit();
                saveTwoIMSI(preferences, "",
                        InternalUtils.getSubscriberId(context, 1));
                break;
            case InternalUtils.TWO_SIM_NOT_OK:
                preferences.edit().putBoolean("isdoublesim", true).commit();
                saveTwoIMSI(preferences, "", "");
                break;
            case InternalUtils.IS_SINGLE_SIM:
                preferences.edit().putBoolean("isdoublesim", false).commit();
                // When no per-slot method was found, the single ID comes from the standard
                // TelephonyManager call and is stored as slot 0.
                saveTwoIMSI(preferences, telephonyManager.getSubscriberId(),
                        "");
                break;
            default:
                preferences.edit().putBoolean("isdoublesim", false).commit();
                saveTwoIMSI(preferences, "", "");
                break;
        }
    }
    
    /**
     * Returns false only when a context is given and neither ID key exists, so a null context
     * counts as saved. One stored key is enough to skip detection, even if the other slot was
     * never written.
     */
    private boolean isSavedImsi(Context context)
    {
        if (context != null)
        {
            SharedPreferences shared = PreferenceManager.
                    getDefaultSharedPreferences(context);
            if (!shared.contains("imsi0") && !shared.contains("imsi1"))
            {
                return false;
            }
        }
        return true;
    }
    
    /**
     * Null IDs become "", so both keys always hold a string, and each validity flag is true
     * exactly when its ID is non-empty. The four values are written as four separate synchronous
     * commits, not as one edit.
     */
    private void saveTwoIMSI(SharedPreferences preferences, String imsi_0,
            String imsi_1)
    {
        if (imsi_0 == null)
            imsi_0 = "";
        if (imsi_1 == null)
            imsi_1 = "";
        
        preferences.edit().putString("imsi0", imsi_0).commit();
        preferences.edit().putString("imsi1", imsi_1).commit();
        
        preferences.edit()
                .putBoolean("is_sim0_valid", imsi_0.equalsIgnoreCase("") ? false : true)
                .commit();
        preferences.edit()
                .putBoolean("is_sim1_valid", imsi_1.equalsIgnoreCase("") ? false : true)
                .commit();
    }
    
    /**
     * A null context does nothing. Otherwise it re-runs slot detection and overwrites every cached
     * value on each call.
     */
    public void getIMSI(Context context)
    {
        if (context == null)
        {
            return;
        }
        SharedPreferences preferences = PreferenceManager.
                getDefaultSharedPreferences(context);
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        
        getTwoIMSI(preferences, manager, context);
    }
    
    /**
     * For example, on the first call after a fresh install no key exists, so getIMSI runs first
     * and then "imsi0" is read. The result is "" when slot 0 had no usable SIM or the context is
     * null.
     */
    public String getSim0IMSI(Context context)
    {
        if (context == null)
        {
            return "";
        }
        if (!isSavedImsi(context))
        {
            getIMSI(context);
        }
        SharedPreferences pref = PreferenceManager.
                getDefaultSharedPreferences(context);
        return pref.getString("imsi0", "");
    }
    
    public String getSim1IMSI(Context context)
    {
        if (context == null)
        {
            return "";
        }
        if (!isSavedImsi(context))
        {
            getIMSI(context);
        }
        SharedPreferences pref = PreferenceManager.
                getDefaultSharedPreferences(context);
        return pref.getString("imsi1", "");
    }
}
