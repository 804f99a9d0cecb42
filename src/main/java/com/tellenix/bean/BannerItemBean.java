/*
 * Holds one banner entry that Gson parses from JSON, with fluent setters that return the same
 * instance so calls can be chained.
 */
package com.tellenix.bean;

import com.google.gson.Gson;

public class BannerItemBean extends BaseAdInfo {

    /**
     * id : 21
     * link : 网址的链接
     * title : 真题形式
     * zhuanye : 专业类型
     */

    private String adpic;
    /**
     * The field is still filled from JSON and has a setter; only its getter is also deprecated.
     */
    @Deprecated
    private int id;
    private String link;
    private String title;
    private String zhuanye;


    /**
     * Gson fills fields by exact name, so a JSON key must read adpic, link, title or zhuanye to
     * land here. Keys that match no field here or in the superclass are ignored.
     */
    public static BannerItemBean objectFromData(String str) {

        return new Gson().fromJson(str, BannerItemBean.class);
    }

    public String getAdpic() {
        return adpic;
    }

    @Deprecated
    public int getId() {
        return id;
    }

    public String getLink() {
        return link;
    }

    public String getTitle() {
        return title;
    }

    public String getZhuanye() {
        return zhuanye;
    }

    public BannerItemBean setAdpic(String adpic) {
        this.adpic = adpic;
        return this;
    }

    public BannerItemBean setId(int id) {
        this.id = id;
        return this;
    }

    public BannerItemBean setLink(String link) {
        this.link = link;
        return this;
    }

    public BannerItemBean setTitle(String title) {
        this.title = title;
        return this;
    }

    public BannerItemBean setZhuanye(String zhuanye) {
        this.zhuanye = zhuanye;
        return this;
    }
}
