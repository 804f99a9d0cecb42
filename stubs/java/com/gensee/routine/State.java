/*
 * Stand-in for the Gensee live SDK (no registry serves it; live streaming is not rebuilt):
 * a lesson's publish (or record) state.
 */
package com.gensee.routine;

public class State {
    public static final State S_NONE = new State(0);
    public static final State S_RUNNING = new State(1);
    public static final State S_STOPPED = new State(2);
    public static final State S_PAUSED = new State(3);

    private final int value;

    private State(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
