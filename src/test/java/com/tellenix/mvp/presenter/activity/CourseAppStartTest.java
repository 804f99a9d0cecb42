/*
 * Starts the course app the way a launcher would and checks what its main screen shows and how
 * back exits. start makes sure the site holds at least one paper for the current product, with one
 * taker. It then confirms SplashActivity is a launcher activity and advances the splash's clock.
 * It follows the started intent to Main2Activity and settles background work. One test records the
 * visible texts and a PNG of the screen, then checks the tabs. The other presses back twice.
 */
package com.tellenix.mvp.presenter.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.Process;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sytatia.escode.R;
import com.tellenix.global.AppProductManager;
import com.tellenix.ui.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import standin.CourseSite;
import standin.StandInServer;

/**
 * Start example of the course app: the manifest's launcher SplashActivity opens the main screen,
 * whose texts are printed and drawn to <build dir>/course-app-start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CourseAppStartTest {

    /** Runs the main looper while the app's background work (network, database) answers. */
    private static void settle() throws InterruptedException {
        // Forty rounds of idling and 50 ms sleeps give background threads about two seconds of
        // real time to post their results.
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // Runs whatever was posted during the last sleep.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Main2Activity start() throws Exception {
        // the site has no ads and today's test, which one other user has taken; the release is this build
        List<CourseSite.Paper> papers = CourseSite.of(StandInServer.shared().site.papers, AppProductManager.getCurrentProduct().getProductType());
        // An empty list gets paper "t1" with one taker dated now, which the join count of 1
        // checked later relies on.
        if (papers.isEmpty()) {
            papers.add(new CourseSite.Paper("t1", 30));
            papers.get(0).takers.put("13900000009", System.currentTimeMillis());
        }
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<String> launchers = new ArrayList<>();
        for (ResolveInfo info : RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launcher, 0)) {
            launchers.add(info.activityInfo.name);
        }
        // The failure message lists the launcher activities that were found.
        assertTrue(launchers.toString(), launchers.contains(SplashActivity.class.getName()));

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
        // Advances the looper's clock by two seconds, running the splash's delayed posts due by
        // then without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(Main2Activity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        // Built from the captured intent, so the main screen receives whatever the splash put in
        // it.
        Main2Activity main = Robolectric.buildActivity(Main2Activity.class, next).setup().get();
        settle();
        return main;
    }

    private static void collectTexts(View view, List<String> into) {
        // Stopping at a view that is not VISIBLE also skips its whole subtree, so texts under
        // hidden parents are left out.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            // Newlines become spaces so each text is a single entry on one printed line.
            into.add(((TextView) view).getText().toString().replace('\n', ' '));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), into);
            }
        }
    }

    private static File buildDir() throws Exception {
        Properties config = new Properties();
        try (InputStream in = CourseAppStartTest.class.getClassLoader().getResourceAsStream("com/android/tools/test_config.properties")) {
            config.load(in);
        }
        // The build directory is the folder of the resource APK named in the test config resource.
        return new File(config.getProperty("android_resource_apk")).getParentFile();
    }

    @Test
    public void splashOpensMainScreenWithItsTabs() throws Exception {
        Main2Activity main = start();

        View decor = main.getWindow().getDecorView();
        List<String> texts = new ArrayList<>();
        collectTexts(decor, texts);
        System.out.println("Course app main screen shows: " + texts);
        // Sized to the decor view, which under the configured qualifiers (360dp wide at xhdpi) is
        // 720 pixels wide.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File png = new File(buildDir(), "course-app-start.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + png);

        ViewGroup tabs = (ViewGroup) main.findViewById(R.id.ll_main_tabs);
        assertEquals(main.getString(R.string.Main_TopicLib), ((TextView) tabs.getChildAt(0)).getText().toString());
        // The question-bank tab is first and selected when the main screen opens.
        assertTrue(tabs.getChildAt(0).isSelected());
        // the question-bank tab shows, titled with the product
        assertTrue(texts.contains(AppProductManager.getCurrentProduct().getProductCnName()));
        assertTrue(texts.contains(main.getString(R.string.chapter_practice)));
        // The count comes from the one taker start put on the paper.
        assertTrue(texts.contains(main.getString(R.string.paperTestJoinCount, 1)));
    }

    @Test
    public void backTwiceExits() throws Exception {
        Main2Activity main = start();
        // One ACTION_DOWN event is dispatched twice to stand for two presses.
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        main.dispatchKeyEvent(back);
        // The first press only shows a toast and keeps the screen open.
        assertEquals(main.getString(R.string.main_press_back_again), ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.dispatchKeyEvent(back);
        assertTrue(main.isFinishing());
        // The second press finishes the screen and kills the process, as ShadowProcess records.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }
}
