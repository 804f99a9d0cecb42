/*
 * Runs the launch splash screen and the startup background work. onCreate shows the version and
 * frame animation, records the version in CommonData, creates local folders, starts a crash-log
 * upload, inserts a default user when the index count is zero, and on the first run only downloads
 * a revision file that UpdateModify applies to question answers. A separate thread starts
 * TestRanking, which refreshes the net favorite and wrong-set tables over sockets, then after four
 * seconds posts TIME_UP so the handler opens LoginActivity and finishes. GetIpTask fetches the
 * server address into CommonData.serverIp, and every socket task reads that shared field when it
 * connects.
 */
package com.tellenix.mainboard;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.tellenix.DBdefine.DBAdapter;
import com.tellenix.exam.CommonData;
import com.tellenix.exam.DifferenceData;
import com.tellenix.tools.BaseActivity;
import com.tellenix.tools.FTP;
import com.tellenix.tools.UserInfoManager;
import com.tellenix.zhongjikuaiji.R;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.Map;

import org.springframework.http.converter.json.MappingJacksonHttpMessageConverter;
import org.springframework.web.client.RestTemplate;

public class DoctorText extends BaseActivity {

	private static final int TIME_UP = 1;
	private TextView tv_version;
	ProgressDialog dialog;
	int[] index;
	
	private ImageView mAnimView;
	private AnimationDrawable mAnimation;
	/**
	 * Shared by all instances; onCreate registers a Jackson converter on it so GetIpTask can read
	 * the response as a Map.
	 */
	private static final RestTemplate restTemplate = new RestTemplate();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		bindDoubleClickExit();
		restTemplate.getMessageConverters().add(new MappingJacksonHttpMessageConverter());
		
		index = new int[100];
		for (int i = 0; i < 100; i++) {
			index[i] = 0;
		}
		
		// Runs in the background; until its onPostExecute stores a new address, socket tasks
		// started here use whatever CommonData.serverIp already holds.
		GetIpTask getIp=new GetIpTask();
		getIp.execute();
		
		
		setContentView(R.layout.splash_screen_view);
		tv_version = (TextView) findViewById(R.id.tv_splash_version);
		
		mAnimView = (ImageView) findViewById(R.id.splash_frame_anim);
        
        // The cast requires the background set in the layout to be an AnimationDrawable.
        mAnimation = (AnimationDrawable) mAnimView.getBackground();
		tv_version.setText("版本号:  "+getVersionCode(this));
		CommonData.version = getVersionCode(this);
		SharedPreferences sharedPreferences = getSharedPreferences("share",	Activity.MODE_PRIVATE);
		// Defaults to true, so a fresh install or cleared app data counts as a first run.
		boolean isFirstRun = sharedPreferences.getBoolean("isFirstRun",true);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		CommonData.CreateLocalFileDirectory(getApplicationContext());
		UpLoadCrashLog();		//上传崩溃日志
		// A count of zero makes judgeTheFirstTime2Run insert the default guest row.
		int count = DBAdapter.GetMemCurIndexCount(DoctorText.this);
		judgeTheFirstTime2Run(count);
		if (isFirstRun) 
		{
			// The flag is committed right after the download thread starts, so a later launch
			// skips the download even if this one fails.
			new GetModifyTestFileThread().start();
			editor.putBoolean("isFirstRun", false);
			editor.commit();
		} 
		
		// TestRanking is started, not joined, so the four-second sleep alone sets the splash
		// length; TIME_UP is still sent if the sleep is interrupted because the catch swallows the
		// exception.
		new Thread() {
			public void run() {
				try {
					new TestRanking(DoctorText.this).start();
					Thread.sleep(4000L);
					
					
					
				} catch (Exception e) {
				}
				 
				// 发送消息
				Message msg = new Message();
				msg.what = TIME_UP;
				handler.sendMessage(msg);
			}
		}.start();
	}

	// 上传客户端崩溃日志到FTP服务器
	public void UpLoadCrashLog()
	{
		new Thread(new Runnable() {
			@Override
			public void run() {
				try
				{
					String localPath = CommonData.LOCAL_FILE_PATH+CommonData.LOCAL_CRASH_NAME+"/";
					File TestFile = new File(localPath);
					// Uploads only if the crash folder exists, passing it with a trailing slash as
					// the local path.
					if(TestFile.exists())
					{
						new FTP().uploadMultiFile(localPath, CommonData.FTP_CRASH_PATH, new FTP.UploadProgressListener()	
						{
							@Override
							public void onUploadProgress(String currentStep,final long downProcess, File file) {
								
								// Files are deleted only when the listener reports this exact
								// success step; on any other step they stay in the folder.
								if (currentStep.equals("ftp文件上传成功")) {
									
									File TestFile = new File(CommonData.LOCAL_FILE_PATH+CommonData.LOCAL_CRASH_NAME);
									File[] childFile = TestFile.listFiles();
									for (File f : childFile)
									{
									    if (f.isFile())
									    {
									    	f.delete();
									    }
										
									}
								}
							}
						});
					}	
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
			}).start();
	}
	
	// 设置为不间断播放的最常用方法是写到这里
	@Override
	public void onWindowFocusChanged(boolean flag) {
		super.onWindowFocusChanged(flag);
		// Stopping a running animation first makes start() begin again from the first frame, since
		// start() does nothing while the animation is already running.
		mAnimation = (AnimationDrawable) mAnimView.getBackground();
		if (mAnimation != null)
		{
			if (mAnimation.isRunning()) {mAnimation.stop();}
			mAnimation.start();
		}
	}
	
	// 延时结束后跳转到登录界面
	private Handler handler = new Handler() {
		// Runs on the main thread; finish() removes the splash so back does not return to it.
		public void handleMessage(Message msg) {
			if (msg.what == TIME_UP) {
				
				Intent intent = new Intent();
				intent.setClass(DoctorText.this, LoginActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.splash_screen_fade,R.anim.splash_screen_hold);
				finish();
			}
		}
	};

	private void judgeTheFirstTime2Run(int count)
	{
			// Case 0 has no break and falls into default, which only exits; any non-zero count
			// does nothing.
			switch (count)
			{
			// 第一次运行该程序，插入默认用户信息
				case 0:
				{
					try {
						InsertUserInfo();						
					} catch (Exception e) {
						// A failed insert shows a toast instead of stopping startup.
						Toast.makeText(DoctorText.this, "test1", Toast.LENGTH_LONG).show();
					}
				}
				default:
					break;
			}
	}
	
	
	//根据修订文件更新题目的答案和解析
	public  void UpdateModify(String ModifyFile)
	{
		InputStream in = null;
		File file = new File(ModifyFile);
		// Files under 10 bytes are ignored, including a missing file, whose length is 0.
		if(file.length() >= 10)
		{
			try 
			{
				in = new FileInputStream(file);
			} 
			catch (FileNotFoundException e1) 
			{
				e1.printStackTrace();
			}
			BufferedReader br = null;
			try {
				br = new BufferedReader(new InputStreamReader(in,"UTF-8"));
			} catch (UnsupportedEncodingException e1) {
				
			}
			ContentValues values = new ContentValues();
			String tmp;
			try {
				while ((tmp = br.readLine()) != null) {
					// A line must split into exactly four '#' fields: type, question id, answer
					// and analysis. For example 2#15#B#text updates question 15 of type 2 with
					// answer B; lines with other field counts, such as analysis containing '#',
					// are skipped.
					String[] strings = tmp.split("#");
					if(strings.length == 4)
					{
						String DataBaseType = strings[0];
						String QestionId = strings[1];
						String TESTANSWER = strings[2];
						String ANALYSIS = strings[3]; 
						DBAdapter.UpdateModifyFile(getBaseContext(), Integer.parseInt(DataBaseType), Integer.parseInt(QestionId), TESTANSWER, ANALYSIS);
					}
				}
				br.close();
				in.close();
			} catch (IOException e) {
				Log.e("debug", e.toString());
			}
		}
	}
	
	//初始化默认用户数据
	public void InsertUserInfo() {
		
		ContentValues values = new ContentValues();      
		values.clear();    
		values.put(DBAdapter.USERID, "1");   
		values.put(DBAdapter.USERNAME,  "guestZJKuaiJi");   
		values.put(DBAdapter.PASSWORD,  "guestZJKuaiJi");   
		values.put(DBAdapter.VIPLEVEL,  "0");
		DBAdapter.InsertUserInfo(values, DoctorText.this);
     }
	
	// 获取当前的代码所处代码中的位置，报错的时候用
	public static String getLineInfo() {
		// Index 0 is this method's own frame, so index 1 is the caller whose file and line are
		// returned.
		StackTraceElement ste = new Throwable().getStackTrace()[1];
		return ste.getFileName() + ": Line " + ste.getLineNumber();
	}
	private class GetModifyTestFileThread extends Thread
	{
		private String mSavePath;
		int retvalue = 1;
		int flag =0;
		File TestFile;
		public void run() {
			// Clears the shared cancel flag so an earlier cancel does not stop this download;
			// setting it to true elsewhere ends the read loop after the current block.
			CommonData.CancelFlag=false;
			String sdpath = Environment.getExternalStorageDirectory() + "/";
			// Saves into a fixed file at the root of external storage, overwriting any earlier
			// download.
			mSavePath = sdpath + "ModifyTest";
			TestFile = new File(mSavePath);
			if (!TestFile.getParentFile().exists()) {
				TestFile.getParentFile().mkdirs();
			}
			try {
				@SuppressWarnings("resource")
				Socket client = new Socket();
				// Gives up after a 3-second connect timeout; the IOException path returns before
				// any revision is applied.
				client.connect(new InetSocketAddress(CommonData.serverIp, DifferenceData.serverPort), 3000);
				if (client.isConnected() == false)
					return;
				byte[] buf = new byte[1024];
				PrintWriter out = new PrintWriter(client.getOutputStream());
				InputStream is = client.getInputStream();
				
				UserInfoManager userInfo = UserInfoManager.getInstance().GetUserInfo(DoctorText.this);
				out.write("#E@V#E@R#S@T#A@RGETMODIFYTEST#" + userInfo.username + "#"+userInfo.password +"#"+userInfo.tmDevice);
				out.flush();
				FileOutputStream fos = new FileOutputStream(TestFile);
				int count = 0;
				while (true) 
				{
					// Reads 1 KB blocks until read returns 0 or -1 or the cancel flag is set.
					int numread = is.read(buf);
					count += numread;
					if (numread <= 0)
						break;
					fos.write(buf, 0, numread);
					if(CommonData.CancelFlag==true)
					{
						break;
					}
				};
				fos.close();
				is.close();
				client.close();

			} catch (IOException ex) {
				ex.printStackTrace();
				return;
			}
			System.out.println("mSavePath   "+getLineInfo());
			// Reached after any download without IOException, including one stopped by the cancel
			// flag, and applies whatever lines were received.
			UpdateModify(mSavePath);
		}
		
	};
	
	//获取版本号
	public String getVersionCode(Context context) {
		// Returns the package's versionName string, or an empty string if the package lookup
		// fails.
		PackageManager pm = context.getPackageManager();
		try {

			PackageInfo info = pm.getPackageInfo(context.getPackageName(), 0);

			return info.versionName;

		} catch (PackageManager.NameNotFoundException e) {

			e.printStackTrace();

			return "";

		}

	}
	
	/** the server's most marked questions into the banks' net favorite and wrong set (also before the course app's paper ranking) */
	public static class TestRanking extends Thread {
		private final Context context;

		public TestRanking(Context context) {
			this.context = context;
		}
		
		public void run() {
				
			try {
				
				// Favorites and wrong set use two connections in sequence, each sending one
				// command and reading one reply.
				Socket client = new Socket();						
				client.connect(new InetSocketAddress(CommonData.serverIp, DifferenceData.serverPort), 3000);
				if (client.isConnected()) {
				byte[] buf = new byte[1100];						
				PrintWriter out = new PrintWriter(client.getOutputStream());
				InputStream is = client.getInputStream();
				UserInfoManager userInfo = UserInfoManager.getInstance().GetUserInfo(context);
//						请求我的收藏的排名
				out.write("#E@V#E@R#S@T#A@RGETPAGERANKINGFORFAVORITE#" + userInfo.username
						+ "#" + userInfo.password + "#" +userInfo.tmDevice);
				out.flush();
		      
		        // A single read fills at most 1100 bytes; the reply is cut at the first pair of
		        // adjacent bytes equal to 64, or at index 1099 when no pair appears.
		        is.read(buf);
	        client.close();
	        int i=0;
		        String rtnStr = new String(buf);
		        while (true && i < 1099) {
					if (buf[i] == 64 && buf[i + 1] == 64) {
						break;
					}
					i++;
		        }
	        String netstrResult = rtnStr.substring(0,i);//获得从服务器请求的字符串,并去除掉末尾的填补字符
	        is.close();
	        	        
				// An empty or '' reply returns from run, so the wrong-set request is then never
				// sent.
				if (netstrResult == null || netstrResult.equals("''")
						|| netstrResult.isEmpty()) {
					return;
				} else {

					String[] tmp_result;
					// Old net favorites are cleared only once a non-empty reply has arrived, then
					// each token is written back.
					DBAdapter.CleanNetFavorite(context);
					int databaseType = 0;
					int questionID = 0;
					tmp_result = netstrResult.split("#");
					for (int i1 = 0; i1 < tmp_result.length; i1++) {
						// Each token packs the bank type in the high 16 bits and the question id
						// in the low 16: 196613 is 0x30005, giving type 3 and question 5. A
						// non-numeric token throws NumberFormatException, caught at the end of
						// run, stopping the loop and skipping the wrong-set request.
						databaseType = (Integer.parseInt(tmp_result[i1]) & 0xffff0000) >> 16;
						questionID = Integer.parseInt(tmp_result[i1]) & 0x0000ffff;
						System.out.println("databaseType  " +databaseType +"questionID   "+questionID);
						DBAdapter.updateNetFavorite(databaseType, questionID,context);
					}
				}
				}
				Socket client2 = new Socket();						
				client2.connect(new InetSocketAddress(CommonData.serverIp, DifferenceData.serverPort), 3000);
				if (client2.isConnected()) {
					byte[] buf2 = new byte[1100];						
					PrintWriter out2 = new PrintWriter(client2.getOutputStream());
					InputStream is2 = client2.getInputStream();
					UserInfoManager userInfo = UserInfoManager.getInstance().GetUserInfo(context);
//							请求错题集的排名
					out2.write("#E@V#E@R#S@T#A@RGETPAGERANKINGFORWRONGSET#"+  userInfo.username
							+ "#" + userInfo.password + "#" +userInfo.tmDevice+"#");
					out2.flush();
			      
			        is2.read(buf2);
		        client2.close();
		        int i2=0;
			        String rtnStr2 = new String(buf2);
			        while (i2 < 1099) {
						if (buf2[i2] == 64 && buf2[i2 + 1] == 64) {
							break;
						}
						i2++;
			        }
		        String netstrResult2 = rtnStr2.substring(0,i2);
		        is2.close();
	
					if (netstrResult2 == null || netstrResult2.equals("''") || netstrResult2.isEmpty()) {
						return;
					} else {
						String[] tmp_result2;
						// Same clear-then-refill steps as for favorites, applied to the net
						// wrong-set table.
						DBAdapter.CleanNetWrongSet(context);
						int databaseType = 0;
						int questionID = 0;
						tmp_result2 = netstrResult2.split("#");
						for (int i3 = 0; i3 < tmp_result2.length; i3++) {
							databaseType = (Integer.parseInt(tmp_result2[i3]) & 0xffff0000) >> 16;
							questionID = Integer.parseInt(tmp_result2[i3]) & 0x0000ffff;

							DBAdapter.updateNetWrongSet(databaseType, questionID,context);
						}
					}
				}

			} catch (IOException ex) {
				ex.printStackTrace();
			} catch (NumberFormatException ex) {
				ex.printStackTrace();
		}
}
	}
	
	//获取网络文件中的服务器地址
	class GetIpTask extends AsyncTask<Void,Map,Map>{

		@Override
		protected Map doInBackground(Void... arg0) {
			
				Map result= null;
				try {
					
				// Any failure, including a null body reaching toString, is swallowed and leaves
				// result null.
				result = restTemplate.getForObject("http://www.exampleschool.example/showp.html", Map.class);
				
				Log.e("123", result.toString());
				} catch (Exception e) {
				
				}
				return result;
		}
		protected void onPostExecute(Map result) {
			super.onPostExecute(result);
			
			// Runs on the UI thread; only a non-null map replaces serverIp, with the value under
			// key "p", which is null if that key is absent.
			if(result!=null){
				String  success=(String)result.get("p");
				CommonData.serverIp=success;
			}
		}
		
	}
	
	
}
