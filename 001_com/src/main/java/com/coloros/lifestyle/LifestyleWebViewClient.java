package com.coloros.lifestyle;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.coloros.lifestyle.util.AppUtils;
import com.nearme.oppowallet.R;

/**
 * Follows the page's loading: shows the page when it has finished, or the no-network failure when it
 * failed with the network off (other failures show the WebView's own error page). Links of other
 * schemes open in the app that takes them. A sub page (one started for a result) hands a link it
 * follows back to the page that opened it, and closes.
 */
final class LifestyleWebViewClient extends WebViewClient {
    private final WebActivity activity;

    LifestyleWebViewClient(WebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        // Cleared for each load: showContent() waits for a load without failure, and the sub-page
        // return waits for pageFinished.
        activity.pageFinished = false;
        activity.loadFailed = false;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        activity.pageFinished = true;
        // A failed load keeps the failure view over the page.
        if (!activity.loadFailed) {
            activity.showContent();
        }
        activity.updateTitle(view.getTitle());
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        // With the network up, the WebView shows its own error page and the load is not marked
        // failed.
        if (!AppUtils.isNetworkAvailable(activity)) {
            activity.loadFailed = true;
            view.setVisibility(View.INVISIBLE);
            activity.loadingView.showFailure(R.string.lifestyle_loading_fail_no_network);
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Non-http links go to other apps first, on a sub page too.
        if (AppUtils.tryOpenDeepLink(activity, url)) {
            return true;
        }
        // Links followed before the first load finished, such as redirects while loading, stay in
        // this WebView.
        if (activity.getCallingActivity() != null && activity.pageFinished) {
            Intent data = new Intent();
            data.setData(Uri.parse(url));
            // Marks the result as coming from a sub page.
            data.putExtra("current.is.sub_web_activity", true);
            activity.setResult(Activity.RESULT_OK, data);
            activity.finish();
            return true;
        }
        // false lets the WebView load the link itself.
        return false;
    }
}
