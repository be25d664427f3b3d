/*
 * Static helpers with no shared state; the ones that catch a failure answer false or null instead
 * of throwing.
 */
package com.coloros.lifestyle.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import java.io.UnsupportedEncodingException;
import java.net.URISyntaxException;
import java.net.URLDecoder;

/**
 * Helpers the lifestyle screens share.
 */
public class AppUtils {
    private static final String TAG = "lifestyle";

    public static void setStatusBarColor(Activity activity, int color) {
        // Status bar color exists from Lollipop on; the flag lets the window draw the bar's
        // background, without which the color would not show.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(color);
        }
    }

    public static NetworkInfo getActiveNetworkInfo(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // null when no network is active.
        return manager == null ? null : manager.getActiveNetworkInfo();
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        return info != null && info.isConnected();
    }

    public static void openNetworkSettings(Context context) {
        // Falls back to the general settings screen when the wireless one is missing; if that is
        // missing too, the exception reaches the caller.
        try {
            context.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
        } catch (ActivityNotFoundException e) {
            context.startActivity(new Intent(Settings.ACTION_SETTINGS));
        }
    }

    /** The page passes its parameters URI-encoded; null when there is none or it does not decode. */
    public static String decodeParam(String param) {
        if (param == null) {
            return null;
        }
        try {
            // Also turns '+' into a space, e.g. a%20b+c gives "a b c"; a bad escape such as %zz
            // throws IllegalArgumentException and gives null.
            return URLDecoder.decode(param, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return null;
        }
    }

    public static PackageInfo getPackageInfo(Context context, String packageName) {
        // An empty or null name returns null without asking the package manager.
        if (TextUtils.isEmpty(packageName)) {
            return null;
        }
        try {
            return context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /** Launches the app with that package name; true when it was launched. */
    public static boolean canLaunchApp(Context context, String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        // null when the package is not installed or has no launcher activity.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent == null) {
            return false;
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }

    /** Opens a link of another scheme than http(s) (an intent: URI or an app's own scheme) in the app that takes it. */
    public static boolean tryOpenDeepLink(Context context, String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        String scheme = Uri.parse(url).getScheme();
        // A link without a scheme, such as page.html, or a web link returns false.
        if (scheme == null || "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) {
            return false;
        }
        Intent intent;
        try {
            // An intent: URI carries a whole intent; any other scheme becomes a view intent on the
            // URL.
            intent = "intent".equalsIgnoreCase(scheme)
                    ? Intent.parseUri(url, Intent.URI_INTENT_SCHEME) : new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        } catch (URISyntaxException e) {
            return false;
        }
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        // Clearing the component and selector and adding BROWSABLE mean the intent cannot name a
        // particular activity; only activities that accept browsable links can take it.
        intent.setComponent(null);
        intent.setSelector(null);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Checked first so an unhandled scheme returns false rather than throwing from
        // startActivity.
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            return false;
        }
        context.startActivity(intent);
        return true;
    }

    public static void logDebug(String message) {
        Log.d(TAG, message);
    }
}
