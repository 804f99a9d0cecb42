// Stand-in for the Umeng community SDK (not served by any registry): a community user.
package com.umeng.comm.core.beans;

public class CommUser {

    public enum Gender {
        MALE, FEMALE
    }

    public String id;
    public String name;
    public String iconUrl;
    public Gender gender;
    public int level;
    public int score;

    public CommUser(String id) {
        this.id = id;
    }
}
