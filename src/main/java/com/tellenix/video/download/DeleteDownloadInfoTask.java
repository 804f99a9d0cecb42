/*
 * Deletes a batch of video downloads on a background thread while a horizontal progress dialog
 * counts them. Unfinished items are handed to VideoDownloadService as a Cancel action; finished
 * ones have their file, database row and observer entry removed directly. Progress first carries a
 * sentinel code that sets the dialog's maximum, then the running count. When done, the dialog
 * closes, the subclass's onFinish gets the counts, and a VideoDownloadActivity context is told
 * deletion has ended.
 */
package com.tellenix.video.download;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.SystemClock;

import com.tellenix.enumerate.DownloadStatus;
import com.tellenix.net.async.BaseAsyncTask;
import com.tellenix.service.VideoDownloadService;
import com.tellenix.ui.activity.VideoDownloadActivity;
import com.tellenix.video.db.VideoDBManager;
import com.tellenix.video.model.OriginalVideoBean;
import com.tellenix.video.model.VideoDownloadInfo;
import com.tellenix.video.util.VideoConfigUtil;

public abstract class DeleteDownloadInfoTask extends BaseAsyncTask<VideoDownloadInfo, Integer, Integer> {

    /**
     * 总共删除的视频的个数
     */
    private static final int TotalCountConfirm_Code = 1000001;

    private Context mContext;

    private final ProgressDialog mProgressDialog;

    /**
     * Number of items passed in; stays 0 when the task runs with null or no items.
     */
    private int mTotal ;

    public DeleteDownloadInfoTask(Context context) {
        mContext = context ;
        mProgressDialog = new ProgressDialog(context);
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        // Not cancelable, so the dialog stays up until onPostExecute dismisses it.
        mProgressDialog.setCancelable(false);
        mProgressDialog.setTitle("正在删除...");
        mProgressDialog.setIndeterminate(false);
    }


    @Override
    protected Integer doInBackground(VideoDownloadInfo... params) {
        Integer deleteSuccess = null;
        if (params != null && params.length != 0){
            mTotal = params.length ;
            // The maximum must be set before the first count arrives, or setProgress would be
            // clamped against the dialog's old maximum.
            publishProgress(TotalCountConfirm_Code);
            int count = 0 ;
            for(VideoDownloadInfo downloadInfo : params){
                if (downloadInfo.getDownloadStatus() != DownloadStatus.Finished){
                    // An unfinished item is not deleted here; the service receives a Cancel action
                    // and the pause below spaces out successive requests.
                    VideoDownloadService.sendAction(mContext,OriginalVideoBean.create(downloadInfo),
                            Action4DownloadVideo.SingleFile.Cancel);
                    SystemClock.sleep(500);
                }else {
                    VideoConfigUtil.DeleteSingleVideoFile(downloadInfo.getTitle());
                    VideoDBManager.getInstance().removeDownloadInfo(downloadInfo.getVideoId());
                    VideoDownloadManager.getInstance().notifyAllobserverDownloadDelete(downloadInfo);
                }
                // count grows for every item whichever branch ran, so the returned value equals
                // params.length.
                count ++ ;
                publishProgress(count);
            }
            deleteSuccess = count;
        }
        // null when params is null or empty.
        return deleteSuccess ;
    }

    public abstract void onFinish(int deleteSuccess, int deleteFailed) ;

    @Override
    protected void onPostExecute(Integer success) {
        super.onPostExecute(success);
        mProgressDialog.dismiss();
        // With no items, success becomes 0 and mTotal is 0, so onFinish gets (0, 0); otherwise
        // success equals mTotal and the failed count passed on is 0.
        success = success == null ? 0 :success;
        onFinish(success,mTotal - success);
        if (mContext instanceof VideoDownloadActivity) {
            VideoDownloadActivity activity = (VideoDownloadActivity) mContext;
            activity.onDeleteFinished() ;
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        mProgressDialog.show();
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
        if (values[0] == TotalCountConfirm_Code){
            mProgressDialog.setMax(mTotal);
        }else{
            mProgressDialog.setProgress(values[0]);
        }
    }
}
