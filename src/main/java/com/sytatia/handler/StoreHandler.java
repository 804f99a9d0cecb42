package com.sytatia.handler;

import com.sytatia.action.Action;
import com.sytatia.event.StoreChangeEvent;

/**
 * Turns an action of type T into a StoreChangeEvent that describes the resulting change.
 */
public interface StoreHandler<T extends Action> {

    StoreChangeEvent handle(T action);
}
