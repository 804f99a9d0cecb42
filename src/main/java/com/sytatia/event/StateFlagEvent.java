package com.sytatia.event;

/**
 * Carries public enabled and visible flags for receivers; both default to false.
 */
public class StateFlagEvent extends BaseEvent {

    public boolean enabled;
    public boolean visible;

}
