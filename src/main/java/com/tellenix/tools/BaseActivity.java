/*
 * Base for the app's screens. Each onCreate runs the shared start-up on the application context,
 * and each screen owns a task manager and a subscription set that onDestroy cancels. Subclasses
 * can opt in to double-back exit and can toggle full screen. Start-up is static and synchronized,
 * so later screens reuse data already loaded, and the crash log handler is installed once per
 * application context.
 */
package com.tellenix.tools;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.support.v7.app.AppCompatActivity;
import android.view.WindowManager;
import android.widget.Toast;

import com.tellenix.exam.CommonData;
import com.tellenix.lifecycle.TaskManager;
import com.tellenix.mainboard.ExitManager;
import com.pelmerio.video.mng.DownloadManager;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;

import rx.subscriptions.CompositeSubscription;

/** 题库程序界面的基类：程序启动时的初始化、全屏切换、按两次返回键退出 */
public class BaseActivity extends AppCompatActivity {
	private static Context crashHandlerSet;	// 已装上崩溃日志处理的Application(在它自己的崩溃处理之后装上)
	protected Activity activity = this;
	protected Activity mActivity = this;
	private final TaskManager taskManager = new TaskManager();
	private final CompositeSubscription subscriptionManager = new CompositeSubscription();
	private boolean doubleClickExit;
	private long lastBackTime;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		startUp(getApplicationContext());
	}

	/** 题库目录与考试指南(res/xml)、本地文件夹、视频下载管理、崩溃日志(由DoctorText上传) */
	private static synchronized void startUp(Context context) {
		XMLParse.getInstance().init(context);
		if (XMLParse.getContents() == null)
			XMLParse.getCompassData();
		if (CommonData.LOCAL_FILE_PATH.isEmpty())
			CommonData.CreateLocalFileDirectory(context);
		if (DownloadManager.getInstance() == null)
			DownloadManager.init(context);
		// A later screen of the same application returns here, so the handler is not chained onto
		// itself again.
		if (crashHandlerSet == context)
			return;
		crashHandlerSet = context;
		// The handler found here is called after the log is written, so the crash handling
		// installed before still runs.
		final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
			@Override
			public void uncaughtException(Thread thread, Throwable ex) {
				try {
					File dir = new File(CommonData.LOCAL_FILE_PATH + CommonData.LOCAL_CRASH_NAME);
					dir.mkdirs();
					// Each crash gets its own file, named by the current time in milliseconds,
					// under LOCAL_FILE_PATH plus LOCAL_CRASH_NAME.
					PrintWriter out = new PrintWriter(new File(dir, System.currentTimeMillis() + ".log"));
					ex.printStackTrace(out);
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
				if (previous != null)
					previous.uncaughtException(thread, ex);
			}
		});
	}

	/** 界面启动的任务，界面销毁时一并取消 */
	public TaskManager getTaskManager() {
		return taskManager;
	}

	/** 界面发起的rx请求，界面销毁时一并退订 */
	public CompositeSubscription getSubscriptionManager() {
		return subscriptionManager;
	}

	@Override
	protected void onDestroy() {
		// Cancelled before super.onDestroy so no task or subscription reports back to a destroyed
		// screen.
		taskManager.cancelAll();
		subscriptionManager.unsubscribe();
		super.onDestroy();
	}

	public void toggleFullScreen() {
		if ((getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0)
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		else
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}

	/** 之后2秒内按两次返回键退出程序 */
	public void bindDoubleClickExit() {
		doubleClickExit = true;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (doubleClickExit && keyCode == KeyEvent.KEYCODE_BACK) {
			long now = System.currentTimeMillis();
			// A press more than 2000 ms after the last one only records the time and shows a hint.
			// Presses at 0 and 1500 ms exit; at 0 and 2500 ms the second press only hints again.
			// The first press always hints, because lastBackTime starts at 0.
			if (now - lastBackTime > 2000) {
				lastBackTime = now;
				Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
			} else {
				ExitManager.getInstance().exit();
				finish();
			}
			// The back key is consumed in both branches, so the default handling does not close
			// the screen.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
