package com.tellenix.bean.xml;

import com.tellenix.bean.God;

/**
 * An item (practice chapter) of a section in chapterinfo.xml.
 */
public class TKItem extends God {

    private int id;
    private String name;

    public int getId() {
        // The question-bank id that loadPageSet compares with chapterId.
        return id;
    }

    public String getName() {
        return name;
    }
}
