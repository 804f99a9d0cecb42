package com.tellenix.lifecycle;

/**
 * A running task that a screen keeps track of, so it can stop it when the screen goes away.
 */
public interface TaskHandle {

    /** Same contract as AsyncTask.cancel: stops the task; false when it had already finished. */
    boolean cancel(boolean mayInterruptIfRunning);
}
