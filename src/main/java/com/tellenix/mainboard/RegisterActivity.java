/*
 * Registers a new account by phone number in two stages. An SMS verification code is requested and
 * submitted through SMSSDK. Only when the SDK reports the submission complete does a background
 * thread send the username, MD5-encoded password and a hash of the device id to the app server
 * over a socket. That thread never touches the UI: it sets the shared fields registerFlag or
 * err_info and posts to mHandler, which shows a toast or a result dialog on the main thread. On
 * success the account is saved locally and the login screen opens.
 */
package com.tellenix.mainboard;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;
import cn.smssdk.utils.SMSLog;

import com.tellenix.exam.CommonData;
import com.tellenix.exam.DifferenceData;
import com.tellenix.exam.CompassContent;
import com.tellenix.tools.CountDownButtonHelper;
import com.tellenix.tools.Md5PwdEncoder;
import com.tellenix.tools.UserInfoManager;
import com.tellenix.zhongjikuaiji.R;

import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.net.InetSocketAddress;
import java.net.Socket;

import org.json.JSONObject;

public class RegisterActivity extends Activity implements View.OnClickListener
{
	private Button registerBtn, identifyBtn;
	private ImageButton rebackBtn;
	private EditText view_userName, view_password, view_identify;
	private TextView service;

	/**
	 * Copied from the edit boxes on each button click; the worker thread and the success dialog
	 * read them later, so they hold the values from the latest click.
	 */
	String userName, password, identify;

	ProgressDialog dialog;
	private BroadcastReceiver smsReceiver;
	private CountDownButtonHelper helper;

	private Socket client;
	/**
	 * Written by RegisterUser just before it posts SOCK_FINISH; showDialog reads it to choose
	 * between the "name taken" and "success" dialogs.
	 */
	boolean registerFlag = false;
	private final static int SOCK_FINISH = 1;
	private final static int NERWORK_NOTCONNECT = 2;
	private final static int SMSSDK_ERROR = 3;
	/**
	 * Set by the SMS event callback right before it posts SMSSDK_ERROR; static, so it is shared
	 * across instances of this activity.
	 */
	private static String err_info = "";

	/*
	 * 处理Socket操作消息通知
	 */
	private Handler mHandler = new Handler()
	{
		// Each failure case cancels the countdown helper, if one was started, before showing its
		// toast.
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
			case SOCK_FINISH:
				showDialog();
				break;

			case NERWORK_NOTCONNECT:
				if (helper != null)
				{
					helper.cancel();
				}
				ShowToast("网络超时，请连接网络");
				break;

			case SMSSDK_ERROR:
				if (helper != null)
				{
					helper.cancel();
				}
				ShowToast(err_info);
				break;

			}
		}
	};

	/**
	 * Set once initSDK has registered the event handler, so onDestroy only unregisters after a
	 * registration really happened.
	 */
	private boolean ready;

	private void initSDK()
	{
		SMSSDK.initSDK(this, CommonData.APPKEY, CommonData.APPSECRET);
		EventHandler eventHandler = new EventHandler()
		{
			// Only a completed code submission starts registration; other completed events, such
			// as the code request itself, are ignored. On failure, data is cast to a Throwable
			// whose message is parsed as JSON. Its "detail" field becomes the toast text; if that
			// field is empty or parsing throws, a generic network message is shown instead.
			public void afterEvent(int event, int result, Object data)
			{
				if (result == SMSSDK.RESULT_COMPLETE)
				{
					if (event == SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE)
					{ // 服务端验证
						new RegisterUser().start(); // 向服务器注册账号
					}
				} else
				{
					try
					{
						((Throwable) data).printStackTrace();
						Throwable throwable = (Throwable) data;

						String des = new JSONObject(throwable.getMessage()).optString("detail");
						if (!TextUtils.isEmpty(des))
						{
							err_info = des;
							mHandler.sendEmptyMessage(SMSSDK_ERROR);
							return;
						}
					} catch (Exception e)
					{
						SMSLog.getInstance().w(e);
					}
					err_info = "网络异常，请稍后重试";
					mHandler.sendEmptyMessage(SMSSDK_ERROR);
				}
			}
		};
		SMSSDK.registerEventHandler(eventHandler);
		ready = true;
	}

	@Override
	protected void onDestroy()
	{
		if (ready)
		{
			SMSSDK.unregisterAllEventHandler();
		}
		super.onDestroy();
	}

	@Override
	protected void onPause()
	{
		super.onPause();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, so the title bar is removed
		// first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.register);

		rebackBtn = (ImageButton) findViewById(R.id.back_button);
		rebackBtn.setOnClickListener(this);
		final TextView apptitle = (TextView) findViewById(R.id.app_title);
		apptitle.setText("注册");

		registerBtn = (Button) findViewById(R.id.register_btn);
		registerBtn.setOnClickListener(this);

		identifyBtn = (Button) findViewById(R.id.identify_btn);
		identifyBtn.setOnClickListener(this);

		service = (TextView) findViewById(R.id.user_service);
		service.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				// Opens the service agreement in CompassContent, passing the fixed key "service"
				// as the url extra together with item and title labels.
				String url = "service";
				Intent intentAction = new Intent(RegisterActivity.this, CompassContent.class);
				intentAction.putExtra("Item", "用户服务协议");
				intentAction.putExtra("Title", "注册");
				intentAction.putExtra("url", url);
				startActivityForResult(intentAction, 0);
			}
		});

		view_userName = (EditText) findViewById(R.id.register_user_edit);
		view_userName.setOnClickListener(this);

		view_password = (EditText) findViewById(R.id.register_passwd_edit);
		view_password.setOnClickListener(this);

		view_identify = (EditText) findViewById(R.id.register_identify_edit);
		view_identify.setOnClickListener(this);

		initSDK();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		// Any touch not consumed by a child view hides the soft keyboard; the return value is
		// whether the keyboard was actually hidden.
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		return imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
	}

	private void hidekeyboard()
	{
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.back_button:
			hidekeyboard();
			finish();
			break;
		case R.id.identify_btn:
			hidekeyboard();
			userName = view_userName.getText().toString();
			// For a valid number, a code is requested with country code 86 and the trimmed number,
			// and a countdown starts on the code button.
			if (CommonData.checkPhoneNum(userName)) // 如果是手机号，就去申请验证码
			{
				// 请求验证码，其中country表示国家代码，如“86”；phone表示手机号码
				Log.e("verification phone ==>>", userName);
				SMSSDK.getVerificationCode("86", userName.trim());
				// 倒计时
				helper = new CountDownButtonHelper(identifyBtn, "重新获取", 60, 1);
				helper.start();
			} else
			{ // 输入的不是一个手机号，就不发验证码
				Toast.makeText(getBaseContext(), "请输入正确的手机号码", 1000).show();
			}
			break;

		case R.id.register_btn:
			hidekeyboard();
			userName = view_userName.getText().toString();
			password = view_password.getText().toString();
			identify = view_identify.getText().toString();

			// Checks run in order: valid phone, non-empty password, length of at least 6,
			// non-empty code. Only when all pass is the code submitted; the account itself is
			// created later, from the SDK callback.
			if (!CommonData.checkPhoneNum(userName)) // 确保输入的是正确的手机号
			{
				Toast.makeText(getBaseContext(), "请输入正确的手机号码", 1000).show();
			} else
			{
				if (password.equals("") || password == null)
				{
					Toast.makeText(getBaseContext(), "登录密码不能为空", 1000).show();
				} else if (view_password.getText().length() < 6)
				{
					Toast.makeText(getBaseContext(), "密码应为6-12位数字或字母", 1000).show();
				} else if (identify.equals(""))
				{
					Toast.makeText(getBaseContext(), "请输入验证码", 1000).show();
				} else
				{ // 验证验证码是否正确
					// The countdown stops once a code is submitted.
					if (helper != null)
					{
						helper.cancel();
					}
					// 提交验证码
					SMSSDK.submitVerificationCode("86", userName, identify);
				}
			}
			break;

		}

	}

	/**
	 * Chooses the dialog from registerFlag. Confirming success stores the username, the
	 * MD5-encoded password, VIP level "0" and the hashed device id through UserInfoManager, then
	 * closes this screen and opens LoginActivity.
	 */
	private void showDialog()
	{
		if (registerFlag == false)
		{
			AlertDialog.Builder errorBuilder = new AlertDialog.Builder(this);
			errorBuilder.setTitle("错误");
			errorBuilder.setMessage("用户名已被使用，请使用其它用户名注册  ");
			errorBuilder.setPositiveButton("确定", new DialogInterface.OnClickListener()
			{
				public void onClick(DialogInterface dialog, int which)
				{
					dialog.dismiss();
				}
			});
			errorBuilder.create().show();

		} else
		{
			AlertDialog.Builder successBuilder = new AlertDialog.Builder(this);
			successBuilder.setTitle("恭喜");
			successBuilder.setMessage("注册成功,请登录  ");
			successBuilder.setPositiveButton("确定", new DialogInterface.OnClickListener()
			{
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					UserInfoManager userinfo = new UserInfoManager();
					Md5PwdEncoder md5encode = new Md5PwdEncoder();
					TelephonyManager tm = (TelephonyManager) RegisterActivity.this.getSystemService(Activity.TELEPHONY_SERVICE);
					// The device id is hashed the same way as in RegisterUser, so the locally
					// stored value matches the one sent to the server.
					String tmDevice = CommonData.Md5(tm.getDeviceId());
					userinfo.username = userName;
					userinfo.password = md5encode.encodePassword(password);
					userinfo.VIPLevel = "0";
					userinfo.tmDevice = tmDevice;
					UserInfoManager.getInstance().UpdateUserInfoToDB(userinfo, RegisterActivity.this);

					finish();
					dialog.dismiss();
					Intent intent = new Intent();
					intent.setClass(RegisterActivity.this, LoginActivity.class);
					startActivityForResult(intent, 0);
				}
			});
			successBuilder.create().show();
		}
	}

	public void ShowToast(String str)
	{
		Toast.makeText(this, str, Toast.LENGTH_SHORT).show();
	}

	class RegisterUser extends Thread
	{
		/**
		 * 将账号密码传给服务器，服务器检测是否注册，如果注册了用户名不能用；如果没注册，
		 * 用户可以使用此用户名注册。
		 **/
		public void run()
		{
			try
			{
				client = new Socket();
				// The connect timeout is 3000 ms; a timeout or any other IOException posts
				// NERWORK_NOTCONNECT.
				client.connect(new InetSocketAddress(CommonData.serverIp, DifferenceData.serverPort), 3000);
				if (client.isConnected())
				{
					byte[] buf = new byte[100];
					PrintWriter out = new PrintWriter(client.getOutputStream());
					InputStream is = client.getInputStream();

					Md5PwdEncoder md5encode = new Md5PwdEncoder();
					String tmDevice;
					tmDevice = "";
					TelephonyManager tm = (TelephonyManager) getSystemService(Activity.TELEPHONY_SERVICE);
					tmDevice = tmDevice + CommonData.Md5(tm.getDeviceId());
					// The request is a fixed prefix followed by the '#'-separated username,
					// encoded password and device hash.
					out.write("#E@V#E@R#S@T#A@RUSERREGISTER#" + userName + "#" + md5encode.encodePassword(password) + "#" + tmDevice);
					out.flush();
					// A single read fills a 100-byte buffer. Its first 13 characters are compared
					// with the two known replies, each exactly 13 characters long. Any other reply
					// posts nothing, so no dialog appears.
					is.read(buf); // 得到服务器传来的状态值

					String strResult = new String(buf);
					strResult = strResult.substring(0, 13);
					if (strResult.equals("USERHAVEEXIST"))
					{
						registerFlag = false;
						System.out.printf("failed");
						mHandler.sendEmptyMessage(SOCK_FINISH);
					} else if (strResult.equals("USERSUCCESSES"))
					{
						registerFlag = true;
						System.out.printf("sucessful    8888888");
						mHandler.sendEmptyMessage(SOCK_FINISH);
					}
					is.close();
					client.close();
				}
			} catch (IOException ex)
			{
				ex.printStackTrace();
				mHandler.sendEmptyMessage(NERWORK_NOTCONNECT);
			}
		}
	}
}
