/*
 * Implements ActivityHook with empty created, started, resumed, paused and stopped callbacks, so
 * registering it leaves activity behaviour unchanged.
 */
package com.sytatia.pelmerio;

import android.app.Activity;

import com.tellenix.plugin.hook.ActivityHook;

public class ActivityLifecycleHook implements ActivityHook {
    @Override
    public void onActivityCreated(Activity activity) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }
}
