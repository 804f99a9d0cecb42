// Stand-in for the Umeng community SDK (not served by any registry): the app's way of signing a
// user in to the community.
package com.umeng.comm.core.login;

import android.content.Context;

public abstract class AbsLoginImpl {

    protected abstract void onLogin(Context context, LoginListener listener);

    protected void onLogout(Context context, LoginListener listener) {
        listener.onComplete(200, null);
    }
}
