/*
 * Base for the live-session fragments: it gets its document controller by casting the host
 * activity, so the host must implement DocController; the load and close callbacks do nothing
 * unless overridden.
 */
package com.sytatia.genseelive.livetop;

import android.support.v4.app.Fragment;

import com.sytatia.genseelive.listener.DocListeners;

public abstract class BaseLiveFragment extends Fragment implements DocListeners.BaseDocCallback {
    @Override
    public DocListeners.DocController getController() {
        return ((DocListeners.DocController) getActivity());
    }

    @Override
    public void onDocLoaded() {

    }

    @Override
    public void onDocClosed() {

    }
}
