package com.sytatia.handler;

import com.sytatia.action.ViewEvent;

/**
 * Named store for ViewEvent actions. It returns its constructor's name from getName and leaves
 * handle to subclasses.
 */
public abstract class FlagStore extends BaseStringStore<ViewEvent> {

    private String name;

    public FlagStore(String name) {
        this.name = name;
    }

    @Override
    public String getName() {
        return name;
    }
}
