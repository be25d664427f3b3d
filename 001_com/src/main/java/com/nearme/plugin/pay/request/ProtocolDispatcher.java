/*
 * Forwards each payment-server request of IServerProtocol to the object returned by
 * DynamicServerProxy.getInstance, as a single shared dispatcher. Before forwarding, most methods
 * start a TimeUtil timer keyed by the method name and wrap the caller's Handler in a TimedHandler
 * with that same key. The wrapper logs how long the reply took, reports it to StatHelper, and if
 * the caller's handler throws, hands it a copy of the message marked as a failure. The static
 * appContext is shared by the dispatcher and every TimedHandler, and it is replaced on each
 * getInstance call.
 */
package com.nearme.plugin.pay.request;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.nearme.plugin.BindCardInfoPbEntity;
import com.nearme.plugin.ExpendPayPbEntity;
import com.nearme.plugin.NewUserPayPbEntity;
import com.nearme.plugin.pay.protocolinterface.IServerProtocol;
import com.nearme.plugin.pay.util.ToastUtil;
import com.nearme.plugin.utils.basic.BasicActivityAbstract;
import com.nearme.plugin.utils.helper.StatHelper;
import com.nearme.plugin.utils.model.PayRequest;
import com.nearme.plugin.utils.util.DebugUtil;
import com.nearme.plugin.utils.util.TimeUtil;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

public class ProtocolDispatcher implements IServerProtocol {


	/**
	 * Static so the nested TimedHandler can use it for toasts and error reports; handlers built
	 * earlier see whichever context was set last.
	 */
	private static Context appContext;

	/**
	 * Created on the first getInstance call and reused afterwards.
	 */
	private static ProtocolDispatcher instance = null;




	private ProtocolDispatcher(Context context) {
		appContext = context;
	}

	/**
	 * Later calls do not rebuild the instance, but they still replace appContext with the context
	 * passed in, so the newest caller's context is the one used from then on.
	 */
	public static ProtocolDispatcher getInstance(Context context) {
		if (instance == null) {
			instance = new ProtocolDispatcher(context);
		}
		appContext = context;
		return instance;
	}

	/**
	 * Only writes debug log lines; it sets up no state.
	 */
	public static void init() {
		DebugUtil.printEnterLog();
		DebugUtil.Log("initPayBox");
	}

	/*
	 * 定义上层的代理方法
	 */
	IServerProtocol delegate = null;
	/**
	 * Returns the cached delegate if there is one; otherwise it loads ProtocolProxyStatic through
	 * appContext's class loader and calls its (Context) constructor. Each listed reflection
	 * failure is logged and leaves delegate null, so null is returned and the next call tries the
	 * load again.
	 */
	private IServerProtocol loadStaticProxy() {
		IServerProtocol proxy = delegate;
		if (proxy == null) {
			try {
				DebugUtil.Log("reflect to use direct method !");
				Class clazz = appContext.getClassLoader()
						.loadClass("com.nearme.plugin.pay.protocol.ProtocolProxyStatic");
				Constructor constructor = clazz
						.getConstructor(new Class[] { Context.class });
				// The cast requires the loaded class to implement IServerProtocol.
				proxy = (IServerProtocol) constructor
						.newInstance(new Object[] { appContext });
				DebugUtil.Log("reflect to use direct method , done");
				// Cached only after construction succeeds, so a failed attempt is never stored.
				delegate = proxy;
			} catch (NoSuchMethodException e) {
				DebugUtil.Log(e.getMessage());
				delegate = null;
			} catch (ClassNotFoundException e) {
				DebugUtil.Log(e.getMessage());
				delegate = null;
			} catch (InstantiationException e) {
				DebugUtil.Log(e.getMessage());
				delegate = null;
			} catch (IllegalAccessException e) {
				DebugUtil.Log(e.getMessage());
				delegate = null;
			} catch (IllegalArgumentException e) {
				DebugUtil.Log(e.getMessage());
				delegate = null;
			} catch (InvocationTargetException e) {
				DebugUtil.Log(e.getMessage());
				delegate = null;
			}
		}
		return delegate;
	}

	/**
	 * Nothing is cached here: each request asks DynamicServerProxy for its instance again, using
	 * the current appContext.
	 */
	protected IServerProtocol getDynamicProtocol(){
		DebugUtil.Log("isDynamic=true,isEncrypt=true");
		return DynamicServerProxy.getInstance(appContext);
	}

	/**
	 * Uses Handler's no-argument constructor, so each instance is bound to the Looper of the
	 * thread that creates it, and creating one on a thread without a Looper throws.
	 */
	public static class TimedHandler extends Handler{

		@Override
		public void handleMessage(Message msg) {
			// Reads the timer before the target runs, so the logged cost leaves out the caller's
			// own handling time.
			reportCallback();
			try{
				target.handleMessage(msg);
			}catch (Exception e){
				e.printStackTrace();

				// Runs only when the target threw. The message is handed back once more with arg1
				// set to -1, which the target can treat as a failure.
				try{
					// retry with arg1 = -1 so the target handles it as a failure
					Message failMsg = new Message();
					// A fresh Message is filled so the incoming msg is left unchanged while arg1
					// is overwritten.
					failMsg.copyFrom( msg );
					failMsg.arg1 = -1;
					target.handleMessage(failMsg);

				}catch (Exception e2){

					// A second failure is reported on its own; the original exception is reported
					// in the finally block below.
					e2.printStackTrace();
					com.nearme.atlas.report.ErrorReporter.report(appContext,e2);

				}finally {

					// Runs whether or not the retry succeeded. Only these five tags show a toast;
					// other tags, such as "doGetCode" or "requestBalance", fall through silently.
					switch (getTag()){
						case "doTicket":
							ToastUtil.showToast(appContext,"与服务器通信失败,请退出重试[P1]");
							break;

						case "requestExpandPay":
							ToastUtil.showToast(appContext,"请求失败,请稍候重试[P2]");
							break;

						case "requestSimplePay":
							ToastUtil.showToast(appContext,"请求失败,请退出重试[P3]");
							break;

						case "requestUpayPay":
							ToastUtil.showToast(appContext,"请求失败,请退出重试[P4]");
							break;

						case "requestFastAlipay":
							ToastUtil.showToast(appContext,"请求失败,请退出重试[P5]");
							break;

					}

					// The first exception is reported even when the failure retry went through.
					com.nearme.atlas.report.ErrorReporter.report(appContext,e);
				}

			}finally {
				// Runs after every delivery, whether or not it succeeded.
				onDone();
			}

		}
		
		/**
		 * The calling method must call TimeUtil.startTimer with the same tag before constructing
		 * this, because reportPrepare reads that timer straight away.
		 */
		public TimedHandler(Handler target,String tag){
			this.target = target;
			this.tag = tag;

			reportPrepare();
		}
		
		Handler target;
		/**
		 * The same string is the timer key, the statistic name and the toast selector in
		 * handleMessage.
		 */
		String tag = "";
		
		private String getTag (){
			return tag;
		}
		
		void reportPrepare(){
			long cost = TimeUtil.getPassingTime( getTag() , true );
			DebugUtil.Log("cost "+cost+" ms to prepare Reflect method: "+getTag()  );
		}
		
		void reportCallback(){
			long cost = TimeUtil.getPassingTime( getTag() , true );
			DebugUtil.Log("cost "+cost+" ms to get callback form Reflect method: "+getTag()  );

			// Each reply is recorded under the "protocol" category, named by its tag.
			StatHelper.reportTimer("protocol",getTag());
		}

		void onDone(){
			
		}
	}
	
	/**
	 * Shows the pattern most methods below follow: start the timer, wrap the handler under the
	 * same name, then forward every argument unchanged to the dynamic protocol.
	 */
	@Override
	public void doGetCode(BasicActivityAbstract activityAbstract,
			Handler handler, int handSendMsgWhat, String url,
			String soapReqString, String soapFileName) {
		TimeUtil.startTimer("doGetCode");
		Handler delegated = new TimedHandler(handler, "doGetCode");

		getDynamicProtocol().doGetCode(activityAbstract, delegated, handSendMsgWhat, url,
				soapReqString, soapFileName);
		
	}

	@Override
	public void newUserBankPay(BasicActivityAbstract activityAbstract,
			Handler handler, int handSendMsgWhat, String url, NewUserPayPbEntity.Request.Builder builder) {
		TimeUtil.startTimer("newUserBankPay");
		Handler delegated = new TimedHandler(handler,"newUserBankPay");
		getDynamicProtocol().newUserBankPay(activityAbstract, delegated, handSendMsgWhat, url, builder);		
	}

	@Override
	public void oldUserPay(BasicActivityAbstract activityAbstract,
			Handler handler, int handSendMsgWhat, String url,
			PayRequest payRequest, com.nearme.plugin.OldUserPayPbEntity.Request.Builder builder) {
		TimeUtil.startTimer("oldUserPay");

		Handler delegated = new TimedHandler(handler,"oldUserPay");
		getDynamicProtocol().oldUserPay(activityAbstract, delegated, handSendMsgWhat, url, payRequest, builder);
			
	}

    @Override
    public void doVerify(BasicActivityAbstract activityAbstract,
                         Handler handler, int handSendMsgWhat, String url,
                         String soapReqString, String soapFileName, String gzipFlag) {
        TimeUtil.startTimer("doVerify");
        Handler delegated = new TimedHandler(handler,"doVerify");
        getDynamicProtocol().doVerify(activityAbstract, delegated, handSendMsgWhat, url, soapReqString, soapFileName, gzipFlag);
    }

    /**
     * Starts a timer but passes the caller's handler unwrapped. This reply gets no elapsed-time
     * log, no statistic, no failure retry and no toast.
     */
    @Override
	public void requestActivityInfo(BasicActivityAbstract activityAbstract,
			Handler handler, int handSendMsgWhat, String url, String priceNum,
			String vipLevel, String finalPayType, boolean isAllNull) {
		TimeUtil.startTimer("requestActivityInfo");

		getDynamicProtocol().requestActivityInfo(activityAbstract, handler, handSendMsgWhat, url, priceNum, vipLevel, finalPayType,
                isAllNull);
	}

	/**
	 * Its tag has a toast case in TimedHandler ("[P2]"), so a handler exception here also shows a
	 * message to the user.
	 */
	@Override
	public void requestExpandPay(BasicActivityAbstract activityAbstract,
			Handler handler, int handSendMsgWhat, String ticket) {
		TimeUtil.startTimer("requestExpandPay");
		Handler delegated = new TimedHandler(handler,"requestExpandPay");
		getDynamicProtocol().requestExpandPay(activityAbstract, delegated, handSendMsgWhat, ticket);
		
	}


	/**
	 * The wrapped handler goes to the delegate, so balanceInfo and ticket reach the server
	 * unchanged.
	 */
	@Override
	public void requestBalance(BasicActivityAbstract activityAbstract,
							   Handler handler, int handSendMsgWhat, String url, String balanceInfo,
							   String ticket) {
		TimeUtil.startTimer("requestBalance");
		Handler delegated = new TimedHandler(handler,"requestBalance");

		getDynamicProtocol().requestBalance(activityAbstract, delegated, handSendMsgWhat, url,
                balanceInfo,
                ticket);

	}
	
	@Override
	public void requestBindList(BasicActivityAbstract activityAbstract,
			Handler handler,
			int handSendMsgWhat, String ticket,
			BindCardInfoPbEntity.Request.Builder builder) {
		TimeUtil.startTimer("requestBindList");

		Handler delegated = new TimedHandler(handler,"requestBindList");
		getDynamicProtocol().requestBindList(activityAbstract, delegated, handSendMsgWhat, ticket, builder);

	}

	/**
	 * Tag "requestFastAlipay" maps to the "[P5]" toast when the caller's handler throws.
	 */
	@Override
	public void requestFastAlipay(BasicActivityAbstract activityAbstract,
			Handler handler, int handSendMsgWhat, String url,
			String vipLevelName, String payKind, String payPageVersion,
			PayRequest payRequest) {
		TimeUtil.startTimer("requestFastAlipay");

		Handler delegated = new TimedHandler(handler,"requestFastAlipay");
		getDynamicProtocol().requestFastAlipay(activityAbstract, delegated, handSendMsgWhat, url, vipLevelName, payKind,
				payPageVersion, payRequest);

	}

	@Override
	public void requestJudgeBank(BasicActivityAbstract activityAbstract,
			Handler handler, int handSendMsgWhat, String url,
			String vipLevelName, String accessToken) {
		TimeUtil.startTimer("requestJudgeBank");

		Handler delegated = new TimedHandler(handler,"requestJudgeBank");
		getDynamicProtocol().requestJudgeBank(activityAbstract, delegated, handSendMsgWhat, url, vipLevelName, accessToken);
	}

	@Override
	public void requestNotice(BasicActivityAbstract activityAbstract,
			Handler handler, int handSendMsgWhat, String url, String productId,
			String objectType, String payPageVersion, boolean isAllNull) {
		TimeUtil.startTimer("requestNotice");

		Handler delegated = new TimedHandler(handler,"requestNotice");
		getDynamicProtocol().requestNotice(activityAbstract, delegated, handSendMsgWhat, url, productId, objectType,
				payPageVersion, isAllNull);
	}

	@Override
	public void requestPayments(BasicActivityAbstract activityAbstract,
			Handler handler, int handSendMsgWhat, String url,
			PayRequest payRequest, String moneyUnit) {
		TimeUtil.startTimer("requestPayments");

		Handler delegated = new TimedHandler(handler,"requestPayments");
		getDynamicProtocol().requestPayments(activityAbstract, delegated, handSendMsgWhat, url, payRequest,
                moneyUnit);
	}

	@Override
	public void requestQueryResult(BasicActivityAbstract activityAbstract,
			Handler handler, int handSendMsgWhat, String url,
			String vipLevelName, String objectType, boolean isRunnable,
			ExpendPayPbEntity.request queryOrder) {
		TimeUtil.startTimer("requestQueryResult");

		Handler delegated = new TimedHandler(handler,"requestQueryResult");
		getDynamicProtocol().requestQueryResult(activityAbstract, delegated, handSendMsgWhat, url, vipLevelName, objectType,
				isRunnable, queryOrder);
	}

	/**
	 * Tag "requestSimplePay" selects the "[P3]" toast on handler failure.
	 */
	@Override
	public void requestSimplePay(BasicActivityAbstract activityAbstract,
			Handler handler, int handSendMsgWhat, String url,
			String payRequest, String isFastAlipay, String alipayReqId,
			String payChannel, PayRequest queryOrder, String recommendAmount) {
		TimeUtil.startTimer("requestSimplePay");

		Handler delegated = new TimedHandler(handler,"requestSimplePay");
		getDynamicProtocol().requestSimplePay(activityAbstract, delegated, handSendMsgWhat, url, payRequest, isFastAlipay,
				alipayReqId, payChannel, queryOrder, recommendAmount);

	}

	/**
	 * No url parameter is taken; the delegate is called without one.
	 */
	@Override
	public void requestSmsList(BasicActivityAbstract activityAbstract,
			Handler handler, int handSendMsgWhat, String priceNum,
			String vipLevel, PayRequest finalPayType, String isSmsList) {
		TimeUtil.startTimer("requestSmsList");

		Handler delegated = new TimedHandler(handler,"requestSmsList");
		getDynamicProtocol().requestSmsList(activityAbstract, delegated, handSendMsgWhat, priceNum, vipLevel, finalPayType, isSmsList);
	}

	@Override
	public void requestUnbind(BasicActivityAbstract activityAbstract,
			Handler handler, int handSendMsgWhat, String ticket, String channel) {
		TimeUtil.startTimer("requestUnbind");

		Handler delegated = new TimedHandler(handler,"requestUnbind");
		getDynamicProtocol().requestUnbind(activityAbstract, delegated, handSendMsgWhat, ticket, channel);

	}

	/**
	 * Tag "requestUpayPay" selects the "[P4]" toast on handler failure.
	 */
	@Override
	public void requestUpayPay(BasicActivityAbstract activityAbstract,
			Handler handler, int handSendMsgWhat, String url,
			String vipLevelName, String payKind, String payPageVersion,
			String gameId, String isPpsPay, String agreementNo,
			PayRequest payRequest) {
		TimeUtil.startTimer("requestUpayPay");
		Handler delegated = new TimedHandler(handler,"requestUpayPay");

		getDynamicProtocol().requestUpayPay(activityAbstract, delegated, handSendMsgWhat, url, vipLevelName, payKind,
				payPageVersion, gameId, isPpsPay, agreementNo, payRequest);

	}

	/**
	 * Delegates to the full overload with isRunnable false and a null queryOrder. Timing and
	 * wrapping happen there, exactly once.
	 */
	@Override
	public void requestQueryResult(BasicActivityAbstract activityAbstract,
			Handler handler, int handSendMsgWhat, String url,
			String vipLevelName, String objectType) {
		requestQueryResult(activityAbstract, handler, handSendMsgWhat, url, vipLevelName, objectType,false,null);

	}

	/**
	 * The caller's mContext is forwarded as an argument; appContext is not substituted for it.
	 */
	@Override
	public void requestDirectPay(BasicActivityAbstract activityAbstract,
			Handler handler, int handSendMsgWhat, String areaCode,
			Context mContext) {
		TimeUtil.startTimer("requestDirectPay");

		Handler delegated = new TimedHandler(handler,"requestDirectPay");
		getDynamicProtocol().requestDirectPay(activityAbstract, delegated, handSendMsgWhat, areaCode, mContext);

	}

	@Override
	public void requestQueryResultDirect(BasicActivityAbstract activityAbstract,
			Handler handler, int handSendMsgWhat, String url,
			String vipLevelName, String objectType, String chargeCompleteNotifyUrl,
			Context mContext) {
		TimeUtil.startTimer("requestQueryResultDirect");

		Handler delegated = new TimedHandler(handler,"requestQueryResultDirect");
		getDynamicProtocol().requestQueryResultDirect(activityAbstract, delegated, handSendMsgWhat, url, vipLevelName, objectType,
				chargeCompleteNotifyUrl, mContext);

	}

	/**
	 * As with the other "Direct" requests, the caller's mContext goes to the delegate separately
	 * from the dispatcher's own appContext.
	 */
	@Override
	public void requestBalanceDirect(BasicActivityAbstract activityAbstract,
			Handler handler, int handSendMsgWhat, String url, String balanceInfo,
			String appVersion, Context mContext) {
		TimeUtil.startTimer("requestBalanceDirect");

		Handler delegated = new TimedHandler(handler,"requestBalanceDirect");
		getDynamicProtocol().requestBalanceDirect(activityAbstract, delegated, handSendMsgWhat, url, balanceInfo, appVersion, mContext);

	}


	/**
	 * Tag "doTicket" selects the "[P1]" toast if the caller's handler throws while handling the
	 * reply.
	 */
	@Override
	public void doTicket(BasicActivityAbstract activityAbstract, Handler handler, int handSendMsgWhat, String url) {
		TimeUtil.startTimer("doTicket");
		Handler delegated = new TimedHandler(handler,"doTicket");
		getDynamicProtocol().doTicket(activityAbstract, delegated,handSendMsgWhat,url);
	}

}
