/*
 * Keeps one instance per process, built from the application context. Its start launches a daemon
 * thread that runs logcat filtered to this process's pid and appends each line to
 * logcat-yyyyMMdd.log. The file goes in the external files "log" folder, or in files/log when
 * external storage is unavailable. start runs only once per instance: later calls return at once,
 * even after the thread has ended.
 */
package com.tellenix.video.util;

import android.content.Context;
import android.os.Process;

import com.tellenix.util.LogUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileWriter;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 把本进程的 logcat 输出写入 log 目录下的 logcat-日期.log
 */
public class LogcatHelper {

    private static LogcatHelper instance;

    private final File logDir;
    private Thread dumper;

    private LogcatHelper(Context context) {
        File dir = context.getExternalFilesDir("log");
        logDir = dir != null ? dir : new File(context.getFilesDir(), "log");
    }

    public static synchronized LogcatHelper getInstance(Context context) {
        if (instance == null) {
            instance = new LogcatHelper(context.getApplicationContext());
        }
        return instance;
    }

    public synchronized void start() {
        if (dumper != null) {
            return;
        }
        dumper = new Thread(new Runnable() {
            @Override
            public void run() {
                logDir.mkdirs();
                // The date is fixed when the thread starts, so a run past midnight keeps writing
                // to the earlier day's file.
                String day = new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
                try {
                    java.lang.Process logcat = Runtime.getRuntime().exec(new String[]{
                            "logcat", "-v", "time", "--pid", String.valueOf(Process.myPid())});
                    BufferedReader reader = new BufferedReader(new InputStreamReader(logcat.getInputStream()));
                    // Opened with append set to true, so restarts on the same day add to one file.
                    FileWriter writer = new FileWriter(new File(logDir, "logcat-" + day + ".log"), true);
                    try {
                        String line;
                        while ((line = reader.readLine()) != null) {
                            writer.write(line);
                            writer.write('\n');
                            // Flushing each line keeps the file current if the process dies, at
                            // the cost of one write per line.
                            writer.flush();
                        }
                    } finally {
                        writer.close();
                        logcat.destroy();
                    }
                } catch (Exception e) {
                    LogUtil.e("LogcatHelper", e);
                }
            }
        }, "LogcatHelper");
        // As a daemon, the thread blocked in readLine does not keep the JVM alive.
        dumper.setDaemon(true);
        dumper.start();
    }
}
