/*
 * Hands a RoomCallback to receivers, who can invoke it with an activity and an RtSdk; the event
 * itself only holds it.
 */
package com.sytatia.event;

import android.support.v7.app.AppCompatActivity;

import com.gensee.room.RtSdk;

public class RoomCallbackEvent extends BaseEvent {

    public RoomCallbackEvent(RoomCallback callback) {
        this.callback = callback;
    }

    public interface RoomCallback {
        void onRoomReady(AppCompatActivity activity, RtSdk rtSdk);
    }

    public RoomCallback callback;
}
