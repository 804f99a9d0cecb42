/*
 * An RtComp subclass that can be released: release sets its callback to null, so the component no
 * longer calls back into whoever created it.
 */
package com.sytatia.genseelive.room;

import android.content.Context;

import com.gensee.net.RtComp;
import com.sytatia.genseelive.listener.Releasable;

public class RoomComponent extends RtComp implements Releasable {

    public RoomComponent(Context context, Callback callback) {
        super(context, callback);
    }

    @Override
    public void release() {
        setCallback(null);
    }

}
