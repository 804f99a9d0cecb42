package com.tellenix.plugin.hook;

/**
 * Told of an activity's lifecycle steps; the same steps as ActivityStateHook.
 */
public interface ActivityHook extends ActivityStateHook {
}
