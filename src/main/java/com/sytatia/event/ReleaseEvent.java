package com.sytatia.event;

/**
 * BaseEvent subtype that adds nothing, so its class alone carries the meaning.
 */
public class ReleaseEvent extends BaseEvent {

    public ReleaseEvent() {

    }
}
