package com.sytatia.event;

/**
 * Carries one public int on top of the inherited BaseEvent fields.
 */
public class IntEvent extends BaseEvent {
    public int value;

    public IntEvent(int value) {
        super();
        this.value = value;
    }
}
