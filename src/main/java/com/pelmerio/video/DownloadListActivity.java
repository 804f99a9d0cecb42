/*
 * Lists every download record from the database and keeps each row's progress text current from
 * messages that DownloadManager posts to this activity's handler. onCreate registers the handler
 * and loads the list, and onDestroy unregisters it. Percentages are kept in a map by vid and
 * survive reloads of the list. The records themselves are re-read from the database after a
 * completion, a start or pause, and a delete.
 */
package com.pelmerio.video;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.easefun.polyvsdk.SDKUtil;
import com.pelmerio.db.DBservice;
import com.pelmerio.db.DownloadInfo;
import com.pelmerio.db.DownloadInfo.Status;
import com.pelmerio.video.mng.DownloadManager;
import com.tellenix.zhongjikuaiji.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 下载列表：每个视频的下载进度，暂停/继续，删除(连同文件)
 */
public class DownloadListActivity extends Activity {
	private DBservice service;
	private List<DownloadInfo> infos;
	private Map<String, String> progress = new HashMap<String, String>();
	private DownloadAdapter adapter = new DownloadAdapter();

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Bundle b = msg.getData();
			long total = b.getLong("total");
			// The percentage uses long integer division; for example, 350 of 1000 bytes gives
			// "35%". A total of zero or less shows the downloading text instead of dividing by
			// zero.
			progress.put(b.getString("vid"), total > 0 ? b.getLong("downloaded") * 100 / total + "%" : "下载中");
			// A completion reloads the records so that the row shows the status now stored; any
			// other message only redraws with the new percentage.
			if (msg.what == DownloadManager.COMPLETED) {
				refresh();
			} else {
				adapter.notifyDataSetChanged();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.download_list);
		service = new DBservice(this);
		((ListView) findViewById(R.id.downloadlist)).setAdapter(adapter);
		// Registered before the first load, so progress messages that arrive from this point on
		// update the list.
		DownloadManager.getInstance().setDownloadHandler(handler);
		refresh();
	}

	@Override
	protected void onDestroy() {
		// Cleared so that the manager no longer posts to the handler of a destroyed activity.
		DownloadManager.getInstance().setDownloadHandler(null);
		super.onDestroy();
	}

	private void refresh() {
		infos = service.getDownloadFiles();
		adapter.notifyDataSetChanged();
	}

	class DownloadAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			// infos is null until the first refresh, so the list starts out empty rather than
			// failing.
			return infos == null ? 0 : infos.size();
		}

		@Override
		public Object getItem(int position) {
			return infos.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(DownloadListActivity.this).inflate(R.layout.download_item, parent, false);
			}
			final DownloadInfo info = infos.get(position);
			final DownloadManager dm = DownloadManager.getInstance();
			// A PAUSE reported by the manager overrides the stored status; any other status from
			// the manager falls back to the record's own.
			Status status = dm.downloadStatus(info.getVid()) == Status.PAUSE ? Status.PAUSE : info.getStatus();
			((TextView) convertView.findViewById(R.id.download_name)).setText(info.getName());
			TextView state = (TextView) convertView.findViewById(R.id.download_state);
			Button start = (Button) convertView.findViewById(R.id.download_start);
			// Completed rows hide the button. Any status that is neither completed nor
			// downloading, including not started, is shown as paused with a resume button.
			start.setVisibility(status == Status.COMPLETED ? View.GONE : View.VISIBLE);
			if (status == Status.COMPLETED) {
				state.setText("已完成");
			} else if (status == Status.DOWNLOADING) {
				state.setText(progress.containsKey(info.getVid()) ? progress.get(info.getVid()) : "下载中");
				start.setText("暂停");
			} else {
				state.setText("已暂停");
				start.setText("继续");
			}
			// Captured when the row is bound, so a click acts on the state the row displayed; the
			// refresh afterwards rebinds each row with the new state.
			final boolean downloading = status == Status.DOWNLOADING;
			start.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (downloading) {
						dm.stop(info.getVid());
					} else {
						dm.download(info);
					}
					refresh();
				}
			});
			convertView.findViewById(R.id.download_delete).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dm.delete(info.getVid());
					// Besides asking the manager to delete the vid, this removes the local
					// downloaded file, then re-reads the list.
					SDKUtil.getDownloadFileByVid(info.getVid()).delete();
					refresh();
				}
			});
			return convertView;
		}
	}
}
