package com.oblelio.mediaplayer.interfaces;

import android.content.Context;

/**
 * Set playback info for a video.
 */
public interface ICCVideoInfoSetAble {
    /**
     * 设置视频播放信息
     * 如果设置视频信息失败，可以调用{@link OnVideoViewCallback#showErrorView(com.oblelio.mediaplayer.CCExceptions, int)}
     *
     * @param videoId    调用这个视频信息的界面id
     * @param urlsPlayId 获取动态视频url 或者头像的参数,其中传参的时候可以格式化hash，或者uid
     * @param format     视频url格式或者头像格式，不能为空
     */
    void setVideoPlayInfo(Context ctx,String videoId, String urlsPlayId, String format);
}
