/*
 * Summarises one class and its chapters: setData copies the name, description, lock state and
 * chapter list from a ClassMapBean.MapVideoDetail, and getLocalChangeData then recomputes the test
 * and video counters from that list. Test figures come from the chapter fields alone, while the
 * watched-video count asks VideoDBManager for local play records per chapter. The calls must come
 * in that order, because setData itself leaves every counter at its previous value.
 */
package com.tellenix.bean;

import android.text.TextUtils;

import com.tellenix.util.ListUtil;
import com.tellenix.video.db.VideoDBManager;

import java.util.List;

public class MapTopViewPagerBean extends God{
    private int classId;
    private String className;
    private String classDesc;
    private boolean classLock;
    private int videoCount;
    private int testCount;
    private int videoOverCount;
    private int testOverCount;
    private int videoClassProgress; //当前课程 进度条
    /**
     * Nothing in this class computes this value; it holds only what setVideoProgressRand stores.
     */
    private int videoProgressRand;  //视频 进度条
    private List<ClassMapBean.MapVideoDetail.ChapterBean> mChapter;

    public int getVideoOverCount() {
        return videoOverCount;
    }

    public int getVideoProgressRand() {
        return videoProgressRand;
    }

    public void setVideoProgressRand(int videoProgressRand) {
        this.videoProgressRand = videoProgressRand;
    }

    public void setVideoOverCount(int videoOverCount) {
        this.videoOverCount = videoOverCount;
    }

    public int getVideoCount() {
        return videoCount;
    }

    public void setVideoCount(int videoCount) {
        this.videoCount = videoCount;
    }

    public int getTestCount() {
        return testCount;
    }

    public void setTestCount(int testCount) {
        this.testCount = testCount;
    }

    public int getTestOverCount() {
        return testOverCount;
    }

    public void setTestOverCount(int testOverCount) {
        this.testOverCount = testOverCount;
    }

    public int getVideoClassProgress() {
        return videoClassProgress;
    }

    public void setVideoClassProgress(int videoClassProgress) {
        this.videoClassProgress = videoClassProgress;
    }

    public String getClassDesc() {
        return classDesc;
    }

    public void setClassDesc(String classDesc) {
        this.classDesc = classDesc;
    }

    public boolean isClassLock() {
        return classLock;
    }

    public void setClassLock(boolean classLock) {
        this.classLock = classLock;
    }

    public int getClassId() {
        return classId;
    }

    public void setClassId(int classId) {
        this.classId = classId;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    /**
     * Does not set classId or recompute any counter; call getLocalChangeData afterwards so the
     * counts match the new chapter list.
     */
    public void setData(ClassMapBean.MapVideoDetail data) {
        this.mChapter = data.getChapters();
        this.className = data.getParentName();
        this.classDesc = data.getClassDesc();
        this.classLock = data.checkClassHasLock();
    }


    public void getLocalChangeData() {
        getLocalTopicInfo(); //刷新topic
        getLocalVideoInfo();//刷新视频
    }

    private void getLocalTopicInfo() {
        int testCount = 0;
        int testOverCount = 0;

        if (!ListUtil.isEmpty(mChapter)) {
            for (ClassMapBean.MapVideoDetail.ChapterBean chapter : mChapter) {
                if (!TextUtils.isEmpty(chapter.getCorrChapterId())) {
                    testCount++;
                }
                // Strictly above 60: a score of 60 does not count as passed, while 61 does.
                if (chapter.getTestScore() > 60) {
                    testOverCount++;
                }
            }
        }

        this.testCount = testCount;
        this.testOverCount = testOverCount;

        // The percentage is truncated toward zero. For example, 2 passed of 3 tests gives 2/3*100
        // = 66.67, stored as 66. Zero tests gives 0 instead of dividing by zero.
        setVideoClassProgress(testCount == 0 ? 0 : (int) (testOverCount * 1f / testCount * 100));
    }

    private void getLocalVideoInfo() {
        videoCount = 0;
        videoOverCount = 0;

        if (ListUtil.isEmpty(mChapter)) {
            this.videoCount = 0;
            this.videoOverCount = 0;
        } else {
            // Every chapter counts as one video, whether or not it has a test.
            this.videoCount = mChapter.size();
            for (ClassMapBean.MapVideoDetail.ChapterBean chapter : mChapter) {
                // A chapter counts as watched when the local database holds at least one play
                // record for its id; this runs one query per chapter.
                if (VideoDBManager.getInstance().queryVideoPlayInfoListsByChapterId(String.valueOf(chapter.getCharpterId())).size() > 0) {
                    this.videoOverCount++;
                }
            }
        }
    }

}
