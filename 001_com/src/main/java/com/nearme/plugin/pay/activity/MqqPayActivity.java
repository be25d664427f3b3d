/*
 * Runs a QQ wallet payment built from the "param" intent extra and turns its outcome into a
 * success page, a failure page or a cancel report, then schedules the finish. onCreate sends the
 * request and sets payInProgress, and the wallet answers through onPayResponse. If the user comes
 * back while payInProgress is still set, onRestart asks the server for the result. The answer
 * arrives on PayResultHandler, and anything short of success opens a confirm dialog whose buttons
 * either query again or cancel the order. requestCounter and qqWalletApi are static, so every
 * instance in the process shares them.
 */
package com.nearme.plugin.pay.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.nearme.atlas.directpay.OrderStatusManager;
import com.nearme.atlas.log.NearmeLog;
import com.nearme.atlas.qqwallet.QQWalletHelper;
import com.nearme.atlas.qqwallet.QQWalletPayListener;
import com.nearme.plugin.BaseResultEntity;
import com.nearme.plugin.QueryResultPbEntity;
import com.nearme.plugin.pay.activity.helper.PayNavigator;
import com.nearme.plugin.pay.alipay.PayStateHolder;
import com.nearme.plugin.pay.model.ChannelManager;
import com.nearme.plugin.pay.model.MqqRequest;
import com.nearme.plugin.pay.model.SinglePayChannelManager;
import com.nearme.plugin.pay.request.ProtocolDispatcher;
import com.nearme.plugin.pay.util.ToastUtil;
import com.nearme.plugin.pay.view.dialog.StandardColorOSDialog;
import com.nearme.plugin.utils.helper.StatHelper;
import com.nearme.plugin.utils.model.PayRequest;
import com.nearme.plugin.utils.util.DebugUtil;

import java.lang.ref.WeakReference;

public class MqqPayActivity extends BasicActivity implements DialogInterface.OnCancelListener, QQWalletPayListener
{
  private static final String TAG = MqqPayActivity.class.getSimpleName();
  /**
   * Shared by every instance; each onCreate replaces it, and sendRequest uses whichever one was
   * created last.
   */
  private static com.tencent.a.a.a.a qqWalletApi;
  /**
   * Each buildApiRequest takes the current value as the request serial and increments it, so
   * serials keep rising across instances in the same process.
   */
  private static int requestCounter = 1;
  PayResultHandler resultHandler;
  private Bundle extras;
  /**
   * Set after a successful send in onCreate and cleared when the wallet callback arrives; while it
   * is set, onRestart queries the server.
   */
  boolean payInProgress;
  /**
   * Taken from the "requestid" extra; it is sent with the result query and added to the success
   * page's bundle.
   */
  private String requestId;
  /**
   * Shown when a query did not return success: the positive button queries again and the negative
   * one cancels the order.
   */
  StandardColorOSDialog payDialog;
  private boolean responded = false;
  /**
   * Copied from requestCounter just before buildApiRequest uses and increments it, so it equals
   * this activity's own request serial.
   */
  private int activitySerial = 1;

  public MqqPayActivity()
  {
    payInProgress = false;
    resultHandler = new PayResultHandler(this);
    payDialog = StandardColorOSDialog.create().setMessage("您已在QQ钱包完成支付？", "", "").setPositiveButton("已完成支付", new PaidConfirmListener(this)).setNegativeButton("不想付了", new GiveUpPayListener(this));
  }

  /**
   * Returns null after a toast when no request is given; otherwise it copies the MqqRequest fields
   * into a fresh wallet request object.
   */
  private com.tencent.a.a.b.b.a buildApiRequest(MqqRequest paramMqqRequest)
  {
    if (paramMqqRequest == null)
    {
      Toast.makeText(this, "请求参数错误", Toast.LENGTH_LONG).show();
      return null;
    }
    com.tencent.a.a.b.b.a locala = new com.tencent.a.a.b.b.a();
    locala.a = paramMqqRequest.appId;
    locala.l = paramMqqRequest.bargainorId;
    locala.j = paramMqqRequest.nonce;
    locala.g = paramMqqRequest.pubAcc;
    locala.i = paramMqqRequest.tokenId;
    locala.n = paramMqqRequest.sig;
    locala.m = paramMqqRequest.sigType;
    // serial number that identifies this request in the wallet callback
    locala.e = ("" + requestCounter++);
    locala.f = "qwalletYOUR_QQ_APP_ID";
    locala.h = paramMqqRequest.pubAccHint;
    // Current time in whole seconds; for example, 5,999 ms gives 5.
    locala.k = (System.currentTimeMillis() / 1000L);
    return locala;
  }

  /**
   * Shared failure path. The failure event's name depends on whether the request came from the pay
   * center, and a null PayRequest only skips the event. Message "X" with code -3 shows "X[-3]" on
   * the failure page, reports ERROR to the order status and schedules the finish.
   */
  private void handlePayError(PayRequest paramPayRequest, String paramString, int paramInt)
  {
    if (paramPayRequest != null)
    {
      if (paramPayRequest.isFromPayCenter)
        StatHelper.onEventIntTime("charge_pay_failed", "qqwallet", "", getPayHelper().getStatInfo(), paramPayRequest);
      else
        StatHelper.onEventIntTime("charge_failed", "qqwallet", "", getPayHelper().getStatInfo(), paramPayRequest);
    }
    PayNavigator.openPayFailed(this, 1, paramString + "[" + paramInt + "]");
    reportOrderStatus(OrderStatusManager.OrderStatus.ERROR, paramInt, paramString);
    scheduleFinish(1);
  }

  private boolean sendRequest(com.tencent.a.a.b.b.a parama)
  {
    if (parama == null)
    {
      DebugUtil.Log("api is null ...");
      return false;
    }
    // The request reaches qqWalletApi.a only when c() returns true. The send result becomes the
    // return value, which onCreate uses to choose between waiting and cancelling.
    if ((parama != null) && (parama.c()))
      return qqWalletApi.a(parama);
    DebugUtil.Log("api checkParams fail ...");
    return false;
  }

  /**
   * The answer comes back as message 1 on resultHandler. Without a PayRequest no query is sent and
   * the activity only schedules its finish.
   */
  final void queryPayResult()
  {
    showCancelableDialog("正在检查支付结果,请稍候...");
    if (getPayRequest() != null)
    {
      ProtocolDispatcher.getInstance(this).requestQueryResult(this, this.resultHandler, 1, getPayRequest().mPackageName, "", this.requestId);
      return;
    }
    scheduleFinish(50);
  }

  @Override
  public void onPayResponse(com.tencent.a.a.b.a.b paramb)
  {
    int i;
    String str1;
    showCancelableDialog("正在处理返回...");
    // Clearing the flag first stops onRestart from starting a server query once the wallet has
    // answered.
    this.payInProgress = false;
    if (paramb == null)
    {
      DebugUtil.Log("response is null.");
      scheduleFinish(100);
      return;
    }
    if (!(paramb instanceof com.tencent.a.a.b.b.b))
    {
      DebugUtil.Log("不能识别的响应");
      scheduleFinish(100);
      return;
    }
    // Extras are reloaded if onCreate found none, so the success page still gets the intent's
    // data.
    if (this.extras == null)
      this.extras = getIntent().getExtras();
    com.tencent.a.a.b.b.b localb = (com.tencent.a.a.b.b.b)paramb;
    DebugUtil.Log("payResp.serialNumber=" + localb.l + ",number in activity:" + this.activitySerial);
    // The serial set in sendQQWalletPayRequest is compared to the response's serial to tell
    // whether this response belongs to this activity's own request.
    if (localb.l.equalsIgnoreCase(String.valueOf(this.activitySerial)))
      this.responded = true;
    i = localb.c;
    str1 = localb.d;
    DebugUtil.Log("3.resp = " + str1 + "|" + i + "|" + isSinglePay());
    PayRequest localPayRequest = getPayRequest();
    // Code 0 is success and -1 is a user cancel. Each listed negative code shows its own toast
    // before the failure path, and any unlisted code goes to finishWithError.
    switch (i)
    {
    // -101 leaves the switch and falls through to the generic toast and failure path below it.
    case -101:
      break;
    case -2:
      ToastUtil.show(this, "请求超时，请稍后重试");
      handlePayError(localPayRequest, str1, i);
      return;
    case -3:
      ToastUtil.show(this, "订单重复");
      handlePayError(localPayRequest, str1, i);
      return;
    case -4:
      ToastUtil.show(this, "账号信息有误，请联系客服0000-00000000");
      handlePayError(localPayRequest, str1, i);
      return;
    case -5:
      ToastUtil.show(this, "您的账户已被冻结，请联系客服0000-00000000");
      handlePayError(localPayRequest, str1, i);
      return;
    case -6:
      ToastUtil.show(this, "支付密码输入错误次数超限，请30分钟之后重试");
      handlePayError(localPayRequest, str1, i);
      return;
    case -100:
      ToastUtil.show(this, "未知错误，请稍后重试");
      handlePayError(localPayRequest, str1, i);
      return;
    // A cancel records a cancel event and reports CANCEL with the wallet's code and message. It
    // finishes without any failure page.
    case -1:
      if (localPayRequest != null)
      {
        if (localPayRequest.isFromPayCenter)
          StatHelper.onEventIntTime("charge_pay_canceled", "qqwallet", "", getPayHelper().getStatInfo(), localPayRequest);
        else
          StatHelper.onEventIntTime("charge_canceled", "qqwallet", "", getPayHelper().getStatInfo(), localPayRequest);
      }
      reportOrderStatus(OrderStatusManager.OrderStatus.CANCEL, i, str1);
      scheduleFinish(1);
      return;
    // Success opens the success page with the extras plus the request id. It remembers the wallet
    // as the last used channel, in the single-pay store or the normal channel store.
    case 0:
      Bundle localBundle = new Bundle();
      if (this.extras != null)
        localBundle.putAll(this.extras);
      localBundle.putString("etra_request_id", this.requestId);
      PayNavigator.openPaySuccess(this, localBundle);
      if (isSinglePay())
        new SinglePayChannelManager(this).saveLastPay("qqwallet");
      else
        new ChannelManager(this).saveLastPay("qqwallet");
      scheduleFinish(1);
      return;
    default:
      ToastUtil.show(this, "未知错误，请稍后重试");
      finishWithError(i, str1);
      return;
    }
    // Reached only by case -101.
    ToastUtil.show(this, "未知错误，请稍后重试");
    handlePayError(localPayRequest, str1, i);
  }

  /**
   * Maps the query answer to three outcomes: code "0000" is success, "1012" or a null answer means
   * no result yet, and any other code is a failure. PayResultHandler calls this only for "0000",
   * so from there only the success branch runs.
   */
  public void handleQueryResult(Object paramObject)
  {
    boolean noResult;
    boolean success;
    boolean failed = false;
    QueryResultPbEntity.Result localResult;
    if (paramObject == null)
      localResult = null;
    else
      localResult = (QueryResultPbEntity.Result)paramObject;
    if (localResult != null)
    {
      BaseResultEntity.BaseResult localBaseResult = localResult.getBaseresult();
      NearmeLog.i(TAG, 1, "query code is: " + localBaseResult.getCode());
      success = "0000".equals(localBaseResult.getCode());
      noResult = "1012".equals(localBaseResult.getCode());
      if (!noResult && !success)
        failed = true;
    }
    else
    {
      NearmeLog.i(TAG, 1, "result is empty");
      noResult = true;
      success = false;
    }
    DebugUtil.Log("mNoResult=" + noResult + ",mSuccess=" + success);
    if (success)
    {
      Bundle localBundle = new Bundle(this.extras);
      localBundle.putString("etra_request_id", this.requestId);
      PayNavigator.openPaySuccess(this, localBundle);
      if (isSinglePay())
        new SinglePayChannelManager(this).saveLastPay("qqwallet");
      else
        new ChannelManager(this).saveLastPay("qqwallet");
      scheduleFinish(50);
    }
    else
    {
      if (failed)
      {
        // Any other code, "2001" for example, shows the failure page with the fixed text and
        // "[-99]".
        handlePayError(getPayRequest(), "支付失败", -99);
        return;
      }
      // No result is reported as a cancel with code 1012, not as an error.
      if (noResult)
      {
        scheduleFinish(50);
        reportOrderStatus(OrderStatusManager.OrderStatus.CANCEL, 1012, "没有查询到支付结果");
        return;
      }
    }
  }

  /**
   * Registers this activity as the listener under the request's serial before sending, so the
   * wallet's answer reaches onPayResponse. Returns false with a toast when the wallet is not
   * supported.
   */
  protected boolean sendQQWalletPayRequest()
  {
    MqqRequest localMqqRequest = new MqqRequest(getIntent().getStringExtra("param"));
    if ((QQWalletHelper.isSupported(this)) && (localMqqRequest != null))
    {
      // With the counter at 3, activitySerial and the request serial both become 3, and the
      // counter becomes 4.
      this.activitySerial = requestCounter;
      com.tencent.a.a.b.b.a locala = buildApiRequest(localMqqRequest);
      QQWalletHelper.registerListener(locala.e, this);
      return sendRequest(locala);
    }
    ToastUtil.show(this, "请安装最新版本的QQ");
    return false;
  }

  /**
   * Any exception thrown while showing is swallowed, so nothing is shown and the activity is not
   * finished here.
   */
  public void showPayConfirmDialog()
  {
    if (this.payDialog != null)
    {
      try
      {
        this.payDialog.show(this);
      }
      catch (Exception localException)
      {
        return;
      }
    }
  }

  /**
   * This cancels the order with code -1 and closes the activity; it also handles
   * cancelling the loading dialog.
   */
  public void cancelPayAndFinish()
  {
    reportOrderStatus(OrderStatusManager.OrderStatus.CANCEL, -1, "取消支付");
    scheduleFinish(1);
  }

  /**
   * A failed query is treated as a cancel with code 1012, not as an error page.
   */
  public void onQueryError()
  {
    reportOrderStatus(OrderStatusManager.OrderStatus.CANCEL, 1012, "查询结果过程中出错");
    scheduleFinish(50);
  }

  @Override
  public void onCancel(DialogInterface paramDialogInterface)
  {
    cancelPayAndFinish();
  }

  @Override
  protected void onCreate(Bundle paramBundle)
  {
    super.onCreate(paramBundle);
    registerActivity(this);
    showCancelableDialog("正在处理中,请稍候...");
    // Cancelling the wait dialog cancels the order.
    if (this.dialog != null)
      this.dialog.setOnCancelListener(this);
    if (getIntent() != null)
    {
      this.extras = getIntent().getExtras();
      this.requestId = this.extras.getString("requestid");
    }
    // Must be created before sendQQWalletPayRequest, because sendRequest reaches it through the
    // static field.
    qqWalletApi = QQWalletHelper.createApi(this);
    if (sendQQWalletPayRequest())
    {
      this.payInProgress = true;
      return;
    }
    // Reached when the send fails for any reason, an unsupported wallet included.
    reportOrderStatus(OrderStatusManager.OrderStatus.CANCEL, -1, "未安装QQ客户端或者QQ版本不支持");
    scheduleFinish(1);
  }

  @Override
  protected void onDestroy()
  {
    unregisterActivity(this);
    dismissDialog();
    // Clears the shared flag so no payment counts as active any more.
    PayStateHolder.payActive = false;
    super.onDestroy();
  }

  @Override
  protected void onRestart()
  {
    DebugUtil.Log("onRestart,pid = " + this.activitySerial);
    // Coming back to the activity, e.g. after returning from the QQ app, starts a query for the
    // payment result while the wallet has not answered.
    super.onRestart();
    // True only while no wallet callback has arrived; after onPayResponse, returning to the
    // activity does nothing.
    if (this.payInProgress)
      queryPayResult();
  }

  /**
   * Holds the activity weakly, so a message that arrives after the activity is collected is
   * dropped.
   */
  static class PayResultHandler extends Handler
  {
    WeakReference<MqqPayActivity> activityRef;

    public PayResultHandler(MqqPayActivity paramMqqPayActivity)
    {
      this.activityRef = new WeakReference<>(paramMqqPayActivity);
    }

    @Override
    public void handleMessage(Message paramMessage)
    {
      DebugUtil.Log("msg=" + paramMessage.toString());
      MqqPayActivity localMqqPayActivity = this.activityRef.get();
      if (localMqqPayActivity != null)
      {
        switch (paramMessage.what)
        {
        // 1: answer of the pay result query
        case 1:
          localMqqPayActivity.dismissDialog();
          // arg1 0 with code "0000" goes to handleQueryResult. arg1 0 with any other answer, null
          // included, opens the confirm dialog. Any other arg1 counts as a query error.
          if (paramMessage.arg1 == 0)
          {
            QueryResultPbEntity.Result localResult;
            if (paramMessage.obj == null)
              localResult = null;
            else
              localResult = (QueryResultPbEntity.Result)paramMessage.obj;
            if ((localResult != null) && ("0000".equals(localResult.getBaseresult().getCode())))
            {
              localMqqPayActivity.handleQueryResult(paramMessage.obj);
              return;
            }
            localMqqPayActivity.showPayConfirmDialog();
            return;
          }
          localMqqPayActivity.onQueryError();
          return;
        default:
          break;
        }
      }
    }
  }

  /** "Paid" on the confirm dialog: asks the server again. */
  static class PaidConfirmListener implements View.OnClickListener
  {
    private final MqqPayActivity activity;

    PaidConfirmListener(MqqPayActivity activity)
    {
      this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
      activity.queryPayResult();
    }
  }

  /** "Don't pay" on the confirm dialog: the order is cancelled. */
  static class GiveUpPayListener implements View.OnClickListener
  {
    private final MqqPayActivity activity;

    GiveUpPayListener(MqqPayActivity activity)
    {
      this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
      activity.cancelPayAndFinish();
    }
  }
}
