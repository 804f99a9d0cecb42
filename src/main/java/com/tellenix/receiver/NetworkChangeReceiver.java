/*
 * Watches connectivity broadcasts and turns each one into a NetworkEvent posted on the default
 * EventBus. A usable active network is reported as Wi-Fi or mobile according to NetworkUtil. No
 * network or an unavailable one triggers an icon toast and an UnAvailable event. register and
 * unregister manage one static receiver instance for an activity.
 */
package com.tellenix.receiver;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.Gravity;
import android.widget.Toast;

import com.tellenix.util.LogUtil;
import com.tellenix.util.ToastUtil;
import com.tellenix.video.util.NetworkUtil;
import com.sytatia.escode.R;

import org.greenrobot.eventbus.EventBus;

public class NetworkChangeReceiver extends BroadcastReceiver
{
	private static NetworkChangeReceiver instance;
	private static IntentFilter filter;

	/**
	 * Replaces any earlier static instance, so only the latest registration can be undone by
	 * unregister.
	 */
	public static void register(Activity activity)
	{
		filter = new IntentFilter();
		filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		instance = new NetworkChangeReceiver();
		activity.registerReceiver(
				instance, filter);
	}

	/**
	 * Leaves the static fields set, so a second call tries again and its exception is only logged.
	 */
	public static void unregister(Activity activity)
	{
		try
		{
			if (filter != null && instance != null)
				activity.unregisterReceiver(instance);
		}
		catch (Exception e)
		{
			LogUtil.logExceptionForClass(NetworkChangeReceiver.class, e);
		}
	}

	@Override
	public void onReceive(Context context, Intent intent)
	{
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetInfo = connectivityManager
				.getActiveNetworkInfo();
		// A null active network, as in airplane mode, counts as unavailable.
		if (activeNetInfo != null && activeNetInfo.isAvailable())
		{
			if (NetworkUtil.isWifiDataEnable(context))
				EventBus.getDefault().post(NetworkEvent.WifiAvailable);
			else
				EventBus.getDefault().post(NetworkEvent.MobiNetAvailable);
		}
		else
		{
			ToastUtil.showWithIcon(context, R.drawable.wifi_error,
					"网络不可用", Gravity.CENTER, Toast.LENGTH_SHORT);
			EventBus.getDefault().post(NetworkEvent.UnAvailable);
		}
	}

	/**
	 * Subscribers receive one of these values each time connectivity changes.
	 */
	public enum NetworkEvent
	{
		MobiNetAvailable, WifiAvailable, UnAvailable
	}
}
