package com.tellenix.service;

import static com.tellenix.Looping.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.sytatia.escode.R;
import com.tellenix.global.AppProductManager;
import com.tellenix.global.UserInfo;
import com.tellenix.net.LoginTask;
import com.tellenix.ui.activity.MapActivity;
import com.tellenix.ui.activity.SplashActivity;
import com.tellenix.video.db.VideoDBManager;
import com.tellenix.video.db.VideoDbOpenHelper;
import com.tellenix.video.model.VideoPlayInfoBean;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import standin.CourseShop;
import standin.CourseSite;
import standin.StandInServer;
import standin.VideoCatalog;

/** The watch-progress sync with the server, as the main screen starts it. */
@RunWith(RobolectricTestRunner.class)
public class PelmeRioServiceTest {

    @After
    public void logOut() {
        UserInfo.getInstance().resetUserInfo();
    }

    private static void run(PelmeRioService.ServiceAction action) {
        Intent intent = new Intent().putExtra("ServiceAction", action);
        Robolectric.buildIntentService(PelmeRioService.class, intent).create().get().onHandleIntent(intent);
    }

    /** runs the service for each start the app asked for, and counts the AppStart ones */
    private static int runStarted() {
        int n = 0;
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
            if (PelmeRioService.class.getName().equals(i.getComponent().getClassName())) {
                Robolectric.buildIntentService(PelmeRioService.class, i).create().get().onHandleIntent(i);
                n += i.getSerializableExtra("ServiceAction") == PelmeRioService.ServiceAction.AppStart ? 1 : 0;
            }
        }
        return n;
    }

    /** the course map's rate for its first chapter */
    private static String mapRate() throws Exception {
        MapActivity map = Robolectric.buildActivity(MapActivity.class).setup().get();
        ViewPager pager = (ViewPager) map.findViewById(R.id.vp_map);
        waitFor(() -> pager.getChildCount() > 0 && ((RecyclerView) pager.getChildAt(0)).getChildCount() > 0);
        return ((TextView) ((RecyclerView) pager.getChildAt(0)).getChildAt(0).findViewById(R.id.tv_progress)).getText().toString();
    }

    @Test
    public void progressOnTheServerComesBackAfterALoginAndAtTheAppsStart() throws Exception {
        StandInServer server = StandInServer.shared();
        String product = AppProductManager.getCurrentProduct().getProductType();
        // the course map's chapter 7: two videos of 30 minutes
        CourseShop.Course course = new CourseShop.Course(78, "会计实务精讲", 99);
        VideoCatalog.Chapter unit = new VideoCatalog.Chapter(5, "第一章"), chapter = new VideoCatalog.Chapter(7, "存货");
        chapter.videos.addAll(Arrays.asList(new String[] {"s2", "存货概述", "1800"}, new String[] {"s3", "存货计价", "1800"}));
        unit.subs.add(chapter);
        course.units.add(unit);
        server.shop.courses.put(product, new CopyOnWriteArrayList<>(Collections.singletonList(course)));
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        String user = "139" + System.nanoTime() % 100000000, device = UserInfo.getInstance().initTmDeviceId();
        server.course.register(user, "pw", device);
        List<CourseSite.Watch> progress = CourseSite.of(server.site.progress, user);
        progress.add(new CourseSite.Watch(product, "7", "s2", 1500));

        new LoginTask(RuntimeEnvironment.getApplication(), new LoginTask.LoginParams(user, "pw", device),
                new LoginTask.LoginListener()).startWork().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, runStarted());
        assertEquals(1500000, VideoDBManager.getInstance().queryVideoPlayInfo("7", "s2").getPosition());
        assertEquals("50%", mapRate());

        // watched elsewhere meanwhile, then the app starts again
        Thread.sleep(5);
        progress.add(new CourseSite.Watch(product, "7", "s3", 1700));
        Robolectric.buildActivity(SplashActivity.class).setup();
        assertEquals(1, runStarted());
        assertEquals(1700000, VideoDBManager.getInstance().queryVideoPlayInfo("7", "s3").getPosition());
        assertEquals("100%", mapRate());
    }

    @Test
    public void progressIsUploadedUntilTheServerTakesItAndServerProgressIsMergedAtStart() throws Exception {
        StandInServer server = StandInServer.shared();
        String product = AppProductManager.getCurrentProduct().getProductType();
        VideoDbOpenHelper.resetDbName(AppProductManager.getCurrentProduct());
        VideoDBManager db = VideoDBManager.getInstance();
        // the device id the requests carry
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        String user = "svc" + System.nanoTime() % 100000;
        UserInfo.parseData("{\"username\":\"" + user + "\"}");
        db.updateOrInsertVideoPlayInfo(new VideoPlayInfoBean("12", "v1", "v1").setPosition(9000), false, false);

        run(PelmeRioService.ServiceAction.UploadVideoPlayInfo);
        assertEquals(1, db.queryHasnotSyncVideoPlayInfos().size()); // refused (no such user): still to send

        server.course.register(user, "pw", UserInfo.getInstance().getTmDevice());
        List<CourseSite.Watch> progress = CourseSite.of(server.site.progress, user);
        progress.add(new CourseSite.Watch(product, "7", "s1", 30)); // watched on another device
        run(PelmeRioService.ServiceAction.AppStart);
        assertTrue(db.queryHasnotSyncVideoPlayInfos().isEmpty());
        assertEquals(30000, db.queryVideoPlayInfo("7", "s1").getPosition()); // seconds from the server
        assertEquals("v1", progress.get(1).videoId);
        assertEquals(9, progress.get(1).position);
    }
}
