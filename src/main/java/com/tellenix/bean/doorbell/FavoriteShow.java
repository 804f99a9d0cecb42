package com.tellenix.bean.doorbell;

import com.tellenix.bean.God;

/**
 * Opens the favourites / wrong-set / notes list: pageSet is a PageSet value (MyCollection,
 * MyWrongTopic or MyNote).
 */
public class FavoriteShow extends God {

    /**
     * Fixed at construction, so the bell always opens the same list.
     */
    private final int pageSet;

    public FavoriteShow(int pageSet) {
        this.pageSet = pageSet;
    }

    public int getPageSet() {
        return pageSet;
    }
}
