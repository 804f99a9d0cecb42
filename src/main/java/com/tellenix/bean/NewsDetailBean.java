/*
 * Parses a news detail reply in two passes. Gson first fills code, basepath, adtype and content,
 * then org.json reads adtype again to pick the concrete type for adinfo. getAdInfo returns that
 * object, while getAdinfo rebuilds its JSON text by serialising the whole bean. Failures in the
 * second pass are logged and leave the Gson result in place.
 */
package com.tellenix.bean;

import com.google.gson.Gson;
import com.tellenix.enumerate.AdType;
import com.tellenix.util.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class NewsDetailBean extends God {

    private int code;
    private String basepath;
    private String adtype;
    private ContentBean content;
    private BaseAdInfo adinfo;

    public static NewsDetailBean objectFromData(String str) {

        // This Gson call sits outside the try block, so malformed JSON throws JsonSyntaxException
        // to the caller rather than being logged.
        NewsDetailBean info = new Gson().fromJson(str, NewsDetailBean.class);
        try {
            JSONObject rootObject = new JSONObject(str);
            // valueOf throws IllegalArgumentException for an adtype that matches no constant
            // exactly; that exception is logged as well. A missing adtype or adinfo raises
            // JSONException instead, which is logged, and the Gson result is returned unchanged.
            AdType resultEnum = AdType.valueOf(rootObject.getString("adtype"));
            JSONObject obj = rootObject.getJSONObject("adinfo");
            // Only COURSE and AD replace adinfo. For example, adtype "AD" turns the adinfo object
            // into a BannerItemBean and "COURSE" into a VideoHomePageBean.PricesBean; any other
            // constant keeps what Gson produced.
            switch (resultEnum) {
                case COURSE:
                    // The sub-object is turned back into text so the target type's own
                    // objectFromData can parse it.
                    info.adinfo = VideoHomePageBean.PricesBean.objectFromData(obj.toString());
                    break;
                case AD:
                    info.adinfo = BannerItemBean.objectFromData(obj.toString());
                    break;
                default:
                    break;
            }
        } catch (JSONException | IllegalArgumentException e) {
            LogUtil.logException(NewsDetailBean.class, e);
        }
        return info;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    /**
     * Returns the typed object chosen in objectFromData, unlike getAdinfo, which returns JSON
     * text.
     */
    public BaseAdInfo getAdInfo() {
        return adinfo;
    }

    public String getAdtype() {
        return adtype;
    }

    public void setAdtype(String adtype) {
        this.adtype = adtype;
    }

    public ContentBean getContent() {
        return content;
    }

    public void setContent(ContentBean content) {
        this.content = content;
    }

    public String getBasepath() {
        return basepath;
    }

    public void setBasepath(String basepath) {
        this.basepath = basepath;
    }

    /**
     * Serialises the whole bean with Gson and cuts out the adinfo object as text. Gson omits null
     * fields by default, so with no adinfo, getJSONObject throws JSONException and the method
     * returns null after printing the stack trace.
     */
    public String getAdinfo() {
        String tempString = null;
        try {
            String json = new Gson().toJson(this);
            JSONObject rootObject = new JSONObject(json);
            tempString = rootObject.getJSONObject("adinfo").toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return tempString;
    }

    /**
     * Detail content record. img and feedId are typed Object, so Gson stores whatever JSON type
     * arrives, such as a string, a Double for a number, or a map for an object.
     */
    public static class ContentBean extends BaseAdInfo {

        private int id;
        private String title;
        private String description;
        private int comments;
        private int stype;
        private String pdate;
        private Object img;
        private String url;
        private Object feedId;
        private int ztype;

        /**
         * Parses a standalone content object; the outer objectFromData fills content through its
         * own Gson pass instead.
         */
        public static ContentBean objectFromData(String str) {

            return new Gson().fromJson(str, ContentBean.class);
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public int getComments() {
            return comments;
        }

        public void setComments(int comments) {
            this.comments = comments;
        }

        public int getStype() {
            return stype;
        }

        public void setStype(int stype) {
            this.stype = stype;
        }

        public String getPdate() {
            return pdate;
        }

        public void setPdate(String pdate) {
            this.pdate = pdate;
        }

        public Object getImg() {
            return img;
        }

        public void setImg(Object img) {
            this.img = img;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public Object getFeedId() {
            return feedId;
        }

        public void setFeedId(Object feedId) {
            this.feedId = feedId;
        }

        public int getZtype() {
            return ztype;
        }

        public void setZtype(int ztype) {
            this.ztype = ztype;
        }
    }

}
