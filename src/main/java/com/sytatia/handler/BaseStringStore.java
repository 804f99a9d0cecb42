package com.sytatia.handler;

import com.sytatia.action.Action;

/**
 * Abstract base for named stores; it implements nothing itself and leaves handle and getName to
 * subclasses.
 */
public abstract class BaseStringStore<T extends Action> implements StringStoreHandler<T> {
}
