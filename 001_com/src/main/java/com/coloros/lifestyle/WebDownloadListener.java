/*
 * Starts a system download for a file the page offers, with the page's user agent and a guessed
 * file name. It then passes the enqueued id and MIME type to the activity's UpdateHelper so the
 * file opens when done. Last it sends message 1, which WebHandler shows as a toast of the start
 * text.
 */
package com.coloros.lifestyle;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.webkit.DownloadListener;
import android.webkit.URLUtil;

import com.coloros.lifestyle.util.AppUtils;
import com.nearme.oppowallet.R;

/**
 * Hands a file the page offers for download to the system's download manager, and the download to
 * UpdateHelper, which opens it when it is done.
 */
final class WebDownloadListener implements DownloadListener {
    private final WebActivity activity;

    WebDownloadListener(WebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        String fileName = URLUtil.guessFileName(url, contentDisposition, mimetype);
        DownloadManager.Request request;
        try {
            // The request accepts only http and https URLs and throws IllegalArgumentException
            // otherwise, so such a link is only logged.
            request = new DownloadManager.Request(Uri.parse(url));
        } catch (IllegalArgumentException e) {
            AppUtils.logDebug("cannot download " + url);
            return;
        }
        request.setMimeType(mimetype);
        if (userAgent != null) {
            request.addRequestHeader("User-Agent", userAgent);
        }
        request.setTitle(fileName);
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        DownloadManager manager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        activity.updateHelper.watch(manager.enqueue(request), mimetype);
        activity.sendMessage(1, activity.getString(R.string.lifestyle_download_start, fileName));
    }
}
