/*
 * Holds public chat messages, normally through one instance that getInstance creates on first
 * call. It adds a filter that returns only the messages whose sender id equals the given user id,
 * in their stored order.
 */
package com.sytatia.genseelive.chat;

import com.gensee.chat.msg.AbsChatMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * 线程安全的消息集合
 */
public class PublicChatCache extends ChatMessageCache {

    private static PublicChatCache instance = null;

    public static PublicChatCache getInstance() {
        // The check and the creation run under the class lock, so two threads calling this first
        // at the same time still get one instance.
        synchronized (PublicChatCache.class) {
            if (null == instance) {
                instance = new PublicChatCache();
            }
        }
        return instance;
    }

    public PublicChatCache() {
        super();
    }

    /**
     * 根据 发送人 筛选
     */
    public List<AbsChatMessage> getMessagesBySender(long userId) {
        List<AbsChatMessage> list = new ArrayList<>();
        lock.readLock().lock();
        try {
            // getMessages takes the read lock again inside this one. A thread that already holds a
            // ReentrantReadWriteLock read lock may take it again. The loop then walks the copied
            // snapshot.
            for (AbsChatMessage message : getMessages()) {
                if (userId == message.getSendUserId()) {
                    list.add(message);
                }
            }
        } finally {
            lock.readLock().unlock();
        }
        return list;
    }

}
