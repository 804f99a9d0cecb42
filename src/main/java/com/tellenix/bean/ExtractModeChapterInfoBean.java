/*
 * Carries a response with an int code, a questions string and one nested TestBean record, with
 * getter and setter pairs that read and write each field without checks or conversion. Both
 * classes extend God, and no field is derived from another, so every value is exactly what was
 * last stored.
 */
package com.tellenix.bean;

public class ExtractModeChapterInfoBean extends God {

    private int code;
    /**
     * Kept as a single String; nothing here splits or parses it, so any structure inside it is
     * left to the caller.
     */
    private String questions;
    private TestBean test;

    public int getCode() {
        return code;
    }

    public String getQuestions() {
        return questions;
    }

    public TestBean getTest() {
        return test;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setQuestions(String questions) {
        this.questions = questions;
    }

    public void setTest(TestBean test) {
        this.test = test;
    }

    /**
     * Static nested record for the attached test, so it can be created on its own without an outer
     * instance.
     */
    public static class TestBean extends God {

        private String testId;
        private String testName;
        private String productType;
        private String username;
        /**
         * A long rather than an int, so a value wider than 32 bits is stored without truncation.
         */
        private long beginTime;
        /**
         * numbers and total are independent ints; no method here checks that one stays within the
         * other.
         */
        private int numbers;
        private int total;
        private int status;
        /**
         * orderType, duration and endTime are typed Object, so whatever value is stored is kept as
         * is; callers must check the runtime type before casting.
         */
        private Object orderType;
        private Object duration;
        private Object endTime;
        private String chapterId;

        public String getTestId() {
            return testId;
        }

        public String getTestName() {
            return testName;
        }

        public String getProductType() {
            return productType;
        }

        public String getUsername() {
            return username;
        }

        public long getBeginTime() {
            return beginTime;
        }

        public int getNumbers() {
            return numbers;
        }

        public int getTotal() {
            return total;
        }

        public int getStatus() {
            return status;
        }

        public Object getOrderType() {
            return orderType;
        }

        public Object getDuration() {
            return duration;
        }

        public Object getEndTime() {
            return endTime;
        }

        public String getChapterId() {
            return chapterId;
        }

        public void setTestId(String testId) {
            this.testId = testId;
        }

        public void setTestName(String testName) {
            this.testName = testName;
        }

        public void setProductType(String productType) {
            this.productType = productType;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public void setBeginTime(long beginTime) {
            this.beginTime = beginTime;
        }

        public void setNumbers(int numbers) {
            this.numbers = numbers;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public void setOrderType(Object orderType) {
            this.orderType = orderType;
        }

        public void setDuration(Object duration) {
            this.duration = duration;
        }

        public void setEndTime(Object endTime) {
            this.endTime = endTime;
        }

        public void setChapterId(String chapterId) {
            this.chapterId = chapterId;
        }
    }
}
