/*
 * Takes a payment request from the intent's extras or, failing that, from the query parameters of
 * the intent's data URI. It makes sure the request has a token, then hands off to the matching
 * payment screen and finishes itself. onCreate drops a repeat request that arrives within 1000 ms.
 * On Android M and later it first settles the storage and phone-state permissions. Once they are
 * held or answered, statistics are initialised and processIntent fills payRequest, resolves the
 * token, records the partner order and calls startPayment. startPayment queues message 3 to the
 * handler, which runs startPayFlow and then gotoChargeActivity; a sign-in started for a tokenless
 * request resumes through LoginResultListener.
 */
package com.nearme.plugin.pay.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;

import com.nearme.atlas.log.NearmeLog;
import com.nearme.plugin.pay.activity.helper.AppContextHolder;
import com.nearme.plugin.pay.activity.helper.PayFlow;
import com.nearme.plugin.pay.activity.helper.PayNavigator;
import com.nearme.plugin.pay.activity.helper.PayRequestManager;
import com.nearme.plugin.pay.model.ChannelManager;
import com.nearme.plugin.pay.request.ProtocolDispatcher;
import com.nearme.plugin.pay.util.AccountUtil;
import com.nearme.plugin.pay.util.OrderCache;
import com.nearme.plugin.pay.util.ToastUtil;
import com.nearme.plugin.utils.helper.StatHelper;
import com.nearme.plugin.utils.model.PayRequest;
import com.nearme.plugin.utils.util.ClientIdUtils;
import com.nearme.plugin.utils.util.DebugUtil;
import com.nearme.plugin.utils.util.MobileInfoUtility;
import com.nearme.plugin.utils.util.PreferenceUtil;
import com.nearme.plugin.utils.util.PriceFormat;
import com.nearme.plugin.utils.util.TimeUtil;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Random;

/**
 * requestId, getPayHelper, registerActivity, reportCanceled, scheduleFinish, showRetryPrompt,
 * showToast, getPayRequest and onReset are not declared here, so they come from BasicActivity or
 * its ancestors.
 */
public class MainChargeActivity extends BasicActivity {

    /**
     * Besides tagging logs, this is the key TimeUtil.refuseSameRequest uses in onCreate to spot a
     * repeated launch.
     */
    private static final String TAG = MainChargeActivity.class.getSimpleName();

    /**
     * Package-private so LoginResultListener can read and update it; it stays null when neither
     * the extras nor the URI yield a valid request, and the listener checks for that before
     * resuming.
     */
    PayRequest payRequest;
    private Intent intent;
    /**
     * Extras handed on to the next screen; processIntent builds one from payRequest when the
     * intent had none, and gotoChargeActivity resets and finishes instead of navigating when it is
     * still null.
     */
    private Bundle bundle;
    private ChannelManager channelManager;
    private PayFlow payFlow;
    /**
     * Created with the no-argument Handler constructor during field initialisation, so it posts to
     * the looper of the thread constructing the activity; startPayment posts messages 2 and 3
     * here.
     */
    private Handler handler = new MainChargeHandler(this);
    /**
     * A target screen to open in place of the payment screens. It is set from the "jump_activity"
     * extra and overwritten by the URI parameter of the same name when the URI path runs. It may
     * be null; gotoChargeActivity treats null and empty alike.
     */
    private String jumpActivity = "";

    /**
     * Holds the activity only weakly, so a delayed message still queued does not keep a finished
     * activity in memory; a message arriving after the activity is gone is just logged.
     */
    private static class MainChargeHandler extends Handler {

        WeakReference<MainChargeActivity> activityRef;

        public MainChargeHandler(MainChargeActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            NearmeLog.d(
                    TAG, 2, " UIHanlder handleMessage start" + " ," + "msg is:" + msg
                            .what
            );
            MainChargeActivity activity = activityRef.get();
            if (activity != null) {
                // 1 shows the retry prompt, 2 reports cancellation and finishes, 3 starts the pay
                // flow; startPayment sends 2 after one second when the pay helper is unavailable
                // and 3 with no delay otherwise.
                switch (msg.what) {
                    case 1:
                        activity.showRetryPrompt();
                        break;
                    case 2:
                        activity.reportCanceled();
                        activity.finish();
                        break;
                    case 3:
                        activity.startPayFlow();
                        break;
                    default:
                        break;
                }
            }
            NearmeLog.d(TAG, 2, " UIHanlder handleMessage" + " ends");
        }
    }

    /** The account service's answer to the sign-in asked for a pay without a token. */
    static class LoginResultListener implements AccountUtil.LoginListener {
        private final WeakReference<MainChargeActivity> activityRef;

        LoginResultListener(MainChargeActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onLoginResult(boolean success, String token) {
            MainChargeActivity activity = activityRef.get();
            // The sign-in may answer after the screen is finishing or after the request was
            // dropped as invalid; in those cases the answer is ignored.
            if (activity == null || activity.isFinishing() || activity.payRequest == null) {
                return;
            }
            // A success without a token counts as failure, so payment never starts with an empty
            // mToken; on success startPayment runs directly, without going back through
            // recordOrderAndStartPayment.
            if (success && !TextUtils.isEmpty(token)) {
                activity.payRequest.mToken = token;
                activity.startPayment();
            } else {
                activity.reportCanceled();
            }
        }
    }

    /**
     * Extras win: the URI is read only when PayNavigator.parsePayRequest gives null. If the URI
     * path also leaves payRequest null, no bundle is built and no payment starts from here. That
     * happens on a forced update, a missing URI or a failed validation.
     */
    private void processIntent() {
        bundle = intent.getExtras();
        jumpActivity = intent.getStringExtra("jump_activity");
        payRequest = PayNavigator.parsePayRequest(bundle);

        if (payRequest == null) {
            readPayRequestFromUri();
        }
        if (payRequest != null) {
            // For an online request of type 0 the incoming amount is discarded and set to 0 before
            // anything else reads it.
            if (!payRequest.mIsSinglePay) {
                if (payRequest.mType == 0) {
                    payRequest.mAmount = 0;
                }
            }
            DebugUtil.Log("mPayRequest=" + payRequest.toJsonString());
            // A URI-built request arrives without extras, so the next screen's bundle is built
            // from the parsed request; otherwise gotoChargeActivity would find no bundle and
            // finish.
            if (bundle == null) {
                bundle = new Bundle();
                bundle.putString("payParams", payRequest.convert());
                bundle.putString("packageName", payRequest.mPackageName);
            }
            DebugUtil.Log("mBundle=" + bundle);

            // The token is resolved first because recordOrderAndStartPayment decides whether to
            // start payment from whether mToken is set.
            fillTokenOrSignIn();
            recordOrderAndStartPayment();
        }
        DebugUtil.Log("jumpActivity=" + jumpActivity);
    }

    /**
     * The URI may require a newer app. If "min_version" exceeds this package's version code and
     * "download_url" is given, that link is opened when an activity can handle it, and the request
     * is not parsed. Otherwise the query is parsed and validated. A failed check reports
     * cancellation and leaves payRequest null.
     */
    void readPayRequestFromUri() {
        Uri uri = intent.getData();
        if (uri != null) {
            // 强制升级信息
            String force_update_version_code = uri.getQueryParameter("min_version");
            if (!TextUtils.isEmpty(force_update_version_code)) {
                int forceUpdateVersionCode = 0;
                try {
                    forceUpdateVersionCode = Integer.valueOf(force_update_version_code);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                int versionCode = MobileInfoUtility.getVersionCode(this, getPackageName());
                // Example: min_version=120 against an installed version code of 115 leads to the
                // update link. A non-numeric value stays 0 and never triggers it.
                if (forceUpdateVersionCode > versionCode) {
                    // 跳转到更新页面
                    String pkAgentDownLoadUrl = uri.getQueryParameter("download_url");
                    // Without a download link an outdated caller falls through and its request is
                    // parsed as usual.
                    if (!TextUtils.isEmpty(pkAgentDownLoadUrl)) {
                        Intent pkAgentInstallIntent = new Intent("android.intent.action.VIEW", Uri.parse(pkAgentDownLoadUrl));
                        if (pkAgentInstallIntent.resolveActivity(getPackageManager()) != null) {
                            startActivity(pkAgentInstallIntent);
                        }
                        scheduleFinish(1);
                        return;
                    }
                }
            }
            // 解析参数
            payRequest = parseRequestFromUri(uri);
            // Runs before validation because validateRequest rejects an empty mToken. A signed-in
            // user gets the account token copied in. For a signed-out user a sign-in starts, and
            // the token is still empty when validated.
            fillTokenOrSignIn();
            // 验证参数
            boolean validResult = validateRequest(payRequest);
            if (!validResult) {
                reportCanceled();
                payRequest = null;
                return;
            }
        } else {
            scheduleFinish(1);
        }
    }

    /**
     * 将订单号加入已处理的订单列表
     */
    void recordOrderAndStartPayment() {
        String goodid = payRequest.mPartnerOrder;

        // Only a real partner order is recorded: an empty value, the literal text "null" and type
        // 0 requests are skipped; validateRequest demands an order only for types 1 and 2.
        if (!TextUtils.isEmpty(goodid) && !"null".equals(goodid) && payRequest.mType != 0) {
            OrderCache orderCache = OrderCache.getInstance();
            OrderCache.Entry orderItem = new OrderCache.Entry(
                    goodid,
                    System.currentTimeMillis()
            );
            // The entry is added only when the cache holds no equal one, so a repeated order is
            // listed once under OrderCache.Entry's own equality.
            if (!orderCache.contains(orderItem)) {
                orderCache.add(orderItem);
            }
        }

        // Offline requests always have a token by now, and they go straight to payment like any
        // request with a token. For a signed-in user without a token, the account token is read
        // once more, but payment is not started from this branch. A signed-out user waits for
        // LoginResultListener to call startPayment.
        if (payRequest.mIsSinglePay || !TextUtils.isEmpty(payRequest.mToken)) {
            DebugUtil.Log("mPayRequest=" + payRequest);
            startPayment();
        } else if (AccountUtil.isLogin(this)) {
            fillTokenOrSignIn();
        }

    }

    /**
     * An existing token is never replaced. Offline requests get a locally generated token. Online
     * ones take the account token when signed in; an empty account token leaves mToken unset. When
     * signed out, a toast is shown and a sign-in starts, whose LoginResultListener resumes with
     * startPayment.
     */
    void fillTokenOrSignIn() {
        if (payRequest.mIsSinglePay) {
            if (TextUtils.isEmpty(payRequest.mToken)) {
                payRequest.mToken = generateOfflineToken();
            }
        } else {
            if (TextUtils.isEmpty(payRequest.mToken)) {
                if (!AccountUtil.isLogin(this)) {
                    showToast("请先登录后再进行支付");
                    AccountUtil.login(this, new LoginResultListener(this));
                } else {
                    String token = AccountUtil.getToken(this);
                    if (!TextUtils.isEmpty(token)) {
                        payRequest.mToken = token;
                    }
                }
            }
        }
    }

    /**
     * The request is registered with PayRequestManager before getPayHelper is consulted. When the
     * helper reports unavailable, a toast appears and message 2 cancels and finishes after 1000
     * ms. Otherwise the entry event is recorded with the helper's pay type, the activity is
     * registered and message 3 is queued.
     */
    void startPayment() {
        PayRequestManager.getInstance().setPayRequest(this, payRequest);

        if (!getPayHelper().isAvailable()) {
            ToastUtil.showToast(this, 2131296512);
            handler.sendEmptyMessageDelayed(2, 1000);
        } else {
            StatHelper.onEventIntTime(
                    "enterPay",
                    "",
                    "",
                    getPayHelper().getPayType(),
                    payRequest
            );
            NearmeLog.d(
                    TAG, 2, "activity id is:" + requestId + " PayRequest is not " +
                            "null" + " ," + "request is:" + payRequest.convert()
            );
            registerActivity(this);
            // Even with a zero delay, startPayFlow runs on a later turn of the message loop, after
            // the current caller (a lifecycle callback or the sign-in listener) has returned.
            handler.sendEmptyMessageDelayed(3, 0);
        }
    }

    /**
     * Order matters: amounts and channels are prepared before PayFlow.create reads getPayRequest,
     * and the flow is started before navigating to the next screen.
     */
    void startPayFlow() {
        prepareChannelAndAmount();
        payFlow = PayFlow.create(this, getPayRequest());
        payFlow.start();
        gotoChargeActivity();
    }

    /**
     * ProtocolDispatcher.init runs before the ChannelManager is built. mAmount is copied into
     * mOriginalAmount and mProductPrice before any change, and only mProductPrice is formatted.
     * Only requests where isExpend is true go on to calculatPay.
     */
    void prepareChannelAndAmount() {
        ProtocolDispatcher.init();

        channelManager = new ChannelManager(this);
        channelManager.hardCodeIfNecessary(this);

        payRequest.mOriginalAmount = payRequest.mAmount;
        payRequest.mProductPrice = payRequest.mAmount;
        payRequest.mProductPrice = PriceFormat.formatPrice(payRequest.mProductPrice);
        if (payRequest.isExpend()) {
            payRequest.calculatPay();
        }
    }

    /**
     * A named jump target wins. Next comes offline pay. Requests that are neither expend nor
     * RMB-direct go to the charge center. The rest go to the pay center, or to auto order when
     * mAutoOrderChannel is set. The next screen gets a copy of the bundle with packageName set
     * from payRequest. Every branch but a null bundle ends in scheduleFinish.
     */
    void gotoChargeActivity() {
        DebugUtil.Log("gotoChargeCenterOrBuyactivity=");
        DebugUtil.Log("mBundle=" + bundle);
        if (bundle == null) {
            onReset();
            finish();
            return;
        }
        Bundle actBundle = new Bundle(bundle);
        actBundle.putString("packageName", payRequest.mPackageName);

        NearmeLog.i(
                TAG, 2, "gotoChargeCenterOrBuyactivity is expend :" + payRequest
                        .isExpend() + " amount:" + payRequest.mAmount + " limit:" + payRequest.mChargeLimit
        );

        if (!TextUtils.isEmpty(jumpActivity)) {
            DebugUtil.Log("ready to goto activity  :" + jumpActivity + ", dest = " + "BankMngActivity");
            if (jumpActivity.equalsIgnoreCase("BankMngActivity")) {
                PayNavigator.startBankManage(this, actBundle);
            } else if (jumpActivity.equalsIgnoreCase("FastAlipaySettingAcitviy")) {
                PayNavigator.startFastAlipaySetting(this, actBundle);
            } else {
                // An unknown target opens no screen, yet the activity still schedules its finish
                // below.
                DebugUtil.Log("无法处理的跳转请求:" + jumpActivity);
            }
        } else if (isSinglePay()) {
            PayNavigator.startSinglePay(this, actBundle);
        } else {
            if (!payRequest.isExpend() && !payRequest.isRMBDirect()) {
                PayNavigator.startChargeCenter(this, actBundle);
            } else {
                String autoChannelId = payRequest.mAutoOrderChannel;
                DebugUtil.Log("autoChannelId=" + autoChannelId);
                if (TextUtils.isEmpty(autoChannelId)) {
                    PayNavigator.startPayCenter(this, actBundle);
                } else {
                    DebugUtil.Log("调用直接下单进行支付");
                    PayNavigator.startAutoOrder(this, actBundle);
                }
            }
        }

        NearmeLog.d(TAG, 2, "gotoChargeCenterOrBuyactivity:end");

        // The log directory path is only built and logged here; nothing else uses it.
        String externalPath = Environment.getExternalStorageDirectory().getPath();
        String logPath = externalPath + "/Android/data/com.nearme.atlas/log/";
        DebugUtil.Log("logDir:" + logPath);

        scheduleFinish(1);
    }

    /**
     * The intent is processed only once permissions are settled. Below M, or on M and later with
     * write-storage and read-phone-state both granted, statistics start with an empty IMEI and log
     * path and processIntent runs at once. Otherwise the missing permissions are requested and
     * onRequestPermissionsResult carries on.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DebugUtil.Log("start on create ... ");
        Log.d(TAG, "onCreate");

        // A second request within 1000 ms under the same key is dropped, so repeated launches
        // start a single payment.
        if (TimeUtil.refuseSameRequest(TAG, 1000)) {
            DebugUtil.Log("连续的支付请求,忽略后面的支付请求,只处理第一个");
            scheduleFinish(1);
            return;
        }

        // Context holder and account helper are set up before any path that may call AccountUtil.
        AppContextHolder.init(this);
        AccountUtil.init(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // 检测权限
            int checkPermissionFlag = 0;
            checkPermissionFlag = ActivityCompat.checkSelfPermission(
                    this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
            );
            int checkPhonePermissionFlag = 0;
            checkPhonePermissionFlag = ActivityCompat.checkSelfPermission(
                    this,
                    Manifest.permission.READ_PHONE_STATE
            );
            List<String> permissionList = new ArrayList<String>();
            if (PackageManager.PERMISSION_DENIED == checkPermissionFlag) {
                permissionList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
            if (PackageManager.PERMISSION_DENIED == checkPhonePermissionFlag) {
                permissionList.add(Manifest.permission.READ_PHONE_STATE);
            }
            if (permissionList.size() == 0) {
                // 读sd卡的权限以及读imei的权限都有了
                intent = getIntent();
                if (intent != null) {
                    String imei = "";
                    String logPath = "";
                    initStat(imei, logPath);
                    intent = getIntent();
                    processIntent();
                } else {
                    finish();
                }
            } else {
                // 需要确认是否拒绝过权限
                List<String> tempList = new ArrayList<>();
                tempList.addAll(permissionList);
                Iterator<String> iterator = tempList.iterator();
                while (iterator.hasNext()) {
                    if (ActivityCompat.shouldShowRequestPermissionRationale(this, iterator.next())) {
                        iterator.remove();
                    }
                }
                // Every missing permission is requested under code 100, the only code
                // onRequestPermissionsResult handles.
                ActivityCompat.requestPermissions(this, permissionList.toArray(new String[permissionList.size()]), 100);
            }
        } else {
            intent = getIntent();
            if (intent != null) {
                String imei = "";
                String logPath = "";
                initStat(imei, logPath);
                intent = getIntent();
                processIntent();
            } else {
                scheduleFinish(1);
            }
        }
    }

    /**
     * Builds "OFFLINE_" plus System.nanoTime plus a random int, such as OFFLINE_5123456789_42, so
     * offline payments pass the non-empty token checks without an account. Math.abs is applied
     * before widening, so Integer.MIN_VALUE stays negative.
     */
    private String generateOfflineToken() {
        long nanotime = System.nanoTime();
        Random rand = new Random();
        long uid = Math.abs(rand.nextInt());
        return "OFFLINE_" + nanotime + "_" + uid;
    }

    private void initStat(String imei, String logPath) {
        StatHelper.init(getApplicationContext(), imei, logPath);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        NearmeLog.i(TAG, 2, "onDestroy maincharge");
    }

    /**
     * Back reports cancellation first, then falls through to the default key handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                reportCanceled();
                break;

            default:
                break;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Starts from buildDefaultRequest and overrides a field only when its parameter is non-empty,
     * so absent parameters keep the defaults. A numeric parameter that fails to parse is printed
     * and leaves the default; pay_type=x, for example, keeps type 0. offline_pay defaults to
     * false. No token parameter is read, so offline requests get a generated one. Also overwrites
     * jumpActivity.
     */
    private PayRequest parseRequestFromUri(@NonNull Uri uri) {
        PayRequest pr = buildDefaultRequest();
        // 如果参数为空,则返回
        if (uri == null) {
            return pr;
        }
        jumpActivity = uri.getQueryParameter("jump_activity");
        DebugUtil.Log("uri=" + uri);
        pr.mIsSinglePay = uri.getBooleanQueryParameter("offline_pay", false);
        String notifyUrl = uri.getQueryParameter("notify_url");
        if (!TextUtils.isEmpty(notifyUrl)) {
            pr.mNotifyUrl = notifyUrl;
        }
        String productName = uri.getQueryParameter("product_name");
        if (!TextUtils.isEmpty(productName)) {
            pr.mProductName = productName;
        }
        String productDesc = uri.getQueryParameter("product_desc");
        if (!TextUtils.isEmpty(productDesc)) {
            pr.mProductDesc = productDesc;
        }
        String packageName = uri.getQueryParameter("package_name");
        if (!TextUtils.isEmpty(packageName)) {
            pr.mPackageName = packageName;
        }
        String appVersion = uri.getQueryParameter("app_version");
        if (!TextUtils.isEmpty(appVersion)) {
            pr.mAppVersion = appVersion;
        }
        String source = uri.getQueryParameter("source");
        if (!TextUtils.isEmpty(source)) {
            pr.mSource = source;
        }
        String channelId = uri.getQueryParameter("channel_id");
        if (!TextUtils.isEmpty(channelId)) {
            pr.mChannelId = channelId;
        }
        String currencyName = uri.getQueryParameter("currency_name");
        if (!TextUtils.isEmpty(currencyName)) {
            pr.mCurrencyName = currencyName;
        }
        String partnerId = uri.getQueryParameter("partner_id");
        if (!TextUtils.isEmpty(partnerId)) {
            pr.mPartnerId = partnerId;
        }
        String attach = uri.getQueryParameter("attach");
        if (!TextUtils.isEmpty(attach)) {
            pr.mAttach = attach;
        }
        String partnerOrder = uri.getQueryParameter("partner_order");
        if (!TextUtils.isEmpty(partnerOrder)) {
            pr.mPartnerOrder = partnerOrder;
        }
        String appCode = uri.getQueryParameter("app_code");
        if (!TextUtils.isEmpty(appCode)) {
            pr.mAppCode = appCode;
        }
        String sign = uri.getQueryParameter("sign");
        if (!TextUtils.isEmpty(sign)) {
            pr.mSign = sign;
        }
        String appKey = uri.getQueryParameter("app_key");
        if (!TextUtils.isEmpty(appKey)) {
            pr.mAppKey = appKey;
        }
        String chargeLimit = uri.getQueryParameter("charge_limit");
        if (!TextUtils.isEmpty(chargeLimit)) {
            try {
                pr.mChargeLimit = Float.valueOf(chargeLimit);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        String amount = uri.getQueryParameter("amount");
        if (!TextUtils.isEmpty(amount)) {
            try {
                pr.mAmount = Float.valueOf(amount);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        String payType = uri.getQueryParameter("pay_type");
        if (!TextUtils.isEmpty(payType)) {
            try {
                pr.mType = Integer.parseInt(payType);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        String exchageRatio = uri.getQueryParameter("exchange_ratio");
        if (!TextUtils.isEmpty(exchageRatio)) {
            try {
                pr.mExchangeRatio = Float.valueOf(exchageRatio);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // 离线计费
        if (pr.mIsSinglePay && TextUtils.isEmpty(pr.mToken)) {
            pr.mToken = generateOfflineToken();
        }
        DebugUtil.Log("payRequest=" + pr);
        return pr;
    }

    /**
     * Formats mAmount in place, even when the request then fails. Checks run in order and stop at
     * the first failure: amount range, required strings, name up to 40 and description up to 120
     * characters, type 0, 1 or 2, then an order and signature for type 1 or an order for type 2.
     * For example, amount 10000 fails before any field is looked at. A failure shows a toast
     * naming the problem.
     */
    private boolean validateRequest(PayRequest request) {
        // 验证参数
        boolean validResult = false;
        request.mAmount = PriceFormat.formatPrice(request.mAmount);
        String tipString = "";
        // Bounds are float comparisons after formatting, so 0.01 and 9999.99 themselves pass.
        if (request.mAmount > 9999.99f || request.mAmount < 0.01f) {
            tipString = "支付金额错误，正确金额范围为:0.01元~9999.99元";
            validResult = false;
        } else {
            if (TextUtils.isEmpty(request.mPartnerId)) {
                tipString = "mPartnerId 为空";
                validResult = false;
            } else if (TextUtils.isEmpty(request.mNotifyUrl)) {
                tipString = "mNotifyUrl 为空";
                validResult = false;
            } else if (TextUtils.isEmpty(request.mToken)) {
                tipString = "mToken 为空";
                validResult = false;
            } else if (TextUtils.isEmpty(request.mPackageName)) {
                tipString = "mPackageName 为空";
                validResult = false;
            } else if (TextUtils.isEmpty(request.mAppVersion)) {
                tipString = "mAppVersion 为空";
                validResult = false;
            } else if (TextUtils.isEmpty(request.mCurrencyName)) {
                tipString = "mCurrencyName 为空";
                validResult = false;
            } else if (TextUtils.isEmpty(request.mSource)) {
                tipString = "mSource 为空";
                validResult = false;
            } else if (TextUtils.isEmpty(request.mProductName)) {
                tipString = "商品名称 为空";
                validResult = false;
            } else if (request.mProductName.length() > 40) {
                tipString = "商品名称 长度过长";
                validResult = false;
            } else if (TextUtils.isEmpty(request.mProductDesc)) {
                tipString = "商品描述为空";
                validResult = false;
            } else if (request.mProductDesc.length() > 120) {
                tipString = "商品描述长度过长";
                validResult = false;
            } else if (request.mType != 0 && request.mType != 1 && request.mType != 2) {
                tipString = "mType 只能为0、1、2";
                validResult = false;
            } else {
                if (request.mType == 1) {
                    if (TextUtils.isEmpty(request.mPartnerOrder)) {
                        tipString = "mType为1时为消费，需提供订单号";
                        validResult = false;
                    } else if (TextUtils.isEmpty(request.mSign)) {
                        tipString = "mType为1时为消费，需签名";
                        validResult = false;
                    } else {
                        validResult = true;
                    }
                } else if (request.mType == 2) {
                    if (TextUtils.isEmpty(request.mPartnerOrder)) {
                        tipString = "mType为2时，需提供订单号";
                        validResult = false;
                    } else {
                        validResult = true;
                    }
                } else {
                    validResult = true;
                }
            }
        }

        Log.w(TAG, "isValid=" + validResult + ",tipString=" + tipString);

        if (!validResult) {
            showToast("参数错误:" + tipString);
        }

        return validResult;
    }

    /**
     * Defaults for a URI request: this app's package name and version, a fixed notify address,
     * charge limit 0.01, exchange ratio 1, type 0, count 1 and env 1. Partner id, product name,
     * order and sign stay unset, so validation still needs partner id and product name from the
     * URI.
     */
    private PayRequest buildDefaultRequest() {
        PayRequest pr = new PayRequest();
        // 商品描述
        pr.mProductDesc = "defalut";
        pr.mPackageName = getPackageName();
        pr.mAppVersion = MobileInfoUtility.getVersion(this, getPackageName());
        pr.mNotifyUrl = "http://pay.example/NativeRechargeCallback";
        pr.mChargeLimit = 0.01f;
        pr.mSource = "充值中心";
        pr.mChannelId = "";
        pr.mCurrencyName = "可币";
        pr.mExchangeRatio = 1.0f;
        pr.mAttach = "";
        pr.mType = 0;
        pr.mCount = 1;
        pr.mEnv = 1;
        return pr;
    }

    /**
     * Denied permissions are found by matching grantResults by index. Denied storage sends
     * statistics to a "stat" folder under getFilesDir. Denied phone state reuses the stored
     * "imei_storage" value, default "unknown", as the IMEI. A grant stores ClientIdUtils' client
     * id there and leaves imei empty for initStat. The storage flag is saved as "could_usd_sd",
     * then the intent is processed as in onCreate.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 100: {
                String imei = "";
                String logPath = "";
                // 判断是否有写sd卡的权限以及读imei的权限
                boolean couldUsdSd = true;
                boolean couldImei = true;
                if (permissions != null) {
                    if (permissions != null) {
                        List<String> denies = new LinkedList<>();
                        for (int i = 0; i < permissions.length; i++) {
                            String permission = permissions[i];
                            if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                                denies.add(permission);
                            }
                        }
                        for (String deny : denies) {
                            if (deny.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                couldUsdSd = false;
                            }
                            if (deny.equals(Manifest.permission.READ_PHONE_STATE)) {
                                couldImei = false;
                            }
                        }
                    }

                    if (!couldUsdSd) {
                        logPath = getFilesDir().getAbsolutePath() + File.separator + "stat";
                    }
                    if (!couldImei) {
                        // Writing the value back persists "unknown" after the first denial, so
                        // later runs read the same value.
                        imei = PreferenceUtil.get("imei_storage", "unknown");
                        PreferenceUtil.put("imei_storage", imei);
                    } else {
                        PreferenceUtil.put("imei_storage", ClientIdUtils.getClientId(this));
                    }
                    PreferenceUtil.put("could_usd_sd", couldUsdSd);
                }
                intent = getIntent();
                if (intent == null) {
                    scheduleFinish(1);
                } else {
                    initStat(imei, logPath);
                    intent = getIntent();
                    processIntent();
                }
            }
        }
    }

    /**
     * AppContextHolder is re-initialised before the base resume; an exception from either call is
     * printed rather than propagated.
     */
    @Override
    protected void onResume() {
        try {
            AppContextHolder.init(this);
            super.onResume();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Applies a fixed theme resource only when getActivity returns an activity.
     */
    @Override
    protected void initTheme() {
        if (getActivity() != null) {
            getActivity().setTheme(2131361862);
        }
    }

}
