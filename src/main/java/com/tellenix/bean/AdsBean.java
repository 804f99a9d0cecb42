package com.tellenix.bean;

import java.util.List;

/**
 * Banner ads of the question-bank page (/xtk/pricead.do).
 */
public class AdsBean extends God {

    private List<BannerItemBean> ads;

    /**
     * Null when the answer has no ads key, because Gson leaves an absent field unset.
     */
    public List<BannerItemBean> getAds() {
        return ads;
    }
}
