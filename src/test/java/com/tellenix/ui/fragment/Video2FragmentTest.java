package com.tellenix.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sytatia.escode.R;
import com.tellenix.Looping;
import com.tellenix.enumerate.MainTab;
import com.tellenix.global.AppProductManager;
import com.tellenix.global.UserInfo;
import com.tellenix.mvp.presenter.activity.Main2Activity;
import com.tellenix.mvp.presenter.activity.MediaPlayActivity;
import com.tellenix.mvp.presenter.activity.OrderActivity;
import com.tellenix.net.LoginTask;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.concurrent.CopyOnWriteArrayList;

import standin.CourseShop;
import standin.StandInServer;

/**
 * The main screen's video tab, under its title, lists the free videos and the courses for sale; a course opens the
 * player, where one that may be bought on the phone is bought, which ends unpaid.
 */
@RunWith(RobolectricTestRunner.class)
public class Video2FragmentTest {

    /**
     * The login made by a test stays in the shared user info unless it is reset here, and would
     * carry into the next test.
     */
    @After
    public void logOut() {
        UserInfo.getInstance().resetUserInfo();
    }

    @Test
    public void videoTabListsCourses() throws Exception {
        // the product's free videos and two courses for sale, one of them on the phone
        String type = AppProductManager.getInstance().getAppProduct().getProductType();
        StandInServer.shared().shop.freeVideos.put(type, "http://www.studyhub.example/free.html");
        CourseShop.Course onPhone = new CourseShop.Course(77, "会计实务精讲", 99);
        onPhone.goumai = true;
        StandInServer.shared().shop.courses.clear(); // none of another test, under another product
        StandInServer.shared().shop.courses.put(type, new CopyOnWriteArrayList<>(Arrays.asList(
                new CourseShop.Course(76, "财务管理精讲", 199), onPhone)));
        // The device id is set before initTmDeviceId reads it, so registration and login use the
        // same device.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(TelephonyManager.class)).setDeviceId("355000000000004");
        // Modulo 100000000 keeps up to eight digits of the clock, e.g. 12345678 gives
        // "13612345678", so each run registers a new user on the shared server.
        String user = "136" + System.nanoTime() % 100000000, device = UserInfo.getInstance().initTmDeviceId();
        StandInServer.shared().course.register(user, "pw", device);
        // get() blocks until the login has finished, so the main screen is built already logged
        // in.
        new LoginTask(RuntimeEnvironment.getApplication(), new LoginTask.LoginParams(user, "pw", device),
                new LoginTask.LoginListener()).startWork().get();
        // Runs what the login posted to the main thread before the activity reads the user info.
        shadowOf(Looper.getMainLooper()).idle();
        Main2Activity main = Robolectric.buildActivity(Main2Activity.class,
                new Intent(RuntimeEnvironment.getApplication(), Main2Activity.class)).setup().get();
        ViewGroup tabs = (ViewGroup) main.findViewById(R.id.ll_main_tabs);
        // The tab's position among the buttons follows the MainTab order.
        tabs.getChildAt(MainTab.Video.ordinal()).performClick();

        RecyclerView list = null;
        // The course list arrives asynchronously. Poll for up to 10 seconds, idling the main
        // looper each pass so that posted results reach the view.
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
        // Robolectric lays nothing out by itself. Without a measure and layout pass the list has
        // no child rows to look up.
        list.measure(1080, 1920);
        list.layout(0, 0, 1080, 1920);
        // Row 3 is the fourth item: free videos, divider, the first course, then the course on the
        // phone.
        TextView forSale = (TextView) list.getChildAt(3).findViewById(R.id.tv_video_item_title);
        assertEquals("会计实务精讲", forSale.getText().toString());
        list.getChildAt(3).performClick();
        // Gives the intent the click started without running that activity.
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(MediaPlayActivity.class.getName(), opened.getComponent().getClassName());

        // the tab's title shows in its bar; the collapsing layout draws none of its own over the header's buttons
        View videoTab = main.getSupportFragmentManager().findFragmentByTag(MainTab.Video.name()).getView();
        assertEquals(main.getString(R.string.video_tab_title), ((Toolbar) videoTab.findViewById(R.id.toolbar)).getTitle().toString());
        // A null title means the collapsing layout draws no text of its own.
        assertNull(((CollapsingToolbarLayout) videoTab.findViewById(R.id.collapsing_toolbar)).getTitle());

        // the course on the phone: the player offers buying it, paying ends unpaid
        ActivityController<MediaPlayActivity> playing = Robolectric.buildActivity(MediaPlayActivity.class, opened).setup();
        final MediaPlayActivity player = playing.get();
        // The video detail loads asynchronously. The buy button is checked only once it has
        // arrived.
        Looping.waitFor(() -> player.getPresenter().getVideoDetail().getDetail() != null);
        assertTrue(player.findViewById(R.id.ll_buy_btn).isShown());
        player.findViewById(R.id.ll_buy_btn).performClick();
        OrderActivity order = Robolectric.buildActivity(OrderActivity.class, shadowOf(player).getNextStartedActivity()).setup().get();
        order.findViewById(R.id.btn_order_pay).performClick();
        // Lets the pay result post its toast before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(order.getString(R.string.order_unpaid), ShadowToast.getTextOfLatestToast());
        assertTrue(order.isFinishing());
        // closed, so that it no longer reloads the course on later logins
        playing.destroy();
    }
}
