package com.tellenix.video.interfaces;

/**
 * 用于处理
 * 1.网络错误
 * 2.网络恢复
 * 3.程序出错
 * 4.程序恢复
 * 等情况
 *
 */
public interface HandleDeviceActionAble {

    /**
     * Called when the Wi-Fi connection is lost; handleWifiResume is its counterpart once it comes
     * back.
     */
    void handleWifiLost();

    void handleWifiResume();

    /**
     * 程序即将 离开 前台模式
     */
    void handleAppExit();

    /**
     * 程序由于某些原因 撤消然后回复 到 前台 模式
     */
    void handleAppCrash();

}
