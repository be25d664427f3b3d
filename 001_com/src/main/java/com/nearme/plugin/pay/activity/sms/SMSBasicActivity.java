/*
 * Runs the SMS payment screen. It shows a price header and an agreement checkbox, builds the
 * amount list from a local SMS-channel table or from resource arrays, and sends every server reply
 * through one ActivityHandler that switches on msg.what. onCreate runs onSetup, refreshPayRequest,
 * initLayout, readSimInfo, loadAmountList and showAmountGrid in that order. Picking an amount
 * (what 3) sends a "judge" request; its reply (what 4) either opens a confirm dialog or, by its
 * model, a verify or Mingri page. Confirming submits a simple-pay order (what 2), and the returned
 * JSON's payType picks the SmsPayBase-style object that sends the SMS. Requests made while
 * ticketSuccess is false are parked in fields and replayed by onPrepare, and payStarted keeps a
 * late SMS-list reply from rebuilding the grid once payment has begun.
 */
package com.nearme.plugin.pay.activity.sms;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nearme.atlas.log.NearmeLog;
import com.nearme.dbwrapper.core.EntityManager;
import com.nearme.plugin.SimplePayPbEntity;
import com.nearme.plugin.SmsListPbEntity;
import com.nearme.plugin.pay.activity.BasicActivity;
import com.nearme.plugin.pay.activity.helper.DialogFactory;
import com.nearme.plugin.pay.activity.helper.PayNavigator;
import com.nearme.plugin.pay.activity.helper.TitleBarHelper;
import com.nearme.plugin.pay.adapter.AmountGridAdapter;
import com.nearme.plugin.pay.persistence.db.EntityManagerFactory2;
import com.nearme.plugin.pay.persistence.entity.SMSChannelEntitiy;
import com.nearme.plugin.pay.request.ProtocolDispatcher;
import com.nearme.plugin.pay.request.ProtocolErrorInfo;
import com.nearme.plugin.pay.sms.ICardSmsPay;
import com.nearme.plugin.pay.sms.NativeSmsPay;
import com.nearme.plugin.pay.sms.SmsPayBase;
import com.nearme.plugin.pay.sms.WostorePay;
import com.nearme.plugin.pay.util.AccessibilityHelper;
import com.nearme.plugin.pay.util.LinkMovementHelper;
import com.nearme.plugin.pay.util.MoneyFormat;
import com.nearme.plugin.pay.util.ToastUtil;
import com.nearme.plugin.utils.helper.StatHelper;
import com.nearme.plugin.utils.model.PayRequest;
import com.nearme.plugin.utils.util.DebugUtil;
import com.nearme.plugin.utils.util.MobileInfoUtility;
import com.nearme.plugin.utils.util.TimeUtil;

import java.lang.ref.WeakReference;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class SMSBasicActivity extends BasicActivity {
    /**
     * Slot ids are stored as the type column of saved SMS-channel rows, so rows for different
     * slots stay apart in one table.
     */
    protected static final Integer slotZero = 0;
    protected static final Integer slotOne = 1;

    protected static final String logTag4 = SMSBasicActivity.class.getCanonicalName();

    /**
     * Both are created only in loadSavedAmounts, so saveSmsChannels and clearSmsChannels do
     * nothing until it has run once.
     */
    protected EntityManagerFactory2 persistenceFactory;
    protected EntityManager entityManager;

    /**
     * Gives the confirm dialog's pay button; showPayConfirmDialog asks for a new listener each
     * time it builds the dialog.
     */
    protected abstract View.OnClickListener createPayListener();

    protected Dialog confirmDialog;

    protected View.OnClickListener createConfirmListener() {
        return new ConfirmPayClickListener(this);
    }

    /**
     * Passed as the SIM index to startSimplePay; this class never changes it, so it stays 0 unless
     * a subclass sets it.
     */
    protected int selectedSim = 0;
    protected View platformLayout;
    protected TitleBarHelper platformSelector;
    protected TextView priceText;

    /**
     * Decodes each reply or event by msg.what: 1 SMS list, 2 simple-pay order, 3 amount picked in
     * the grid (msg.obj holds the index), 4 judge result.
     */
    public class ActivityHandler extends Handler {
        WeakReference<SMSBasicActivity> activityRef;
        /**
         * Used only when forwarding simple-pay results, where it decides how the SMS sender is
         * built.
         */
        boolean isDoubleSim;

        @SuppressLint("HandlerLeak")
        public ActivityHandler(SMSBasicActivity reference, boolean isDoubleSim) {
            this.isDoubleSim = isDoubleSim;
            activityRef = new WeakReference<SMSBasicActivity>(reference);
        }

        @Override
        public void handleMessage(Message msg) {
            Log.w("smspay", "handleMessage , msg=" + msg);
            // Null once the activity has been collected; each handler method below checks for that
            // before touching views.
            SMSBasicActivity activity = activityRef.get();
            switch (msg.what) {
                case 1: // sms list result
                    handleSmsListResult(activity, msg);
                    break;
                case 2: // simple pay result
                    handleSimplePayResult(activity, msg, isDoubleSim);
                    break;
                case 3: // amount selected
                    // Drops any other queued selections, so a burst of taps yields only this one
                    // request.
                    removeMessages(3);
                    // While the agreement box is unchecked the tap is refused with a toast; before
                    // initView has found the box it is null and the tap goes through.
                    if (agreementCheck != null && !agreementCheck.isChecked()) {
                        ToastUtil.showToast(SMSBasicActivity.this, 2131296613);
                        break;
                    }
                    // select amount from a gridview (check amount)
                    onSelectAmount(activity, msg);
                    break;
                case 4: // upay "judge" result
                    handleSubmitResult(activity, msg);
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    }

    /**
     * payHandler is whatever handler the subclass passed to initView; every ProtocolDispatcher
     * request names it as the reply target, and onDestroy clears its queue.
     */
    protected ActivityHandler defaultHandler;
    protected ActivityHandler payHandler;

    /**
     * -1 means nothing has been picked; onSelectAmount sets it from the grid message.
     */
    protected int selectedAmountIndex = -1;
    /**
     * Amount of the picked cell; requests send it as a decimal string and the confirm title shows
     * half of it.
     */
    protected int amountValue;

    protected String confirmTitle;
    protected String confirmMessage;
    protected String confirmButton;

    /**
     * Must run inside initLayout: it sets the content view before refreshPriceText looks up the
     * price text, and it sets payHandler, which all later requests rely on.
     */
    protected void initView(int layoutResId, ActivityHandler handler) {
        setContentView(layoutResId);
        refreshPriceText();

        platformSelector = new TitleBarHelper(this);
        platformSelector.setTitle(Integer.valueOf(2131296381));
        platformLayout = (LinearLayout) findViewById(2131558470);
        // 设置platform的缺省语音
        AccessibilityHelper.bindSpeech(this, "speaker_sms_platform", platformLayout);
        // SmsCancelListener only dismisses the loading dialog; the request already sent is not
        // withdrawn here.
        setCancelListener(new SmsCancelListener(this));

        payHandler = handler;
        TextView protocolLink = (TextView) findViewById(2131558433);
        agreementCheck = (CheckBox) findViewById(2131558432);
        protocolLink.setText(Html.fromHtml(getString(2131296552)));
        protocolLink.setMovementMethod(LinkMovementHelper.create(this));
	    // In RMB-direct mode the view found by this id is hidden, if the layout has it.
	    if(payRequest != null && payRequest.isRMBDirect()){
	       View protocol = findViewById(2131558574);
	       if(protocol != null){
	               protocol.setVisibility(View.GONE);
	       }
	    }
    }

    /**
     * Loads payRequest lazily; if there is still none, the price text is not looked up or set.
     */
    private void refreshPriceText() {
        if (payRequest == null) {
            payRequest = getPayRequest();
        }
        if (payRequest == null) {
            return;
        }

        priceText = (TextView) findViewById(2131558509);
        // RMB-direct mode fills the content string with "2", the formatted exchange ratio and the
        // currency name; otherwise a fixed string is used.
        if(payRequest != null && payRequest.isRMBDirect()){
        	priceText.setText(Html.fromHtml(MoneyFormat
            		.formatTitle(getString(2131296378))
            				+MoneyFormat
            		.formatContent("", getString(2131296380, "2", MoneyFormat.formatAmount(payRequest.mExchangeRatio), payRequest.mCurrencyName))));
        	
        }else {
        	priceText.setText(Html.fromHtml(MoneyFormat
            		.formatTitle(getString(2131296378))
            				+MoneyFormat
            		.formatContent("", getString(2131296379))));
        }
       
    }

    /**
     * arg1 is the transport status: 0 means a reply came back, 406 resets the payment, and any
     * other value shows an error toast that includes that number.
     */
    private void handleSmsListResult(SMSBasicActivity activity, Message msg) {
        if (activity != null) {
            activity.dismissLoading();
            if (msg.arg1 == 0) {
                if (msg.obj != null) {
                    SmsListPbEntity.Result result = (SmsListPbEntity.Result) msg.obj;
                    // "0000" is the success code; the body's msg field then carries the SMS-list
                    // JSON text.
                    if (result.getBaseresult().getCode().equalsIgnoreCase("0000")) {
                        String smsJson = result.getBaseresult().getMsg();
                        NearmeLog.d("smspay", 2, "get sms list:" + smsJson);
                        JSONObject obj = null;
                        try {
                            obj = new JSONObject(smsJson);
                            // All saved channel rows, for every slot type, are removed before the
                            // subclass parses and saves the new list.
                            activity.clearSmsChannels();
                            SMSBasicActivity.this.parseSmsList(obj, activity);
                            // Once payment has started, the grid is not rebuilt under the user.
                            if (!activity.payStarted) {
                                // 进入短信计费充值 初始化面额列表
                                activity.loadAmountList();
                                activity.showAmountGrid();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        // A non-numeric code leaves -1, so a code such as "E01" shows the error
                        // toast with -1.
                        int errorCode = -1;
                        try{
                            errorCode = Integer.parseInt(result.getBaseresult().getCode());
                        } catch (Exception e) {
                        }
                        String msg2  = result.getBaseresult().getMsg(); 
                        
                        // The server's own message is preferred; the generic text with the code is
                        // the fallback.
                        if(!TextUtils.isEmpty(msg2)){
                            if(!isFinishing()){
                                Toast.makeText(activity, msg2,
                                        Toast.LENGTH_SHORT).show();    
                            }
                        }else 
                        if(!isFinishing()) {
                            Toast.makeText(activity, activity.getString(2131296447, errorCode),
                                    Toast.LENGTH_SHORT).show();
                        }
                           
                    }
                }
            } else if (msg.arg1 == 406) {
                activity.notifyPayReset();
            } else {
                ToastUtil.showToast(activity, activity.getString(2131296447, msg.arg1));
            }
        }
    }

    /**
     * Held so onPrepare can send a list request that came before the ticket was ready.
     */
    private boolean smsListPending;
    private String smsParam;
    private String simOpCode;

    /**
     * A null context, imsi or iccid drops the call silently. An empty iccid is allowed, and the
     * values are kept even when sent now.
     */
    protected void requestSmsListFor(BasicActivity context, String imsi, String iccid) {
        if (context == null || imsi == null || iccid == null) {
            return;
        }
        smsParam = imsi;
        simOpCode = iccid;
        if (!ticketSuccess) {
            smsListPending = true;
            // requested later from onPrepare
            return;
        }
        ProtocolDispatcher.getInstance(this).requestSmsList(context, payHandler, 1, imsi, iccid, payRequest, "");
    }

    /**
     * Subclasses read the list JSON and store amounts through saveSmsChannels.
     */
    protected abstract void parseSmsList(JSONObject obj, SMSBasicActivity activity);

    /**
     * Writes one row per amount with the given type. Duplicate amounts give duplicate rows, and
     * nothing is saved while entityManager is null.
     */
    protected void saveSmsChannels(Integer mType, List<Integer> amounts) {
        if (entityManager != null && amounts != null) {
            NearmeLog.d(logTag4, 2, "saveSMSChannelData money list is:" + amounts);
            for (Integer integer : amounts) {
                SMSChannelEntitiy smsChannel = new SMSChannelEntitiy();
                smsChannel.type = mType;
                smsChannel.money = integer;
                entityManager.persist(smsChannel);
            }
        }
    }

    /**
     * Removes rows one by one after reading them all, whatever their type.
     */
    protected void clearSmsChannels() {
        if (entityManager != null) {
            List<SMSChannelEntitiy> entities = entityManager
                    .query(SMSChannelEntitiy.class);
            if (entities != null) {
                for (SMSChannelEntitiy smsChannelEntitiy : entities) {
                    entityManager.remove(smsChannelEntitiy);
                }
            }
        }
    }

    /**
     * A null list shows a toast and returns before the database is opened; otherwise the list is
     * emptied and refilled with the money of each row whose type matches. For example, type 0 runs
     * " type = ? " with "0".
     */
    protected void loadSavedAmounts(ArrayList<Integer> amountList, Integer type) {
        if (amountList == null) {
            ToastUtil.showToast(SMSBasicActivity.this, getString(2131296429));
            return;

        } else {
            amountList.clear();
        }
        persistenceFactory = EntityManagerFactory2
                .getInstance(this, "");
        entityManager = persistenceFactory.createEntityManager();
        List<SMSChannelEntitiy> entities = entityManager.query(
                SMSChannelEntitiy.class, true, " type = ? ",
                new String[] {
                    String.valueOf(type)
                }, null, null, null, null);
        if (entities != null) {
            for (SMSChannelEntitiy smsChannelEntitiy : entities) {
                amountList.add(smsChannelEntitiy.money);
            }
            // Only the query result is cleared; the amounts are already in amountList.
            entities.clear();
        }
    }

    protected abstract int getAmountAt(int index);

    private boolean simPayPending;
    private String payTypeCode;
    private String imsiValue;

    /**
     * Marks payment as started and shows the loading dialog, then sends the order now or parks it
     * until onPrepare. The stat event is logged in both cases.
     */
    protected void submitSimplePay(int simOpType, String mImsi) {
    	payStarted = true;
        String platformCode = getSimPlatformCode(simOpType);
        showLoading(getString(2131296421), false);

        // Kept even when sent now, so a later replay uses the latest values.
        payTypeCode = platformCode; // pending params
        imsiValue = mImsi; // pending params
        Log.w(logTag4, "simOptype = " + simOpType + ",mIsTicketSuccess = " + ticketSuccess
                + ",imsi=" + mImsi);
        if (ticketSuccess) {
            ProtocolDispatcher.getInstance(SMSBasicActivity.this).requestSimplePay(this, payHandler,
                    2, String.valueOf(amountValue), "",
                    "", platformCode, mImsi, payRequest, "");
        } else {
            simPayPending = true;
        }
        StatHelper.onEventIntTime("sms_submit_order", "",
                "", getPayHelper().getPayType(), payRequest);
    }

    /**
     * Operator types 1 to 3 map to their own platform tokens; any other value, such as 0, gives
     * null, and that null is sent as the platform code.
     */
    protected String getSimPlatformCode(int simOpType) {
        String token;
        switch (simOpType) {
            case 1:
                token = "smsplatform_01";
                break;
            case 2:
                token = "smsplatform_02";
                break;
            case 3:
                token = "smsplatform_03";
                break;
            default:
                token = null;
        }
        return token;
    }

    /**
     * If the param string is not valid JSON, a toast is shown and nothing starts. A missing
     * payType leaves "", which matches no branch, so no SMS is sent.
     */
    protected void startSimplePay(boolean isDoubleSim, int wichSim, String simplePayParam, String requestId) {
        JSONObject jsonObject = null;
        DebugUtil.Log("param=" + simplePayParam);
        try {
            jsonObject = new JSONObject(simplePayParam);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (jsonObject == null) {
            ToastUtil.showToast(SMSBasicActivity.this, 2131296504);
            return;
        }
        String type = "";
        try {
            type = jsonObject.getString("payType");
            NearmeLog.d("smspay", 2, "Sms pay type:" + type);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        DebugUtil.Log("type=" + type);
        // Each sender is kept in a field so onDestroy can release it; "animepay" and "upaySms2"
        // share the same sender.
        if (type.equalsIgnoreCase("wostore")) {
            wostorePay = new WostorePay(
                    SMSBasicActivity.this,
                    simplePayParam, requestId);
            wostorePay.startPay();
        } else if (type.equalsIgnoreCase("animepay") || type.equalsIgnoreCase("upaySms2")) {
            nativeSmsPay = new NativeSmsPay(
                    SMSBasicActivity.this, isDoubleSim, wichSim, simplePayParam, requestId);
            nativeSmsPay.startPay();
        } else if (type.equalsIgnoreCase("icard")) {
            smsPayHandler = new ICardSmsPay(
                    SMSBasicActivity.this, isDoubleSim, wichSim, simplePayParam, requestId);
            smsPayHandler.startPay();
        }
    }

    protected CheckBox agreementCheck;

    protected abstract void showAmountGrid();

    /**
     * A repeat "select_amount" refused by TimeUtil.refuseSameRequest with 3000 returns at once.
     * Otherwise the picked index and its amount are stored and a "judge" request goes out with
     * reply code 4.
     */
    private void onSelectAmount(SMSBasicActivity activity, Message msg) {
    	if(TimeUtil.refuseSameRequest(this, "select_amount", 3000)){
    		return;
    	}
        if (activity != null) {
            showLoading(getString(2131296422), true);
            activity.selectedAmountIndex = (Integer) msg.obj;
            activity.amountValue = activity.getAmountAt(activity.selectedAmountIndex);
            Log.d("smspay", "发送请求,判断渠道");
            String imsi = getImsi();
            String platformCode = getSimPlatformCode(getSimOpType());
            try {
                // A NullPointerException while building the request is printed and swallowed; the
                // stat event is still logged and the loading dialog stays until a reply or cancel.
                ProtocolDispatcher.getInstance(SMSBasicActivity.this)
                        .requestUpayPay(activity, payHandler,
                        4, String.valueOf(activity.amountValue), platformCode, imsi,
                        "judge", "", MobileInfoUtility.getPhoneNo(activity), "", getPayRequest());
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
            StatHelper.onEventIntTime("select_amount", "sms",
                    String.valueOf(amountValue), getPayHelper().getPayType(), payRequest);
        }

    }

    /**
     * An existing hidden dialog is shown again with its earlier text and cancel setting; msg and
     * cancelable take effect only when a new dialog is created.
     */
    public void showLoading(String msg, boolean cancelable) {
        if (loadingDialog != null && !loadingDialog.isShowing() && !isFinishing()) {
            loadingDialog.show();
        } else if (!isFinishing() && loadingDialog == null) {
            loadingDialog = DialogFactory.createLoadingDialog(SMSBasicActivity.this, msg);
            loadingDialog.setCancelable(cancelable);
            loadingDialog.setCanceledOnTouchOutside(cancelable);
            loadingDialog.show();
        }

    }

    /**
     * The field is nulled only when the dialog was showing, so a dialog hidden by cancel is kept
     * and reused by showLoading.
     */
    public void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    /**
     * On status 0 with a "0000" code, the order id and pay param are stored on the activity and
     * the SMS sender starts. Other codes show the server message or a generic text.
     */
    private void handleSimplePayResult(SMSBasicActivity activity, Message msg, boolean isDoubleSim) {
        if (activity != null) {
        	NearmeLog.d("smspay", 2, " handle 11");
            activity.dismissLoading();
            if (msg.arg1 == 0) {
                if (msg.obj == null) {
                    String msgInfo = activity.getString(2131296419);
                    ToastUtil.showToast(activity, msgInfo);
                    return;
                }
                SimplePayPbEntity.Result mResult = (SimplePayPbEntity.Result) msg.obj;
                if (!mResult.getBaseresult().getCode().equalsIgnoreCase("0000")) {
                	NearmeLog.d("smspay", 2, " handle 12");
                    String msgInfo;
                    if (TextUtils.isEmpty(mResult.getBaseresult().getMsg())) {
                        msgInfo = getString(2131296458);
                        ToastUtil.showToast(activity, msgInfo);
                    } else {
                        msgInfo = mResult.getBaseresult().getMsg();
                        ToastUtil.showToast(activity, msgInfo);
                    }
                } else {
                    // Stored on the activity, since startSimplePay and the verify or Mingri pages
                    // read them from there.
                    activity.payRequestId = mResult.getPayrequestid();
                    activity.simplePayParam = mResult.getBaseresult().getMsg();

            		NearmeLog.d("smspay", 2, "isDoubleSim:" + isDoubleSim + "|mWichSIM:" + activity.selectedSim
                            + "|mRequstid:" + activity.payRequestId + "|simple pay param:"
                            + activity.simplePayParam);

            		activity.startSimplePay(isDoubleSim, activity.selectedSim,
                            activity.simplePayParam, activity.payRequestId);
                }
            } else if (msg.arg1 == 406) {
            	NearmeLog.d("smspay", 2, " handle 14 , USER_SIGNATURE_INVALID");
                activity.notifyPayReset();
            } else {
            	NearmeLog.d("smspay", 2, " handle 13 , other reason");
                ToastUtil.showToast(activity, activity.getString(2131296446)
                        + ProtocolErrorInfo.getInstance().getErrorInfo(msg.arg1));
            }
        }
    }

    /**
     * Returns the first match of a pattern built from key, or an empty string when nothing
     * matches.
     */
    private String findAfterKey(String mes, String key) {
        String result = "";
        Pattern pattern = Pattern.compile("(?<=" + key + "");
        Matcher matcher = pattern.matcher(mes);
        if (matcher.find()) {
            result = matcher.group();
        }
        return result;
    }

    /**
     * Set by a successful judge or simple-pay reply; null before either arrives.
     */
    public String getPayRequestId() {
        return payRequestId;
    }

    /**
     * Types 1 to 3 each pick their own resource array; any other type falls back to the type-1
     * array.
     */
    private String[] getAmountOptions(int simOpType) {

        String[] options = null;
        switch (simOpType) {
            case 1:
                options = this.getResources().getStringArray(2131427331);
                break;
            case 2:
                options = this.getResources().getStringArray(2131427332);
                break;
            case 3:
                options = this.getResources().getStringArray(2131427333);
                break;
            default:
                options = this.getResources().getStringArray(2131427331);
                break;
        }
        return options;
    }

    /**
     * Each option string goes through Integer.valueOf, so a non-numeric entry throws
     * NumberFormatException. With a null list, a local list is filled and saved but the caller
     * sees nothing.
     */
    protected void loadAmountOptions(ArrayList<Integer> amountlists, int simOpType,
            int simType) {
        String[] options = getAmountOptions(simOpType);

        // With no options, the screen closes.
        if (options == null) {
            finish();
            return;
        }
        ArrayList<Integer> amountList;
        if (amountlists == null) {
            amountList = new ArrayList<Integer>();
        } else {
            amountList = amountlists;
            if (amountlists.size() > 0) {
                amountlists.clear();
            }
        }
        for (String option : options) {
            amountList.add(Integer.valueOf(option));
        }

        // 解析并更新表中 amountList到数据库中
        saveSmsChannels(simType, amountList);
    }

    /**
     * Whichever sender startSimplePay created is held here until onDestroy releases it.
     */
    protected SmsPayBase smsPayHandler;
    protected String simplePayParam;
    protected String payRequestId;
    protected WostorePay wostorePay;
    protected NativeSmsPay nativeSmsPay;
    protected AmountGridAdapter amountAdapter;
    protected Dialog loadingDialog = null;
    protected GridView channelGrid;
    
    protected PayRequest payRequest;
    //标识是否进入短信充值
	protected boolean payStarted = false;

    @Override
    protected void onPrepare() {
        super.onPrepare();
        // fetch and handle pending value;
        if (smsListPending) {
            ProtocolDispatcher.getInstance(this).requestSmsList(
                    this, payHandler, 1, smsParam, simOpCode, payRequest, "");
            smsListPending = false;
        }
        if (simPayPending) {
            ProtocolDispatcher.getInstance(this).requestSimplePay(
                    this, payHandler, 2, String.valueOf(amountValue),
                    "","", payTypeCode, imsiValue, payRequest, "");
            simPayPending = false;
        }
    }

    protected abstract String getImsi();

    /**
     * 获取运营商类型
     */
    protected abstract int getSimOpType();

    
    protected void refreshPayRequest(){
    	payRequest = getPayRequest();
    }
    /**
     * refreshPayRequest must come before initLayout, because refreshPriceText reads payRequest.
     * readSimInfo must come before loading amounts, which depend on the SIM type. The steps after
     * readSimInfo still run if it calls finish().
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        registerActivity(this);
        onSetup();
        refreshPayRequest();
        initLayout();
        readSimInfo();
        loadAmountList();
        showAmountGrid();
    }

    protected abstract void readSimInfo();

    protected abstract void initLayout();

    protected abstract void loadAmountList();

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
        	unregisterActivity(this);
            payHandler.removeMessages(3);
            payHandler.removeMessages(1);
            payHandler.removeMessages(2);
            dismissLoading();
            if (nativeSmsPay != null) {
                nativeSmsPay.release();
            }
            if (smsPayHandler != null) {
                smsPayHandler.release();
            }
            if (wostorePay != null) {
                wostorePay.release();
            }
            this.unregisterNoticeReceiver();
        } catch (Exception e) {
        	e.printStackTrace();
        }
    }

    /**
     * 显示确认信息
     */
    void showPayConfirmDialog(SMSBasicActivity activity, Message msg) {
    	activity.payStarted = true;
        if (payRequest != null && payRequest.isRMBDirect()) {
            if (getString(2131296528).equals(payRequest.mCurrencyName)) {
                activity.confirmTitle = activity.getString(2131296371,
                        (activity.amountValue / 2));
            } else {
                activity.confirmTitle = activity.getString(2131296370,
                        MoneyFormat.formatAmount((activity.amountValue / 2)
                                * payRequest.mExchangeRatio), payRequest.mCurrencyName);
            }
        } else {
            activity.confirmTitle = activity.getString(2131296370,
                    (activity.amountValue / 2), payRequest != null ? payRequest.mCurrencyName : "可币");
        }
        activity.confirmMessage = activity.getString(2131296372,
                activity.amountValue);
        activity.confirmButton = activity.getString(2131296373,
                activity.amountValue);
        // A new dialog is built on every call, and the newest replaces the old one in
        // confirmDialog.
        confirmDialog = DialogFactory.createConfirmDialog(this,
                getString(2131296377), activity.confirmTitle,
                activity.confirmMessage, activity.confirmButton,
                getString(2131296375), getString(2131296376),
                createPayListener(), createConfirmListener());
        if (!isFinishing()) {
            confirmDialog.show();
        }
    }

    /**
     * Sets payStarted, but opens the page only once the ticket succeeded. The amount, platform
     * token, IMSI and order id go in the bundle.
     */
    void openUpayVerifyPage(SMSBasicActivity activity, int amountValue, String type, String imsi) {
        DebugUtil.Log("start show Upay Payment Verify Page");
        payStarted = true;
    	if(ticketSuccess){
    		Bundle bundle = new Bundle();
        	bundle.putInt("amount", amountValue);
        	bundle.putString("type", type);
        	bundle.putString("imsi", imsi);
        	bundle.putString("etra_request_id",activity.payRequestId);
        	Log.w("upay","openUpayVerifyActvity,amount=" + activity.amountValue + ",imsi=" + activity.smsParam);
        	PayNavigator.openUpayVerify(activity, bundle);
        	dismissLoading();
    	}
    }

    /**
     * Parses params as JSON, URL-decodes one string field, pulls the web and simCode values out of
     * it, and opens the Mingri page with them. Invalid JSON shows a toast instead.
     */
    void openMingriPay(SMSBasicActivity activity, int amountValue, String type, String imsi,
            String params) {
        DebugUtil.Log("开始进行明日支付");
        payStarted = true;
    	if(ticketSuccess){
    		JSONObject jsObj = null;
        	try {
                jsObj = new JSONObject(params);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (jsObj != null) {
                String orginalMes = "";
                try {
                    orginalMes = jsObj.getString("");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                String mes = URLDecoder.decode(orginalMes);
                DebugUtil.Log("decoded mes=" + mes);
                String webUrl = findAfterKey(mes, "webUrl");
                String webSuccess = findAfterKey(mes, "webSuccess");
                String webFailure = findAfterKey(mes, "webFailure");
                String webUrlResult = findAfterKey(mes, "webUrlResult");
                String simCode = findAfterKey(mes, "simCode");
                
                Bundle bundle = new Bundle();
                bundle.putInt("amount", amountValue);
                bundle.putString("type", type);
                bundle.putString("imsi", imsi);
                bundle.putString("simCode", simCode);
                bundle.putString("webUrl", webUrl);
                bundle.putString("webUrlResult", webUrlResult);
                bundle.putString("webSuccess", webSuccess);
                bundle.putString("webFailure", webFailure);
                bundle.putString("etra_request_id",activity.payRequestId);
                PayNavigator.openMingriPay(activity, bundle);
                dismissLoading();
            } else {
                ToastUtil.showToast(SMSBasicActivity.this, 2131296504);
            }
    	}
    }

    /**
     * 处理submitPay的返回结果
     */
    private void handleSubmitResult(SMSBasicActivity activity, Message msg) {
    	dismissLoading();
        if (activity != null) {
            if (msg.arg1 == 0) {
               if(msg.obj != null){
                   SimplePayPbEntity.Result mResult = (SimplePayPbEntity.Result) msg.obj;
                   Log.i("smspay", "result=" + mResult.toString());
                   if (mResult.getBaseresult().getCode().equalsIgnoreCase("0000")) {
                       activity.payRequestId = mResult.getPayrequestid();
                       activity.simplePayParam = mResult.getBaseresult().getMsg();
                       if ("0".equalsIgnoreCase(mResult.getModel())) {
                           NearmeLog.d("smspay", 2, " handle 12");
                           showPayConfirmDialog(activity, msg);
                       } else {
                           String platformCode = getSimPlatformCode(getSimOpType());
                           handleSimModel(activity, Integer.parseInt(mResult.getModel()),
                               activity.simplePayParam);
                       }
                   } else if(mResult.getBaseresult().getCode().equalsIgnoreCase("5555")){
                	   ToastUtil.showToast(activity, 2131296503);
                   } else {
               		NearmeLog.d("smspay", 2, " handle 13 :"+mResult.getBaseresult().getMsg());
                       showPayConfirmDialog(activity, msg);
                   }
               }
            } else if (msg.arg1 == 406) {
                activity.notifyPayReset();
            } else if (msg.arg1 == 403) {
            	ToastUtil.showToast(activity, "");
            	finish();
            } else {
            	ToastUtil.showToast(activity, activity.getString(2131296448, msg.arg1));
            }
        }
    }

    /**
     * 根据simModel进行支付
     */
    void handleSimModel(SMSBasicActivity activity, int model, String params) {
        int amountValue = activity.amountValue;
        String platformCode = getSimPlatformCode(getSimOpType());
        String imsi = getImsi();
        DebugUtil.Log("model=" + model);
        switch (model) {
            case 1:
                openUpayVerifyPage(activity, amountValue, platformCode, imsi);
                break;
            case 2:
                openMingriPay(activity, amountValue, platformCode, imsi, params);
                break;
            default:
                break;
        }
    }

    /** The confirm dialog's cancel button: closes it, and the user may pick another amount. */
    static class ConfirmPayClickListener implements View.OnClickListener {
        private final SMSBasicActivity activity;

        ConfirmPayClickListener(SMSBasicActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            if (activity.confirmDialog != null) {
                activity.confirmDialog.dismiss();
            }
            // With payStarted cleared, a later SMS-list reply may rebuild the amount grid again.
            activity.payStarted = false;
        }
    }

    /** The user cancelled the waiting dialog: the waiting ends. */
    static class SmsCancelListener implements android.content.DialogInterface.OnCancelListener {
        private final SMSBasicActivity activity;

        SmsCancelListener(SMSBasicActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onCancel(android.content.DialogInterface dialog) {
            activity.dismissLoading();
        }
    }
}
