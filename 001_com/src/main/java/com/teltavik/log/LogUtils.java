package com.teltavik.log;

import android.os.Environment;

/**
 * Where the SMS-pay tools keep their files on external storage (BlackNameUtils keeps its unicom_bn list here).
 */
public class LogUtils {
    /**
     * Fixed when the class loads, so a later change of storage is not followed.
     */
    public static final String PATH = Environment.getExternalStorageDirectory().getPath() + "/teltavik";
}
