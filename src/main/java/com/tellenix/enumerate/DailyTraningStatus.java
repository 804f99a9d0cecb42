package com.tellenix.enumerate;

/**
 * State of a daily training session.
 */
public enum DailyTraningStatus {
    /**
     * ordinal() and compareTo follow declaration order, so keep this order.
     */
    NoStart, //未开始
    FinishSubmitSuccess //已交卷
}
