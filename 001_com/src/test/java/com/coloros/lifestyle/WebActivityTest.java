/*
 * Tests the inner-browser WebActivity and provides the static helpers that JsBridgeTest imports.
 * Activities start from an inner-browser intent, and the WebView is driven by calling its shadow's
 * clients directly. Outcomes are read from shadow state: the last loaded URL, goBack and reload
 * counts, and started intents. Network state lives in the shared connectivity shadow and stays as
 * set until changed.
 */
package com.coloros.lifestyle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class WebActivityTest {
    static final String URL = "http://127.0.0.1:8080/topup";

    /** Starts the inner browser the way the entry screen does. */
    static WebActivity start(String url, String title) {
        Intent intent = new Intent("com.coloros.lifestyle.action.innerbrowser");
        intent.setPackage("com.coloros.lifestyle");
        intent.setData(Uri.parse(url));
        if (title != null) {
            intent.putExtra("title", title);
        }
        return Robolectric.buildActivity(WebActivity.class, intent).setup().get();
    }

    static WebActivity.JsBridge bridge(WebActivity activity) {
        // Fetched by the name the activity registered it under on the WebView.
        return (WebActivity.JsBridge) shadowOf(activity.webView).getJavascriptInterface("oppo_lifeservice_jsInterface");
    }

    static void idle() {
        // Runs every task queued on the main looper, including those the bridge posts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void setNetwork(boolean on) {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // true installs a connected Wi-Fi network; false leaves no active network.
        shadowOf(manager).setActiveNetworkInfo(on ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    /** What the page's callback function was last called with (a JS string literal holding JSON). */
    static JSONObject jsResult(WebActivity activity, String callback) throws Exception {
        String url = shadowOf(activity.webView).getLastLoadedUrl();
        // Expects exactly javascript:name('...') and cuts off the head and the two closing
        // characters ').
        String head = "javascript:" + callback + "('";
        assertTrue(url, url.startsWith(head) && url.endsWith("')"));
        String literal = url.substring(head.length(), url.length() - 2);
        StringBuilder text = new StringBuilder();
        // Each backslash is dropped and the character after it kept as is, so \' yields ' and \\
        // yields \.
        for (int i = 0; i < literal.length(); i++) {
            char c = literal.charAt(i);
            text.append(c == '\\' ? literal.charAt(++i) : c);
        }
        return new JSONObject(text.toString());
    }

    static String title(WebActivity activity) {
        return activity.titleBar.getTitle();
    }

    /**
     * The loading view stays up and the WebView hidden until onPageFinished. A title given as an
     * extra is kept even after the page reports its own.
     */
    @Test
    public void opensTheUrlWithItsTitleAndShowsThePageWhenLoaded() {
        WebActivity activity = start(URL, "流量充值");
        assertEquals("流量充值", title(activity));
        assertEquals(URL, shadowOf(activity.webView).getLastLoadedUrl());
        assertEquals(View.VISIBLE, activity.loadingView.getVisibility());
        assertEquals(View.INVISIBLE, activity.webView.getVisibility());

        shadowOf(activity.webView).getWebViewClient().onPageStarted(activity.webView, URL, null);
        shadowOf(activity.webView).getWebViewClient().onPageFinished(activity.webView, URL);
        assertEquals(View.GONE, activity.loadingView.getVisibility());
        assertEquals(View.VISIBLE, activity.webView.getVisibility());
        shadowOf(activity.webView).getWebChromeClient().onReceivedTitle(activity.webView, "页面标题");
        assertEquals("流量充值", title(activity));
    }

    @Test
    public void titleComesFromTheUriElseFromThePage() {
        // Without an extra, the percent-encoded title query parameter of the URI is decoded and
        // shown.
        assertEquals("充值", title(start(URL + "?title=%E5%85%85%E5%80%BC", null)));

        WebActivity activity = start(URL, null);
        WebView webView = activity.webView;
        shadowOf(webView).getWebChromeClient().onReceivedTitle(webView, "页面标题");
        assertEquals("页面标题", title(activity));
        // A page title that is just the page's URL does not replace the last real title.
        shadowOf(webView).getWebChromeClient().onReceivedTitle(webView, "http://127.0.0.1:8080/topup");
        assertEquals("页面标题", title(activity));
    }

    @Test
    public void withoutNetworkShowsTheFailureThenRetriesAndOpensSettings() {
        setNetwork(false);
        WebActivity activity = start(URL, "流量充值");
        // Children of the loading view are used by position: 2 is the message, 3 retries, 4 opens
        // wireless settings.
        TextView text = (TextView) activity.loadingView.getChildAt(2);
        assertEquals("网络未连接，请检查网络设置", text.getText().toString());
        assertNull(shadowOf(activity.webView).getLastLoadedUrl());

        activity.loadingView.getChildAt(3).performClick();
        // Retrying while still offline loads nothing.
        assertNull(shadowOf(activity.webView).getLastLoadedUrl());
        activity.loadingView.getChildAt(4).performClick();
        assertEquals(Settings.ACTION_WIRELESS_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());

        setNetwork(true);
        activity.loadingView.getChildAt(3).performClick();
        assertEquals(URL, shadowOf(activity.webView).getLastLoadedUrl());
        assertEquals("正在加载…", text.getText().toString());

        // the network drops while the page loads
        setNetwork(false);
        // The calls follow WebView's own order; a finish that comes after an error keeps the page
        // hidden and shows the failure again.
        shadowOf(activity.webView).getWebViewClient().onPageStarted(activity.webView, URL, null);
        shadowOf(activity.webView).getWebViewClient().onReceivedError(activity.webView, -2, "net::ERR", URL);
        shadowOf(activity.webView).getWebViewClient().onPageFinished(activity.webView, URL);
        assertEquals(View.INVISIBLE, activity.webView.getVisibility());
        assertEquals("网络未连接，请检查网络设置", text.getText().toString());
        setNetwork(true);
        activity.loadingView.getChildAt(3).performClick();
        // After a failed load, retry counts as a reload rather than a new loadUrl.
        assertEquals(1, shadowOf(activity.webView).getReloadInvocations());
    }

    /**
     * Without a page callback, back goes back in history. Once a callback is set, back calls it
     * instead and the goBack count stays at 1.
     */
    @Test
    public void backKeyCallsThePageScriptElseGoesBackInHistory() {
        WebActivity activity = start(URL, "流量充值");
        shadowOf(activity.webView).getWebViewClient().onPageFinished(activity.webView, URL);
        shadowOf(activity.webView).setCanGoBack(true);
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals(1, shadowOf(activity.webView).getGoBackInvocations());

        // The padded name is trimmed, giving javascript:onBack().
        bridge(activity).setBackPressCallback(" onBack ");
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals("javascript:onBack()", shadowOf(activity.webView).getLastLoadedUrl());
        assertEquals(1, shadowOf(activity.webView).getGoBackInvocations());
    }

    @Test
    public void subPageHandsTheLinkItFollowsBackToItsOpener() {
        WebActivity opener = start(URL, "流量充值");
        assertTrue(bridge(opener).startInnerBrowser("http://127.0.0.1:8080/agreement", "协议"));
        ShadowActivity.IntentForResult forResult = shadowOf(opener).getNextStartedActivityForResult();
        assertEquals(1002, forResult.requestCode);

        ActivityController<WebActivity> controller = Robolectric.buildActivity(WebActivity.class, forResult.intent);
        // The caller is set before setup(), so it is in place while the sub-page is created.
        shadowOf(controller.get()).setCallingActivity(new ComponentName(opener, WebActivity.class));
        WebActivity sub = controller.setup().get();
        assertEquals("协议", title(sub));
        WebView webView = sub.webView;
        shadowOf(webView).getWebViewClient().onPageFinished(webView, "http://127.0.0.1:8080/agreement");
        // After its page has loaded, a sub-page with a caller intercepts the next link: it
        // finishes with RESULT_OK and puts that URL in its result intent.
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "http://127.0.0.1:8080/topup?agreed=1"));
        assertTrue(sub.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(sub).getResultCode());

        // The opener loads the URL handed back in the result intent.
        shadowOf(opener).receiveResult(forResult.intent, Activity.RESULT_OK, shadowOf(sub).getResultIntent());
        assertEquals("http://127.0.0.1:8080/topup?agreed=1", shadowOf(opener.webView).getLastLoadedUrl());
        // the opener itself follows its links
        assertFalse(shadowOf(opener.webView).getWebViewClient().shouldOverrideUrlLoading(opener.webView, "http://127.0.0.1:8080/next"));
    }
}
