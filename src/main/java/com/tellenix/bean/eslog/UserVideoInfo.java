/*
 * Records one video viewing: video id, start and end times and a count. The start time is also the
 * creation time, and the log type is fixed to VideoInfo.
 */
package com.tellenix.bean.eslog;

import com.tellenix.enumerate.LogType;

public class UserVideoInfo extends LogBean {
    public long getBeginTime() {
        return beginTime;
    }

    @Override
    public long getCreateTime() {
        return beginTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public Integer getId() {
        return id;
    }

    @Override
    public LogType getLogType() {
        return logType;
    }

    public Integer getTimes() {
        return times;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setBeginTime(long beginTime) {
        // Only the first nonzero start time sticks: built with 1000, setBeginTime(2000) keeps
        // 1000; built empty, 2000 is stored and a later 3000 is ignored.
        if (this.beginTime == 0) {
            this.beginTime = beginTime;
        }

    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    /**
     * id and times are primitive ints, so passing null here throws NullPointerException when it is
     * unboxed.
     */
    public void setId(Integer id) {
        this.id = id;
    }


    public void setTimes(Integer times) {
        this.times = times;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public UserVideoInfo(long beginTime) {
        this.beginTime = beginTime;
    }

    /**
     * Leaves beginTime at 0, so the first setBeginTime call decides the start time.
     */
    public UserVideoInfo() {
    }

    private LogType logType = LogType.VideoInfo;
    private long beginTime;
    private long endTime;
    private int id;
    private String videoId;
    private int times;
}
