/*
 * Runs LoginTask against the shared StandInServer and checks what it leaves in UserInfo. Each test
 * registers an account under a phone-like number, runs the task to completion by waiting on the
 * future from startWork and then draining the main looper, and reads hasLogin afterwards. A
 * UserInfoListener and an EventBus subscriber append to one list, so the order of state
 * notifications and login events can be asserted as a single string. setUp resets UserInfo to the
 * guest before registering both receivers, and tearDown removes both.
 */
package com.tellenix.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.tellenix.global.AppProductManager;
import com.tellenix.global.UserInfo;
import com.tellenix.listener.UserInfoListener;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import standin.StandInServer;

/** HTTP login against the server stand-in, and UserInfo's login state and guest fallback. */
@RunWith(RobolectricTestRunner.class)
public class LoginTaskTest {

    /**
     * Shared record of "login"/"logout" from the listener and "event …" from EventBus, in arrival
     * order; the tests compare its toString, e.g. "[login, event Login]".
     */
    private final List<String> told = new ArrayList<>();
    private final UserInfoListener userListener = new UserInfoListener() {
        @Override
        public void onUserChanged() {
            // hasLogin is read when the notification arrives, so each entry records the state
            // after the change.
            told.add(UserInfo.getInstance().hasLogin() ? "login" : "logout");
        }
    };
    private StandInServer server;
    private String guest;

    /**
     * EventBus delivers here only because setUp registers this test instance; the entry carries
     * the event's own toString.
     */
    @Subscribe
    public void onLoginEvent(LoginTask.LoginEvent event) {
        told.add("event " + event);
    }

    @Before
    public void setUp() throws Exception {
        server = StandInServer.shared();
        // Resetting before the listener is added keeps this reset out of told, so each test starts
        // from an empty list and the guest user.
        UserInfo.getInstance().resetUserInfo();
        UserInfo.getInstance().addListener(userListener);
        EventBus.getDefault().register(this);
        // The guest name is read once and is what the username and password fall back to after a
        // reset.
        guest = AppProductManager.getCurrentProduct().getGuestUserName();
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        UserInfo.getInstance().removeListener(userListener);
    }

    /**
     * get() blocks until the background work ends, and idle() then runs whatever it posted to the
     * main thread, such as the listener callbacks, before hasLogin is read.
     */
    private boolean login(String user, String password, String device, LoginTask.LoginListener listener) throws Exception {
        LoginTask task = new LoginTask(RuntimeEnvironment.getApplication(), new LoginTask.LoginParams(user, password, device), listener);
        task.startWork().get();
        shadowOf(Looper.getMainLooper()).idle();
        return UserInfo.getInstance().hasLogin();
    }

    @Test
    public void loginSavesTheUserAndLogoutFallsBackToGuest() throws Exception {
        UserInfo info = UserInfo.getInstance();
        assertFalse(info.hasLogin());
        assertEquals(guest, info.getUsername());
        // Up to eight digits from nanoTime make it unlikely that a repeat run hits a number
        // already registered on the shared server.
        String user = "139" + System.nanoTime() % 100000000;
        server.course.register(user, "pw", "dev1");
        final List<Boolean> results = new ArrayList<>();
        assertTrue(login(user, "pw", "dev1", new LoginTask.LoginListener() {
            @Override
            public void onResult(boolean isSuccess) {
                results.add(isSuccess);
            }
        }));
        assertEquals("[true]", results.toString());
        assertEquals(user, info.getUsername());
        assertEquals("pw", info.getPassword());
        assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences("UserInfo", 0)
                .getString("UserInfo", "").contains(user));
        // The state listener is told before the login event is posted.
        assertEquals("[login, event Login]", told.toString());

        // Resetting acts as logout: guest name and password, TOPIC_NOTVIP, and one "logout" entry.
        info.resetUserInfo();
        assertFalse(info.hasLogin());
        assertEquals(guest, info.getUsername());
        assertEquals(guest, info.getPassword());
        assertEquals(UserInfo.TOPIC_NOTVIP, info.getVIPLevel());
        assertEquals("[login, event Login, logout]", told.toString());
    }

    @Test
    public void refusedLoginKeepsTheGuestAndTellsWhy() throws Exception {
        String user = "138" + System.nanoTime() % 100000000;
        server.course.register(user, "pw", "dev1");
        final List<String> why = new ArrayList<>();
        LoginTask.LoginCallback callback = new LoginTask.LoginCallback() {
            @Override
            public void onResult(boolean isSuccess) {
                why.add("result " + isSuccess);
            }

            @Override
            public void onLoginOnOtherDevice() {
                why.add("other device");
            }

            @Override
            public void onAuditionExpired() {
                why.add("audition expired");
            }
        };
        // Wrong password: only onResult(false).
        assertFalse(login(user, "bad", "dev1", callback));
        // Right password from another device: onLoginOnOtherDevice comes before onResult(false).
        assertFalse(login(user, "pw", "dev2", callback));
        // An account never registered: onAuditionExpired, then onResult(false).
        assertFalse(login("20169999", "pw", "dev1", callback));
        assertEquals("[result false, other device, result false, audition expired, result false]", why.toString());
        assertEquals(guest, UserInfo.getInstance().getUsername());
        // Refused logins leave no state notification and post no login event.
        assertTrue(told.isEmpty());
    }
}
