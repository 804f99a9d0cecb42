/*
 * Base for the log records in this package: each subclass must report a creation time and a log
 * type, and all print as JSON.
 */
package com.tellenix.bean.eslog;

import com.google.gson.Gson;
import com.tellenix.bean.God;
import com.tellenix.enumerate.LogType;

public abstract class LogBean extends God {

    public abstract long getCreateTime();

    public abstract LogType getLogType();

    @Override
    public String toString() {
        // A new Gson is built on every call and serializes the instance's fields, including a
        // subclass's private logType field.
        return new Gson().toJson(this);
    }
}
