/*
 * Maps order workflow states to integer codes, converts a code back with a scan that falls back to
 * UnKnown, and produces a display label from a string array resource.
 */
package com.tellenix.enumerate;

import android.content.res.Resources;

import com.sytatia.escode.R;

/**
 * 订单流程的状态，包括未知，未支付，待配送/已领取,支付失败,已配送,已完成
 */
@SuppressWarnings("unused")
public enum OrderRouteStatus {
    /** 未知状态 **/
    UnKnown(-1),
    /** 未支付 **/
    NotPaid(0),
    /** 待发货 **/
    UnDeliver(1),
    /** 支付失败 **/
    PayError(2),
    /** 已发货 **/
    Delivered(3),
    /** 已完成 **/
    Finished(4);

    private final int code;
    OrderRouteStatus(int code){
        this.code = code;
    }

    public static OrderRouteStatus convert(final int code) {
        for (OrderRouteStatus type : OrderRouteStatus.values()) {
            if (type.getCode() == code) {
                return type;
            }
        }
        return UnKnown;
    }

    public int getCode() {
        return code;
    }

    public String getDesc(final Resources resources) {
        if (code == UnKnown.getCode()) {
            return "未知";
        }
        // The code doubles as an array index, so R.array.OrderRouteStatus must list its labels in
        // code order 0 to 4; Delivered (3) returns the fourth entry. UnKnown (-1) is handled above
        // because -1 is not a valid index.
        return resources.getStringArray(R.array.OrderRouteStatus)[code];
    }
}
