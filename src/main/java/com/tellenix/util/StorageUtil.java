/*
 * Queries StatFs on the primary external storage directory: its total size in bytes, and the bytes
 * available to apps.
 */
package com.tellenix.util;

import android.os.Environment;
import android.os.StatFs;

/**
 * 存储卡空间(字节)
 */
public class StorageUtil {

    public static long getSdCardSpace() {
        return new StatFs(Environment.getExternalStorageDirectory().getPath()).getTotalBytes();
    }

    public static long getSdCardFreeSpace() {
        return new StatFs(Environment.getExternalStorageDirectory().getPath()).getAvailableBytes();
    }
}
