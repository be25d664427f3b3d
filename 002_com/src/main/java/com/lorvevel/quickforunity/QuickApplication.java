/*
 * Application subclass that, after the base SDK application setup, reads the quick_code meta-data
 * value, strips "qk" from it and passes the result to QuickAdCommon to initialize the ad SDK at
 * process start.
 */
package com.lorvevel.quickforunity;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.quicksdk.QuickSdkApplication;

public class QuickApplication extends QuickSdkApplication {

	//重载onCreate函数，读取quick_code并初始化广告SDK
	@Override
	public void onCreate() {
		// The base class is initialized before the ad SDK is set up.
		super.onCreate();
		String quick_code = "";//渠道ID

		//读取AndroidManifest.xml中的meta-data
		try {
			ApplicationInfo applicationInfo = getPackageManager().getApplicationInfo(
					getPackageName(), PackageManager.GET_META_DATA);
			if (applicationInfo.metaData != null) {
				quick_code = applicationInfo.metaData.getString("quick_code", "");
			}
			// Strips every "qk" substring, so "qk123" becomes "123". A missing key leaves
			// quick_code empty.
			quick_code = quick_code.replace("qk", "");
		} catch (PackageManager.NameNotFoundException e) {
			// If the package lookup fails, quick_code stays empty and init still runs with "".
			e.printStackTrace();
		}
		//初始化广告SDK
		QuickAdCommon.instance().applicationOnCreate(this, quick_code);

	}
}
