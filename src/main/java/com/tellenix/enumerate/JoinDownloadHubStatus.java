package com.tellenix.enumerate;

/**
 * Result of adding a video to the download queue, with the text shown to the user.
 */
public enum JoinDownloadHubStatus {
    Success("已加入下载队列"),
    Failed("加入下载失败"),
    HasDownloaded("该视频已下载"),
    NotEnoughMemory("存储空间不足");

    /**
     * The display text is fixed per constant and read with getStr.
     */
    private String mStr;

    JoinDownloadHubStatus(String str) {
        mStr = str;
    }

    public String getStr() {
        return mStr;
    }
}
