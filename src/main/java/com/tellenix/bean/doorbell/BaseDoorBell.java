package com.tellenix.bean.doorbell;

import android.content.Context;
import android.content.Intent;

import com.tellenix.bean.God;

/**
 * A "door bell" carries what a screen needs to open; it is Serializable so it can go in an Intent.
 */
public abstract class BaseDoorBell extends God {

    /**
     * @return the Intent that opens the bell's screen, or null when the bell opens none by itself
     */
    public abstract Intent knockTheDoor(Context context);
}
