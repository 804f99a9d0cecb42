/*
 * Lists the items of the section passed in the intent and opens ChaperTitleThird for the one
 * tapped. A tap stores the item id in the shared CommonData.ExamMainActivity_tag_page. When the
 * local database has no questions for it, GetDatabaseTestFileThread downloads a file over a
 * socket, imports it through CommonData.DataTransToDataBase and reports each stage to mHandler,
 * which drives the loading dialog and opens ChaperTitleThird once rows exist. The shared page
 * value is captured when the activity object is built and written back in onDestroy.
 */
package com.tellenix.exam;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.tellenix.DBdefine.DBAdapter;
import com.tellenix.tools.DefaultLoading;
import com.tellenix.tools.PaperListAdapter;
import com.tellenix.tools.UserInfoManager;
import com.tellenix.tools.XMLParse;
import com.tellenix.zhongjikuaiji.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.net.InetSocketAddress;
import java.net.Socket;

/*
 * 学习页面 章节列表界面
 */
public class ChaperTitleSecond extends Activity {
	/**
	 * Message codes the download thread posts to mHandler, one for each stage or outcome.
	 */
	private static final int DOWNLOAD = 1;
	private static final int WRITEDATABASE = 2;
	private static final int SOCK_GETFILE_FINISH = 3;
	private static final int NERWORK_NOTCONNECT = 4;
	private static final int NERWORK_NOFILE = 5;
	private static final int BACKTRACE = 6;
	private ImageButton reback;
	private TextView basicmedical;
	private String mSavePath = new String();
	File TestFile;
	OutputStream output = null;
	private Socket client;
	private View view;
	ListView list;
	public static final String EXTRA_KEY_COMMENT = "section";
	private XMLParse.Section mSection;
	
	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		view = getLayoutInflater().inflate(R.layout.exam_database_category,
				null);
		setContentView(view);
		list = (ListView) findViewById(R.id.categorylist);
		// The section may be null, because ExamDatabaseActivity sends null when it has no
		// sections; then itemString stays null and no adapter is set.
		mSection = (XMLParse.Section) getIntent().getExtras().getSerializable(EXTRA_KEY_COMMENT);
		if (mSection != null) {
			int size = mSection.getItems().size();
			itemString = new String[size];
			itemID = new int[size];
			for (int i = 0; i < size; i++) {
				itemString[i] = mSection.getItems().get(i).getName();
				itemID[i] = mSection.getItems().get(i).getId();
			}
		}
		if (itemString != null) {
			list.setAdapter(new PaperListAdapter(this, itemString, itemID));
		}
		Init();
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				currentItem = itemString[position];
				// The download thread reads this shared value for its file name and request, so it
				// must be set before the thread starts.
				CommonData.ExamMainActivity_tag_page = mSection.getItems().get(position).getId();
				int retvalue = DBAdapter.JudgeIsNull(
						CommonData.ExamMainActivity_tag_page,
						ChaperTitleSecond.this.getBaseContext());

				// 本地题库为空时先从服务器下载
				if (retvalue <= 0) {
					// The download runs off the main thread; all UI work goes back through
					// mHandler.
					GetDatabaseTestFileThread mGetDatabaseTestFileThread = new GetDatabaseTestFileThread();
					mGetDatabaseTestFileThread.start();
				} else {
					Intent intent = new Intent();
					intent.putExtra("item", currentItem);
					intent.setClass(ChaperTitleSecond.this,
							ChaperTitleThird.class);
					startActivityForResult(intent, 0);
				}
			}

		});
	}

	private class GetDatabaseTestFileThread extends Thread {
		int retvalue = 1;
		int flag = 0;

		@Override
		public void run() {
			// Cleared first so that only a cancel raised during this download stops the read loop.
			CommonData.CancelFlag = false;
			mHandler.sendEmptyMessage(DOWNLOAD);
			String sdpath = Environment.getExternalStorageDirectory() + "/";
			// For page 12 the file is the external storage root plus NETWORK_PRODUCT_NAME followed
			// by "_12".
			mSavePath = sdpath
					+ DifferenceData.NETWORK_PRODUCT_NAME
					+ "_" + CommonData.ExamMainActivity_tag_page;
			TestFile = new File(mSavePath);
			if (!TestFile.getParentFile().exists()) {
				TestFile.getParentFile().mkdirs();
			}
			try {
				client = new Socket();
				// The connection waits at most 3000 ms; a timeout or refusal throws IOException
				// and ends in NERWORK_NOTCONNECT.
				client.connect(new InetSocketAddress(CommonData.serverIp, DifferenceData.serverPort), 3000);
				if (client.isConnected() == false) {
					return;
				}
				int bufferSize = 1024;
				byte[] buf = new byte[bufferSize];
				int numread = 0;
				int count = 0;
				PrintWriter out = new PrintWriter(client.getOutputStream());
				InputStream is = client.getInputStream();
				UserInfoManager userInfo = UserInfoManager.getInstance()
						.GetUserInfo(ChaperTitleSecond.this);
				// The request is one '#'-separated string: a fixed command prefix, then username,
				// password, device value and page id, with no line ending.
				out.write("#E@V#E@R#S@T#A@RGETFILEFROMNET#" + userInfo.username
						+ "#" + userInfo.password + "#"
						+ userInfo.tmDevice + "#"
						+ CommonData.ExamMainActivity_tag_page);
				out.flush();
				FileOutputStream fos = new FileOutputStream(TestFile);
				// Copies the stream in 1024-byte chunks until read returns 0 or less, which marks
				// end of stream once the server closes, or until the cancel flag is set.
				do {
					numread = is.read(buf);
					count += numread;
					if (numread <= 0)
						break;
					else {
						fos.write(buf, 0, numread);
					}
					if (CommonData.CancelFlag) {
						break;
					}
				} while (true);
				fos.close();
				is.close();
				client.close();

				// On cancel the import is skipped, the dialog is closed through BACKTRACE and the
				// flag is cleared for the next run.
				if (CommonData.CancelFlag) {
					mHandler.sendEmptyMessage(BACKTRACE);
					CommonData.CancelFlag = false;
					return;
				}
			} catch (IOException ex) {
				ex.printStackTrace();
				mHandler.sendEmptyMessage(NERWORK_NOTCONNECT);
				return;
			}

			flag = 0;
			mHandler.sendEmptyMessage(WRITEDATABASE);
			TestFile = new File(mSavePath);

			// A return of 0 counts as success; any other value reports NERWORK_NOFILE. The
			// downloaded file is deleted in both cases.
			retvalue = CommonData.DataTransToDataBase(
					CommonData.ExamMainActivity_tag_page, mSavePath, mHandler,
					NERWORK_NOTCONNECT, ChaperTitleSecond.this.getBaseContext());
			if (retvalue == 0) {
				flag = 1;
			}
			if (TestFile.exists()) {
				TestFile.delete();
			}
			if (flag == 0) {
				mHandler.sendEmptyMessage(NERWORK_NOFILE);
			} else {
				mHandler.sendEmptyMessage(SOCK_GETFILE_FINISH);
			}
		}
	};
	/**
	 * Created with the activity on the main thread, so handleMessage runs there and one loading
	 * dialog spans every stage of a download.
	 */
	private Handler mHandler = new Handler() {
		private DefaultLoading mDefaultLoading = new DefaultLoading(ChaperTitleSecond.this);
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case DOWNLOAD:
				mDefaultLoading.showDialog("正在下载...");
				break;
			case WRITEDATABASE:
				// Moves the open dialog into the database-writing stage.
				mDefaultLoading.alterDialogAttribute();
				break;
			case NERWORK_NOTCONNECT:
				if (mDefaultLoading.isShowing()) {
					mDefaultLoading.dismiss();
				}
				ShowToast("网络超时，请连接网络");
				break;
			case SOCK_GETFILE_FINISH:
				if (mDefaultLoading.isShowing()) {
					mDefaultLoading.dismiss();
				}
				// Checks the database again, because a finished import does not by itself mean
				// rows exist for this page.
				int retvalue = DBAdapter.JudgeIsNull(
						CommonData.ExamMainActivity_tag_page,
						ChaperTitleSecond.this.getBaseContext());
				if (retvalue > 0) {
					Intent intent = new Intent();
					intent.putExtra("item", currentItem);
					intent.setClass(ChaperTitleSecond.this,
							ChaperTitleThird.class);
					startActivityForResult(intent, 0);
				} else {
					ShowToast("题库正在更新中，敬请等待");
				}
				break;
			case NERWORK_NOFILE:
				if (mDefaultLoading.isShowing()) {
					mDefaultLoading.dismiss();
				}
				ShowToast("题库正在更新中，敬请等待");
				break;
			case BACKTRACE:
				if (mDefaultLoading.isShowing()) {
					mDefaultLoading.dismiss();
				}
				break;
			default:
				break;
			}
		}
	};
	private String[] itemString = null;
	private String currentItem = null;
	private int[] itemID = null;
	/**
	 * Set when the object is built, before onCreate, so it keeps the page value the launching
	 * screen set; onDestroy writes it back after item taps have overwritten it.
	 */
	int current_page = CommonData.ExamMainActivity_tag_page;

	public void ShowToast(String message) {
		Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
	}

	public void Init() {
		reback = (ImageButton) findViewById(R.id.back_button);
		reback.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ChaperTitleSecond.this.finish();
			}

		});
		basicmedical = (TextView) findViewById(R.id.app_title);
		if (mSection != null) {
			basicmedical.setText(mSection.getName());
		} 
	}

	public static String getLineInfo() {
		// Frame 1 is the caller, so this returns the calling file name and line.
		StackTraceElement ste = new Throwable().getStackTrace()[1];
		return ste.getFileName() + ": Line " + ste.getLineNumber();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// ChaperTitleThird returns RESULT_OK from both of its back paths, and that result rebuilds
		// the list from the same arrays.
		switch (resultCode) {
		case RESULT_OK:
			if (itemString != null) {
				list.setAdapter(new PaperListAdapter(this, itemString, itemID));
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		CommonData.ExamMainActivity_tag_page = current_page;
		super.onDestroy();
	}
}
