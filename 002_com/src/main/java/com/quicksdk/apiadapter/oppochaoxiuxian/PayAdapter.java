/*
 * Turns the host framework's payment request into a GameCenterSDK single payment and reports the
 * SDK's result to the host's pay notifier. pay stores the order id and OrderInfo in instance
 * fields and builds a PayInfo from them. The SDK callback later reads those same fields through
 * paySuccessed, payCanceled and payFailed, so results always describe the order stored by the most
 * recent pay call. charge and getPayParams do nothing for this channel.
 */
package com.quicksdk.apiadapter.oppochaoxiuxian;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.nearme.game.sdk.GameCenterSDK;
import com.nearme.game.sdk.callback.SinglePayCallback;
import com.nearme.game.sdk.common.model.biz.PayInfo;
import com.quicksdk.QuickSDK;
import com.quicksdk.apiadapter.IPayAdapter;
import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;
import com.quicksdk.ex.ExCollector;
import com.quicksdk.ex.ExNode;
import com.quicksdk.utility.AppConfig;

/**
 * 支付及商品相关接口适配器
 * 
 * @建议 此类中的各函数在各个游戏中的处理方式可能都不尽相同，游戏开发者可根据自身情况进行修改
 */
public class PayAdapter implements IPayAdapter {
	
	private String tag = ActivityAdapter.TAG;
	/**
	 * Holds the order from the latest pay call. getOrderId, getGoodsDes and the result callbacks
	 * read it; it stays null until a pay call gets past its null check.
	 */
	private OrderInfo orderInfo;
	/**
	 * Holds the host-side order id from the latest pay call. It is preferred over the CP order id
	 * whenever it is non-empty.
	 */
	private String payOrderId;
	
	public static PayAdapter getInstance() {
		return AdapterHolder.instance;
	}
	
	private static class AdapterHolder {
		static PayAdapter instance = new PayAdapter();

		private AdapterHolder() {
		}
	}

	/**不用管
	 * 预充值接口
	 * 
	 * @param activity
	 * @param gameRoleInfo
	 *        角色信息 {@link GameRoleInfo}
	 */
	@Override
	public void charge(Activity activity, OrderInfo orderInfo,  GameRoleInfo gameRoleInfo) {
		
	}

	/**不用管
	 * 获取支付参数
	 * 
	 * @return String 返回null
	 */
	@Override
	public String getPayParams() {
		return null;
	}

	/**
	 * 发起支付，调用sdk支付接口
	 * 
	 * @param activity
	 * @param orderId
	 *        订单号
	 * @param channelOrderId
	 *        渠道订单号
	 * @param orderInfo
	 *        订单信息{@link OrderInfo}
	 * @param gameRoleInfo
	 *        角色信息{@link GameRoleInfo}
	 */
	@Override
	public void pay(final Activity activity, String orderId, String channelOrderId, OrderInfo orderInfo,
			GameRoleInfo gameRoleInfo) {
		Log.d(tag, "pay");
		// A null orderInfo is reported as a failure with an empty order id, because
		// payFailed(String) checks for null. The stored fields are left unchanged.
		if (orderInfo == null) {
			Log.e(tag, "pay orderInfo is null error, return");
			payFailed("没有订单信息");
			return;
		}
		// Both fields must be set before getOrderId and the SDK callbacks run, because those read
		// them.
		this.payOrderId = orderId;
		this.orderInfo = orderInfo;
		try {
			Log.d(tag, "channelOrderID======" + channelOrderId);
			Log.d(tag, "getOrderId()======" + getOrderId());
			// The same id is passed as both PayInfo id arguments. The amount is multiplied by 100
			// and truncated to an int, so an amount of 6 becomes 600.
			PayInfo payInfo = new PayInfo(getOrderId(), getOrderId(), (int) (orderInfo.getAmount() * 100));
			payInfo.setProductDesc(orderInfo.getGoodsDesc());
			payInfo.setProductName(orderInfo.getGoodsName());
			payInfo.setUseCachedChannel(false);//不使用缓存渠道
			// The server notification URL is built from the configured channel type and product
			// code.
			payInfo.setCallbackUrl(getCallbackURL());
			GameCenterSDK.getInstance().doSinglePay(activity, payInfo, new  SinglePayCallback () {
				
				@Override
				public void onSuccess(String result) {
					paySuccessed();								
				}
				
				@Override
				public void onFailure(String msg, int code) {
					// Code 1004 is reported to the host as a cancel. Every other code goes to
					// payFailed as "code msg"; for example, code 5 with "x" gives "5 x".
					if (code == 1004 ) {
		            	payCanceled();
		            } else {
		            	payFailed(code + " " +msg);
		            	
		            }											
				}
				
				@Override
				public void onCallCarrierPay(PayInfo info, boolean success) {						
				}
			});
		} catch (Exception e) {
			// An exception thrown while building PayInfo or starting the payment is reported to
			// ExCollector under PAY, then to the host as a failure.
			ExCollector.reportError(e, ExNode.PAY);
			payFailed(e);
		}
	}
	
	/**
	 * 游戏价格描述
	 * 
	 * @return String 游戏价格描述
	 */
	public String getGoodsDes() {
		// The count is prefixed unless it is 1. For example, count 3 and name "Gem" give "3Gem",
		// and count 1 gives "Gem". orderInfo must already be set.
		return (orderInfo.getCount() == 1 ? "" : orderInfo.getCount()) + orderInfo.getGoodsName();
	}
	
	/**
	 * 获取回调URL
	 * @return 回调URL,示例: http://callback.payments.example/callback/channelType/productCode
	 */
	public String getCallbackURL() {
		StringBuilder builder = new StringBuilder();
		builder.append("http://callback.payments.example/callback/").append(AppConfig.getInstance().getChannelType())
				.append("/").append(AppConfig.getInstance().getProductCode());
		return builder.toString();
	}
	
	/**
	 * 获取订单号
	 * 
	 * @return String 优先使用传入的订单号，为空时使用CP订单号
	 */
	public String getOrderId() {
		// TextUtils.isEmpty treats both null and "" as empty. In either case the CP order id from
		// the stored OrderInfo is used instead.
		return TextUtils.isEmpty(payOrderId) ? orderInfo.getCpOrderID() : payOrderId;
	}
	

	/**
	 * 支付取消的回调
	 */
	public void payCanceled() {
		Log.d(tag, "pay canceled");
		if (QuickSDK.getInstance().getPayNotifier() != null) {
			// A cancel reports only the CP order id.
			QuickSDK.getInstance().getPayNotifier().onCancel(orderInfo.getCpOrderID());
		}
	}

	/**
	 * 支付失败的回调
	 * 
	 * @param msg 支付失败的信息
	 */
	public void payFailed(String msg) {
		Log.e(tag, "pay failed: " + msg);
		if (QuickSDK.getInstance().getPayNotifier() != null) {
			// A null message becomes "", and the third argument is always empty.
			QuickSDK.getInstance().getPayNotifier().onFailed(orderInfo == null ? "" : orderInfo.getCpOrderID(),
					msg == null ? "" : msg, "");
		}
	}

	/**
	 * 支付失败的回调
	 * 
	 * @param tr 支付失败的异常Throwable对象
	 */
	public void payFailed(Throwable tr) {
		Log.e(tag, "pay failed");
		SdkAdapter.printThrowableInfo(tr);
		if (QuickSDK.getInstance().getPayNotifier() != null) {
			// The exception's message is used as the failure text.
			QuickSDK.getInstance().getPayNotifier().onFailed(orderInfo.getCpOrderID(), tr.getMessage(), "");
		}
	}

	/**
	 * 支付成功的回调
	 */
	public void paySuccessed() {
		Log.d(tag, "pay success");
		if (QuickSDK.getInstance().getPayNotifier() != null) {
			// The first argument is the raw host order id stored by pay, not getOrderId's
			// fallback, so it is whatever pay received.
			QuickSDK.getInstance().getPayNotifier().onSuccess(payOrderId, orderInfo.getCpOrderID(),
					orderInfo.getExtrasParams());
		}
	}
}
