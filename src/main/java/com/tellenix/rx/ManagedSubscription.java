package com.tellenix.rx;

import rx.Subscription;

/**
 * A subscription that a screen keeps and releases together with itself.
 */
public interface ManagedSubscription extends Subscription {
}
