package com.sytatia.event;

/**
 * BaseEvent subtype that adds no fields or behaviour; its type is the signal.
 */
public class CloseEvent extends BaseEvent {

    public CloseEvent() {

    }
}
