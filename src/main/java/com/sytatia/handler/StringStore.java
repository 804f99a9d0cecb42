package com.sytatia.handler;

import com.sytatia.action.ActionEvent;

/**
 * Named store for ActionEvent actions. It returns its constructor's name from getName and leaves
 * handle to subclasses.
 */
public abstract class StringStore extends BaseStringStore<ActionEvent> {

    private String name;

    public StringStore(String name) {
        this.name = name;
    }

    @Override
    public String getName() {
        return name;
    }
}
