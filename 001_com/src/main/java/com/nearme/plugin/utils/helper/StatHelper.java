/*
 * Sends payment analytics events to the GCStaticCollector singleton and holds the event names and
 * timer keys that callers pass in. init must run first: it starts the collector and stores the
 * context that getStatMaps later uses to look up the app version. The onEventIntTime overloads and
 * reportResult each build a fresh string map from a PayRequest, stamp the event with the current
 * time and hand it to onEventInTime. reportTimer instead reads an elapsed value from TimeUtil and
 * sends it through onEvent. Every collector call sits in a try block that discards any exception,
 * so a reporting failure never reaches the caller.
 */
package com.nearme.plugin.utils.helper;

import android.content.Context;
import android.support.annotation.NonNull;

import com.nearme.npaystat.GCStaticCollector;
import com.nearme.plugin.pay.activity.NewChargeCenterActivity;
import com.nearme.plugin.pay.activity.PayCenterActivity;
import com.nearme.plugin.utils.model.PayRequest;
import com.nearme.plugin.utils.util.TimeUtil;
import com.nearme.plugin.utils.util.Utils;

import java.util.HashMap;
import java.util.Map;

/**
 * All members are static, so callers use the class without creating an instance; the only mutable
 * state is the shared context assigned by init.
 */
public class StatHelper {

    /**
     * Private attribute names written by getStatMaps; each one pairs with a value from the stored
     * context, the network argument or the PayRequest in every event that carries a non-null
     * request.
     */
    private static final String APP_VERSION = "app_version";

    private static final String NET_WORK_TYPE = "net_work_type";

    private static final String USER_TOKEN = "user_token";

    private static final String ORDER = "order";

    private static final String PACKAGE_NAME = "package_name";

    /**
     * Public event names passed as the eventKey of onEventIntTime or the key of reportResult. The
     * string values, spelling included, are what the collector receives, so editing one changes
     * the name under which that event is reported.
     */
    public static final String EVENT_CHARGE_PAY_SUCESSED = "charge_pay_sucessed";
    public static final String EVENT_CHARGE_PAY_FAILED = "charge_pay_failed";
    public static final String EVENT_CHARGE_PAY_CANCELED = "charge_pay_canceled";
    public static final String EVENT_CHARGE_PAY_NORESULT = "charge_pay_noresult";
    public static final String EVENT_CHARGE_SUCESSED = "charge_sucessed";
    public static final String EVENT_CHARGE_FAILED = "charge_failed";
    public static final String EVENT_CHARGE_CANCELED = "charge_canceled";
    public static final String EVENT_CHARGE_NORESULT = "charge_noresult";
    public static final String EVENT_CHARGE_CLICK_TO_EXIT = "charge_click_to_exit";
    public static final String EVENT_CHARGE_SHOW_EXIT_DIALOG = "charge_show_exit_dialog";
    public static final String EVENT_USER_CANCEL_LOADING = "user_cancel_loading";
    public static final String EVENT_PROCESS_RECEIVER = "event_process_receiver";
    public static final String EVENT_OPEN_CHARGE_CENTER = "open_charge_center";
    public static final String EVENT_CHARGE_PAY = "charge_pay";
    public static final String EVENT_CHOOSE_VOU = "choose_vou"; // 选择充值券
    public static final String EVENT_CLICK_BUTTON = "click_button"; // 点击按钮（下一步，等）
    public static final String EVENT_CHARGE_CENTER_MORE_CHANNEL = "charge_center_more_channel";
    public static final String EVENT_ENOUGH_PAY = "enough_pay";
    public static final String EVENT_ENOUGH_PAY_COMPLETE = "enough_pay_complete";
    public static final String EVENT_SMS_SUBMIT_REQUEST = "sms_submit_order";
    public static final String EVENT_KEBI_CARD_SUBMIT_REQUEST = "kebi_card_submit_request";
    public static final String EVENT_GAME_CARD_SUBMIT_REQUEST = "game_card_submit_request";
    public static final String EVENT_CHARGE_CARD_SUBMIT_REQUEST = "charge_card_submit_request";

    // 单机支付事件
    public static final String EVENT_SINGLE_SUBMIT = "single_main_submit"; // 提交订单请求
    /**
     * Events of the single payment screens: the main page, its quit page and its result page, plus
     * the channel choice made after opening more payment methods.
     */
    public static final String EVENT_SINGLE_OPEN_PAY = "single_open_main"; // 主界面打开
    public static final String EVENT_SINGLE_CLICK_CLOSE = "single_main_click_close"; // 主界面点击“关闭”按钮
    public static final String EVENT_SINGLE_CLICK_BACK = "single_main_click_back"; // 主界面点击“返回”按钮
    public static final String EVENT_SINGLE_OPEN_QUIT = "single_open_quit"; // 退出界面打开
    public static final String EVENT_SINGLE_QUIT_CLICK_QUIT = "single_quit_quit"; // 退出界面点击“退出游戏”
    public static final String EVENT_SINGLE_QUIT_CLICK_CONTINUE = "single_quit_continue"; // 退出界面点击“继续游戏”
    public static final String EVENT_SINGLE_OPEN_RESULT = "single_open_result"; // 支付结果界面打开
    public static final String EVENT_SINGLE_RESULT_CLICK_REQUERY = "single_result_requery"; // 支付结果界面点击“重新查询”
    public static final String EVENT_SINGLE_RESULT_CLICK_QUIT = "single_result_quit"; // 支付结果界面点击“退出”
    public static final String EVENT_SINGLE_RESULT_CLICK_CONTINUE = "single_result_continue"; // 支付结果界面点击“继续游戏”
    public static final String EVENT_SINGLE_CHOOSE_CHANNEL = "single_pay_choose_channel"; // 选择更多支付方式后，选择支付通道

    public static final String EVENT_PAY_SHOW_EXIT_DIALOG = "pay_show_exit_dialog";

    public static final String EVENT_PAY_CENTER_MORE_CHANNEL = "pay_center_more_channel";
    public static final String EVENT_EXCEPTION = "nearme_exception";
    public static final String EVENT_ENTER_GAME_CARD = "enter_game_card"; // 进入游戏卡充值
    public static final String EVENT_ENTER_CHARGE_CARD = "enter_charge_card"; // 进入充值卡充值
    public static final String EVENT_CRASH = "crash";
    public static final String EVENT_TICKET_HELPER = "event_ticket_helper";
    public static final String EVENT_PAY_HELPER_DIRECT_PAY = "pay_helper_direct_pay";
    public static final String EVENT_PAY_HELPER_PAY = "pay_helper_pay";
    public static final String EVENT_SELECT_AMOUNT = "select_amount";  // 选择子通道的面额
    public static final String EVENT_CREATE_ORDER = "create_order";    // 统计所有到create url的订单
    public static final String EVENT_PAY_CLICK_TO_EXIT = "pay_click_to_exit";
    public static final String EVENT_OPEN_PAY_CENTER = "open_pay_center"; //打开支付中心
    public static final String EVENT_FAST_ALIPAY_CLICK_OK = "fast_alipay_ok";
    public static final String EVENT_FAST_ALIPAY_CLICK_CANCEL = "fast_alipay_cancel";
    public static final String EVENT_FAST_ALIPAY_SIGN_SUCCESS = "fast_alipay_sign_success";
    public static final String EVENT_FAST_ALIPAY_SIGN_FAIL = "fast_alipay_sign_fail";
    public static final String EVENT_FAST_ALIPAY_SUCCESS = "fast_alipay_success";
    public static final String EVENT_FAST_ALIPAY_FAIL = "fast_alipay_fail";
    public static final String EVENT_FAST_ALIPAY_SIGN_CLICK_OK = "fast_alipay_sign_click_ok";
    public static final String EVENT_FAST_ALIPAY_SIGN_CLICK_CANCEL = "fast_alipay_sign_click_cancel";
    public static final String EVENT_FAST_ALIPAY_SIGN_CLICK_BACK = "fast_alipay_sign_click_back";
    public static final String EVENT_FAST_ALIPAY_SETTING_OPEN ="fast_alipay_setting_open";
    public static final String EVENT_FAST_ALIPAY_SETTING_CLICK_SIGN = "fast_alipay_setting_sign_click_ok";
    public static final String EVENT_FAST_ALIPAY_SETTING_CLICK_CLOSE = "fast_alipay_setting_click_close";
    public static final String EVENT_CLICK_ILLUSTRATE = "event_click_illustrate";

    public static final String EVENT_PAY_PENDING_CONFIRM_DLG_SHOW = "pay_pending_dlg_show";
    public static final String EVENT_PAY_PENDING_CONFIRM_DLG_CLICK_OK = "pay_pending_dlg_click_ok";
    public static final String EVENT_PAY_PENDING_CONFIRM_DLG_CLICK_CANCEL = "pay_pending_dlg_click_cancel";
    public static final String EVENT_PAY_PENDING_CONFIRM_DLG_DISMISS = "pay_pending_dlg_dismiss";

    // 计时事件Key
    public static final String KEY_CHARGE_INPUT = "charge_input";
    /**
     * Keys in this group and the ones below can be given to reportTimer as timerKey, where the
     * same string both selects the elapsed value in TimeUtil and names the single entry of the
     * reported map.
     */
    public static final String KEY_CHARGE_CENTER = "charge_center";
    public static final String KEY_CHARGE_CHANNEL = "charge_channel";
    public static final String KEY_CHARGE_PAY_CHANNEL = "charge_pay_channel";

    // 短信充值
    public static final String KEY_SMS = "sms";
    public static final String KEY_SMS_INPUT_MOBILE_NUM = "sms_input_mobile_num";
    public static final String KEY_SMS_GET_VERIFY_CODE = "sms_get_verify_code";
    public static final String KEY_SMS_INPUT_VERIFY_CODE = "sms_input_verify_code";

    // 银行卡
    public static final String KEY_BANK_SUBMIT_REQUEST = "bank_submit_request";
    public static final String KEY_BANK_NUM = "bank_num";
    public static final String KEY_BANK_NAME = "bank_name";
    public static final String KEY_BANK_MNG_SELECT = "bank_mng_select";
    public static final String KEY_BANK_MNG_DEL = "bank_mng_del";
    public static final String KEY_BANK_GET_VERIFY_CODE = "bank_get_verify_code";
    public static final String KEY_BANK_INPUT_VERIFY_CODE = "bank_input_verify_code";

    // 可币卡
    public static final String KEY_KEBI_CARD_NUM = "kebi_card_num";
    public static final String KEY_KEBI_CARD_PWD = "kebi_card_pwd";
    public static final String KEY_KEBI_CARD_SELECTED = "kebi_card_selected";

    // 说明
    public static final String KEY_ILLUSTRATE_NAME = "key_illustrate_name";
    public static final String KEY_ILLUSTRATE_CVV2 = "key_illustrate_cvv2";
    public static final String KEY_ILLUSTRATE_ID_CARD = "key_illustrate_id_card";
    public static final String KEY_ILLUSTRATE_VALID_TIME = "key_illustrate_valid_time";

    // 军网
    public static final String KEY_JUNWANG = "junwang";
    public static final String KEY_JUNWANG_NUM = "junwang_num";
    public static final String KEY_JUNWANG_PWD = "junwang_pwd";
    public static final String KEY_JUWANG_NEXT_STEP = "juwang_next_step";

    // 手机充值卡
    public static final String KEY_MOBLE_CARD = "moble_card";
    public static final String KEY_MOBLE_CARD_NUM = "moble_card_num";
    public static final String KEY_MOBLE_CARD_PWD = "moble_card_pwd";
    public static final String KEY_MOBLE_CARD_NEXT_STEP = "moble_card_next_step";

    // 优惠券
    public static final String KEY_TICKEET_START = "ticket_start";
    public static final String KEY_TICKET_FAILED = "ticket_failed";
    public static final String KEY_TICKET_SUCESSED = "ticket_sucessed";
    public static final String KEY_TICKET_TIMEOUT = "ticket_timeout";

    public static final String KEY_BANK_VERIFY_CODE_PAY = "bank_verify_code_pay";

    // KEY_SETTINGS_CLICK
    public static final String KEY_SETTINGS_CLICK_ALI = "settings_click_ali";
    public static final String KEY_SETTINGS_CLICK_BANK = "settings_click_bank";
    public static final String KEY_SETTINGS_CLICK_ICON = "settings_click_icon";
    public static final String KEY_SETTINGS_CLICK_SERVICE = "settings_click_service";


    // 分页支付结果统计
    public static final String KEY_ENOUGH_PAY_SUCESSED = "enough_pay_sucessed";
    public static final String KEY_ENOUGH_PAY_FAILED = "enough_pay_failed";


    public static final String KEY_BANK_ID = "bank_id";
    public static final String KEY_BANK_MOBILE = "bank_mobile";
    public static final String KEY_REMAIN_TIME = "key_remain_time";
    public static final String KEY_BANK_VALID_DATE = "bank_valid_date";
    public static final String KEY_BANK_CVV2 = "bank_cvv2";


    // PR单机计时事件Key
    public static final String KEY_PR_GET_BALANCE = "pr_get_balance"; // 查询余额
    public static final String KEY_PR_DO_TICKET = "pr_do_ticket"; // 领取代金券
    public static final String KEY_PR_DIRECT_PAY_START = "pr_direct_pay_start"; // 直接支付
    public static final String KEY_PR_QUERY_ORDER = "pr_query_order"; // 查询订单状态
    public static final String KEY_PR_ONRECEIVE = "pr_onreceive"; // 支付结果回调

    // PR单机计时事件结果
    public static final String KEY_PR_GET_BALANCE_SUCESSED = "pr_get_balance_sucessed"; // 查询余额成功
    public static final String KEY_PR_GET_BALANCE_FAILED = "pr_get_balance_failed"; // 查询余额失败
    public static final String KEY_PR_DO_TICKET_SUCESSED = "pr_do_ticket_sucessed"; // 领取代金券成功
    public static final String KEY_PR_DO_TICKET_FAILED = "do_ticket_failed";
    public static final String KEY_PR_DIRECT_PAY_SUCESSED = "pr_direct_pay_sucessed";
    public static final String KEY_PR_DIRECT_PAY_FAILED = "pr_direct_pay_failed";
    public static final String KEY_PR_QUERY_ORDER_SUCESSED = "pr_query_order_sucessed";
    public static final String KEY_PR_QUERY_ORDER_FAILED = "pr_query_order_failed";

    //帮助中心
    public static final String KEY_PAY_HELPER_PAY_START = "pay_helper_pay_start";
    public static final String KEY_PAY_HELPER_PAY_SUNCESSED = "pay_helper_pay_suncessed";
    public static final String KEY_PAY_HELPER_PAY_FAILED = "pay_helper_pay_failed";
    public static final String KEY_PAY_HELPER_DIRECT_PAY_START = "pay_helper_direct_pay_start";
    public static final String KEY_PAY_HELPER_DIRECT_PAY_SUNCESSED = "pay_helper_direct_pay_suncessed";
    public static final String KEY_PAY_HELPER_DIRECT_PAY_FAILED = "pay_helper_direct_pay_failed";

    //支付结果推送
    public static final String KEY_PR_NOTIFY_RESULT = "key_pr_notify_result";

    //原因
    private static final String REASON= "reason";

    /**
     * Package-private and null until init runs. getStatMaps passes it to Utils.getVersionName, so
     * an event reported with a non-null PayRequest before init hands that call a null context.
     */
    static Context mContext = null;

    /**
     * Stores the context before starting the collector so that any event built afterwards can read
     * the app version; appid and appKey go straight to the collector and are not kept here.
     */
    public static void init(Context context, String appid, String appKey) {
        mContext = context;
        GCStaticCollector.getInstance().init(context, appid, appKey);
    }

    /**
     * Only the collector is shut down; mContext stays assigned, so a later init simply replaces
     * it.
     */
    public static void exit() {
        GCStaticCollector.getInstance().exit();
    }

    /**
     * The caller chooses reportId directly. getStatMaps runs before the try block, so only the
     * collector call is guarded and an exception thrown while building the map still propagates.
     */
    public static void onEventIntTime(String eventKey, String value, String reportId,
                                             int netWorkType, PayRequest pr) {
        // The network type travels as its decimal text, for example 3 becomes "3", and is only
        // stored when pr is non-null.
        Map<String, String> statMaps = getStatMaps(String.valueOf(netWorkType), pr);
        try {
            // The timestamp is taken at call time, not when the event happened, so delayed calls
            // report the later moment.
            GCStaticCollector.getInstance().onEventInTime(eventKey, value,
                    reportId, System.currentTimeMillis(), statMaps);
        } catch (Exception e) {

        }
    }

    /**
     * Same as the overload above plus a reason attribute, added after the shared fields.
     */
    public static void onEventIntTime(String eventKey, String value, String reportId, String reason,
                                      int netWorkType, PayRequest pr) {
        Map<String, String> statMaps = getStatMaps(String.valueOf(netWorkType), pr);
        // The reason is added even when pr is null, so the map can then hold this single entry;
        // HashMap also accepts a null reason and stores it as given.
        statMaps.put(REASON, reason);
        try {
            GCStaticCollector.getInstance().onEventInTime(eventKey, value,
                    reportId, System.currentTimeMillis(), statMaps);
        } catch (Exception e) {

        }
    }

    /**
     * Derives reportId from the screen class instead of taking it from the caller. With pr null,
     * or pr.isFromPayCenter false, the id is "NewChargeCenterActivity"; with the flag set it
     * becomes "PayCenterActivity".
     */
    public static void onEventIntTime(String eventKey, String value,
                                             boolean payCenter, int networkInfo, PayRequest pr) {

        Map<String, String> statMaps = getStatMaps(String.valueOf(networkInfo), pr);
        // getSimpleName gives the bare class name without its package, so the id stays short and
        // fixed for a given class name.
        String reportId = NewChargeCenterActivity.class.getSimpleName();

        // The null check comes first so a missing request falls back to the charge center id
        // rather than dereferencing pr.
        if (pr != null && pr.isFromPayCenter) {
            reportId = PayCenterActivity.class.getSimpleName();
        }

        try {
            GCStaticCollector.getInstance().onEventInTime(eventKey, value,
                    reportId, System.currentTimeMillis(), statMaps);
        } catch (Exception e) {

        }
    }

    /**
     * Returns a new mutable map on each call, which lets callers add REASON without touching other
     * events. When pr is null the map is empty and the network type is dropped as well; otherwise
     * all five entries are set, some possibly to null if the request fields are null.
     */
    private static final Map<String, String> getStatMaps(String networkId, PayRequest pr) {
        Map<String, String> statMaps = new HashMap<String, String>();
        if (null != pr) {
            // Reads the version through the context stored by init, so the result depends on init
            // having run earlier.
            statMaps.put(APP_VERSION, Utils.getVersionName(mContext));
            statMaps.put(NET_WORK_TYPE, networkId);
            statMaps.put(USER_TOKEN, pr.mToken);
            statMaps.put(ORDER, pr.mPartnerOrder);
            statMaps.put(PACKAGE_NAME, pr.mPackageName);
        }
        return statMaps;
    }

    /**
     * Builds the same map as the reason overload of onEventIntTime, but the argument order
     * differs: an empty string fills the collector's second slot and value fills the third, where
     * the other methods pass reportId.
     */
    public static void reportResult(String key, String value, String reason, int netWorkType, PayRequest pr) {
        Map<String, String> statMaps = getStatMaps(String.valueOf(netWorkType), pr);
        statMaps.put(REASON, reason);
        try {
            // Example: reportResult("a", "b", "c", 1, pr) sends key "a", "" and "b", with reason
            // "c" and network type "1" in the map.
            GCStaticCollector.getInstance().onEventInTime(key, "", value, System.currentTimeMillis(), statMaps);
        } catch (Exception e) {

        }
    }

    /**
     * Convenience form that reports with an empty description.
     */
    public static void reportTimer(@NonNull String reportId, @NonNull String timerKey) {
        reportTimer(reportId, timerKey, "");
    }

    /**
     * Takes the elapsed value that TimeUtil keeps under timerKey and sends it as a one-entry map
     * through onEvent, without any PayRequest fields or network type.
     */
    public static void reportTimer(@NonNull String reportId, @NonNull String timerKey, @NonNull String desc) {
        long passTime = TimeUtil.getPassingTime(timerKey);

        // Values below 10 are dropped without any report. Example: a passing time of 9 returns
        // here, while 250 is sent as the pair timerKey to "250".
        if (passTime < 10) {
            return;
        }

        Map<String, String> map = new HashMap<String, String>();
        // The key of the single entry is the timer key itself, so each timer shows up in the data
        // under its own name.
        map.put(timerKey, String.valueOf(passTime));

        try {
            // onEvent takes reportId first and desc second, unlike onEventInTime, whose first
            // argument is the event key; as elsewhere, any exception from the collector is
            // discarded.
            GCStaticCollector.getInstance().onEvent(reportId, desc, System.currentTimeMillis(), map);
        } catch (Exception e) {

        }
    }
}
