package com.sytatia.genseelive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.ListView;
import android.widget.TextView;

import com.gensee.view.ChatEditText;
import com.oblelio.mygenseelive.R;
import com.sytatia.genseelive.adapter.ChatMessageAdapter;
import com.sytatia.room.handler.RoomEventHandler;
import com.tellenix.live.LiveRoomLauncher;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * The live-lesson room, entered with the intent LiveRoomLauncher builds for a course's live row.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveRoomTest {
    private ActivityController<LiveMainActivity> room;

    private LiveMainActivity enter(String roomNumber) {
        Activity list = Robolectric.buildActivity(Activity.class).setup().get();
        LiveRoomLauncher.launch(list, 42, roomNumber, "about:blank", "http://share.example/42", "直播课", "今晚八点");
        Intent intent = shadowOf(list).getNextStartedActivity();
        assertEquals(LiveMainActivity.class.getName(), intent.getComponent().getClassName());
        room = Robolectric.buildActivity(LiveMainActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return room.get();
    }

    @After
    public void leave() {
        room.destroy();
    }

    @Test
    public void entersTheRoomAndShowsItLive() {
        LiveMainActivity activity = enter("70001");
        assertTrue(RoomEventHandler.getInstance().isJoinSuccessful());
        assertEquals("直播中", ((TextView) activity.findViewById(R.id.gs_live_room_state)).getText().toString());
    }

    @Test
    public void chatMessageSentAppearsInTheChatList() {
        LiveMainActivity activity = enter("70001");
        ((ChatEditText) activity.findViewById(R.id.gs_chat_edit_text)).setText("老师好");
        activity.findViewById(R.id.gs_chat_send_msg).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        ListView list = (ListView) activity.findViewById(R.id.gs_chat_list);
        ChatMessageAdapter adapter = (ChatMessageAdapter) list.getAdapter();
        TextView row = (TextView) adapter.getView(adapter.getCount() - 1, null, list);
        assertEquals("我: 老师好", row.getText().toString());
        assertEquals("", ((ChatEditText) activity.findViewById(R.id.gs_chat_edit_text)).getText().toString());
    }

    @Test
    public void roomWithoutNumberIsRefusedWithADialogThatClosesTheRoom() {
        LiveMainActivity activity = enter(null);
        Dialog dialog = null;
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            // rooms of earlier tests still listen on the bus (the app ends the room's process instead)
            Context context = shown.getContext();
            while (context instanceof ContextWrapper && context != activity) {
                context = ((ContextWrapper) context).getBaseContext();
            }
            if (context == activity) {
                dialog = shown;
            }
        }
        assertTrue(dialog.isShowing());
        assertEquals("直播间不存在", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }
}
