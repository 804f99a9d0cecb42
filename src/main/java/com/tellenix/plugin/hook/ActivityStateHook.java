/*
 * Lists five activity lifecycle callbacks, from creation to stop, each given the activity
 * concerned; there is no destroy or save-state step.
 */
package com.tellenix.plugin.hook;

import android.app.Activity;

/**
 * Told of an activity's lifecycle steps.
 */
public interface ActivityStateHook {
    void onActivityCreated(Activity activity);

    void onActivityStarted(Activity activity);

    void onActivityResumed(Activity activity);

    void onActivityPaused(Activity activity);

    void onActivityStopped(Activity activity);
}
