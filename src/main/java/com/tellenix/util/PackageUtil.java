/*
 * Reads the installed app's versionCode with the application from ApplicationHolder, and returns 0
 * when the package lookup throws NameNotFoundException.
 */
package com.tellenix.util;

import android.content.Context;
import android.content.pm.PackageManager;

import com.sytatia.ApplicationHolder;

public class PackageUtil {

    public static int getVersionCode() {
        Context context = ApplicationHolder.getApplication();
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }
}
