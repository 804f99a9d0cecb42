/*
 * Builds app directories under the external files directory, or under internal files storage when
 * getExternalFilesDir returns null. getVideoDir uses the application from ApplicationHolder, while
 * createAppFolders uses the given context.
 */
package com.tellenix.util;

import android.content.Context;

import com.sytatia.ApplicationHolder;

import java.io.File;

/**
 * 应用在存储卡(没有时在内部存储)上的目录
 */
public class FileUtil {

    private static File root(Context context) {
        File root = context.getExternalFilesDir(null);
        return root == null ? context.getFilesDir() : root;
    }

    /** 视频下载目录 */
    public static String getVideoDir() {
        File dir = new File(root(ApplicationHolder.getApplication()), "video");
        // The mkdirs result is ignored, so the path is returned whether or not the directory now
        // exists.
        dir.mkdirs();
        return dir.getPath();
    }

    /** 建立产品目录及其中的 Resource、CRASH 目录 */
    public static void createAppFolders(Context context, String productType) {
        File folder = new File(root(context), productType);
        new File(folder, "Resource").mkdirs();
        new File(folder, "CRASH").mkdirs();
    }
}
