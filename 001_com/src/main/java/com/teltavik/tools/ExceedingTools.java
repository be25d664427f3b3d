/*
 * Tracks a daily running total of amounts in SharedPreferences and decides when a 100 or 200
 * threshold notice should appear, with two independent copies: one in exceeding_name and a DX one
 * in dx_exceeding_name. The check methods reset the total and both show flags when the stored day
 * of month differs from today, then report true while the total is at or above a threshold whose
 * flag is still set. The add methods raise the total and clear a flag once an add starts and ends
 * at or above its threshold.
 */
package com.teltavik.tools;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.ActivityInfo;

import com.teltavik.dialog.ExceedDialog;
import com.teltavik.dialog.PExceedDialog;

import java.util.Date;

public class ExceedingTools {

    public static final boolean IS_UP_100 = false;

    public static final String SP_NAME = "exceeding_name";
    private static final String DAY_KEY = "exceeding_day";
    public static final String KEY_MONEY = "exceeding_money";
    private static final String SHOW_100_KEY = "exceeding_show_100";
    private static final String SHOW_200_KEY = "exceeding_show_200";
    /**
     * Must be an Activity for showExceedDialog, which casts it.
     */
    private Context context;
    private String ran4Num;

    public ExceedingTools(Context context) {
        this.context = context;
    }

    public boolean checkExceeding() {
        // Resetting first keeps a total from an earlier day from triggering; on a new day the
        // total is 0 and this returns false.
        resetIfNewDay();
        if (canShow100() || canShow200()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Compares against the code VerificationCode last drew (read through random4num), not the stored
     * ran4Num, and overwrites ran4Num as a side effect.
     */
    public boolean checkRan4Num(String code) {
        return random4num().equalsIgnoreCase(code);
    }

    public String random4num() {
        ran4Num = VerificationCode.getInstance().getCode();
        return ran4Num;
    }

    public void setCurrentRan4Num(String ran4num) {
        this.ran4Num = ran4num;
    }

    public void showExceedDialog(ExceedDialog.ExceedingResultListener listener) {
        // Only an exact SCREEN_ORIENTATION_LANDSCAPE request picks ExceedDialog; any other value,
        // including unspecified or sensor landscape, gets the portrait PExceedDialog.
        int orientation = ((Activity) context).getRequestedOrientation();
        if (orientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            new ExceedDialog(context, listener).show();
        } else {
            new PExceedDialog(context, listener).show();
        }
    }

    /**
     * Does not reset for a new day, so an amount added before that day's first check joins the old
     * total and is then wiped when checkExceeding resets it.
     */
    public void SubMoney(int amount) {
        // This literal equals SP_NAME, so it is the same store the check methods read.
        SharedPreferences sharedPreferences = context.getSharedPreferences("exceeding_name", Context.MODE_PRIVATE);
        Editor keyEditor = sharedPreferences.edit();
        int oldMoney = sharedPreferences.getInt(KEY_MONEY, 0);
        keyEditor.putInt(KEY_MONEY, sharedPreferences.getInt(KEY_MONEY, 0) + amount);
        keyEditor.commit();
        int newMoney = sharedPreferences.getInt(KEY_MONEY, 0);
        // A flag clears only when the total was already at or above the threshold before this add.
        // Example: from 0, adding 150 changes no flag, so checkExceeding returns true; adding 10
        // more gives old 150, new 160 and clears the 100 flag. The 200 branch wins when both
        // qualify, so at most one flag clears per call.
        if (newMoney >= 200 && oldMoney >= 200 && sharedPreferences.getBoolean(SHOW_200_KEY, true)) {
            Editor editor = sharedPreferences.edit();
            editor.putBoolean(SHOW_200_KEY, false);
            editor.commit();
        } else if (newMoney >= 100 && oldMoney >= 100 && sharedPreferences.getBoolean(SHOW_100_KEY, true)) {
            Editor editor = sharedPreferences.edit();
            editor.putBoolean(SHOW_100_KEY, false);
            editor.commit();
        }
    }

    public static final String DX_SP_NAME = "dx_exceeding_name";
    private static final String DX_DAY_KEY = "dx_exceeding_day";
    public static final String DX_KEY_MONEY = "dx_exceeding_money";
    private static final String DX_SHOW_100_KEY = "dx_exceeding_show_100";
    private static final String DX_SHOW_200_KEY = "dx_exceeding_show_200";

    private boolean dxResetIfNewDay() {
        SharedPreferences sharedPreferences = context.getSharedPreferences(DX_SP_NAME, Context.MODE_PRIVATE);
        int i = sharedPreferences.getInt(DX_DAY_KEY, -1);
        // Same day-of-month comparison as resetIfNewDay.
        int j = new Date().getDate();
        if (i != j) {
            Editor editor = sharedPreferences.edit();
            editor.putBoolean(DX_SHOW_100_KEY, true);
            editor.putBoolean(DX_SHOW_200_KEY, true);
            editor.putInt(DX_KEY_MONEY, 0);
            editor.putInt(DX_DAY_KEY, j);
            editor.commit();
            return true;
        }
        return false;
    }

    private boolean dxCanShow100() {
        SharedPreferences sharedPreferences = context.getSharedPreferences(DX_SP_NAME, Context.MODE_PRIVATE);
        if (sharedPreferences.getInt(DX_KEY_MONEY, 0) >= 100) {
            return sharedPreferences.getBoolean(DX_SHOW_100_KEY, true);
        } else {
            return false;
        }
    }

    private boolean dxCanShow200() {
        SharedPreferences sharedPreferences = context.getSharedPreferences(DX_SP_NAME, Context.MODE_PRIVATE);
        if (sharedPreferences.getInt(DX_KEY_MONEY, 0) >= 200) {
            return sharedPreferences.getBoolean(DX_SHOW_200_KEY, true);
        } else {
            return false;
        }
    }

    /**
     * DX copy of checkExceeding, touching only the dx_ keys.
     */
    public boolean DXcheckExceeding() {
        dxResetIfNewDay();
        if (dxCanShow100() || dxCanShow200()) {
            return true;
        } else {
            return false;
        }
    }

    public void DXSubMoney(int amount) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(DX_SP_NAME, Context.MODE_PRIVATE);
        Editor keyEditor = sharedPreferences.edit();
        int oldMoney = sharedPreferences.getInt(DX_KEY_MONEY, 0);
        keyEditor.putInt(DX_KEY_MONEY, sharedPreferences.getInt(DX_KEY_MONEY, 0) + amount);
        keyEditor.commit();
        int newMoney = sharedPreferences.getInt(DX_KEY_MONEY, 0);
        // Same threshold rule as SubMoney, applied to the DX total.
        if (newMoney >= 200 && oldMoney >= 200 && sharedPreferences.getBoolean(DX_SHOW_200_KEY, true)) {
            keyEditor = sharedPreferences.edit();
            keyEditor.putBoolean(DX_SHOW_200_KEY, false);
            keyEditor.commit();
        } else if (newMoney >= 100 && oldMoney >= 100 && sharedPreferences.getBoolean(DX_SHOW_100_KEY, true)) {
            keyEditor = sharedPreferences.edit();
            keyEditor.putBoolean(DX_SHOW_100_KEY, false);
            keyEditor.commit();
        }
    }

    private boolean resetIfNewDay() {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        // The -1 default never equals a day of month, so the first call on a fresh store always
        // resets and writes the initial state.
        int i = sharedPreferences.getInt(DAY_KEY, -1);
        // Date.getDate gives the day of the month, 1 to 31, so if no check ran since the same day
        // number of an earlier month, no reset happens.
        int j = new Date().getDate();
        if (i != j) {
            Editor editor = sharedPreferences.edit();
            editor.putBoolean(SHOW_100_KEY, true);
            editor.putBoolean(SHOW_200_KEY, true);
            editor.putInt(KEY_MONEY, 0);
            editor.putInt(DAY_KEY, j);
            editor.commit();
            return true;
        }
        return false;
    }

    private boolean canShow100() {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        if (sharedPreferences.getInt(KEY_MONEY, 0) >= 100) {
            return sharedPreferences.getBoolean(SHOW_100_KEY, true);
        } else {
            return false;
        }
    }

    private boolean canShow200() {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        if (sharedPreferences.getInt(KEY_MONEY, 0) >= 200) {
            return sharedPreferences.getBoolean(SHOW_200_KEY, true);
        } else {
            return false;
        }
    }

}
