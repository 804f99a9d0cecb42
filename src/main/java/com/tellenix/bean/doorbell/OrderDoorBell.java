package com.tellenix.bean.doorbell;

import android.content.Context;
import android.content.Intent;

import com.tellenix.enumerate.OrderType;

import java.util.Map;

/**
 * Describes one purchase to be started: order type, product id and name, price, whether the buyer
 * becomes a topic VIP afterwards, and whether a mailing address is needed. The constructor sets
 * these core fields, and the setters then adjust them or add extras such as a raw data map. Only
 * setData returns this for chaining; the other setters return void.
 */
public class OrderDoorBell extends BaseDoorBell {

    /**
     * A raw Map with no key or value types. It stays null unless setData is called.
     */
    private Map data;
    private String id;
    /**
     * The constructor always overwrites this initial true, so the value the caller passes in
     * decides it.
     */
    private boolean afterBuyBecomeTopicVIP = true;
    private boolean needUserMailAddress;
    private double price;
    private String productName;
    /**
     * Final and set only in the constructor, so unlike every other field the order type cannot
     * change after creation.
     */
    private final OrderType mOrderType;

    //是从视频界面进入的
    @Deprecated
    private boolean isFromVideo;

    /**
     * 正常流程这个构造函数就够用了，后面set系列函数是逐次增加了一些特殊的需求
     */
    public OrderDoorBell(OrderType orderType, String id, String productName, double price,
                         boolean afterBuyBecomeTopicVIP, boolean needUserMailAddress) {
        mOrderType = orderType;
        this.id = id;
        this.productName = productName;
        this.price = price;
        this.afterBuyBecomeTopicVIP = afterBuyBecomeTopicVIP;
        this.needUserMailAddress = needUserMailAddress;
    }

    public Map getData() {
        return data;
    }

    public String getId() {
        return id;
    }

    public OrderType getOrderType() {
        return mOrderType;
    }

    public double getPrice() {
        return price;
    }

    public String getProductName() {
        return productName;
    }

    public boolean isAfterBuyBecomeTopicVIP() {
        return afterBuyBecomeTopicVIP;
    }

    public boolean isFromVideo() {
        return isFromVideo;
    }

    public boolean isNeedUserMailAddress() {
        return needUserMailAddress;
    }

    @Override
    public Intent knockTheDoor(Context context) {
        return null;
    }

    public void setAfterBuyBecomeTopicVIP(boolean afterBuyBecomeTopicVIP) {
        this.afterBuyBecomeTopicVIP = afterBuyBecomeTopicVIP;
    }

    public OrderDoorBell setData(Map data) {
        this.data = data;
        return this;
    }

    public void setFromVideo(boolean fromVideo) {
        isFromVideo = fromVideo;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setNeedUserMailAddress(boolean needUserMailAddress) {
        this.needUserMailAddress = needUserMailAddress;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    /**
     * Widens the int to a double, so setPrice(5) stores 5.0. Both overloads write the same field.
     */
    public void setPrice(int price) {
        this.price = price;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }
}
