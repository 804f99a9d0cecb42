package com.tellenix.util.rx;

import com.tellenix.rx.ManagedSubscription;

import rx.Subscriber;

/**
 * 订单列表的订阅者，可交给界面管理，界面销毁时一并退订
 */
public abstract class OrderSubscriber<T> extends Subscriber<T> implements ManagedSubscription {
}
