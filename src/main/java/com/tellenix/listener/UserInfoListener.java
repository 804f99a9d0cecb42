package com.tellenix.listener;

import com.tellenix.global.PelmeRioApplication;
import com.tellenix.global.UserInfo;

/**
 * Told by UserInfo when the user logs in or out or the user's info or icon changes; override what
 * is needed. A login or logout also counts as a user change, an info or icon change as an info
 * change. An info update is delivered on the main thread, as views are told of it, whichever
 * thread changed the info (a login's background work does), if the listener is still registered then.
 */
public abstract class UserInfoListener {

    /**
     * The defaults pass on to onUserChanged or onUserInfoChanged. An override that skips super
     * loses that.
     */
    public void onLogin(UserInfo userInfo) {
        onUserChanged();
    }

    public void onLogout() {
        onUserChanged();
    }

    public void onUserChanged() {
    }

    public void onUserIconChange(UserInfo userInfo) {
        onUserInfoChanged(userInfo);
    }

    public void onUserInfoChanged(UserInfo userInfo) {
    }

    public void onUserInfoUpdate(final UserInfo userInfo) {
        PelmeRioApplication.getInstance().handler.post(new Runnable() {
            @Override
            public void run() {
                // Checked when the post runs, so a listener removed in the meantime is not told.
                if (userInfo.hasListener(UserInfoListener.this)) {
                    onUserInfoChanged(userInfo);
                }
            }
        });
    }
}
