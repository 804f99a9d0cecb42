package com.tellenix.lifecycle;

import java.util.ArrayList;
import java.util.List;

/**
 * The tasks a screen started; the screen cancels them all when it goes away.
 */
public class TaskManager {

    private final List<TaskHandle> tasks = new ArrayList<>();

    public synchronized void add(TaskHandle task) {
        tasks.add(task);
    }

    /**
     * Same as add.
     */
    public void addTask(TaskHandle task) {
        add(task);
    }

    /**
     * Cancels with interruption allowed, then forgets every task, finished ones too.
     */
    public synchronized void cancelAll() {
        for (TaskHandle task : tasks) {
            task.cancel(true);
        }
        tasks.clear();
    }
}
