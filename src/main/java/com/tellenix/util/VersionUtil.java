/*
 * Reads the installed app's versionName with the application from ApplicationHolder, and returns
 * an empty string on NameNotFoundException.
 */
package com.tellenix.util;

import android.content.Context;
import android.content.pm.PackageManager;

import com.sytatia.ApplicationHolder;

public class VersionUtil {

    public static String getVersionName() {
        Context context = ApplicationHolder.getApplication();
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
