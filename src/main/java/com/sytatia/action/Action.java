/*
 * Carries one event as a string type plus an untyped payload, with optional code, message and
 * label fields, and stamps its creation time in milliseconds from System.currentTimeMillis.
 */
package com.sytatia.action;

public class Action {

    public int code;

    private String type;

    private Object object;

    public String message;

    public String what;

    public long startTimeStamp;

    /**
     * Defaults to Long.MIN_VALUE; nothing in this class reads or changes it after construction.
     */
    public long limitRepeatCycle = Long.MIN_VALUE;

    public Action(String type, Object object) {
        this.type = type;
        this.object = object;
        startTimeStamp = System.currentTimeMillis();
    }

    /**
     * Both setters return this, so calls chain, e.g. new Action(t, o).setType(t2).setObject(o2).
     */
    public Action setObject(Object object) {
        this.object = object;
        return this;
    }

    public Action setType(String type) {
        this.type = type;
        return this;
    }

    public String getType() {
        return type;
    }

    public Object getObject() {
        return object;
    }

    @Override
    public String toString() {
        return "Action{" +
                "code=" + code +
                ", type='" + type + '\'' +
                ", object=" + object +
                ", message='" + message + '\'' +
                ", what='" + what + '\'' +
                ", startTimeStamp=" + startTimeStamp +
                ", limitRepeatCycle=" + limitRepeatCycle +
                '}';
    }

}
