/*
 * Holds one pending change to a user's question data that must be synced with the server: the
 * question id, which table it belongs to, the kind of change, an optional plain-text note and a
 * time value. Callers fill it through the five-argument constructor or the setters and read it
 * back with the getters. The fields are also public, so code can read or write them directly.
 */
package com.tellenix.bean.db;

import android.support.annotation.IntDef;

import com.tellenix.bean.God;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

//历史用户信息变化，需进行更新记录时的数据变更类
public class UploadUserInfo extends God {

    /**
     * ADD, DELETE and UPDATE are the values that OpenFlag lets lint accept for operflag. The
     * annotation is kept only in source, so nothing checks the value at run time.
     */
    @IntDef({ADD, DELETE, UPDATE})
    @Retention(RetentionPolicy.SOURCE)
    public @interface OpenFlag { }

    public static final int ADD = 1;
    public static final int DELETE = 2;
    public static final int UPDATE = 3;

    @IntDef({Table_Collection, Table_Note, Table_WrongSet})
    @Retention(RetentionPolicy.SOURCE)
    public @interface TableInfo { }

    //收藏表
    public static final int Table_Collection = 1;

    //笔记表
    public static final int Table_Note = 2;

    //错题数据
    public static final int Table_WrongSet = 3;

    //需要和后台更新的题目信息，试题id
    public int testid;

    //需要和后台更新的题目信息:数据表信息
    public int tableinfo;

    //需要和后台更新的题目信息:新增/删除/编辑
    public int operflag;

    //需要和后台更新的题目信息:纯文本笔记
    public String mynote;

    //需要和后台更新的题目信息:时间信息
    public long timedate;

    public UploadUserInfo() {
    }

    /**
     * Only tableinfo and operflag are lint-checked here. The setters take plain ints, so
     * setOperflag(7) compiles without a warning.
     */
    public UploadUserInfo(int testid, @TableInfo int tableinfo, @OpenFlag int operflag, String mynote, long timedate) {
        this.testid=testid;
        this.tableinfo=tableinfo;
        this.operflag=operflag;
        this.mynote=mynote;
        this.timedate=timedate;
    }

    public String getMynote() {
        return mynote;
    }

    public int getOperflag() {
        return operflag;
    }

    public int getTableinfo() {
        return tableinfo;
    }

    public int getTestid() {
        return testid;
    }

    public void setMynote(String mynote) {
        this.mynote = mynote;
    }

    public void setOperflag(int operflag) {
        this.operflag = operflag;
    }

    public void setTableinfo(int tableinfo) {
        this.tableinfo = tableinfo;
    }

    public void setTestid(int testid) {
        this.testid = testid;
    }
}
