/*
 * Main menu screen of an exam-practice app. onCreate wires the menu TextViews and slide-menu rows
 * to onClick, labels four test entries from the first four XMLParse chapters, and starts a worker
 * thread that checks the server version and fetches a notice. onClick first checks for local
 * question pictures and, for the four test entries, may offer a download before handing over to
 * SelectMainBoardProc. SelectMainBoardProc records the chosen page in CommonData static fields and
 * starts the matching activity. Worker threads report to the UI through the handler, using the
 * what codes declared at the top of the class.
 */
package com.tellenix.mainboard;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.android.pushservice.PushManager;
import com.pelmerio.video.PolyvVideoActivity;
import com.tellenix.autoupdate.UpdateManager;
import com.tellenix.baidupush.BaiduPushUtils;
import com.tellenix.exam.CommonData;
import com.tellenix.exam.ExamDatabaseActivity;
import com.tellenix.exam.FavoriteShowList;
import com.tellenix.exam.LearningProcess;
import com.tellenix.exam.PreviousListActivity;
import com.tellenix.exam.TestCollectActivity;
import com.tellenix.tools.FTP;
import com.tellenix.tools.ShowTipDialog;
import com.tellenix.tools.SlideMenu;
import com.tellenix.tools.UserInfoManager;
import com.tellenix.tools.XMLParse;
import com.tellenix.zhongjikuaiji.R;

import java.io.File;
import java.io.InputStream;
import java.io.PrintWriter;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.List;

import org.lanreren.core.MainBrowserActivity;

public class ExamMainActivityBak extends Activity implements View.OnClickListener{
	/**
	 * What codes sent from worker threads to handler; each value selects one branch of
	 * handleMessage.
	 */
	private static final int SERVER_ERROR = 11;
	private static final int GET_INFO_SUCCESS = 10;
	private static final int GET_TOAST_INFO = 13;
	private static final int NONETWORK_ERROR = 14;
	/**
	 * Notice text built from the GETMESSAGE reply in the second pass of GetMessageFromNetWork and
	 * shown in the GET_TOAST_INFO dialog.
	 */
	private String GetMessage;
	private TextView account;
	private TextView text_register;
	private TextView exam_database_btn;
	private TextView wrong_redo_btn;
	private TextView model_exam_btn;
	private TextView learning_progress_btn;
	private TextView past_years_paper_btn;
	private TextView test_collection_btn;
	private TextView guess_exam_btn;
	private TextView favorite_btn;
	private TextView challenging_exercises_btn;
	private TextView paper_rank_btn;
	private TextView my_ranking_btn;
	private TextView soft_register_btn;
	private TextView mTitle;
	private TextView video_btn;
	private TextView pdf_btn;
	private SlideMenu slideMenu;
	private ImageButton presonal;
	private RelativeLayout updateLayout;
	private RelativeLayout feedbackLayout;
	private RelativeLayout securityLayout;
	private RelativeLayout registerLayout;
	private RelativeLayout logoffLayout;
	private RelativeLayout commentLayout;
	private RelativeLayout shareLayout;
	private RelativeLayout aboutLayout;
	
	//用于捕获返回键对程序的影响
	private long exitTime = 0;
	
	/**
	 * Shared between DownLoadPicture, which creates and shows it, and the FTP progress listener,
	 * which advances and dismisses it.
	 */
	private ProgressDialog proDiag;
	
	
	//当前实例
	public static ExamMainActivityBak instance = null;
		
	//自动更新
	private UpdateManager manager = new UpdateManager(this);
	/**
	 * versionName of the installed package, set in onCreate and compared with serverVersion by the
	 * worker thread.
	 */
	String currentVersion;
	private String serverVersion;
	
	
	//for update checking
	private Socket client;
	/**
	 * 1 means the server notice has content, 0 means it was empty; the handler shows the notice
	 * only while this is 1.
	 */
	private int MessageLength = 1 ;
	
	/**
	 * Kept as a field so the button listeners created inside showBuyDialog can dismiss it.
	 */
	private AlertDialog alertBuyDialog;
	
	
	/**
	 * The push service starts only when the api_key metadata value is non-null and not blank.
	 * requestWindowFeature has to run before setContentView, or Android throws. The chapter list
	 * must hold at least four entries, or get(3) throws IndexOutOfBoundsException.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		//交付百度推进秘钥
		String key = BaiduPushUtils.getMetaValue(this, "api_key");
		if (null == key || "".equals(key.trim()))
		{
		}
		else
		{
			PushManager.startWork(getApplicationContext(), 0,
					BaiduPushUtils.getMetaValue(this, "api_key"));
		}
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.main_exam);
		
		// Published only after setContentView, so the static field points to an activity whose
		// layout is already inflated.
		instance = this;
		
		slideMenu = (SlideMenu)findViewById(R.id.slide_menu);
		
		mTitle = (TextView)findViewById(R.id.app_title);
		mTitle.setText(R.string.app_name);
		
		presonal = (ImageButton)findViewById(R.id.back_button);
		presonal.setBackgroundResource(R.drawable.my_presonal_button);
		
		account = (TextView) findViewById(R.id.account_info);
		text_register = (TextView) findViewById(R.id.text_setting_number);
		
		// The literal guest username marks a guest session. Guests see a register link that is
		// made clickable. Other users get the VIP label only when the level string is exactly "9".
		UserInfoManager userInfo = UserInfoManager.getInstance().GetUserInfo(this);
		
		if (userInfo.username.compareTo("guestZJKuaiJi")==0){
			account.setText("guest");
			text_register.setText("马上注册");
			// Only guests get a listener on this view, so the text_setting_number case in
			// SelectMainBoardProc can be reached only from a guest session.
			text_register.setOnClickListener(this);
		} else {
			if (UserInfoManager.getInstance().getVIPLevel(this).compareTo("9")==0) {
				text_register.setText("VIP");
			}
			account.setText(userInfo.username);
		}
		
		// Must be assigned before the thread below starts, because GetMessageFromNetWork compares
		// it with the server reply.
		currentVersion = getVersionCode(this);
		
		// Chapters 0 to 3 each label one test entry. Their names are also stored in CommonData
		// string fields, which keeps those fields in step with the labels.
		List<XMLParse.Chapter> chapters = XMLParse.getChapters();
		
		// Cleared on every creation of the menu; most menu routes below clear it again before
		// starting an activity.
		CommonData.IspassTheTest = 0;
		exam_database_btn = (TextView)findViewById(R.id.exam_database);
		CommonData.DATABASETESTString = chapters.get(0).getName();
		exam_database_btn.setText(CommonData.DATABASETESTString);
		
		wrong_redo_btn = (TextView) findViewById(R.id.wrong_redo);
		model_exam_btn= (TextView)findViewById(R.id.model_exam);
		CommonData.EMULATETESTString = chapters.get(1).getName();
		model_exam_btn.setText(CommonData.EMULATETESTString);
		
		learning_progress_btn = (TextView)findViewById(R.id.learning_progress);
		past_years_paper_btn = (TextView)findViewById(R.id.past_years_paper);
		CommonData.PASTYEARTESTString = chapters.get(2).getName();
		past_years_paper_btn.setText(CommonData.PASTYEARTESTString);
		
		test_collection_btn = (TextView)findViewById(R.id.test_collection);
		guess_exam_btn = (TextView) findViewById(R.id.guess_exam);
		CommonData.PREGUESSTESTString = chapters.get(3).getName();
		guess_exam_btn.setText(CommonData.PREGUESSTESTString);
		
		favorite_btn= (TextView) findViewById(R.id.favorite);
		challenging_exercises_btn= (TextView) findViewById(R.id.challenging_exercises);
		
		paper_rank_btn = (TextView) findViewById(R.id.paper_rank);
		my_ranking_btn = (TextView) findViewById(R.id.my_ranking);
		soft_register_btn = (TextView) findViewById(R.id.soft_register);
		video_btn = (TextView) findViewById(R.id.video);
		pdf_btn = (TextView) findViewById(R.id.pdf);
		
		updateLayout = (RelativeLayout)findViewById(R.id.layout_update);
		commentLayout = (RelativeLayout)findViewById(R.id.layout_comment);
		shareLayout = (RelativeLayout)findViewById(R.id.layout_share);
		feedbackLayout = (RelativeLayout)findViewById(R.id.layout_error_feedback);
		securityLayout = (RelativeLayout)findViewById(R.id.layout_security_settings);
		aboutLayout = (RelativeLayout)findViewById(R.id.layout_about);
		registerLayout = (RelativeLayout)findViewById(R.id.layout_register);
		logoffLayout =  (RelativeLayout)findViewById(R.id.layout_log_off);
		
		// Every click listener is this activity, so all taps funnel through onClick and its
		// picture check.
		exam_database_btn.setOnClickListener(this);
		wrong_redo_btn.setOnClickListener(this);
		model_exam_btn.setOnClickListener(this);
		learning_progress_btn.setOnClickListener(this);
		past_years_paper_btn.setOnClickListener(this);
		test_collection_btn.setOnClickListener(this);
		guess_exam_btn.setOnClickListener(this);
		favorite_btn.setOnClickListener(this);
		challenging_exercises_btn.setOnClickListener(this);
		presonal.setOnClickListener(this);
		paper_rank_btn.setOnClickListener(this);
		my_ranking_btn.setOnClickListener(this);
		soft_register_btn.setOnClickListener(this);
		video_btn.setOnClickListener(this);
		pdf_btn.setOnClickListener(this);
		
		updateLayout.setOnClickListener(this);
		feedbackLayout.setOnClickListener(this);
		securityLayout.setOnClickListener(this);
		commentLayout.setOnClickListener(this);
		shareLayout.setOnClickListener(this);
		aboutLayout.setOnClickListener(this);
		registerLayout.setOnClickListener(this);
		logoffLayout.setOnClickListener(this);
		
		// The network check runs off the UI thread because it opens blocking sockets. Its results
		// come back only as handler messages.
		new Thread(new GetMessageFromNetWork(){}).start();
		
		//首次运行提示
		SharedPreferences sharedPreferences = getSharedPreferences("share", MODE_PRIVATE); 
        boolean isFirstRun = sharedPreferences.getBoolean("isRun", true); 
        SharedPreferences.Editor editor = sharedPreferences.edit();
        if (isFirstRun){
        	Toast.makeText(getApplicationContext(),"一次充值，终生使用",Toast.LENGTH_LONG).show();
        	editor.putBoolean("isRun", false); 
        	editor.commit();
        }
	}
	
	//获取版本信息
	public String getVersionCode(Context context) {
		// Returns the package versionName, or an empty string when the package lookup throws
		// NameNotFoundException.
		PackageManager pm = context.getPackageManager();
		String versionName="";
		try {
		PackageInfo info = pm.getPackageInfo(context.getPackageName(), 0);
		 versionName = info.versionName;
		} catch (PackageManager.NameNotFoundException e) {
		e.printStackTrace();
		}
		return versionName;
	}
	
	/**
	 * 判断有没有题库图片文件
	 */
	public boolean  JudgeIsHavePicture() {
		// True only when the Picture directory exists and lists at least one entry; any entry
		// counts, whether file or folder.
		File localFile = new File(CommonData.LOCAL_FILE_PATH+"/Picture/");
		if(localFile.exists()){
			File[] files = localFile.listFiles();
			if(files.length > 0)
			return true;
		}
		return false;
	}
	
	/**
	 * 下载题库图片
	 */
	public void  DownLoadPicture(){
		// The dialog cannot be cancelled, so the user waits until a listener step dismisses it.
		// The download itself runs on a new thread.
		proDiag = new ProgressDialog(ExamMainActivityBak.this); 
		proDiag.setTitle("资源正在更新"); 
		proDiag.setMessage("请耐心等待...");
		proDiag.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL); 
		proDiag.setMax(100); 
		proDiag.setIndeterminate(false); 
		proDiag.setCancelable(false);
		proDiag.setProgress(100);
		proDiag.show(); 
		new Thread(new Runnable() {
			public void run() {
				try {
					// Creates the local base directory before the FTP download writes into it.
					File localFile = new File(CommonData.LOCAL_FILE_PATH);
					if(localFile.exists() == false){
						CommonData.CreateLocalFileDirectory(getApplicationContext());
					}
					FTP ftp = new FTP();
					// Fetches Picture.zip from FTP_PICTURE_PATH into LOCAL_FILE_PATH. The listener
					// matches the step string reported by FTP: the success and disconnect steps
					// fill and close the dialog, and the missing-file step only logs and closes
					// it.
					ftp.downloadSingleFile(CommonData.FTP_PICTURE_PATH, CommonData.LOCAL_FILE_PATH, "Picture.zip", new FTP.DownLoadProgressListener() {
						
						@Override
						public void onDownLoadProgress(String currentStep, long downProcess, File file) {
							if(currentStep.equals("ftp文件下载成功")){
								proDiag.setProgress(100);
								proDiag.dismiss(); 
							}
							else if(currentStep.equals("ftp文件正在下载")){
								// Each in-progress step adds 5 to the bar, whose maximum is 100,
								// so 20 such callbacks would fill it.
								proDiag.incrementProgressBy(5);
							}
							else if(currentStep.equals("ftp断开连接")){
								proDiag.setProgress(100);
								proDiag.dismiss(); 
							}
							else if(currentStep.equals("ftp连接失败")){
								
								proDiag.dismiss();
								// After a connection failure, the network-settings prompt appears
								// only when no pictures exist locally. The prompt goes through the
								// handler, which runs on the main thread.
								if(JudgeIsHavePicture()== false){
									Message msg = Message.obtain();
									msg.what = NONETWORK_ERROR;
									handler.sendMessage(msg);
								}
							}
							else if(currentStep.equals("ftp上文件不存在")){
								Log.e("lsxlsxlslxlsx Load success", currentStep);
								proDiag.dismiss();
							}
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
		
	}
	
	/**
	 * Created during construction on the main thread, so it is bound to the main looper and
	 * handleMessage can touch dialogs and toasts.
	 */
	private Handler handler = new Handler(){
		String networkErrorTip = "亲，资源更新失败，请设置网络连接，保证网络畅通";
		String cancelText = "取消";
		String settingsText = "设置";
		@Override
		public void handleMessage(Message msg) {
			switch(msg.what) {
				case GET_INFO_SUCCESS:
					//提示是否需要更新
					manager.showNoticeDialog();
					break;
				case GET_TOAST_INFO:
					// The notice dialog appears only when the server reply did not start with
					// three zero bytes. Its OK button only closes it.
					if(MessageLength == 1) {
						AlertDialog alertDialog = new AlertDialog.Builder(ExamMainActivityBak.this)      
								.setTitle("温馨提示")   
								.setMessage(GetMessage)   
								.setPositiveButton("确定", new DialogInterface.OnClickListener() {        
									public void onClick(DialogInterface dialog, int id){   
									}       
								}).create();
						alertDialog.show();
					}
					break;
				case SERVER_ERROR:
					Toast.makeText(getApplicationContext(), "服务器超时，请连接网络", Toast.LENGTH_LONG).show();
					break;
					/*
					 * 弹出提示框提示用户设置网络
					 */
				case NONETWORK_ERROR:
					// Builds an intent for the system settings screen and passes it to
					// ShowTipDialog together with the tip and button texts.
					Intent intent = new Intent(android.provider.Settings.ACTION_SETTINGS);					
					ShowTipDialog showDialog = new ShowTipDialog(ExamMainActivityBak.this);
					showDialog.showTipDialog(networkErrorTip, cancelText, settingsText, intent);
					break;
			}
			
		}
	};
	
	
	
	/**
	 * Dispatches a tapped view id. Most cases set SelectMain_tag_page and
	 * ExamMainActivity_tag_page before startActivity, so the values are in place when the next
	 * screen starts. The login intent and user info are built on every call, even for cases that
	 * never use them.
	 */
	public void SelectMainBoardProc(int viewId){
		String promptLogin = "亲！登录后即可使用此功能，请问您是否要登录？";
		Intent intent1 = new Intent(ExamMainActivityBak.this, LoginActivity.class);
		UserInfoManager userInfo = UserInfoManager.getInstance().GetUserInfo(ExamMainActivityBak.this);
		
		
		switch (viewId) {
			// The personal button toggles the slide menu between open and closed.
			case R.id.back_button:
				if (slideMenu.isMainScreenShowing()) {
					slideMenu.openMenu();
				} else {
					slideMenu.closeMenu();
				}
				break;
			// The question bank entry is open to guests; only the three entries below check for
			// the guest username.
			case R.id.exam_database:
				{
						CommonData.IspassTheTest = 0;
						CommonData.SelectMain_tag_page = CommonData.MAINPAGEDATABASETEST;
						CommonData.ExamMainActivity_tag_page = CommonData.MAINPAGEDATABASETEST;
						Intent exam_database_intent = new Intent();
						exam_database_intent.setClass(ExamMainActivityBak.this, ExamDatabaseActivity.class);
						startActivity(exam_database_intent);
				}
				break;
			case R.id.model_exam:
				{
					// SelectMain_tag_page is set even when a guest is stopped by the login prompt.
					// ExamMainActivity_tag_page changes only when the screen actually opens.
					CommonData.SelectMain_tag_page = CommonData.MAINPAGEEMULATETEST;
					if(userInfo.username.compareTo("guestZJKuaiJi")==0){
						ShowTipDialog showDialog = new ShowTipDialog(ExamMainActivityBak.this);
						showDialog.showTipDialog("亲！登录后即可免费获得一套模拟试卷单套试卷并开启我的排名功能，请问您是否要登录？", "暂不登录", "立即登录", intent1);
					}else{
						CommonData.IspassTheTest = 0;
						CommonData.ExamMainActivity_tag_page = CommonData.MAINPAGEEMULATETEST;
						Intent model_exam_intent = new Intent();
						// The mock, past-year and guess entries all open PreviousListActivity and
						// differ only in the tag page values they set.
						model_exam_intent.setClass(ExamMainActivityBak.this, PreviousListActivity.class);
						startActivity(model_exam_intent);
					}
				}
				break;
			case R.id.past_years_paper:
				{
					CommonData.SelectMain_tag_page = CommonData.MAINPAGEPASTYEARTEST;
					if(userInfo.username.compareTo("guestZJKuaiJi")==0){
						ShowTipDialog showDialog = new ShowTipDialog(ExamMainActivityBak.this);
						showDialog.showTipDialog(promptLogin, "暂不登录", "立即登录", intent1);
					}else{
						CommonData.IspassTheTest = 0;
						CommonData.ExamMainActivity_tag_page = CommonData.MAINPAGEPASTYEARTEST;
						Intent past_intent = new Intent();
						past_intent.setClass(ExamMainActivityBak.this, PreviousListActivity.class);
						startActivity(past_intent);
					}
				}
				break;
			case R.id.guess_exam:
				{
					CommonData.SelectMain_tag_page = CommonData.MAINPAGEPREGUESSTEST;
					if(userInfo.username.compareTo("guestZJKuaiJi")==0){
						ShowTipDialog showDialog = new ShowTipDialog(ExamMainActivityBak.this);
						showDialog.showTipDialog(promptLogin, "暂不登录", "立即登录", intent1);
					}else{
						CommonData.IspassTheTest = 0;
						CommonData.ExamMainActivity_tag_page = CommonData.MAINPAGEPREGUESSTEST;
						Intent guess_exam_intent = new Intent();
						guess_exam_intent.setClass(ExamMainActivityBak.this, PreviousListActivity.class);
						startActivity(guess_exam_intent);
					}
				}
				break;
			case R.id.video:
				{
					// The video and pdf screens both receive the username and the course number
					// 10018 as extras. The pdf screen also gets a product name.
					Intent intentAction = new Intent();
					intentAction.setClass(ExamMainActivityBak.this, PolyvVideoActivity.class);
					intentAction.putExtra("com.tellenix.polyv_intent.username", userInfo.username);
					intentAction.putExtra("com.tellenix.polyv_intent.course", 10018);
					startActivity(intentAction);
				}
				break;
			case R.id.pdf:
				{
					Intent intentAction = new Intent();
					intentAction.setClass(ExamMainActivityBak.this, MainBrowserActivity.class);
					intentAction.putExtra("com.tellenix.pdf_intent.username", userInfo.username);
					intentAction.putExtra("com.tellenix.pdf_intent.course", 10018);
					intentAction.putExtra("com.tellenix.pdf_intent.productName", "ZJKUAIJI");
					startActivity(intentAction);
				}
				break;
			case R.id.wrong_redo:
				{
					CommonData.IspassTheTest = 0;
					CommonData.SelectMain_tag_page = CommonData.MAINPAGEWRONGSETREDO;
					CommonData.ExamMainActivity_tag_page = CommonData.MAINPAGEWRONGSETREDO;
					Intent wrong_redo_intent = new Intent();
					// The wrong-answer, favorite and challenging entries all open
					// FavoriteShowList, which sees only the tag page to tell them apart.
					wrong_redo_intent.setClass(ExamMainActivityBak.this, FavoriteShowList.class);
					startActivity(wrong_redo_intent);
				}
				break;
			case R.id.test_collection:
				{
					CommonData.IspassTheTest = 0;
					CommonData.SelectMain_tag_page = CommonData.MAINPAGETESTINFO;
					CommonData.ExamMainActivity_tag_page = CommonData.MAINPAGETESTINFO;
					Intent test_collection_intent = new Intent();
					test_collection_intent.setClass(ExamMainActivityBak.this, TestCollectActivity.class);
					startActivity(test_collection_intent);
				}
				break;
			case R.id.favorite:
				{
					CommonData.IspassTheTest = 0;
					CommonData.SelectMain_tag_page = CommonData.MAINPAGEMYFAVORITE;
					CommonData.ExamMainActivity_tag_page = CommonData.MAINPAGEMYFAVORITE;
					Intent favorite_intent = new Intent();
					favorite_intent.setClass(ExamMainActivityBak.this, FavoriteShowList.class);
					startActivity(favorite_intent);
				}
				break;
			case R.id.challenging_exercises:
				{
					// Unlike the neighbouring cases, this case and learning_progress leave
					// IspassTheTest unchanged.
					CommonData.SelectMain_tag_page = CommonData.MAINPAGEMYNOTE;
					CommonData.ExamMainActivity_tag_page = CommonData.MAINPAGEMYNOTE;
					Intent challenging_intent = new Intent();
					challenging_intent.setClass(ExamMainActivityBak.this, FavoriteShowList.class);
					startActivity(challenging_intent);
				}
				break;
			case R.id.learning_progress:
				{
					
					CommonData.SelectMain_tag_page = CommonData.MAINPAGEPLEARNINGROGRESS;
					CommonData.ExamMainActivity_tag_page = CommonData.MAINPAGEPLEARNINGROGRESS;
					Intent learning_progressn_intent = new Intent();
					learning_progressn_intent.setClass(ExamMainActivityBak.this, LearningProcess.class);
					startActivity(learning_progressn_intent);
				}
				break;
			case R.id.soft_register:
				CommonData.SelectMain_tag_page = CommonData.MAINPAGESOFTCHARGE;
				CommonData.ExamMainActivity_tag_page = CommonData.MAINPAGESOFTCHARGE;
				startActivity(new Intent(ExamMainActivityBak.this,SoftRegister.class));
				break;
			case R.id.paper_rank:
				CommonData.SelectMain_tag_page = CommonData.MAINPAGETESTRANKING;
				CommonData.IspassTheTest = 0;
				CommonData.ExamMainActivity_tag_page = CommonData.MAINPAGETESTRANKING;
				startActivity(new Intent(ExamMainActivityBak.this,PaperrankMainPage.class));
				break;
			case R.id.my_ranking:
				CommonData.IspassTheTest = 0;
				CommonData.SelectMain_tag_page = CommonData.MAINPAGEMYRANKING;
				CommonData.ExamMainActivity_tag_page = CommonData.MAINPAGEMYRANKING;
				startActivity(new Intent(ExamMainActivityBak.this,RankingMainPage.class)); 
				break;
			case R.id.text_setting_number:
				startActivity(new Intent(ExamMainActivityBak.this,RegisterActivity.class));
				break;
			case R.id.layout_update:
				// Manual update check from the slide menu, handed to UpdateManager.
				manager.checkUpdate();
				break;
			case R.id.layout_error_feedback:
				Intent feedback_intent = new Intent();
				feedback_intent.setClass(ExamMainActivityBak.this, FeedbackActivity.class);
				startActivity(feedback_intent);
				break;
			case R.id.layout_security_settings:
				Intent security_intent = new Intent();
				security_intent.setClass(ExamMainActivityBak.this, SecuritySetActivity.class);
				startActivity(security_intent);
				break;
			case R.id.layout_share:
				/*
				 * 分享软件
				 */
				Intent sendIntent = new Intent();  
				// Offers the publicity string as plain text to any app that accepts ACTION_SEND
				// with a text type.
				sendIntent.setAction(Intent.ACTION_SEND);  
				sendIntent.setType("text/*");
				sendIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.publicity_language));  
				startActivity(sendIntent);
				break;
			case R.id.layout_comment:
				/*
				 * 软件评论
				 */
				try {
					// Opens the app's store page via a market URI. If no app handles it,
					// ActivityNotFoundException is caught, and the tap only prints a stack trace.
					Uri uri = Uri.parse("market://details?id=" + getPackageName());
					Intent intent = new Intent(Intent.ACTION_VIEW, uri);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(intent);
				} catch (ActivityNotFoundException e) {
					e.printStackTrace();
				}
			
				break;
			case R.id.layout_about:
				startActivity(new Intent(ExamMainActivityBak.this,AboutUs.class));
				break;
			case R.id.layout_register:
				startActivity(new Intent(ExamMainActivityBak.this,RegisterActivity.class));
				break;
			case R.id.layout_log_off:
				AlertDialog.Builder builder = new AlertDialog.Builder(ExamMainActivityBak.this);
				builder.setMessage("您确定要退出登录吗？");	
				builder.setTitle("注意");
				builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface v,int which) {
						// The flag is set before LoginActivity starts, so it is already true when
						// that screen runs. This activity is not finished here. The negative
						// button passes a null listener, so it only dismisses the dialog.
						CommonData.SwitchAccountState = true;
						startActivity(new Intent(ExamMainActivityBak.this,LoginActivity.class));
					}
				});
				builder.setNegativeButton("取消", null);
				AlertDialog alertDialog = builder.create();
				alertDialog.show();
				
				break;
		default:
			break;
		}
	}
	
	/**
	 * viewId is final so the dialog listeners can use it. When no pictures exist and one of the
	 * four test entries is tapped, a dialog offers a choice. Download starts DownLoadPicture and
	 * does not open the entry; Skip proceeds through SelectMainBoardProc. Every other tap, or any
	 * tap once pictures exist, goes straight to SelectMainBoardProc.
	 */
	@Override
	public void onClick(View v){
		final int viewId = v.getId();
		if(JudgeIsHavePicture() == false)
		{
			if((viewId == R.id.exam_database || viewId == R.id.model_exam || 
				viewId == R.id.past_years_paper || viewId == R.id.guess_exam)	){
		
				AlertDialog.Builder builder = new AlertDialog.Builder(ExamMainActivityBak.this);
				builder.setMessage("亲，有题库资源需要更新，请您在有网络的情况下选择下载，避免出现异常，影响您的使用，谢谢！");	
				builder.setTitle("温馨提示");
				builder.setPositiveButton("下载", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface v,int which) {
						DownLoadPicture();
					}
				});
		
				builder.setNegativeButton("跳过", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface v,int which) {
						SelectMainBoardProc(viewId);
					}
				});
				AlertDialog alertDialog = builder.create();
				alertDialog.show();
			} else {
				SelectMainBoardProc(viewId);
			}		
		}else{
			SelectMainBoardProc(viewId);
		}
	}
	
	/**
	 * The custom layout is set on the window after show(), because an AlertDialog installs its own
	 * content when first shown. sure_btn starts intentBuy and cancel_btn starts cancelBuy, and
	 * each then dismisses the dialog. The price and right-hand panels are hidden, leaving only the
	 * title, the message and two buttons.
	 */
	public void showBuyDialog(String tipText,String leftBtnText,String rightBtnText,final Intent intentBuy,final Intent cancelBuy){
		alertBuyDialog = new AlertDialog.Builder(ExamMainActivityBak.this).create();
		alertBuyDialog.show();
		Window window = alertBuyDialog.getWindow();
		window.setContentView(R.layout.dialog);
		LinearLayout show_right = (LinearLayout)window.findViewById(R.id.show_right);
		RelativeLayout show_price = (RelativeLayout)window.findViewById(R.id.show_price);
		Button sure_btn = (Button)window.findViewById(R.id.exit_btn);
		Button cancel_btn = (Button)window.findViewById(R.id.cancel_btn);
		TextView textTitle = (TextView)window.findViewById(R.id.oneBtnInfo);
		TextView textTransaction = (TextView)window.findViewById(R.id.price);
		
		textTitle.setText("提示");
		textTransaction.setText("亲！当前只能显示部分试题，获得全套试题请充值！");
	    
	    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
	    params.topMargin = 10;
	    params.bottomMargin = 10;
	    textTransaction.setLayoutParams(params);
	    textTransaction.setGravity(Gravity.CENTER);
		
		sure_btn.setText("暂不充值");
		cancel_btn.setText("立即充值");
		show_right.setVisibility(View.GONE);
		show_price.setVisibility(View.GONE);
		sure_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startActivity(intentBuy);
				alertBuyDialog.dismiss();
			}
		});
		cancel_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startActivity(cancelBuy);
				alertBuyDialog.dismiss();
			}
		});
	}
	
	/**
	 * Handles only back-key ACTION_DOWN; every other event goes to super. With the menu open, back
	 * closes it. On the main screen, a second press within 2000 ms finishes the activity. Example:
	 * with exitTime 0, a press at t=10000 gives 10000 > 2000, shows the toast and sets exitTime to
	 * 10000. A press at 11500 gives 1500, which finishes the activity; a press at 12500 gives 2500
	 * and shows the toast again.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean ret = true;
		if (event.getKeyCode()== KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			if (slideMenu.isMainScreenShowing()) {
				if ((System.currentTimeMillis() - exitTime) > 2000 ) {
					Toast.makeText(getApplicationContext(), "再按一次返回键退出应用", Toast.LENGTH_SHORT).show();   
					exitTime = System.currentTimeMillis();   
		        } else {
	 				finish();
		        }
			} else {
				slideMenu.closeMenu();
			}
		} else {
			ret = super.dispatchKeyEvent(event);
		}
		return ret;
	}
	
	/*
	 * 通过网络检查客户是否需要更新
	 */
	private class GetMessageFromNetWork implements Runnable {

		/**
		 * Makes up to two connections to serverIp on port 10018, each with a 3000 ms connect
		 * timeout. Pass 0 sends a VERSION request with username, password and device id. If the
		 * reply differs from currentVersion, it posts GET_INFO_SUCCESS and returns, skipping the
		 * notice. Otherwise pass 1 opens a new socket, sends a GETMESSAGE request and posts the
		 * notice.
		 */
		@Override
		public void run() {
			Message msg = Message.obtain();
			for (int i = 0; i < 2; i++) {
				try {
					// A failed or timed-out connect throws into the catch below, so that pass only
					// prints the trace and the loop moves on to the next pass.
					client  = new Socket();
					client.connect(new InetSocketAddress(CommonData.serverIp,10018),3000);
					if (client.isConnected()) {
						if (i == 0 ){
							byte[] buf = new byte[20];
							PrintWriter out = new PrintWriter(client.getOutputStream());
							InputStream input =  client.getInputStream();
							UserInfoManager userInfo = UserInfoManager.getInstance().GetUserInfo(ExamMainActivityBak.this);
							String logon = "#E@V#E@R#S@T#A@RVERSION#" + userInfo.username + "#"+userInfo.password + "#" + userInfo.tmDevice;
							out.write(logon);
							out.flush();
							input.read(buf);
							// The version is the text before the first "@@" pair within the
							// 20-byte reply. Example: a reply "2.1.0@@" stops at index 5, and
							// substring gives "2.1.0". Without a pair, the scan stops at index 19
							// and takes the first 19 characters. index+1 never exceeds 19, so the
							// check stays inside buf.
							int index = 0;
							String rtnStr = new String(buf);
							while (true)
							{
								if (buf[index] == '@' && buf[index+1] == '@')
								{
									break;
								}
								index++;
								if (index >= 19)
								{
									break;
								}
							}
							
							serverVersion = rtnStr.substring(0, index);
							// Copied into CommonData so the value read here is kept in a static
							// field alongside the local one.
							CommonData.server_Version = serverVersion;
							//版本不相同弹出提示更新版本
							if(!currentVersion.equals(serverVersion)){
								msg.what = GET_INFO_SUCCESS;
								handler.sendMessage(msg);
								input.close();
								client.close();
								return;
							}
						}
						if(i == 1){
							byte[] buf = new byte[2048];
							PrintWriter out = new PrintWriter(client.getOutputStream());
							InputStream input =  client.getInputStream();
							UserInfoManager userInfo = UserInfoManager.getInstance().GetUserInfo(ExamMainActivityBak.this);
							String logon = "#E@V#E@R#S@T#A@RGETMESSAGE#" + userInfo.username + "#"+userInfo.password + "#" + userInfo.tmDevice;
							out.write(logon);
							out.flush();
							input.read(buf);
							System.out.println("buf ");
							// A zero-filled start of the buffer is taken as an empty notice, and
							// MessageLength 0 stops the handler from showing it.
							if(buf[0] == 0 && buf[1] == 0 && buf[2] == 0){
								MessageLength = 0;
							}else {
								MessageLength = 1;
							}
							System.out.println("MessageLength " + MessageLength);
							GetMessage = new String(buf);
							GetMessage.getBytes("UTF-8");
							msg.what = GET_TOAST_INFO;
							handler.sendMessage(msg);
							input.close();
							client.close();
						}
					} else {
						// Reached only when connect returns without throwing but isConnected is
						// false; the handler then shows a server timeout toast.
						msg.what = SERVER_ERROR;
						handler.sendMessage(msg);
					}
				}catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
}
