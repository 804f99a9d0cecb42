/*
 * Checks that MapActivity builds its tabs and rows from the course that StandInServer's shop lists
 * for the current product, using play progress saved locally through VideoDBManager. The test
 * fills the shop and the video database before starting the activity, because the screen reads
 * both when it loads. It then waits for the first page's list to hold a row and checks the tab
 * titles, the first chapter row's rate, and the intent that a click on that row starts.
 */
package com.tellenix.ui.activity;

import static com.tellenix.Looping.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sytatia.escode.R;
import com.tellenix.bean.doorbell.MediaPlayDoorBell;
import com.tellenix.global.AppProductManager;
import com.tellenix.mvp.presenter.activity.MediaPlayActivity;
import com.tellenix.video.db.VideoDBManager;
import com.tellenix.video.model.VideoPlayInfoBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.CopyOnWriteArrayList;

import standin.CourseShop;
import standin.StandInServer;
import standin.VideoCatalog;

/** The course map: the course's units are the tabs, a chapter row shows its watch rate and plays the chapter. */
@RunWith(RobolectricTestRunner.class)
public class MapActivityTest {

    @Test
    public void mapShowsClassesAndChapterRatesAndPlays() throws Exception {
        // Course 77 gets two units. Unit 3 holds chapter 31 with two videos, and unit 4 stays
        // empty, so the first page is expected to show exactly one chapter row.
        CourseShop.Course course = new CourseShop.Course(77, "会计实务精讲", 99);
        VideoCatalog.Chapter unit = new VideoCatalog.Chapter(3, "第一章"), chapter = new VideoCatalog.Chapter(31, "存货");
        chapter.videos.addAll(Arrays.asList(new String[] {"AAA1", "存货概述"}, new String[] {"AAA2", "存货计价"}));
        unit.subs.add(chapter);
        course.units.addAll(Arrays.asList(unit, new VideoCatalog.Chapter(4, "第二章")));
        // The course is registered under the current product's type, which is the key this test
        // expects MapActivity to read from.
        StandInServer.shared().shop.courses.put(AppProductManager.getInstance().getAppProduct().getProductType(),
                new CopyOnWriteArrayList<>(Collections.singletonList(course)));
        // one of the chapter's two videos watched to 90%
        VideoDBManager.getInstance().updateOrInsertVideoPlayInfo(new VideoPlayInfoBean("31", "AAA2", "存货计价")
                .setDuration(1000).setPosition(900).setUpdataTime(100), false, false);

        // setup() drives the activity through create, start and resume. Rows may arrive later, so
        // the next step waits for the pager, its first page, and a row inside that page.
        final MapActivity map = Robolectric.buildActivity(MapActivity.class).setup().get();
        final ViewPager pager = (ViewPager) map.findViewById(R.id.vp_map);
        waitFor(() -> pager.getAdapter() != null && pager.getChildCount() > 0
                && ((RecyclerView) pager.getChildAt(0)).getChildCount() > 0);
        ViewGroup tabs = (ViewGroup) ((ViewGroup) map.findViewById(R.id.tab_map)).getChildAt(0);
        // One tab per unit: the empty unit 4 still gets the second tab.
        assertEquals(2, tabs.getChildCount());
        assertEquals("第二章", ((TextView) tabs.getChildAt(1).findViewById(R.id.tv_tab_title)).getText().toString());

        View row = ((RecyclerView) pager.getChildAt(0)).getChildAt(0);
        assertEquals("存货", ((TextView) row.findViewById(R.id.tv_video_title)).getText().toString());
        // The chapter has two videos, and only AAA2 has a saved position, 900 of 1000, so the row
        // is expected to read 50%.
        assertEquals("50%", ((TextView) row.findViewById(R.id.tv_progress)).getText().toString());
        row.findViewById(R.id.rl_video).performClick();
        Intent opened = shadowOf(map).getNextStartedActivity();
        // The click is expected to start MediaPlayActivity, which is read back from Robolectric's
        // record of started activities.
        assertEquals(MediaPlayActivity.class.getName(), opened.getComponent().getClassName());
        // the player opens on the chapter's last watched video
        MediaPlayDoorBell bell = (MediaPlayDoorBell) opened.getSerializableExtra(MediaPlayDoorBell.class.getSimpleName());
        // AAA2 is the only video of chapter 31 with a play record, so it is the one the player is
        // expected to select.
        assertEquals("AAA2", bell.getSelectVideoId());
    }
}
