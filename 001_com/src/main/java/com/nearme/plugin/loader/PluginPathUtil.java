package com.nearme.plugin.loader;

import android.content.Context;

import java.io.File;

/**
 * Where the protocol dex and its optimized output live in the app's private files. No encrypted
 * protocol dex ships with the app (its protocol classes are plain classes), so preparing decodes
 * nothing.
 */
public class PluginPathUtil {

    private static final String DEX_DIR = "protocol";
    private static final String DEX_NAME = "protocol.dex";
    private static final String DEX_OUTPUT_DIR = "protocol_odex";

    public static String getDexPath(Context context) {
        // The dex sits at files/protocol/protocol.dex in the app's private files directory.
        return new File(new File(context.getFilesDir(), DEX_DIR), DEX_NAME).getAbsolutePath();
    }

    public static String getDexOutputDir(Context context) {
        return new File(context.getFilesDir(), DEX_OUTPUT_DIR).getAbsolutePath();
    }

    public static void prepareDex(Context context) {
        // Only the parent directory is made; no dex file is written, and the result of mkdirs is
        // ignored.
        new File(getDexPath(context)).getParentFile().mkdirs();
    }

    public static void releaseDex(Context context) {
        File dex = new File(getDexPath(context));
        // Nothing happens when the dex is absent; a failed delete is not reported.
        if (dex.exists()) {
            dex.delete();
        }
    }
}
