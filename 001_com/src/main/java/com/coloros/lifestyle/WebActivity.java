/*
 * Shows a web page whose URL comes from the launching intent, inside a title bar and a
 * loading/failure view, and gives the page a JavaScript bridge object. Bridge methods run off the
 * UI thread, so they pass UI work through sendMessage to a WebHandler as message codes (1 for
 * toast, 5 for reload, 6 for go-back). Results of asynchronous requests reach the page through
 * callbackToJs, which calls a named JS function with a JSON string. onCreate must inflate the
 * views and run initWebView before the first load, and onDestroy releases the helpers and tears
 * the WebView down.
 */
package com.coloros.lifestyle;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.coloros.lifestyle.jsbridge.FeatureSwitch;
import com.coloros.lifestyle.jsbridge.JsApi;
import com.coloros.lifestyle.util.AppUtils;
import com.coloros.lifestyle.util.ThreadPool;
import com.coloros.lifestyle.ui.LoadingView;
import com.coloros.lifestyle.ui.TitleBar;
import com.nearme.oppowallet.R;
import com.nearme.oppowallet.WalletConfig;
import com.nearme.oppowallet.activity.BaseActivity;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

public class WebActivity extends BaseActivity implements View.OnClickListener {
    private String pageTitle;
    private String backPressScript;
    private String url;
    LoadingView loadingView;
    /**
     * 0 until a load has been issued, then 1; the retry button reads it to choose between reload
     * and a first loadUrl.
     */
    int loadState;
    boolean loadFailed;
    boolean pageFinished;
    WebView webView;
    TitleBar titleBar;
    LoginHelper loginHelper;
    UpdateHelper updateHelper;
    JsBridge jsInterface;
    /**
     * True when neither the "title" extra nor the URL's title query parameter gave a title, so
     * titles reported by the page may replace the bar text.
     */
    boolean titleFromPage;
    /**
     * Kept so a newer query can cancel the one still running.
     */
    private JsRequest queryContactPicker;
    /**
     * Kept so onActivityResult can hand the picked contact URI (request code 1001) back to this
     * request.
     */
    private JsRequest pickContactPicker;
    String initialData;
    private final String notFoundText = "找不到网页";

    private Handler handler = new WebHandler(this);

    public WebActivity() {

    }

    /**
     * Drops any pending message with the same code before posting, so calls that come faster than
     * the handler runs collapse to the latest. For example, two toasts sent back to back show only
     * the second if the first was still queued. A null result posts an empty message.
     */
    final void sendMessage(int what, Object result) {
        handler.removeMessages(what);
        if(result != null) {
            Message message = Message.obtain();
            message.what = what;
            message.obj = result;
            handler.sendMessage(message);
        } else {
            handler.sendEmptyMessage(what);
        }
    }

    /**
     * Builds {"token","code","desc"} and calls the page function named by callback. A
     * JSONException is only printed, so the object is still sent. For example, token "t", code 0,
     * desc "ok" and callback "cb" give javascript:cb('{"token":"t","code":0,"desc":"ok"}').
     */
    final void callbackToJs(String token, int code, String desc, String callback) {
        JSONObject object = new JSONObject();
        try {
            object.put("token",token);
            object.put("code",code);
            object.put("desc",desc);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String result = object!=null?object.toString():null;
        if(!TextUtils.isEmpty(result)) {
            // the result is embedded in a single-quoted JS string literal
            String escaped = result.replace("\\", "\\\\").replace("'", "\\'");
            webView.loadUrl("javascript:"+ callback +"('"+escaped+"')");
        }
    }

    private void showLoadFailure(int resString){
        webView.setVisibility(View.INVISIBLE);
        loadingView.showFailure(resString);
    }

    /**
     * Has no effect when the intent supplied a title or the title is empty. The not-found text is
     * shown only when the bar is empty or holds something other than pageTitle. Other titles are
     * shown unless they begin with "http", so a URL reported as a title never replaces the bar
     * text.
     */
    final void updateTitle(String title) {
        if(!titleFromPage || TextUtils.isEmpty(title)) {
            return;
        }

        String titlebarTitle = titleBar.getTitle();
        if(notFoundText.equals(title)) {
            if(TextUtils.isEmpty(titlebarTitle) || !titlebarTitle.equals(pageTitle)) {
                titleBar.setTitle(title);
            }
        } else if (!TextUtils.isEmpty(title) && !title.startsWith("http")){
            titleBar.setTitle(title);
        }
    }

    private void initWebView() {
        webView.setFocusable(true);
        webView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        WebSettings settings=webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setAllowFileAccess(true);
        settings.setLoadsImagesAutomatically(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setTextSize(WebSettings.TextSize.NORMAL);
        settings.setDatabaseEnabled(true);
        settings.setAppCacheEnabled(true);
        settings.setAppCachePath(getApplicationContext().getCacheDir().getAbsolutePath());
        settings.setDomStorageEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        webView.setFocusableInTouchMode(true);
        settings.setBlockNetworkImage(false);
        settings.setGeolocationEnabled(true);
        // From API 19 the WebView draws with a software layer.
        if(Build.VERSION.SDK_INT >= 19) {
            webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        // Appends a marker to the default user agent so pages can detect this container.
        settings.setUserAgentString(settings.getUserAgentString()+" OppoBrowser");
        jsInterface = new JsBridge();
        // The bridge object is exposed to page script only when the feature switch is on. The
        // chrome client is given the bridge and its name either way.
        if(FeatureSwitch.isEnabled()) {
            webView.addJavascriptInterface(jsInterface, "oppo_lifeservice_jsInterface");
        }
        webView.setWebChromeClient(new JsBridgeChromeClient(this, jsInterface, "oppo_lifeservice_jsInterface"));
        webView.setWebViewClient(createWebViewClient());
        webView.setDownloadListener(new WebDownloadListener(this));
    }

    private WebViewClient createWebViewClient() {
        return new LifestyleWebViewClient(this);
    }

    /**
     * The WebView stays invisible while the loading view is showing; showContent reverses both.
     */
    private void showLoading() {
        webView.setVisibility(View.INVISIBLE);
        loadingView.showLoading();
    }

    final void showContent() {
        webView.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.GONE);
    }

    @Override
    public String getPageName() {
        return "";
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1001 returns a contact-pick result to the pending pick request. 1002 comes from a nested
        // WebActivity started by startInnerBrowser. Its URL is loaded here only when the result
        // carries the sub-activity flag.
        if(requestCode == 1001
                && resultCode == Activity.RESULT_OK
                && data != null
                && pickContactPicker != null) {
            pickContactPicker.handleResult("key_contact_pick_uri",data.getData());
        } else if(requestCode == 1002
                && resultCode == Activity.RESULT_OK
                && data != null
                && data.getBooleanExtra("current.is.sub_web_activity", false)) {
            String url = data.getDataString();
            if (!TextUtils.isEmpty(url)) {
                webView.loadUrl(url);
            }
        }
    }

    public void onClick(View v) {
        // Retry checks the network first and stays on the failure screen while offline. If the
        // activity opened offline, onCreate never loaded anything and loadState is still 0. A
        // retry after the network returns then calls loadUrl(url) and sets loadState to 1 instead
        // of reloading an empty WebView.
        if (loadingView != null && loadingView.isRetryButton(v)) {
            if (!AppUtils.isNetworkAvailable(this)) {
                showLoadFailure(R.string.lifestyle_loading_fail_no_network);
                return;
            }
            showLoading();
            if (loadState != 0) {
                webView.reload();
            } else {
                loadState = 1;
                webView.loadUrl(url);
            }
        } else if (loadingView != null && loadingView.isSettingsButton(v)) {
            AppUtils.openNetworkSettings(this);
        } else if (v==titleBar.getImageBack()) {
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if(intent == null) {
            finish();
            return ;
        }

        WebActivity.this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        int bannerColor = getResources().getColor(R.color.lifestyle_color_title_bar);
        AppUtils.setStatusBarColor(this, bannerColor);
        // The layout must be set before any findViewById call. initWebView must run before loadUrl
        // so the clients and bridge are in place for the first page.
        setContentView(R.layout.lifestyle_web_activity);
        titleBar = (TitleBar) findViewById(R.id.lifestyle_title_bar);
        titleBar.setBackgroundColor(bannerColor);
        titleBar.getImageBack().setOnClickListener(this);
        webView = (WebView) findViewById(R.id.lifestyle_content_webview);
        loadingView = (LoadingView) findViewById(R.id.lifestyle_content_loadingview);
        loadingView.setup(R.drawable.lifestyle_color_no_network, this, this);
        initWebView();
        loginHelper = new LoginHelper(this);
        loginHelper.init();
        updateHelper = new UpdateHelper(this);
        updateHelper.init();

        final Uri uri = intent.getData();
        url = intent.getDataString();
        // debug builds load the page from the test server
        if (WalletConfig.environment == WalletConfig.ENV.DEBUG) {
            url = url.replace("topup.example", "203.0.113.10:8890");
        }
        pageTitle = intent.getStringExtra("title");
        // The "title" extra wins over the query parameter. getQueryParameter throws
        // UnsupportedOperationException for non-hierarchical URIs such as "mailto:x", and that
        // case leaves the title empty.
        if(pageTitle == null && uri != null) {
            try {
                pageTitle = uri.getQueryParameter("title");
            } catch (UnsupportedOperationException e) {
                pageTitle = null;
            }
        }
        if(TextUtils.isEmpty(pageTitle)) {
            titleFromPage = true;
        } else {
            titleFromPage = false;
            titleBar.setTitle(pageTitle);
        }
        // Offline at start, the failure view shows with loadState left at 0 and nothing is loaded.
        if (AppUtils.isNetworkAvailable(this)) {
            showLoading();
            loadState = 1;
            webView.loadUrl(url);
        } else {
            showLoadFailure(R.string.lifestyle_loading_fail_no_network);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(loginHelper != null) {
            loginHelper.release();
        }
        if(updateHelper != null) {
            updateHelper.release();
        }
        if(webView != null) {
            // Stops loading and detaches the WebView by clearing its parent's children before
            // destroying it. destroy is the last call on the WebView.
            webView.stopLoading();
            ViewParent p = webView.getParent();
            if(p instanceof ViewGroup) {
                ((ViewGroup) p).removeAllViews();
            }
            webView.removeAllViews();
            webView.clearHistory();
            webView.destroyDrawingCache();
            webView.destroy();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = false;
        switch (keyCode)  {
            case KeyEvent.KEYCODE_BACK: {
                // Back is handled here only while the page is visible. A page-registered back
                // script takes precedence over history. For example, with backPressScript "onBack"
                // the key runs javascript:onBack() and history is untouched. With neither a script
                // nor history, the key falls through to the default handling.
                if(webView != null && webView.getVisibility() == View.VISIBLE) {
                    if(!TextUtils.isEmpty(backPressScript)) {
                        webView.loadUrl("javascript:"+backPressScript+"()");
                        result = true;
                    } else if(webView.canGoBack()) {
                        webView.goBack();
                        result = true;
                    }
                }
            } break;
        }
        if(result) {
            return result;
        }
        return super.onKeyDown(keyCode, event);
    }

    class JsBridge {
        JsBridge() {
        }

        WebActivity getActivity() {
            return WebActivity.this;
        }

        @JavascriptInterface
        @JsApi
        public String getPhoneOrAppInfo(String param) {
            return JsRequest.getPhoneOrAppInfo(WebActivity.this, param);
        }

        @JavascriptInterface
        @JsApi
        public void toast(String message) {
            // The message is decoded here, and the toast itself is shown by the handler on code 1.
            sendMessage(1, AppUtils.decodeParam(message));
        }

        @JavascriptInterface
        @JsApi
        public String getJsBridgeVer() {
            return "100";
        }

        @JavascriptInterface
        @JsApi
        public boolean canLaunchApp(String parameter) {
            return AppUtils.canLaunchApp(getApplicationContext(), parameter);
        }

        @JavascriptInterface
        @JsApi
        public String getNetworkType() {
            // Returns "FAIL" when there is no active network, and "MOBILE" or "WIFI" for those two
            // types. Any other type returns its NetworkInfo type name, for example "ETHERNET".
            String result;
            NetworkInfo info = AppUtils.getActiveNetworkInfo(getApplicationContext());
            if(info == null) {
                result = "FAIL";
            } else {
                result = info.getTypeName();
                switch (info.getType()) {
                    case ConnectivityManager.TYPE_MOBILE: {
                        result = "MOBILE";
                        break;
                    }
                    case ConnectivityManager.TYPE_WIFI: {
                        result = "WIFI";
                        break;
                    }
                }
            }
            return result;
        }

        @JavascriptInterface
        @JsApi
        public String getThirdAppInfo(String packageName) {
            // Returns null when AppUtils finds no package info. Otherwise it returns a JSON string
            // of five fields, where a null sharedUserId drops that key because JSONObject.put
            // removes a mapping given null.
            PackageInfo packageInfo = AppUtils.getPackageInfo(getApplicationContext(), packageName);
            if(packageInfo != null) {
                JSONObject object = new JSONObject();
                try {
                    object.put("packageName", packageInfo.packageName);
                    object.put("versionCode", packageInfo.versionCode);
                    object.put("versionName", packageInfo.versionName);
                    object.put("sharedUserId", packageInfo.sharedUserId);
                    object.put("sharedUserLabel", packageInfo.sharedUserLabel);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return object.toString();
            } else {
                return null;
            }
        }

        @JavascriptInterface
        @JsApi
        public void showTitleBarRightMenu(String menuData) {
            // The decoded menu data goes to the result callback. The request is shown at once
            // rather than started or executed.
            String decodeMenuData = AppUtils.decodeParam(menuData);
            new JsRequest.Builder()
                .setOnResult(new TitleMenuResultCallback(this, decodeMenuData))
                .setOnError(new TitleMenuErrorCallback(this))
                .build()
                .show();
        }

        @JavascriptInterface
        @JsApi
        public void startExternalBrowser(String url) {
            // Tries, in order, to launch an app for the URL, then to open it as a deep link, and
            // finally to open it with an ACTION_VIEW intent in a new task. Failures of that last
            // step, such as no matching activity, are only printed.
            if(AppUtils.canLaunchApp(WebActivity.this, url)
                    || AppUtils.tryOpenDeepLink(WebActivity.this, url)){
                return;
            }
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @JavascriptInterface
        @JsApi
        public boolean startInnerBrowser(String url, String title) {
            // Returns true without opening a page when an app can be launched for the URL.
            // Otherwise it opens a nested WebActivity for result 1002, carrying the title as its
            // "title" extra. The method returns false only when starting that activity throws.
            if (AppUtils.canLaunchApp(WebActivity.this, url)) {
                return true;
            } else {
                try {
                    Intent intent = new Intent(WebActivity.this, WebActivity.class);
                    intent.setData(Uri.parse(url));
                    intent.putExtra("title", title);
                    WebActivity.this.startActivityForResult(intent, 1002);
                    return true;
                } catch (Exception e) {
                    return false;
                }
            }
        }

        @JavascriptInterface
        @JsApi
        public boolean isNetworkAvailable() {
            return AppUtils.isNetworkAvailable(getApplicationContext());
        }

        @JavascriptInterface
        @JsApi
        public void setBackPressCallback(String cb) {
            // The name is trimmed, so a blank string behaves like null in onKeyDown and restores
            // normal history navigation.
            backPressScript = cb != null?cb.trim():null;
        }

        @JavascriptInterface
        @JsApi
        public boolean pageGoBack() {
            // The WebView is asked on the UI thread; the bridge's thread waits for its answer.
            FutureTask<Boolean> canGoBack = new FutureTask<Boolean>(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return webView.canGoBack();
                }
            });
            // runOnUiThread runs the task directly when already on the UI thread, so get does not
            // deadlock in that case.
            runOnUiThread(canGoBack);
            boolean result;
            try {
                // An interrupt or a failure inside the task counts as "cannot go back".
                result = canGoBack.get();
            } catch (Exception e) {
                result = false;
            }
            if(result) {
                AppUtils.logDebug("WebPage can goback");
                // The go-back itself is done by the handler on the UI thread under code 6.
                sendMessage(6, null);
                return true;
            } else {
                AppUtils.logDebug("WebPage can not goback");
                return false;
            }
        }

        @JavascriptInterface
        @JsApi
        public void pageReload() {
            // Code 5 asks the handler to reload on the UI thread.
            sendMessage(5, null);
        }

        @JavascriptInterface
        @JsApi
        public String requestLoginToken(String callback) {
            // The first call, with no callback, reads a token that is already available. Only when
            // that is empty and the page named a callback is a second call made with a
            // LoginTokenCallback. The method returns whatever that second call returns right away.
            String result = WebActivity.this.loginHelper.getToken(null);
            if(TextUtils.isEmpty(result) && !TextUtils.isEmpty(callback)) {
                result = WebActivity.this.loginHelper.getToken(new LoginTokenCallback(this, callback));
            }
            return result;
        }

        @JavascriptInterface
        @JsApi
        public void requestReSignin(String callback) {
            loginHelper.reSignin(new ReSigninCallback(this, callback));
        }

        @JavascriptInterface
        @JsApi
        public void requestKekePay(String callbackParams) {
            // The parameter must decode to a JSON object. Invalid JSON is printed and the request
            // is dropped without any callback.
            String params = AppUtils.decodeParam(callbackParams);
            JSONObject paramsJson = null;
            try {
                paramsJson = new JSONObject(params);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if(paramsJson == null){
                return;
            }
            loginHelper.pay(new KekePayCallback(this, paramsJson));
        }

        @JavascriptInterface
        @JsApi
        public void requestPickContact(String uri) {
            // A new pick replaces the stored request without cancelling the previous one. Only the
            // latest request receives the 1001 result.
            pickContactPicker = new JsRequest.Builder()
                    .setParams(uri)
                    .setOnPick(new ContactPickLauncher(this))
                    .setOnResult(new ContactPickResultCallback(this))
                    .setOnError(new ContactPickErrorCallback(this))
                    .build();
            pickContactPicker.start();
        }

        @JavascriptInterface
        @JsApi
        public void requestQueryContact(String contacts, int loadType, String callback) {
            // Returns without a callback when the contacts parameter decodes to null. Any earlier
            // query still running is cancelled before the new one runs on the shared thread pool.
            final String decodedContacts = AppUtils.decodeParam(contacts);
            if(decodedContacts == null) {
                return;
            }
            if(queryContactPicker != null) {
                queryContactPicker.cancel();
            }
            queryContactPicker = new JsRequest.Builder()
                    .setParams(callback)
                    .setOnResult(new ContactQueryResultCallback(this, decodedContacts, loadType))
                    .setOnError(new ContactQueryErrorCallback(this))
                    .build();
            queryContactPicker.execute(ThreadPool.getInstance().getExecutor());
        }
    }
}
