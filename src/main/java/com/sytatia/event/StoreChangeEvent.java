/*
 * Common base for the change events. It holds a numeric code, a message, the action name in
 * actionWhat and an untyped data payload, all public and printed together by toString.
 */
package com.sytatia.event;

public abstract class StoreChangeEvent {
    public int code;
    public String message;
    public String actionWhat;
    public Object data;

    @Override
    public String toString() {
        return "StoreChangeEvent{" +
                "actionWhat='" + actionWhat + '\'' +
                ", data=" + data +
                ", code=" + code +
                ", message='" + message + '\'' +
                '}';
    }
}
