/*
 * Meets ApplicationHook with empty create and terminate callbacks, so the application's lifecycle
 * runs as if no hook were registered.
 */
package com.sytatia.pelmerio;

import android.app.Application;

import com.tellenix.plugin.hook.ApplicationHook;

public class AppLifecycleHook implements ApplicationHook {
    @Override
    public void onAppCreate(Application application) {
    }

    @Override
    public void onAppTerminate(Application application) {
    }
}
