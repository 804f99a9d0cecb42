/*
 * Holds video metadata parsed from a JSON response whose payload sits under a "video" key, with a
 * nested list of Definition entries that each carry a description, level, file size and terminal
 * type. Parsing goes through objectFromData, which hands the inner object to Gson, so the field
 * names here must match the JSON keys for values to be filled.
 */
package com.tellenix.video.model;

import com.google.gson.Gson;
import com.tellenix.bean.God;

import java.util.List;

import org.json.JSONObject;

public class CCVideoBean extends God {

    private String category;
    private String desp;
    private int duration;
    private String id;
    private String image;
    private int imageindex;
    private String tags;
    private String title;
    private List<Definition> definition;

    /**
     * Unwraps the "video" object with org.json, then maps it with Gson; any failure, such as a
     * missing key or malformed text, is printed and yields null, so callers must check the result.
     */
    public static CCVideoBean objectFromData(String str) {
        CCVideoBean videoBean = null;
        try {
            JSONObject jsonObject = new JSONObject(str).getJSONObject("video");
            videoBean = new Gson().fromJson(jsonObject.toString(), CCVideoBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return videoBean;
    }

    public String getCategory() {
        return category;
    }

    public List<Definition> getDefinition() {
        return definition;
    }

    public String getDesp() {
        return desp;
    }

    /**
     * The stored value is an int widened to long on return, so 125 comes back as 125L.
     */
    public long getDuration() {
        return duration;
    }

    public String getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    public int getImageindex() {
        return imageindex;
    }

    /**
     * Derives a second image URL by replacing every "-0.jpg" with "-1.jpg", e.g. "a/b-0.jpg"
     * becomes "a/b-1.jpg"; an image without that text comes back unchanged.
     */
    public String getLargeImage() {
        return image.replace("-0.jpg", "-1.jpg");
    }

    public String getTags() {
        return tags;
    }

    public String getTitle() {
        return title;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setDesp(String desp) {
        this.desp = desp;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setImageindex(int imageindex) {
        this.imageindex = imageindex;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * One entry of the definition list; its setters return this so an entry can be built by
     * chaining.
     */
    public static class Definition extends God {

        private String definitiondesc;
        private int definitionlevel;
        private int filesize;
        private int terminaltype;

        public String getDefinitiondesc() {
            return definitiondesc;
        }

        public int getDefinitionlevel() {
            return definitionlevel;
        }

        public int getFilesize() {
            return filesize;
        }

        public int getTerminaltype() {
            return terminaltype;
        }

        public Definition setDefinitiondesc(String definitiondesc) {
            this.definitiondesc = definitiondesc;
            return this;
        }

        public Definition setDefinitionlevel(int definitionlevel) {
            this.definitionlevel = definitionlevel;
            return this;
        }

        public Definition setFilesize(int filesize) {
            this.filesize = filesize;
            return this;
        }

        public Definition setTerminaltype(int terminaltype) {
            this.terminaltype = terminaltype;
            return this;
        }

    }
}
