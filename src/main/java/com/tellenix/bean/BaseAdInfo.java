package com.tellenix.bean;

/**
 * Base of the ad entries (banner, course price, news ad); each subclass adds its own fields.
 */
public class BaseAdInfo extends God {
}
