/*
 * Shows the outcome of a payment or recharge, checks it with the server when asked, then reports
 * it to the caller and closes. onCreate turns the intent extras into success, failed, noResult and
 * needQuery flags. It then either starts a query loop, in which ResultHandler calls queryPayResult
 * and feeds replies to handleQueryResult with retries every 3 s, or shows showChargeResultView
 * after 400 ms. The flags, queryResult and expend decide whether updateResultView or
 * showChargeResultView fills the result area, price breakdown, contact line and success extras.
 * The page is left through reportPayResult and closeAndFinish, either from the buttons or from
 * FinishHandler's countdown, which auto-order requests start through setPendingResult.
 */
package com.nearme.plugin.pay.activity;

import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nearme.atlas.log.NearmeLog;
import com.nearme.plugin.BaseResultEntity;
import com.nearme.plugin.QueryResultPbEntity;
import com.nearme.plugin.pay.activity.helper.TitleBarHelper;
import com.nearme.plugin.pay.model.ChannelManager;
import com.nearme.plugin.pay.request.ProtocolDispatcher;
import com.nearme.plugin.pay.util.AccessibilityHelper;
import com.nearme.plugin.pay.util.LinkMovementHelper;
import com.nearme.plugin.pay.util.MoneyFormat;
import com.nearme.plugin.pay.util.ToastUtil;
import com.nearme.plugin.pay.view.PayResultArea;
import com.nearme.plugin.utils.helper.StatHelper;
import com.nearme.plugin.utils.model.PayRequest;
import com.nearme.plugin.utils.util.DebugUtil;
import com.nearme.plugin.utils.util.PayUtils;
import com.nearme.plugin.utils.util.PriceFormat;
import com.nearme.plugin.utils.util.WeakHandler;
import com.nearme.plugin.utils.util.XutilsHelper;

import java.lang.ref.WeakReference;

public class PayResultActvity extends BasicActivity implements View.OnClickListener {

    /**
     * Tag passed to every NearmeLog call in this class.
     */
    protected static final String className = PayResultActvity.class
            .getName();
    // 待返回值
    private static int pendingResult = 2;
    // 充值请求唯一标识，充值后，服务器回传用以查询是否充值成功
    private String orderRequestId;
    /**
     * Starts true and is cleared only by the retry button on a failed payment. While it is false,
     * reportPayResult and showResultDialog do nothing, so closing that way forwards no result and
     * shows no toast.
     */
    private boolean active = true;
    private Intent intent;
    private Button retryButton, primaryButton, cancelButton, jumpButton;
    private TextView statusText, hintText, descText;
    private ImageView adImage, iconImage;
    private TextView labelText;
    private View successPanel, adPanel;
    private TitleBarHelper titleHelper;
    private String channel, payRequestFrom, queryRequestFrom;
    private String resultMsg;
    private String resultCode;
    private PayResultArea resultArea;
    private Handler handler;
    private Bundle extras;

    /**
     * Filled from a successful query reply. showSuccessExtra falls back to these when the reply
     * type is neither 0 nor 1: the prompt is shown as plain text and the jump as HTML.
     */
    private String successPrompt;
    private String successJump;

    /**
     * Last non-null query reply. showSuccessExtra reads its type and panel fields, and
     * showPriceDetail reads its original and discount amounts.
     */
    QueryResultPbEntity.Result queryResult;
    /**
     * Outcome flags set from the pay_result extra and then by each query reply; updateResultView
     * and showChargeResultView test success first, then failed, then noResult.
     */
    private boolean success, failed;

    private boolean noResult;
    /**
     * True when the caller asked for a server check (pay_result 2) or the user tapped retry.
     * startQueryOrShow clears it after scheduling the query, so its next call renders instead.
     */
    private boolean needQuery;
    /**
     * Set by the retry button so that startQueryOrShow shows the waiting view and fades the status
     * line, instead of the first-time loading view.
     */
    private boolean retryClicked;
    /**
     * Copied from PayRequest.isExpend() in parseIntent. It picks showChargeResultView over
     * updateResultView, forwardResponse over forwardResponseAlt and reportPaySuccess over
     * reportSuccessResult, and it turns query code 2001 into a failure.
     */
    private boolean expend;
    /**
     * From the is_enough_pay extra. When it is true and mAutoRenew is not 1, onCreate skips the
     * query and shows the charge result directly.
     */
    private boolean enoughPay;

    private ChannelManager channelManager = new ChannelManager(this);
    private AccessibilityHelper resultHelper;
    /**
     * Retry budget for no-result replies, decremented both in handleQueryResult and in the
     * noResult branch of updateResultView.
     */
    private int tryCount = 5;
    /**
     * Reset each time startQueryOrShow schedules a query; handleQueryResult stops retrying once
     * MINUS has passed since then.
     */
    private long queryStartTime = 0L;
    private String contact;
    private String telephone;
    private PayResultActvity.FinishHandler finishHandler;
    // 支付结果：成功（0），失败（1），无结果（-1），需要查询（2）
    private int payResult = 2;

    // 倒计时结束后返回结果并关闭页面
    static class FinishHandler extends WeakHandler {
        public FinishHandler(PayResultActvity activity) {
            super(activity);
        }

        /**
         * Runs the closing sequence. MSG_FORWARD_RESULT starts a countdown; each MSG_FINISH_DES
         * tick updates the primary button and reschedules itself one second later, and a negative
         * count reports the result and finishes. MSG_FORWARD_DELAY reports and finishes at once.
         */
        protected void handleFinishMessage(Message msg, PayResultActvity activity) {
            switch (msg.what) {
                case MSG_FORWARD_RESULT:
                    // pendingResult is used as the starting second count. With the default 2 the
                    // button reads 完成(2), 完成(1), 完成(0), and the -1 tick finishes about three
                    // seconds later. With RESULT_OK, which Android defines as -1, the first tick
                    // finishes immediately.
                    obtainMessage(MSG_FINISH_DES, pendingResult, 0).sendToTarget();
                    break;
                case MSG_FINISH_DES:
                    DebugUtil.Log("MSG_FINISH_DES,  rest seconds: " + msg.arg1);
                    // Stops the chain if the activity is already closing, so no further ticks are
                    // posted.
                    if (activity.isFinishing()) {
                        DebugUtil.Log("activity isFinishing");
                        return;
                    }
                    int restSeconds = msg.arg1;
                    // Countdown over: toast the outcome, drop any progress dialog, forward the
                    // result to the caller, then unregister and close.
                    if (restSeconds < 0) {
                        activity.showResultDialog();
                        activity.dismissProgress();
                        activity.reportPayResult();
                        activity.closeAndFinish();
                        return;
                    }

                    DebugUtil.Log("倒计时:" + restSeconds + "秒后关闭页面");
                    activity.primaryButton.setText("完成(" + restSeconds + ")");
                    // A new Message is built because the one being handled still belongs to the
                    // looper. copyFrom keeps what, so the next tick lands here again with arg1 one
                    // lower.
                    Message msgNew = new Message();
                    msgNew.copyFrom(msg);
                    msgNew.arg1--;
                    sendMessageDelayed(msgNew, 1000);
                    break;
                case MSG_FORWARD_DELAY:
                    // Reports and closes unless the activity is gone or already closing; onDestroy
                    // removes pending messages of this kind.
                    if (activity != null && !activity.isFinishing()) {
                        activity.reportPayResult();
                        activity.closeAndFinish();
                    }
                    break;
            }
        }

        @Override
        protected void handleMessage(Message msg, Object activityObj) {
            PayResultActvity activity = (PayResultActvity) activityObj;
            handleFinishMessage(msg, activity);
        }
    }

    /**
     * What-codes for ResultHandler: run a query, deliver a query reply, or show the charge result.
     */
    private static final int MSG_QUERY = 0;
    private static final int MSG_QUERY_RES_CAPTURE = 1;
    private static final int MSG_CHARGE_SUCCESS = 2;
    /**
     * What-codes for FinishHandler. They reuse 0 and 1 from the ResultHandler set without
     * clashing, because each handler only receives its own messages.
     */
    private static final int MSG_FORWARD_RESULT = 0;
    private static final int MSG_FINISH_DES = 1;
    private static final int MSG_FORWARD_DELAY = 3;
    /**
     * Time limit for no-result retries in handleQueryResult: 1 × 60 × 1000 = 60000 ms.
     */
    private static final long MINUS = 1 * 60 * 1000;

    public PayResultActvity() {
    }

    /**
     * Renders the outcome for non-expend payments, and for expend ones reached from the query
     * path. Once the flags are set it fills the result area, buttons, price detail and contact
     * line, and reports a stat event. In the noResult case it also schedules another query.
     */
    private void updateResultView() {

        showSuccessExtra();

        // For auto-renew orders this starts FinishHandler's closing sequence with RESULT_OK, so
        // the page closes by itself.
        if (isAutoOrder()) {
            setPendingResult(RESULT_OK);
        }

        if (expend == false) {
            titleHelper.setTitle(R.string.paysdk_result_title);
        }

        if (success) {
            // 充值成功的情况下 如果是消耗类 显示充值成功 不显示tip
            if (expend == true) {
                primaryButton.setEnabled(false);
                statusText.setVisibility(View.GONE);
                return;
            }
            showPriceDetail();
            setPanelVisibility(View.VISIBLE, View.GONE);
            // RMB-direct requests get their own success wording; getPayRequest is null-checked, as
            // it is everywhere in this method.
            if (getPayRequest() != null && getPayRequest().isRMBDirect()) {
                resultArea.showResult(R.drawable.icon_success, R.string._alipay_rmb_charge_success);
            } else {
                resultArea.showResult(R.drawable.icon_success, R.string.paysdk_charge_success);
            }
            // Re-enabled here because startQueryOrShow disables it while a query is pending.
            primaryButton.setEnabled(true);
            PayRequest request = getPayRequest();
            if (request != null) {
                StatHelper.reportResult("charge_sucessed",
                        request.mSelectChannelId, "", getPayHelper().getStatInfo(), request);
            }
        } else if (failed) {
            // On failure the primary button becomes a close button and the right-hand panel with
            // the retry and reorder buttons is shown.
            primaryButton.setText(R.string.paysdk_charge_close);
            setPanelVisibility(View.GONE, View.VISIBLE);
            if (getPayRequest() != null && getPayRequest().isRMBDirect()) {
                resultArea.showResult(R.drawable.result_fail_icon, R.string._alipay_rmb_charge_fail);
            } else {
                resultArea.showResult(R.drawable.result_fail_icon, R.string.paysdk_charge_failed);
            }
            statusText.setVisibility(View.VISIBLE);
            // Shows the message from the intent extra, because a failed query reply replaces only
            // resultCode, not resultMsg.
            showStatusText(resultMsg);

            PayRequest request = getPayRequest();
            if (request != null) {
                // Failures reached from the pay center are counted under a separate stat key.
                if(request.isFromPayCenter) {
                    StatHelper.reportResult("charge_pay_failed",
                            request.mSelectChannelId, "charge failed", getPayHelper().getStatInfo(), request);
                } else {
                    StatHelper.reportResult("charge_failed",
                            request.mSelectChannelId, "charge failed", getPayHelper().getStatInfo(), request);
                }
            }
            showPhoneNumber();

        } else if (noResult) {
            // Shows the right-hand panel and relabels its retry button as a query action, which
            // onClick turns into a fresh query while noResult holds.
            setPanelVisibility(View.GONE, View.VISIBLE);
            this.retryButton.setText(R.string.paysdk_charge_query);
            resultMsg = getString(R.string.paysdk_tip_no_result);

            // On Plus the status line is hidden. Otherwise non-RMB-direct requests show the card
            // recovery tip, and RMB-direct ones keep whatever the status line already held.
            if (PayUtils.isOnPlus()) {
                statusText.setVisibility(View.GONE);
            } else if (getPayRequest() != null
                && !getPayRequest().isRMBDirect()) {
                showStatusText(getString(R.string.paysdk_tip_card_recovery));
            }

            resultArea.showResult(R.drawable.result_none_result,
                    R.string.paysdk_tip_charge_result);
            // Post-decrement: with tryCount 1 the check passes and leaves 0, so the next pass
            // schedules nothing. This branch has no time limit, unlike handleQueryResult.
            if (tryCount-- > 0) {
                if (handler == null) {
                    handler = new ResultHandler(this);
                }
                handler.sendEmptyMessageDelayed(MSG_QUERY, 3000);
            }
            showPhoneNumber();
            PayRequest request = getPayRequest();
            if (request != null) {
                if(request.isFromPayCenter) {
                    StatHelper.reportResult("charge_pay_noresult",
                            request.mSelectChannelId, "", getPayHelper().getStatInfo(), request);
                } else {
                    StatHelper.reportResult("charge_noresult",
                            request.mSelectChannelId, "", getPayHelper().getStatInfo(), request);
                }
            }
        }
    }
    /**
     * 显示实付款信息
     */
    private void showPriceDetail(){
        // With no pay request the whole price block is skipped.
        PayRequest orderInfo = getPayRequest();
        if(orderInfo == null)
            return;
        findViewById(R.id.paysdk_pay_result_price).setVisibility(View.VISIBLE);
        // The shown amount is the order amount for recharges and the product price for expend
        // purchases; the initial assignment is overwritten in both branches.
        float payAmount = orderInfo.mAmount;
        if(expend == false){
            payAmount = orderInfo.mAmount;
        }else{
            payAmount = orderInfo.mProductPrice;
        }
        //实际支付金额
        if(expend == false && queryResult != null && !TextUtils.isEmpty(queryResult.getOrigAmount())){
            // For recharges, a parseable, positive origAmount from the query reply replaces the
            // order amount. A parse failure is printed and the previous amount kept, and zero or
            // negative values are ignored.
            float tempAmount = payAmount;
            try {
                tempAmount = Float.valueOf(queryResult.getOrigAmount());
            } catch (Exception e) {
                e.printStackTrace();
            }
            if(tempAmount > 0){
                payAmount = tempAmount;
            }
        }
        // 金额
        ((TextView) findViewById(R.id.paysdk_pay_result_price_pay)).setText(
                MoneyFormat.withSymbol(" " + MoneyFormat.format(payAmount), this, R.drawable.paysdk_symbol_rmb_large, 0, 1));
        // Expend purchases show how the price was covered, using the balance row (price_layout),
        // the gcb row and the saving row. Recharges take the else branch, which hides all three.
        if (this.expend) {
            // RMB-direct purchases hide every breakdown row and show only the product name and the
            // partner order id.
            if (orderInfo.isRMBDirect()) {
                findViewById(R.id.paysdk_pay_result_price_layout).setVisibility(View.GONE);
                findViewById(R.id.paysdk_pay_result_price_layout_price_gcb).setVisibility(View.GONE);
                findViewById(R.id.paysdk_pay_result_price_layout_price_saving).setVisibility(View.GONE);
                // 商品详情，商品名称
                ((TextView) findViewById(R.id.paysdk_pay_result_price_productDetail)).setText(orderInfo.mProductName);
                // 商品详情，订单号
                ((TextView) findViewById(R.id.paysdk_pay_result_price_orderId)).setText(orderInfo.mPartnerOrder);
            }else{
                TextView tv;
                boolean vouchersAll = false;
                // vouchersAll is true when balance plus the current voucher cover the amount, with
                // a 0.001 tolerance for float error. Example: amount 10.0, balance 6.0 and a
                // voucher count that fenToYuan turns into 4.0 give 10 − 10 = 0 ≤ 0.001, so it is
                // true.
                if(orderInfo.mCurrentVouItem!=null){
                    float temp = payAmount - (orderInfo.balance + PriceFormat.fenToYuan(orderInfo.mCurrentVouItem.count));
                    if(temp<=0.001){
                        vouchersAll = true;
                    }
                }else{
                    // Without a voucher the balance alone must cover the amount: amount 5.0 and
                    // balance 5.0 give 0 < 0.001.
                    if((payAmount - orderInfo.balance)<0.001){
                        vouchersAll = true;
                    }
                }
                if(vouchersAll){
                    // 余额和代金券足够支付
                    if(orderInfo.mCurrentVouItem==null){
                        //没有关联代金券
                        findViewById(R.id.paysdk_pay_result_price_layout_price_gcb).setVisibility(View.GONE);
                        findViewById(R.id.paysdk_pay_result_price_layout_price_saving).setVisibility(View.GONE);
                        ((TextView) findViewById(R.id.paysdk_pay_result_price_balance)).setText(
                                MoneyFormat.withSymbol(" "+MoneyFormat.format(payAmount), this, R.drawable.paysdk_symbol_rmb, 0, 1));
                        // 商品详情，商品名称
                        ((TextView) findViewById(R.id.paysdk_pay_result_price_productDetail)).setText(orderInfo.mProductName);
                        // 商品详情，订单号
                        ((TextView) findViewById(R.id.paysdk_pay_result_price_orderId)).setText(orderInfo.mPartnerOrder);
                    }else{
                        // The comparison is done in fen. When the voucher count alone reaches the
                        // amount, only the gcb row is shown, holding the whole amount.
                        int amount = PriceFormat.yuanToFen(payAmount);
                        if(orderInfo.mCurrentVouItem.count>=amount){
                            findViewById(R.id.paysdk_pay_result_price_layout).setVisibility(View.GONE);
                            findViewById(R.id.paysdk_pay_result_price_layout_price_saving).setVisibility(View.GONE);
                            tv = (TextView) findViewById(R.id.paysdk_pay_result_price_gcb);
                            tv.setText(MoneyFormat.withSymbol(" "+MoneyFormat.format(payAmount), this, R.drawable.paysdk_symbol_rmb, 0, 1));
                            ((TextView) findViewById(R.id.paysdk_pay_result_price_productDetail)).setText(orderInfo.mProductName);
                            // 商品详情，订单号
                            ((TextView) findViewById(R.id.paysdk_pay_result_price_orderId)).setText(orderInfo.mPartnerOrder);
                        }else{
                            // 当前代金券总额小于实际支付金额
                            findViewById(R.id.paysdk_pay_result_price_layout_price_saving).setVisibility(View.GONE);
                            // Otherwise the balance row shows the remainder after the voucher,
                            // computed in fen before converting back. For example, amount 1000 fen
                            // and voucher 400 put 600 fen in the balance row and 400 in the gcb
                            // row.
                            tv = (TextView) findViewById(R.id.paysdk_pay_result_price_balance);
                            tv.setText(MoneyFormat.withSymbol(" "+MoneyFormat.format(PriceFormat.fenToYuan(amount - orderInfo.mCurrentVouItem.count)), this, R.drawable.paysdk_symbol_rmb, 0, 1));
                            tv = (TextView) findViewById(R.id.paysdk_pay_result_price_gcb);
                            tv.setText(MoneyFormat.withSymbol(" "+MoneyFormat.format(PriceFormat.fenToYuan(orderInfo.mCurrentVouItem.count)), this, R.drawable.paysdk_symbol_rmb, 0, 1));
                            ((TextView) findViewById(R.id.paysdk_pay_result_price_productDetail)).setText(orderInfo.mProductName);
                            // 商品详情，订单号
                            ((TextView) findViewById(R.id.paysdk_pay_result_price_orderId)).setText(orderInfo.mPartnerOrder);
                        }
                    }
                }else{
                    // Balance and voucher do not cover the price, so the rows show the full
                    // balance and voucher values as held, not a split of the price.
                    if(orderInfo.mCurrentVouItem==null){
                        findViewById(R.id.paysdk_pay_result_price_layout_price_gcb).setVisibility(View.GONE);
                        findViewById(R.id.paysdk_pay_result_price_layout_price_saving).setVisibility(View.GONE);
                        // 商品详情，余额
                        ((TextView) findViewById(R.id.paysdk_pay_result_price_balance)).setText(
                                MoneyFormat.withSymbol(" "+MoneyFormat.format(orderInfo.balance), this, R.drawable.paysdk_symbol_rmb, 0, 1));
                        ((TextView) findViewById(R.id.paysdk_pay_result_price_productDetail)).setText(orderInfo.mProductName);
                        // 商品详情，订单号
                        ((TextView) findViewById(R.id.paysdk_pay_result_price_orderId)).setText(orderInfo.mPartnerOrder);
                    }else{
                        // 代金券小于实际支付金额
                        findViewById(R.id.paysdk_pay_result_price_layout_price_saving).setVisibility(View.GONE);
                        TextView balance_price = (TextView) findViewById(R.id.paysdk_pay_result_price_balance);
                        balance_price.setText(MoneyFormat.withSymbol(" "+MoneyFormat.format(orderInfo.balance), this, R.drawable.paysdk_symbol_rmb, 0, 1));
                        TextView gcb_price = (TextView) findViewById(R.id.paysdk_pay_result_price_gcb);
                        gcb_price.setText(MoneyFormat.withSymbol(" " + MoneyFormat.format(PriceFormat.fenToYuan(orderInfo.mCurrentVouItem.count)),
                                this, R.drawable.paysdk_symbol_rmb, 0, 1));
                        ((TextView) findViewById(R.id.paysdk_pay_result_price_productDetail)).setText(orderInfo.mProductName);
                        // 商品详情，订单号
                        ((TextView) findViewById(R.id.paysdk_pay_result_price_orderId)).setText(orderInfo.mPartnerOrder);
                    }
                    // An exact zero balance hides the balance row.
                    if(orderInfo.balance==0){
                        findViewById(R.id.paysdk_pay_result_price_layout).setVisibility(View.GONE);
                    }
                }
            }
        } else {
            // Recharges hide every breakdown row and show the recharge request id (orderRequestId)
            // as the order number instead of the partner order.
            findViewById(R.id.paysdk_pay_result_price_layout).setVisibility(View.GONE);
            findViewById(R.id.paysdk_pay_result_price_layout_price_gcb).setVisibility(View.GONE);
            findViewById(R.id.paysdk_pay_result_price_layout_price_saving).setVisibility(View.GONE);

            // 商品详情，商品名称
            ((TextView) findViewById(R.id.paysdk_pay_result_price_productDetail)).setText(orderInfo.mProductName);
            // 商品详情，充值请求标识
            ((TextView) findViewById(R.id.paysdk_pay_result_price_orderId)).setText(orderRequestId);
        }
        //折扣
        if(queryResult != null){
            // A positive discount from the query reply re-shows the saving row hidden above. A
            // missing or unparseable value makes Float.valueOf throw; the exception is printed and
            // ignored.
            try {
                float discountAmunt = Float.valueOf(queryResult.getDiscountAmount());
                if(discountAmunt > 0){
                    findViewById(R.id.paysdk_pay_result_price_layout_price_saving).setVisibility(View.VISIBLE);
                    ((TextView) findViewById(R.id.paysdk_pay_result_price_saving)).setText(
                            MoneyFormat.withSymbol(" "+MoneyFormat.format(discountAmunt), this, R.drawable.paysdk_symbol_rmb, 0, 1));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Fades the status line to transparent over 250 ms without changing its visibility;
     * showStatusText fades it back in.
     */
    private void fadeOutStatus() {
        ObjectAnimator anim = ObjectAnimator.ofFloat(statusText, "alpha", 1.0f, 0.0f);
        anim.setDuration(250);
        anim.start();
    }

    /**
     * Fills the customer-service line from stored preferences. With no stored contact it shows a
     * built-in QQ string on Plus, or a built-in number split with dashes elsewhere. With a contact
     * it pulls out the first run of digits and labels it a service phone if it equals the stored
     * telephone, or a QQ contact if not.
     */
    private void showPhoneNumber() {
        telephone = getPayPrefs().getTele();
        contact = getPayPrefs().getcontact();
        TextView serviceText = (TextView) this.findViewById(R.id.paysdk_pay_result_service);
        serviceText.setVisibility(View.VISIBLE);
        int start = 0, end = 0;
        if (TextUtils.isEmpty(contact)) {
            String tel = "";
            if (PayUtils.isOnPlus()) {
                String qq = getString(R.string.paysdk_relative_qq);
                serviceText.setText(getString(R.string.paysdk_charge_qq) + ":"
                        + qq);
                return;
            } else {
                tel = getString(R.string.paysdk_relative_nember);

                // Splits into the first three, middle and last three characters, so the string
                // needs at least six characters; a ten-character number becomes 3-4-3.
                tel = tel.substring(0, 3) + "-" + tel.substring(3, tel.length() - 3) + "-" + tel.substring(tel.length() -3, tel.length());
            }
            serviceText.setText(getString(R.string.paysdk_charge_service)
                    + ":" + tel);
        } else {
            // 取出联系方式中的第一段数字
            for (int i = 0; i < contact.length(); i++) {
                // start and end use 0 to mean not set. For a contact like "QQ:12345 daily", the
                // digit at index 3 sets start and the space at index 8 sets end, giving "12345";
                // later runs of digits are ignored.
                char ch = contact.charAt(i);
                if (Character.isDigit(ch)) {
                    if (start == 0) {
                        start = i;
                    }
                } else if (start > 0 && end == 0) {
                    end = i;
                }
            }
            // A digit run that reaches the end of the string leaves end unset, so it is extended
            // to the string's length.
            if (end == 0) {
                end = contact.length();
            }
            String tel = contact.substring(start, end);

            // Same three-middle-three dash split as above, so the matched number also needs at
            // least six characters.
            if (telephone.equals(tel)) {
                tel = tel.substring(0, 3) + "-" + tel.substring(3, tel.length() - 3) + "-" + tel.substring(tel.length() -3, tel.length());
                serviceText.setText(getString(R.string.paysdk_charge_service)
                        + ":" + tel);
            } else {
                serviceText.setText(getString(R.string.paysdk_charge_qq) + ":"
                        + tel);
            }
        }

    }

    /**
     * Adds server-driven extras below a success, chosen by queryResult's type. Type 0 shows the
     * icon, label and button panel, type 1 a tappable ad image, and anything else successPrompt
     * and successJump if present. Nothing is shown without a query reply or without a success.
     */
    private void showSuccessExtra() {

        if (queryResult != null && success) {
            if (queryResult.getType().equalsIgnoreCase("0")) {
                // The reply's remark is used as the panel's button text.
                showSuccessPanel(queryResult.getIcon(),queryResult.getSuccessPromt(), queryResult.getRemark(),
                        	queryResult.getSuccessJump());
            } else if (queryResult.getType().equalsIgnoreCase("1")) {
                showAdImage(queryResult.getIcon(), queryResult.getSuccessJump());
            } else {
            	if(!TextUtils.isEmpty(successPrompt)) {
	            	hintText.setVisibility(View.VISIBLE);
	            	hintText.setText(successPrompt);
            	}
            	
            	if(!TextUtils.isEmpty(successJump)) {
            		descText.setVisibility(View.VISIBLE);
            		// successJump is rendered as HTML; initViews gives descText a link movement
            		// method so links in it respond to taps.
            		descText.setText(Html.fromHtml(successJump));
            	}
            }
        }
    }

    /**
     * Binds views after setContentView and sets the defaults: the extras panels hidden, the
     * finish, close and reorder labels set with this activity as click listener, and the left-hand
     * panel visible.
     */
    private void initViews() {
        titleHelper = new TitleBarHelper(this);
        titleHelper.setTitle(R.string.paysdk_title_result);
        titleHelper.init();

        resultHelper = new AccessibilityHelper(this);

        statusText = (TextView) findViewById(R.id.paysdk_status_text);
        hintText = (TextView) findViewById(R.id.paysdk_success_hint);
        resultArea = (PayResultArea) findViewById(R.id.resultArea);
        descText = (TextView) findViewById(R.id.paysdk_charge_desc);
        descText.setMovementMethod(LinkMovementHelper.getInstance(this));

        adImage = (ImageView) findViewById(R.id.paysdk_charge_image);
        successPanel = findViewById(R.id.paysdk_charge_promt);
        adPanel = findViewById(R.id.paysdk_charge_panel);
        iconImage = (ImageView) findViewById(R.id.paysdk_promt_icon);
        labelText = (TextView) findViewById(R.id.paysdk_promt_label);
        jumpButton = (Button) findViewById(R.id.paysdk_promt_button);

        successPanel.setVisibility(View.GONE);
        adPanel.setVisibility(View.GONE);
        adImage.setVisibility(View.GONE);

        primaryButton = (Button) this.findViewById(R.id.paysdk_finish_btn);
        primaryButton.setText(R.string.paysdk_charge_finish);
        primaryButton.setOnClickListener(this);

        retryButton = (Button) this.findViewById(R.id.paysdk_order_retry);
        retryButton.setText(R.string.paysdk_charge_close);
        retryButton.setOnClickListener(this);

        cancelButton = (Button) this.findViewById(R.id.paysdk_order_cancel);
        cancelButton.setText(R.string.paysdk_charge_pay_reorder);
        cancelButton.setOnClickListener(this);

        setPanelVisibility(View.VISIBLE, View.GONE);
    }

    @Override
    public void onClick(View v) {
        // The primary button reports and then closes. Retry re-queries while no result is known,
        // or closes without reporting after a failure. Reorder closes and then reports, and the
        // report still runs because finish only marks the activity for closing.
        int resId = v.getId();

        switch (resId) {
            case R.id.paysdk_finish_btn:
                reportPayResult();
                closeAndFinish();
                break;
            case R.id.paysdk_order_retry:
                // 重新查询.
                if (noResult) {
                    // retryClicked switches the loading view to the waiting one; needQuery makes
                    // startQueryOrShow schedule a query instead of re-rendering.
                    retryClicked = true;
                    needQuery = true;
                    startQueryOrShow();
                }

                if (failed) {
                    // active is cleared first, so the result is neither forwarded nor toasted on
                    // the way out.
                    active = false;
                    finish();
                }
                break;
            case R.id.paysdk_order_cancel:
                closeAndFinish();
                reportPayResult();
                break;
        }
    }

    /**
     * Unregisters before finishing; onDestroy unregisters again.
     */
    private void closeAndFinish() {
    	unregisterActivity(this);
        finish();
    }

    /**
     * Forwards a failure to the caller with resultCode as a number. A missing or non-numeric code
     * makes Integer.valueOf throw NumberFormatException (null included) and becomes 1100, the same
     * default parseIntent uses.
     */
    private void forwardResultOrAlt() {

        int code;
        try {
            code = Integer.valueOf(resultCode);
        } catch (NumberFormatException e) {
            code = Integer.valueOf("1100");
        }

        // Expend purchases go through forwardResponse, recharges through forwardResponseAlt.
        if (this.expend) {
            forwardResponse(code, resultMsg);
        } else {
            forwardResponseAlt(code, resultMsg);
        }

    }

    /**
     * 判断是否是自动续订，如果是自动续订，将结果返回给目标APP
     */
    private boolean isAutoOrder() {
        // Treats the request as an auto order when the pay request has a non-empty
        // mAutoOrderChannel. Every call also copies the extra_requst_id intent extra (0 if absent)
        // into requestId. Any exception, such as a missing pay request, is printed and reported as
        // false.
        boolean isAutoOrder = false;
        try {
            int requestIdInt = getIntent()
                    .getIntExtra("extra_requst_id", 0);
            requestId = requestIdInt;
            String str = getPayRequest().mAutoOrderChannel;
            if (TextUtils.isEmpty(str)) {
                isAutoOrder = false;
            } else {
                isAutoOrder = true;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return isAutoOrder;
    }

    /**
     * Toasts the final outcome just before the countdown closes the page, and only while active.
     * Success uses the same wording for expend and non-expend, and mAutoRenew 2 picks the _call
     * variant of the strings. A failure toast appends the code in brackets, e.g. "[1100]".
     */
    private void showResultDialog() {
        if (active) {
            if (success) {
                if (expend) {
                    if (this.getPayRequest() != null) {
                        int resId = 2 == this.getPayRequest().mAutoRenew ? R.string._alipay_rmb_charge_success_call : R.string._alipay_rmb_charge_success;
                        ToastUtil.show(this, resId, R.drawable.paysdk_flag_finish);
                    } else {
                        ToastUtil.show(this, R.string._alipay_rmb_charge_success, R.drawable.paysdk_flag_finish);
                    }
                } else {
                    if (this.getPayRequest() != null) {
                        int resId = 2 == this.getPayRequest().mAutoRenew ? R.string._alipay_rmb_charge_success_call : R.string._alipay_rmb_charge_success;
                        ToastUtil.show(this, resId, R.drawable.paysdk_flag_finish);
                    } else {
                        ToastUtil.show(this, R.string._alipay_rmb_charge_success, R.drawable.paysdk_flag_finish);
                    }
                }
            } else if (failed) {
                int resId = 0;
                if(this.getPayRequest() != null) {
                    resId = 2 == this.getPayRequest().mAutoRenew ? R.string.paysdk_save_to_account_fail_call : R.string._alipay_rmb_charge_fail;
                }  else {
                    resId = R.string._alipay_rmb_charge_fail;
                }

                String errMsg = getString(resId);
                if(!TextUtils.isEmpty(resultCode)) {
                    errMsg+="["+resultCode+"]";
                }

                ToastUtil.showText(this, errMsg, R.drawable.paysdk_flag_error);
            }
            // Checked separately from the success/failed chain, so a no-result warning is shown
            // whenever noResult is set.
            if (noResult) {
                ToastUtil.showTwoLine(this, R.string.paysdk_tip_charge_result,
                        R.string.paysdk_tip_card_recovery,
                        R.drawable.paysdk_flag_warning);
            }
        }
    }

    /**
     * Left and right map to the ensure panel and the cancel panel; startQueryOrShow hides both
     * while a query runs.
     */
    private void setPanelVisibility(int leftVisible, int rightVisible) {
        findViewById(R.id.paysdk_order_ensurepanel).setVisibility(leftVisible);
        findViewById(R.id.paysdk_order_cancelpanel).setVisibility(
                rightVisible);
    }

    /**
     * Shows the ad image loaded through XutilsHelper and makes a tap on it open jumpUrl via
     * executeIntent.
     */
    private void showAdImage(String image, final String jumpUrl) {
        DebugUtil.Log("image=" + image + ",jumpUrl=" + jumpUrl);

        findViewById(R.id.paysdk_charge_gap).setVisibility(View.VISIBLE);
        adImage.setVisibility(View.VISIBLE);
        adPanel.setVisibility(View.VISIBLE);

        XutilsHelper.getInstance(this).display(adImage, image);
        adImage.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // 进入指定的处理界面.
                executeIntent(jumpUrl);
            }
        });
    }

    /** Opens the page the server gave: a web page in the inner browser, else the intent it names. */
    private void executeIntent(String jumpUrl) {
        if (TextUtils.isEmpty(jumpUrl)) {
            return;
        }
        try {
            Intent intent;
            if (jumpUrl.startsWith("http://") || jumpUrl.startsWith("https://")) {
                intent = new Intent("com.coloros.lifestyle.action.innerbrowser", Uri.parse(jumpUrl));
                intent.setPackage("com.coloros.lifestyle");
            } else {
                // Other strings are parsed as intent URIs. The browsable category is added and the
                // component and selector are cleared, so the intent resolves only by action, data
                // and category rather than by an explicit target named in the string.
                intent = Intent.parseUri(jumpUrl, 0);
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                intent.setComponent(null);
                intent.setSelector(null);
            }
            startActivity(intent);
        } catch (Exception e) {
            // Malformed URIs and intents with no matching activity throw; they are only logged,
            // and the page stays as it is.
            NearmeLog.i(className, 1, "cannot open " + jumpUrl + ": " + e);
        }
    }

    private void showSuccessPanel(String icon, String label, String btnText, final String jumpUrl) {
        DebugUtil.Log("icon=" + icon + ",label=" + label + 
        		",btnText=" + btnText + ",jumpUrl=" + jumpUrl);

        // An empty label means no panel at all, not even the gap.
        if(TextUtils.isEmpty(label)) {
        	return;
        }
        
        findViewById(R.id.paysdk_charge_gap).setVisibility(View.VISIBLE);
        XutilsHelper.getInstance(this).display(iconImage, icon);
        successPanel.setVisibility(View.VISIBLE);
        labelText.setText(label);
        jumpButton.setText(btnText);
        
        // Without a jump URL the button is hidden; with one, a tap opens it through executeIntent.
        if(TextUtils.isEmpty(jumpUrl)) {
        	jumpButton.setVisibility(View.GONE);
        } else {
        	jumpButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    executeIntent(jumpUrl);
                }
            });
        }
    }

    /**
     * Shows s as HTML and fades it in over 500 ms; an empty or null s hides the status line.
     */
    private void showStatusText(String s) {
        if (!TextUtils.isEmpty(s)) {
            statusText.setVisibility(View.VISIBLE);
            statusText.setText(Html.fromHtml(s));

            ObjectAnimator anim = ObjectAnimator.ofFloat(statusText, "alpha", 0.0f, 1.0f);
            anim.setDuration(500);

            anim.start();
        } else {
            statusText.setVisibility(View.GONE);
        }
    }

    /**
     * Starts FinishHandler's closing sequence. The message is queued rather than handled inline,
     * and MSG_FORWARD_RESULT reads pendingResult only when it is handled, so the value stored on
     * the next line is the one used. pendingResult is static and shared by all instances of this
     * activity.
     */
    private void setPendingResult(int result) {
        finishHandler.sendEmptyMessage(MSG_FORWARD_RESULT);
        // 待返回值
        pendingResult = result;
    }

    /**
     * Reads the caller's extras into fields and flags. It returns true, so onCreate continues,
     * when the payment failed, a request id is present, the balance was enough, there is no pay
     * request, or mAutoRenew is 2. Otherwise it toasts and returns false, as it also does for a
     * missing intent or missing extras.
     */
    private boolean parseIntent() {

        if (this.intent != null) {
            this.extras = this.intent.getExtras();
            if (extras != null) {
                // Keys must match the caller's exactly, including the etra_ and extras_ prefixes
                // used here.
                orderRequestId = extras.getString("etra_request_id");
                payResult = extras.getInt("pay_result", 2);
                channel = extras.getString("etra_channel");
                resultMsg = extras.getString("extra_pay_result_msg");
                resultCode = extras.getString("etra_code");
                queryRequestFrom = extras
                        .getString("extra_query_request_from");
                payRequestFrom = extras
                        .getString("extras_pay_request_from");
                enoughPay = extras.getBoolean("is_enough_pay");

                // pay_result maps 0 to success, 1 to failed, -1 to noResult and 2 (also the
                // default) to needQuery; any other value leaves all four false.
                success = payResult == 0;
                failed = 1 == payResult;
                noResult = -1 == payResult;
                needQuery = 2 == payResult;

                if (failed || !TextUtils.isEmpty(orderRequestId) || enoughPay
                        || getPayRequest() == null || 2 == getPayRequest().mAutoRenew) {
                    // A failure without a code gets 1100, which forwardResultOrAlt and the failure
                    // toast then use.
                    if (failed && TextUtils.isEmpty(resultCode)) {
                        resultCode = "1100";
                    }

                    if (getPayRequest() != null) {
                        expend = getPayRequest().isExpend();
                    }

                    // saveLastChannel acts only on success, so when a query is needed it waits
                    // until handleQueryResult calls it again.
                    saveLastChannel();
                    return true;
                }

                ToastUtil.showShort(this, R.string.paysdk_tip_pay_error_totest);
            }
        }

        return false;
    }

    private void initHandlers() {
        handler = new ResultHandler(this);
        finishHandler = new FinishHandler(this);
    }

    /**
     * Remembers the channel as the last one used, but only after a success and only for channels
     * that ChannelManager.isHistory accepts.
     */
    private void saveLastChannel() {
        if (!TextUtils.isEmpty(channel) && success
                && ChannelManager.isHistory(channel)) {
            channelManager.saveLastPay(channel);
        }
    }

    /**
     * A call with needQuery set schedules a query in 500 ms behind a loading or waiting view.
     * Otherwise it renders the current flags through updateResultView, which replaces the loading
     * view at once.
     */
    private void startQueryOrShow() {
        NearmeLog.i(className, 1,
                ("doNeedQuery，to load : " + needQuery) + " ");
        if (needQuery) {
            primaryButton.setEnabled(false);
            setPanelVisibility(View.GONE, View.GONE);
            if (retryClicked == false) {
                resultArea.showLoading(R.string._common_hold_on);
            } else {
                resultArea.showWaiting(R.string.paysdk_query_waiting);
                fadeOutStatus();
            }
            // Marks the start of the one-minute retry window checked in handleQueryResult.
            queryStartTime = System.currentTimeMillis();
            handler.sendEmptyMessageDelayed(MSG_QUERY, 500);
            needQuery = false;
        } else {
            NearmeLog.i(
                    className,
                    2,
                    " set charge view: mSuccess:" + success
                            + " mIsExpend:" + expend);
            resultArea.showLoading(R.string._common_hold_on);
            updateResultView();
        }
    }

    // Query request callback
    public void handleQueryResult(Object resultObj) {
        // Reads a query reply into the flags and retries while no result is known. Codes 0000 and
        // 2002 mean success, 2001 means success except for expend purchases, where it is a
        // failure, 2004 means no result, and anything else is a failure. A null reply counts as no
        // result.
        noResult = false;
        QueryResultPbEntity.Result result = resultObj == null ? null
                : (QueryResultPbEntity.Result) resultObj;
        if (result != null) {
            queryResult = result;
            BaseResultEntity.BaseResult baseResult = result.getBaseresult();
            NearmeLog.i(className, 1,
                    ("query code is: " + baseResult.getCode()));

            switch (baseResult.getCode()) {
                // success
                case "0000":
                    success = true;
                    failed = false;
                    noResult = false;
                    break;
                case "2001":
                    if (expend) {
                        failed = true;
                        success = false;
                        noResult = false;
                    } else {
                        success = true;
                        failed = false;
                        noResult = false;
                    }
                    break;
                case "2002":
                    success = true;
                    failed = false;
                    noResult = false;
                    break;
                case "2004": // no result
                    noResult = true;
                    success = false;
                    failed = false;
                    break;
                default:
                    failed = true;
                    success = false;
                    noResult = false;
                    break;
            }

            // Only a success takes the reply's message and success extras. Otherwise just the code
            // is kept, and it becomes the number that forwardResultOrAlt and the failure toast
            // report.
            if (success) {
                resultMsg = baseResult.getMsg();
                this.successPrompt = result.getSuccessPromt();
                this.successJump = result.getSuccessJump();
            } else {
                resultCode = baseResult.getCode();
            }

            DebugUtil.Logw("result=" + successPrompt + "|" + this.successJump
                    + "|" + result.getRemark() + "|" + result.getIcon() + "|" +
                    result.getExt1() + "|" + result.getExt2()
                    + "|" + result.getType() + "|" + baseResult);

        } else {
            NearmeLog.i(className, 1, "result is empty");
            noResult = true;
        }

        // Retry condition: still no result, tries left, and under 60000 ms since queryStartTime.
        // Example: a 2004 reply 2000 ms in, with tryCount 5, decrements tryCount to 4 and queries
        // again in 3 s; at 61000 ms the page renders instead.
        long spent = System.currentTimeMillis() - queryStartTime;
        DebugUtil.Log("mSuccess=" + success + ",mIsExpend=" + expend
                + ",mNoResult=" + noResult + ",mTryTime=" + tryCount
                + ",spent=" + spent + ",MINUS=" + MINUS);
        if (noResult && tryCount > 0 && spent < MINUS) {
            --tryCount;
            handler.sendEmptyMessageDelayed(MSG_QUERY, 3000);
        } else {
            // Final render: expend purchases use showChargeResultView and others updateResultView,
            // whose noResult branch may still schedule queries while tryCount stays positive.
            DebugUtil.Log("setChargeView unknow");
            saveLastChannel();
            dismissDialog();
            if (this.expend) {
                showChargeResultView();
            } else {
                updateResultView();
            }
        }

        if (success && BankChannelActivity.class.getSimpleName().equals(queryRequestFrom)) {
            BasicActivity.dialogBuyClassName.equals(payRequestFrom);
        }

    }

    /**
     * Renders the outcome for expend purchases and for the enough-balance shortcut from onCreate.
     * Unlike updateResultView, it shows the status line with resultMsg on success, always sets the
     * result title, and never schedules another query when there is no result.
     */
    public void showChargeResultView() {
        setPanelVisibility(View.VISIBLE, View.GONE);
        statusText.setVisibility(View.VISIBLE);
        primaryButton.setEnabled(true);

        // Auto-renew orders start the closing countdown here as well.
        if(isAutoOrder()){
            setPendingResult(RESULT_OK);
        }

        titleHelper.setTitle(R.string.paysdk_result_title);
        showSuccessExtra();
        PayRequest request = getPayRequest();
        if (success) {
            resultArea.showResult(R.drawable.icon_success, R.string._alipay_rmb_charge_success);
            showStatusText(resultMsg);
            showPriceDetail();
            if (request != null) {
                StatHelper.reportResult("charge_pay_sucessed",
                        request.mSelectChannelId, "", getPayHelper().getStatInfo(), request);
            }
        } else if (failed) {
            resultArea.showResult(R.drawable.result_fail_icon, R.string._alipay_rmb_charge_fail);
            showStatusText(resultMsg);
            showPhoneNumber();
            if (request != null) {
                StatHelper.reportResult("charge_pay_failed",
                        request.mSelectChannelId, "", getPayHelper().getStatInfo(), request);
            }
        } else if (noResult) {
            setPanelVisibility(View.GONE, View.VISIBLE);
            this.retryButton.setText(R.string.paysdk_charge_query);
            resultMsg = this.getString(R.string.paysdk_tip_no_result);
            if (PayUtils.isOnPlus()) {
                statusText.setVisibility(View.GONE);
            } else if (getPayRequest() != null && !getPayRequest().isRMBDirect()) {
                showStatusText(this.getString(R.string.paysdk_tip_card_recovery));
            }
            resultArea.showResult(R.drawable.result_none_result, R.string.paysdk_tip_charge_result);
            showPhoneNumber();
            if (request != null) {
                StatHelper.reportResult("charge_pay_noresult",
                        request.mSelectChannelId, "", getPayHelper().getStatInfo(), request);
            }
        }

    }

    /**
     * Asks the server for the order's status, passing handler for the reply and the recharge
     * request id. If the call throws, for example with no pay request, the failure is handled as
     * an empty reply, i.e. as no result.
     */
    public void queryPayResult() {
        try {
            ProtocolDispatcher.getInstance(this).requestQueryResult(this,
                    handler, 1, getPayRequest().mPackageName,
                    "ext", orderRequestId, expend , null);
        } catch (Exception e) {
            NearmeLog.d(className, 2,
                    "doQuery exception:" + e.toString());
            handleQueryResult(null);
        }
    }

    /**
     * Sends the outcome back to the caller, only while active. Success goes to reportPaySuccess
     * for expend and to reportSuccessResult otherwise, failure goes to forwardResultOrAlt, and a
     * pending no-result goes to reportUnknownResult.
     */
    public void reportPayResult() {
        if (active) {
            if (success) {
                if (expend) {
                    // 充值成功
                    reportPaySuccess();
                } else {
                    reportSuccessResult();
                }
            } else if (failed) {
                forwardResultOrAlt();
            }
            if (noResult) {
                reportUnknownResult();
            }
        }
    }

    /**
     * Auto-order requests get an invisible, dialog-themed window with a waiting dialog, so only
     * the toast and the result reach the user. The theme is set before super.onCreate and
     * setContentView so that it takes effect. If parseIntent rejects the extras, the page closes
     * at once.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (isAutoOrder()) {
            DebugUtil.Log("来自直调渠道,隐藏结果页面");
            WindowManager.LayoutParams params = getWindow().getAttributes();
            params.alpha = 0.0f;
            getWindow().setAttributes(params);
            this.setTheme(android.R.style.Theme_Holo_Dialog);
            showCancelableDialog("正在验证支付结果,请稍候...");
        } else {
            this.setTheme(R.style.PayActivityTheme);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.paysdk_activity_payresult);
        NearmeLog.i(className, 2,
                "onCreate : ");
        registerActivity(this);
        this.intent = getIntent();
        if (parseIntent()) {
            initViews();
            initHandlers();
            // && binds tighter than ||: a query runs when mAutoRenew is 1 or the balance was not
            // enough; otherwise the charge result is shown after 400 ms without asking the server.
            if (getPayRequest() != null && 1 == getPayRequest().mAutoRenew || !enoughPay) {
                startQueryOrShow();
            } else {
                resultArea.showLoading(R.string._common_hold_on);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showChargeResultView();
                    }
                }, 400);
            }
        } else {
            finish();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        dismissDialog();
        unregisterActivity(this);

        if (this.finishHandler != null) {
            // Drops a queued delayed forward so it does not fire after destruction.
            finishHandler.removeMessages(MSG_FORWARD_DELAY);
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NearmeLog.i(className, 2, "onKeyDown ");
        // Back is consumed, so the page can only be left through its buttons or the countdown.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Drives the query loop. It holds the activity only weakly, so delayed queries do not keep a
     * closed page alive, and they are ignored once the activity is collected.
     */
    static class ResultHandler extends Handler {
        WeakReference<PayResultActvity> activityRef;

        public ResultHandler(PayResultActvity activity) {
            activityRef = new WeakReference<PayResultActvity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            DebugUtil.Log("msg=" + msg.toString());
            PayResultActvity activity = activityRef.get();
            if (activity != null) {
                switch (msg.what) {
                    case MSG_CHARGE_SUCCESS:
                        activity.showChargeResultView();
                        break;
                    case MSG_QUERY:
                        activity.queryPayResult();
                        break;
                    case MSG_QUERY_RES_CAPTURE:
                        // arg1 0 carries a reply object. Any other arg1 is treated as no result
                        // and rendered through updateResultView, which may schedule another query.
                        if (msg.arg1 == 0) {
                            activity.handleQueryResult(msg.obj);
                        } else {
                            activity.noResult = true;
                            activity.updateResultView();
                            activity.dismissDialog();
                        }
                        break;
                }
            }
        }
    }

}
