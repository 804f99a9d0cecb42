/*
 * Callbacks for a panel being shown, hidden, reset and destroyed.
 */
package com.sytatia.genseelive.listener;

public interface PanelListener {

    void onPanelShow();

    void onPanelHide();

    void onPanelReset();

    void onPanelDestroy();

}
