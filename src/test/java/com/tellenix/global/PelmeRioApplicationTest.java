/*
 * Checks the start-up wiring of the Application and the product switch it follows, all through the
 * app's public statics and singletons. After onCreate, the instance, a handler, the current
 * product (under four static fields) and the user info are published. A product switch through
 * AppProductManager is checked in four places: shared preferences, a registered listener, the
 * statics, and a repeat switch that must not notify again. The crash handler, called directly,
 * must write one log file and schedule an alarm that restarts SplashActivity.
 */
package com.tellenix.global;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import com.tellenix.ui.activity.SplashActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** The Application's start-up wiring and the product switch it follows. */
@RunWith(RobolectricTestRunner.class)
public class PelmeRioApplicationTest {

    @Test
    public void onCreatePublishesOneProductAndOneUser() {
        assertSame(RuntimeEnvironment.getApplication(), PelmeRioApplication.getInstance());
        assertSame(PelmeRioApplication.getInstance(), PelmeRioApplication.appContext);
        assertNotNull(PelmeRioApplication.getInstance().handler);
        AppProduct product = AppProductManager.getCurrentProduct();
        // With nothing stored yet, onCreate must have chosen the manager's default product type.
        assertEquals(AppProductManager.DEFAULT_PRODUCT_TYPE, product.getProductType());
        assertSame(product, PelmeRioApplication.productInfo);
        assertSame(product, PelmeRioApplication.appProduct);
        assertSame(product, PelmeRioApplication.currentProduct);
        // All four product statics hold the very object the manager returns, so a later switch
        // must update each one.
        assertSame(product, PelmeRioApplication.appInfo);
        assertNotNull(PelmeRioApplication.userInfo);
        assertSame(UserInfo.getInstance(), PelmeRioApplication.userInfo);
        assertSame(PelmeRioApplication.userInfo, PelmeRioApplication.c);
    }

    @Test
    public void productSwitchIsStoredAndToldToListenersAndStatics() {
        Context context = RuntimeEnvironment.getApplication();
        AppProductManager manager = AppProductManager.getInstance();
        // setGuestUserName returns the product itself, so the chained call yields the configured
        // product.
        AppProduct other = new AppProduct(context, "CJKUAIJI", "初级会计职称").setGuestUserName("guestCJKuaiJi");
        final List<AppProduct> told = new ArrayList<>();
        AppProductManager.ProductListener2 listener = new AppProductManager.ProductListener2() {
            @Override
            public void onProductChanged(AppProduct appProduct) {
                told.add(appProduct);
            }

            @Override
            public void onProductCleared() {
            }
        };
        // The listener is removed in the finally block, so the restore there is not counted in
        // told.
        manager.addListener(listener);
        try {
            manager.setCurrentProduct(other);
            // Idling the main looper runs anything posted there by the switch before the listener
            // count and statics are checked.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(1, told.size());
            assertSame(other, told.get(0));
            assertSame(other, PelmeRioApplication.productInfo);
            assertSame(other, PelmeRioApplication.appInfo);
            assertSame(other, PelmeRioApplication.currentProduct);
            String stored = context.getSharedPreferences(AppProductManager.TAG, Context.MODE_PRIVATE)
                    .getString(AppProductManager.KEY_CURRENT_PRODUCT, null);
            assertEquals("CJKUAIJI", stored);
            // Besides the current type under KEY_CURRENT_PRODUCT, the whole product is stored as
            // JSON under its own type, here "CJKUAIJI".
            String json = context.getSharedPreferences(AppProductManager.TAG, Context.MODE_PRIVATE).getString("CJKUAIJI", null);
            assertEquals("guestCJKuaiJi", AppProduct.objectFromData(json).getGuestUserName());
            // the same product again changes nothing
            manager.setCurrentProduct(AppProduct.objectFromData(json));
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(1, told.size());
        } finally {
            manager.removeListener(listener);
            // Puts the default product back so the stored choice and the statics do not carry into
            // other tests.
            manager.setCurrentProduct(AppProductManager.createDefaultProduct(context));
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void crashIsLoggedAndTheSplashRestartIsScheduled() {
        Context context = RuntimeEnvironment.getApplication();
        // Calling the handler directly on the test thread exercises logging and the restart
        // without a real crash.
        CrashHandler.getInstance().uncaughtException(Thread.currentThread(), new IllegalStateException("boom"));
        // Crash logs go to the product's SD folder plus "CRASH"; exactly one file means this call
        // wrote a single log.
        String[] logs = new File(PelmeRioApplication.productInfo.getFolderInSd() + "CRASH").list();
        assertEquals(1, logs.length);
        AlarmManager alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        ShadowAlarmManager.ScheduledAlarm restart = shadowOf(alarms).getNextScheduledAlarm();
        // The alarm's PendingIntent must carry an intent for SplashActivity, and it must fire
        // later than now.
        assertEquals(SplashActivity.class.getName(), shadowOf(restart.operation).getSavedIntent().getComponent().getClassName());
        assertTrue(restart.triggerAtTime > System.currentTimeMillis());
    }
}
