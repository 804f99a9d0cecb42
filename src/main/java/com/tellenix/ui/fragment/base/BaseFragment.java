/*
 * Gives subclasses a main-thread Handler, the host Activity captured on attach, and a
 * CompositeSubscription created on first use. onDestroyView drops every pending handler message
 * and unsubscribes all the subscriptions.
 */
package com.tellenix.ui.fragment.base;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;

import rx.subscriptions.CompositeSubscription;

/**
 * A fragment with a main-thread handler, its activity, and subscriptions that end with its view.
 */
public abstract class BaseFragment extends Fragment {

    protected final Handler handler = new Handler(Looper.getMainLooper());
    protected Activity activity;
    private CompositeSubscription compositeSubscription;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = getActivity();
    }

    public CompositeSubscription getCompositeSubscription() {
        if (compositeSubscription == null) {
            compositeSubscription = new CompositeSubscription();
        }
        return compositeSubscription;
    }

    /** The same subscriptions under the name some fragments use. */
    public CompositeSubscription getRxManager() {
        return getCompositeSubscription();
    }

    @Override
    public void onDestroyView() {
        // A null token removes every pending callback and message, so posted work cannot touch the
        // destroyed view.
        handler.removeCallbacksAndMessages(null);
        if (compositeSubscription != null) {
            compositeSubscription.unsubscribe();
            // An unsubscribed CompositeSubscription at once unsubscribes anything added later, so
            // the field is cleared and the next getCompositeSubscription call makes a fresh one
            // for the new view.
            compositeSubscription = null;
        }
        super.onDestroyView();
    }
}
