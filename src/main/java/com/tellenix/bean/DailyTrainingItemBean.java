package com.tellenix.bean;

/**
 * One daily training test.
 */
public class DailyTrainingItemBean extends God {

    /**
     * Gson fills these fields from the server's keys. A renamed field keeps its default of null or
     * 0.
     */
    private String testId;
    /** Length of the test in minutes. */
    private int duration;
    /** When the user began the test, in ms; 0 when not begun. */
    private long beginTime;
    /** How many users took part. */
    private int total;
    /** 1 when the user has taken the test. */
    private int ustatus;

    public long getBeginTime() {
        return beginTime;
    }

    public int getDuration() {
        return duration;
    }

    public String getTestId() {
        return testId;
    }

    public int getTotal() {
        return total;
    }

    public int getUstatus() {
        return ustatus;
    }
}
