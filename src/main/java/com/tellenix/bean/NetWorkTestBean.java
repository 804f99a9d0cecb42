/*
 * Maps a JSON reply through Gson into nested records. The top-level response holds a result code,
 * UPID, a token, one video description and a list of qualities, and each quality carries its own
 * list of play copies. objectFromData is the entry point. The nested classes are static and do not
 * extend God, and Gson fills them by matching JSON keys to field names, leaving absent keys at 0
 * or null.
 */
package com.tellenix.bean;

import com.google.gson.Gson;

import java.util.List;

public class NetWorkTestBean extends God {

    private ResponseBean response;

    /**
     * Malformed JSON makes Gson throw JsonSyntaxException, which propagates to the caller.
     */
    public static NetWorkTestBean objectFromData(String str) {

        return new Gson().fromJson(str, NetWorkTestBean.class);
    }

    public ResponseBean getResponse() {
        return response;
    }

    public void setResponse(ResponseBean response) {
        this.response = response;
    }

    public static class ResponseBean {

        private int result;
        /**
         * The field name is upper case, so Gson expects the JSON key UPID with exactly that
         * spelling.
         */
        private String UPID;
        private String token;
        /**
         * Null when the reply has no video key; check before reading its status or title.
         */
        private VideoBean video;
        private List<QualitiesBean> qualities;

        public int getResult() {
            return result;
        }

        public void setResult(int result) {
            this.result = result;
        }

        public String getUPID() {
            return UPID;
        }

        public void setUPID(String UPID) {
            this.UPID = UPID;
        }

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public VideoBean getVideo() {
            return video;
        }

        public void setVideo(VideoBean video) {
            this.video = video;
        }

        public List<QualitiesBean> getQualities() {
            return qualities;
        }

        public void setQualities(List<QualitiesBean> qualities) {
            this.qualities = qualities;
        }

        public static class VideoBean {

            private int status;
            private String statusinfo;
            private String title;
            /**
             * A plain int; nothing here links it to the quality values in the qualities list, so
             * any match is up to the caller.
             */
            private int defaultquality;
            private String shareurl;

            public int getStatus() {
                return status;
            }

            public void setStatus(int status) {
                this.status = status;
            }

            public String getStatusinfo() {
                return statusinfo;
            }

            public void setStatusinfo(String statusinfo) {
                this.statusinfo = statusinfo;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public int getDefaultquality() {
                return defaultquality;
            }

            public void setDefaultquality(int defaultquality) {
                this.defaultquality = defaultquality;
            }

            public String getShareurl() {
                return shareurl;
            }

            public void setShareurl(String shareurl) {
                this.shareurl = shareurl;
            }
        }

        /**
         * Uses the same keys, desp, copies, playurl and priority, that NetWorkTestBean2 reads by
         * hand from a JSONObject. This class keeps the copies in JSON order instead of sorting
         * them by priority.
         */
        public static class QualitiesBean {

            private int quality;
            private String desp;
            private List<CopiesBean> copies;

            public int getQuality() {
                return quality;
            }

            public void setQuality(int quality) {
                this.quality = quality;
            }

            public String getDesp() {
                return desp;
            }

            public void setDesp(String desp) {
                this.desp = desp;
            }

            public List<CopiesBean> getCopies() {
                return copies;
            }

            public void setCopies(List<CopiesBean> copies) {
                this.copies = copies;
            }

            /**
             * priority is a plain int; when several copies share one value, all of them stay in
             * the list.
             */
            public static class CopiesBean {

                private String playurl;
                private int priority;

                public String getPlayurl() {
                    return playurl;
                }

                public void setPlayurl(String playurl) {
                    this.playurl = playurl;
                }

                public int getPriority() {
                    return priority;
                }

                public void setPriority(int priority) {
                    this.priority = priority;
                }
            }
        }

    }
}
