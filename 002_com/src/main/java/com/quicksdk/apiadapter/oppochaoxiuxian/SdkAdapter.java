/*
 * Handles channel SDK initialization and exit for the host framework and reports each outcome to
 * the host's init or exit notifier. init calls GameCenterSDK.init only in the app's main process,
 * using app_secret from AppConfig, but reports success in every process. exit hands control to the
 * SDK's exit flow and reports success, then ends the process, only from its exitGame callback.
 * Caught exceptions go to ExCollector before the matching failed notifier, and PayAdapter also
 * uses printThrowableInfo to log stack traces.
 */
package com.quicksdk.apiadapter.oppochaoxiuxian;

import android.app.Activity;
import android.util.Log;

import com.nearme.game.sdk.GameCenterSDK;
import com.nearme.game.sdk.callback.GameExitCallback;
import com.nearme.game.sdk.common.util.AppUtil;
import com.quicksdk.QuickSDK;
import com.quicksdk.apiadapter.ISdkAdapter;
import com.quicksdk.ex.ExCollector;
import com.quicksdk.ex.ExNode;
import com.quicksdk.utility.AppConfig;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * SDK，崩溃收集，初始化，退出相关接口适配器
 * @建议 此类中的各函数在各个游戏中的处理方式可能都不尽相同，游戏开发者可根据自身情况进行修改
 */
public class SdkAdapter implements ISdkAdapter {
	
	/**
	 * The tag is static because printThrowableInfo, which uses it, is static.
	 */
	private static String tag = ActivityAdapter.TAG;
	
	public static SdkAdapter getInstance() {
		return AdapterHolder.instance;
	}
	
	/**不用管
	 * 打印异常信息
	 * 
	 * @param tr
	 *        异常信息
	 */
	public static void printThrowableInfo(Throwable tr) {
		// The full stack trace is collected into one string so it is logged as a single entry
		// between the begin and end markers.
		Log.e(tag, "====printThrowableInfo begin====");
		StringWriter infoWriter = new StringWriter();
		PrintWriter printWriter = new PrintWriter(infoWriter);
		tr.printStackTrace(printWriter);
		String errorInfo = infoWriter.toString();
		Log.e(tag, errorInfo);
		Log.e(tag, "====printThrowableInfo end====");
	}
	
	private static class AdapterHolder {
		static SdkAdapter instance = new SdkAdapter();

		private AdapterHolder() {
		}
	}
	/**
	 * Nothing in this class assigns this field after construction, so isShowExitDialog returns
	 * true.
	 */
	private boolean showExitDialog = true;
	public SdkAdapter() {
	}

	/**不用管
	 * 检查更新接口
	 * 
	 * @param activity
	 *        主activity
	 */
	@Override
	public void checkUpdate(Activity activity) {	
	}

	/**
	 * 退出接口，由渠道SDK处理退出，确认后结束游戏进程
	 * 
	 * @param activity
	 *        主activity
	 */
	@Override
	public void exit(final Activity activity) {
		Log.d(tag, "exit");
		try {
			// Success is reported only from exitGame, and before AppUtil ends the process, so the
			// notifier still runs.
			GameCenterSDK.getInstance().onExit(activity, new GameExitCallback() {
				@Override
				public void exitGame() {
					exitSuccessed();
					AppUtil.exitGameProcess(activity);
				}
			});
		} catch (Exception e) {
			// Only an exception thrown while onExit is being called reaches this catch; outcomes
			// delivered later through the callback do not.
			ExCollector.reportError(e, ExNode.EXIT);
			exitFailed(e);
		}
	}
	
	/**
	 * 退出失败的回调
	 * 
	 * @param msg 退出失败的信息
	 */
	public void exitFailed(String msg) {
		Log.e(tag, "exit failed :" + msg);
		if (QuickSDK.getInstance().getExitNotifier() != null) {
			// A null message is sent as "", and the second argument is always empty.
			QuickSDK.getInstance().getExitNotifier().onFailed(msg == null ? "" : msg, "");
		}
	}
	
	/**
	 * 退出失败的回调
	 * 
	 * @param tr 退出失败的异常Throwable对象
	 */
	public void exitFailed(Throwable tr) {
		Log.e(tag, "exit failed");
		SdkAdapter.printThrowableInfo(tr);
		if (QuickSDK.getInstance().getExitNotifier() != null) {
			QuickSDK.getInstance().getExitNotifier().onFailed(tr.getMessage(), "");
		}
	}
	/**
	 * 退出成功的回调
	 */
	public void exitSuccessed() {
		Log.d(tag, "exit successed");
		if (QuickSDK.getInstance().getExitNotifier() != null) {
			QuickSDK.getInstance().getExitNotifier().onSuccess();
		}
	}

	/**不用管
	 * 获取渠道 sdk 版本
	 * 
	 * @return sdk 版本号
	 */
	@Override
	public String getChannelSdkVersion() {
        return "2.0.2.703";
	}

	/**不用管
	 * 渠道获取子版本号
	 * 
	 * @return 子版本号
	 */
	@Override
	public String getSdkSubVersion() {
		return "1";
	}

	/**
	 * 初始化，仅在主进程中调用渠道SDK的初始化方法
	 * 
	 * @param activity
	 *        主activity
	 */
	@Override
	public void init(Activity activity) {
		Log.d(tag, "init");
		try {
			// The package name is compared with the current process name so that SDK init is
			// skipped in secondary processes. initSuccessed still runs in either case.
			if (activity.getApplicationInfo().packageName.equals(AppUtil.getCurrentProcessName(activity))) {
				// The secret is read from the config key app_secret.
				String appSecret = AppConfig.getInstance().getConfigValue("app_secret");
		        GameCenterSDK.init(appSecret, activity);
            }
			
			initSuccessed();
		} catch (Exception e) {
			// Any exception from the process check or from SDK init is reported under INIT, then
			// passed to initFailed(Throwable).
			ExCollector.reportError(e, ExNode.INIT);
			initFailed(e);
		}
	}
	
	/**
	 * 初始化失败
	 * 
	 * @param msg
	 *        初始化失败的信息
	 */
	public void initFailed(String msg) {
		Log.e(tag, "init failed:" + msg);
		if (QuickSDK.getInstance().getInitNotifier() != null) {
			QuickSDK.getInstance().getInitNotifier().onFailed(msg == null ? "" : msg, "");
		}
	}
	
	/**
	 * 初始化失败
	 * 
	 * @param tr
	 *        初始化失败的异常Throwable对象
	 */
	public void initFailed(Throwable tr) {
		Log.e(tag, "init failed");
		printThrowableInfo(tr);
		if (QuickSDK.getInstance().getInitNotifier() != null) {
			// The exception's message is used as the failure text, and the second argument is
			// always empty.
			QuickSDK.getInstance().getInitNotifier().onFailed(tr.getMessage(), "");
		}
	}
	
	/**
	 * 初始化成功回调
	 */
	public void initSuccessed() {
		Log.d(tag, "init successed");
		if (QuickSDK.getInstance().getInitNotifier() != null) {
			QuickSDK.getInstance().getInitNotifier().onSuccess();
		}
	}

	/**不用管
	 * 获取是否使用sdk总的sdk退出界面
	 * 
	 * @return true使用，false不使用
	 */
	@Override
	public boolean isShowExitDialog() {
		return showExitDialog;
	}
}
