/*
 * Keeps the running Application in a static field, set during onCreate, so code without a Context
 * can reach it through getApplication.
 */
package com.sytatia;

import android.app.Application;

public class ApplicationHolder extends Application {

    private static Application application;

    public static Application getApplication() {
        return application;
    }

    public void setApplication(Application application) {
        ApplicationHolder.application = application;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        setApplication(this);
    }
}
