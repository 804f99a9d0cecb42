/*
 * Stand-in for the Gensee live SDK (no registry serves it; live streaming is not rebuilt):
 * the SDK log. There is no Gensee diagnostic service here: reportDiagonse writes the report to the
 * Android log and returns its description.
 */
package com.gensee.utils;

import android.content.Context;
import android.util.Log;

import com.gensee.common.ServiceType;

public class GenseeLog {
    public static boolean isWriteTestLog;

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static String reportDiagonse(Context context, String description, ServiceType type) {
        Log.i("GenseeLog", "diagnose report (" + type + "): " + description);
        return description;
    }
}
