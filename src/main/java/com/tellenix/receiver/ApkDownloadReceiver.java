/*
 * Listens for DownloadManager completion broadcasts and tries to install the APK whose download id
 * was saved under "downloadId". On success it asks the system to open the file with the
 * package-archive type. If starting that fails, it tries the app store page for this package, then
 * a browser with the product's APK URL, showing a toast at each step. register and unregister keep
 * one static receiver instance tied to an activity.
 */
package com.tellenix.receiver;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.widget.Toast;

import com.tellenix.global.PelmeRioApplication;
import com.tellenix.network.ApiUrls;
import com.tellenix.util.LogUtil;
import com.tellenix.util.SharedPrefs;
import com.tellenix.util.ToastUtil;

import java.io.File;


public class ApkDownloadReceiver extends BroadcastReceiver
{
	public static final String TAG = "ApkDownloadReceive";
	private static ApkDownloadReceiver instance;
	private static IntentFilter filter;

	/**
	 * Each call creates a new instance and overwrites the static reference, so only the latest one
	 * can later be unregistered.
	 */
	public static void register(Activity activity)
	{
		filter = new IntentFilter(
				DownloadManager.ACTION_DOWNLOAD_COMPLETE);
		instance = new ApkDownloadReceiver();
		activity.registerReceiver(instance, filter);

	}

	/**
	 * Clears the statics even when unregistering throws, so a repeated call does nothing.
	 */
	public static void unregister(Activity activity)
	{
		if (filter != null && instance != null)
		{
			try
			{
				activity.unregisterReceiver(instance);
			}
			catch (Exception e)
			{
				LogUtil.logException(TAG, e);
			}
			instance = null;
			filter = null;
		}
	}

	@Override
	public void onReceive(Context context, Intent intent)
	{
		if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(intent.getAction()))
		{
			// With no saved id, -1 matches no download, the cursor is empty and nothing happens.
			long downId = SharedPrefs.getLong("downloadId", -1);
			DownloadManager downManager = (DownloadManager) PelmeRioApplication.appContext
					.getSystemService(Context.DOWNLOAD_SERVICE);
			DownloadManager.Query query = new DownloadManager.Query();
			Cursor cursor = null;
			query.setFilterById(downId);
			cursor = downManager.query(query);
			// The cursor holds at most the one row for the saved id; statuses other than
			// successful are ignored.
			if (cursor.moveToFirst())
			{
				int status = cursor.getInt(cursor
						.getColumnIndex(DownloadManager.COLUMN_STATUS));
				if (status == DownloadManager.STATUS_SUCCESSFUL)
				{
					String filePath = cursor
							.getString(cursor
									.getColumnIndex(DownloadManager.COLUMN_LOCAL_FILENAME));
					Intent intentOpen = new Intent(Intent.ACTION_VIEW);
					try
					{
						// Uses a file Uri of the local path plus the APK MIME type so an installer
						// activity is chosen; FLAG_ACTIVITY_NEW_TASK is needed because an
						// application context is used.
						intentOpen.setDataAndType(
								Uri.fromFile(new File(filePath)),
								"application/vnd.android.package-archive");
						intentOpen.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						PelmeRioApplication.appContext
								.startActivity(intentOpen);
					}
					catch (Exception e)
					{
						// Installing failed: fall back to the app store, then to a browser download
						Intent intentMarket = new Intent(Intent.ACTION_VIEW);
						intentMarket.setData(Uri.parse("market://details?id="
								+ context.getPackageName()));
						if (intentMarket.resolveActivity(context.getPackageManager()) != null)
						{
							ToastUtil.show("打开更新包失败,尝试使用商店更新中...", Toast.LENGTH_LONG);
							context.startActivity(intentMarket);
						}
						else
						{
							// The same intent is reused with the APK url. This browser step runs
							// only when no store app was found.
							intentMarket.setData(Uri.parse(ApiUrls
									.apkUrl(PelmeRioApplication.productInfo.getProductType())));
							// Checks that something can handle the URL before starting it, so no
							// ActivityNotFoundException is raised.
							if (intentMarket.resolveActivity(context
									.getPackageManager()) != null)
							{
								ToastUtil.show("打开更新包失败,尝试使用浏览器下载更新...", Toast.LENGTH_LONG);
								context.startActivity(intentMarket);
							}
							else
							{
								ToastUtil.show("天啊，您没安装应用市场，连浏览器也没有，您买个手机干啥？",
										Toast.LENGTH_SHORT);
							}
						}
					}
				}

			}
		}
	}
}
