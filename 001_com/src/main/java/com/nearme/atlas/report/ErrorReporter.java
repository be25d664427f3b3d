package com.nearme.atlas.report;

import android.content.Context;

import com.nearme.atlas.log.NearmeLog;

/**
 * Reports an error caught on a pay screen or in a protocol callback to the log, with its stack.
 */
public class ErrorReporter {

    private static final String TAG = ErrorReporter.class.getSimpleName();

    /**
     * A null error is ignored; a null context only drops the screen-name prefix.
     */
    public static void report(Context context, Throwable e) {
        if (e == null) {
            return;
        }
        NearmeLog.e(TAG, 1, (context == null ? "" : context.getClass().getSimpleName() + ": ")
                + NearmeLog.getStackTraceString(e));
    }
}
