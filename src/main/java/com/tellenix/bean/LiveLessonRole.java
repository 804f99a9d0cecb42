/*
 * Holds four values, currentNum, fee, msg and ret, through plain getters and setters, and groups
 * three int constants in the nested Role interface.
 */
package com.tellenix.bean;

public class LiveLessonRole extends God {

    private String currentNum;
    private double fee;
    private String msg;
    private int ret;

    public String getCurrentNum() {
        return currentNum;
    }

    public double getFee() {
        return fee;
    }

    public String getMsg() {
        return msg;
    }

    public int getRet() {
        return ret;
    }

    public void setCurrentNum(String currentNum) {
        this.currentNum = currentNum;
    }

    public void setFee(double fee) {
        this.fee = fee;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }


    /**
     * The constants are -1, 0 and 1; nothing in this class compares ret or any other field against
     * them.
     */
    public interface Role {
        int FORBIDDEN = -1;
        int NO_ROLE = 0;
        int HAS_ROLE = 1;

    }
}
