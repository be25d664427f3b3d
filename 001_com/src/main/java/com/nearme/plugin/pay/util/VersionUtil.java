package com.nearme.plugin.pay.util;

import android.os.Build;

public class VersionUtil {

    /** The major version of the Android release the phone runs, e.g. 6 for 6.0.1. */
    public static int getVersion() {
        String release = Build.VERSION.RELEASE;
        int version = 0;
        // Reads only the leading digits: "6.0.1" gives 6 and "10" gives 10. A null release, or one
        // not starting with a digit, gives 0.
        for (int i = 0; release != null && i < release.length() && Character.isDigit(release.charAt(i)); i++) {
            version = version * 10 + (release.charAt(i) - '0');
        }
        return version;
    }
}
