/*
 * Replaces the process-wide uncaught-exception handler with a singleton that writes a crash report
 * to a timestamped log file and then restarts the app. init stores the application and the
 * previous default handler and must run before any crash, because report building reads the
 * application's package manager and shared settings. On a crash, uncaughtException posts a crash
 * event, has handleException gather app, device, Build and stack-trace text into a shared buffer,
 * and saves it. It then schedules the splash screen to relaunch one second later, unless the
 * previous crash was under 20 seconds earlier, and exits the app.
 */
package com.tellenix.global;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.SystemClock;
import android.util.Log;

import com.tellenix.ui.activity.SplashActivity;
import com.tellenix.util.FileUtil;
import com.tellenix.util.LogUtil;
import com.tellenix.util.SharedPrefs;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.lang.reflect.Field;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class CrashHandler implements Thread.UncaughtExceptionHandler
{
	private static final String TAG = "CrashHanlder";

	private static CrashHandler instance;
	/**
	 * The handler installed before init; it is used only when handleException reports nothing was
	 * handled.
	 */
	private Thread.UncaughtExceptionHandler defaultHandler;
	/**
	 * Set by init and read when building the report and creating folders; it is null until init
	 * runs.
	 */
	private static PelmeRioApplication application;
	private Map<String, String> infos = new HashMap<String, String>();

	/**
	 * Supplies the human-readable part of the crash file name.
	 */
	private DateFormat dateFormat = new SimpleDateFormat(
			"yyyy-MM-dd-HH-mm-ss");

	/**
	 * Report text is appended here by handleException and written out whole by saveCrashLog.
	 */
	StringBuffer logBuffer = new StringBuffer();

	private CrashHandler()
	{
	}

	/**
	 * Lazy singleton; the second null check inside the lock stops two racing threads from each
	 * creating an instance.
	 */
	public static CrashHandler getInstance()
	{
		if (instance == null)
		{
			synchronized (CrashHandler.class)
			{
				if (instance == null)
				{
					instance = new CrashHandler();
				}
			}
		}
		return instance;
	}

	/**
	 * Returns false only for a null throwable; otherwise the report is built and saved, and true
	 * is returned even if saving fails.
	 */
	private boolean handleException(Throwable ex)
	{
		if (ex == null)
		{
			return false;
		}
		getAppInfo();
		String modelInfo = collectBuildInfo();
		String eroStackInfo = stackTraceToString(ex);
		String appInfo = getDeviceInfo();
		logBuffer.append(appInfo);
		logBuffer.append("\n");
		logBuffer.append("手机型号" + modelInfo);
		logBuffer.append("\n");
		logBuffer.append(eroStackInfo);

		saveCrashLog();
		return true;
	}

	/**
	 * Builds a name such as "crash-" + formatted time + "-" + epoch millis + ".log", creates the
	 * app folders and a CRASH directory if absent, and writes the buffer there. It returns the
	 * file name, or null if any step throws.
	 */
	private String saveCrashLog()
	{
		String fileName = null;
		try
		{
			long timestamp = System.currentTimeMillis();
			String time = dateFormat.format(new Date());
			fileName = "crash-" + time + "-" + timestamp + ".log";
			// When the app's storage folder is missing, it is recreated through FileUtil before
			// the CRASH path under it is used.
			if (!new File(PelmeRioApplication.productInfo.getFolderInSd()).exists())
			{
				FileUtil.createAppFolders(application, PelmeRioApplication.productInfo.getProductType());
			}
			String path = PelmeRioApplication.productInfo.getFolderInSd() + "CRASH";
			File dir = new File(path);
			if (!dir.getParentFile().exists())
			{
				dir.getParentFile().mkdirs();
			}
			if (!dir.exists())
			{
				dir.mkdirs();
			}
			FileOutputStream fos = new FileOutputStream(path + "/" + fileName);
			fos.write(logBuffer.toString().getBytes());
			fos.close();
			LogUtil.logError(TAG, "error : " + logBuffer.toString());
		}
		catch (Exception e)
		{
			e.printStackTrace();
			fileName = null;
		}

		return fileName;
	}

	/**
	 * Captures the full printed trace, including any "Caused by" chains, as a string.
	 */
	private String stackTraceToString(Throwable throwable)
	{
		String stackTrace = "";
		Writer stringWriter = new StringWriter();
		PrintWriter printWriter = new PrintWriter(stringWriter);
		throwable.printStackTrace(printWriter);
		printWriter.close();
		stackTrace = stringWriter.toString();
		return stackTrace;
	}

	/**
	 * Uses reflection to read every static field declared on Build as name=value lines. One
	 * exception, such as a null field value, ends the loop and returns only the lines gathered so
	 * far.
	 */
	private String collectBuildInfo()
	{
		StringBuffer sb = new StringBuffer();
		try
		{
			Class clz = android.os.Build.class;
			Field[] fields = clz.getDeclaredFields();
			for (int i = 0; i < fields.length; i++)
			{
				Field fieldItem = fields[i];
				fieldItem.setAccessible(true);
				String name = fieldItem.getName();
				String value = fieldItem.get(null).toString();
				sb.append(name + "=" + value);
				sb.append("\n");
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return sb.toString();
	}

	/**
	 * Combines model, SDK level and OS release with the package, user and version text from
	 * getAppInfo.
	 */
	private String getDeviceInfo()
	{
		return "手机型号:" + android.os.Build.MODEL + ",SDK版本:"
				+ android.os.Build.VERSION.SDK_INT + ",系统版本:"
				+ android.os.Build.VERSION.RELEASE + "," + getAppInfo();
	}

	/**
	 * Returns package name, username and version lines, or a fixed fallback text if the package
	 * lookup or any field access throws.
	 */
	private String getAppInfo()
	{
		try
		{
			StringBuffer sb = new StringBuffer();
			PackageInfo pkgInfo = application.getPackageManager()
					.getPackageInfo(application.getPackageName(),
							PackageManager.GET_ACTIVITIES);
			if (pkgInfo != null)
			{
				String versionName = pkgInfo.versionName == null ? "null"
						: pkgInfo.versionName;
				String versionCode = pkgInfo.versionCode + "";
				return sb
						.append("软件包名: " + application.getPackageName())
						.append("\n")
						.append("userName: "
								+ PelmeRioApplication.userInfo.username)
						.append("\n")
						.append("versionName: " + versionName).append("\n")
						.append("versionCode: " + versionCode)
						.append("\n").toString();
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return "版本号未知";
	}

	/**
	 * Fills the infos map with version name, version code and every Build field. Each field is
	 * read in its own try, so one failing field is logged and the rest still get collected.
	 */
	public void collectDeviceInfo(Context ctx)
	{
		try
		{
			PackageManager pm = ctx.getPackageManager();
			PackageInfo pi = pm.getPackageInfo(ctx.getPackageName(),
					PackageManager.GET_ACTIVITIES);
			if (pi != null)
			{
				String versionName = pi.versionName == null ? "null"
						: pi.versionName;
				String versionCode = pi.versionCode + "";
				infos.put("versionName", versionName);
				infos.put("versionCode", versionCode);
			}
		}
		catch (PackageManager.NameNotFoundException e)
		{
			e.printStackTrace();
		}
		Field[] fields = Build.class.getDeclaredFields();
		for (Field field : fields)
		{
			try
			{
				field.setAccessible(true);
				infos.put(field.getName(), field.get(null).toString());
				Log.d(TAG, field.getName() + " : " + field.get(null));
			}
			catch (Exception e)
			{
				Log.e(TAG, "an error occured when collect crash info", e);
			}
		}
	}

	/**
	 * Captures the current default handler before replacing it, so that it can still be delegated
	 * to later.
	 */
	public void init(PelmeRioApplication application)
	{
		CrashHandler.application = application;
		defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(getInstance());

	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex)
	{
		// Posted before any handling, so subscribers hear of the crash even if report writing
		// later fails.
		EventBus.getDefault().post(PelmeRioApplication.AppEvent.Crash);
		if (!handleException(ex) && defaultHandler != null)
		{
			defaultHandler.uncaughtException(thread, ex);
		}
		else
		{
			// Pauses two seconds before scheduling the restart and exiting.
			SystemClock.sleep(2000);
			long currentTime = System.currentTimeMillis();
			// Defaults to the current time when nothing is stored, so the first recorded crash
			// matches the equality test and schedules a restart.
			String lastCarshTime = SharedPrefs.getString(PelmeRioApplication.appContext,
					"last_carsh_time", currentTime + "");
			// Schedule a restart only if the previous crash was more than 20 seconds ago
			if (currentTime - Long.parseLong(lastCarshTime) > 20000
					|| currentTime == Long.parseLong(lastCarshTime))
			{
				Intent intent = new Intent();
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
				intent.setClass(PelmeRioApplication.appContext, SplashActivity.class);
				PendingIntent restartIntent = PendingIntent.getActivity(
						PelmeRioApplication.appContext, 0, intent, 1 | PendingIntent.FLAG_IMMUTABLE);
				AlarmManager mgr = (AlarmManager) PelmeRioApplication.appContext
						.getSystemService(Context.ALARM_SERVICE);
				// Uses wall-clock RTC time, one second ahead, to relaunch SplashActivity after the
				// process exits.
				mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 1000,
						restartIntent);
			}
			// Saved on every handled crash, whether or not a restart was scheduled, so the next
			// crash measures its gap from this one.
			SharedPrefs.putString(PelmeRioApplication.getInstance(), "last_carsh_time", System
					.currentTimeMillis() + "");
			PelmeRioApplication.getInstance().exitApp();
		}

	}

}
