/*
 * Wraps android.util.Log, putting "CCMediaPlayer" in front of tags and adding a millisecond
 * timestamp to every message. Both switches are compile-time constants set to true, so every call
 * logs.
 */
package com.oblelio.mediaplayer.util;

import android.text.TextUtils;
import android.util.Log;

/**
 * 打印日志的util
 */
public class MediaLog {
    public static final String TAG = "CCMediaPlayer";
    public static final boolean PrintLog = true;
    public static final boolean PrintTestLog = true;

    /**
     * For example, d("Seek", "start") logs the tag "CCMediaPlayer Seek" with the message
     * "start,time" followed by System.currentTimeMillis(); a null or empty tag becomes just
     * "CCMediaPlayer".
     */
    public static void d(String tagname, String msg) {
        if (PrintLog) {
            if (TextUtils.isEmpty(tagname)) {
                tagname = TAG;
            } else {
                tagname = TAG + " " + tagname;
            }
            Log.d(tagname, msg + ",time" + System.currentTimeMillis());
        }
    }
    public static void e(String tagname, String msg) {
        if (PrintLog) {
            if (TextUtils.isEmpty(tagname)) {
                tagname = TAG;
            } else {
                tagname = TAG + " " + tagname;
            }
            Log.e(tagname, msg + ",time" + System.currentTimeMillis());
        }
    }

    /**
     * The Throwable's full stack trace string takes the place of a message, with the same tag and
     * timestamp rules as the other methods.
     */
    public static void e(String tagname, Throwable tr) {
        if (PrintLog) {
            if (TextUtils.isEmpty(tagname)) {
                tagname = TAG;
            } else {
                tagname = TAG + " " + tagname;
            }
            String throwable = Log.getStackTraceString(tr);
            Log.e(tagname, throwable + ",time" + System.currentTimeMillis());
        }
    }

    public static void i(String tagname, String msg) {
        if (PrintLog) {
            if (TextUtils.isEmpty(tagname)) {
                tagname = TAG;
            } else {
                tagname = TAG + " " + tagname;
            }
            Log.i(tagname, msg + ",time" + System.currentTimeMillis());
        }
    }

    public static void w(String tagname, String msg) {
        if (PrintLog) {
            if (TextUtils.isEmpty(tagname)) {
                tagname = TAG;
            } else {
                tagname = TAG + " " + tagname;
            }
            Log.w(tagname, msg + ",time" + System.currentTimeMillis());
        }
    }

    /**
     * Unlike the other methods, a non-empty tag is used as given, without the CCMediaPlayer
     * prefix, and logging here depends on PrintTestLog at info level.
     */
    public static void testLog(String tagname, String msg) {
        if (PrintTestLog) {
            if (TextUtils.isEmpty(tagname)) {
                tagname = TAG;
            }
            Log.i(tagname, msg + ",time" + System.currentTimeMillis());
        }
    }
}
