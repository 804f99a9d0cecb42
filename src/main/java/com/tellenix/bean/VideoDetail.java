/*
 * Gson model of a course video detail response. The top level carries the status code and message,
 * a price entry reused from VideoHomePageBean, course info, teachers and a nested catalog. In that
 * catalog each VideoCategory holds ChaptersBean entries, and each of those holds VideoItemBean
 * videos. Gson fills fields by their declared names, so each field name is its JSON key and
 * renaming one breaks parsing. Accessor names such as getTeaches or getUnitId differ from the
 * fields they read.
 */
package com.tellenix.bean;

import com.google.gson.Gson;
import com.tellenix.video.model.CCVideoBean;
import com.tellenix.video.model.OriginalVideoBean;

import java.util.List;

public class VideoDetail extends God {

    private int code;
    private String msg;
    private String basepath;
    /**
     * Parsed with PricesBean's field names, the same shape as the home-page price entries.
     */
    private VideoHomePageBean.PricesBean detail;
    private CourseBean course;
    /**
     * Top of the catalog tree: category, then chapters, then videos. Any level is null when its
     * key is absent from the JSON.
     */
    private List<VideoCategory> videos;
    private List<Teacher> teachers;
    private boolean vip;//标示用户是否同拥有VIP权限


    /**
     * Builds a fresh Gson on each call. Malformed JSON throws JsonSyntaxException, and a missing
     * key leaves its field at null, 0 or false.
     */
    public static  VideoDetail objectFromData(String str) {

        return new Gson().fromJson(str, VideoDetail.class);
    }

    public String getBasepath() {
        return basepath;
    }

    public int getCode() {
        return code;
    }

    public CourseBean getCourse() {
        return course;
    }

    public VideoHomePageBean.PricesBean getDetail() {
        return detail;
    }

    public String getMsg() {
        return msg;
    }

    /**
     * Reads the teachers field, which Gson fills from the key teachers, not teaches.
     */
    public List<Teacher> getTeaches() {
        return teachers;
    }

    public List<VideoCategory> getVideos() {
        return videos;
    }

    public boolean isVip() {
        return vip;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setCourse(CourseBean course) {
        this.course = course;
    }

    /**
     *
     * @param detail see {@link VideoHomePageBean.PricesBean}
     */
    public VideoDetail setDetail(VideoHomePageBean.PricesBean detail) {
        this.detail = detail;
        return this;
    }

    /**
     * setDetail and setMsg return this so they can be chained; the other setters return nothing.
     */
    public VideoDetail setMsg(String msg) {
        this.msg = msg;
        return this;
    }

    public void setTeaches(List<Teacher> teaches) {
        this.teachers = teaches;
    }


    public void setVideos(List<VideoCategory> videos) {
        this.videos = videos;
    }

    public void setVip(boolean vip) {
        this.vip = vip;
    }

    /**
     * 视频的所属层级
     */
    public static class CourseBean extends God{

        /**
         * Every course field is kept as the raw string from the JSON, tags included, with no
         * splitting or parsing.
         */
        private String feedId;
        private String sdesc;
        private String stitle;
        private String surl;
        private String tags;
        private String url;


        /**
         * Parses a course object on its own; a whole detail response parsed by the outer
         * objectFromData builds this object without calling it.
         */
        public static CourseBean objectFromData(String str) {

            return new Gson().fromJson(str, CourseBean.class);
        }

        public String getFeedId() {
            return feedId;
        }

        public String getSdesc() {
            return sdesc;
        }

        public String getStitle() {
            return stitle;
        }

        public String getSurl() {
            return surl;
        }

        public String getTags() {
            return tags;
        }

        public String getUrl() {
            return url;
        }

        public void setFeedId(String feedId) {
            this.feedId = feedId;
        }

        public void setSdesc(String sdesc) {
            this.sdesc = sdesc;
        }

        public void setStitle(String stitle) {
            this.stitle = stitle;
        }

        public void setSurl(String surl) {
            this.surl = surl;
        }

        public void setTags(String tags) {
            this.tags = tags;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }

    /**
     * 一个老师
     */
    public static class Teacher extends God {

        private String desc;
        private String img;
        private String name;


        public static Teacher objectFromData(String str) {

            return new Gson().fromJson(str, Teacher.class);
        }

        public String getDesc() {
            return desc;
        }

        public String getImg() {
            return img;
        }

        public String getName() {
            return name;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    /**
     * 视频的层级目录相关
     */
    public static class VideoCategory extends God{

        /**
         * Gson fills this from the key parentId and getUnitId exposes it; neither it nor
         * parentName has a setter.
         */
        private int parentId;
        private String parentName;
        private List<ChaptersBean> chapters;


        public static VideoCategory objectFromData(String str) {

            return new Gson().fromJson(str, VideoCategory.class);
        }

        public List<ChaptersBean> getChapters() {
            return chapters;
        }

        public String getParentName() {
            return parentName;
        }

        public int getUnitId() {
            return parentId;
        }

        public void setChapters(List<ChaptersBean> chapters) {
            this.chapters = chapters;
        }


        /**
         * One chapter within a category; charpterId and charpterName are the JSON keys exactly as
         * spelled.
         */
        public static class ChaptersBean extends God {

            private int charpterId;
            private String charpterName;
            private List<VideoItemBean> videos;


            public static ChaptersBean objectFromData(String str) {

                return new Gson().fromJson(str, ChaptersBean.class);
            }

            public int getCharpterId() {
                return charpterId;
            }

            public String getCharpterName() {
                return charpterName;
            }

            public List<VideoItemBean> getVideos() {
                return videos;
            }

            public void setCharpterId(int charpterId) {
                this.charpterId = charpterId;
            }

            public void setCharpterName(String charpterName) {
                this.charpterName = charpterName;
            }

            public void setVideos(List<VideoItemBean> videos) {
                this.videos = videos;
            }

            /**
             * Adds playback parameters to the inherited video fields. mCCVideoInfo is not
             * transient, so Gson also reads and writes it under the key mCCVideoInfo.
             */
            public static class VideoItemBean extends OriginalVideoBean {
                private CCVideoBean mCCVideoInfo;//播放相关参数

                public CCVideoBean getCCVideoInfo() {
                    return mCCVideoInfo;
                }

                /**
                 * Returns this so the item can be chained while it is being filled in.
                 */
                public VideoItemBean setCCVideoInfo(CCVideoBean CCVideoInfo) {
                    mCCVideoInfo = CCVideoInfo;
                    return this;
                }

            }
        }
    }


}
