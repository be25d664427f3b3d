/*
 * Maps each pay-screen action to one of three things: starting an activity of this program,
 * opening an inner-browser page, or writing a log line. Most screen methods funnel into start,
 * which copies the caller's extras and adds the current request id, so the new screen joins the
 * same pay request. The result-screen aliases all end in openPayResult, and the failure variants
 * first build a bundle from the calling screen's own extras. Methods for screens this program
 * lacks only log through notHeld. parsePayRequest stands apart: it turns a caller's bundle into a
 * PayRequest.
 */
package com.nearme.plugin.pay.activity.helper;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.nearme.atlas.log.NearmeLog;
import com.nearme.plugin.pay.activity.AliChannelActvity;
import com.nearme.plugin.pay.activity.BankDetailAcitviy;
import com.nearme.plugin.pay.activity.BankInfoVerifyActivity;
import com.nearme.plugin.pay.activity.BankMngActivity;
import com.nearme.plugin.pay.activity.BankPayVerifyActvity;
import com.nearme.plugin.pay.activity.BasicActivity;
import com.nearme.plugin.pay.activity.JunWangInfoActivity;
import com.nearme.plugin.pay.activity.MobileRechargeCardInfoActivity;
import com.nearme.plugin.pay.activity.NewChargeCenterActivity;
import com.nearme.plugin.pay.activity.PayCenterActivity;
import com.nearme.plugin.pay.activity.PayResultActvity;
import com.nearme.plugin.utils.model.PayRequest;

/**
 * Starts the pay screens. Every screen gets the extras it reads and the id of the pay request it
 * belongs to ("extra_requst_id"); a page that only shows a URL opens in the inner browser.
 */
public class PayNavigator {
    private static final String TAG = PayNavigator.class.getSimpleName();

    /** Reads the request a caller app passed as "payParams" (and "packageName"). */
    public static PayRequest parsePayRequest(Bundle bundle) {
        // Gives null for a missing bundle or an empty payParams; otherwise whatever
        // PayRequest.parseJson returns, which may itself be null.
        if (bundle == null) {
            return null;
        }
        String params = bundle.getString("payParams");
        if (TextUtils.isEmpty(params)) {
            return null;
        }
        PayRequest payRequest = PayRequest.parseJson(params);
        String packageName = bundle.getString("packageName");
        // The bundle's packageName replaces the parsed one only when it is present and non-empty;
        // otherwise the value from the JSON stays.
        if (payRequest != null && !TextUtils.isEmpty(packageName)) {
            payRequest.mPackageName = packageName;
        }
        return payRequest;
    }

    private static void start(BasicActivity from, Class<?> target, Bundle extras) {
        Intent intent = new Intent(from, target);
        if (extras != null) {
            intent.putExtras(extras);
        }
        // Put after the extras, so it overrides any extra_requst_id in the caller's bundle; a null
        // extras bundle still gets the id.
        intent.putExtra("extra_requst_id", from.requestId);
        from.startActivity(intent);
    }

    /** Opens a URL in the program's inner browser. */
    private static void openUrl(BasicActivity from, String url) {
        // A null or empty URL opens nothing and logs nothing.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // An implicit intent pinned to one package; if no activity there handles it, startActivity
        // throws ActivityNotFoundException, which this method does not catch.
        Intent intent = new Intent("com.coloros.lifestyle.action.innerbrowser", Uri.parse(url));
        intent.setPackage("com.coloros.lifestyle");
        from.startActivity(intent);
    }

    /** A screen this program does not hold: nothing is started. */
    private static void notHeld(String screen) {
        // Logs through NearmeLog.i under the class tag; the caller gets no return value or other
        // sign that nothing opened.
        NearmeLog.i(TAG, 1, "no screen for " + screen);
    }

    private static Bundle resultBundle(BasicActivity from, int payResult, String msg) {
        Bundle bundle = new Bundle();
        // Starts from every extra of the calling screen's own intent, so the result screen sees
        // what the failing screen was started with; the two result keys then override any
        // same-named keys.
        if (from.getIntent() != null && from.getIntent().getExtras() != null) {
            bundle.putAll(from.getIntent().getExtras());
        }
        bundle.putInt("pay_result", payResult);
        bundle.putString("extra_pay_result_msg", msg);
        return bundle;
    }

    public static void startChargeCenter(BasicActivity from, Bundle extras) {
        start(from, NewChargeCenterActivity.class, extras);
    }

    public static void startPayCenter(BasicActivity from, Bundle extras) {
        start(from, PayCenterActivity.class, extras);
    }

    /** Without a remembered channel the quick buy goes on in the full pay screen. */
    public static void navigate(BasicActivity from, Bundle extras) {
        // Goes to PayCenterActivity, the same screen that startPayCenter opens.
        start(from, PayCenterActivity.class, extras);
    }

    public static void startBankManage(BasicActivity from, Bundle extras) {
        start(from, BankMngActivity.class, extras);
    }

    public static void startUnbindActivity(BasicActivity from, Bundle extras) {
        start(from, BankDetailAcitviy.class, extras);
    }

    public static void openBankCardInfo(BasicActivity from, Bundle extras) {
        start(from, BankInfoVerifyActivity.class, extras);
    }

    public static void openMobileVerify(BasicActivity from, Bundle extras) {
        start(from, BankPayVerifyActvity.class, extras);
    }

    public static void openAlipayPay(BasicActivity from, Bundle extras) {
        start(from, AliChannelActvity.class, extras);
    }

    public static void startAmountPay(BasicActivity from, Bundle extras) {
        start(from, JunWangInfoActivity.class, extras);
    }

    public static void startMobileRechargeCardInfo(BasicActivity from, Bundle extras) {
        start(from, MobileRechargeCardInfoActivity.class, extras);
    }

    /** The operator's web pay page. */
    public static void openMingriPay(BasicActivity from, Bundle extras) {
        // extras must not be null here; the address is its webUrl string, and no request id is
        // added, because the browser is not one of this program's screens.
        openUrl(from, extras.getString("webUrl"));
    }

    // the result screen: with "etra_request_id" it queries the order, with "pay_result" it shows it
    public static void openPayResult(BasicActivity from, Bundle extras) {
        start(from, PayResultActvity.class, extras);
    }

    /**
     * This method and the four after it only forward to openPayResult with the same extras.
     */
    public static void startPayResult(BasicActivity from, Bundle extras) {
        openPayResult(from, extras);
    }

    public static void openResultPage(BasicActivity from, Bundle extras) {
        openPayResult(from, extras);
    }

    public static void openPaySuccess(BasicActivity from, Bundle extras) {
        openPayResult(from, extras);
    }

    public static void startPaySuccess(BasicActivity from, Bundle extras) {
        openPayResult(from, extras);
    }

    public static void toPaySuccess(BasicActivity from, Bundle extras) {
        openPayResult(from, extras);
    }

    public static void openPayFailed(BasicActivity from, int payResult, String msg) {
        // For example, payResult 1 and msg "timeout" give the result screen this screen's extras
        // plus pay_result 1 and extra_pay_result_msg "timeout".
        openPayResult(from, resultBundle(from, payResult, msg));
    }

    public static void startPayFailed(BasicActivity from, int payResult, String msg) {
        // startPayFailed and toPayResult only forward to openPayFailed.
        openPayFailed(from, payResult, msg);
    }

    public static void toPayResult(BasicActivity from, int payResult, String msg) {
        openPayFailed(from, payResult, msg);
    }

    public static void startSinglePay(BasicActivity from, Bundle extras) {
        // From here to the end, each method ignores its arguments and only logs which screen is
        // missing.
        notHeld("single pay");
    }

    public static void startAutoOrder(BasicActivity from, Bundle extras) {
        notHeld("direct order");
    }

    public static void startFastAlipaySetting(BasicActivity from, Bundle extras) {
        notHeld("fast Alipay setting");
    }

    public static void toSetting(BasicActivity from, Bundle extras) {
        notHeld("fast Alipay setting");
    }

    public static void startAlipayMenuPage(BasicActivity from, Bundle extras) {
        notHeld("fast Alipay setting");
    }

    public static void openAbout(BasicActivity from, Bundle extras) {
        notHeld("about");
    }

    public static void toAbout(BasicActivity from, Bundle extras) {
        notHeld("about");
    }

    public static void startMenuPage(BasicActivity from, Bundle extras) {
        notHeld("menu");
    }

    public static void toPackagePage(BasicActivity from, Bundle extras) {
        notHeld("package");
    }

    public static void startPaymentPage(BasicActivity from, Bundle extras) {
        notHeld("payment");
    }

    public static void openVoucherPage(BasicActivity from, Bundle extras) {
        notHeld("voucher");
    }

    public static void openUpayVerify(BasicActivity from, Bundle extras) {
        notHeld("Upay verify");
    }

    public static void openYilian(BasicActivity from, Bundle extras) {
        notHeld("Payeco");
    }

    public static void showAgreement(BasicActivity from) {
        notHeld("agreement");
    }
}
