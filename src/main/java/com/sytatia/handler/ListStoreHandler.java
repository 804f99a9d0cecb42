package com.sytatia.handler;

import com.sytatia.action.Action;

import java.util.List;

/**
 * Store handler that also exposes a list of strings through getItems.
 */
public interface ListStoreHandler<T extends Action> extends StoreHandler<T> {

    List<String> getItems();

}
