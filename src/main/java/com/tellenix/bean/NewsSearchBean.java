/*
 * Holds a search reply parsed by Gson: a code, a basepath and a list of NewsFgtBean.NewsItemBean.
 * Each result therefore has the same fields and setLabenType icon logic as a news list item.
 */
package com.tellenix.bean;

import com.google.gson.Gson;

import java.util.List;

public class NewsSearchBean extends God {

    private int code;
    private String basepath;
    private List<NewsFgtBean.NewsItemBean> list;

    /**
     * Malformed JSON throws Gson's JsonSyntaxException to the caller.
     */
    public static NewsSearchBean objectFromData(String str) {

        return new Gson().fromJson(str, NewsSearchBean.class);
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getBasepath() {
        return basepath;
    }

    public void setBasepath(String basepath) {
        this.basepath = basepath;
    }

    public List<NewsFgtBean.NewsItemBean> getList() {
        return list;
    }

    public void setList(List<NewsFgtBean.NewsItemBean> list) {
        this.list = list;
    }
}
