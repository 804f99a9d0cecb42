package com.sytatia.event;

/**
 * Carries public muted and hidden flags; both start false until a sender sets them.
 */
public class ToggleEvent extends BaseEvent {
    public boolean muted;
    public boolean hidden;
}
