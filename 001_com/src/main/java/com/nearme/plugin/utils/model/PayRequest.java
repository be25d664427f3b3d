/*
 * Holds one payment order as public fields, which are read and written by reflection under their
 * exact names. createPayRequest fills defaults from a Context. parseJson rebuilds a request from
 * JSON, and convert turns one back into JSON. calculatPay works out what the user still has to pay
 * from the product price, the balance and the chosen voucher, and copies that result into mAmount.
 * mType picks the mode: isExpend tests for 1 and isRMBDirect tests for 2.
 */
package com.nearme.plugin.utils.model;

import android.content.Context;
import android.util.Log;

import com.nearme.atlas.log.NearmeLog;
import com.nearme.plugin.utils.util.DebugUtil;
import com.nearme.plugin.utils.util.MobileInfoUtility;
import com.nearme.plugin.utils.util.PriceFormat;
import com.nearme.plugin.utils.util.TextHelper;

import java.lang.reflect.Field;
import java.util.List;

import org.json.JSONObject;

/**
 * 描述：订单信息
 * <p/>
 */
public class PayRequest {
    private static final String TAG = PayRequest.class.getSimpleName();
    //环境说明 0:test 1:release
    public static final int ENV_TEST = 0;
    public static final int ENV_RELEASE = 1;

    public String mPartnerId = "";
    public String mToken = "";
    public String mNotifyUrl = "";
    public String mChannelId = "";
    public String mPackageName = "com.oppo.nearme";
    public String mAppVersion = "";
    public int mGameSdkVersion = 216;
    public String mAppCode = "";
    public String mAppKey = "";
    public String mCurrencyName = "";

    /**
     * Used as the multiplier in getCurrencyAmount; parseJson resets it to 1 unless mType is 2.
     */
    public float mExchangeRatio = 1.0f;
    public float mAmount = 1.0f;
    public float mOriginalAmount = 1.0f;

    public String mProductName = "";
    public String mProductDesc = "";
    public int mRequestCode = 1001;
    public String mPartnerOrder = "";

    public String mAttach = "";
    public String mSign;
    public String mSource = "";
    public int mCount = 1;
    /**
     * 1 marks an expend order and 2 a direct RMB payment (see isExpend and isRMBDirect);
     * createPayRequest sets 0, which is neither.
     */
    public int mType = 1;
    public int mEnv = ENV_RELEASE;
    public float mChargeLimit = 0.01f;
    public List<VouItem> mVouItems;
    public VouItem mCurrentVouItem;
    public VouItem mPreVouItem;
    public float mPay;
    public float mProductPrice;
    public boolean isFromPayCenter;
    public boolean balanceLoad;
    public float balance;
    public String mPayDiscountInfo = "";

    public String mSelectChannelId;
    public String mAutoOrderChannel = "";
    public int mAutoRenew;
    public boolean mIsSinglePay = false;

    /**
     * Builds a request for the calling app: package name and version come from the context, while
     * fixed notify URL, source, currency name, type 0 and release environment overwrite the field
     * defaults.
     */
    public static PayRequest createPayRequest(Context context) {
        PayRequest payRequest = new PayRequest();
        payRequest.mProductDesc = "defalut";
        payRequest.mPackageName = context.getPackageName();
        payRequest.mAppVersion = MobileInfoUtility.getVersion(context, payRequest.mPackageName);
        payRequest.mNotifyUrl = "http://recharge.example/NativeRechargeCallback";
        payRequest.mChargeLimit = 0.01f;
        payRequest.mSource = "充值中心";
        payRequest.mChannelId = "";
        payRequest.mCurrencyName = "可币";
        payRequest.mExchangeRatio = 1.0f;
        payRequest.mAttach = "";
        payRequest.mType = 0;
        payRequest.mCount = 1;
        payRequest.mEnv = ENV_RELEASE;
        return payRequest;

    }

    /**
     * Multiplies amount by ratio, formats it with TextHelper and appends the currency name; e.g.
     * 2.5 and 10 with name N give the formatted 25 followed by N.
     */
    public static String getCurrencyAmount(float amount, float ratio, String currencyName) {
        float currencyAmountF;
        String currencyAmount;

        currencyAmountF = amount * ratio;
        currencyAmount = TextHelper.getFormatFloatString(currencyAmountF);

        return new StringBuilder(currencyAmount).append(currencyName)
                .toString();
    }

    /**
     * Fills a new request by reflection, with each public field looking up the JSON key of its
     * exact name. A missing key, an unfitting type or a static final constant throws inside the
     * inner try, and that field keeps its default; malformed JSON leaves every field at its
     * default.
     */
    public static PayRequest parseJson(String jsonString) {
        PayRequest payRequest = new PayRequest();
        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            Field[] fields = payRequest.getClass().getFields();

            for (Field field : fields) {
                try {
                    field.setAccessible(true);
                    String fieldKey = field.getName();
                    Object value = jsonObject.get(fieldKey);
                    // JSON decimals arrive as Double, and Field.set will not narrow Double to a
                    // float field, so the value is reparsed as Float; Integer values widen to int
                    // or float fields without help.
                    if (value instanceof Double) {
                        value = value.toString();
                        value = Float.valueOf((String) value);
                    }
                    NearmeLog.d(TAG, 2, "from sdk: " + fieldKey + "=" + value);
                    field.set(payRequest, value);
                    NearmeLog.d(TAG, 2, " set field : " + fieldKey + " value:" + value);
                } catch (Exception e) {
                    NearmeLog.d(TAG, 2, " parse error. exception : " + e.getMessage());
                }
            }
        } catch (Exception e) {
            NearmeLog.d(TAG, 2, " parse error. exception : " + e.getMessage());
        }
        // Only direct RMB requests keep the exchange ratio that was sent.
        if (!payRequest.isRMBDirect()) {
            payRequest.mExchangeRatio = 1.0f;
        }
        return payRequest;
    }

    /**
     * If balance alone exceeds the price, mPay is the full price; otherwise it is the price less
     * balance and voucher value. Example: price 10, balance 3, no voucher gives 7, and balance 12
     * gives 10; with a voucher worth 5 after fenToYuan, price 10 and balance 3 give 2. The
     * formatted result also overwrites mAmount, and direct RMB requests are left untouched.
     */
    public void calculatPay() {
        if (isRMBDirect()) {
            return;
        }
        if (mCurrentVouItem == null) {
            mPay = balance > mProductPrice ? mProductPrice : Math.abs(mProductPrice
                    - balance);
        } else {
            float vouFenPrice = PriceFormat.fenToYuan(mCurrentVouItem.count);
            mPay = balance +vouFenPrice > mProductPrice ? mProductPrice
                    : Math.abs(mProductPrice - balance - vouFenPrice);
        }
        mPay = PriceFormat.formatPrice(mPay);
        DebugUtil.Log("mAmount=" + mAmount + ",mPay=" + mPay);
        mAmount = mPay;
    }

    /**
     * Serializes every public field, static constants included, into JSON keyed by field name,
     * mirroring parseJson; a field whose put fails is logged and skipped.
     */
    public String convert() {
        JSONObject jsonObject = new JSONObject();
        Field[] fields = this.getClass().getFields();
        for (Field field : fields) {
            field.setAccessible(true);
            try {
                jsonObject.put(field.getName(), field.get(this));
            } catch (Exception e) {
                Log.i(PayRequest.class.getSimpleName(), "convert error. exception : " + e.getMessage());
            }
        }
        DebugUtil.Log("convent to :" + jsonObject.toString());
        return jsonObject.toString();
    }

    public String toJsonString() {
        return convert();
    }

    public boolean isExpend() {
        return 1 == mType;
    }

    public boolean isRMBDirect() {
        return 2 == mType;
    }
}
