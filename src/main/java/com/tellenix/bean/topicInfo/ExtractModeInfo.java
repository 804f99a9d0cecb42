/*
 * Session record for an extract-mode test, copying the test id, test name, chapter id and class id
 * from its door bell. It times the attempt with a begin time taken at construction and an end time
 * set later, and getDuration derives seconds from the two. It keeps its own submitted flag with a
 * chaining setter rather than the NeedSubmitAnswer interface. The zone id prefers the chapter id
 * and falls back to the class id.
 */
package com.tellenix.bean.topicInfo;

import android.text.TextUtils;

import com.tellenix.bean.ExtractModeChapterInfoBean;
import com.tellenix.bean.doorbell.topic.ExtractModeDoorBell;
import com.tellenix.interfaces.ZoneIdProvider;

public class ExtractModeInfo extends DoTopicInfo implements ZoneIdProvider {
    private String testId;
    private long endTime;
    private boolean hasSubmit;
    private ExtractModeChapterInfoBean mModeInfo;
    /**
     * Defaults to the construction time in milliseconds, and setBeginTime can replace it.
     */
    private long beginTime = System.currentTimeMillis();
    private String testName;
    private String chapterId;
    private String classId;
    public ExtractModeInfo(ExtractModeDoorBell doorBell) {
        this.testId = doorBell.getTestId();
        this.testName = doorBell.getTestName();
        this.chapterId = doorBell.getChapterId();
        this.classId = doorBell.getClassId();
    }

    public long getBeginTime() {
        return beginTime;
    }

    public String getChapterId() {
        return chapterId;
    }

    /**
     * Whole seconds between begin and end, truncated: begin 1000 and end 61500 give 60. Until
     * setEndTime is called, endTime is 0 and the result is negative.
     */
    public long getDuration() {
        return (endTime - beginTime) / 1000;
    }

    public long getEndTime() {
        return endTime;
    }

    public ExtractModeChapterInfoBean getModeInfo() {
        return mModeInfo;
    }

    public String getTestId() {
        return testId;
    }

    @Override
    public String getZoneId() {
        // A null or empty chapter id falls back to the class id.
        return TextUtils.isEmpty(chapterId)?classId:chapterId;
    }

    public boolean isHasSubmit() {
        return hasSubmit;
    }

    public ExtractModeInfo setBeginTime(long beginTime) {
        this.beginTime = beginTime;
        return this;
    }

    public ExtractModeInfo setEndTime(long endTime) {
        this.endTime = endTime;
        return this;
    }

    public ExtractModeInfo setHasSubmit(boolean hasSubmit) {
        this.hasSubmit = hasSubmit;
        return this;
    }

    public void setModeInfo(ExtractModeChapterInfoBean modeInfo) {
        mModeInfo = modeInfo;
    }
}
