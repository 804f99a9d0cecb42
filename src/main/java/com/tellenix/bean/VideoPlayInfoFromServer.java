/*
 * Model of the viewing-history list returned by the server: a code string plus a list of
 * VideoPlayInfo records. Each record holds the chapter, title, video id, positions, last time,
 * duration and two watch counters. All setters return this, so a record can be filled by chaining.
 */
package com.tellenix.bean;

import java.util.List;

/**
 *
 * 视频观看记录列表数据
 */
public class VideoPlayInfoFromServer extends God {

    /**
     * The code is a String here, unlike the int code in VideoDetail and VideoHomePageBean.
     */
    private String code;
    private List<VideoPlayInfo> list;

    public String getCode() {
        return code;
    }

    public List<VideoPlayInfo> getList() {
        return list;
    }

    public VideoPlayInfoFromServer setCode(String code) {
        this.code = code;
        return this;
    }

    public VideoPlayInfoFromServer setList(List<VideoPlayInfo> list) {
        this.list = list;
        return this;
    }

    public static class VideoPlayInfo extends God {

        private String chapterId;
        private String title;
        private String videoId;
        /**
         * maxPosition and position are ints, while duration and lastTime are longs.
         */
        private int maxPosition;
        /**
         * Stored as an int here, whereas VideoPlayInfo2Server keeps its position as a long after
         * dividing by 1000.
         */
        private int position;
        private long lastTime;
        private long duration;
        /**
         * watchedCount is an int counter; watchedTimes is a separate long with its own accessors.
         */
        private int watchedCount;//观看次数
        private long watchedTimes;

        public String getChapterId() {
            return chapterId;
        }

        public long getDuration() {
            return duration;
        }

        public long getLastTime() {
            return lastTime;
        }

        public int getMaxPosition() {
            return maxPosition;
        }

        public int getPosition() {
            return position;
        }

        public String getTitle() {
            return title;
        }

        public String getVideoId() {
            return videoId;
        }

        public int getWatchedCount() {
            return watchedCount;
        }

        public long getWatchedTimes() {
            return watchedTimes;
        }

        public VideoPlayInfo setChapterId(String chapterId) {
            this.chapterId = chapterId;
            return this;
        }

        public VideoPlayInfo setDuration(long duration) {
            this.duration = duration;
            return this;
        }

        public VideoPlayInfo setLastTime(long lastTime) {
            this.lastTime = lastTime;
            return this;
        }

        public VideoPlayInfo setMaxPosition(int maxPosition) {
            this.maxPosition = maxPosition;
            return this;
        }

        public VideoPlayInfo setPosition(int position) {
            this.position = position;
            return this;
        }

        public VideoPlayInfo setTitle(String title) {
            this.title = title;
            return this;
        }

        public VideoPlayInfo setVideoId(String videoId) {
            this.videoId = videoId;
            return this;
        }

        public VideoPlayInfo setWatchedCount(int watchedCount) {
            this.watchedCount = watchedCount;
            return this;
        }

        /**
         * Takes an int and widens it into the long field, so values above Integer.MAX_VALUE cannot
         * be set through this method.
         */
        public VideoPlayInfo setWatchedTimes(int watchedTimes) {
            this.watchedTimes = watchedTimes;
            return this;
        }
    }
}
