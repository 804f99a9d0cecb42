/*
 * Binds each Video to a row of the course list that shows its title. Tapping a row opens
 * FullVideoActivity with the vid and the df value. The local file path is added only when the
 * database holds a completed record for that vid. The download button queues a new DownloadInfo
 * with DownloadManager unless such a record exists. Download state is read from the database at
 * click time, so it reflects changes made elsewhere since the row was bound.
 */
package com.pelmerio.video.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.easefun.polyvsdk.SDKUtil;
import com.easefun.polyvsdk.Video;
import com.pelmerio.db.DBservice;
import com.pelmerio.db.DownloadInfo;
import com.pelmerio.db.DownloadInfo.Status;
import com.pelmerio.video.FullVideoActivity;
import com.pelmerio.video.mng.DownloadManager;
import com.tellenix.zhongjikuaiji.R;

import java.util.List;

/**
 * 课程视频列表：点击播放(已下载完的播放本地文件)，"下载"加入下载列表
 */
public class VideoAdapter extends BaseAdapter {
	private Context context;
	private List<Video> videos;
	private DBservice service;

	public VideoAdapter(Context context, List<Video> videos) {
		this.context = context;
		this.videos = videos;
		this.service = new DBservice(context);
	}

	@Override
	public int getCount() {
		return videos.size();
	}

	@Override
	public Object getItem(int position) {
		return videos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * True only for a stored record whose status is COMPLETED; a missing record, or one that is
	 * paused or in progress, counts as not downloaded.
	 */
	private boolean downloaded(String vid) {
		DownloadInfo info = service.findById(vid);
		return info != null && info.getStatus() == Status.COMPLETED;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.polyv_video_item, parent, false);
		}
		final Video video = videos.get(position);
		((TextView) convertView.findViewById(R.id.video_title)).setText(video.getTitle());
		// Listeners are set again on every bind because rows are recycled; each one captures the
		// video that is now at this position.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, FullVideoActivity.class);
				intent.putExtra("vid", video.getVid());
				intent.putExtra("role", video.getDf());
				if (downloaded(video.getVid())) {
					intent.putExtra("path", SDKUtil.getDownloadFileByVid(video.getVid()).getAbsolutePath());
				}
				context.startActivity(intent);
			}
		});
		convertView.findViewById(R.id.video_download).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (downloaded(video.getVid())) {
					Toast.makeText(context, "视频已下载", Toast.LENGTH_SHORT).show();
					return;
				}
				// A fresh record marked as downloading is handed to the manager; any record
				// already stored for the vid is not consulted beyond the completed check.
				DownloadInfo info = new DownloadInfo(video.getVid(), video.getTitle());
				info.setStatus(Status.DOWNLOADING);
				DownloadManager.getInstance().download(info);
				Toast.makeText(context, "已加入下载列表", Toast.LENGTH_SHORT).show();
			}
		});
		return convertView;
	}
}
