package com.tellenix.bean;

import java.util.List;

/**
 * Daily training page (/testpaper/&lt;productType&gt;.do): the tests, newest first, and whether
 * daily training is switched off.
 */
public class DailyTrainingBean extends God {

    /**
     * Spelled as the JSON key. Gson matches fields by name, so renaming this breaks parsing.
     */
    private boolean dailyTraingStateClose;
    private List<DailyTrainingItemBean> list;

    public boolean getDailyTraingStateClose() {
        return dailyTraingStateClose;
    }

    public List<DailyTrainingItemBean> getList() {
        return list;
    }
}
