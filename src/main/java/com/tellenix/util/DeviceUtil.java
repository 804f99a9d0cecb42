/*
 * Static readers of device facts: the wlan0 MAC address, a device id that falls back to
 * ANDROID_ID, a large-screen check and a performance level from 1 to 3. Each reads straight from
 * the platform on every call and keeps no state.
 */
package com.tellenix.util;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.content.res.Configuration;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.net.NetworkInterface;
import java.util.Collections;

/**
 * 设备信息
 */
public class DeviceUtil {

    /** wlan0 的 MAC 地址，取不到时返回 null */
    public static String getMacAddress() {
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                byte[] mac = ni.getHardwareAddress();
                // Only an interface named wlan0 that has a hardware address is used, and the first
                // such match is returned.
                if ("wlan0".equals(ni.getName()) && mac != null) {
                    StringBuilder sb = new StringBuilder();
                    for (byte b : mac) {
                        // Each byte becomes two uppercase hex digits with colons between them; for
                        // example, bytes 0x0A and 0xFF give 0A:FF.
                        sb.append(sb.length() == 0 ? "" : ":").append(String.format("%02X", b));
                    }
                    return sb.toString();
                }
            }
        } catch (Exception e) {
            LogUtil.e("DeviceUtil", e);
        }
        return null;
    }

    /** 电话的设备号；没有权限或不是电话时用 ANDROID_ID */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getDeviceId(Context context) {
        String id = null;
        try {
            // Any exception here, such as a missing permission, is logged at debug level and
            // leaves id null.
            id = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
        } catch (Exception e) {
            LogUtil.d("DeviceUtil", "getDeviceId: " + e);
        }
        return id != null ? id : Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static boolean isPad(Context context) {
        // Screen size classes rise in order, so LARGE and XLARGE screens both count as a pad.
        return (context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /**
     * 设备性能等级：1 低(低内存设备或不多于 2 核)，3 高(8 核以上且单应用内存 256M 以上)，其余 2
     */
    public static int getPerformanceLevel(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        int cores = Runtime.getRuntime().availableProcessors();
        if (am.isLowRamDevice() || cores <= 2) {
            return 1;
        }
        // For example, six cores on a device without low RAM give 2, and eight cores with a memory
        // class of 256 MB give 3.
        return cores >= 8 && am.getMemoryClass() >= 256 ? 3 : 2;
    }
}
