package com.tellenix;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.concurrent.Callable;

/** Test helper: runs the main looper while background work (network, database) answers. */
public final class Looping {

    private Looping() {
    }

    /** Idles the main looper until done holds, 10 s at most, and asserts that it holds. */
    public static void waitFor(Callable<Boolean> done) throws Exception {
        // 500 rounds of 20 ms make the 10 s limit. The sleep lets background threads post their
        // results between idles.
        for (int i = 0; i < 500 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(done.call());
    }
}
