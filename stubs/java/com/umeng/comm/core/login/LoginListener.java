// Stand-in for the Umeng community SDK (not served by any registry): result of a community login.
package com.umeng.comm.core.login;

import com.umeng.comm.core.beans.CommUser;

public interface LoginListener {
    void onStart();

    void onComplete(int status, CommUser user);
}
