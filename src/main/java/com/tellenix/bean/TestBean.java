/*
 * Plain holder of a title, a description and a lock flag. The constructor sets the title and
 * description, and lock stays false until setLock is called.
 */
package com.tellenix.bean;

public class TestBean {
    String title;
    String Desc;
    boolean lock;

    public TestBean(String title, String desc) {
        this.title = title;
        Desc = desc;
    }

    public String getDesc() {
        return Desc;
    }

    public String getTitle() {
        return title;
    }

    public boolean isLock() {
        return lock;
    }

    public void setDesc(String desc) {
        Desc = desc;
    }

    public void setLock(boolean lock) {
        this.lock = lock;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
