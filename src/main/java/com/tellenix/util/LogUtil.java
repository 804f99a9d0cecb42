/*
 * Every public method ends in print, which turns the tag into a string and writes one
 * android.util.Log entry. The methods differ only in priority: d, debug, logDebug, logObject and
 * logValue use DEBUG; info, logInfo and logMessage use INFO; the error and exception methods use
 * ERROR. log picks ERROR only when the message is a Throwable.
 */
package com.tellenix.util;

import android.util.Log;

/**
 * 日志工具。tag 可以是字符串或类(取类的简名)；消息是 Throwable 时带上堆栈。
 */
public class LogUtil {

    private static String tag(Object tag) {
        // A Class tag becomes its simple name, and a null tag becomes the text "null".
        return tag instanceof Class ? ((Class<?>) tag).getSimpleName() : String.valueOf(tag);
    }

    private static void print(int priority, Object tag, Object msg) {
        // For a Throwable, its toString line comes first and the stack trace follows it.
        String text = msg instanceof Throwable ? String.valueOf(msg) + '\n'
                + Log.getStackTraceString((Throwable) msg) : String.valueOf(msg);
        Log.println(priority, tag(tag), text);
    }

    public static void d(Object tag, Object msg) {
        print(Log.DEBUG, tag, msg);
    }

    public static void debug(Object tag, Object msg) {
        print(Log.DEBUG, tag, msg);
    }

    public static void logDebug(Object tag, Object msg) {
        print(Log.DEBUG, tag, msg);
    }

    public static void info(Object tag, Object msg) {
        print(Log.INFO, tag, msg);
    }

    public static void logInfo(Object tag, Object msg) {
        print(Log.INFO, tag, msg);
    }

    public static void logMessage(Object tag, Object msg) {
        print(Log.INFO, tag, msg);
    }

    public static void logObject(Object tag, Object msg) {
        print(Log.DEBUG, tag, msg);
    }

    public static void logValue(Object tag, Object value) {
        print(Log.DEBUG, tag, value);
    }

    /** 消息是 Throwable 时按错误输出，否则按调试输出 */
    public static void log(Object tag, Object msg) {
        print(msg instanceof Throwable ? Log.ERROR : Log.DEBUG, tag, msg);
    }

    public static void e(Object tag, Object err) {
        print(Log.ERROR, tag, err);
    }

    public static void error(Object tag, Object err) {
        print(Log.ERROR, tag, err);
    }

    public static void logError(Object tag, Object err) {
        print(Log.ERROR, tag, err);
    }

    public static void logErrorForClass(Class<?> cls, Throwable err) {
        print(Log.ERROR, cls, err);
    }

    public static void logException(Object tag, Throwable err) {
        print(Log.ERROR, tag, err);
    }

    public static void logExceptionForClass(Class<?> cls, Throwable err) {
        print(Log.ERROR, cls, err);
    }
}
