/*
 * Turns a local playback record into the progress payload for the server. It copies the chapter,
 * video, begin and end times, position and watch count.
 */
package com.tellenix.bean;

import android.text.TextUtils;

import com.tellenix.video.model.VideoPlayInfoBean;

public class VideoPlayInfo2Server extends God {

    private int chapterId;
    private String videoId;//	视频id
    private long beginTime;
    private long endTime;
    private long position;//用户播放的最新位置
    private long watchTimes;//观看次数





    public static VideoPlayInfo2Server build(VideoPlayInfoBean videoPlayInfoBean){
        // An empty or null chapter id becomes 0; a non-numeric one makes parseInt throw
        // NumberFormatException.
        int chapterId = TextUtils.isEmpty(videoPlayInfoBean.getChapterId())?0:Integer.parseInt(videoPlayInfoBean.getChapterId());
        // The position is divided by 1000 with truncation, so 65432 becomes 65.
        return new VideoPlayInfo2Server(chapterId
                , videoPlayInfoBean.getVideoId()
                , videoPlayInfoBean.getBeginTime()
                , videoPlayInfoBean.getEndTime()
                , videoPlayInfoBean.getPosition()/1000L
                , videoPlayInfoBean.getDuration()
                , videoPlayInfoBean.getWatchedTimes());
    }

    public VideoPlayInfo2Server(int chapterId, String videoId, long beginTime, long endTime, long position, long duration, long watchTimes) {
        this.chapterId = chapterId;
        this.videoId = videoId;
        this.beginTime = beginTime;
        this.endTime = endTime;
        this.position = position;
        this.watchTimes = watchTimes;
    }

}
