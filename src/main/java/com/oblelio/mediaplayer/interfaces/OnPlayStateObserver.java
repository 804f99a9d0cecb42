package com.oblelio.mediaplayer.interfaces;

import com.oblelio.mediaplayer.bean.CCVideoInfo;

/**
 * Hooks into a video's playback life. onNext receives the info about to play and returns the info
 * to use, which lets an observer substitute it. The other callbacks report progress, errors,
 * completion, fullscreen changes and picks from the video list.
 */
public interface OnPlayStateObserver {
    /**
     * 将要播放时的数据处理
     * @param videoPlayInfo 当前要播放的视频的信息
     */
    CCVideoInfo onNext(CCVideoInfo videoPlayInfo);
    /*进度更新*/
    void onProgressUpdate(CCVideoInfo videoPlayInfo);
    /*播放出错*/
    void onError(CCVideoInfo videoPlayInfo, int what, int more);
    /*当前videoInfo播放完成*/
    void onComplete(CCVideoInfo videoPlayInfo);

    /**当前是否是全屏*/
    void onFullScreenChange(boolean isFullscreen);

    /**
     * 从VideoList当中打开新的视频
     * @param videoPlayInfo 新的视频信息
     */
    void onOpenVideoFromVideoPlayerList(CCVideoInfo videoPlayInfo);
}
