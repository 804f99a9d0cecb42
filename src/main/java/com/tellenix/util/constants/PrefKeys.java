/*
 * Holds key names for SharedPrefs so callers share one spelling.
 */
package com.tellenix.util.constants;

/**
 * SharedPrefs 中的键
 */
public class PrefKeys {

    public static final String RESET_ON_LAUNCH = "reset_on_launch";
}
