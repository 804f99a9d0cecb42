package com.tellenix;

import static com.tellenix.Looping.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.tellenix.exam.CommonData;
import com.tellenix.global.UserInfo;
import com.tellenix.mvp.presenter.activity.Main2Activity;
import com.tellenix.net.LoginTask;
import com.tellenix.tools.Md5PwdEncoder;
import com.tellenix.tools.UserInfoManager;
import com.tellenix.ui.activity.SplashActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import standin.StandInServer;

/** Test helper: the course app started as a user starts it, on the server stand-in. */
public final class CourseApp {

    private CourseApp() {
    }

    /**
     * registers the user with password "pw" as the exam program's RegisterActivity does (bound to this
     * device's id), then logs in to the course app with that account, as the user did on an earlier start
     */
    public static void logIn(String user, String deviceId) throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        StandInServer server = StandInServer.shared();
        // Stored as RegisterActivity sends it: the hashed password and the hashed device id.
        // Callers pass the id they set on the TelephonyManager, which is the one initTmDeviceId
        // reads for the login.
        server.exam.register(user, new Md5PwdEncoder().encodePassword("pw"), CommonData.Md5(deviceId));
        // get() waits for the task's work. The login state is then awaited, since it may be
        // applied later on the main looper.
        new LoginTask(ctx, new LoginTask.LoginParams(user, "pw", UserInfo.getInstance().initTmDeviceId()),
                new LoginTask.LoginListener()).startWork().get();
        waitFor(() -> UserInfo.getInstance().hasLogin());
        shadowOf(Looper.getMainLooper()).idle();
        afterBackgroundEvents();
    }

    /**
     * waits until EventBus has run the background handlers posted so far (the main screens' login sync): they run
     * one after another on one thread, and Robolectric never destroys a screen, so those of earlier tests' screens
     * would otherwise still run in the next steps
     */
    private static void afterBackgroundEvents() throws InterruptedException {
        // BACKGROUND handlers run in order on one thread. Drain's handler therefore runs only
        // after those posted before it, and 30 s bounds the wait.
        Drain drain = new Drain();
        EventBus.getDefault().register(drain);
        EventBus.getDefault().post(drain);
        assertTrue(drain.done.await(30, TimeUnit.SECONDS));
        // Without this, later Drain posts would also reach this instance.
        EventBus.getDefault().unregister(drain);
    }

    /**
     * EventBus calls onDrain reflectively, so the class and the method are public.
     */
    public static final class Drain {
        final CountDownLatch done = new CountDownLatch(1);

        @Subscribe(threadMode = ThreadMode.BACKGROUND)
        public void onDrain(Drain drain) {
            done.countDown();
        }
    }

    /** the launcher into the main screen, once its start-up work has handed the socket server's address and the user on */
    public static Main2Activity start() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(ctx.getPackageName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
        // Lets the splash's delayed steps of up to 2 s run before its next screen is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Main2Activity main = Robolectric.buildActivity(Main2Activity.class, started(splash, Main2Activity.class)).setup().get();
        String socketHost = StandInServer.shared().socketHost(), user = UserInfo.getInstance().getUsername();
        // The main screen's start-up sets the server address and stores the user in the
        // background; both must match before the other screens use them.
        waitFor(() -> socketHost.equals(CommonData.serverIp) && user.equals(UserInfoManager.getInstance().getUserName(ctx)));
        return main;
    }

    /** the screen that from has started (sockets and AsyncTasks take real time) */
    public static Intent started(Activity from, Class<?> next) throws Exception {
        // Peeks first so that waiting does not consume the intent.
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Fails if some other screen was started first.
        assertEquals(next.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** the screen that from has started, created and shown */
    public static <T extends Activity> T open(Activity from, Class<T> next) throws Exception {
        return Robolectric.buildActivity(next, started(from, next)).setup().get();
    }
}
