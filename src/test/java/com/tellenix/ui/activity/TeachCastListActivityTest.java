package com.tellenix.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sytatia.escode.R;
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

import java.util.List;

import standin.CourseSite;
import standin.StandInServer;

/** The live lessons' timetable from the server stand-in: a lesson not yet booked is booked from its row, a public one on air opens the live room. */
@RunWith(RobolectricTestRunner.class)
public class TeachCastListActivityTest {

    private interface Condition {
        boolean met();
    }

    private static void settle(Condition condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.met(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void tearDown() {
        UserInfo.getInstance().resetUserInfo();
    }

    private static View row(RecyclerView list, String title) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView t = (TextView) list.getChildAt(i).findViewById(R.id.tv_teach_title);
            if (t != null && title.contentEquals(t.getText())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    @Test
    public void booksALessonAndEntersTheOneOnAir() throws Exception {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        String user = "138" + System.nanoTime() % 100000000;
        StandInServer server = StandInServer.shared();
        server.course.register(user, "pw", "dev1");
        new LoginTask(RuntimeEnvironment.getApplication(), new LoginTask.LoginParams(user, "pw", "dev1"),
                new LoginTask.LoginListener()).startWork().get();
        settle(() -> UserInfo.getInstance().hasLogin());
        long now = System.currentTimeMillis(), day = 24 * 3600 * 1000L;
        CourseSite.Lesson later = new CourseSite.Lesson(9101, "税法串讲", "王老师", "55", now + 2 * day, now + 2 * day + 3600000);
        CourseSite.Lesson onAir = new CourseSite.Lesson(9102, "公开课", "李老师", "56", now - 600000, now + 3000000);
        onAir.role = 7;
        List<CourseSite.Lesson> lessons = CourseSite.of(server.site.lessons, AppProductManager.getCurrentProduct().getProductType());
        lessons.clear();
        lessons.add(later);
        lessons.add(onAir);

        TeachCastListActivity activity = Robolectric.buildActivity(TeachCastListActivity.class).setup().get();
        RecyclerView rows = (RecyclerView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        settle(() -> row(rows, "公开课") != null);
        View laterRow = row(rows, "税法串讲");
        assertNotNull(laterRow);
        TextView state = (TextView) laterRow.findViewById(R.id.tv_teach_state);
        assertEquals("未预定", state.getText().toString());

        // booking: the server keeps the user on the lesson, the row turns to booked
        state.performClick();
        settle(() -> "已预订".equals(state.getText().toString()));
        assertEquals("已预订", state.getText().toString());
        assertTrue(later.booked.contains(user));

        // a public lesson on air opens the live room
        row(rows, "公开课").findViewById(R.id.tv_teach_state).performClick();
        // lets the row's click debouncing (a static flag) open again for the tests that follow
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull(next);
        assertEquals("com.sytatia.genseelive.LiveMainActivity", next.getComponent().getClassName());
        assertEquals(9102, next.getIntExtra(LiveRoomLauncher.COURSE_ID_KEY, 0));
    }
}
