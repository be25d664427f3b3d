package com.coloros.lifestyle;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import java.lang.ref.WeakReference;

/**
 * Does on the main thread what the bridge asks from the page's thread: 1 shows a toast of the
 * message's text, 5 reloads the page, 6 goes back in the page's history.
 */
final class WebHandler extends Handler {
    /**
     * Weak, so pending messages do not keep a finished activity alive.
     */
    private final WeakReference<WebActivity> activityRef;

    WebHandler(WebActivity activity) {
        super(Looper.getMainLooper());
        activityRef = new WeakReference<WebActivity>(activity);
    }

    @Override
    public void handleMessage(Message msg) {
        WebActivity activity = activityRef.get();
        // Messages arriving after the activity is gone or its WebView is cleared are dropped.
        if (activity == null || activity.webView == null) {
            return;
        }
        switch (msg.what) {
            case 1:
                // A message without an object shows no toast. Other what values are ignored.
                if (msg.obj != null) {
                    Toast.makeText(activity, msg.obj.toString(), Toast.LENGTH_SHORT).show();
                }
                break;
            case 5:
                activity.webView.reload();
                break;
            case 6:
                activity.webView.goBack();
                break;
        }
    }
}
