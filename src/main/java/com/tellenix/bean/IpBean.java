/*
 * Holds three strings, cid, cip and cname, which objectFromData fills from JSON through Gson by
 * matching keys to field names.
 */
package com.tellenix.bean;

import com.google.gson.Gson;

public class IpBean extends God {

    private String cid;
    private String cip;
    private String cname;

    /**
     * Malformed JSON makes Gson throw JsonSyntaxException, which is not caught here.
     */
    public static IpBean objectFromData(String str) {

        return new Gson().fromJson(str, IpBean.class);
    }

    public String getCid() {
        return cid;
    }

    public String getCip() {
        return cip;
    }

    public String getCname() {
        return cname;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public void setCip(String cip) {
        this.cip = cip;
    }

    public void setCname(String cname) {
        this.cname = cname;
    }

    /**
     * Prints cip before cid, unlike the field order.
     */
    @Override
    public String toString() {
        return "IpBean{" +
                "cip='" + cip + '\'' +
                ", cid='" + cid + '\'' +
                ", cname='" + cname + '\'' +
                '}';
    }
}
