/*
 * Robolectric tests of the live-lesson room as a user reaches it. Each test goes through enter,
 * which has LiveRoomLauncher start the room from a plain host activity. enter then checks that the
 * started intent names LiveMainActivity and builds that activity from the intent, so the room gets
 * the same extras a real launch passes. enter stores the controller in the room field and the
 * @After method destroys it, so every test must call enter first. The tests cover joining and the
 * live state label, sending and filtering chat, and the refusal dialog for a missing room number.
 */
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
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.gensee.routine.UserInfo;
import com.gensee.view.ChatEditText;
import com.oblelio.mygenseelive.R;
import com.sytatia.genseelive.livetop.ChatFragment;
import com.sytatia.room.handler.RoomEventHandler;
import com.tellenix.live.LiveRoomLauncher;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The live-lesson room, entered with the intent LiveRoomLauncher builds for a course's live row.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveRoomTest {
    /**
     * Set by enter and destroyed by leave, so leave relies on every test having called enter.
     */
    private ActivityController<LiveMainActivity> room;

    private LiveMainActivity enter(String roomNumber) {
        // A bare activity is enough as the caller, since only the intent it is asked to start is
        // used.
        Activity list = Robolectric.buildActivity(Activity.class).setup().get();
        LiveRoomLauncher.launch(list, 42, roomNumber, "about:blank", "http://share.example/42", "直播课", "今晚八点");
        // Robolectric only records the launch and does not perform it, so the intent is taken from
        // the host's shadow and the room is built from it by hand.
        Intent intent = shadowOf(list).getNextStartedActivity();
        assertEquals(LiveMainActivity.class.getName(), intent.getComponent().getClassName());
        room = Robolectric.buildActivity(LiveMainActivity.class, intent).setup();
        // Runs the work the room posted to the main looper during setup, so the join state and
        // views are settled before any assertion.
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

    /** a message sent shows as the user's; the chat dialog's 只看自己 filters the list, and the list matches the toggle after it closes */
    @Test
    public void chatMessageSentAppearsInTheChatList() {
        LiveMainActivity activity = enter("70001");
        ((ChatEditText) activity.findViewById(R.id.gs_chat_edit_text)).setText("老师好");
        activity.findViewById(R.id.gs_chat_send_msg).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        ListView list = (ListView) activity.findViewById(R.id.gs_chat_list);
        // The newest row is last, and the user's own message is shown with the 我 prefix rather
        // than a name.
        assertEquals("我: 老师好", rows(list).get(rows(list).size() - 1));
        // Sending also clears the input box.
        assertEquals("", ((ChatEditText) activity.findViewById(R.id.gs_chat_edit_text)).getText().toString());

        ((ChatEditText) activity.findViewById(R.id.gs_chat_edit_text)).setText("听得清");
        activity.findViewById(R.id.gs_chat_send_msg).performClick();
        // A message from another user (id 77, 小王) is handed straight to each ChatFragment's
        // public-chat callback, giving the list a row that the self-only filter must hide.
        UserInfo other = new UserInfo();
        other.setId(77);
        other.setName("小王");
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof ChatFragment) {
                ((ChatFragment) f).onChatWithPublic(other, "第三题呢", "第三题呢"); // as the room delivers it
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        // all is the unfiltered list; mine keeps only the user's own rows in list order, which is
        // the result the filter is expected to give.
        List<String> all = rows(list), mine = new ArrayList<>();
        for (String row : all) {
            if (row.startsWith("我: ")) {
                mine.add(row);
            }
        }
        // Only membership is checked, since other rows may sit between these three.
        assertTrue(all.containsAll(Arrays.asList("我: 老师好", "我: 听得清", "小王: 第三题呢")));

        activity.findViewById(R.id.gs_img_facebread).performClick();
        // The chat dialog opens as a PopupWindow, taken as the latest one the application shadow
        // recorded.
        PopupWindow dialog = shadowOf(activity.getApplication()).getLatestPopupWindow();
        View lookSelf = dialog.getContentView().findViewById(R.id.gs_dialog_img_look_self);
        // Each click flips the self-only toggle: the first shows only mine, the second shows all
        // again, and the third turns it back on before the popup is dismissed.
        lookSelf.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(mine, rows(list));
        lookSelf.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(all, rows(list));
        lookSelf.performClick();
        dialog.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        // After dismissal the toggle's state carries over to the room's own look-self button, and
        // the list stays filtered.
        assertTrue(activity.findViewById(R.id.gs_img_look_self).isSelected());
        assertEquals(mine, rows(list));
    }

    private static List<String> rows(ListView list) {
        List<String> rows = new ArrayList<>();
        // Each row is rendered fresh through the adapter with no recycled view and read as a
        // TextView, so the result is the displayed text in adapter order.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            rows.add(((TextView) list.getAdapter().getView(i, null, list)).getText().toString());
        }
        return rows;
    }

    @Test
    public void roomWithoutNumberIsRefusedWithADialogThatClosesTheRoom() {
        // A null room number goes through the same launch path as a real one.
        LiveMainActivity activity = enter(null);
        Dialog dialog = null;
        // Of all dialogs shown so far, the one whose context unwraps to this activity is kept; if
        // several match, the last one wins.
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            // rooms of earlier tests still listen on the bus (the app ends the room's process instead)
            Context context = shown.getContext();
            // A dialog's context can wrap the activity in ContextWrapper layers, so base contexts
            // are followed until the activity itself or a non-wrapper is reached.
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
