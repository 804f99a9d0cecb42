package com.tellenix.interfaces;

/**
 * Gives the id of the zone (chapter, test) that a topic page's records are kept under.
 */
public interface ZoneIdProvider {
    /**
     * The id that this page's records are kept under.
     */
    String getZoneId();
}
