package com.tellenix.bean.doorbell;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;

import com.tellenix.bean.VideoInfo;

/**
 * Bundles the options a video player screen is opened with: which video, chapter and list entry to
 * select, whether to start playing at once, and purchase details. The purchase details are price,
 * price id, product name and whether buying on the phone is allowed. Every setter returns this, so
 * a caller can build one in a single chain, e.g. new MediaPlayDoorBell().setSelectVideoId(v,
 * c).setAutoPlay(false). Fields that are never set keep Java defaults, except autoPlay, which
 * starts true.
 */
public class MediaPlayDoorBell extends BaseDoorBell {

    //如果是本地课程则为true，否则false
    @Deprecated
    private boolean isLocalPlay;

    private VideoInfo mVideoInfo;

    private String mSelectVideoId;

    //存储当前选中的课节/试题所在的View的索引，用户缓存用户选择之前选中的是哪一个
    private int mSelectedUnitId = 0;

    //试题视频选中的试题Id
    private String mSelectedChapterId;

    //自动播放
    private boolean autoPlay = true;

    private boolean couldBuyOnPhone;

    private double price;

    private String priceId;

    private String produceName;

    private int primaryPage;

    private boolean showSampleList;

    public double getPrice() {
        return price;
    }

    public boolean isShowSampleList() {
        return showSampleList;
    }

    public String getPriceId() {
        return priceId;
    }

    public int getPrimaryPage() {
        return primaryPage;
    }

    public String getProduceName() {
        return produceName;
    }

    public String getSelectVideoId() {
        return mSelectVideoId;
    }

    public String getSelectedChapterId() {
        return mSelectedChapterId;
    }

    public int getSelectedUnitId() {
        return mSelectedUnitId;
    }

    /**
     * Marked Nullable because mVideoInfo stays null unless the deprecated setVideoInfo is called.
     */
    @Nullable
    @Deprecated
    public VideoInfo getVideoInfo() {
        return mVideoInfo;
    }

    public boolean isAutoPlay() {
        return autoPlay;
    }

    public boolean isCouldBuyOnPhone() {
        return couldBuyOnPhone;
    }

    public boolean isLocalPlay() {
        return isLocalPlay;
    }

    @Override
    public Intent knockTheDoor(Context context) {
        return null;
    }

    /**
     * 设置是否自动播放
     *
     * @param autoPlay true为自动播放，否则false
     * @return 本身，链式调用
     */
    public MediaPlayDoorBell setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
        return this;
    }

    /**
     * 设置本视频是否可在手机购买
     *
     * @return 本身，链式调用
     */
    public MediaPlayDoorBell setCouldBuyOnPhone(boolean couldBuyOnPhone) {
        this.couldBuyOnPhone = couldBuyOnPhone;
        return this;
    }

    /**
     * @param localPlay true本地播放，否则false
     * @return 本身，链式调用
     */
    @Deprecated
    public MediaPlayDoorBell setLocalPlay(boolean localPlay) {
        isLocalPlay = localPlay;
        return this;
    }

    public MediaPlayDoorBell setPrice(double price) {
        this.price = price;
        return this;
    }

    public MediaPlayDoorBell setPriceId(String priceId) {
        this.priceId = priceId;
        return this;
    }

    /**
     * 设置播放列表的优先展示
     *
     * @param primaryPage 优先展示的列表
     * @return 本身，链式调用
     */
    public MediaPlayDoorBell setPrimaryPage(int primaryPage) {
        this.primaryPage = primaryPage;
        return this;
    }

    public MediaPlayDoorBell setProduceName(String produceName) {
        this.produceName = produceName;
        return this;
    }

    /**
     * 设置视频播放的ID
     *
     * @param selectedVideoId 视频ID
     * @return 本身，链式调用
     */
    @Deprecated
    public MediaPlayDoorBell setSelectVideoId(String selectedVideoId) {
        // Changes only the video id and leaves any chapter id set earlier in place. The
        // two-argument overload below sets both together.
        this.mSelectVideoId = selectedVideoId;
        return this;
    }

    /**
     * Writes the video and chapter ids as a pair. Passing null for the chapter clears a chapter id
     * set earlier.
     */
    public MediaPlayDoorBell setSelectVideoId(String selectedVideoId, String selectedChapterId) {
        this.mSelectVideoId = selectedVideoId;
        mSelectedChapterId = selectedChapterId;
        return this;
    }

    public MediaPlayDoorBell setSelectedUnitId(int selectedUnitId) {
        mSelectedUnitId = selectedUnitId;
        return this;
    }

    public MediaPlayDoorBell setShowSampleList(boolean showSampleList) {
        this.showSampleList = showSampleList;
        return this;
    }

    /**
     * 设置视频播放Model
     *
     * @param videoInfo 封装的视频Model
     * @return 本身，链式调用
     */
    @Deprecated
    public MediaPlayDoorBell setVideoInfo(VideoInfo videoInfo) {
        this.mVideoInfo = videoInfo;
        return this;
    }
}
