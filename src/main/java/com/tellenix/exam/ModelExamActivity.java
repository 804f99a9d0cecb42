/*
 * Shows the test papers of the exam passed in the intent, and opens a paper's chapter screen once
 * its question bank is in the local database. When the bank is missing, a click checks the login
 * state and VIP level, may ask the server for the card balance and confirm a purchase, then
 * downloads the bank over a socket to external storage and loads it into the database. Worker
 * threads never touch views: they post message codes to mHandler, which shows or dismisses the
 * loading dialog, shows toasts and opens the next screen. A login-check thread started in onCreate
 * updates the stored VIP level while the user clicks.
 */
package com.tellenix.exam;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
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

/**
 * 模拟考试界面
 */
public class ModelExamActivity extends Activity {

	/**
	 * Intent extra key under which the caller passes the serializable XMLParse.Exam.
	 */
	public static final String EXTRA_KEY = "exam";
	private XMLParse.Exam mExam;// 考试信息
	

	/**
	 * Message codes that the worker threads post to mHandler; each one selects one case of
	 * handleMessage.
	 */
	private static final int DOWNLOAD = 1;// 下载数据阶段
	private static final int WRITEDATABASE = 2;// 写入数据库阶段
	private static final int SOCK_GETFILE_FINISH = 3;
	private static final int NERWORK_NOTCONNECT = 4;
	private static final int NERWORK_NOFILE = 5;
	private static final int BACKTRACE = 6;
	private static final int RELOGIN = 7;
	private static final int GET_MONEY_SUCCESS = 10;
	
	/**
	 * Static, so the result outlives this activity; JudgeUserIsTrue sets it true when the server
	 * answers TRUE or VIP9.
	 */
	public static Boolean CheckUser_Flag = false;

	File TestFile;
	ListView categorylist;// 考试内容列表
	/**
	 * Shared by the download and balance threads; each one overwrites it with a new socket.
	 */
	private Socket client;

	View view;

	CommonData commonContent = new CommonData();// 公共数据

	private String mSavePath = new String();

	private ImageButton reback;
	/**
	 * Written by judgeModelEnoughMoney before it posts GET_MONEY_SUCCESS, then read on the main
	 * thread in that case.
	 */
	public int remainMoney = 0;

	OutputStream output = null;

	/**
	 * Name of the clicked paper, passed to ChaperTitleThird as the "item" extra.
	 */
	private String currentItem = null;// 当前选择的题目
	private String[] itemString = null;// 考试类型名称
	/**
	 * Parallel to itemString and to mExam.getTests(): index i holds the id of test i, so list
	 * positions map straight to tests.
	 */
	private int[] itemID = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		view = getLayoutInflater().inflate(R.layout.exam_database_category,
				null);
		this.setContentView(view);

		categorylist = (ListView) this.findViewById(R.id.categorylist);
		// getExtras() must be non-null here; a null exam leaves the list with no adapter.
		mExam = (XMLParse.Exam) getIntent().getExtras().getSerializable(EXTRA_KEY);
		if (mExam != null) {
			TextView titleView = (TextView) this.findViewById(R.id.app_title);
			titleView.setText(mExam.getName());
		}

		if (null != mExam) {
			int size = mExam.getTests().size();
			itemString = new String[size];
			itemID = new int[size];
			for (int i = 0; i < size; i++) {
				itemString[i] = mExam.getTests().get(i).getName();
				itemID[i] = mExam.getTests().get(i).getId();
			}
		}

		if (itemString != null) {
			categorylist
					.setAdapter(new PaperListAdapter(this, itemString, itemID));
		}

		reback = (ImageButton) this.findViewById(R.id.back_button);
		reback.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		categorylist.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				currentItem = itemString[position];
				// Stored in CommonData so the download thread, the temp file name and the finish
				// check all use the clicked test's id.
				CommonData.ExamMainActivity_tag_page = mExam.getTests().get(position).getId();
				// A positive result counts as the bank already being in the local database, so the
				// else branch opens the chapter screen with no network call.
				int ret = DBAdapter.JudgeIsNull(
						CommonData.ExamMainActivity_tag_page, ModelExamActivity.this.getBaseContext());
				int img_pos = getIntent().getIntExtra("index", 0);
				
				int Validuser = getIntent().getIntExtra("user_longin", 0);
				if (ret <= 0) {
					if(Validuser == CommonData.RIGHT_USER)
					{
						// Downloads without a balance check when the VIP level is "9", or for
						// position 0 of the entry with index 0 when JudgeDataBaseType gives 2;
						// every other case goes to the balance check.
						if ((UserInfoManager.getInstance().getVIPLevel(ModelExamActivity.this).compareTo("9") != 0)&&((img_pos != 0)||(position != 0)||((CommonData.JudgeDataBaseType(CommonData.ExamMainActivity_tag_page)) != 2))){
							// Only a level "0" user whose name is not the guest account reaches
							// the balance check; everyone else gets the relogin toast.
							if((UserInfoManager.getInstance().getVIPLevel(ModelExamActivity.this).compareTo("0") == 0) && (UserInfoManager.getInstance().getUserName(ModelExamActivity.this).compareTo("guestZJKuaiJi") != 0)){
								new judgeModelEnoughMoney().start();
							}else{
								mHandler.sendEmptyMessage(RELOGIN);
							}						
						}else{
							new GetOtherTestFileThread().start();
						}
					}else{
						mHandler.sendEmptyMessage(RELOGIN);
					}
				} else {
					Intent intent = new Intent();
					intent.putExtra("item", currentItem);
					intent.setClass(ModelExamActivity.this, ChaperTitleThird.class);
					ModelExamActivity.this.startActivityForResult(intent, 0);
				}
			}

		});
		
		// Runs alongside the clicks, so a click made before it finishes reads the VIP level stored
		// earlier.
		JudgeUserIsTrue JudgeUser = new JudgeUserIsTrue();
		JudgeUser.start();

	}

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		private DefaultLoading mDefaultLoading = new DefaultLoading(
				ModelExamActivity.this);

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case DOWNLOAD: {
				mDefaultLoading.showDialog("正在下载...");
			}
				break;
			case WRITEDATABASE: {
				// 重新定义下载框
				mDefaultLoading.alterDialogAttribute();
			}
				break;
			case SOCK_GETFILE_FINISH: {
				if (mDefaultLoading.isShowing()) {
					mDefaultLoading.dismiss();
				}
				// Checks again after loading; if the bank is still empty, the user only gets the
				// updating toast.
				int ret = DBAdapter.JudgeIsNull(
						CommonData.ExamMainActivity_tag_page, ModelExamActivity.this.getBaseContext());
				if (ret > 0) {
					Intent intent = new Intent();
					intent.putExtra("item", currentItem);
					intent.setClass(ModelExamActivity.this, ChaperTitleThird.class);
					ModelExamActivity.this.startActivityForResult(intent, 0);
				} else {
					ShowToast("题库正在更新中，敬请等待");
				}
			}
				break;
			// 网络无法连接
			case NERWORK_NOTCONNECT: {
				if (mDefaultLoading.isShowing()) {
					mDefaultLoading.dismiss();
				}
				ShowToast("网络超时，请连接网络");
			}
				break;

			// 文件下载失败
			case NERWORK_NOFILE: {
				if (mDefaultLoading.isShowing()) {
					mDefaultLoading.dismiss();
				}
				ShowToast("题库正在更新中，敬请等待");
			}
				break;
			case BACKTRACE: {
				if (mDefaultLoading.isShowing()) {
					mDefaultLoading.dismiss();
				}
			}
				break;
			case RELOGIN: {
				if (mDefaultLoading.isShowing()) {
					mDefaultLoading.dismiss();
				}
				ShowToast("请退出重新登陆，谢谢");
			}
				break;
			case GET_MONEY_SUCCESS: {
				final int money = 6;
				// A balance of exactly 98 or 498 skips the confirmation and downloads at once.
				// Otherwise a balance of, for example, 10 is at least the price of 6, so a dialog
				// asks for confirmation, while a balance of 5 only gets the recharge prompt.
				if (remainMoney == 98 || remainMoney == 498) {
					new GetOtherTestFileThread().start();
				} else {
					if (remainMoney >= money) {
						String PaymentMessage = "您充值卡余额" + remainMoney + "元，本套试题"
								+ money + "元，您确定购买吗？";
						AlertDialog alertDialog = new AlertDialog.Builder(ModelExamActivity.this)
								.setTitle("温馨提示").setMessage(PaymentMessage)
								.setPositiveButton("确定", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,int id) {
										new GetOtherTestFileThread().start();
									}
								}).setNegativeButton("取消",new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,int which) {
									}
								}).create();
						alertDialog.show();
					} else {
						String PaymentMessage = "请到软件充值版块充值吧";
						AlertDialog alertDialog = new AlertDialog.Builder(ModelExamActivity.this)
								.setTitle("温馨提示").setMessage(PaymentMessage)
								.setPositiveButton("确定", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,int id) {
									}
								}).create();
						alertDialog.show();
					}
				}
			}
				break;
			}
		}
	};

	// 获取异常信息
	public static String getLineInfo() {
		// Frame 0 is this method, so frame 1 is its caller, and the result gives that caller's
		// file and line.
		StackTraceElement ste = new Throwable().getStackTrace()[1];
		return ste.getFileName() + ": Line " + ste.getLineNumber();
	}

	// Toast类
	public void ShowToast(String text) {
		// Must run on the main thread; worker threads reach it only through mHandler.
		Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
		return;
	}

	
	private class GetOtherTestFileThread extends Thread {
		int retvalue = 1;
		int flag = 0;

		@Override
		public void run() {
			int count = 0;
			// Cleared first so that a cancel left over from an earlier download does not stop this
			// one at once.
			CommonData.CancelFlag = false;
			// Shows the loading dialog on the main thread before the blocking connect.
			mHandler.sendEmptyMessage(DOWNLOAD);
			String sdpath = Environment.getExternalStorageDirectory() + "/";
			// One temp file per test id under the external storage root; for example, test 12
			// gives ZJKUAIJI_12.
			mSavePath = sdpath + "ZJKUAIJI_" + CommonData.ExamMainActivity_tag_page;

			TestFile = new File(mSavePath);
			if (!TestFile.getParentFile().exists()) {
				TestFile.getParentFile().mkdirs();
			}

			try {
				client = new Socket();
				// The connect waits at most 3000 ms; a timeout arrives as an IOException and ends
				// in the NERWORK_NOTCONNECT toast.
				client.connect(new InetSocketAddress(CommonData.serverIp,DifferenceData.serverPort), 3000);
				if (client.isConnected()) {
					byte[] buf = new byte[1024];
					// 请求文件
					PrintWriter out = new PrintWriter(client.getOutputStream());
					InputStream is = client.getInputStream();
					UserInfoManager userinfo = UserInfoManager.getInstance().GetUserInfo(ModelExamActivity.this);
					// One '#'-separated request holding a command keyword, username, password,
					// device id and test id; no terminator follows, so the flush sends it as it
					// is.
					out.write("#E@V#E@R#S@T#A@RGETFILEFROMNET#"
							+ userinfo.username + "#" + userinfo.password
							+ "#" + userinfo.tmDevice + "#" + CommonData.ExamMainActivity_tag_page);
					out.flush();

					// 接收文件
					FileOutputStream fos = new FileOutputStream(TestFile);

					// Copies until the server closes the stream (read returns -1) or
					// CommonData.CancelFlag turns true between reads.
					do {
						count = is.read(buf);
						if (count > 0) {
							fos.write(buf, 0, count);
						} else {
							break;
						}
					} while (!CommonData.CancelFlag);
					fos.close();
					is.close();
					client.close();

					// On cancel the partial file stays on disk, BACKTRACE dismisses the dialog,
					// and the flag is reset for the next download.
					if (CommonData.CancelFlag == true) {
						mHandler.sendEmptyMessage(BACKTRACE);
						CommonData.CancelFlag = false;
						return;
					}

				} else {
					return;
				}

			} catch (IOException ex) {
				ex.printStackTrace();
				mHandler.sendEmptyMessage(NERWORK_NOTCONNECT);
				return;
			}

			flag = 0;
			// 下载完成 开始写入数据库
			mHandler.sendEmptyMessage(WRITEDATABASE);

			TestFile = new File(mSavePath);

			// Loads the downloaded file into the database for the test id, passing along the
			// handler and the NERWORK_NOTCONNECT code; a return of 0 counts as success. The temp
			// file is deleted afterwards either way.
			retvalue = CommonData.DataTransToDataBase(
					CommonData.ExamMainActivity_tag_page, mSavePath, mHandler,
					NERWORK_NOTCONNECT, ModelExamActivity.this.getBaseContext());

			if (retvalue == 0)
				flag = 1;

			// 删除下载的临时文件
			if (TestFile.exists())
				TestFile.delete();

			// Success opens the chapter screen through SOCK_GETFILE_FINISH; failure gives the
			// updating toast.
			if (flag == 0) {
				mHandler.sendEmptyMessage(NERWORK_NOFILE);
			} else {
				mHandler.sendEmptyMessage(SOCK_GETFILE_FINISH);
			}

		}

	}

	// 初始化星级的方法
	private void initstar(double rating) {
		// 初始时清空全部的星
		for (int i = 0; i < 5; i++) {
			// 清空关卡真题的评级栏
			view.findViewById(R.id.star1 + i).setBackgroundResource(
					R.drawable.rankstar_empty_ico);
		}

		// Relies on the star ids being consecutive after R.id.star1. Each j from 0 up to the whole
		// part of rating marks star j half when rating has a fraction, and from j=1 on marks star
		// j-1 full. For 2.5, j runs 0 to 2, so star1 and star2 end full and star3 half; for 3.0,
		// star1 to star3 end full.
		for (int j = 0; j <= rating / 1; j++) {
			// 判断是否是半颗星添加
			if (rating % 1 != 0) {
				view.findViewById(R.id.star1 + j).setBackgroundResource(
						R.drawable.rank_star_half_ico);
			}
			if ((j > 1) || (j == 1)) {
				view.findViewById(R.id.star1 + j - 1).setBackgroundResource(
						R.drawable.rank_star_full_ico);
			}
		}
	}

	/**
	 * Asks the server on port 10018 for the current user's card balance for the clicked test, and
	 * hands it to mHandler as GET_MONEY_SUCCESS.
	 */
	private class judgeModelEnoughMoney extends Thread{
		public void run() {
			Message msg = Message.obtain();
			
			try {
				client = new Socket();
				client.connect(new InetSocketAddress(CommonData.serverIp,10018), 3000);
				if (client.isConnected()) {
					byte[] buf = new byte[20];
					PrintWriter out = new PrintWriter(client.getOutputStream());
					InputStream is = client.getInputStream();
					UserInfoManager userInfo = UserInfoManager.getInstance().GetUserInfo(ModelExamActivity.this);
					out.write("#E@V#E@R#S@T#A@RJUDGEENOUGHMONEY#" 
							+ userInfo.username + "#" + userInfo.password
							+ "#" + userInfo.tmDevice + "#" + CommonData.ExamMainActivity_tag_page + "#");
					out.flush();
					// 返回数据
					is.read(buf);
					String rtnStr = new String(buf);
					System.out.println("Version1111 is " + rtnStr);
					// A reply whose first three bytes are all zero counts as no answer, and
					// nothing is posted.
					if ((buf[0] != (byte) 0) || (buf[1] != (byte) 0)|| (buf[2] != (byte) 0)) {
						int i = 0;
						// The balance is the text before the first "@@"; for a reply of "25@@" the
						// scan stops at i = 2 and remainMoney becomes 25.
						for (; i < 19; i++) {
							if ((buf[i] == '@') && (buf[i + 1] == '@'))
								break;
						}

						String Money = rtnStr.substring(0, i);
						remainMoney = Integer.parseInt(Money);// 剩余余额
						System.out.println("Money is " + Money);
						msg.what = GET_MONEY_SUCCESS;
						mHandler.sendMessage(msg);
						is.close();
						client.close();
					}
				}
			} catch (IOException ex) {
				ex.printStackTrace();
				mHandler.sendEmptyMessage(NERWORK_NOTCONNECT);
			}
		}
	}

	/**
	 * Checks the stored login with the server once per onCreate and rewrites the stored VIP level
	 * from the reply.
	 */
	class JudgeUserIsTrue extends Thread{
		@Override
		public void run() {
			try {
				Socket client = new Socket();
				client.connect(new InetSocketAddress(CommonData.serverIp,10018), 3000);
				if (client.isConnected()) {
					byte[] buf = new byte[100];
					// 发送用户校验请求
					PrintWriter out = new PrintWriter(client.getOutputStream());
					InputStream is = client.getInputStream();
					UserInfoManager userinfo = UserInfoManager.getInstance().GetUserInfo(ModelExamActivity.this);
					out.write("#E@V#E@R#S@T#A@RUSERLOGIN#"
							+ userinfo.username + "#" + userinfo.password
							+ "#" + userinfo.tmDevice);
					out.flush();

					// 返回成功或失败
					is.read(buf);
					// Only the first four bytes of the reply are compared: "TRUE" stores level
					// "0", "VIP9" stores level "9", and any other reply leaves the stored user
					// unchanged.
					String strResult = new String(buf).substring(0, 4);
					is.close();
					client.close();
					if(strResult.equals("TRUE"))
					{
						userinfo = UserInfoManager.getInstance().GetUserInfo(ModelExamActivity.this);
						userinfo.VIPLevel = "0";
						UserInfoManager.getInstance().UpdateUserInfoToDB(userinfo, ModelExamActivity.this);
						CheckUser_Flag = true;
					}
					
					if(strResult.equals("VIP9"))
					{
						userinfo = UserInfoManager.getInstance().GetUserInfo(ModelExamActivity.this);
						userinfo.VIPLevel = "9";
						UserInfoManager.getInstance().UpdateUserInfoToDB(userinfo, ModelExamActivity.this);
						CheckUser_Flag = true;
					}
				}
 
			} catch (IOException ex) {
				// A failed check is only logged, and the stored VIP level stays as it was.
				ex.printStackTrace();
			}
		}
	}
	
	// 返回后刷新列表
    @Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// -1 is Activity.RESULT_OK, and the adapter is rebuilt so the list redraws after the
		// chapter screen returns; 0 (RESULT_CANCELED) and any other code change nothing.
		switch(resultCode){
		case 0:
			break;
		case -1:
			if(itemString != null){
				categorylist
					.setAdapter(new PaperListAdapter(this, itemString, itemID));
			}
			break;
		default:
			break;		
		}
	}
}
