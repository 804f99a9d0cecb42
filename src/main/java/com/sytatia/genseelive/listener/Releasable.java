/*
 * One method, release, for objects that must let go of what they hold.
 */
package com.sytatia.genseelive.listener;

public interface Releasable {

    void release();
}
