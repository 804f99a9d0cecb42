/*
 * Records one app session by login and logout times plus a count. The login time from the
 * constructor is also the creation time, and the log type is fixed to SoftUseTime.
 */
package com.tellenix.bean.eslog;

import com.tellenix.enumerate.LogType;

public class UserSoftUseTime extends LogBean {


    public UserSoftUseTime(long loginTime) {
        this.loginTime = loginTime;
    }

    @Override
    public long getCreateTime() {
        return loginTime;
    }

    /**
     * id is a primitive int, so this never returns null and is 0 before setId.
     */
    public Integer getId() {
        return id;
    }

    @Override
    public LogType getLogType() {
        return logType;
    }

    public long getLoginTime() {
        return loginTime;
    }

    public long getLogoutTime() {
        return logoutTime;
    }

    public Integer getTimes() {
        return times;
    }

    /**
     * Unboxes into an int, so passing null throws NullPointerException.
     */
    public void setId(Integer id) {
        this.id = id;
    }

    public void setLoginTime(long loginTime) {
        this.loginTime = loginTime;
    }

    public void setLogoutTime(long logoutTime) {
        this.logoutTime = logoutTime;
    }

    public void setTimes(Integer times) {
        this.times = times;
    }


    private int id;
    private LogType logType = LogType.SoftUseTime;
    private long loginTime;
    private long logoutTime;
    /**
     * Integer rather than int, so getTimes returns null until setTimes is called.
     */
    private Integer times;
}
