package com.tellenix.bean;

/**
 * Answer to a live lesson reservation or share; ret "200" means done.
 */
public class LiveReservation extends God {

    private String ret;

    /**
     * Compare as a string. "200" is the only value shown to mean success.
     */
    public String getRet() {
        return ret;
    }
}
