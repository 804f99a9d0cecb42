package com.tellenix.enumerate;

/**
 * Kind of the ad in a news detail (its "adtype"): a course to buy or a plain ad.
 */
public enum AdType {
    /**
     * COURSE offers a course to buy. AD is any other ad.
     */
    COURSE, AD
}
