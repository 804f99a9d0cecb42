/*
 * Message describing an order's outcome for a product: whether it is a video, the product id, a
 * status and an optional order type. Extra data can be attached with setData, which returns this
 * like setOrderType so both can be chained onto a constructor.
 */
package com.tellenix.bean.eventbusmsg;

import com.tellenix.enumerate.OrderType;

import java.util.Map;

public class OrderMessage {


    /**
     * 是否是视频
     */
    private boolean isVideo;
    /**
     * 产品id
     */
    private String produceId;
    /**
     * 状态
     */
    private Status mStatus;
    private OrderType mOrderType;
    /**
     * 需要额外数据
     */
    private Map data;

    /**
     * Leaves the order type null unless setOrderType is called.
     */
    public OrderMessage(boolean isVideo, String produceId, Status status) {
        this.isVideo = isVideo;
        this.produceId = produceId;
        mStatus = status;
    }

    public OrderMessage(OrderType orderType, boolean isVideo, String produceId, Status status) {
        this.isVideo = isVideo;
        this.produceId = produceId;
        mStatus = status;
        mOrderType = orderType;
    }

    public Map getData() {
        return data;
    }

    public OrderType getOrderType() {
        return mOrderType;
    }

    public String getProduceId() {
        return produceId;
    }

    public Status getStatus() {
        return mStatus;
    }

    public boolean isVideo() {
        return isVideo;
    }

    /**
     * Replaces any earlier map instead of merging into it.
     */
    public OrderMessage setData(Map data) {
        this.data = data;
        return this;
    }

    public OrderMessage setOrderType(OrderType orderType) {
        mOrderType = orderType;
        return this;
    }

    public void setProduceId(String produceId) {
        this.produceId = produceId;
    }

    public void setStatus(Status status) {
        mStatus = status;
    }

    public void setVideo(boolean video) {
        isVideo = video;
    }

    /**
     * WaitingConfim sits between Success and Fail for results not yet confirmed.
     */
    public enum Status {
        Success,
        WaitingConfim,
        Fail
    }
}
