/*
 * Turns the download SDK's callbacks for one video into updates on its VideoDownloadInfo and
 * forwards each update to a HandleDownloadActionAble. Cancel and exception callbacks are passed on
 * at once; progress is stored on every call but reported only after a minimum interval chosen from
 * the device performance level. Status callbacks never overwrite an Error status, and a reported
 * finish below 90 percent progress is turned into Error.
 */
package com.tellenix.video.download;

import com.bokecc.sdk.mobile.download.DownloadListener;
import com.bokecc.sdk.mobile.exception.DreamwinException;
import com.tellenix.enumerate.DownloadStatus;
import com.tellenix.util.LogUtil;
import com.tellenix.video.interfaces.HandleDownloadActionAble;
import com.tellenix.video.model.VideoDownloadInfo;

/***********************
 * 函数说明: 下载视频过程中的监听事件
 *
 ***********************/
public class VideoDownloadListener implements DownloadListener {

    /**
     * Time of the last reported progress; -1 before the first report.
     */
    private long mLastUpdateTime = -1;

    private final int mIntervalMillionSeconds;

    private final VideoDownloadInfo mDownloadInfo;

    private final HandleDownloadActionAble mHandleDownloadActionAble;

    public VideoDownloadListener(VideoDownloadInfo downloadInfo, HandleDownloadActionAble handleDownloadActionAble, int
            devicePerformance) {
        mDownloadInfo = downloadInfo;
        mHandleDownloadActionAble = handleDownloadActionAble;

        // Level 1 reports at most once per 1000 ms, level 3 once per 500 ms, any other level once
        // per 800 ms.
        switch (devicePerformance){
            case 1:
                mIntervalMillionSeconds = 1000 ;
                break;
            case 3:
                mIntervalMillionSeconds = 500 ;
                break;
            default:
                mIntervalMillionSeconds = 800 ;
        }
    }

    @Override
    public void handleCancel(String videoId) {
        mDownloadInfo.setDownloadStatus(DownloadStatus.Canceled);
        mHandleDownloadActionAble.handleDownloadActionCancel(mDownloadInfo.getVideoId(), mDownloadInfo);
    }

    @Override
    public void handleException(DreamwinException e, int arg1) {
        LogUtil.error(VideoDownloadListener.class,e);
        // An Error set here blocks every later handleStatus call from changing the status.
        mDownloadInfo.setDownloadStatus(DownloadStatus.Error);
        mDownloadInfo.setDreamwinException(e);
        mHandleDownloadActionAble.handleDownloadActionException(mDownloadInfo.getVideoId(), mDownloadInfo);
    }

    @Override
    public void handleProcess(long playedSize, long totalSize, String timeStr) {
        long currentTime = System.currentTimeMillis();

        // Caps the measured gap at 2016 ms; on the first call -1 is replaced by now - 2016, so the
        // first callback always passes the interval check below.
        mLastUpdateTime = Math.max(mLastUpdateTime , currentTime - 2016);

        // Percent rounded to nearest: 455 of 1000 gives 45.5 + 0.5, cast to 46.
        int progress = (int) (playedSize * 100.0 / totalSize + 0.5);
        // Progress is stored on every callback so the final value is available to handleStatus.
        mDownloadInfo.setProgress(progress);

        if ((currentTime - mLastUpdateTime) >=mIntervalMillionSeconds ) {
            // Whole seconds since the last report, 0 to 2 given the cap; 0 is treated as 1 below,
            // so 400 new units over 900 ms or 1500 ms give a speed of 400, and over 2016 ms give
            // 200.
            long intervalTime = (currentTime - mLastUpdateTime) / 1000;
            // Units downloaded since the last report, measured against the size stored at that
            // report.
            long intervalFileSize = playedSize - mDownloadInfo.getCurrentFileSize();

            intervalFileSize = mDownloadInfo.getCurrentFileSize()==playedSize ? 0 : intervalFileSize ;

            long averageSize = intervalFileSize / (intervalTime ==0 ? 1 : intervalTime);

            mDownloadInfo.setDownloadSpeed(averageSize);
            mDownloadInfo.setCurrentFileSize(playedSize);
            mDownloadInfo.setFileSize(totalSize);
            mDownloadInfo.setDownloadStatus(DownloadStatus.Downloading);

            LogUtil.debug(mDownloadInfo.getTitle(),"progress:"+progress);

            mLastUpdateTime = currentTime;

            mHandleDownloadActionAble.handleDownloadActionProgressChange(mDownloadInfo.getVideoId(), mDownloadInfo);
        }
    }

    @Override
    public void handleStatus(String vid, int status) {
       // The status code is converted first; only a Finished result is checked against progress
       // before it is stored and forwarded.
       if (mDownloadInfo.getDownloadStatus()!=DownloadStatus.Error) {  //防止error状态被修改

           DownloadStatus downloadStatus = DownloadStatus.convertFromStatusCode(status);

           if (downloadStatus == DownloadStatus.Finished  && mDownloadInfo.getProgress() < 90) //当下载的文件大小不足总的的90%时,当作下载错误处理
                downloadStatus = DownloadStatus.Error;

           mDownloadInfo.setDownloadStatus(downloadStatus);

           mHandleDownloadActionAble.handleDownloadActionStatusChange(mDownloadInfo.getVideoId(),downloadStatus,mDownloadInfo);
           LogUtil.info("VideoDownloadQueue  VideoDownloadListener  handleStatus",mDownloadInfo.toString());
       }
    }
}
