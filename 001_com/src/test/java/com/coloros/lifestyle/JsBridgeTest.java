/*
 * Drives the JavaScript bridge of WebActivity under Robolectric, both by calling its methods
 * directly and through the prompt channel, and checks what reaches the system and the page. Each
 * test starts the activity with WebActivityTest's static helpers and gets the bridge registered on
 * the WebView shadow. It then calls idle() so that work the bridge posts to the main looper runs
 * before anything is asserted. Answers meant for the page are read back from the last javascript:
 * URL the WebView loaded, so each callback assertion must follow the call that produced it. A
 * provider registered under the contacts authority serves fixed phone rows for the contact test.
 */
package com.coloros.lifestyle;

import static com.coloros.lifestyle.WebActivityTest.URL;
import static com.coloros.lifestyle.WebActivityTest.bridge;
import static com.coloros.lifestyle.WebActivityTest.idle;
import static com.coloros.lifestyle.WebActivityTest.jsResult;
import static com.coloros.lifestyle.WebActivityTest.setNetwork;
import static com.coloros.lifestyle.WebActivityTest.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.widget.TextView;

import com.nearme.account.SignInService;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.net.URLEncoder;

@RunWith(RobolectricTestRunner.class)
public class JsBridgeTest {

    /**
     * Steps run in a fixed order, because each getNextStartedActivity call consumes one queued
     * intent and the network state set by setNetwork is shared shadow state that stays until it is
     * changed.
     */
    @Test
    public void deviceCalls() throws Exception {
        WebActivity activity = start(URL, "流量充值");
        WebActivity.JsBridge bridge = bridge(activity);
        // The bridge answers with JSON strings: "app" gives the host package, and "phone" gives
        // device fields such as model.
        assertEquals("com.coloros.lifestyle", new JSONObject(bridge.getPhoneOrAppInfo("app")).getString("packageName"));
        assertTrue(new JSONObject(bridge.getPhoneOrAppInfo("phone")).has("model"));
        assertEquals("100", bridge.getJsBridgeVer());

        // The caller sends the text URL-encoded and the toast shows it decoded; idle() runs the
        // posted toast before the text is read.
        bridge.toast(URLEncoder.encode("充值成功", "UTF-8"));
        idle();
        assertEquals("充值成功", ShadowToast.getTextOfLatestToast());

        // With the package unknown, canLaunchApp is false and getThirdAppInfo is null; installing
        // it with a MAIN/LAUNCHER activity makes both succeed.
        assertFalse(bridge.canLaunchApp("com.example.shop"));
        assertNull(bridge.getThirdAppInfo("com.example.shop"));
        PackageInfo shop = new PackageInfo();
        shop.packageName = "com.example.shop";
        shop.versionName = "2.1";
        shadowOf(activity.getPackageManager()).installPackage(shop);
        ComponentName main = new ComponentName("com.example.shop", "com.example.shop.Main");
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(main);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(main, launcher);
        assertEquals("2.1", new JSONObject(bridge.getThirdAppInfo("com.example.shop")).getString("versionName"));
        assertTrue(bridge.canLaunchApp("com.example.shop"));
        // canLaunchApp does not only check: when it returns true it has also started the package's
        // launcher component.
        assertEquals(main, shadowOf(activity).getNextStartedActivity().getComponent());

        setNetwork(true);
        // A connected Wi-Fi network reports "WIFI"; with no active network the type is "FAIL" and
        // the network is unavailable.
        assertEquals("WIFI", bridge.getNetworkType());
        assertTrue(bridge.isNetworkAvailable());
        setNetwork(false);
        assertEquals("FAIL", bridge.getNetworkType());
        assertFalse(bridge.isNetworkAvailable());

        // An http link is handed out as an ACTION_VIEW intent carrying the same data string.
        bridge.startExternalBrowser("http://127.0.0.1:8080/help");
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("http://127.0.0.1:8080/help", view.getDataString());
        IntentFilter shopLinks = new IntentFilter(Intent.ACTION_VIEW);
        shopLinks.addCategory(Intent.CATEGORY_BROWSABLE);
        shopLinks.addCategory(Intent.CATEGORY_DEFAULT);
        shopLinks.addDataScheme("shop");
        // Once an activity declares a browsable filter for the custom "shop" scheme, a link in
        // that scheme is also started as a view intent.
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(main, shopLinks);
        bridge.startExternalBrowser("shop://item/1");
        assertEquals("shop://item/1", shadowOf(activity).getNextStartedActivity().getDataString());

        // The sub-page is opened for a result with request code 1002 and goes to another
        // WebActivity.
        assertTrue(bridge.startInnerBrowser("http://127.0.0.1:8080/sub", "子页"));
        ShadowActivity.IntentForResult sub = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(1002, sub.requestCode);
        assertEquals(WebActivity.class.getName(), sub.intent.getComponent().getClassName());

        // pageGoBack follows the WebView's own canGoBack, so it stays false until the shadow
        // reports history. The reload is posted, so its count is only checked after idle().
        assertFalse(bridge.pageGoBack());
        shadowOf(activity.webView).setCanGoBack(true);
        assertTrue(bridge.pageGoBack());
        bridge.pageReload();
        idle();
        assertEquals(1, shadowOf(activity.webView).getGoBackInvocations());
        assertEquals(1, shadowOf(activity.webView).getReloadInvocations());

        // The menu spec is URL-encoded JSON. After idle(), a TextView tagged MENU_TAG shows the
        // title, and clicking it loads javascript: followed by the callback name and (). Passing
        // "none" removes that view.
        bridge.showTitleBarRightMenu(URLEncoder.encode("{\"title\":\"记录\",\"callback\":\"onRecord\"}", "UTF-8"));
        idle();
        TextView menu = (TextView) activity.titleBar.findViewWithTag(TitleMenuResultCallback.MENU_TAG);
        assertEquals("记录", menu.getText().toString());
        menu.performClick();
        assertEquals("javascript:onRecord()", shadowOf(activity.webView).getLastLoadedUrl());
        bridge.showTitleBarRightMenu("none");
        idle();
        assertNull(activity.titleBar.findViewWithTag(TitleMenuResultCallback.MENU_TAG));
    }

    /**
     * A prompt whose JSON names the bridge object and one of its methods is dispatched to that
     * method, and the value comes back as a string, e.g. "false" for a boolean. A name like
     * getActivity that is not a bridge method is cancelled, which reads as null here. A message
     * that is not bridge JSON makes onJsPrompt return false, leaving the prompt unclaimed.
     */
    @Test
    public void promptReachesOnlyTheBridgeMethods() {
        WebActivity activity = start(URL, "流量充值");
        WebChromeClient client = shadowOf(activity.webView).getWebChromeClient();
        assertEquals("100", prompt(client, activity, "{\"obj\":\"oppo_lifeservice_jsInterface\",\"func\":\"getJsBridgeVer\"}"));
        assertEquals("false", prompt(client, activity, "{\"obj\":\"oppo_lifeservice_jsInterface\",\"func\":\"canLaunchApp\",\"args\":[\"com.example.none\"]}"));
        assertNull(prompt(client, activity, "{\"obj\":\"oppo_lifeservice_jsInterface\",\"func\":\"getActivity\"}"));
        assertFalse(client.onJsPrompt(activity.webView, URL, "name?", "", new JsPromptResult(null)));
    }

    /**
     * Sends one prompt and returns the string the result was confirmed with, or null if it was
     * cancelled. The one-element array lets the anonymous receiver hand its value out. The answer
     * is read as soon as onJsPrompt returns, so this only sees results completed during that call.
     */
    private static String prompt(WebChromeClient client, Activity activity, String message) {
        final String[] answer = new String[1];
        JsPromptResult result = new JsPromptResult(new JsResult.ResultReceiver() {
            @Override
            public void onJsResultComplete(JsResult result) {
                // The receiver runs once the result is confirmed or cancelled, and getResult tells
                // which of the two happened.
                answer[0] = ((JsPromptResult) result).getResult() ? ((JsPromptResult) result).getStringResult() : null;
            }
        });
        assertTrue(client.onJsPrompt(((WebActivity) activity).webView, URL, message, "", result));
        return answer[0];
    }

    /**
     * Signed out, requestLoginToken returns null and posts CODE_SIGNED_OUT to the callback. Signed
     * in, it returns the token at once. A re-sign-in replaces the token with a different one,
     * which later token requests return. The pay request reports CODE_UNPAID until the account is
     * marked paid.
     */
    @Test
    public void accountCalls() throws Exception {
        WebActivity activity = start(URL, "流量充值");
        WebActivity.JsBridge bridge = bridge(activity);
        // The pay request is URL-encoded JSON that carries its own callback name and an amount.
        String pay = URLEncoder.encode("{\"callback\":\"onPay\",\"amount\":\"10\"}", "UTF-8");

        assertNull(bridge.requestLoginToken("onToken"));
        idle();
        assertEquals(SignInService.CODE_SIGNED_OUT, jsResult(activity, "onToken").getInt("code"));
        bridge.requestReSignin("onSignin");
        idle();
        assertEquals(SignInService.CODE_SIGNED_OUT, jsResult(activity, "onSignin").getInt("code"));

        SignInService.signIn(activity, "token-1");
        assertEquals("token-1", bridge.requestLoginToken("onToken"));
        bridge.requestReSignin("onSignin");
        idle();
        JSONObject signin = jsResult(activity, "onSignin");
        assertEquals(SignInService.CODE_OK, signin.getInt("code"));
        assertNotEquals("token-1", signin.getString("token"));
        // A null callback name still gets the current token as the return value.
        assertEquals(signin.getString("token"), bridge.requestLoginToken(null));

        bridge.requestKekePay(pay);
        idle();
        assertEquals(SignInService.CODE_UNPAID, jsResult(activity, "onPay").getInt("code"));
        SignInService.setPaid(activity, true);
        bridge.requestKekePay(pay);
        idle();
        assertEquals(SignInService.CODE_OK, jsResult(activity, "onPay").getInt("code"));
    }

    /**
     * The re-sign-in answer is only posted, so destroying the activity before idle() checks that
     * the answer never reaches its WebView: the last URL stays the page URL.
     */
    @Test
    public void answersAfterTheBrowserClosedAreDropped() {
        // Built from an intent with only the action and data, with no package and no title extra.
        ActivityController<WebActivity> controller = Robolectric.buildActivity(
                WebActivity.class, new Intent("com.coloros.lifestyle.action.innerbrowser", Uri.parse(URL))).setup();
        WebActivity activity = controller.get();
        bridge(activity).requestReSignin("onSignin");
        controller.pause().stop().destroy();
        idle();
        assertEquals(URL, shadowOf(activity.webView).getLastLoadedUrl());
    }

    /** Phone numbers with their contacts' names, served the way the contacts provider does. */
    public static class PhonesProvider extends ContentProvider {
        /**
         * In-memory database from SQLiteDatabase.create(null), so the three rows are rebuilt each
         * time the provider is created.
         */
        private SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            db = SQLiteDatabase.create(null);
            db.execSQL("CREATE TABLE phones (_id INTEGER PRIMARY KEY, display_name TEXT, data1 TEXT)");
            // On the empty table the rows get _id 1, 2 and 3 in this order, so id 2 is 李四 and id 9
            // matches nothing.
            String[][] rows = {{"张三", "13800138000"}, {"李四", "13912345678"}, {"张伟", "18600001380"}};
            for (String[] row : rows) {
                ContentValues values = new ContentValues();
                values.put("display_name", row[0]);
                values.put("data1", row[1]);
                db.insert("phones", null, values);
            }
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // Any URI whose last segment is not "phones" is taken as a single-row URI, and the
            // caller's selection is replaced by the id parsed from it. For example,
            // Phone.CONTENT_URI with 2 appended selects _id 2. List queries on Phone.CONTENT_URI
            // keep the caller's selection.
            if (!"phones".equals(uri.getLastPathSegment())) {
                selection = "_id = ?";
                args = new String[] {String.valueOf(ContentUris.parseId(uri))};
            }
            return db.query("phones", projection, selection, args, null, null, sortOrder);
        }

        /**
         * Only queries are served; type lookups, inserts, deletes and updates report nothing done.
         */
        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void contactCalls() throws Exception {
        // Registered before the activity starts, so the bridge's contact lookups reach these rows.
        Robolectric.setupContentProvider(PhonesProvider.class, "com.android.contacts");
        WebActivity activity = start(URL, "流量充值");
        WebActivity.JsBridge bridge = bridge(activity);

        // Picking starts ACTION_PICK for request code 1001. The answer arrives within
        // receiveResult, carrying name and number as a JSON string in "desc".
        bridge.requestPickContact("onPick");
        idle();
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(1001, pick.requestCode);
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(ContentUris.withAppendedId(Phone.CONTENT_URI, 2)));
        JSONObject picked = new JSONObject(jsResult(activity, "onPick").getString("desc"));
        assertEquals("李四", picked.getString("name"));
        assertEquals("13912345678", picked.getString("number"));
        // Row 9 does not exist, so the pick answers CODE_FAIL instead of a contact.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(ContentUris.withAppendedId(Phone.CONTENT_URI, 9)));
        assertEquals(JsRequest.CODE_FAIL, jsResult(activity, "onPick").getInt("code"));

        // "1380" occurs in 13800138000 and 18600001380 but not in 13912345678, giving two rows in
        // _id order. These answers arrive later, hence awaitResult.
        bridge.requestQueryContact("1380", ContactQueryResultCallback.LOAD_BY_NUMBER, "onQuery");
        JSONArray byNumber = new JSONArray(awaitResult(activity, "onQuery").getString("desc"));
        assertEquals(2, byNumber.length());
        assertEquals("张三", byNumber.getJSONObject(0).getString("name"));
        assertEquals("18600001380", byNumber.getJSONObject(1).getString("number"));
        // The name is passed URL-encoded; "李" matches only 李四.
        bridge.requestQueryContact(URLEncoder.encode("李", "UTF-8"), ContactQueryResultCallback.LOAD_BY_NAME, "onName");
        JSONArray byName = new JSONArray(awaitResult(activity, "onName").getString("desc"));
        assertEquals(1, byName.length());
        assertEquals("13912345678", byName.getJSONObject(0).getString("number"));
    }

    /**
     * Runs the main looper and sleeps 10 ms, up to 500 times (about five seconds in all), until
     * the last loaded URL calls the named callback. Callback names must differ from earlier ones
     * in the test, since a previous call to the same name would match at once.
     */
    private static JSONObject awaitResult(WebActivity activity, String callback) throws Exception {
        for (int i = 0; i < 500; i++) {
            idle();
            String url = shadowOf(activity.webView).getLastLoadedUrl();
            if (url.startsWith("javascript:" + callback + "(")) {
                return jsResult(activity, callback);
            }
            Thread.sleep(10);
        }
        throw new AssertionError("no answer to " + callback);
    }

    @Test
    public void downloadsFromThePageOpenWhenDone() {
        WebActivity activity = start(URL, "流量充值");
        String apk = "application/vnd.android.package-archive";
        // A download started by the page is enqueued with DownloadManager, and the file name is
        // toasted once idle() runs.
        shadowOf(activity.webView).getDownloadListener().onDownloadStart("http://127.0.0.1:8080/shop.apk", "UA",
                "attachment; filename=shop.apk", apk, 1024);
        idle();
        assertEquals("开始下载：shop.apk", ShadowToast.getTextOfLatestToast());
        DownloadManager manager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        Cursor cursor = manager.query(new DownloadManager.Query());
        assertTrue(cursor.moveToFirst());
        long id = cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_ID));
        assertEquals("http://127.0.0.1:8080/shop.apk", cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_URI)));

        // id + 1 was never enqueued, so its completion broadcast opens nothing.
        activity.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id + 1));
        idle();
        assertNull(shadowOf(activity).getNextStartedActivity());
        // The request is marked successful first; only then does its own completion broadcast open
        // the file with its MIME type and downloaded-file URI.
        shadowOf(shadowOf(manager).getRequest(id)).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        activity.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        idle();
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals(apk, open.getType());
        assertEquals(manager.getUriForDownloadedFile(id), open.getData());
    }
}
