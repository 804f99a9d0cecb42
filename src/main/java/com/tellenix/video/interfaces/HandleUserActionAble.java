/*
 * Declares handlers for user actions on one video: download, delete, pause, resume and error
 * retry, each given the OriginalVideoBean; only download returns a JoinDownloadHubStatus.
 */
package com.tellenix.video.interfaces;

import com.tellenix.enumerate.JoinDownloadHubStatus;
import com.tellenix.video.model.OriginalVideoBean;

/**
 * 用于处理 用户的交互行为
 * 1.点击下载
 * 2.点击删除
 * 3.点击暂停
 * 4.点击恢复
 * 5.点击重试
 */
public interface HandleUserActionAble {

    JoinDownloadHubStatus handleUserActionDownlaod(OriginalVideoBean videoBean);

    void handleUserActionDelete(OriginalVideoBean videoBean);

    void handleUserActionPause(OriginalVideoBean videoBean);

    void handleUserActionResume(OriginalVideoBean videoBean);

    void handleUserActionErrorretry(OriginalVideoBean videoBean);

}
