package com.tellenix.bean.xml;

import com.tellenix.bean.God;

import java.util.List;

/**
 * A part of the question bank in chapterinfo.xml (one a PageSet), made of sections.
 */
public class Chapter extends God {

    private String name;
    private List<UnitTopicBean> sections;

    public String getName() {
        return name;
    }

    /**
     * Null when the chapter has no sections. loadPageSet checks for this before looping.
     */
    public List<UnitTopicBean> getSections() {
        return sections;
    }
}
