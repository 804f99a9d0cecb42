/*
 * Base for the chat caches. It holds a paused flag, an enabled flag that starts as true, and the
 * read-write lock that subclasses use to guard their collections.
 */
package com.sytatia.genseelive.chat;

import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * 线程安全的消息集合的基类：状态标记和读写锁
 */
public abstract class ThreadSafeFlags {

    protected boolean paused;

    protected boolean enabled = true;

    /**
     * Subclasses take writeLock for changes and readLock for lookups and copies.
     */
    protected ReentrantReadWriteLock lock = new ReentrantReadWriteLock();

    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    public boolean getPaused() {
        return paused;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean getEnabled() {
        return enabled;
    }
}
