/*
 * Stand-in for the Gensee live SDK (no registry serves it; live streaming is not rebuilt):
 * a user in the room. Users the stand-in makes are students (no host, presenter or panelist).
 */
package com.gensee.routine;

public class UserInfo {
    private long id;
    private String name;

    public void setId(long id) {
        this.id = id;
    }

    public long getId() {
        return id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public boolean isStudentRole() {
        return true;
    }

    public boolean IsPresentor() {
        return false;
    }

    public boolean IsHost() {
        return false;
    }

    public boolean IsPanelist() {
        return false;
    }

    @Override
    public String toString() {
        return "UserInfo{id=" + id + ", name=" + name + "}";
    }
}
