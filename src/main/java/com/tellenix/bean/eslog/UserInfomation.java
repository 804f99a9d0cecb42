/*
 * Holds one user-information log entry: user, info id, product type and log time. The log time
 * doubles as the creation time, and the log type is always UserInfomation.
 */
package com.tellenix.bean.eslog;

import com.tellenix.enumerate.LogType;

public class UserInfomation extends LogBean {

    /**
     * Integer rather than int, so id stays null until setId is called, and default Gson then
     * leaves it out of the JSON.
     */
    private Integer id;
    private String username;
    private String infoId;
    private String productType;
    private long logTime;
    /**
     * Only read by Gson when serializing; getLogType returns the constant directly.
     */
    private LogType logType = LogType.UserInfomation;

    @Override
    public long getCreateTime() {
        return logTime;
    }

    public Integer getId() {
        return id;
    }

    public String getInfoId() {
        return infoId;
    }

    public long getLogTime() {
        return logTime;
    }

    @Override
    public LogType getLogType() {
        return LogType.UserInfomation;
    }

    public String getProductType() {
        return productType;
    }

    public String getUsername() {
        return username;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setInfoId(String infoId) {
        this.infoId = infoId;
    }

    public void setLogTime(long logTime) {
        this.logTime = logTime;
    }

    public void setProductType(String productType) {
        this.productType = productType;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
