/*
 * Checks for a newer app version. checkUpdate connects to the exam server on a background thread
 * and sends a VERSION command with the stored user details. It saves the text before "@@" in the
 * reply as the server version in CommonData. It then compares that value, on the thread that
 * called it, with the installed versionName. Any differing, non-empty server version opens a
 * dialog that points to the app market; otherwise a toast says the app is up to date.
 */
package com.tellenix.autoupdate;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.widget.Toast;

import com.tellenix.exam.CommonData;
import com.tellenix.exam.DifferenceData;
import com.tellenix.tools.UserInfoManager;

import java.io.IOException;
import java.io.PrintWriter;
import java.net.InetSocketAddress;
import java.net.Socket;

/** 软件更新：比较服务器版本(CommonData.server_Version，由VERSION命令取得)与本机版本 */
public class UpdateManager {
	private final Context mContext;

	public UpdateManager(Context context) {
		mContext = context;
	}

	/** 先向服务器发VERSION命令(与主界面启动时相同)取最新版本，再比较 */
	public void checkUpdate() {
		// Created on the calling thread, so checkUpdate must run on a thread with a Looper,
		// normally the main thread, where compare() can show its toast or dialog.
		final Handler handler = new Handler();
		new Thread() {
			public void run() {
				try {
					Socket client = new Socket();
					// Connecting fails with an IOException after 3000 ms without a connection.
					client.connect(new InetSocketAddress(CommonData.serverIp, DifferenceData.serverPort), 3000);
					UserInfoManager userInfo = UserInfoManager.getInstance().GetUserInfo(mContext);
					PrintWriter out = new PrintWriter(client.getOutputStream());
					out.write("#E@V#E@R#S@T#A@RVERSION#" + userInfo.username + "#" + userInfo.password + "#" + userInfo.tmDevice);
					out.flush();
					byte[] buf = new byte[20];
					// This is one read of at most 20 bytes, so a longer reply is cut off. read
					// returns -1 at end of stream, which is clamped to 0 and gives an empty reply.
					String reply = new String(buf, 0, Math.max(client.getInputStream().read(buf), 0));
					client.close();
					// For a reply such as "2.1.0@@..." the version becomes "2.1.0"; without "@@",
					// server_Version keeps whatever value it held before.
					if (reply.contains("@@"))
						CommonData.server_Version = reply.substring(0, reply.indexOf("@@"));
				} catch (IOException e) {
					e.printStackTrace();
				}
				// Posted even after an IOException, so compare always runs, using any earlier
				// server version.
				handler.post(new Runnable() {
					public void run() {
						compare();
					}
				});
			}
		}.start();
	}

	private void compare() {
		// Stays empty if the package lookup fails.
		String local = "";
		try {
			local = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// Comparison is plain string equality, so any difference, older as well as newer, counts
		// as an update.
		if (CommonData.server_Version == null || CommonData.server_Version.isEmpty()
				|| CommonData.server_Version.equals(local))
			Toast.makeText(mContext, "当前已是最新版本", Toast.LENGTH_SHORT).show();
		else
			showNoticeDialog();
	}

	/** 提示有新版本，更新时打开应用市场 */
	public void showNoticeDialog() {
		new AlertDialog.Builder(mContext).setTitle("软件版本更新")
				.setMessage("检测到新版本" + CommonData.server_Version + "，是否更新？")
				.setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						try {
							mContext.startActivity(new Intent(Intent.ACTION_VIEW,
									Uri.parse("market://details?id=" + mContext.getPackageName())));
						} catch (ActivityNotFoundException e) {
							Toast.makeText(mContext, "没有找到应用市场", Toast.LENGTH_SHORT).show();
						}
						dialog.dismiss();
					}
				}).setNegativeButton("以后再说", null).create().show();
	}
}
