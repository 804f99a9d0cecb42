/*
 * Meets SupportHook with empty bodies: attaching a context, exception reports, binding the
 * username and password fields, and OkHttp client setup all do nothing, so the builder passed in
 * is left exactly as given.
 */
package com.sytatia.pelmerio;

import android.content.Context;
import android.widget.EditText;

import com.tellenix.plugin.hook.SupportHook;

import okhttp3.OkHttpClient;

public class NoopCallbacks implements SupportHook {
    @Override
    public void attachContext(Context context) {
        // no-op
    }

    @Override
    public void onException(Context context, Exception e) {
        // no-op
    }

    @Override
    public void bindInputs(EditText username, EditText password) {
        // no-op
    }

    @Override
    public void configureHttpClient(OkHttpClient.Builder builder) {
        // no-op
    }
}
