/*
 * Stand-in for the Gensee live SDK (no registry serves it; live streaming is not rebuilt):
 * the room the self user is in.
 */
package com.gensee.room;

public class RTRoom {
    private static final RTRoom INS = new RTRoom();
    long userId;

    public static RTRoom getIns() {
        return INS;
    }

    public long getUserId() {
        return userId;
    }
}
