/*
 * Stand-in for the Baidu push SDK, which no registry serves and which is not rebuilt: startWork
 * only records that push was started for the api key; no message ever arrives.
 */
package com.baidu.android.pushservice;

import android.content.Context;
import android.util.Log;

public class PushManager {
	public static void startWork(Context context, int loginType, String apiKey) {
		Log.i("PushManager", "push not available here; api key " + apiKey);
	}
}
