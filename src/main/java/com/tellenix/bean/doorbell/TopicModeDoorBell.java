package com.tellenix.bean.doorbell;

import com.tellenix.bean.God;
import com.tellenix.enumerate.PageSet;

/**
 * Carries summary details of a set of questions for display: year, question type, total score,
 * provider, how many people have done it, note count, chapter id and name, and course name. It is
 * filled mainly through a constructor and read through the getters, and setters let any field
 * change after creation. Unlike the door-bell classes beside it, it extends God directly rather
 * than BaseDoorBell and has no knockTheDoor method.
 */
public class TopicModeDoorBell extends God {

    private String year;

    private String topicType;

    private int totalScore;

    private String serviceProvide;

    /**
     * Stored as a long, so counts above Integer.MAX_VALUE still fit. howMuchNotes below is also a
     * long.
     */
    private long howMucyPeopleDone;

    private long howMuchNotes;

    private int chapterId;

    private String chaperName;

    private String courseName;

    /**
     * Assigns all nine fields in order, so each argument maps straight to the field with the same
     * name.
     */
    public TopicModeDoorBell(String year, String topicType, int totalScore, String serviceProvide,
                             long howMucyPeopleDone, long howMuchNotes, int chapterId, String chaperName, String courseName) {
        this.year = year;
        this.topicType = topicType;
        this.totalScore = totalScore;
        this.serviceProvide = serviceProvide;
        this.howMucyPeopleDone = howMucyPeopleDone;
        this.howMuchNotes = howMuchNotes;
        this.chapterId = chapterId;
        this.chaperName = chaperName;
        this.courseName = courseName;
    }

    /**
     * Matches the nine-argument constructor without its last argument. courseName therefore stays
     * null, and getCourseName returns null until setCourseName is called.
     */
    @Deprecated
    public TopicModeDoorBell(String year, String topicType, int totalScore, String serviceProvide,
                             long howMucyPeopleDone, long howMuchNotes, int chapterId, String chaperName) {
        this.year = year;
        this.topicType = topicType;
        this.totalScore = totalScore;
        this.serviceProvide = serviceProvide;
        this.howMucyPeopleDone = howMucyPeopleDone;
        this.howMuchNotes = howMuchNotes;
        this.chapterId = chapterId;
        this.chaperName = chaperName;
    }

    public String getChaperName() {
        return chaperName;
    }

    public int getChapterId() {
        return chapterId;
    }

    public String getCourseName() {
        return courseName;
    }

    public PageSet getEntrancePageSet() {
        return null;
    }

    public long getHowMuchNotes() {
        return howMuchNotes;
    }

    public long getHowMucyPeopleDone() {
        return howMucyPeopleDone;
    }

    public String getServiceProvide() {
        return serviceProvide;
    }

    public String getTopicType() {
        return topicType;
    }

    public int getTotalScore() {
        return totalScore;
    }

    public String getYear() {
        return year;
    }

    public void setChaperName(String chaperName) {
        this.chaperName = chaperName;
    }

    public void setChapterId(int chapterId) {
        this.chapterId = chapterId;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public void setHowMuchNotes(long howMuchNotes) {
        this.howMuchNotes = howMuchNotes;
    }

    public void setHowMucyPeopleDone(long howMucyPeopleDone) {
        this.howMucyPeopleDone = howMucyPeopleDone;
    }

    public void setServiceProvide(String serviceProvide) {
        this.serviceProvide = serviceProvide;
    }

    public void setTopicType(String topicType) {
        this.topicType = topicType;
    }

    public void setTotalScore(int totalScore) {
        this.totalScore = totalScore;
    }

    public void setYear(String year) {
        this.year = year;
    }
}
