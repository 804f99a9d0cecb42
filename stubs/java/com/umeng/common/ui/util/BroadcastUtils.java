// Stand-in for the Umeng community SDK's UI part (not served by any registry).
package com.umeng.common.ui.util;

import android.content.Context;
import android.content.Intent;

public class BroadcastUtils {

    public static final String ACTION_USER_LOGOUT = "com.umeng.comm.USER_LOGOUT";

    /** Tells the community screens that the user logged out. */
    public static void sendUserLogoutBroadcast(Context context) {
        context.sendBroadcast(new Intent(ACTION_USER_LOGOUT));
    }
}
