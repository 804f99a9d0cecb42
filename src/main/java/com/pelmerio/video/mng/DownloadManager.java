/*
 * Tracks video downloads by vid, keeping each status in a database through DBservice, plus one
 * Downloader and one running flag per vid, and runs each download in a background AsyncTask. init
 * must run before getInstance returns anything other than null. download saves the record or marks
 * it DOWNLOADING, then starts a task only when that vid has no true flag. stop and delete clear
 * the flag so a later download can restart it. Progress callbacks mark the record COMPLETED once
 * size reaches total, and pass progress to the handler from setDownloadHandler when one is set.
 */
package com.pelmerio.video.mng;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.easefun.polyvsdk.DownloadHelper;
import com.easefun.polyvsdk.DownloadProgressListener;
import com.easefun.polyvsdk.Downloader;
import com.pelmerio.db.DBservice;
import com.pelmerio.db.DownloadInfo;
import com.pelmerio.db.DownloadInfo.Status;
import org.lanreren.core.tools.ToastUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;

/**
 * 下载管理类
 *
 */
public class DownloadManager {

	private Context context;
	private DBservice service;
	private Map<String,Downloader> downloaders=new HashMap<String, Downloader>();
	/**
	 * True from the start of a task until stop; null or false lets download start a new task for
	 * that vid.
	 */
	private Map<String,Boolean> flags=new HashMap<String, Boolean>();
	private Handler downloadHandler=null;
	/**
	 * Scratch object used only to turn a Status into its database value; calls and listener
	 * threads share it.
	 */
	private DownloadInfo di=new DownloadInfo();
	private static DownloadManager DM;
	
	public static String LOGIN_USERNAME;

	private DownloadManager(Context context){
		this.context = context;
		service = new DBservice(context);
	}
	
	public static final void init(Context context){
		 DM=new DownloadManager(context);
	}
	
	public static final DownloadManager getInstance(){
		// Returns null until init has run.
		return DM;
	}
	
	public void setDownloadHandler(Handler downloadHandler){
		this.downloadHandler=downloadHandler;
	}

	public static final int REFRESH_PROGRESS = 1;
	public static final int COMPLETED = 2;// 下载完成
	
	/**
	 * 返回下载状态：记录为暂停，或记录为下载中但没有对应下载器时为暂停；记录为完成时为完成；其余为未开始
	 * @param vid
	 */
	public Status downloadStatus(String vid){
		DownloadInfo _di = service.findById(vid);
		// A DOWNLOADING record with no live downloader means the app lost the task, so it is
		// reported as paused; PAUSE and COMPLETED records report their own status, and every
		// other case reports NOSTRAR.
		if(_di != null && (_di.getStatus() == Status.PAUSE || (_di.getStatus() == Status.DOWNLOADING && !downloaders.containsKey(vid)))){
			return Status.PAUSE;
		}
		if(_di != null && _di.getStatus() == Status.COMPLETED){
			return Status.COMPLETED;
		}
		return Status.NOSTRAR;
	}
	
	/**
	 * 下载视频
	 * @param downloadInfo
	 */
	public void download(DownloadInfo downloadInfo){
		DownloadInfo temp = service.findById(downloadInfo.getVid());
		// A new record is stored as given; an existing one only has its status set to DOWNLOADING.
		if(temp==null){
			service.addDownloadFile(downloadInfo);
		}else{
			di.setStatus(Status.DOWNLOADING);
			service.updateStatus(downloadInfo.getVid(), di.getDBStatus());
		}
		
		Boolean flag=flags.get(downloadInfo.getVid());
		if(flag==null||flag==false){//避免重复启动下载线程
			// A new Downloader replaces any earlier one for this vid, so stop and delete act on
			// the latest.
			Downloader downloader = new DownloadHelper(context,downloadInfo.getVid(),1).initDownloader("mp4");
			downloaders.put(downloadInfo.getVid(), downloader);
			// Each task gets its own new cached thread pool.
			new DownloadTask(downloadInfo,downloader).executeOnExecutor(Executors.newCachedThreadPool());
			flags.put(downloadInfo.getVid(), true);
		}
		
	}
	
	public void stop(String vid){
		if(downloaders.containsKey(vid)){
			downloaders.get(vid).stop();
			di.setStatus(Status.PAUSE);
			service.updateStatus(vid, di.getDBStatus());
			// The downloader stays in the map, so downloadStatus reads the PAUSE record; the false
			// flag lets download restart.
			flags.put(vid, false);
		}
		
	}

	/**
	 * 删除视频
	 * @param vid
	 */
	public void delete(String vid){
		service.delete(vid);
		// The record and flag are removed first, then any downloader is stopped and dropped.
		flags.remove(vid);
		if(downloaders.containsKey(vid)) {
			downloaders.get(vid).stop();
		}
		downloaders.remove(vid);
	}
	
	/**
	 * Null for an unknown vid, true while running, false after stop.
	 */
	public Boolean getFlag(String vid){
		return flags.get(vid);
	}
	
	class DownloadTask extends AsyncTask<String, String, String> {
		
		private String vid;
		private Downloader downloader;
		private DownloadInfo downloadInfo;
		
	    public DownloadTask(DownloadInfo downloadInfo,Downloader downloader) {
	    	this.vid=downloadInfo.getVid();
			this.downloadInfo=downloadInfo;
			this.downloader=downloader;
	    }
		@Override
		protected String doInBackground(String... params) {
			try {
				   // Looper.prepare throws if this thread already has a Looper, which can happen
				   // on a reused thread; the exception is ignored.
				   Looper.prepare();
			} catch (Exception e) {
			}
			downloader.begin(vid, new DownloadProgressListener() {
				@Override
				public void onDownloadSize(long size,long total) {
					Message msg = new Message();
					msg.what = REFRESH_PROGRESS;
					// Uses >=, so a zero total with size 0 counts as complete.
					if(size>=total){
						di.setStatus(DownloadInfo.Status.COMPLETED);
						service.updateStatus(vid, di.getDBStatus());
						msg.what = COMPLETED;
					}
							
					if(downloadHandler!=null){
						Bundle b = new Bundle();
						// A handler reads keys downloaded, total and vid; what is REFRESH_PROGRESS
						// (1) or COMPLETED (2).
						b.putLong("downloaded", size);
						b.putLong("total", total);
						b.putString("vid", vid);
						msg.setData(b);
						downloadHandler.sendMessage(msg);
					}
					
					if(size>=total){
						ToastUtil.TextToast(context, "视频[" + downloadInfo.getName() + "]下载完成.", ToastUtil.LENGTH_SHORT);					
					}
				}
			});
			return null;
		}
	}
}
