package com.nearme.permissions;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks for runtime permissions and tells the callback once they are all answered. The screen
 * hands its permission results to onRequestPermissionsResult.
 */
public class PermissionHelper {
    public static final int REQUEST_CODE = 0x7e11;

    public interface Callback {
        void onResult(boolean allGranted);
    }

    private static Callback pending;

    public static void requestPermissions(Activity activity, Callback callback, String... permissions) {
        List<String> missing = new ArrayList<String>();
        for (String permission : permissions) {
            if (ActivityCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            callback.onResult(true);
            return;
        }
        pending = callback;
        ActivityCompat.requestPermissions(activity, missing.toArray(new String[missing.size()]), REQUEST_CODE);
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != REQUEST_CODE || pending == null) {
            return;
        }
        boolean allGranted = true;
        for (int result : grantResults) {
            allGranted &= result == PackageManager.PERMISSION_GRANTED;
        }
        Callback callback = pending;
        pending = null;
        callback.onResult(allGranted);
    }
}
