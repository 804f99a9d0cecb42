package com.tellenix.plugin.hook;

import android.content.Context;
import android.widget.EditText;

import okhttp3.OkHttpClient;

/**
 * Support callbacks: the context, exceptions, the login inputs and the HTTP client builder.
 */
public interface SupportHook {
    void attachContext(Context context);

    void onException(Context context, Exception e);

    void bindInputs(EditText username, EditText password);

    /**
     * Changes count only if made before build() is called on this builder.
     */
    void configureHttpClient(OkHttpClient.Builder builder);
}
