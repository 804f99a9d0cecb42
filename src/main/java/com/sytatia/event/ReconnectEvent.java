package com.sytatia.event;

/**
 * Signals a reconnect stage, built by create() with the given type; the enum defines one stage,
 * Reconnecting.
 */
public class ReconnectEvent extends BaseEvent {
    public enum ReconnectType {
        Reconnecting
    }

    public ReconnectType type;

    public static ReconnectEvent create(ReconnectType type) {
        ReconnectEvent reconnectingEvent = new ReconnectEvent();
        reconnectingEvent.type = type;
        return reconnectingEvent;
    }
}
