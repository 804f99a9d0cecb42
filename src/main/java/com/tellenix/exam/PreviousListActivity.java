/*
 * Shows a pull-to-refresh list of exam categories from CategoryLoader and opens the chosen exam in
 * ModelExamActivity after checking the stored login with a server. Tapping an item stores that
 * entry's exam and position, then starts a worker thread. The thread sends the user's credentials
 * over a socket, turns the reply into a user status, and posts a message to the main-thread
 * Handler. The Handler then starts the exam screen with the exam, the index and the status.
 * Pulling to refresh, or choosing the menu item, only waits four seconds and then ends the refresh
 * animation; the list data is not reloaded.
 */
package com.tellenix.exam;

import android.app.ListActivity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lurencun.android.support.widget.CommonAdapter;
import com.tellenix.tools.PullToRefreshBase;
import com.tellenix.tools.PullToRefreshListView;
import com.tellenix.tools.UserInfoManager;
import com.tellenix.tools.XMLParse;
import com.tellenix.zhongjikuaiji.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.List;

public class PreviousListActivity extends ListActivity {
	static final int MENU_MANUAL_REFRESH = 0;
	static final int MENU_DISABLE_SCROLL = 1;
	private PullToRefreshListView mPullRefreshListView;
	private TextView mTitle;
	private ImageView reback;

	/**
	 * GetDataTask hands this array back unchanged. The rows themselves come from CategoryLoader,
	 * not from these strings.
	 */
	private String[] mStrings = { "2014年综合笔试真题" }; // All mstrings are used for test

	// Judge whether user has log in
	private static final int SOCK_USERLOGIN_FINISH = 1;
	/**
	 * The Handler treats this message the same as a finished login, so the exam still opens.
	 * Validuser then keeps its earlier value, which is 0 on the first tap.
	 */
	private static final int NERWORK_NOTCONNECT = 2;
	/**
	 * The click listener writes SelectIndex, the worker thread writes Validuser, and newHandler
	 * reads both on the main thread.
	 */
	private int SelectIndex;
	private int Validuser;
	public int remainMoney = 0;
	private Socket client;
	private XMLParse.Exam exam = null;

	/**
	 * current_page is the exam mode chosen on the main page;
	 * 2, 3 and 4 select the title shown on this page
	 */
	private final int current_page = CommonData.ExamMainActivity_tag_page;
	/**
	 * This field is set while the activity is built on the main thread, so the no-argument Handler
	 * binds to the main looper and handleMessage may start activities.
	 */
	private Handler newHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SOCK_USERLOGIN_FINISH:
			case NERWORK_NOTCONNECT:
				Bundle bundle = new Bundle();
				bundle.putSerializable("exam", exam);
				// Reusing the launching intent carries its existing extras through to
				// ModelExamActivity along with the new ones.
				Intent intent = getIntent();
				intent.setClass(PreviousListActivity.this, ModelExamActivity.class);
				intent.putExtras(bundle);
				intent.putExtra("index", SelectIndex);
				intent.putExtra("user_longin", Validuser);// add网络不能连接的情况
				startActivityForResult(intent, 0);
			default:
				break;
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		
			// This must come before setContentView; Android throws if a window feature is
			// requested after content is set.
			requestWindowFeature(1);
			setContentView(R.layout.pull_to_refresh_list);
		
	
		mTitle = (TextView) findViewById(R.id.app_title);
		reback = (ImageView) findViewById(R.id.back_button);
		// current_page is copied from CommonData when the activity is created. Any value other
		// than 2, 3 or 4 leaves the title from the layout.
		if (current_page == 2) {
			mTitle.setText(CommonData.EMULATETESTString);
		}
		if (current_page == 3) {
			mTitle.setText(CommonData.PASTYEARTESTString);
		}
		if (current_page == 4) {
			mTitle.setText(CommonData.PREGUESSTESTString);
		}
		reback.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}

		});

		// Set a listener to be invoked when the list should be refreshed.
		mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
		mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
			public void onRefresh() {
				new GetDataTask().execute();
			}
		});
		ImageView mTopImageView = (ImageView) findViewById(R.id.lv_backtotop);
		mPullRefreshListView.setBackToTopView(mTopImageView);

		ListView actualListView = mPullRefreshListView.getRefreshableView();
		CommonAdapter<CategoryEntity> adapter = new CategoryListAdapter(this);
		// The list is final so the click listener can capture it; positions index this same list,
		// because the adapter was filled from it.
		final List<CategoryEntity> data = new CategoryLoader(this).load();
		adapter.updateDataCache(data);

		actualListView.setAdapter(adapter);

		actualListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// exam and SelectIndex are set before the thread starts, so they are in place when
				// the Handler later reads them.
				exam = data.get(position).exam;
				SelectIndex = position;
				new JudgeUserIsTrue().start();
			}

		});

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Manual Refresh
		menu.add(Menu.NONE, MENU_MANUAL_REFRESH, Menu.NONE, "Manual Refresh");

		// Disable Scrolling whilst refreshing
		// We show different strings dependant on the current state
		menu.add(Menu.NONE, MENU_DISABLE_SCROLL, 1,
				mPullRefreshListView.isDisableScrollingWhileRefreshing() ? "Enable Scrolling while Refreshing"
						: "Disable Scrolling while Refreshing");

		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// Update the menu item's title depending on state
		MenuItem disableItem = menu.findItem(MENU_DISABLE_SCROLL);
		disableItem
				.setTitle(mPullRefreshListView.isDisableScrollingWhileRefreshing() ? "Enable Scrolling while Refreshing"
						: "Disable Scrolling while Refreshing");

		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case MENU_MANUAL_REFRESH:
			new GetDataTask().execute();
			// This shows the refreshing state, which GetDataTask's onPostExecute ends about four
			// seconds later.
			mPullRefreshListView.setRefreshing(false);

			break;

		case MENU_DISABLE_SCROLL:
			// onPrepareOptionsMenu relabels this item from the new state the next time the menu
			// opens.
			mPullRefreshListView.setDisableScrollingWhileRefreshing(!mPullRefreshListView
					.isDisableScrollingWhileRefreshing());
			break;
		}

		return super.onOptionsItemSelected(item);
	}

	private class GetDataTask extends AsyncTask<Void, Void, String[]> {
		@Override
		protected String[] doInBackground(Void... params) {
			// Simulates a background job.
			try {
				// An interrupt is swallowed, so the task just returns early.
				Thread.sleep(4000);
			} catch (InterruptedException e) {
			}
			return mStrings;
		}

		@Override
		protected void onPostExecute(String[] result) {
			// Call onRefreshComplete when the list has been refreshed.

			mPullRefreshListView.onRefreshComplete();
			super.onPostExecute(result);
		}
	}

	/********************************************************************************
	 * MULTI-THREAD
	 ********************************************************************************/
	class JudgeUserIsTrue extends Thread {

		@Override
		public void run() {
			try {
				client = new Socket();
				// connect waits at most 3000 ms and throws on timeout or refusal, which the catch
				// below turns into NERWORK_NOTCONNECT.
				client.connect(new InetSocketAddress(CommonData.serverIp, 10018), 3000);
				if (client.isConnected()) {
					PrintWriter out = new PrintWriter(client.getOutputStream());
					InputStream is = client.getInputStream();
					UserInfoManager userInfo = UserInfoManager.getInstance().GetUserInfo(PreviousListActivity.this);
					// The request is a fixed marker and the command word, then username, password
					// and device id, separated by '#'.
					out.write("#E@V#E@R#S@T#A@R" + "USERLOGIN#" + userInfo.username + "#" + userInfo.password + "#"
							+ userInfo.tmDevice);
					out.flush();
					// receive the result
					BufferedReader in = new BufferedReader(new InputStreamReader(is));
					StringBuffer buffer = new StringBuffer();
					String line = "";
					// readLine keeps returning lines until the server closes its side, and the
					// lines are joined without separators, so a reply "TRUE\n" becomes "TRUE".
					while ((line = in.readLine()) != null) {
						buffer.append(line);
					}
					String strResult = buffer.toString();
					is.close();
					client.close();
					
					// Only four exact replies are handled. TRUE and VIP9 both mark a valid user
					// and save VIP level "0" or "9" to the database. NOUSER and FALSE only set the
					// status. Any other reply posts no message, so no exam screen opens.
					if (strResult.equals("TRUE")) {
						Validuser = CommonData.RIGHT_USER;
						userInfo.VIPLevel = "0";
						UserInfoManager.getInstance().UpdateUserInfoToDB(userInfo, PreviousListActivity.this);
						newHandler.sendEmptyMessage(SOCK_USERLOGIN_FINISH);
					}
					if (strResult.equals("VIP9")) {
						Validuser = CommonData.RIGHT_USER;
						userInfo.VIPLevel = "9";
						UserInfoManager.getInstance().UpdateUserInfoToDB(userInfo, PreviousListActivity.this);
						newHandler.sendEmptyMessage(SOCK_USERLOGIN_FINISH);
					}
					if (strResult.equals("NOUSER")) {
						Validuser = CommonData.NO_USER;
						newHandler.sendEmptyMessage(SOCK_USERLOGIN_FINISH);
					}
					if (strResult.equals("FALSE")) {
						Validuser = CommonData.WRONG_PHONEID;
						newHandler.sendEmptyMessage(SOCK_USERLOGIN_FINISH);
					}
				} else {
					newHandler.sendEmptyMessage(NERWORK_NOTCONNECT);
				}
			} catch (IOException e) {
				// Every IOException in this block, including a timeout or a failed read, ends here
				// and still opens the exam.
				newHandler.sendEmptyMessage(NERWORK_NOTCONNECT);
				e.printStackTrace();
			}
		}
	}
}
