package com.tellenix.bean.xml;

import com.tellenix.bean.God;

/**
 * A chapter's access settings in chapterinfo.xml: its role (TopicRoleType), and for share-to-unlock
 * chapters the number of shares, whether sharing is forced even for VIPs, and the share link and
 * text.
 */
public class TopicChapter extends God {

    private int id;
    /**
     * A TopicRoleType value. The ext fields below only apply to share-to-unlock chapters.
     */
    private int role;
    private int extvalue;
    private boolean extsforce;
    private String extsurl;
    private String extsdesc;

    public boolean getExtsforce() {
        return extsforce;
    }

    public String getExtsdesc() {
        return extsdesc;
    }

    public String getExtsurl() {
        return extsurl;
    }

    public int getExtvalue() {
        return extvalue;
    }

    public int getId() {
        return id;
    }

    public int getRole() {
        return role;
    }
}
