/*
 * Holds a response code and a list of test records. Each TopicRecordItem keeps a test's name, id,
 * chapter id, begin time, duration, numbers, rights and df. Items compare by chapterId, so sorting
 * a list orders it by chapter number, with records that have no chapter placed first.
 */
package com.tellenix.bean;

import android.text.TextUtils;

import com.tellenix.util.LogUtil;

import java.util.List;

public class TopicRecordBean extends God {

    private int code;
    private List<TopicRecordItem> list;

    public int getCode() {
        return code;
    }

    public List<TopicRecordItem> getList() {
        return list;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setList(List<TopicRecordItem> list) {
        this.list = list;
    }

    public static class TopicRecordItem extends God implements Comparable<TopicRecordItem>{

        private int df;
        private int duration;
        private String chapterId;
        private String testName;
        private String beginTime;
        private String testId;
        private int numbers;
        private int rights;

        public String getBeginTime() {
            return beginTime;
        }

        public String getChapterId() {
            return chapterId;
        }

        public int getDf() {
            return df;
        }

        public int getDuration() {
            return duration;
        }

        public int getNumbers() {
            return numbers;
        }

        public int getRights() {
            return rights;
        }

        public String getTestId() {
            return testId;
        }

        public String getTestName() {
            return testName;
        }

        public void setBeginTime(String beginTime) {
            this.beginTime = beginTime;
        }

        public void setDf(int df) {
            this.df = df;
        }

        public void setDuration(int duration) {
            this.duration = duration;
        }

        public void setNumbers(int numbers) {
            this.numbers = numbers;
        }

        public void setRights(int rights) {
            this.rights = rights;
        }

        public void setTestId(String testId) {
            this.testId = testId;
        }

        public void setTestName(String testName) {
            this.testName = testName;
        }

        @Override
        public int compareTo(TopicRecordItem o) {
            //首先判断id是否存在
            int a=-1;
            // Records with an empty or null chapterId sort before those with one, two empty ones
            // compare equal, and two non-empty ones compare as integers. Example: "9" against "10"
            // gives -1, whereas plain string order would put "10" first. a starts at -1, so the x
            // < y case needs no branch of its own.
            boolean thisEmpty = TextUtils.isEmpty(chapterId);
            boolean oEmpty = TextUtils.isEmpty(o.getChapterId());
            if (thisEmpty&!oEmpty){
                a=-1;
            }else if(!thisEmpty&oEmpty){
                a=1;
            }else if(thisEmpty && oEmpty){
                a=0;
            }else{
                // parseInt throws NumberFormatException for a chapterId that is not a decimal int,
                // which aborts any sort in progress. Each numeric comparison also writes a debug
                // log line.
                int x = Integer.parseInt(this.chapterId);
                int y = Integer.parseInt(o.getChapterId());
                LogUtil.logDebug(getClass().getSimpleName(),"x:"+x+" y:"+y);
                if (x>=y){
                    if (x==y){
                        a=0;
                    }else{
                        a=1;
                    }
                }
            }
            return a;
        }
    }
}
