/*
 * Intermediate Action subclass that passes its type and payload straight to Action.
 */
package com.sytatia.action;

/**
 * 动作的基类
 *
 */
public class BasicAction extends Action {

    public BasicAction(String type, Object object) {
        super(type, object);
    }
}
