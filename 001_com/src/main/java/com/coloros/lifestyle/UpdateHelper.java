/*
 * Links finished downloads back to the page. watch() records a download id with its MIME type. The
 * receiver that init() registers for the download-complete broadcast then removes a recorded id
 * and opens its file. release() unregisters and nulls the receiver, so a second call does nothing.
 */
package com.coloros.lifestyle;

import android.app.DownloadManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;

import com.coloros.lifestyle.util.AppUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Opens each download the page started (an app or its update, as a rule) when the download manager
 * reports it done, in the app that takes its type (the package installer for an app). Downloads it
 * did not start, and failed ones, it leaves alone.
 */
final class UpdateHelper {
    private final WebActivity activity;
    /**
     * Maps a download manager id to its MIME type; an entry is removed when its completion
     * arrives, so each id is opened at most once.
     */
    private final Map<Long, String> downloads = new HashMap<Long, String>();
    private BroadcastReceiver receiver;

    UpdateHelper(WebActivity activity) {
        this.activity = activity;
    }

    void init() {
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
                if (downloads.containsKey(id)) {
                    open(id, downloads.remove(id));
                }
            }
        };
        IntentFilter filter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        // From Android 13 a receiver registered at run time must state whether it is exported; the
        // completion broadcast comes from the system's download manager, outside this app.
        if (Build.VERSION.SDK_INT >= 33) {
            activity.registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
        } else {
            activity.registerReceiver(receiver, filter);
        }
    }

    void release() {
        if (receiver != null) {
            activity.unregisterReceiver(receiver);
            receiver = null;
        }
    }

    void watch(long id, String mimeType) {
        downloads.put(id, mimeType);
    }

    private void open(long id, String mimeType) {
        DownloadManager manager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        // null when the download did not succeed, which is how a failure is told apart here.
        Uri uri = manager.getUriForDownloadedFile(id);
        if (uri == null) {
            AppUtils.logDebug("download " + id + " failed");
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, mimeType);
        // The read grant lets the opening app read the downloaded file's content URI.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            AppUtils.logDebug("nothing opens " + mimeType);
        }
    }
}
