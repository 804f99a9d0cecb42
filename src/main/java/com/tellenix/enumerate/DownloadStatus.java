/*
 * Maps each download state to a numeric code plus a string and a drawable resource for display,
 * and turns a code back into its state by scanning the constants in declaration order. Each code
 * is distinct, so a lookup matches at most one state.
 */
package com.tellenix.enumerate;

import com.sytatia.escode.R;

/**
 * 下载状态
 */
public enum DownloadStatus {
    //待下载
    Waiting(100, R.string.DownloadStatus_Wait, R.drawable.ic_downloadstatus_wait),
    //下载中
    Downloading(200, R.string.DownloadStatus_Downloading, R.drawable.ic_downloadstatus_downloading),
    //暂停中
    Paused(300, R.string.DownloadStatus_Pause, R.drawable.ic_downloadstatus_pause),
    //下载完成
    Finished(400, R.string.DownloadStatus_Finish, R.drawable.ic_downloadstatus_downloading),
    //下载错误
    Error(-100, R.string.DownloadStatus_Error, R.drawable.ic_downloadstatus_error),
    //下载取消
    Canceled(410, R.string.DownloadStatus_Cancel, R.drawable.ic_downloadstatus_error)
    ;
    private final int stateCode;
    private final int strRes;
    /**
     * Finished shares the downloading icon and Canceled shares the error icon, so the icon alone
     * does not tell those states apart.
     */
    private final int drawbleRes;

    DownloadStatus(int stateCode, int strRes, int drawble) {
        this.stateCode = stateCode;
        this.strRes = strRes;
        this.drawbleRes = drawble;
    }

    /**
     * A code with no matching constant, such as 0 or 500, falls back to Error, so callers never
     * get null back.
     */
    public static DownloadStatus convertFromStatusCode(int retCode) {
        for (DownloadStatus state : DownloadStatus.values()) {
            if (retCode == state.getStateCode()) {
                return state;
            }
        }
        return Error;
    }

    public int getDrawbleRes() {
        return drawbleRes;
    }


    public int getStateCode() {
        return stateCode;
    }

    public int getStrRes() {
        return strRes;
    }
}
