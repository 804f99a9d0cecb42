/*
 * Logs a fresh user in against StandInServer, puts two lessons into the site's timetable for the
 * current product, and drives TeachCastListActivity through booking, the alarm prompt, the lesson
 * page and the live room. The test relies on a fixed order of steps: the login has to finish
 * before the list loads, booking comes before the alarm dialog, and the on-air click comes last so
 * its intent is the next one recorded. The settle and page helpers also serve other tests, and row
 * is public so QuestionBankTabTest can find timetable rows by title.
 */
package com.tellenix.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.provider.AlarmClock;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.sytatia.escode.R;
import com.sytatia.genseelive.LiveMainActivity;
import com.sytatia.room.handler.RoomEventHandler;
import com.tellenix.exam.CompassContent;
import com.tellenix.global.AppProductManager;
import com.tellenix.global.UserInfo;
import com.tellenix.live.LiveRoomLauncher;
import com.tellenix.net.LoginTask;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.net.URL;
import java.util.Calendar;
import java.util.List;
import java.util.Scanner;

import standin.CourseSite;
import standin.StandInServer;

/**
 * The live lessons' timetable from the server stand-in: a lesson not yet booked is booked from its row (with an
 * alarm) and opens its page, a public one on air opens the live room with the lesson's number and page.
 */
@RunWith(RobolectricTestRunner.class)
public class TeachCastListActivityTest {

    /**
     * The check that settle polls; the tests pass it as a lambda.
     */
    private interface Condition {
        boolean met();
    }

    /**
     * Runs the main looper's pending tasks and sleeps 50 ms, up to 100 times (about 5 s), until
     * the condition holds. It then idles once more so tasks posted during the last sleep also run.
     * It never fails by itself, so a condition that stays unmet shows up in the assertions that
     * follow.
     */
    private static void settle(Condition condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.met(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void tearDown() {
        // UserInfo is a singleton that outlives the test, so the logged-in user is cleared for the
        // tests that follow.
        UserInfo.getInstance().resetUserInfo();
    }

    /** the timetable's row of the lesson with this title, if shown */
    public static View row(RecyclerView list, String title) {
        // Only the children the RecyclerView has laid out are searched. A row scrolled off screen
        // is not found and gives null, the same as a missing title.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView t = (TextView) list.getChildAt(i).findViewById(R.id.tv_teach_title);
            // contentEquals compares against the CharSequence directly, so spans in the TextView's
            // text do not affect the match.
            if (t != null && title.contentEquals(t.getText())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    @Test
    public void booksALessonAndEntersTheOneOnAir() throws Exception {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        // The user gets a number from the clock, so each run registers a new user on the shared
        // server. The remainder is not zero-padded, so the number can have fewer than 11 digits.
        String user = "138" + System.nanoTime() % 100000000;
        StandInServer server = StandInServer.shared();
        server.course.register(user, "pw", "dev1");
        // get() blocks until the login task finishes. The settle call after it then lets posted
        // main-thread updates mark the user as logged in.
        new LoginTask(RuntimeEnvironment.getApplication(), new LoginTask.LoginParams(user, "pw", "dev1"),
                new LoginTask.LoginListener()).startWork().get();
        settle(() -> UserInfo.getInstance().hasLogin());
        // day is 86,400,000 ms. The later lesson starts two days ahead and lasts one hour. The
        // on-air lesson began 10 minutes ago (600,000 ms) and ends in 50 minutes (3,000,000 ms).
        long now = System.currentTimeMillis(), day = 24 * 3600 * 1000L;
        CourseSite.Lesson later = new CourseSite.Lesson(9101, "税法串讲", "王老师", "55", now + 2 * day, now + 2 * day + 3600000);
        CourseSite.Lesson onAir = new CourseSite.Lesson(9102, "公开课", "李老师", "56", now - 600000, now + 3000000);
        // Role 7 is the value this test expects to make the row show the 公开课 label. The address is
        // expected to be passed on as the live room number.
        onAir.role = 7;
        onAir.address = "70002";
        List<CourseSite.Lesson> lessons = CourseSite.of(server.site.lessons, AppProductManager.getCurrentProduct().getProductType());
        // The timetable list is shared with other tests, so it is cleared and holds exactly these
        // two lessons.
        lessons.clear();
        lessons.add(later);
        lessons.add(onAir);

        TeachCastListActivity activity = Robolectric.buildActivity(TeachCastListActivity.class).setup().get();
        // The list is read as the first child of the content view.
        RecyclerView rows = (RecyclerView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        // The wait is for the on-air lesson's row, because it is the last one added. The later
        // lesson's row is then checked for null separately.
        settle(() -> row(rows, "公开课") != null);
        View laterRow = row(rows, "税法串讲");
        assertNotNull(laterRow);
        TextView state = (TextView) laterRow.findViewById(R.id.tv_teach_state);
        assertEquals("未预定", state.getText().toString());
        // a public lesson is labelled so
        assertEquals(View.GONE, laterRow.findViewById(R.id.tv_teach_role).getVisibility());
        TextView role = (TextView) row(rows, "公开课").findViewById(R.id.tv_teach_role);
        assertEquals(View.VISIBLE, role.getVisibility());
        assertEquals("公开课", role.getText().toString());

        // booking: the server keeps the user on the lesson, the row turns to booked
        state.performClick();
        // The click goes to the server asynchronously, so the state text is polled until it turns
        // booked.
        settle(() -> "已预订".equals(state.getText().toString()));
        assertEquals("已预订", state.getText().toString());
        assertTrue(later.booked.contains(user));

        // 是 on the alarm question sets an alarm five minutes before the lesson
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent alarm = shadowOf(activity).getNextStartedActivity();
        Calendar at = Calendar.getInstance();
        // The expected alarm time is the lesson start minus 5 minutes, in the default time zone. A
        // lesson at 14:03 gives 13:58, and only the hour and minute are compared.
        at.setTimeInMillis(later.startTime - 5 * 60 * 1000);
        assertEquals(AlarmClock.ACTION_SET_ALARM, alarm.getAction());
        assertEquals(at.get(Calendar.HOUR_OF_DAY), alarm.getIntExtra(AlarmClock.EXTRA_HOUR, -1));
        assertEquals(at.get(Calendar.MINUTE), alarm.getIntExtra(AlarmClock.EXTRA_MINUTES, -1));

        // the booked lesson's row opens its page, which the site serves
        laterRow.findViewById(R.id.ll_teach_container).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals(CompassContent.class.getName(), details.getComponent().getClassName());
        // The page URL in the extra is fetched for real, and it has to contain the lesson title
        // the site serves.
        assertTrue(page(details.getStringExtra("url")).contains("税法串讲"));

        // a public lesson on air opens the live room
        row(rows, "公开课").findViewById(R.id.tv_teach_state).performClick();
        // lets the row's click debouncing (a static flag) open again for the tests that follow
        shadowOf(Looper.getMainLooper()).idle();
        // Earlier intents were already taken from the queue, so this one belongs to the on-air
        // click.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull(next);
        assertEquals("com.sytatia.genseelive.LiveMainActivity", next.getComponent().getClassName());
        assertEquals(9102, next.getIntExtra(LiveRoomLauncher.COURSE_ID_KEY, 0));
        assertEquals("70002", next.getStringExtra(LiveRoomLauncher.LIVE_ROOM_NUM_KEY));

        // the room joins with the lesson's number and its details tab shows the lesson's page
        ActivityController<LiveMainActivity> room = Robolectric.buildActivity(LiveMainActivity.class, next).setup();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(RoomEventHandler.getInstance().isJoinSuccessful());
        String url = shadowOf((WebView) room.get().findViewById(com.oblelio.mygenseelive.R.id.gs_webView)).getLastLoadedUrl();
        // The details tab is expected to load exactly the DETAIL_URL_KEY extra, and that page has
        // to name the lesson's teacher.
        assertEquals(next.getStringExtra(LiveRoomLauncher.DETAIL_URL_KEY), url);
        assertTrue(page(url).contains("李老师"));
        room.destroy();
    }

    /**
     * Scanner with the \A delimiter returns the whole body as one token. An empty body makes
     * next() throw NoSuchElementException.
     */
    private static String page(String url) throws Exception {
        try (Scanner in = new Scanner(new URL(url).openStream(), "UTF-8")) {
            return in.useDelimiter("\\A").next();
        }
    }
}
