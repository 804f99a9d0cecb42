package com.oblelio.mediaplayer.interfaces;

/**
 * Switches playback to the video with the given id.
 */
public interface SetVideoInfo {
    /**
     * 更换当前播放的视频
     *
     * @param videoId 新的视频id
     */
    void setCurrentVidoInfo(String videoId);
}
