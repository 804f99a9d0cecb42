package com.oblelio.mediaplayer.interfaces;

import com.oblelio.mediaplayer.bean.CCVideoInfo;

import java.util.List;

/**
 * Background steps run before playback: prepare info, list videos, find the file.
 */
public interface PreparePlayInBackGroundCallBack {
    /**
     * 获取到播放信息后，处理播放信息
     * @param ccVideoInfo
     */
    void parparePlayInfo(CCVideoInfo ccVideoInfo);

    /**
     * 根据播放信息获取视频列表
     * @param currentVideoInfo 当前正在播放的视频信息
     * @return 改课程当中的试听视频的videoInfo
     */
    List<? extends CCVideoInfo> getVideoInfos(CCVideoInfo currentVideoInfo);

    /**
     * 根据视频的信息加载视频的完整路径
     * @param videoInfo 要播放的视频
     * @return 视频所在的文件地址
     */
    String getVideoFilePath(CCVideoInfo videoInfo);

    /**
     * 如果播放出现异常，实现此方法，可以将后台的预备任务停止，方便后面的尝试
     * @param videoInfo 出现异常时候的视频信息
     */
    void errorTry(CCVideoInfo videoInfo);
}
