package com.sytatia.event;

/**
 * Carries one public boolean on top of the inherited BaseEvent fields.
 */
public class BooleanEvent extends BaseEvent {
    public boolean value;

    public BooleanEvent(boolean value) {
        super();
        this.value = value;
    }
}
