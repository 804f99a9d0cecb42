package com.sytatia.event;

/**
 * Adds no members to BaseEvent; being a ReloadEvent is the whole message.
 */
public class ReloadEvent extends BaseEvent {

    public ReloadEvent() {

    }
}
