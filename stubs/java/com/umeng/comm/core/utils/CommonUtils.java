// Stand-in for the Umeng community SDK (not served by any registry).
package com.umeng.comm.core.utils;

import android.content.Context;

public class CommonUtils {

    /** The SDK stores which login implementation to use; the stand-in has nothing to store. */
    public static void saveComponentImpl(Context context) {
    }
}
