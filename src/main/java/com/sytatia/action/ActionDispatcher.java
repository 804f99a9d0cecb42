/*
 * Base for dispatchers that hand each Action to the shared EventDispatcher singleton's post
 * method.
 */
package com.sytatia.action;

import com.sytatia.bus.EventDispatcher;

public abstract class ActionDispatcher {
    protected EventDispatcher dispatcher = EventDispatcher.getInstance();

    void dispatch(Action action) {
        dispatcher.post(action);
    }
}
