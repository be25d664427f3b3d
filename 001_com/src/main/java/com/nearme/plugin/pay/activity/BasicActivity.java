/*
 * Base screen for the pay plugin that binds each screen to one pay request through a request id
 * taken from the launch intent. It reads that request and its user info from PayRequestManager,
 * listens for the request's ticket-check broadcast, and passes every lifecycle step to the
 * registered LifecycleCallback objects. Screens share one waiting dialog, a delayed-finish handler
 * and a set of result helpers that broadcast a JSON answer to the caller, close the request's
 * screens and drop the request. While the screen is resumed, an accelerometer listener turns a
 * shake into a screenshot that opens a drawing screen. Order values live in a static map shared by
 * every instance in the process.
 */
package com.nearme.plugin.pay.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.nearme.atlas.alipay.AlipayManager;
import com.nearme.atlas.directpay.OrderStatusManager;
import com.nearme.atlas.log.NearmeLog;
import com.nearme.permissions.PermissionHelper;
import com.nearme.plugin.pay.activity.helper.DialogFactory;
import com.nearme.plugin.pay.activity.helper.PayNavigator;
import com.nearme.plugin.pay.activity.helper.PayRequestManager;
import com.nearme.plugin.pay.request.ProtocolErrorInfo;
import com.nearme.plugin.pay.util.ImmerseUtil;
import com.nearme.plugin.pay.util.OrderCache;
import com.nearme.plugin.pay.util.PayHelper;
import com.nearme.plugin.pay.util.ScreenUtil;
import com.nearme.plugin.pay.util.ToastUtil;
import com.nearme.plugin.pay.util.VersionUtil;
import com.nearme.plugin.pay.view.PayView;
import com.nearme.plugin.utils.basic.BasicActivityAbstract;
import com.nearme.plugin.utils.model.PayRequest;
import com.nearme.plugin.utils.model.SP;
import com.nearme.plugin.utils.security.UserUtils;
import com.nearme.plugin.utils.util.DebugUtil;
import com.nearme.plugin.utils.util.WeakHandler;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import org.json.JSONObject;

public abstract class BasicActivity extends BasicActivityAbstract {
	private static final String logTag = BasicActivity.class.getSimpleName();
	public static final String dialogBuyClassName = DialogBuyActivity.class.getSimpleName();
	public static final String chargeCenterClassName = ChargeCenterActivity.class.getSimpleName();

	/**
	 * Key into PayRequestManager for this screen's request; onCreate overwrites it from the
	 * "extra_requst_id" extra, using 0 when that extra is absent.
	 */
	public int requestId = PayRequestManager.defaultRequestId;

	/**
	 * dismissProgress drops this reference only when dismiss throws.
	 */
	private Dialog progressDialog;

	/**
	 * One waiting dialog per screen: showDialogByText reuses it, showCancelableDialog replaces it,
	 * and a failing show or dismiss sets it to null so the next call builds a fresh one.
	 */
	protected Dialog dialog;

	/**
	 * Reset to false each time a waiting dialog is shown; set to true by either dialog cancel
	 * listener.
	 */
	protected boolean cancelled;

	private PayHelper payHelper;

	private BroadcastReceiver noticeReceiver;

	private UserUtils userInfo;

	/**
	 * Set at the end of onCreate; the shake listener is registered with it only in onResume and
	 * removed in onPause.
	 */
	private SensorManager sensorManager;
	/**
	 * Wall-clock milliseconds taken before super.onCreate runs.
	 */
	public long createdAt;
	float downX;
	float downY;
	float moveDistance;

	/**
	 * Measured once, the first time the keyboard is seen, and then kept for every later layout
	 * pass.
	 */
	private int keyboardHeight;

	/**
	 * Threshold for isKeyboardVisible: a hidden area no taller than the status bar does not count
	 * as a keyboard.
	 */
	protected int statusBarHeight;

	/**
	 * Copied from the user info in onCreate and set to true when the ticket-check broadcast
	 * arrives.
	 */
	public boolean ticketSuccess;

	/**
	 * Handles the close codes 1, 2, 3 and 5 described in MessageHandler.
	 */
	private Handler lifeHandler = new MessageHandler(this);

	/**
	 * A set, so adding the same callback twice keeps one copy; iteration order is not defined, and
	 * a callback added after onCreate misses the created event.
	 */
	private HashSet<LifecycleCallback> lifecycleCallbacks = new HashSet<LifecycleCallback>();

	PayView payView;

	boolean pending;

	public int delayMillis = 2000;

	private SharedPreferences sharedPrefs;

	private SP payPrefs;

	/**
	 * True from onPause to onResume; the shake handler skips screenshots while it is set.
	 */
	boolean paused;

	private BroadcastReceiver ticketReceiver;

	/**
	 * Called at the end of onCreate, so both values are ready before the first onResume registers
	 * the sensor listener.
	 */
	private void initSensorAndStatusBar() {
		statusBarHeight = ScreenUtil.getStatusBarHeight(this);
		sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
	}

	/**
	 * Compares the root view height with the visible window frame. Example: root 1920, frame top
	 * 72 and bottom 1080 give a visible 1008 and a diff of 912; with a status bar of 72 the
	 * keyboard counts as shown, and keyboardHeight becomes 840 if not yet set.
	 */
	private boolean isKeyboardVisible(View v) {
		Rect r = new Rect();
		v.getWindowVisibleDisplayFrame(r);
		int heightDiff = v.getHeight() - (r.bottom - r.top);
		if (keyboardHeight == 0 && heightDiff > statusBarHeight) {
			keyboardHeight = heightDiff - statusBarHeight;
		}
		if (heightDiff > statusBarHeight) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Sets the flag both on the request's user info object, when there is one, and on this screen.
	 */
	private void markTicketSuccess() {
		if (getUserInfo() != null) {
			getUserInfo().mIsTicketSuccess = true;
		}
		ticketSuccess = true;
	}

	private static class MessageHandler extends WeakHandler {

		public MessageHandler(BasicActivity container) {
			super(container);
		}

		@Override
		protected void handleMessage(Message msg, Object container) {
			handleActivityMessage(msg, (BasicActivity) container);
		}

		/**
		 * Codes: 1 finishes; 2 and 3 dismiss the dialog and then send code 1 after 200 ms or 1 ms;
		 * 5 sends the canceled answer and then schedules code 2.
		 */
		protected void handleActivityMessage(Message msg, BasicActivity container) {
			NearmeLog.i(logTag, 2, "result  print");
			switch (msg.what) {
			case 1:// close
				container.finish();
				break;
			case 2:
				container.dismissDialog();
				NearmeLog.i(logTag, 2, "delay finish");
				sendEmptyMessageDelayed(1, 200);
				break;
			case 3:
				container.dismissDialog();
				sendEmptyMessageDelayed(1, 1);
				break;
			case 5:
				container.reportCanceled();
				// reportCanceled has already called finish; this still dismisses the dialog and
				// queues another finish.
				container.scheduleFinish(1);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Only message 1001, sent by notifyPayReset, is handled; it calls onReset.
	 */
	Handler mainHandler = new MainHandler(this);

	/**
	 * Builds the content view's drawing cache on the UI thread and passes the bitmap to a
	 * background thread that writes it and later frees the cache.
	 */
	private void captureScreenshot() {
		Window w = getWindow();
		if (w == null) {
			return;
		}
		View v = w.getDecorView().findViewById(android.R.id.content);

		if (v != null) {
			v.setDrawingCacheEnabled(true);
			v.buildDrawingCache();
			new ScreenshotThread(this, v.getDrawingCache(), v).start();
		}
	}

	/**
	 * Errors from dismiss, for example when the window is already gone, are swallowed.
	 */
	protected void dismissProgress() {
		if (progressDialog != null) {
			try {
				progressDialog.dismiss();
			} catch (Exception e) {
				progressDialog = null;
			}
		}
	}

	public boolean isCancelled() {
		return cancelled;
	}

	public Dialog getDialog() {
		return dialog;
	}

	/**
	 * Dismisses only a dialog that is showing; a throw drops the reference.
	 */
	public void dismissDialog() {
		if (dialog != null && dialog.isShowing()) {
			try {
				dialog.dismiss();
			} catch (Exception e) {
				dialog = null;
			}
		}
	}

	public Activity getActivity() {
		return this;
	}

	/**
	 * Hook that subclasses override; the ticket-finish broadcast calls it through onTicketFinish.
	 */
	protected void onPrepare() {
	}

	/** A screen resumes what it deferred for the ticket in onPrepare. */
	@Override
	protected void onTicketFinish() {
		onPrepare();
	}

	/**
	 * Maps the protocol error code to text through ProtocolErrorInfo; nothing is shown once the
	 * screen is finishing.
	 */
	public void showErrorToast(int errorCode) {
		if (this.isFinishing()) {// 页面已经停止，不需要显示提示语
			return;
		}
		ToastUtil.showToast(this, ProtocolErrorInfo.getInstance().getErrorInfo(errorCode));
	}

	/**
	 * Sends the pay result to the caller. Steps, in order: drop the order from OrderCache, release
	 * the Alipay state for the request, build and broadcast the JSON answer, close the request's
	 * screens, then remove the request. Example: reportCanceled sends errCode 1004 with msg
	 * "canceled". An exception while building or sending is printed, and the close and removal
	 * steps are then skipped.
	 */
	public void sendPayResponse(int code, String msg) {
		DebugUtil.printEnterLog();
		PayRequest payRequest = getPayRequest();
		if (payRequest != null) {
			OrderCache.getInstance().remove(payRequest.mPartnerOrder);
		}
		AlipayManager.getInstance().release(requestId);
		try {
			Intent intent = new Intent("nearme.pay.response");
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("errCode", code);
			jsonObject.put("msg", msg);
			// payChannel is added whenever the request exists; order only when the partner order
			// is not empty.
			if (payRequest != null) {
				jsonObject.put("payChannel", payRequest.mAutoOrderChannel);
				if (!TextUtils.isEmpty(payRequest.mPartnerOrder)) {
					jsonObject.put("order", payRequest.mPartnerOrder);
				}
			}
			intent.putExtra("response", jsonObject.toString());

			// Limits delivery to the caller's package; for one particular caller package the
			// target is replaced by another package before sending.
			if (payRequest != null) {
				intent.setPackage(payRequest.mPackageName);
				if (payRequest.mPackageName.equalsIgnoreCase("com.nearme.oppowallet")) {
					intent.setPackage("com.nearme.atlas");
					sendBroadcast(intent);
				}
			}
			DebugUtil.Log("jsonObject=" + jsonObject.toString());
			sendBroadcast(intent);
			// The request entry is removed only after its screens are closed.
			closeActivity();
			PayRequestManager.getInstance().removeRequest(Integer.valueOf(requestId));
		} catch (Exception cry) {
			cry.printStackTrace();
		}
	}

	public void showDialogByRes(@StringRes int msgId, boolean isCancelable) {
		showDialogByText(getString(msgId), isCancelable);
	}

	public void registerActivity(Activity activity) {
		PayRequestManager.getInstance().addActivity(requestId, activity);
	}

	DialogInterface.OnCancelListener cancelListener;

	/**
	 * Only the last receiver passed is kept, so unregisterNoticeReceiver removes only that one.
	 */
	public void registerNoticeReceiver(BroadcastReceiver receiver) {
		if (receiver != null) {
			this.noticeReceiver = receiver;
			registerReceiver(this.noticeReceiver, new IntentFilter("android.intent.action.NOTICE_LOADED"));
		}
	}

	public void setCancelListener(DialogInterface.OnCancelListener listener) {
		cancelListener = listener;
	}

	/**
	 * Does nothing when VersionUtil reports a version below 6 or when edit is null. The target
	 * view must have LinearLayout params, or the cast in LayoutListener throws and is caught
	 * there.
	 */
	protected void adjustForKeyboard(EditText edit, View target) {
		if (VersionUtil.getVersion() < 6 || edit == null) {
			return;
		}
		edit.getViewTreeObserver().addOnGlobalLayoutListener(new LayoutListener(edit, target));
	}

	protected void handleScrolling(EditText edit, View target) {
		adjustForKeyboard(edit, target);
	}

	/**
	 * The tracker is chosen by the request's partner order; without a request nothing is reported.
	 */
	protected void reportOrderStatus(OrderStatusManager.OrderStatus status, int errCode, String errMsg) {
		if (getPayRequest() == null) {
			return;
		}
		OrderStatusManager.getInstance(getPayRequest().mPartnerOrder).updateStatus(getPayRequest(), status, errCode,
				errMsg);
	}

	/**
	 * Moves the target view above the keyboard by setting its bottom margin to the measured
	 * keyboard height, and back to 0 when the keyboard is gone.
	 */
	protected class LayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
		EditText editText;
		private View targetView;

		public LayoutListener(EditText edit, View view) {
			this.editText = edit;
			this.targetView = view;
		}

		@Override
		@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
		public void onGlobalLayout() {
			try {
				// removeOnGlobalLayoutListener exists only from API 16, so older devices throw
				// NoSuchMethodError, which is caught.
				editText.getViewTreeObserver().removeOnGlobalLayoutListener(this);
			} catch (NoSuchMethodError err) {
				err.printStackTrace();
			} catch (Exception cry) {
				cry.printStackTrace();
			}
			try {
				boolean isKeyboardOpen = isKeyboardVisible(editText.getRootView());
				if (isKeyboardOpen) {
					DebugUtil.Log("shown");
					if (targetView != null) {
						LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) targetView.getLayoutParams();
						layoutParams.bottomMargin = keyboardHeight;
						targetView.setLayoutParams(layoutParams);
					}
				} else {
					DebugUtil.Log("unshown");

					if (targetView != null) {
						LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) targetView.getLayoutParams();
						layoutParams.bottomMargin = 0;
						targetView.setLayoutParams(layoutParams);
					}
				}
			} catch (Exception cry) {
				cry.printStackTrace();
			}
			// The listener stays off for 10 ms and is then added again, so the margin change made
			// in this pass does not at once trigger another pass.
			Handler handler = new Handler(getMainLooper());
			handler.postDelayed(new LayoutListenerRunnable(this), 10);

		}
	}

	/**
	 * A component already set on the intent wins over clazz; the request id is always added so the
	 * new screen attaches to the same request in its onCreate.
	 */
	public final void startActivityForRequest(Class<? extends BasicActivity> clazz, Intent intent) {
		if (intent.getComponent() == null) {
			intent.setClass(this, clazz);
		}
		intent.putExtra("extra_requst_id", requestId);
		startActivity(intent);
	}

	public void showToast(String msg) {
		if (this.isFinishing()) {// 页面已经停止，不需要显示提示语
			return;
		}
		ToastUtil.showToast(this, msg);
	}

	/**
	 * The dialog, with its text, is built only on the first call; later calls reuse it and change
	 * only the cancel settings, so a new text is not applied.
	 */
	public void showDialogByText(String text, boolean isCancelable) {
		if (dialog == null) {
			dialog = DialogFactory.createProgressDialog(this, text);
			dialog.setOnCancelListener(new DialogCancelListener(this));
		}
		cancelled = false;
		dialog.setCancelable(isCancelable);
		dialog.setCanceledOnTouchOutside(false);
		try {
			// No show while finishing; a failing show drops the dialog so the next call rebuilds
			// it.
			if (!BasicActivity.this.isFinishing()) {
				dialog.show();
			}
		} catch (Exception cry) {
			dialog = null;
		}
	}

	/**
	 * Returns false when the callback is already registered.
	 */
	public boolean addLifecycleCallback(LifecycleCallback callback) {
		return lifecycleCallbacks.add(callback);
	}

	public void onSetup() {

	}

	public void showToastByRes(@StringRes int msgId) {
		showToast(getString(msgId));
	}

	public void forwardResponse(int code, String msg) {
		sendPayResponse(code, msg);
	}

	public void unregisterActivity(Activity activity) {
		PayRequestManager.getInstance().removeActivity(requestId, activity);
	}

	/**
	 * Always replaces the current dialog; cancelling this one sends the canceled answer, which
	 * closes the request's screens.
	 */
	public void showCancelableDialog(String msg) {
		dismissDialog();
		dialog = DialogFactory.createProgressDialog(this, msg);
		dialog.setOnCancelListener(new CancelableDialogCancelListener(this));
		cancelled = false;
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(false);
		try {
			if (!BasicActivity.this.isFinishing()) {
				dialog.show();
			}
		} catch (Exception cry) {
			dialog = null;
		}
	}

	/**
	 * orderMap is static, so values are shared by all screens and requests in the process and stay
	 * until the process ends.
	 */
	public void putOrderValue(String key, String value) {
		if (orderMap.containsKey(key)) {
			orderMap.remove(key);

		}
		orderMap.put(key, value);
	}

	private static Map<String, String> orderMap = new HashMap<String, String>();

	/**
	 * Sends code 2 to lifeHandler: after delay ms the dialog is dismissed, and finish follows 200
	 * ms later. Example: delay 1 finishes after about 201 ms.
	 */
	protected void scheduleFinish(@NonNull int delay) {
		if (lifeHandler != null) {
			lifeHandler.sendEmptyMessageDelayed(2, delay);
		} else {
			DebugUtil.ERROR("Field lifeHandler is null ! Maybe this activity has bean finish already !");
		}
	}

	public void forwardResponseAlt(int code, String msg) {
		sendPayResponse(code, msg);
	}

	/**
	 * A missing or empty value comes back as "".
	 */
	@Override
	public String getOrderOrder(String key) {
		String result = orderMap.get(key);
		if (TextUtils.isEmpty(result)) {
			result = "";
		}
		return result;
	}

	@Override
	public PayRequest getPayRequest() {
		return PayRequestManager.getInstance().getPayRequest(requestId);
	}

	@Override
	public UserUtils getUserInfo() {
		return userInfo;
	}

	public boolean isSinglePay() {
		if (getPayRequest() != null) {
			return getPayRequest().mIsSinglePay;
		} else {
			return false;
		}

	}

	/**
	 * Starts the first activity listed in the caller's package info as a new task. A missing
	 * package, an empty activity list or a missing request throws, is logged, and nothing starts.
	 */
	public void returnToApp() {
		try {
			PackageInfo pi = getActivity().getPackageManager().getPackageInfo(getPayRequest().mPackageName,
					PackageManager.GET_ACTIVITIES);
			String className = pi.activities[0].name;
			Intent intent = new Intent(Intent.ACTION_MAIN);
			intent.addCategory(Intent.CATEGORY_LAUNCHER);
			ComponentName cn = new ComponentName(getPayRequest().mPackageName, className);
			intent.setComponent(cn);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			getActivity().startActivity(intent);
			NearmeLog.i(logTag, 2, "retrun success.pkg is " + getPayRequest().mPackageName);
		} catch (Exception cry) {
			NearmeLog.i(logTag, 2, "return failed. " + NearmeLog.getStackTraceString(cry));
		}
	}

	public SP getPayPrefs() {
		if (payPrefs == null) {
			payPrefs = new SP(this);
		}
		return payPrefs;
	}

	/**
	 * getActivity returns this, so both branches open the same private "pay_setting" file.
	 */
	public SharedPreferences getSharedPrefs() {
		if (sharedPrefs == null) {
			if (getActivity() != null) {
				sharedPrefs = getActivity().getSharedPreferences("pay_setting", MODE_PRIVATE);
			} else {
				sharedPrefs = getSharedPreferences("pay_setting", MODE_PRIVATE);
			}
		}
		return sharedPrefs;
	}

	/**
	 * Fires the action that registerNoticeReceiver listens for.
	 */
	public void sendNoticeLoadedBroadcast() {
		try {
			sendBroadcast(new Intent("android.intent.action.NOTICE_LOADED"));
		} catch (Exception cry) {
			NearmeLog.i(BasicActivity.class.getSimpleName(), 1,
					"sendNoticeLoadedBraodcast fail . exception : " + NearmeLog.getStackTraceString(cry));
		}
	}

	/**
	 * Finishes only this screen and sends no answer to the caller.
	 */
	@Override
	public void onBackPressed() {
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		createdAt = System.currentTimeMillis();
		super.onCreate(savedInstanceState);
		// The ticket receiver's action ends with the request id, so only broadcasts for this
		// request reach it.
		if (getIntent() != null) {
			requestId = getIntent().getIntExtra("extra_requst_id", 0);
			setUserInfo(PayRequestManager.getInstance().getUserInfo(requestId));
			if (userInfo != null) {
				ticketSuccess = userInfo.mIsTicketSuccess;
			}
			ticketReceiver = new TicketFinishReceiver(this);
			registerReceiver(ticketReceiver,
					new IntentFilter("nearme.plugin.action.check.ticket.finish_" + requestId));
		}

		// One try around the whole loop: a callback that throws stops the callbacks after it. The
		// other lifecycle methods work the same way.
		try {
			for (LifecycleCallback callback : lifecycleCallbacks) {
				callback.onActivityCreated(this, savedInstanceState);
			}
		} catch (Exception cry) {
			cry.printStackTrace();
		}

		initSensorAndStatusBar();

	}

	/**
	 * unregisterReceiver is overridden here to swallow errors, so a missing registration does not
	 * crash.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (ticketReceiver != null) {
			unregisterReceiver(ticketReceiver);
		}

		try {
			for (LifecycleCallback callback : lifecycleCallbacks) {
				callback.onActivityDestroyed(this);
			}
		} catch (Exception cry) {
			cry.printStackTrace();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is consumed and routed to onBackPressed.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			onBackPressed();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		super.onPause();
		try {
			for (LifecycleCallback callback : lifecycleCallbacks) {
				callback.onActivityPaused(this);
			}
		} catch (Exception cry) {
			cry.printStackTrace();
		}
		// Stopping the sensor while paused keeps shakes in the background from taking screenshots.
		if (sensorManager != null) {
			sensorManager.unregisterListener(accelerometerListener);
		}
		paused = true;
		DebugUtil.d(logTag, "onStop: " + getClass().getSimpleName());
	}

	@Override
	protected void onResume() {
		super.onResume();
		try {
			for (LifecycleCallback callback : lifecycleCallbacks) {
				callback.onActivityResumed(this);
			}
		} catch (Exception cry) {
			cry.printStackTrace();
		}
		// Registered at the normal sensor rate for as long as the screen is resumed.
		if (sensorManager != null) {
			sensorManager.registerListener(accelerometerListener,
					sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_NORMAL);
		}
		paused = false;
	}

	@Override
	protected void onStart() {
		super.onStart();
		try {
			for (LifecycleCallback callback : lifecycleCallbacks) {
				callback.onActivityStarted(this);
			}
		} catch (Exception cry) {
			cry.printStackTrace();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		try {
			for (LifecycleCallback callback : lifecycleCallbacks) {
				callback.onActivityStopped(this);
			}
		} catch (Exception cry) {
			cry.printStackTrace();
		}
	}

	long startTime;

	/**
	 * Built with the instance, before onCreate; onShake uses the screen's paused flag and
	 * finishing state.
	 */
	private SensorEventListener accelerometerListener = new AccelerometerListener(this);

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		PermissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

	/**
	 * Touches not handled by views are never consumed here.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return false;
	}

	/**
	 * Errors such as an already removed receiver are ignored, and the field keeps the old
	 * receiver.
	 */
	public void unregisterNoticeReceiver() {
		if (noticeReceiver != null) {
			try {
				unregisterReceiver(noticeReceiver);
			} catch (Exception cry) {
			}
		}
	}

	/**
	 * Removes this screen, finishes it, then clears every screen recorded for the request.
	 */
	public void closeActivity() {
		unregisterActivity(this);
		finish();
		PayRequestManager.getInstance().clearActivities(requestId);
	}

	/**
	 * Same closing as sendPayResponse, but sends no answer to the caller.
	 */
	public void closeAndReport() {
		try {
			closeActivity();
			PayRequestManager.getInstance().removeRequest(Integer.valueOf(requestId));
		} catch (Exception cry) {
			cry.printStackTrace();
		}
	}

	/**
	 * Code 1004; code 1005 means unknown result and 1001 success.
	 */
	public void reportCanceled() {
		sendPayResponse(1004, "canceled");
	}

	/**
	 * Only when VersionUtil reports version 6 or higher: makes the status bar translucent and pads
	 * the view's top by its height, which also sets the other paddings to 0.
	 */
	@TargetApi(Build.VERSION_CODES.KITKAT)
	public void setImmerseLayout(View view) {
		if (view == null) {
			return;
		}
		if (VersionUtil.getVersion() >= 6) {
			Window window = getWindow();
			window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

		} else {
			return;
		}
		int statusBarHeight = ScreenUtil.getStatusBarHeight(getBaseContext());
		view.setPadding(0, statusBarHeight, 0, 0);
		ImmerseUtil.apply(this);
	}

	/**
	 * Stores the long as its decimal string in the shared order map.
	 */
	@Override
	public void setOrderOrder(String key, long value) {
		putOrderValue(key, String.valueOf(value));
	}

	@Override
	public void setUserInfo(UserUtils userInfo) {
		this.userInfo = userInfo;
	}

	private SensorEventListener sensorListener = new SensorListener(this);

	public void reportUnknownResult() {
		sendPayResponse(1005, "result unkown");
	}

	public void reportPaySuccess() {
		sendPayResponse(1001, "success");
	}

	@Override
	public void unregisterReceiver(BroadcastReceiver receiver) {
		try {
			super.unregisterReceiver(receiver);
		} catch (Exception e) {
			DebugUtil.ERROR(e.getMessage());
		}

	}

	public void reportSuccessResult() {
		sendPayResponse(1001, "success");
	}

	/**
	 * Closes the request's screens, shows a toast, and one second later calls onReset through
	 * mainHandler on this already finishing screen.
	 */
	public void notifyPayReset() {
		try {
			NearmeLog.i(BasicActivity.class.getSimpleName(), 1, "notifyPayReset ");
			closeActivity();
			ToastUtil.showToastById(this, R.string.op_alipay_code_failed);
			mainHandler.sendEmptyMessageDelayed(1001, 1000l);
		} catch (Exception e) {
			NearmeLog.i(BasicActivity.class.getSimpleName(), 1,
					"notifyPayResult failed . exception : " + NearmeLog.getStackTraceString(e));
		}
	}

	/**
	 * After 2000 ms lifeHandler code 5 sends the canceled answer and then closes the screen.
	 */
	public void showRetryPrompt() {
		dismissProgress();
		ToastUtil.showNoticeById(this, R.string.op_result_pay_confirm);
		lifeHandler.sendEmptyMessageDelayed(5, 2000);
	}

	/**
	 * Hook run by notifyPayReset one second after it closes the screens.
	 */
	protected void onReset() {

	}

	public PayHelper getStatPage() {
		return getPayHelper();
	}

	public PayHelper getPayInfo() {
		return getPayHelper();
	}

	/** Ends a pay whose answer code is unknown: the failure page opens with the code appended. */
	public void finishWithError(int code, String msg) {
		PayNavigator.openPayFailed(this, 1, msg + "[" + code + "]");
		scheduleFinish(1);
	}

	/**
	 * The alert shows the mapped error text with a single OK button; nothing is shown while
	 * finishing.
	 */
	public void showErrorDialog(int errorCode) {
		if (isFinishing()) {
			return;
		}
		DialogFactory.createAlertDialog(this, null, ProtocolErrorInfo.getInstance().getErrorInfo(errorCode), null,
				getString(android.R.string.ok), null).show();
	}

	/**
	 * Created lazily and kept; getStatPage and getPayInfo return this same helper.
	 */
	public PayHelper getPayHelper() {
		if (payHelper == null) {
			payHelper = new PayHelper(this);
		}
		return payHelper;
	}

	static class MainHandler extends WeakHandler {

		public MainHandler(BasicActivity container) {
			super(container);
		}

		@Override
		protected void handleMessage(Message msg, Object container) {
			// 1001: the pay was reset (see notifyPayReset); the screen starts over
			if (msg.what == 1001) {
				((BasicActivity) container).onReset();
			}
		}
	}

	/**
	 * Saves a screenshot of the window as a PNG and opens it in the drawing screen for feedback.
	 */
	static class ScreenshotThread extends Thread {
		private final BasicActivity activity;
		private final Bitmap bitmap;
		private final View view;

		ScreenshotThread(BasicActivity activity, Bitmap bitmap, View view) {
			this.activity = activity;
			this.bitmap = bitmap;
			this.view = view;
		}

		@Override
		public void run() {
			if (bitmap == null) {
				return;
			}
			// Each file is named by the current time in ms inside the app's cache folder.
			final File file = new File(activity.getCacheDir(), "screenshot_" + System.currentTimeMillis() + ".png");
			FileOutputStream out = null;
			try {
				out = new FileOutputStream(file);
				// PNG is lossless, so the quality value 100 has no effect.
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			} catch (Exception cry) {
				NearmeLog.i(logTag, 1, "screenshot failed: " + NearmeLog.getStackTraceString(cry));
				return;
			} finally {
				try {
					if (out != null) {
						out.close();
					}
				} catch (Exception ignored) {
				}
			}
			// Views may only be touched on the UI thread, so freeing the cache and starting the
			// drawing screen happen there, passing the file path and the request id.
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					view.destroyDrawingCache();
					Intent intent = new Intent(activity, BitmapDrawActivity.class);
					intent.putExtra("extra_bitmap_path", file.getAbsolutePath());
					intent.putExtra("extra_requst_id", activity.requestId);
					activity.startActivity(intent);
				}
			});
		}
	}

	/** Listens for the global layout again once the current layout pass is over. */
	static class LayoutListenerRunnable implements Runnable {
		/**
		 * Posted by LayoutListener 10 ms after it removes itself.
		 */
		private final LayoutListener listener;

		LayoutListenerRunnable(LayoutListener listener) {
			this.listener = listener;
		}

		@Override
		public void run() {
			listener.editText.getViewTreeObserver().addOnGlobalLayoutListener(listener);
		}
	}

	/** Receives the end of the ticket check for this request. */
	static class TicketFinishReceiver extends BroadcastReceiver {
		/**
		 * A weak reference, so a registered receiver does not keep a destroyed screen alive; if
		 * the screen is gone the broadcast is ignored.
		 */
		private final WeakReference<BasicActivity> activityRef;

		TicketFinishReceiver(BasicActivity activity) {
			activityRef = new WeakReference<BasicActivity>(activity);
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			BasicActivity activity = activityRef.get();
			if (activity != null) {
				activity.markTicketSuccess();
				activity.onTicketFinish();
			}
		}
	}

	/**
	 * Lifecycle events of a pay screen. The created and destroyed events also arrive as
	 * onCreate and onDestroy.
	 */
	public static abstract class LifecycleCallback {
		/**
		 * Also calls onCreate with type 0 and the arguments (activity, savedInstanceState).
		 */
		public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
			onCreate(0, activity, savedInstanceState);
		}

		public void onActivityStarted(Activity activity) {
		}

		public void onActivityResumed(Activity activity) {
		}

		public void onActivityPaused(Activity activity) {
		}

		public void onActivityStopped(Activity activity) {
		}

		public void onActivityDestroyed(Activity activity) {
			onDestroy();
		}

		public void onCreate(int type, Object... args) {
		}

		public void onDestroy() {
		}
	}

	/** Takes the screen out of the request's list of open screens when it is destroyed. */
	static class LifecycleCallbackImpl extends LifecycleCallback {
		/**
		 * Removes itself through the same request id as unregisterActivity.
		 */
		private final BasicActivity activity;

		LifecycleCallbackImpl(BasicActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onDestroy() {
			PayRequestManager.getInstance().removeActivity(activity.requestId, activity);
		}
	}

	static class DialogCancelListener implements DialogInterface.OnCancelListener {
		private final BasicActivity activity;

		DialogCancelListener(BasicActivity activity) {
			this.activity = activity;
		}

		/**
		 * Sets the flag before passing the cancel on to the listener set by setCancelListener, if
		 * any.
		 */
		@Override
		public void onCancel(DialogInterface d) {
			activity.cancelled = true;
			if (activity.cancelListener != null) {
				activity.cancelListener.onCancel(d);
			}
		}
	}

	/** Cancelling the wait for a result reports the pay as canceled to the caller. */
	static class CancelableDialogCancelListener implements DialogInterface.OnCancelListener {
		private final BasicActivity activity;

		CancelableDialogCancelListener(BasicActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onCancel(DialogInterface d) {
			activity.cancelled = true;
			activity.reportCanceled();
		}
	}

	/** Detects a shake of the phone. */
	static class SensorListener implements SensorEventListener {
		/**
		 * Limit on the acceleration magnitude in m/s²; gravity alone is about 9.8, so a phone at
		 * rest stays below it. Example: x=12, y=12, z=9 gives sqrt(369) ≈ 19.2, which counts as a
		 * shake.
		 */
		private static final float SHAKE_THRESHOLD = 19f;
		final BasicActivity activity;
		/**
		 * Starts at 0, so the first strong movement always passes the 2000 ms gap check.
		 */
		private long lastShake;

		SensorListener(BasicActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onSensorChanged(SensorEvent event) {
			// Events with fewer than three values are skipped.
			if (event.values == null || event.values.length < 3) {
				return;
			}
			float x = event.values[0], y = event.values[1], z = event.values[2];
			long now = System.currentTimeMillis();
			if (Math.sqrt(x * x + y * y + z * z) > SHAKE_THRESHOLD && now - lastShake > 2000) {
				lastShake = now;
				onShake();
			}
		}

		@Override
		public void onAccuracyChanged(Sensor sensor, int accuracy) {
		}

		/**
		 * Does nothing here; AccelerometerListener overrides it.
		 */
		void onShake() {
		}
	}

	/** A shake while the screen is shown captures it for feedback. */
	static class AccelerometerListener extends SensorListener {
		AccelerometerListener(BasicActivity activity) {
			super(activity);
		}

		@Override
		void onShake() {
			// No capture while paused or finishing, even if an event still arrives.
			if (!activity.paused && !activity.isFinishing()) {
				activity.captureScreenshot();
			}
		}
	}

	/** Result of a confirm dialog built by DialogHelper. */
	public static class DynamicDialogBuilder {
		public static class Result {
			/**
			 * Passed unchanged to OkClickListener and CancelClickListener.
			 */
			public final int which;

			public Result(int which) {
				this.which = which;
			}
		}
	}

	/** A cancel of the screen's waiting dialog, as cancel(). */
	public static abstract class CancelPayListener implements DialogInterface.OnCancelListener {
		@Override
		public void onCancel(DialogInterface d) {
			cancel();
		}

		/**
		 * Called for every cancel of the dialog this listener is set on.
		 */
		public abstract void cancel();
	}

	/**
	 * Gets the dialog result when the confirm button is chosen.
	 */
	public interface OkClickListener {
		void onClick(DynamicDialogBuilder.Result result);
	}

	/**
	 * Same signature as OkClickListener, for the cancel button.
	 */
	public interface CancelClickListener {
		void onClick(DynamicDialogBuilder.Result result);
	}
}
