/*
 * Groups StoreChangeEvents into one flat list. of() adds each given event in order, and add()
 * unpacks a composite into its children instead of storing it, so nesting through these methods
 * leaves a single level.
 */
package com.sytatia.event;

import java.util.ArrayList;
import java.util.List;

/**
 * 组合事件
 */
public class CompositeStoreChangeEvent extends StoreChangeEvent {

    private List<StoreChangeEvent> events = new ArrayList<>();

    protected CompositeStoreChangeEvent() {
    }

    public static CompositeStoreChangeEvent of(StoreChangeEvent... events) {
        CompositeStoreChangeEvent compositeStoreChangeEvent = new CompositeStoreChangeEvent();
        // A null or empty varargs array yields an empty composite.
        if (events != null && events.length > 0) {
            for (StoreChangeEvent event : events) {
                compositeStoreChangeEvent.add(event);
            }
        }
        return compositeStoreChangeEvent;
    }

    /**
     * Returns the live backing list, so callers that change it change this event.
     */
    public List<StoreChangeEvent> getEvents() {
        return events;
    }

    public void add(StoreChangeEvent event) {
        if (event instanceof CompositeStoreChangeEvent) {
            List<StoreChangeEvent> events = ((CompositeStoreChangeEvent) event).getEvents();
            if (!events.isEmpty()) {
                this.events.addAll(events);
            }
        } else {
            // A null event is stored as-is, because instanceof is false for null.
            this.events.add(event);
        }
    }

    @Override
    public String toString() {
        return "CompositeStoreChangeEvent{" +
                "mStoreChangeEventList=" + events +
                '}';
    }
}
