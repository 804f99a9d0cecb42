package com.sytatia.handler;

import com.sytatia.action.Action;

/**
 * Store handler that also reports a name through getName.
 */
public interface StringStoreHandler<T extends Action> extends StoreHandler<T> {


    String getName();
}
