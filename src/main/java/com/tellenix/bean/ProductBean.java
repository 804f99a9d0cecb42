package com.tellenix.bean;

/**
 * The product part of the video home page (/xtk/pricesAndAds.do).
 */
public class ProductBean extends God {

    /** Id of the free (audition) video of the product; the key is spelled as the server sends it. */
    private String freeVedio;

    /**
     * Null when the answer has no freeVedio key.
     */
    public String getFreeVedio() {
        return freeVedio;
    }
}
