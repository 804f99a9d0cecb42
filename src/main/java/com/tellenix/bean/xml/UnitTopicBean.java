package com.tellenix.bean.xml;

import com.tellenix.bean.God;

import java.util.List;

/**
 * A section of a chapter in chapterinfo.xml, made of items.
 */
public class UnitTopicBean extends God {

    private String name;
    private List<TKItem> items;

    /**
     * Null when the section has no items.
     */
    public List<TKItem> getItems() {
        return items;
    }

    public String getName() {
        return name;
    }
}
