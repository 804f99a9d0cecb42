/*
 * Stand-in for the Gensee live SDK (no registry serves it; live streaming is not rebuilt):
 * the users known in the room.
 */
package com.gensee.user;

import com.gensee.routine.UserInfo;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class UserManager {
    private static final UserManager INS = new UserManager();
    private final Map<Long, UserInfo> users = new ConcurrentHashMap<>();

    public static UserManager getIns() {
        return INS;
    }

    public void addUser(UserInfo user) {
        users.put(user.getId(), user);
    }

    public UserInfo getUserByUserId(long userId) {
        return users.get(userId);
    }
}
