/*
 * Four lifecycle hooks for a component to implement: start, stop, resume and pause.
 */
package com.sytatia.genseelive.listener;

public interface LifecycleListener {

    void onStart();

    void onStop();

    void onResume();

    void onPause();

}
