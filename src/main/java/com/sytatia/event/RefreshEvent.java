package com.sytatia.event;

/**
 * BaseEvent subtype with no fields or behaviour of its own; receivers act on its type.
 */
public class RefreshEvent extends BaseEvent {

    public RefreshEvent() {

    }
}
