package org.lanreren.core.tools;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtil {

	private static NetworkInfo active(Context context) {
		return ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
	}

	/** 有可用的网络 */
	public static boolean isNetworkAvailable(Context context) {
		NetworkInfo info = active(context);
		return info != null && info.isAvailable();
	}

	/** 网络已连通 */
	public static boolean checkNetState(Context context) {
		NetworkInfo info = active(context);
		return info != null && info.isConnected();
	}
}
