package com.tellenix.mvp.presenter.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tellenix.tools.BaseActivity;

/**
 * Base of the mvp screens: the activity owns a presenter P and a view controller V. It hands the
 * starting intent (and each new one) to handleIntent; BaseActivity cancels the screen's tasks on destroy.
 */
public abstract class BasePresenter<P, V> extends BaseActivity {

    protected Activity mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // The intent is handled only on a fresh start. A screen restored with saved state does not
        // redo the intent's work.
        if (savedInstanceState == null) {
            handleIntent(getIntent());
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // This makes later getIntent() calls return the newest intent, not the one the screen was
        // created with.
        setIntent(intent);
        handleIntent(intent);
    }

    /** The intent the screen was started (or brought to front) with. */
    protected void handleIntent(Intent intent) {
    }

    /** Start-up work of the screen that may run on a worker thread. */
    protected void initInBackground() {
    }

}
