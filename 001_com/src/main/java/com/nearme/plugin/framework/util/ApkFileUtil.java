package com.nearme.plugin.framework.util;

import android.content.Context;
import android.content.pm.PackageInfo;

public class ApkFileUtil {

	/**
	 * @return the package info of the apk at this path, or null when it is no apk
	 */
	public static PackageInfo getPackageInfo(Context context, String apkPath, int flags) {
		PackageInfo packageInfo = context.getPackageManager().getPackageArchiveInfo(apkPath, flags);
		// getPackageArchiveInfo leaves the source paths unset for an apk that is not installed;
		// setting them lets its label, icon and resources be loaded from the file.
		if (packageInfo != null && packageInfo.applicationInfo != null) {
			packageInfo.applicationInfo.sourceDir = apkPath;
			packageInfo.applicationInfo.publicSourceDir = apkPath;
		}
		return packageInfo;
	}
}
