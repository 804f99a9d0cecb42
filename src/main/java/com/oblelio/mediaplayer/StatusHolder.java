/*
 * Holds the mutable playback state of one player: the play queue, the current video, play state,
 * flags for full screen, readiness, resume and seek, and per-video action counters. Counter keys
 * are built from the current video's id, so setCurrentCCVideoInfo must be called before the
 * action-count methods, which dereference it. getNextVideoInfo walks the queue through
 * findPositionInQueue, and setVideoPosition writes progress back into the current video object.
 */
package com.oblelio.mediaplayer;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.oblelio.mediaplayer.bean.CCVideoInfo;
import com.oblelio.mediaplayer.enums.PlayState;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 存储播放器的状态
 */
public class StatusHolder {
    //视频宽高，[0]为width，[1]为height
    public static int[] VideoSize = new int[2];
    //action记录
    private Map<String, Integer> mActionCountMap = new ConcurrentHashMap<>();
    /**
     * Play queue; addVideoInfos appends to it in place, while setCCVideoInfos swaps in the
     * caller's list itself.
     */
    private ArrayList<CCVideoInfo> mCCVideoInfos = new ArrayList<>();
    /**
     * 当前状态
     */
    private volatile PlayState mCurrentState;
    /**
     * 是否全屏
     */
    private boolean isFullscreen;
    /**
     * video是否初始化完成
     */
    boolean playerIsReady = false;
    /**
     * 是否需要重新播放
     */
    private boolean needResume;
    /**
     * 是否需要跳转到上次的播放位置
     */
    private boolean needSeekPosition;
    /**
     * 是否可在非wifi环境下播放
     */
    private transient boolean enableMobildNetPlay;
    private int mCachingSpeed;
    /**
     * 播放器是否已销毁
     */
    private volatile boolean isPlayerDestory;
    /**
     * 当前的VideoInfo
     */
    private CCVideoInfo mCurrentCCVideoInfo;

    /**
     * Keys combine video id and action, e.g. id abc with action X gives abc:X, so each video
     * counts separately; a first call stores and returns 1.
     */
    public int addActionCount(String action) {

        String key = mCurrentCCVideoInfo.getVideoId() + ":" + action;

        Integer count = mActionCountMap.get(key);

        int actionCount = (count == null ? 0 : count) + 1;
        mActionCountMap.put(key, actionCount);
        return actionCount;
    }

    /**
     * A null list is ignored entirely, so clear does not empty the queue in that case.
     */
    public void addVideoInfos(boolean clear, List<? extends CCVideoInfo> ccVideoInfos) {
        if (ccVideoInfos != null) {
            if (clear) {
                mCCVideoInfos.clear();
            }
            mCCVideoInfos.addAll(ccVideoInfos);
        }
    }

    /**
     * Matches by video id with TextUtils.equals, returning the first hit. Null input, an empty
     * queue and no match all return 0, the same as a match at the head.
     */
    public int findPositionInQueue(CCVideoInfo ccVideoInfo) {
        if (ccVideoInfo == null) {
            return 0;
        }
        if (mCCVideoInfos == null || mCCVideoInfos.isEmpty()) {
            return 0;
        }
        for (int i = 0; i < mCCVideoInfos.size(); i++) {
            CCVideoInfo element = mCCVideoInfos.get(i);
            if (TextUtils.equals(element.getVideoId(), ccVideoInfo.getVideoId())) {
                return i;
            }
        }

        return 0;
    }

    public int getActionCount(String action) {
        String key = mCurrentCCVideoInfo.getVideoId() + ":" + action;

        Integer count = mActionCountMap.get(key);

        return count == null ? 0 : count;
    }

    public ArrayList<CCVideoInfo> getCCVideoInfos() {
        return mCCVideoInfos;
    }

    public CCVideoInfo getCurrentCCVideoInfo() {
        return mCurrentCCVideoInfo;
    }

    public PlayState getCurrentState() {
        return mCurrentState;
    }

    @Nullable
    public CCVideoInfo getNextVideoInfo() {
        // With three entries and the current video at index 1 this returns index 2; at index 2, 2
        // >= 2 gives null. A current video not in the queue counts as position 0, so entry 1 is
        // returned.
        int position = findPositionInQueue(mCurrentCCVideoInfo);
        if (mCCVideoInfos == null || mCCVideoInfos.isEmpty() || position >= mCCVideoInfos.size() - 1) {
            return null;
        }
        return mCCVideoInfos.get(position + 1);
    }

    public boolean isEnableMobildNetPlay() {
        return enableMobildNetPlay;
    }

    public boolean isFullscreen() {
        return isFullscreen;
    }

    public boolean isNeedResume() {
        return needResume;
    }

    public boolean isNeedSeekPosition() {
        // A stored position of 0 means there is nothing to seek to, so the flag alone is not
        // enough.
        return needSeekPosition && getCurrentCCVideoInfo() != null && getCurrentCCVideoInfo().getResonableCurrentPosition() != 0L;
    }

    public boolean isPlayerDestory() {
        return isPlayerDestory;
    }

    public boolean isPlayerIsReady() {
        return playerIsReady;
    }

    /**
     * Stops at zero: a missing or zero count is left as is, so counts never go negative.
     */
    public void reduceActionCount(String action) {
        String key = mCurrentCCVideoInfo.getVideoId() + ":" + action;

        Integer count = mActionCountMap.get(key);

        if (count == null || count == 0) {
            return;
        }
        int actionCount = count - 1;
        mActionCountMap.put(key, actionCount);
    }

    public StatusHolder setCCVideoInfos(ArrayList<CCVideoInfo> CCVideoInfos) {
        mCCVideoInfos = CCVideoInfos;
        return this;
    }

    public void setCachingSpeed(int cachingSpeed) {
        this.mCachingSpeed = cachingSpeed;
    }

    public void setCurrentCCVideoInfo(CCVideoInfo currentCCVideoInfo) {
        this.mCurrentCCVideoInfo = currentCCVideoInfo;
    }

    public StatusHolder setCurrentState(PlayState currentState) {
        this.mCurrentState = currentState;
        return this;
    }

    public void setEnableMobildNetPlay(boolean enableMobildNetPlay) {
        this.enableMobildNetPlay = enableMobildNetPlay;
    }

    public StatusHolder setFullscreen(boolean fullscreen) {
        isFullscreen = fullscreen;
        return this;
    }

    public StatusHolder setNeedResume(boolean needResume) {
        this.needResume = needResume;
        return this;
    }

    public StatusHolder setNeedSeekPosition(boolean needSeekPosition) {
        this.needSeekPosition = needSeekPosition;
        return this;
    }

    public StatusHolder setPlayerDestory(boolean playerDestory) {
        isPlayerDestory = playerDestory;
        return this;
    }

    public void setPlayerIsReady(boolean playerIsReady) {
        this.playerIsReady = playerIsReady;
    }

    /**
     * A zero duration skips the write, so an unknown length does not overwrite stored progress.
     */
    public void setVideoPosition(long currentPosition, long duration) {

        CCVideoInfo currentCCVideoInfo = getCurrentCCVideoInfo();

        if (currentCCVideoInfo == null || duration == 0L) {
            return;
        }
        currentCCVideoInfo.setCurrentPosition(currentPosition).setDuration(duration);
    }

    /**
     * Interface fields are implicitly public static final, making this a holder of constant action
     * names.
     */
    public interface ACTION_TYPES{
        String NET_STREAM_ONCOMPLETE_ERROR="NET_STREAM_ONCOMPLETE_ERROR";
    }
}
