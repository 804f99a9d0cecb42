/*
 * Adds a list position, and a constructor that sets the inherited data payload.
 */
package com.sytatia.event;

public class BaseEvent extends StoreChangeEvent {

    public BaseEvent() {
    }

    public BaseEvent(Object data) {
        this.data = data;
    }

    public int position;

    public interface EventConstants {
        int defaultCode = 100;
    }

}
