/*
 * Shows a login form and, when it is submitted, starts a background thread that opens a TCP socket
 * and sends the user name, the MD5-encoded password and an MD5 of the device ID. That thread reads
 * the whole reply until the server closes the stream, stores the outcome in Validuser and posts a
 * message to newHandler. On the UI thread, newHandler then opens the exam screen, offers
 * registration or phone unbinding, or shows an error toast. Before the form is shown, onCreate
 * jumps to the exam screen when a user record is already stored locally, unless
 * CommonData.SwitchAccountState is set, and it then clears that flag. Accepted logins are written
 * to the local user store, so later launches skip this screen.
 */
package com.tellenix.mainboard;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.tellenix.exam.CommonData;
import com.tellenix.exam.DifferenceData;
import com.tellenix.tools.BaseActivity;
import com.tellenix.tools.Md5PwdEncoder;
import com.tellenix.tools.ShowTipDialog;
import com.tellenix.tools.UserInfoManager;
import com.tellenix.zhongjikuaiji.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.InetSocketAddress;
import java.net.Socket;

public class LoginActivity extends BaseActivity implements OnClickListener {
 
	private EditText name, password;
	private Button btn_login,btn_register;
	/**
	 * A new socket is made on each login attempt by JudgeUserInDataBase, and it is closed once the
	 * reply has been fully read.
	 */
	private Socket client;
	/**
	 * Message codes that the worker thread posts to newHandler.
	 */
	private static final int SOCK_USERLOGIN_FINISH = 1;
	private static final int NERWORK_NOTCONNECT = 2;
	 
	/**
	 * Set by the worker to one of the CommonData result codes before it posts
	 * SOCK_USERLOGIN_FINISH, and read by the handler to choose a branch.
	 */
	private int Validuser;
	/**
	 * Captured on the UI thread in logoning, then read by the worker thread and by the success
	 * branch, which passes them on as extras.
	 */
	private String str_name, str_password;

	/**
	 * Created during construction on the main thread, so it handles messages there, and UI work
	 * posted from JudgeUserInDataBase runs here.
	 */
	private Handler newHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			   switch (msg.what) {
			   case SOCK_USERLOGIN_FINISH:
	        		if(Validuser == CommonData.RIGHT_USER)
	        		{
	        			Intent intent = new Intent();
	        			intent.putExtra("name", str_name);
	        			intent.putExtra("password", str_password);
	        			intent.setClass(LoginActivity.this, ExamMainActivity.class);
	        			startActivity(intent);
	        			// Finishes the existing exam screen through its static instance, so only
	        			// the newly started one, which carries the credentials, stays open.
	        			ExamMainActivity.instance.finish();
	        			LoginActivity.this.finish();
	        		}
	        		else if(Validuser == CommonData.NO_USER)
	        		{
	        			String a1String = "该用户名不存在，请重新注册！";
						String b1String = "暂不注册";
						String c1String = "马上注册";
						Intent intent_2 = new Intent(LoginActivity.this, RegisterActivity.class);
						ShowTipDialog showDialog = new ShowTipDialog(LoginActivity.this);
						showDialog.showTipDialog(a1String, b1String, c1String, intent_2);
	        		}
	        		else if(Validuser == CommonData.WRONG_PHONEID)
	        		{
	        			String a1String = "由于更换了手机，软件需要解绑定";
						String b1String = "暂不处理";
						String c1String = "马上处理";
						Intent intentAction = new Intent(LoginActivity.this, UnbindTelephone.class);
						ShowTipDialog showDialog = new ShowTipDialog(LoginActivity.this);
						showDialog.showTipDialog(a1String, b1String, c1String, intentAction);
	        		}
					else {
						// Any Validuser value other than the three handled above ends in a generic
						// bad-credentials toast.
						Toast.makeText(getBaseContext(), "错误的用户名或密码", 1000)
								.show();
					}
					break;
				case NERWORK_NOTCONNECT:
					Toast.makeText(getBaseContext(), "网络连接失败，请设置网络", 1000)
					.show();
					break;
			   }
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        
		requestWindowFeature(Window.FEATURE_NO_TITLE);     //去标题栏
		 
		setContentView(R.layout.login);
		
		 // isfirstlogin becomes true whenever a stored user record exists, whatever its name.
		 UserInfoManager userInfo = UserInfoManager.getInstance().GetUserInfo(this);
		 boolean isfirstlogin = false;
		 if(userInfo!=null)
		 {
			 isfirstlogin = true;
		 }
		 //先记录再清空
		 if(CommonData.SwitchAccountState == false)
		 {
			 // The stored guest account name goes straight to the exam screen without a toast,
			 // while any other stored user gets the same redirect plus a success toast.
			 if(userInfo != null && userInfo.username.compareTo("guestZJKuaiJi")==0)
			 {
				 // finish() does not end onCreate, so the new activity still starts and the views
				 // below are still set up.
				 finish();
				 Intent intent = new Intent();
				 intent.setClass(this, ExamMainActivity.class);
				 startActivity(intent);
			 }
			 else if(isfirstlogin)
			 { 
				 finish();
				 Intent intent = new Intent();
				 intent.setClass(this, ExamMainActivity.class); 
				 startActivity(intent);
				 Toast.makeText(getBaseContext(), "登录成功", 1000)
					.show();
			 }
		 }
		 // Cleared here so that only the one launch after an account switch shows the form despite
		 // a stored user.
		 CommonData.SwitchAccountState = false;
  
		// 通过ID找到对应按钮
		name = (EditText) findViewById(R.id.lgoin_accounts);
		password = (EditText) findViewById(R.id.login_password);
		btn_login = (Button) findViewById(R.id.login_btn); 
		btn_register = (Button) findViewById(R.id.register_link);

		// 添加监听
		btn_login.setOnClickListener(this);
		btn_register.setOnClickListener(registerLstener);

		// 退出管理(集合)
		ExitManager.getInstance().addActivity(this);
	}

	@Override
	public void onClick(View v) {
		// Only the login button is routed here, because the register link has its own listener.
		switch (v.getId()) {
		case R.id.login_btn:
			logoning();
			break;
		}
	}
	private OnClickListener registerLstener = new OnClickListener()
	{
		public void onClick(View v) {
			Intent intent = new Intent();
			intent.setClass(LoginActivity.this, RegisterActivity.class);
			startActivity(intent);
			
		}
	};

	private void logoning() {

		// 获取用户界面输入信息
		str_name = name.getText().toString();
		str_password = password.getText().toString();

		// isLegal does the validation and, when the input is valid, also starts the network check.
		isLegal(str_name, str_password);
	}

	/**
	 * Checks the name first, then the password. The password is trimmed but the name is not, so a
	 * name of a single space passes while a password of spaces is rejected. Valid input starts a
	 * new worker thread on every click.
	 */
	private boolean isLegal(String name, String password) {
		if (name == null || name.length() <= 0) {

			Toast.makeText(getBaseContext(), "帐号不能为空", 1000).show();
		}

		else if (password == null || password.trim().length() <= 0) {
		
			Toast.makeText(getBaseContext(), "密码不能为空", 1000).show();
		} else {

			JudgeUserInDataBase judge = new JudgeUserInDataBase();

			// 1. 判断用户是否在数据库之中
			// 置标志位VALIDUSER
			judge.start();
		}
		return false;
	}

	/**
	 * Performs one login round trip off the UI thread, and every outcome reaches the UI only
	 * through newHandler.
	 */
	class JudgeUserInDataBase extends Thread {

		public void run() {
			try {
				client = new Socket();
				// Uses a 3000 ms connect timeout, and a timeout or a refused connection throws
				// IOException, which ends in NERWORK_NOTCONNECT.
				client.connect(new InetSocketAddress(CommonData.serverIp, DifferenceData.serverPort), 3000);

				// 打开网络通信链接
				if (client.isConnected()) {
					PrintWriter out = new PrintWriter(client.getOutputStream());
					InputStream is = client.getInputStream();

					// 识别手机识别码
					TelephonyManager tm = (TelephonyManager) LoginActivity.this
							.getSystemService(Context.TELEPHONY_SERVICE);
					// 不存原手机识别码，存Md5加密后的手机识别码
					String tmDevice = CommonData.Md5(tm.getDeviceId());
					//md5编码
					Md5PwdEncoder md5encode = new Md5PwdEncoder();
					
					// 1. 判断用户是否在数据库之中
					out.write("#E@V#E@R#S@T#A@RUSERLOGIN" + "#" + str_name
							+ "#" + md5encode.encodePassword(str_password) + "#" + tmDevice);
					// The request is a single '#'-separated string with no line terminator: a
					// fixed header, the name, the MD5 password and the MD5 device ID. flush sends
					// it, because PrintWriter buffers.
					out.flush();

					BufferedReader in = new BufferedReader(
							new InputStreamReader(is));
					String line;
					StringBuffer buffer = new StringBuffer();
					// Reads until the server closes its side and joins the lines without
					// separators, so the reply is matched against the whole body.
					while ((line = in.readLine()) != null) {
						buffer.append(line);
					}
					
					String strResult = buffer.toString();
					is.close();
					client.close();
					
					
					// This record is built for every reply but is saved only for TRUE and VIP9,
					// with VIPLevel "0" or "9" respectively.
					UserInfoManager userinfo = new UserInfoManager();
					userinfo.username = str_name;
				    userinfo.password = md5encode.encodePassword(str_password);
				    userinfo.tmDevice = tmDevice;

					if (strResult.equals("TRUE")) {
						Validuser = CommonData.RIGHT_USER;
						
						userinfo.VIPLevel = "0";
						//记录到数据库
						UserInfoManager.getInstance().UpdateUserInfoToDB(userinfo,LoginActivity.this);
						newHandler.sendEmptyMessage(SOCK_USERLOGIN_FINISH);
					}
					if (strResult.equals("VIP9")) {
						Validuser = CommonData.RIGHT_USER;
						userinfo.VIPLevel = "9";
						 //记录到数据库
						UserInfoManager.getInstance().UpdateUserInfoToDB(userinfo,LoginActivity.this);
						newHandler.sendEmptyMessage(SOCK_USERLOGIN_FINISH);
						return;
					}
					if (strResult.equals("NOUSER")) {
						Validuser = CommonData.NO_USER;
						newHandler.sendEmptyMessage(SOCK_USERLOGIN_FINISH);
						
						return;
					}
	                // FALSE from the server is mapped to the changed-phone case, not to a wrong
	                // password.
	                if (strResult.equals("FALSE")) {
						Validuser = CommonData.WRONG_PHONEID;
						newHandler.sendEmptyMessage(SOCK_USERLOGIN_FINISH);
					}
				}
				else
				{
					newHandler.sendEmptyMessage(NERWORK_NOTCONNECT);
				}
			}
			catch (IOException ex) {
				ex.printStackTrace();
				// Connect failures, timeouts and read errors are all reported as having no
				// network.
				newHandler.sendEmptyMessage(NERWORK_NOTCONNECT);
			}
		}
	}
	
	/**
	 * Returns "File.java: Line N" for whichever method calls this one. Stack index 0 is
	 * getLineInfo itself, so index 1 is its caller.
	 */
	public static String getLineInfo() {
		StackTraceElement ste = new Throwable().getStackTrace()[1];
		return ste.getFileName() + ": Line " + ste.getLineNumber();
	}

}
