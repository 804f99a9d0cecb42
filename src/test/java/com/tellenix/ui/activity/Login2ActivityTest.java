package com.tellenix.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.provider.Settings;
import android.widget.EditText;

import com.sytatia.escode.R;
import com.tellenix.global.UserInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

/** The course app's login screen against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class Login2ActivityTest {

    private StandInServer server;
    private Login2Activity activity;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.shared();
        // a device's id, which the login sends and the server binds the account to
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        // Starts each test logged out, which needLogin and the first refusals depend on.
        UserInfo.getInstance().resetUserInfo();
        activity = Robolectric.buildActivity(Login2Activity.class).setup().get();
    }

    private void login(String phone, String password) throws InterruptedException {
        ((EditText) activity.findViewById(R.id.et_phone)).setText(phone);
        ((EditText) activity.findViewById(R.id.et_password)).setText(password);
        // Clearing makes the latest toast this click's and makes shownToastCount count from here.
        ShadowToast.reset();
        activity.findViewById(R.id.btn_login).performClick();
        // Up to 100 rounds of 50 ms, about five seconds; it stops at the first toast and otherwise
        // returns without failing, leaving the toast assert to fail.
        for (int i = 0; i < 100 && ShadowToast.getLatestToast() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void registeredAccountLogsInAndAWrongPasswordOrAnotherPhoneIsRefused() throws Exception {
        String phone = "137" + System.nanoTime() % 100000000;
        // Bound to the device id UserInfo reports, the one this login matches.
        server.course.register(phone, "secret", UserInfo.getInstance().initTmDeviceId());

        login(phone, "wrong");
        assertEquals(activity.getString(R.string.login2_fail), ShadowToast.getTextOfLatestToast());
        assertFalse(UserInfo.getInstance().hasLogin());
        assertFalse(activity.isFinishing());
        // an account bound to another phone: only that reason shows
        String elsewhere = "136" + System.nanoTime() % 100000000;
        // Bound to a different device, so the right password is still refused.
        server.course.register(elsewhere, "secret", "another phone");
        login(elsewhere, "secret");
        assertEquals(activity.getString(R.string.yourAccountHasLoginOnOthersDevice), ShadowToast.getTextOfLatestToast());
        // One toast since the reset: the other-device reason and no general failure toast.
        assertEquals(1, ShadowToast.shownToastCount());

        login(phone, "secret");
        assertEquals(activity.getString(R.string.login2_success), ShadowToast.getTextOfLatestToast());
        assertTrue(UserInfo.getInstance().hasLogin());
        assertEquals(phone, UserInfo.getInstance().getPhoneNum());
        // A successful login closes the screen.
        assertTrue(activity.isFinishing());
        assertFalse(Login2Activity.needLogin(activity));
    }

    @Test
    public void emptyFieldsSendNothing() throws Exception {
        // Both fields empty.
        login("", "");
        assertEquals(activity.getString(R.string.login2_input_empty), ShadowToast.getTextOfLatestToast());
        // While not logged in, needLogin returns true and starts Login2Activity, as the next
        // started activity shows.
        assertTrue(Login2Activity.needLogin(activity));
        assertEquals(Login2Activity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
