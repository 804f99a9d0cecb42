/*
 * Checks that the Mine tab's order list, hosted by OrderListActivity, shows a logged-in user's
 * book order and its waybill trace from StandInServer's site. The order and trace are stored on
 * the site, and the login finishes, before the activity starts, because the fragment requests them
 * when it loads. The test then polls until StuffOrderFragment sets its list field, checks the
 * group's logistics line, expands the group and searches every shown text for the trace entries.
 */
package com.tellenix.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.sytatia.escode.R;
import com.tellenix.global.UserInfo;
import com.tellenix.net.LoginTask;
import com.tellenix.ui.activity.OrderListActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import standin.CourseSite;
import standin.StandInServer;

/** The Mine tab's order list: the logged-in user's book orders from the site, each with its waybill's route. */
@RunWith(RobolectricTestRunner.class)
public class OrderListTest {

    @After
    public void tearDown() {
        // The logged-in user lives in a singleton, so it is reset for the tests that follow.
        UserInfo.getInstance().resetUserInfo();
    }

    @Test
    public void listsTheUsersOrderWithItsRoute() throws Exception {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        // Both the user and the waybill get numbers from the clock, so the shared server's maps
        // get fresh keys on each run.
        String user = "138" + System.nanoTime() % 100000000, waybill = "SF" + System.nanoTime();
        CourseSite site = StandInServer.shared().site;
        StandInServer.shared().course.register(user, "pw", "dev1");
        CourseSite.of(site.orders, user).add(new CourseSite.Order("book.png", "SF", waybill));
        // The trace entries are text and time pairs. After the group expands, the test checks one
        // entry's text and the other entry's time.
        site.traces.put(waybill, Arrays.asList(new String[] { "已签收", "2026-12-12 10:00:00" }, new String[] { "已发货", "2026-12-11 09:00:00" }));
        // get() blocks until the login task is done, so hasLogin can be asserted right away
        // without polling.
        new LoginTask(RuntimeEnvironment.getApplication(), new LoginTask.LoginParams(user, "pw", "dev1"),
                new LoginTask.LoginListener()).startWork().get();
        assertTrue(UserInfo.getInstance().hasLogin());

        OrderListActivity activity = Robolectric.buildActivity(OrderListActivity.class).setup().get();
        StuffOrderFragment orders = (StuffOrderFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fl_order_list);
        // The fragment sets expandableListView only after its data loads. The loop polls up to 100
        // times at 50 ms, and if the field is still null the next lines throw
        // NullPointerException.
        for (int i = 0; i < 100 && orders.expandableListView == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        ExpandableListView list = orders.expandableListView;
        assertEquals(1, list.getExpandableListAdapter().getGroupCount());
        // An extra idle lets the list lay out its group view before its texts are read.
        shadowOf(Looper.getMainLooper()).idle();
        // The expected line is the string resource filled with the carrier code and the waybill
        // number.
        assertTrue(texts(list).contains(activity.getString(R.string.stufforder_logistic, "SF", waybill)));

        // Child 0 is the only group's header view, and clicking it expands the group.
        list.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(list.isGroupExpanded(0));
        String shown = texts(list);
        assertTrue(shown, shown.contains("已签收") && shown.contains("2026-12-11 09:00:00"));
    }

    /**
     * Collects the text of every TextView under the view, depth first, each followed by a newline.
     * Other leaf views add nothing. A group holding TextViews "a" and "b" gives "a\nb\n".
     */
    private static String texts(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText() + "\n";
        }
        StringBuilder b = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                b.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return b.toString();
    }
}
