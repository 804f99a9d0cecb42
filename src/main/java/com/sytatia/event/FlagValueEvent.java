package com.sytatia.event;

/**
 * Carries a boolean read through getValue(); the field is package-private, unlike BooleanEvent's
 * public one.
 */
public class FlagValueEvent extends BaseEvent {
    boolean value;

    public FlagValueEvent(boolean value) {
        this.value = value;
    }

    public boolean getValue() {
        return value;
    }
}
