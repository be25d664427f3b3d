package com.quicksdk.apiadapter.oppochaoxiuxian;

/**
 * Activity 生命周期相关适配器; 此渠道无需处理生命周期, 只提供各适配器共用的日志标签
 */
public class ActivityAdapter {

	/**
	 * Log tag shared by all adapters of this channel.
	 */
	public static final String TAG = "channel.oppochaoxiuxian";
}
