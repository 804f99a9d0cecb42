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
import com.tellenix.mvp.presenter.activity.Main2Activity;
import com.tellenix.mvp.presenter.activity.MediaPlayActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import standin.StandInServer;

/** The main screen's video tab lists the user's courses and the courses for sale; a course opens the player. */
@RunWith(RobolectricTestRunner.class)
public class Video2FragmentTest {

    private static Map<String, Object> m(Object... kv) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) map.put((String) kv[i], kv[i + 1]);
        return map;
    }

    @Test
    public void videoTabListsCourses() throws Exception {
        // the video home page (until the stand-in serves /xtk/pricesAndAds.do)
        StandInServer.shared().route("www.studyhub.example", "/xtk/pricesAndAds\\.do", (mt, p) -> m("code", 1, "basepath", "",
                "vips", Collections.singletonList(m("price", m("id", 76, "name", "财务管理精讲", "price", 199))),
                "prices", Arrays.asList(m("id", 77, "name", "会计实务精讲", "price", 99, "goumai", true))));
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
        // my courses, one owned course, courses for sale, one course for sale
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
