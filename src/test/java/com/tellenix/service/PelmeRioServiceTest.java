package com.tellenix.service;

import static com.tellenix.Looping.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;
import android.widget.TextView;

import com.oblelio.mediaplayer.play.CCVideoView;
import com.sytatia.escode.R;
import com.tellenix.CourseApp;
import com.tellenix.bean.doorbell.MediaPlayDoorBell;
import com.tellenix.global.AppProductManager;
import com.tellenix.global.UserInfo;
import com.tellenix.mvp.presenter.activity.MediaPlayActivity;
import com.tellenix.net.LoginTask;
import com.tellenix.ui.activity.MapActivity;
import com.tellenix.ui.activity.SettingActivity3;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import standin.CourseShop;
import standin.CourseSite;
import standin.StandInServer;
import standin.VideoCatalog;

/** The watch-progress sync with the server, as the main screen starts it, and the course map that shows it. */
@RunWith(RobolectricTestRunner.class)
public class PelmeRioServiceTest {

    /**
     * Keeps a logged-in user from one test out of the next.
     */
    @After
    public void logOut() {
        UserInfo.getInstance().resetUserInfo();
    }

    private static void run(PelmeRioService.ServiceAction action) {
        Intent intent = new Intent().putExtra("ServiceAction", action);
        // Calling onHandleIntent directly runs the action synchronously here instead of on the
        // IntentService's worker thread.
        Robolectric.buildIntentService(PelmeRioService.class, intent).create().get().onHandleIntent(intent);
    }

    /** runs the service for each start the app asked for, and counts the AppStart ones */
    private static int runStarted() {
        int n = 0;
        // Each call pops one started service intent until none is left, so starts made while a
        // service runs are handled in the same loop; intents for other services are dropped.
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
            if (PelmeRioService.class.getName().equals(i.getComponent().getClassName())) {
                Robolectric.buildIntentService(PelmeRioService.class, i).create().get().onHandleIntent(i);
                // Only AppStart starts are counted, so a test can assert that a login or a launch
                // started exactly one.
                n += i.getSerializableExtra("ServiceAction") == PelmeRioService.ServiceAction.AppStart ? 1 : 0;
            }
        }
        return n;
    }

    /** the course map's rate for its first chapter */
    private static String mapRate() throws Exception {
        // A fresh MapActivity each time, so the rate reflects the records as they are now.
        MapActivity map = Robolectric.buildActivity(MapActivity.class).setup().get();
        ViewPager pager = (ViewPager) map.findViewById(R.id.vp_map);
        // Waits until the pager has its first page and that page's list has a row, then reads the
        // first row's tv_progress.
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
        // The course is keyed by product type, so it is the one the current product's screens ask
        // for.
        server.shop.courses.put(product, new CopyOnWriteArrayList<>(Collections.singletonList(course)));
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        String user = "139" + System.nanoTime() % 100000000, device = UserInfo.getInstance().initTmDeviceId();
        // The same device string goes to register and to LoginParams below, so the server doesn't
        // refuse the login as another device's.
        server.course.register(user, "pw", device);
        List<CourseSite.Watch> progress = CourseSite.of(server.site.progress, user);
        // Server record for chapter "7", video "s2", at 1500 seconds.
        progress.add(new CourseSite.Watch(product, "7", "s2", 1500));

        new LoginTask(RuntimeEnvironment.getApplication(), new LoginTask.LoginParams(user, "pw", device),
                new LoginTask.LoginListener()).startWork().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The login makes the app start one AppStart, which pulls the server record into the local
        // database.
        assertEquals(1, runStarted());
        assertEquals(1500000, VideoDBManager.getInstance().queryVideoPlayInfo("7", "s2").getPosition());
        // With one of chapter 7's two videos recorded, the map shows 50%; with both, 100% below.
        assertEquals("50%", mapRate());

        // watched elsewhere meanwhile, then the app starts again
        Thread.sleep(5);
        progress.add(new CourseSite.Watch(product, "7", "s3", 1700));
        // Launching SplashActivity starts another AppStart, which pulls the new s3 record.
        Robolectric.buildActivity(SplashActivity.class).setup();
        assertEquals(1, runStarted());
        assertEquals(1700000, VideoDBManager.getInstance().queryVideoPlayInfo("7", "s3").getPosition());
        assertEquals("100%", mapRate());
    }

    @Test
    public void twoVideosWatchedInOnePlayerSessionBothShowInTheCourseMapAfterALogoutAndLogin() throws Exception {
        StandInServer server = StandInServer.shared();
        String product = AppProductManager.getCurrentProduct().getProductType();
        CourseShop.Course course = new CourseShop.Course(79, "会计实务精讲", 99);
        VideoCatalog.Chapter unit = new VideoCatalog.Chapter(6, "第一章"), chapter = new VideoCatalog.Chapter(9, "固定资产");
        chapter.videos.addAll(Arrays.asList(new String[] {"MAP2111", "固定资产概述", "1800"}, new String[] {"MAP2112", "固定资产折旧", "1800"}));
        unit.subs.add(chapter);
        course.units.add(unit);
        // Clearing leaves this course as the only one any product sees.
        server.shop.courses.clear();
        server.shop.courses.put(product, new CopyOnWriteArrayList<>(Collections.singletonList(course)));
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60719");
        String user = "138" + System.nanoTime() % 100000000, device = UserInfo.getInstance().initTmDeviceId();
        CourseApp.start();
        CourseApp.logIn(user, device);
        // Runs the syncs the login asked for before the player opens.
        runStarted();

        // 26 minutes of the first video, then the second picked in the player's list and played to its end
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // On Wi-Fi the player starts without the mobile-data notice.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        MediaPlayDoorBell bell = new MediaPlayDoorBell().setPriceId("79").setProduceName("会计实务").setSelectVideoId("MAP2111", "9");
        ActivityController<MediaPlayActivity> player = Robolectric.buildActivity(MediaPlayActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MediaPlayActivity.class).putExtra(MediaPlayDoorBell.class.getSimpleName(), bell)).setup();
        watch(player.get(), "MAP2111", 26);
        ListView videos = (ListView) player.get().findViewById(R.id.lv_videos);
        // Picking row 1 of the player's list switches playback to MAP2112.
        videos.performItemClick(videos.getChildAt(1), 1, 1);
        // 31 minutes is past the video's 1800 seconds, so it plays to its end.
        watch(player.get(), "MAP2112", 31); // to its end
        player.pause().stop().destroy(); // the main screen sends the records the player leaves
        List<CourseSite.Watch> progress = CourseSite.of(server.site.progress, user);
        // Keeps running started services until the server holds a record for each of the two
        // videos.
        waitFor(() -> {
            runStarted();
            return progress.stream().filter(w -> w.videoId.startsWith("MAP211")).count() == 2;
        });

        SettingActivity3 settings = Robolectric.buildActivity(SettingActivity3.class).setup().get();
        settings.findViewById(R.id.rl_login_out).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_POSITIVE).performClick();
        waitFor(settings::isFinishing);
        // After logout the map shows no progress for the chapter.
        assertEquals("0%", mapRate());
        CourseApp.logIn(user, device);
        runStarted();
        // Logging in again and running its AppStart brings both records back, so the chapter reads
        // 100%.
        assertEquals("100%", mapRate());
    }

    /**
     * Waits until the named video is current and playing, advances the main looper's clock by the
     * given minutes, then sleeps past one 300 ms real-time tick and idles so the player's timer
     * records the position.
     */
    private static void watch(MediaPlayActivity player, String videoId, int minutes) throws Exception {
        CCVideoView view = (CCVideoView) player.getVideoView();
        waitFor(() -> view.getCore().isPlaying() && videoId.equals(view.getCore().getCurrentVideoInfo().getVideoId()));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(minutes));
        Thread.sleep(400); // the player's progress timer is a real-time 300 ms tick
        shadowOf(Looper.getMainLooper()).idle();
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
        // Sets a username in UserInfo without any login request.
        UserInfo.parseData("{\"username\":\"" + user + "\"}");
        // A local record of 9000 ms, not yet sent.
        db.updateOrInsertVideoPlayInfo(new VideoPlayInfoBean("12", "v1", "v1").setPosition(9000), false, false);

        run(PelmeRioService.ServiceAction.UploadVideoPlayInfo);
        assertEquals(1, db.queryHasnotSyncVideoPlayInfos().size()); // refused (no such user): still to send

        // Registering now lets the next upload be taken.
        server.course.register(user, "pw", UserInfo.getInstance().getTmDevice());
        List<CourseSite.Watch> progress = CourseSite.of(server.site.progress, user);
        progress.add(new CourseSite.Watch(product, "7", "s1", 30)); // watched on another device
        // One AppStart both sends the pending record and merges the server's record from another
        // device.
        run(PelmeRioService.ServiceAction.AppStart);
        assertTrue(db.queryHasnotSyncVideoPlayInfos().isEmpty());
        assertEquals(30000, db.queryVideoPlayInfo("7", "s1").getPosition()); // seconds from the server
        // Index 0 is the record added above; the upload is appended after it, its 9000 ms sent as
        // 9 seconds.
        assertEquals("v1", progress.get(1).videoId);
        assertEquals(9, progress.get(1).position);
    }
}
