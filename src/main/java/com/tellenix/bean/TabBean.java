/*
 * Holds a class name, a lock flag and a class id; the first two come from the constructor and all
 * three can be changed through setters.
 */
package com.tellenix.bean;

public class TabBean extends God{
    private String className;
    private boolean classLock;
    private int classId;

    /**
     * classId is not a parameter, so it stays 0 until setClassId is called.
     */
    public TabBean(String className, boolean classLock) {
        this.className = className;
        this.classLock = classLock;
        this.className = className;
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

    public boolean isClassLock() {
        return classLock;
    }

    public void setClassLock(boolean classLock) {
        this.classLock = classLock;
    }
}
