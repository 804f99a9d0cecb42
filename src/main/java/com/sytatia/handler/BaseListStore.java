package com.sytatia.handler;

import com.sytatia.action.Action;

/**
 * Abstract base for list stores; it implements nothing itself and leaves handle and getItems to
 * subclasses.
 */
public abstract class BaseListStore<T extends Action> implements ListStoreHandler<T> {
}
