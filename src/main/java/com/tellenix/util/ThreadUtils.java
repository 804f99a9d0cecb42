/*
 * Runs tasks on one shared cached thread pool, which creates threads as needed and reuses idle
 * ones. The tagged variant renames the worker thread to the tag for the length of the task. It
 * restores the old name in finally, so a reused thread does not keep the tag. runInBackground,
 * runOnBackground and runTagged are aliases.
 */
package com.tellenix.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 在后台线程池中执行任务；带 tag 的任务执行时线程以 tag 命名，便于看日志。
 */
public class ThreadUtils {

    private static final ExecutorService executor = Executors.newCachedThreadPool();

    public static void execute(Runnable runnable) {
        executor.execute(runnable);
    }

    public static void execute(final String tag, final Runnable runnable) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                Thread thread = Thread.currentThread();
                String name = thread.getName();
                thread.setName(tag);
                try {
                    runnable.run();
                } finally {
                    thread.setName(name);
                }
            }
        });
    }

    public static void runInBackground(Runnable runnable) {
        execute(runnable);
    }

    public static void runOnBackground(Runnable runnable) {
        execute(runnable);
    }

    public static void runTagged(String tag, Runnable runnable) {
        execute(tag, runnable);
    }
}
