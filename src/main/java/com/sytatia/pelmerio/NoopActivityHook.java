/*
 * Fills every ActivityStateHook callback it defines with an empty body, so registering it changes
 * nothing about how activities behave.
 */
package com.sytatia.pelmerio;

import android.app.Activity;

import com.tellenix.plugin.hook.ActivityStateHook;

public class NoopActivityHook implements ActivityStateHook {
    @Override
    public void onActivityCreated(Activity activity) {
        // no-op
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // no-op
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // no-op
    }

    @Override
    public void onActivityPaused(Activity activity) {
        // no-op
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // no-op
    }

    public void onCreate(Activity activity) {
        // no-op
    }

    public void onResume(Activity activity) {
        // no-op
    }

    public void onPause(Activity activity) {
        // no-op
    }

    public void onStop(Activity activity) {
        // no-op
    }

    public void onDestroy(Activity activity) {
        // no-op
    }
}
