/*
 * Builds the app's main board: the home screen, its slide-out menu, and the click routing that
 * opens each exam, ranking, media and settings screen. onCreate fills the exam labels from the
 * chapter list and records them in CommonData, then either shows a push-notification message or
 * starts a background thread. That thread asks the server for its version and then for a notice.
 * onClick can insert a prompt to download the picture resources before handing the view id to
 * SelectMainBoardProc. Background work reports back only through handler message codes, so every
 * UI change happens on the main thread; the shared fields set by one step are read by a later one.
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
import com.tellenix.exam.DifferenceData;
import com.tellenix.exam.CompassContent;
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

public class ExamMainActivity extends Activity implements View.OnClickListener {

	/**
	 * Set to the running activity in onCreate, so other classes can reach the main board through
	 * this static field.
	 */
	public static ExamMainActivity instance = null; // 静态变量

	/**
	 * Shared by CheckVersionTask and GetMessageFromNetWork; each connection attempt replaces it
	 * with a fresh socket.
	 */
	private Socket client;
	private ImageButton presonal;
	
	private TextView mTitle;
	
	/**
	 * Time of the last back press that showed the exit toast; dispatchKeyEvent compares it against
	 * now to detect a second press within 2000 ms.
	 */
	private long exitTime=0;
	/**
	 * Created during field initialisation with this activity as its context; used for the manual
	 * update check and for the update notice dialog.
	 */
	private UpdateManager manager = new UpdateManager(this);
	private static boolean judgeUpdateFlag = true;
	/**
	 * Installed version name from getVersionCode, compared with the server's reply in
	 * GetMessageFromNetWork.
	 */
	String currentVersion;
	private String serverVersion;
	/**
	 * Notice text read by the network thread and shown by the GET_TOAST_INFO branch of handler.
	 */
	private String GetMessage;
	private ProgressDialog proDiag;
	/**
	 * 1 means the server sent a notice worth showing and 0 means it did not; the network thread
	 * sets it before posting GET_TOAST_INFO, and it starts at 1.
	 */
	private int MessageLength = 1;
	
	
	//显示购买信息的alertDialog属性
	private AlertDialog alertBuyDialog;
	
	//定义handler相关参数
	private static final int GET_INFO_SUCCESS = 10;
	/**
	 * Message codes posted to handler by the worker threads and by RefreshThread; each value must
	 * stay distinct, since handleMessage switches on them.
	 */
	private static final int SERVER_ERROR = 11;
	private static final int REFRESH_VIEW = 12;
	private static final int GET_TOAST_INFO = 13;
	private static final int NONETWORK_ERROR = 14;
	
	//侧滑菜单属性
	private SlideMenu slideMenu;
	
	private TextView exam_database_btn;//题库练习
	private TextView test_collection_btn; //试卷集合
	private TextView past_years_paper_btn;// 历年真题
	private TextView model_exam_btn;// 考前模拟
	private TextView guess_exam_btn;//预测押题
	private TextView wrong_redo_btn; // 错题重做
	private TextView favorite_btn; // 我的收藏
	private TextView learning_progress_btn;// 学习进度
	private TextView challenging_exercises_btn;// 我的笔记
	private TextView paper_rank_btn; // 试卷排名
	private TextView my_ranking_btn; // 我的排名
	private TextView soft_register_btn ;// 软件注册
	private TextView video_btn;//我的视频
	private TextView pdf_btn;//PDF资料
	
	private TextView account;    //显示账号
	private TextView text_register; //文字提示马上注册 & VIP
	
	private RelativeLayout otherProductLayout;//系列产品
	private RelativeLayout updateLayout;//更新
	private RelativeLayout feedbackLayout;//问题反馈
	private RelativeLayout securityLayout;//安全设置...
	private RelativeLayout commentLayout; //点评
	private RelativeLayout shareLayout;//分享
	private RelativeLayout aboutLayout;//关于我们
	private RelativeLayout registerLayout;//注册
	private RelativeLayout logoffLayout;//注销登录
	private TextView logoffText;//注销登录
	
	/**
	 * Lays out the screen, fills labels from user info and chapter data, wires every clickable
	 * view to onClick, and starts the startup dialog or network check.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		
		// api key从meta_data中读取
		String api_key =  BaiduPushUtils.getMetaValue(this, "api_key");
		// Push registration is skipped when the api_key meta value is missing or blank.
		if (api_key != null && !"".equals(api_key.trim())) {
			PushManager.startWork(getApplicationContext(), 0, api_key);
		}
		
		// Must run before setContentView, because the platform rejects window feature requests
		// once content has been set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);		
		setContentView(R.layout.main_exam);
		
		//静态
		ExamMainActivity.instance = this;
		
		//初始化侧滑菜单属性
		slideMenu = (SlideMenu) findViewById(R.id.slide_menu);
		
		
		mTitle = (TextView) findViewById(R.id.app_title);
		mTitle.setText(R.string.app_name);
		presonal = (ImageButton)findViewById(R.id.back_button);
		presonal.setBackgroundResource(R.drawable.my_presonal_button);
		
		
		//设置显示的账号
		account = (TextView) findViewById(R.id.account_info);
		//判断是否是注册用户
		text_register = (TextView) findViewById(R.id.text_setting_number);
		// A username equal to the guest sentinel marks a user who has not logged in; the same
		// comparison gates features throughout this class.
		UserInfoManager userInfo = UserInfoManager.getInstance().GetUserInfo(this);
		if (userInfo.username.compareTo("guestZJKuaiJi")==0)
		{
			account.setText("guest");
			text_register.setText("马上注册");
			text_register.setOnClickListener(this);
		}
		else 
		{
			//判断是否是VIP注册账号
			if(UserInfoManager.getInstance().getVIPLevel(this).compareTo("9")==0)
			{
				text_register.setText("VIP");
			}
			account.setText(userInfo.username);
		}
		
		// Read once here; a later version change needs a restart of the activity to be seen.
		currentVersion= getVersionCode(this);
		
		
		//由于题目名称不确定，所以先读取内容，然后显示到界面中
		List<XMLParse.Chapter> chapters = XMLParse.getChapters();
		
		// The four chapter names become both the button labels and the CommonData strings other
		// screens read, so the chapter list must hold at least four entries or get throws.
		CommonData.IspassTheTest = 0;
		exam_database_btn = (TextView) findViewById(R.id.exam_database);
		CommonData.DATABASETESTString = chapters.get(0).getName();
		exam_database_btn.setText(CommonData.DATABASETESTString);
		
		wrong_redo_btn = (TextView) findViewById(R.id.wrong_redo);
		
		model_exam_btn = (TextView) findViewById(R.id.model_exam);
		CommonData.EMULATETESTString = chapters.get(1).getName();
		model_exam_btn.setText(CommonData.EMULATETESTString);
		
		learning_progress_btn = (TextView) findViewById(R.id.learning_progress);
		
		past_years_paper_btn = (TextView) findViewById(R.id.past_years_paper);
		CommonData.PASTYEARTESTString = chapters.get(2).getName();
		past_years_paper_btn.setText(CommonData.PASTYEARTESTString);
		
		test_collection_btn = (TextView) findViewById(R.id.test_collection);
		
		guess_exam_btn = (TextView) findViewById(R.id.guess_exam);
		CommonData.PREGUESSTESTString = chapters.get(3).getName();
		guess_exam_btn.setText(CommonData.PREGUESSTESTString);
		
		favorite_btn = (TextView) findViewById(R.id.favorite);
		
		challenging_exercises_btn = (TextView) findViewById(R.id.challenging_exercises);
		
		paper_rank_btn = (TextView) findViewById(R.id.paper_rank);
		
		
		my_ranking_btn = (TextView) findViewById(R.id.my_ranking);
		
		soft_register_btn = (TextView) findViewById(R.id.soft_register);
		
		video_btn = (TextView) findViewById(R.id.video);
		pdf_btn = (TextView) findViewById(R.id.pdf);
		
		updateLayout = (RelativeLayout) findViewById(R.id.layout_update);
		commentLayout = (RelativeLayout) findViewById(R.id.layout_comment);
		shareLayout = (RelativeLayout) findViewById(R.id.layout_share);
		feedbackLayout = (RelativeLayout) findViewById(R.id.layout_error_feedback);
		securityLayout = (RelativeLayout) findViewById(R.id.layout_security_settings);
		otherProductLayout = (RelativeLayout) findViewById(R.id.layout_other_product);
		aboutLayout = (RelativeLayout) findViewById(R.id.layout_about);
		registerLayout = (RelativeLayout) findViewById(R.id.layout_register);
		logoffLayout = (RelativeLayout) findViewById(R.id.layout_log_off);
		logoffText = (TextView) findViewById(R.id.log_off);
		// The log-off row doubles as a login entry for guests; onResume and the REFRESH_VIEW
		// handler keep this label in step with the account state.
		if (userInfo.username.compareTo("guestZJKuaiJi")==0)
		{
			logoffText.setText("账号登录");
		}
		else
		{
			logoffText.setText("退出登录");
		}
		
		//注册监听事件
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
		
		//系统设置监听事件
		updateLayout.setOnClickListener(this);
		feedbackLayout.setOnClickListener(this);
		securityLayout.setOnClickListener(this);
		commentLayout.setOnClickListener(this);
		shareLayout.setOnClickListener(this);
		aboutLayout.setOnClickListener(this);
		registerLayout.setOnClickListener(this);
		logoffLayout.setOnClickListener(this);
		otherProductLayout.setOnClickListener(this);
		
		// When launched from a push notification, the extras carry a title and description to
		// display.
		Intent intent = getIntent();
		String title = intent.getStringExtra("com.baidu.push.title");
		String description = intent.getStringExtra("com.baidu.push.description");
		// Both extras must be non-blank to show the push dialog; in that case the network version
		// and notice check is not started for this launch.
		if (title != null && !title.trim().equals("") && description != null&& !description.trim().equals("")) 
		{
			new AlertDialog.Builder(this).setTitle(title).
				setMessage(description).
				setPositiveButton("确定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog,	int which) {
							dialog.dismiss();
						}
				}).show();
		}
		else
			new Thread(new GetMessageFromNetWork()) {}.start();
		
		
		// The "isRun" flag in the "share" preferences defaults to true, so the welcome toast
		// appears only until the first commit writes false.
		SharedPreferences sp = this.getSharedPreferences("share",MODE_PRIVATE);
		boolean isFirstRun = sp.getBoolean("isRun", true);
		
		SharedPreferences.Editor editor = sp.edit();
		
		if (isFirstRun) {
			Toast.makeText(getApplicationContext(), "一次充值，终生使用", Toast.LENGTH_LONG).show();
			editor.putBoolean("isRun", false);
			editor.commit();
		} 
	}
	
	
	/**
	 * Re-reads the stored user on each return to the screen, so a login or logout done in another
	 * activity shows up here without recreating the view.
	 */
	@Override
	protected void onResume() 
	{
		//重新刷新主界面设置显示的账号和注册提示信息
		UserInfoManager userInfo = UserInfoManager.getInstance().GetUserInfo(this);
		// For a logged-in user, only VIP level "9" changes text_register; other levels leave the
		// label as it was before.
		if (userInfo.username.compareTo("guestZJKuaiJi")==0)
		{
			account.setText("guest");
			text_register.setText("马上注册");
			logoffText.setText("账号登录");
			
		}
		else 
		{
			//判断是否是VIP注册账号
			if(UserInfoManager.getInstance().getVIPLevel(this).compareTo("9")==0)
			{
				text_register.setText("VIP");
			}
			account.setText(userInfo.username);
			logoffText.setText("退出登录");
		}
		super.onResume();
	}

	/**
	 * Returns the package's versionName rather than its numeric version code, or "" if the package
	 * lookup fails; GetMessageFromNetWork compares this string to the server reply.
	 */
	public String getVersionCode(Context context)
    {
        String verCode = "";
        PackageManager pm = context.getPackageManager();
 
        try {
			PackageInfo pi = pm.getPackageInfo(context.getPackageName(),0);
			verCode = pi.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
 
        return verCode;
    }

	
	//判断图片文件夹下面是否有图片，有，返回true; 无返回false; 
	public boolean JudgeIsHavePicture()
	{
		// True only when the Picture folder exists and lists at least one entry, whether a file or
		// a subfolder.
		File localDir = new File(CommonData.LOCAL_FILE_PATH + "/Picture/");
		if (localDir.exists())
		{
			File[] file = localDir.listFiles();
			if (file.length > 0)
			{
				return true;
			}
			else
			{
				return false;
			}
		}
		else
		{
			return false;
		}
	}
    
	/**
	 * 递归删除文件夹内容
	 * @param file
	 */
	public static void RecursionDeleteFile(File file) 
	{
		// Deletes depth-first: a plain file is removed directly, and a directory is emptied
		// through recursive calls before it is removed itself.
		if (file.isFile()) 
		{
			file.delete();
		}
		else if (file.isDirectory()) 
		{
				File[] childFile = file.listFiles();
				if (childFile == null || childFile.length == 0) {
					file.delete();
				}
				else
				{
					for (File f : childFile) 
					{
						RecursionDeleteFile(f);
					}
					// The directory goes last because File.delete does not remove a directory that
					// still has children.
					file.delete();
				}
		}
	}
	
	//联网下载图片文件及附属属性文件
	public void DownLoadPicture()
	{
		//显示进度条：
		proDiag = new ProgressDialog(this);
		// The dialog cannot be cancelled, so it stays up until one of the download status
		// callbacks dismisses it.
		proDiag.setTitle("资源正在更新");
		proDiag.setMessage("请耐心等待...");
		proDiag.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		proDiag.setMax(100);
		proDiag.setIndeterminate(false);
		proDiag.setCancelable(false);
		proDiag.setProgress(100);
		proDiag.show();
		
        // The FTP transfer runs off the main thread; any exception it throws is caught and
        // printed, and in that case the dialog is not dismissed.
        new Thread(new Runnable() 
        {
        	public void run() 
        	{
        		try 
        		{
        			//首先判断程序存放是否存在，不存在，则创建;
    				File localDir = new File(CommonData.LOCAL_FILE_PATH);
    				// The local storage root is created on demand before the archive is written
    				// into it.
    				if (!localDir.exists())
    				{
    					CommonData.CreateLocalFileDirectory(getApplicationContext());	
    				}
    				
    				FTP ftp = new FTP();
    				// Fetches Picture.zip from the FTP picture path into the local folder and
    				// reports progress through status strings passed to the listener.
    				ftp.downloadSingleFile(CommonData.FTP_PICTURE_PATH, 
    						CommonData.LOCAL_FILE_PATH,"Picture.zip", 
    					new FTP.DownLoadProgressListener()
    					{
    						public void onDownLoadProgress(String currentStep,long downProcess, File file) 
    						{
    							// Success and disconnect both close the dialog at 100; each
    							// "downloading" step adds 5 to the bar.
    							if(currentStep.equals("ftp文件下载成功"))
    							{
    								proDiag.setProgress(100);
    								proDiag.dismiss();
    							}
    							else if(currentStep.equals("ftp文件正在下载"))
    							{
    								proDiag.incrementProgressBy(5);
    							}
    							else if(currentStep.equals("ftp断开连接"))
    							{
    								proDiag.setProgress(100);
    								proDiag.dismiss();
    							}
    							else if (currentStep.equals("ftp连接失败"))
    							{
    								proDiag.dismiss();
    								// On connection failure with no pictures present, the partly
    								// filled local folder is wiped and the network-error prompt is
    								// posted through handler so it shows on the main thread.
    								if (!JudgeIsHavePicture())
    								{
            							//如果加载图片文件失败，则删除缓存文件夹
            							File localDir = new File(CommonData.LOCAL_FILE_PATH);
            							if (localDir.exists())
            							{
            								//递归删除所有文件及目录
            								RecursionDeleteFile(localDir);
            							}
            							
    	    							// If some pictures already exist, a failed connection only
    	    							// closes the dialog and keeps the current files.
    	    							Message msg = Message.obtain();
    	    							msg.what = NONETWORK_ERROR;
    	    							handler.sendMessage(msg);
    								}
    							}
    							else if(currentStep.equals("ftp上文件不存在"))
    							{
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
	
	//按钮主处理过程
	public void SelectMainBoardProc(int viewId)
	{
		// Routes a view id to its action. Guest users who pick a gated item get a login prompt
		// whose confirm button starts LoginActivity through the result intent. Most exam entries
		// first write IspassTheTest and the tag page values into CommonData, and the target
		// activity relies on those values being set before it starts.
		final String contentStr = "亲！登录后即可使用此功能，请问您是否要登录？";
		final String content1Str = "亲！登录后即可免费获得一套模拟试卷单套试卷并开启我的排名功能，请问您是否要登录？";
		final String cancle_string = "暂不登录";
		final String sureString = "立即登录";
		Intent result = new Intent(this, LoginActivity.class);
		Intent self_register = new Intent(this,SoftRegister.class);
		Intent database = new Intent(this,ExamDatabaseActivity.class);
		
		UserInfoManager userInfo = UserInfoManager.getInstance().GetUserInfo(this);
        
		switch (viewId) {
		
					case R.id.back_button:
						// The title bar button toggles the slide menu: it opens from the main
						// screen and closes otherwise.
						if (slideMenu.isMainScreenShowing())
							slideMenu.openMenu();
						else
							slideMenu.closeMenu();
						break;
					
			        case R.id.exam_database:
			             {
			                 // Each exam entry resets IspassTheTest to 0 before starting, so a
			                 // mode flag left over from an earlier test does not carry into this
			                 // one.
			                 CommonData.IspassTheTest = 0; //正常考试模拟
			                 CommonData.SelectMain_tag_page =CommonData.MAINPAGEDATABASETEST;
			                 CommonData.ExamMainActivity_tag_page = CommonData.MAINPAGEDATABASETEST;//将题库测试属性赋给显示属性
			                 Intent exam_database_intent = new Intent();
			                 exam_database_intent.setClass(this, ExamDatabaseActivity.class);
			                 startActivity(exam_database_intent);
			                 break;
			             }
					case R.id.model_exam:
						{
							CommonData.SelectMain_tag_page = CommonData.MAINPAGEEMULATETEST;
							// SelectMain_tag_page is written before the guest check, so it is
							// updated even when the guest is only shown the login prompt.
							if(userInfo.username.compareTo("guestZJKuaiJi")==0)
				            {
								ShowTipDialog showDialog = new ShowTipDialog(this);
								showDialog.showTipDialog(content1Str, cancle_string, sureString, result);
				            }
							else 
							{
								 CommonData.IspassTheTest = 0; //正常考试模拟
								 CommonData.ExamMainActivity_tag_page =CommonData.MAINPAGEEMULATETEST;//将模拟测试属性赋给显示属性
				                 Intent model_exam_intent = new Intent();
				                 model_exam_intent.setClass(this, PreviousListActivity.class);
				                 startActivity(model_exam_intent);
							}
			                 break;
						}
						
					case R.id.past_years_paper:
						{
							CommonData.SelectMain_tag_page = CommonData.MAINPAGEPASTYEARTEST;
							if(userInfo.username.compareTo("guestZJKuaiJi")==0)
				            {
								ShowTipDialog showDialog = new ShowTipDialog(this);
								showDialog.showTipDialog(contentStr, cancle_string, sureString, result);
				            }
							else
							{
								CommonData.IspassTheTest = 0; //正常考试模拟
								CommonData.ExamMainActivity_tag_page = CommonData.MAINPAGEPASTYEARTEST;//将历年真题属性赋给显示属性
				                Intent past_intent = new Intent();
				                past_intent.setClass(this, PreviousListActivity.class);
				                startActivity(past_intent);
							}
			                break;
						}
					case R.id.guess_exam:
						{
							CommonData.SelectMain_tag_page = CommonData.MAINPAGEPREGUESSTEST;
							if(userInfo.username.compareTo("guestZJKuaiJi")==0)
				            {
								ShowTipDialog showDialog = new ShowTipDialog(this);
								showDialog.showTipDialog(contentStr, cancle_string, sureString, result);
				            }
							else 
							{
								CommonData.IspassTheTest = 0; //正常考试模拟
								CommonData.ExamMainActivity_tag_page = CommonData.MAINPAGEPREGUESSTEST;//将预测押题属性赋给显示属性
				                Intent guess_exam_intent = new Intent();
				                guess_exam_intent.setClass(this, PreviousListActivity.class);
				                startActivity(guess_exam_intent);
							}
			                break;
						}
					case R.id.video:
						{
							Intent intentAction = new Intent();
							intentAction.setClass(this,PolyvVideoActivity.class);
							intentAction.putExtra("com.tellenix.polyv_intent.username", userInfo.username);
							// The course id 10018 travels as an int extra together with the
							// username; the PDF entry below sends the same id.
							intentAction.putExtra("com.tellenix.polyv_intent.course", 10018);
							startActivity(intentAction);
							break;
						}
					case R.id.pdf:
						{
							Intent intentAction = new Intent();
							intentAction.setClass(this,MainBrowserActivity.class);
							intentAction.putExtra("com.tellenix.pdf_intent.username", userInfo.username);
							intentAction.putExtra("com.tellenix.pdf_intent.course", 10018);
							intentAction.putExtra("com.tellenix.pdf_intent.productName", "ZJKUAIJI");
							
							startActivity(intentAction);
							break;
						}
			        // Wrong-answer redo, favorites and notes all open FavoriteShowList, which
			        // tells them apart only by the tag page set just before.
			        case R.id.wrong_redo:
			             {
			            	 CommonData.IspassTheTest = 0; //正常考试模拟
							 CommonData.SelectMain_tag_page =CommonData.MAINPAGEWRONGSETREDO;
							 CommonData.ExamMainActivity_tag_page = CommonData.MAINPAGEWRONGSETREDO;//将错题重做属性赋给显示属性
			                 Intent wrong_redo_intent = new Intent();
			                 wrong_redo_intent.setClass(this,FavoriteShowList.class);
			                 startActivity(wrong_redo_intent);
			                 break;
			             }
			        case R.id.test_collection:
			             {
			                 CommonData.IspassTheTest = 0; //试卷集合
			                 CommonData.SelectMain_tag_page =CommonData.MAINPAGETESTINFO;
			                 CommonData.ExamMainActivity_tag_page = CommonData.MAINPAGETESTINFO;//将试卷集合属性赋给显示属性
			                 Intent test_collection_intent = new Intent();
			                 test_collection_intent.setClass(this,TestCollectActivity.class);
			                 startActivity(test_collection_intent);
			                 break;
			             }
			        case R.id.favorite:
			             {
			            	 CommonData.IspassTheTest = 0; //正常考试模拟
							 CommonData.SelectMain_tag_page =CommonData.MAINPAGEMYFAVORITE;
							 CommonData.ExamMainActivity_tag_page = CommonData.MAINPAGEMYFAVORITE;//将我的收藏属性赋给显示属性
			                 Intent favorite_intent = new Intent();
			                 favorite_intent.setClass(this, FavoriteShowList.class);
			                 startActivity(favorite_intent);
					         break;
			             }
			        case R.id.challenging_exercises:
			             {
			            	 CommonData.SelectMain_tag_page = CommonData.MAINPAGEMYNOTE;
							 CommonData.ExamMainActivity_tag_page = CommonData.MAINPAGEMYNOTE;//将我的笔记属性赋给显示属性
			                 Intent challenging_intent = new Intent();
			                 challenging_intent.setClass(this,FavoriteShowList.class);
			                 startActivity(challenging_intent);
			                 break;
			             } 
				    case R.id.learning_progress:
			             {
			            	 CommonData.SelectMain_tag_page = CommonData.MAINPAGEPLEARNINGROGRESS;
							 CommonData.ExamMainActivity_tag_page = CommonData.MAINPAGEPLEARNINGROGRESS;//将学习进度属性赋给显示属性
			                 Intent learning_progressn_intent = new Intent();
			                 learning_progressn_intent.setClass(this, LearningProcess.class);
			                 startActivity(learning_progressn_intent);
			                 break;
			             } 
					// Software registration needs a logged-in user; guests are shown the login
					// prompt instead.
					case R.id.soft_register:
						if (userInfo.username.compareTo("guestZJKuaiJi")==0)
				        {
							ShowTipDialog showDialog = new ShowTipDialog(this);
							showDialog.showTipDialog(contentStr, cancle_string, sureString, result);
				        }
						else 
						{
							 CommonData.SelectMain_tag_page = CommonData.MAINPAGESOFTCHARGE;
							 CommonData.ExamMainActivity_tag_page = CommonData.MAINPAGESOFTCHARGE;//将软件注册属性赋给显示属性
						     startActivity(new Intent(this,SoftRegister.class));
						}
						break;
						
					// Paper ranking and my ranking have no guest check here and open for any user.
					case R.id.paper_rank:
						CommonData.SelectMain_tag_page =CommonData.MAINPAGETESTRANKING;
						CommonData.IspassTheTest = 0;
						CommonData.ExamMainActivity_tag_page = CommonData.MAINPAGETESTRANKING;//将试卷排名属性赋给显示属性
						startActivity(new Intent(this,PaperrankMainPage.class));
						break;
				     
				     case R.id.my_ranking:
				    	 CommonData.IspassTheTest = 0; 
				    	 CommonData.SelectMain_tag_page = CommonData.MAINPAGEMYRANKING;
				    	 CommonData.ExamMainActivity_tag_page = CommonData.MAINPAGEMYRANKING;//将我的排名属性赋给显示属性
				    	 startActivity(new Intent(this,RankingMainPage.class));
				    	 break;
				     case R.id.text_setting_number:
				    	 startActivity(new Intent(this,RegisterActivity.class));
				    	 break;
					case R.id.layout_update:
						// Runs the UpdateManager check on demand, separate from the startup
						// network check.
						manager.checkUpdate();
						break;	
					case R.id.layout_error_feedback:
						{
							Intent feedback_intent = new Intent();
			                feedback_intent.setClass(this,FeedbackActivity.class);
			                startActivity(feedback_intent);
							break;	
						}	
					case R.id.layout_security_settings:
						{
							Intent security_intent = new Intent();
							security_intent.setClass(this, SecuritySetActivity.class);
							startActivity(security_intent);	
							break;	 
						}
					case R.id.layout_share:
						{
							// Shares the publicity text as plain text through whatever app handles
							// ACTION_SEND.
							Intent sendIntent = new Intent();
							sendIntent.setAction(Intent.ACTION_SEND);
							sendIntent.setType("text/*");
							sendIntent.putExtra(Intent.EXTRA_TEXT,	getString(R.string.publicity_language));
							startActivity(sendIntent);
							break;
						}
					case R.id.layout_comment:
						{
							try{
								
								// Opens this app's store page through a market: URI; when no app
								// can handle it, the exception is caught and the click does
								// nothing.
								Uri uri = Uri.parse("market://details?id=" + getPackageName()); 
								Intent marketIntent = new Intent("android.intent.action.VIEW", uri);
								marketIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);  
								startActivity(marketIntent);
								
							}catch(ActivityNotFoundException e){
								e.printStackTrace();
							}
							break;	
						}
					case R.id.layout_other_product:
			    	{
			    		// Opens the product page in CompassContent, using the same text as both
			    		// item and title; the request code 0 has no result handling in this class.
			    		Intent intentAction = new Intent(this,CompassContent.class);
						String productName = "系列产品";
						String URLString = "http://www.edu-vendor.example/product/mDownload.html";
						intentAction.putExtra("Item", productName);
						intentAction.putExtra("Title", productName);
						intentAction.putExtra("url", URLString);
						startActivityForResult(intentAction, 0);
			    		break;
			    	}
					case R.id.layout_about:
						{
							Intent about_intent = new Intent();
							about_intent.setClass(this, AboutUs.class);
							startActivity(about_intent);
							break;
						}
					case R.id.layout_register:
				    {
				    	 startActivity(new Intent(this,RegisterActivity.class));
				    	 break;
				    }
					case R.id.layout_log_off:
				    {
				    	UserInfoManager userinfo = UserInfoManager.getInstance()
					                               .GetUserInfo(this);
				    	// A guest is sent straight to login. A logged-in user must confirm first,
				    	// then the stored user info is reset and the labels are switched back to
				    	// guest.
				    	if (userinfo.username.compareTo("guestZJKuaiJi") == 0) {
				    		CommonData.SwitchAccountState = true;
							startActivity(new Intent(this,LoginActivity.class));
						}
				    	else
				    	{
				    		AlertDialog.Builder builder = new AlertDialog.Builder(this);
					   		 builder.setMessage("您确定要退出登录吗？");
					   		 builder.setTitle("注意");
					   		 builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					   			 
									public void onClick(DialogInterface v, int which) {
										// The labels are refreshed through RefreshThread posting
										// REFRESH_VIEW, so the change runs on the main thread
										// after the reset.
										CommonData.SwitchAccountState = true;
										UserInfoManager.getInstance().ResetUserInfo(ExamMainActivity.this);
										new RefreshThread().start();
									}
					   		 });
					   		 builder.setNegativeButton("取消", null);
					   		 builder.create().show();
				    	}
					   		 break;
						}
					default:
					    break;		
			 }
	}
	
	
	@Override
	public void onClick(View view) {

		// For the four exam entries, a missing picture folder triggers a choice: download starts
		// DownLoadPicture and does not open the entry afterwards, while skip goes on to the normal
		// route with the same view id.
		int viewId = view.getId();
		// 题库资源图片不存在时，先提示下载
		if(JudgeIsHavePicture() == false && (R.id.exam_database == viewId ||
			R.id.model_exam == viewId || 
			R.id.past_years_paper == viewId || 
			R.id.guess_exam == viewId))
		{
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
	   		builder.setMessage("亲，有题库资源需要更新，请您在有网络的情况下" +
	   							"选择下载，避免出现异常，影响您的使用，谢谢！");
	   		builder.setTitle("温馨提示");
	   		builder.setPositiveButton("下载", new DialogInterface.OnClickListener() 
	   		{	 
				public void onClick(DialogInterface v, int which) 
				{
					DownLoadPicture();		
				}
	   		});
	   		builder.setNegativeButton("跳过", new DialogInterface.OnClickListener() 
	   		{
				public void onClick(DialogInterface v, int which) 
				{
					// viewId is captured by this inner listener, which is why it is never
					// reassigned in this method.
					SelectMainBoardProc(viewId);

				}
			});
	   		builder.create().show();
			
		}else {
			SelectMainBoardProc(viewId);
		}
		
	}

	/**
	 * Sends a version request and stores the server's version string in CommonData. It posts
	 * GET_INFO_SUCCESS whether or not that version differs from the installed one, and
	 * SERVER_ERROR when the socket is not connected.
	 */
	private class CheckVersionTask implements Runnable {
		public void run() {
             judgeUpdateFlag = false;
			
			Message msg = Message.obtain();
			try {

				// connect waits at most 3000 ms; a timeout throws and is only printed, so nothing
				// is posted to handler in that case.
				client = new Socket();
				client.connect(
						new InetSocketAddress(CommonData.serverIp,DifferenceData.serverPort), 3000);
				if (client.isConnected()) {
					byte[] buf = new byte[20];
					PrintWriter out = new PrintWriter(client
							.getOutputStream());
					InputStream is = client.getInputStream();

					UserInfoManager userInfo = UserInfoManager.getInstance()
							.GetUserInfo(
									ExamMainActivity.this);

					// The request is the fixed command prefix followed by username, password and
					// device id, separated by '#'.
					out.write("#E@V#E@R#S@T#A@RVERSION#"
							+ userInfo.username + "#" + userInfo.password
							+ "#" + userInfo.tmDevice);
					out.flush();

					// A single read fills at most 20 bytes, so the reply is expected to arrive in
					// one packet and fit this buffer.
					is.read(buf);
					
					int i = 0;
					String	rtnStr = new String(buf);
					while ((buf[i] != '@' || buf[i + 1] != '@') && (++i < 19));
					serverVersion = rtnStr.substring(0, i);
					CommonData.server_Version = serverVersion;  //把软件版本号传递给全局控件变量
					msg.what = GET_INFO_SUCCESS;
					handler.sendMessage(msg);
					
					is.close();
					client.close();
				} else {
					msg.what = SERVER_ERROR;
					handler.sendMessage(msg);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Startup network check in two passes, each on a new socket. Pass 0 reads the server version
	 * and stops with GET_INFO_SUCCESS if it differs from currentVersion. Pass 1 requests a notice,
	 * and it runs only when the versions match or pass 0 failed.
	 */
	private class GetMessageFromNetWork implements Runnable {
		public void run() {
             judgeUpdateFlag = false;
			
			Message msg = Message.obtain();
			// Each pass has its own try block, so a failure in pass 0 is printed and pass 1 still
			// runs.
			for (int k = 0; k < 2; k++) {
				try {
					client = new Socket();
					client.connect(
							new InetSocketAddress(CommonData.serverIp,DifferenceData.serverPort), 3000);
					if (client.isConnected()) {
						if (k == 0) {
							byte[] buf = new byte[20];
							PrintWriter out = new PrintWriter(client
									.getOutputStream());
							InputStream is = client.getInputStream();

							UserInfoManager userInfo = UserInfoManager.getInstance()
									.GetUserInfo(
											ExamMainActivity.this);

							out.write("#E@V#E@R#S@T#A@RVERSION#"
									+ userInfo.username + "#" + userInfo.password
									+ "#" + userInfo.tmDevice);
							out.flush();

							is.read(buf);
							
							int i = 0;
							String	rtnStr = new String(buf);
							while ((buf[i] != '@' || buf[i + 1] != '@') && (++i < 19));
							serverVersion = rtnStr.substring(0, i);
							CommonData.server_Version = serverVersion;  //把软件版本号传递给全局控件变量

							// A mismatch in either direction counts as an update; the notice
							// request is skipped by returning here.
							if (!currentVersion.equals(serverVersion)) {
								msg.what = GET_INFO_SUCCESS;
								handler.sendMessage(msg);
								
								is.close();
								client.close();
								return;
							}
						}
						// The notice reply is read into a 2048-byte buffer in a single read.
						if (k == 1) {
							byte[] buf = new byte[2048];
							PrintWriter out = new PrintWriter(client
									.getOutputStream());
							InputStream is = client.getInputStream();

							UserInfoManager userInfo = UserInfoManager.getInstance()
									.GetUserInfo(
											ExamMainActivity.this);

							out.write("#E@V#E@R#S@T#A@RGETMESSAGE#"
									+ userInfo.username + "#" + userInfo.password
									+ "#" + userInfo.tmDevice);
							out.flush();

							is.read(buf);
							
							System.out.println("buf ");
							// Three leading zero bytes mean the server sent no notice;
							// MessageLength 0 makes the GET_TOAST_INFO handler show nothing.
							if ((buf[0] == 0) && (buf[1] == 0) && (buf[2] == 0)) 
							{
							   MessageLength = 0 ;
							}
							else {
								MessageLength = 1;
							}
							
							System.out.println("MessageLength " + MessageLength);
							
							// The string keeps the whole buffer, including any trailing zero bytes
							// after the notice text.
							GetMessage = new String(buf);
							GetMessage.getBytes("UTF-8");
							msg.what = GET_TOAST_INFO;
							handler.sendMessage(msg);
							is.close();
							client.close();
						}
					} else {
						msg.what = SERVER_ERROR;
						handler.sendMessage(msg);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Created on the main thread during field initialisation, so it is bound to the main looper
	 * and runs every posted code there, where views may be touched.
	 */
	private Handler handler = new Handler() 
	{

		String networkErrorString = "亲，资源更新失败，请设置网络连接，保证网络畅通";
		String cancelString = "取消";
		String settingsString = "设置";
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) 
			{
				// Shows the update notice dialog after a successful version check.
				case GET_INFO_SUCCESS:
					    manager.showNoticeDialog();
						break;
				case SERVER_ERROR:
						Toast.makeText(getApplicationContext(),
								"服务器超时，请连接网络", Toast.LENGTH_LONG).show();
						break;
				// Resets the account labels to the guest state after logout; onResume applies the
				// same labels when the screen returns.
				case REFRESH_VIEW:
						account.setText("guest");
				    	text_register.setText("马上注册");
				    	logoffText.setText("账号登录");
				    	break;

				case GET_TOAST_INFO:
					// The notice dialog appears only when the server sent a non-empty reply; its
					// OK button closes the dialog without any other action.
					if (MessageLength == 1) 
					{
						AlertDialog alertDialog = new AlertDialog.Builder(ExamMainActivity.this)
								.setTitle("温馨提示")
								.setMessage(GetMessage)
								.setPositiveButton("确定",new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int id) {
									}
								})
								.create();
						alertDialog.show();
					}
					break;
				// Offers the system settings screen after the picture download fails to connect.
				case NONETWORK_ERROR:
					Intent settingsIntent = new Intent(android.provider.Settings.ACTION_SETTINGS);
					ShowTipDialog showDialog = new ShowTipDialog(ExamMainActivity.this);
					showDialog.showTipDialog(networkErrorString,
								cancelString, settingsString, settingsIntent);
					break;

				default:
					break;
			}
		}
	};
	
	
	//显示充值一类的对话框，此对话框只有暂不充值和立即充值按钮
	public void showBuyDialog(String tipString,final String cancelString,String buyString,final Intent sureIntent,final Intent cancelIntent)
	{
		// The dialog is shown before its window content is replaced, because an AlertDialog builds
		// its window on show and a custom layout set earlier would be overwritten.
		alertBuyDialog = new AlertDialog.Builder(this).create();
		alertBuyDialog.show();
		Window window = alertBuyDialog.getWindow();
		// The custom layout supplies the buttons and texts looked up below. The tip and price
		// texts are fixed here, and the right and price panels are hidden.
		window.setContentView(R.layout.dialog);
	    
		LinearLayout show_right = (LinearLayout) window.findViewById(R.id.show_right);
		RelativeLayout show_price = (RelativeLayout) window.findViewById(R.id.show_price);
		
		Button sure_btn = (Button) window.findViewById(R.id.exit_btn);
		Button cancel_btn = (Button) window.findViewById(R.id.cancel_btn);
		
		TextView tip = (TextView) window.findViewById(R.id.oneBtnInfo);
		TextView price = (TextView) window.findViewById(R.id.price);
		
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
		
        tip.setText("提示");
		price.setText("亲！当前只能显示部分试题，获得全套试题请充值！");
		
		params.topMargin = 10;
		params.bottomMargin = 10;
		
		price.setLayoutParams(params);
		price.setGravity(Gravity.CENTER);
		
		
		// The button ids do not match their roles: exit_btn is the "not now" button and runs
		// sureIntent, while cancel_btn is the "recharge now" button and runs cancelIntent.
		sure_btn.setText("暂不充值");
		cancel_btn.setText("立即充值");
		
		show_right.setVisibility(View.GONE);
		show_price.setVisibility(View.GONE);
		
		sure_btn.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) {
				
				// sureIntent may be null, in which case the button only closes the dialog.
				if (sureIntent != null)
					startActivity(sureIntent);
				alertBuyDialog.dismiss();
			}
		});
		cancel_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				// cancelIntent is started without a null check, so callers must always pass one.
				startActivity(cancelIntent);
				alertBuyDialog.dismiss();
			}
		});
		
	}
	
	/**
	 * Handles back presses itself. When the slide menu is open, back closes it. On the main
	 * screen, the first press shows a toast and a second press within 2000 ms finishes the
	 * activity. Every other key goes to the default dispatch.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean isTrueKey = true;
		//拦截back事件，并且直接在此处理；
		if(event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN)
		{
			if(slideMenu.isMainScreenShowing())
			{
				// Example: exitTime is 0 and a press comes at 10000 ms, so the gap is over 2000
				// and the toast is shown with exitTime set to 10000. A second press at 11500 ms
				// has a gap of 1500, so the activity finishes.
				if((System.currentTimeMillis()-exitTime) > 2000)
					{
						Toast.makeText(getApplicationContext(), "再按一次返回键退出应用", Toast.LENGTH_SHORT).show();
						exitTime = System.currentTimeMillis();
					}
					else
					{
						finish();
					}
			}
			else
			{
				//先暂时关闭侧滑界面
				slideMenu.closeMenu();
			}
			
		}
		else
		{
			// Only back ACTION_DOWN is consumed here by returning true; its ACTION_UP and all
			// other keys take the normal path.
			isTrueKey = super.dispatchKeyEvent(event);
		}
		return isTrueKey;	
	}
	
	//刷新视图包括account 和 text_register
		class RefreshThread extends Thread {
			@Override
			public void run() {
				// Posts REFRESH_VIEW so the guest labels are set by handler on the main thread
				// rather than from this worker thread.
				Message msg = Message.obtain();
				msg.what = REFRESH_VIEW;
				handler.sendMessage(msg);
			}

		}
}
