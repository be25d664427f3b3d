/*
 * Routes numeric extension codes from the host framework to GameCenterSDK calls: real-name
 * verification, forum URL lookup, checking whether the game was started from the game center,
 * launching the game center and opening the leisure subject page. All three callFunction variants
 * switch on the same five constants, and isFunctionSupported reports those five as supported.
 * Verification results are written into the user info held by UserAdapter, handed to the caller's
 * BaseCallBack when one is given, and then forwarded to Extend.callPlugin. A code outside the five
 * matches no case in any switch, so nothing happens.
 */
package com.quicksdk.apiadapter.oppochaoxiuxian;

import android.app.Activity;
import android.util.Log;

import com.nearme.game.sdk.GameCenterSDK;
import com.nearme.game.sdk.callback.ApiCallback;
import com.quicksdk.BaseCallBack;
import com.quicksdk.Extend;
import com.quicksdk.apiadapter.IExtendAdapter;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 扩展api适配器
 * @建议 此类中的各函数在各个游戏中的处理方式可能都不尽相同，游戏开发者可根据自身情况进行修改
 */
public class ExtendAdapter implements IExtendAdapter {	
	
	/**
	 * These are the function codes compared against funcType in every switch below and in
	 * isFunctionSupported. Adding a code means adding a case in all four places.
	 */
	private static final int FUNC_FORUM_URL = 300;
	private static final int FUNC_IS_FROM_GAME_CENTER = 301;
	private static final int FUNC_LAUNCH_GAME_CENTER = 302;
	private static final int FUNC_LEISURE_SUBJECT = 304;
	private static final int FUNC_VERIFIED_INFO = 105;
	
	/**
	 * Uses the log tag defined in ActivityAdapter, so log lines from every adapter share one tag.
	 */
	String tag = ActivityAdapter.TAG;
	
	/**
	 * The singleton is built the first time AdapterHolder is loaded, which happens on the first
	 * call here. Java class initialization makes that one-time creation thread-safe.
	 */
	public static ExtendAdapter getInstance() {
		return AdapterHolder.instance;
	}
	
	private static class AdapterHolder {
		static ExtendAdapter instance = new ExtendAdapter();

		private AdapterHolder() {
		}
	}

	/**
	 * baseCallBack may be null; then only the user info and the plugin are updated. Success and
	 * failure both arrive through baseCallBack.onSuccess, so the caller tells them apart by the
	 * realName and resumeGame fields, not by which method fires.
	 */
	private void requestVerifiedInfo(final Activity activity,final BaseCallBack baseCallBack) {
		 GameCenterSDK.getInstance().doGetVerifiedInfo(new ApiCallback() {
			
			@Override
			public void onSuccess(String age) {
				JSONObject jsonObject = new JSONObject();
				// The value stays -1 when the SDK's string cannot be parsed, for example when it
				// is empty or not a number. The age bucketing below then treats that user as under
				// 18.
				int ageInt = -1;
				try {
				   ageInt = Integer.parseInt(age);
				} catch (Exception e) {
				}
				try {
					// getUserInfo(activity) is dereferenced directly here and below, so it has to
					// return an object or this callback throws.
					jsonObject.put("uid", UserAdapter.getInstance().getUserInfo(activity).getUID());
					jsonObject.put("age", ageInt);
					jsonObject.put("realName", true);
					jsonObject.put("resumeGame", true);
					jsonObject.put("other", "");
				} catch (JSONException e) {
				}
				// The string is built only for logging; the callback receives the JSONObject
				// itself.
				String jsonString =jsonObject.toString(); 
				Log.d(tag, jsonString );
				if (baseCallBack != null) {
					baseCallBack.onSuccess(jsonObject);
				}
				// Age is stored in two buckets: "18" for any parsed age of 18 or more and "0"
				// otherwise. For example, "25" stores "18", while "16" or an unparsable -1 stores
				// "0".
				UserAdapter.getInstance().getUserInfo(activity).setRealName("1");
				if (ageInt >= 18) {
					UserAdapter.getInstance().getUserInfo(activity).setAge("18");		
				}else {
					UserAdapter.getInstance().getUserInfo(activity).setAge("0");
				}
				// The plugin is called only after realName and age are set, so it sees the updated
				// user info.
				Extend.getInstance().callPlugin(activity,10086, UserAdapter.getInstance().getUserInfo(activity));
				
			}
			
			@Override
			public void onFailure(String msg, int resultCode) {
				// Only result code 1013 clears resumeGame; 1012 and every other code leave it
				// true. Every failure reports age -1 and realName false.
				boolean isResumeGame = true;// 默认是可以继续玩游戏的
				JSONObject jsonObject = new JSONObject();
				if (resultCode == 1012) {
					Log.d(tag, msg + "，还可以继续玩游戏");
				} else if (resultCode == 1013) {
					Log.d(tag, msg + ",CP自己处理退出游戏");
					isResumeGame = false;		
				}
				try {
					jsonObject.put("uid", UserAdapter.getInstance().getUserInfo(activity).getUID());
					jsonObject.put("age", -1);
					jsonObject.put("realName", false);
					jsonObject.put("resumeGame", isResumeGame);
					jsonObject.put("other", "");
				} catch (JSONException e) {
				}
				String jsonString =jsonObject.toString(); 
				Log.d(tag, jsonString );
				if (baseCallBack != null) {
					baseCallBack.onSuccess(jsonObject);
				}
				// A failure always marks the user unverified with age "0", then notifies the
				// plugin the same way the success path does.
				UserAdapter.getInstance().getUserInfo(activity).setRealName("0");
				UserAdapter.getInstance().getUserInfo(activity).setAge("0");
				Extend.getInstance().callPlugin(activity,10086, UserAdapter.getInstance().getUserInfo(activity));
			}
	      });
	}
	
	@Override
	public String callFunction(Activity activity, int funcType) {
		Log.d(tag, "callFunction&&&&&&&&&&&&&&&&you use funcType===" + funcType);
		switch (funcType) {
		case FUNC_VERIFIED_INFO:
			requestVerifiedInfo(activity,null);
			break;
		case FUNC_FORUM_URL:
			// The forum URL result is only logged; none of the three entry points passes it back
			// to the caller.
			GameCenterSDK.getInstance().doGetForumUrl(
			new ApiCallback() {
					
					@Override
					public void onSuccess(String result) {
						Log.d(tag, "doGetForumUrl onSuccess arg0==" + result);								
					}
					
					@Override
					public void onFailure(String msg, int code) {
						Log.d(tag, "doGetForumUrl onFailure arg0==" + msg+"&&arg1=="+code);								
					}
				});
			break;
			
		case FUNC_IS_FROM_GAME_CENTER:
			// The answer is read from the activity's current intent, so it depends on how this
			// activity was started.
			boolean fromGameCenter = GameCenterSDK.isFromGameCenter(activity, activity.getIntent());					
			Log.d(tag, "fromGameCenter==" + fromGameCenter);
			return fromGameCenter + "";
		case FUNC_LAUNCH_GAME_CENTER:
			GameCenterSDK.getInstance().launchGameCenter(activity);
			Log.d(tag, "launchGameCenter==");
			break;
		case FUNC_LEISURE_SUBJECT:
			GameCenterSDK.getInstance().jumpLeisureSubject();
			break;
		}
		return "";
	}

	@Override
	public void callFunctionWithParams(Activity activity, int funcType, Object... params) {
		Log.d(tag, "callFunctionWithParams&&&&&&&&&&&&&&&&you use funcType===" + funcType);
		switch (funcType) {
		case FUNC_VERIFIED_INFO:
			requestVerifiedInfo(activity,null);
			break;
		case FUNC_FORUM_URL:
			GameCenterSDK.getInstance().doGetForumUrl(
			new ApiCallback() {
					
					@Override
					public void onSuccess(String result) {
						Log.d(tag, "doGetForumUrl onSuccess arg0==" + result);								
					}
					
					@Override
					public void onFailure(String msg, int code) {
						Log.d(tag, "doGetForumUrl onFailure arg0==" + msg+"&&arg1=="+code);								
					}
				});
			break;
			
		case FUNC_IS_FROM_GAME_CENTER:
			boolean fromGameCenter = GameCenterSDK.isFromGameCenter(activity, activity.getIntent());					
			Log.d(tag, "fromGameCenter==" + fromGameCenter);
			break;
		case FUNC_LAUNCH_GAME_CENTER:
			GameCenterSDK.getInstance().launchGameCenter(activity);
			Log.d(tag, "launchGameCenter==");
			break;
		case FUNC_LEISURE_SUBJECT:
			GameCenterSDK.getInstance().jumpLeisureSubject();
			break;
		}
	}

	@Override
	public void callFunctionWithParamsCallBack(Activity activity, int funcType, BaseCallBack baseCallBack,
			Object... params) {
		Log.d(tag, "callFunctionWithParamsCallBack&&&&&&&&&&&&&&&&you use funcType===" + funcType);
		switch (funcType) {
		case FUNC_VERIFIED_INFO:
			requestVerifiedInfo(activity,baseCallBack);
			break;	
		case FUNC_FORUM_URL:
			GameCenterSDK.getInstance().doGetForumUrl(
			new ApiCallback() {
					
					@Override
					public void onSuccess(String result) {
						Log.d(tag, "doGetForumUrl onSuccess arg0==" + result);								
					}
					
					@Override
					public void onFailure(String msg, int code) {
						Log.d(tag, "doGetForumUrl onFailure arg0==" + msg+"&&arg1=="+code);								
					}
				});
			break;
			
		case FUNC_IS_FROM_GAME_CENTER:
			boolean fromGameCenter = GameCenterSDK.isFromGameCenter(activity, activity.getIntent());					
			Log.d(tag, "fromGameCenter==" + fromGameCenter);
			if (baseCallBack != null) {
				baseCallBack.onSuccess(fromGameCenter);
				
			}
			break;
		case FUNC_LAUNCH_GAME_CENTER:
			GameCenterSDK.getInstance().launchGameCenter(activity);
			Log.d(tag, "launchGameCenter==");
			break;
		case FUNC_LEISURE_SUBJECT:
			GameCenterSDK.getInstance().jumpLeisureSubject();
			break;
		}
	}

	/**不用管
	 * 返回 是否支持此接口
	 * 
	 * @param funcType
	 *        功能类型
	 * @return 该功能为true,否为为false
	 */
	@Override
	public boolean isFunctionSupported(int funcType) {	
		// Returns true for the five codes the dispatch methods handle and false for any other
		// value.
		Log.d(tag, "isSupportedFunc&&&&&&&&&&&&&&&&funcType===" + funcType);
		boolean isSupported = false;
		switch (funcType) {
		case FUNC_VERIFIED_INFO:
		case FUNC_FORUM_URL:
		case FUNC_IS_FROM_GAME_CENTER:
		case FUNC_LAUNCH_GAME_CENTER:
		case FUNC_LEISURE_SUBJECT:
			isSupported = true;
			break;
		}	
		return isSupported;
	}
}
