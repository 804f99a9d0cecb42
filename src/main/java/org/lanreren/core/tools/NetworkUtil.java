/*
 * Checks the active NetworkInfo: isNetworkAvailable uses isAvailable, and checkNetState uses
 * isConnected.
 */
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

	/** 1: Wi-Fi, 0: 其他网络, -1: 无网络 */
	public static int getNetworkState(Context context) {
		NetworkInfo info = active(context);
		// Only the type is checked here, so a Wi-Fi network that is still connecting also gives 1.
		return info == null ? -1 : info.getType() == ConnectivityManager.TYPE_WIFI ? 1 : 0;
	}
}
