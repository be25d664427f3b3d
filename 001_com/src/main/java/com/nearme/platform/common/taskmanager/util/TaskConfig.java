/*
 * Stores task manager settings in the SharedPreferences file "nearme_task_service"; the only
 * setting here is the auto start flag, saved as the string "true" or "false". Callers obtain the
 * single shared instance through getInstance, which also replaces the stored context on every
 * call.
 */
package com.nearme.platform.common.taskmanager.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

/**
 * 配置修改类
 */
public class TaskConfig {

    private static final String TAG = TaskConfig.class.getSimpleName();

    private SharedPreferences mSharedPreferences;
    private static Context mContext;

    private static final String VALUE_TRUE = "true";
    private static final String VALUE_FALSE = "false";

    /** 是否自动开始任务. */
    private static final String KEY_AUTO_START_TASK = "task_auto_start";

    private static TaskConfig mInstance;

    private TaskConfig() {

    }

    /**
     * Each call overwrites the static context, but the preferences object is fetched only once,
     * with whichever context is set at the first setValue.
     */
    public static TaskConfig getInstance(Context pContext) {
        if (mInstance == null) {
            mInstance = new TaskConfig();
        }
        mContext = pContext;
        return mInstance;
    }

    /**
     * 设置是否自动开始任务
     *
     * @param pFlag boolean 是否
     * @return true
     */
    private boolean setAutoStartTask(boolean pFlag) {

        Log.i(TAG, "setAutoStartTask : " + pFlag);
        setValue(
            KEY_AUTO_START_TASK,
            pFlag ? VALUE_TRUE : VALUE_FALSE);
        return true;
    }

    /**
     * 设置配置
     *
     * @param pKey String
     * @param pValue String
     */
    private void setValue(String pKey, String pValue) {
        if (mSharedPreferences == null) {
            // Opened lazily on first write; mode 0 is the private mode.
            mSharedPreferences = mContext.getSharedPreferences("nearme_task_service", 0);
        }
        SharedPreferences.Editor vEditor = mSharedPreferences.edit();
        vEditor.putString(pKey, pValue);
        // commit writes synchronously before returning.
        vEditor.commit();
    }
}
