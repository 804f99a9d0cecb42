/*
 * Groups chat messages by the other user's id, and one lazily created instance serves callers.
 * Each map entry holds that conversation's message list and an unread counter, and every map
 * access goes through the inherited lock. A new entry's counter is -1. It stays there until the
 * partner sends a message or markRead sets it to 0. The first partner message moves it straight
 * from -1 to 1. getActiveUserIds relies on this: it lists the own id plus partners whose counter
 * is at least 0 and whom UserManager still returns.
 */
package com.sytatia.genseelive.chat;

import com.gensee.chat.msg.AbsChatMessage;
import com.gensee.user.UserManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 线程安全的消息集合，按用户分组
 */
public class UserChatCache extends ThreadSafeFlags {

    private static UserChatCache instance = null;

    public static UserChatCache getInstance() {
        synchronized (UserChatCache.class) {
            if (null == instance) {
                instance = new UserChatCache();
            }
        }
        return instance;
    }

    /**
     * Entries are created on the first addMessage for an id and are never removed. clearMessages
     * only empties an entry's list.
     */
    private Map<Long, UserMessages> userMessages;

    private UserChatCache() {
        userMessages = new HashMap<>();
    }

    /**
     * 自己的 id，加上仍在房间内、未读数不小于 0 的用户 id
     */
    public List<Long> getActiveUserIds(long myUserId) {
        List<Long> userIds = new ArrayList<>();
        // The own id always comes first, even when it has no messages. The loop skips it so it is
        // not listed twice.
        userIds.add(myUserId);
        lock.readLock().lock();
        try {
            // A HashMap gives keys in no fixed order, so partners after the own id come in no
            // particular sequence.
            for (Long toUserId : userMessages.keySet()) {
                if (toUserId == myUserId) {
                    continue;
                }
                // Partners that UserManager no longer returns are left out, even if they have
                // messages.
                if (null == UserManager.getIns().getUserByUserId(toUserId)) {
                    continue;
                }
                UserMessages toUserMessages = userMessages.get(toUserId);
                long count = toUserMessages.getUnreadCount();
                // A counter of -1 means the partner never sent anything and markRead was never
                // called. For example, a conversation holding only the user's own messages is left
                // out.
                if (count >= 0) {
                    userIds.add(toUserId);
                }
            }
        } finally {
            lock.readLock().unlock();
        }
        return userIds;
    }

    /**
     * 记录消息
     */
    public void addMessage(long toUserId, AbsChatMessage message) {
        lock.writeLock().lock();
        try {
            UserMessages toUserMessages = userMessages.get(toUserId);
            if (null == toUserMessages) {
                toUserMessages = new UserMessages();
                userMessages.put(toUserId, toUserMessages);
            }
            toUserMessages.addMessage(message);
            // Only messages sent by the partner count as unread, not the user's own messages
            // stored under the same key. Example: new entry -1, partner message gives 1, another
            // gives 2, own reply leaves 2.
            if (message.getSendUserId() == toUserId) {
                toUserMessages.incrementUnread();
            }
        } finally {
            lock.writeLock().unlock();
        }
    }

    /**
     * 消息已读，未读数置 0
     */
    public void markRead(long toUserId) {
        // An unknown id returns without creating an entry. After this, the next partner message
        // goes from 0 to 1, because the jump only applies from -1.
        lock.readLock().lock();
        try {
            UserMessages toUserMessages = userMessages.get(toUserId);
            if (null == toUserMessages) {
                return;
            }
            toUserMessages.setUnreadCount(0);
        } finally {
            lock.readLock().unlock();
        }
    }

    /**
     * 清空消息内容
     */
    public void clearMessages(long toUserId) {
        lock.writeLock().lock();
        try {
            UserMessages userMessage = userMessages.get(toUserId);
            if (null == userMessage) {
                return;
            }
            // Only the list is emptied. The counter and the entry stay, so the partner can still
            // appear in getActiveUserIds.
            userMessage.clearMessages();
        } finally {
            lock.writeLock().unlock();
        }
    }

    /**
     * 未读数，无记录时为 0
     */
    public long getUnreadCount(long toUserId) {
        // An unknown id gives 0, while a known partner who never sent a message and was never
        // marked read gives -1.
        long count = 0;
        lock.readLock().lock();
        try {
            UserMessages userMessage = userMessages.get(toUserId);
            if (null != userMessage) {
                count = userMessage.getUnreadCount();
            }
        } finally {
            lock.readLock().unlock();
        }
        return count;
    }

    /**
     * 获取对应用户的全部消息
     */
    public List<AbsChatMessage> getMessages(long toUserId) {
        lock.readLock().lock();
        try {
            List<AbsChatMessage> messages = new ArrayList<>();
            UserMessages toUserMessages = userMessages.get(toUserId);
            if (null != toUserMessages) {
                // Copies into a new list, so the caller does not keep the entry's live list after
                // the lock is released.
                messages.addAll(toUserMessages.getMessages());
            }
            return messages;
        } finally {
            lock.readLock().unlock();
        }

    }


    private class UserMessages {
        // 未读数
        private long unreadCount;

        private List<AbsChatMessage> messages;

        public UserMessages() {
            // -1 marks a conversation in which the partner has not sent a message and no markRead
            // has happened.
            unreadCount = -1;
            messages = new ArrayList<>();
        }

        private UserMessages copy() {
            UserMessages userMessages = new UserMessages();
            userMessages.unreadCount = unreadCount;
            userMessages.messages.addAll(messages);
            return userMessages;
        }

        /**
         * 未读数 +1
         */
        public void incrementUnread() {
            // Starting from -1 the counter gains two in total, so the first unread message gives
            // 1, not 0.
            if (unreadCount < 0) {
                unreadCount++;
            }
            unreadCount++;

        }

        public void setUnreadCount(long count) {
            unreadCount = count;
        }

        public void addMessage(AbsChatMessage message) {
            messages.add(message);
        }

        public void setMessages(List<AbsChatMessage> messages) {
            this.messages = messages;
        }

        public void clearMessages() {
            if (null != messages) {
                messages.clear();
            }
        }

        public List<AbsChatMessage> getMessages() {
            return messages;
        }

        public long getUnreadCount() {
            return unreadCount;
        }
    }

}
