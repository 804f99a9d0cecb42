package com.tellenix.plugin.hook;

import android.app.Application;

/**
 * Told when the application starts and ends.
 */
public interface ApplicationHook {
    /**
     * Receives the Application, a context that lives as long as the process.
     */
    void onAppCreate(Application application);

    void onAppTerminate(Application application);
}
