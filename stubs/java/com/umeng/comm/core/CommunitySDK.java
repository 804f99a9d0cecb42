// Stand-in for the Umeng community SDK (not served by any registry): keeps the signed-in community
// user in memory; no community server is reached.
package com.umeng.comm.core;

import android.content.Context;

import com.umeng.comm.core.beans.CommUser;
import com.umeng.comm.core.login.LoginListener;

public class CommunitySDK {

    private static final int OK = 200;

    private CommUser user;

    public void initSDK(Context context) {
    }

    public void loginToUmengServerBySelfAccount(Context context, CommUser commUser, LoginListener listener) {
        listener.onStart();
        user = commUser;
        listener.onComplete(OK, commUser);
    }

    public void logout(Context context, LoginListener listener) {
        listener.onStart();
        CommUser old = user;
        user = null;
        listener.onComplete(OK, old);
    }

    /** Sets the signed-in user's icon; the listener may be null. */
    public void updateUserProtrait(String iconUrl, LoginListener listener) {
        if (user != null) {
            user.iconUrl = iconUrl;
        }
        if (listener != null) {
            listener.onComplete(OK, user);
        }
    }
}
