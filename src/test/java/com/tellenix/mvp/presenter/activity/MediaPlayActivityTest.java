package com.tellenix.mvp.presenter.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.ListView;

import com.oblelio.mediaplayer.Config;
import com.oblelio.mediaplayer.play.CCVideoView;
import com.sytatia.escode.R;
import com.tellenix.bean.doorbell.MediaPlayDoorBell;
import com.tellenix.global.AppProductManager;
import com.tellenix.video.db.VideoDBManager;
import com.tellenix.video.model.VideoPlayInfoBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.CopyOnWriteArrayList;

import standin.CourseShop;
import standin.StandInServer;
import standin.VideoCatalog;

/**
 * Playing a course chapter's video, its title clear of the screen's: the course list comes from the prices request;
 * progress is kept on pause; the mobile-data notice's back icon acts as the back key.
 */
@RunWith(RobolectricTestRunner.class)
public class MediaPlayActivityTest {

    @Test
    public void playsTheChapterVideoAndStoresProgressOnPauseThenResumesThere() throws Exception {
        Intent intent = playerIntent();

        // on Wi-Fi the stream opens without asking
        network(ConnectivityManager.TYPE_WIFI);
        // The network is set before setup, so the player sees Wi-Fi from its first start.
        ActivityController<MediaPlayActivity> c = Robolectric.buildActivity(MediaPlayActivity.class, intent).setup();
        MediaPlayActivity activity = c.get();
        waitFor(activity, () -> activity.getPresenter().getPlayInfo() != null
                && ((CCVideoView) activity.getVideoView()).getCore().isPlaying());
        // These are the two videos of chapter 31 seeded in playerIntent.
        assertEquals(2, ((ListView) activity.findViewById(R.id.lv_videos)).getCount());
        // AAA2 is the video the door bell selects, not the first one in the list.
        assertEquals("AAA2", activity.getPresenter().getCurrentVideo().getVideoId());
        // the screen's title bar and the video's own title don't overlap
        Rect bar = new Rect(), video = new Rect();
        activity.findViewById(R.id.tv_title).getGlobalVisibleRect(bar);
        activity.findViewById(R.id.cc_tv_title).getGlobalVisibleRect(video);
        // Rect.intersects is strict, so a bar whose bottom edge equals the title's top edge still
        // passes.
        assertFalse(Rect.intersects(bar, video));

        // five seconds of play; the player's progress timer (a real-time 300 ms tick) reports it
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // Sleeping longer than the 300 ms tick lets at least one tick report the position.
        Thread.sleep(400);
        shadowOf(Looper.getMainLooper()).idle();
        // The progress is stored on pause.
        c.pause();
        VideoPlayInfoBean saved = VideoDBManager.getInstance().queryVideoPlayInfo("31", "AAA2");
        assertNotNull(saved);
        // The check allows slack below the 5000 ms played; at least 4000 ms must be stored.
        assertTrue(saved.getPosition() >= 4000);
        // The stored price id comes from the door bell's "77", which matches the course id.
        assertEquals("77", saved.getPriceId());
        // The first player is torn down before the second one is opened.
        c.stop().destroy();

        // opened again, the video starts where it was left
        MediaPlayActivity again = Robolectric.buildActivity(MediaPlayActivity.class, intent).setup().get();
        waitFor(again, () -> again.getPresenter().getPlayInfo() != null
                && ((CCVideoView) again.getVideoView()).getCore().isPlaying());
        assertTrue(((CCVideoView) again.getVideoView()).getCore().getCurrentVideoInfo().getCurrentPosition() >= saved.getPosition());
    }

    @Test
    public void theMobileDataNoticesBackIconLeavesFullScreenThenClosesThePlayer() throws Exception {
        Intent intent = playerIntent();
        // on mobile data the notice asks first; full screen is tapped while the video loads
        network(ConnectivityManager.TYPE_MOBILE);
        // On mobile data the prompt is shown instead of the stream.
        ActivityController<MediaPlayActivity> c = Robolectric.buildActivity(MediaPlayActivity.class, intent).setup();
        MediaPlayActivity activity = c.get();
        View fullScreen = activity.findViewById(R.id.cc_iv_fullscreen), prompt = activity.findViewById(R.id.cc_layout_prompt);
        fullScreen.performClick();
        // Robolectric does not rotate on request, so the turn the player asked for is applied by
        // hand.
        turn(c, "+land");
        waitFor(activity, prompt::isShown);
        assertTrue(fullScreen.isSelected());

        // While in full screen, the back icon leaves full screen and keeps the player open.
        activity.findViewById(R.id.cc_iv_back_in_function).performClick();
        turn(c, "+port");
        assertFalse(fullScreen.isSelected());
        assertTrue(activity.findViewById(R.id.ll_mediaplay_title).isShown());
        assertFalse(activity.isFinishing());
        View video = activity.findViewById(R.id.ccvideoview);
        // Back in portrait, the height is width / MediaPlayScale rounded. For instance, a scale of
        // 1.5 and a width of 300 px give 200.
        assertEquals(Math.round(video.getWidth() / Config.MediaPlayScale), video.getHeight());
        // and by the full-screen button, which leaves full screen when selected
        fullScreen.performClick();
        turn(c, "+land");
        // The selected button leaves full screen the same way the back icon does.
        fullScreen.performClick();
        turn(c, "+port");
        assertEquals(Math.round(video.getWidth() / Config.MediaPlayScale), video.getHeight());
        // Outside full screen, the back icon closes the player.
        activity.findViewById(R.id.cc_iv_back_in_function).performClick();
        assertTrue(activity.isFinishing());
    }

    /** The player opened on the second video of a course the prices request answers: a unit with one chapter of two videos. */
    private static Intent playerIntent() throws Exception {
        StandInServer server = StandInServer.shared();
        CourseShop.Course course = new CourseShop.Course(77, "会计实务精讲", 99);
        VideoCatalog.Chapter unit = new VideoCatalog.Chapter(3, "第一章"), chapter = new VideoCatalog.Chapter(31, "存货");
        chapter.videos.addAll(Arrays.asList(new String[] {"AAA1", "存货概述"}, new String[] {"AAA2", "存货计价"}));
        unit.subs.add(chapter);
        course.units.add(unit);
        // The courses are keyed by product type, so an entry left under another product could be
        // answered instead.
        server.shop.courses.clear(); // none of another test, under another product
        server.shop.courses.put(AppProductManager.getInstance().getAppProduct().getProductType(), new CopyOnWriteArrayList<>(Collections.singletonList(course)));
        // The price id and the chapter "31" must match the seeded course and chapter for progress
        // to be stored under them.
        MediaPlayDoorBell bell = new MediaPlayDoorBell().setPriceId("77").setProduceName("会计实务").setSelectVideoId("AAA2", "31");
        return new Intent(RuntimeEnvironment.getApplication(), MediaPlayActivity.class)
                .putExtra(MediaPlayDoorBell.class.getSimpleName(), bell);
    }

    /** the device turns as the player asked */
    private static void turn(ActivityController<MediaPlayActivity> c, String orientation) {
        // The leading "+" adds the qualifier to the current ones instead of replacing them.
        RuntimeEnvironment.setQualifiers(orientation);
        c.configurationChange();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void network(int type) {
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // The arguments are subtype 0 and available true, for a connected network of the given
        // type.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                type, 0, true, NetworkInfo.State.CONNECTED));
    }

    /**
     * Polls every 20 ms, idling the main looper each time, for up to 10 s of real time. A
     * condition that is already true returns without idling.
     */
    private static void waitFor(MediaPlayActivity activity, java.util.concurrent.Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!done.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
