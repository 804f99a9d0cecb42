/*
 * Empty marker interface with no methods; implementing it only tags a type.
 */
package com.sytatia.genseelive.listener;

public interface ListenerMarker {
}
