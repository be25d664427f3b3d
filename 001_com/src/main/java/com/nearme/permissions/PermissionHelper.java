/*
 * Asks the system only for the permissions not yet held and reports granted and denied lists to
 * one callback. requestPermissions either answers at once or stores the callback in a single
 * static slot. The screen must pass its permission results to onRequestPermissionsResult, which
 * answers that slot and empties it.
 */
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

    public interface PermissionCallback {
        void onPermissionsResult(List<String> granted, List<String> denied);
    }

    /**
     * Only one request can wait at a time: a second requestPermissions call before the answer
     * replaces this callback, and the first callback is never called.
     */
    private static PermissionCallback pending;

    public static void requestPermissions(Activity activity, PermissionCallback callback, String... permissions) {
        List<String> granted = new ArrayList<String>();
        List<String> missing = new ArrayList<String>();
        for (String permission : permissions) {
            if (ActivityCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
                granted.add(permission);
            } else {
                missing.add(permission);
            }
        }
        // When everything is already held, the callback runs synchronously with an empty denied
        // list; for example, a held CAMERA gives ([CAMERA], []).
        if (missing.isEmpty()) {
            callback.onPermissionsResult(granted, missing);
            return;
        }
        pending = callback;
        // From here on, the callback hears only about the missing permissions; the ones already
        // granted above are not passed on.
        ActivityCompat.requestPermissions(activity, missing.toArray(new String[missing.size()]), REQUEST_CODE);
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Results for other request codes, or arriving when no callback waits, are ignored.
        if (requestCode != REQUEST_CODE || pending == null) {
            return;
        }
        List<String> granted = new ArrayList<String>();
        List<String> denied = new ArrayList<String>();
        // An empty permissions array, as when the request is interrupted, gives two empty lists.
        for (int i = 0; i < permissions.length; i++) {
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                granted.add(permissions[i]);
            } else {
                denied.add(permissions[i]);
            }
        }
        PermissionCallback callback = pending;
        // Cleared before the call so the callback may start a new request without its slot being
        // wiped afterwards.
        pending = null;
        callback.onPermissionsResult(granted, denied);
    }
}
