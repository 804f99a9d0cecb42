/*
 * Keeps an ordered list of chat messages guarded by the read-write lock from ThreadSafeFlags.
 * Adding and clearing take the write lock. Reading copies the list under the read lock, so callers
 * iterate over their own snapshot without holding any lock.
 */
package com.sytatia.genseelive.chat;

import com.gensee.chat.msg.AbsChatMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * 线程安全的消息集合
 */
public class ChatMessageCache extends ThreadSafeFlags {

    private List<AbsChatMessage> messages;

    public ChatMessageCache() {
        messages = new ArrayList<>();
    }

    public void addMessage(AbsChatMessage message) {
        lock.writeLock().lock();
        try {
            messages.add(message);
        } finally {
            lock.writeLock().unlock();
        }
    }

    /**
     * 获取全部消息的副本
     */
    public List<AbsChatMessage> getMessages() {
        List<AbsChatMessage> list;
        lock.readLock().lock();
        try {
            // The copy is made while the read lock is held, so a later addMessage or clear does
            // not change the list the caller receives. The message objects in it are still the
            // same ones.
            list = new ArrayList<>(messages);
        } finally {
            lock.readLock().unlock();
        }
        return list;
    }

    public void clear() {
        lock.writeLock().lock();
        try {
            messages.clear();
        } finally {
            lock.writeLock().unlock();
        }
    }

}
