package com.tellenix.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.telephony.TelephonyManager;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sytatia.escode.R;
import com.tellenix.enumerate.MainTab;
import com.tellenix.global.AppProductManager;
import com.tellenix.mvp.presenter.activity.Main2Activity;
import com.tellenix.mvp.presenter.activity.MediaPlayActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.concurrent.CopyOnWriteArrayList;

import standin.CourseShop;
import standin.StandInServer;

/** The main screen's video tab lists the free videos and the courses for sale; a course opens the player. */
@RunWith(RobolectricTestRunner.class)
public class Video2FragmentTest {

    @Test
    public void videoTabListsCourses() throws Exception {
        // the product's free videos and two courses for sale
        String type = AppProductManager.getInstance().getAppProduct().getProductType();
        StandInServer.shared().shop.freeVideos.put(type, "http://www.studyhub.example/free.html");
        StandInServer.shared().shop.courses.put(type, new CopyOnWriteArrayList<>(Arrays.asList(
                new CourseShop.Course(76, "财务管理精讲", 199), new CourseShop.Course(77, "会计实务精讲", 99))));
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(TelephonyManager.class)).setDeviceId("355000000000004");
        Main2Activity main = Robolectric.buildActivity(Main2Activity.class,
                new Intent(RuntimeEnvironment.getApplication(), Main2Activity.class)).setup().get();
        ViewGroup tabs = (ViewGroup) main.findViewById(R.id.ll_main_tabs);
        tabs.getChildAt(MainTab.Video.ordinal()).performClick();

        RecyclerView list = null;
        long end = System.currentTimeMillis() + 10000;
        while (list == null || list.getAdapter() == null) {
            assertTrue("no course list", System.currentTimeMillis() < end);
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            Video2Fragment tab = (Video2Fragment) main.getSupportFragmentManager().findFragmentByTag(MainTab.Video.name());
            list = tab.getView() == null ? null : (RecyclerView) tab.getView().findViewById(R.id.recyclerview_video);
        }
        // free videos, the for-sale divider, two courses (nothing is owned, so no "my courses")
        assertEquals(4, list.getAdapter().getItemCount());
        list.measure(1080, 1920);
        list.layout(0, 0, 1080, 1920);
        TextView forSale = (TextView) list.getChildAt(3).findViewById(R.id.tv_video_item_title);
        assertEquals("会计实务精讲", forSale.getText().toString());
        list.getChildAt(3).performClick();
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(MediaPlayActivity.class.getName(), opened.getComponent().getClassName());
    }
}
