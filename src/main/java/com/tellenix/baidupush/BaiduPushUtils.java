/*
 * Reads a string meta-data entry declared on the app's own application element, through the
 * package manager.
 */
package com.tellenix.baidupush;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/** 百度推送的设置：读AndroidManifest中application的meta-data(api_key) */
public class BaiduPushUtils {
	public static String getMetaValue(Context context, String metaKey) {
		try {
			ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA);
			// Gives null when the app has no meta-data, the key is missing, or its value is not a
			// string.
			return ai.metaData == null ? null : ai.metaData.getString(metaKey);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}
}
