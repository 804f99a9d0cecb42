package com.tellenix.ui.fragment.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import rx.subscriptions.CompositeSubscription;

/**
 * A tab fragment that is told when it shows and hides (shown and hidden by its host, or by a
 * pager's visibility hint). The first time its view shows it gets onLazyLoad/onLoadData, each
 * later time onVisible; onInvisible when it hides. The subscriptions of getCompositeSubscription()
 * end with the view.
 */
public abstract class BaseFragment2 extends Fragment {

    protected Context context;
    private CompositeSubscription compositeSubscription;
    private boolean loaded;
    private boolean shown;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    public CompositeSubscription getCompositeSubscription() {
        if (compositeSubscription == null) {
            compositeSubscription = new CompositeSubscription();
        }
        return compositeSubscription;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        updateShown();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        updateShown();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        updateShown();
    }

    private void updateShown() {
        // All three must hold: a view exists, the host has not hidden it, and the pager's hint
        // marks it visible. setUserVisibleHint can arrive before the view exists;
        // onActivityCreated then catches up.
        boolean nowShown = getView() != null && !isHidden() && getUserVisibleHint();
        // Repeated calls with no change fire nothing.
        if (nowShown == shown) {
            return;
        }
        shown = nowShown;
        if (!shown) {
            onInvisible();
        } else if (loaded) {
            onVisible();
        } else {
            // onLazyLoad and then onLoadData run once per view, in that order.
            loaded = true;
            onLazyLoad();
            onLoadData();
        }
    }

    @Override
    public void onDestroyView() {
        if (compositeSubscription != null) {
            compositeSubscription.unsubscribe();
            compositeSubscription = null;
        }
        // Reset without calling onInvisible, so a recreated view starts again from the first-load
        // path.
        shown = false;
        loaded = false;
        super.onDestroyView();
    }

    protected void onVisible() {
    }

    protected void onInvisible() {
    }

    /** The first showing of the view. */
    protected void onLazyLoad() {
    }

    /** The first showing of the view. */
    protected void onLoadData() {
    }
}
