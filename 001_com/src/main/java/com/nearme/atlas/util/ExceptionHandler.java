package com.nearme.atlas.util;

import android.content.Context;

import com.nearme.atlas.log.NearmeLog;
import com.nearme.atlas.report.ErrorReporter;

/** Logs and reports an exception a pay screen caught. */
public class ExceptionHandler {

    /**
     * The stack is logged twice: here at info level, then by ErrorReporter at error level.
     */
    public static void handle(Context context, Exception e) {
        NearmeLog.i(ExceptionHandler.class.getSimpleName(), 1, NearmeLog.getStackTraceString(e));
        ErrorReporter.report(context, e);
    }
}
