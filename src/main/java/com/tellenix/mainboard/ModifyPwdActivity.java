/*
 * Resets an account password using a phone number. The user first requests an SMS code through
 * SMSSDK, then submits it together with a new password. Only after SMSSDK reports the code as
 * verified does ModifyPasswordTask call the server's REST endpoint with the phone number and the
 * MD5 of the new password. SMSSDK callbacks and the task report back through mHandler using the
 * int codes below, and the handler either shows a toast or, on VERIFY_SUCCESS, starts the task.
 * initSDK runs in onCreate before any button can trigger SMSSDK calls, and onDestroy unregisters
 * the handlers only after initSDK has finished.
 */
package com.tellenix.mainboard;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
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

import com.tellenix.DBdefine.DBAdapter;
import com.tellenix.exam.CommonData;
import com.tellenix.tools.CountDownButtonHelper;
import com.tellenix.tools.Md5PwdEncoder;
import com.tellenix.tools.UserInfoManager;
import com.tellenix.zhongjikuaiji.R;

import java.util.Map;

import org.json.JSONObject;
import org.springframework.http.converter.json.MappingJacksonHttpMessageConverter;
import org.springframework.web.client.RestClientException;
import org.springframework.web.client.RestTemplate;

public class ModifyPwdActivity extends Activity implements OnClickListener{
	
	/**
	 * These are handler message codes, not the server's reply codes, which ModifyPasswordTask maps
	 * onto them.
	 */
	private final static int MODIFY_SUCCESS = 1;
	private final static int NERWORK_NOTCONNECT = 2;
	private final static int SMSSDK_ERROR = 3;
	private final static int VERIFY_SUCCESS = 4;
	private final static int NO_USER_ERROR = 5;
	private final static int MODIFY_ERROR = 6;
	private final static int BINDING_ERROR = 7;
	
	/**
	 * Static so that the SMSSDK callback can store the text just before posting SMSSDK_ERROR, and
	 * the handler reads it when that message arrives.
	 */
	private static String err_info="";
	
	private String telephoneStr;
	private String newpwdStr;
	
	private EditText nowTelephone;
	private EditText newpwd;
	private EditText newpwdconfirm;
	private EditText identify;
	private Button modifyBtn, identifyBtn;
	private ImageButton modifyRebackBtn;
	/**
	 * Set to true at the end of initSDK, once the event handler is registered, and checked by
	 * onDestroy before unregistering.
	 */
	private boolean ready;
	 
	/**
	 * Kept as a field so that a later submit can cancel the countdown.
	 */
	private CountDownButtonHelper helper;

	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {

			case MODIFY_SUCCESS:
				ShowToast("密码修改成功！");
				finish();
				break;
			case VERIFY_SUCCESS: {
				ModifyPasswordTask asyncTask = new ModifyPasswordTask();
				asyncTask.execute();
				
				break;
			}
			case SMSSDK_ERROR:
				ShowToast(err_info);
				break;
			case NERWORK_NOTCONNECT:
				ShowToast("网络超时，请连接网络");
				break;
			case NO_USER_ERROR:
				ShowToast("该用户名不存在，请重新注册");
				break;
			case MODIFY_ERROR:
				ShowToast("密码修改失败");
				break;
			case BINDING_ERROR:
				ShowToast("题库保存的旧密码与通行证密码不一致");
				break;
			default:
				break;
			}
		}
	};


	/**
	 * Shared by every instance of this activity, and onCreate adds a Jackson converter so that
	 * getForObject can parse a JSON reply into a Map.
	 */
	private static final RestTemplate restTemplate = new RestTemplate();
	

	
	private void initSDK() {
		// 初始化短信SDK
		SMSSDK.initSDK(this, CommonData.APPKEY,
				CommonData.APPSECRET);
        
		final EventHandler eventHandler = new EventHandler() {
			public void afterEvent(int event, int result, Object data) {
				if (result == SMSSDK.RESULT_COMPLETE) {
					// Only a completed code submission leads on to the password change, and a
					// completed code request posts nothing.
					if (event == SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE) {
						// 验证成功
						mHandler.sendEmptyMessage(VERIFY_SUCCESS);
					}
				} else {
					// On failure, data is treated as a Throwable whose message is JSON, and its
					// "detail" field becomes the toast text when it is non-empty. If that field is
					// empty or parsing throws, a generic network message is used instead.
					try {
						((Throwable) data).printStackTrace();
						Throwable throwable = (Throwable) data;
						String des = new JSONObject(throwable.getMessage())
								.optString("detail");
						if (!TextUtils.isEmpty(des)) {
							err_info = des;
							mHandler.sendEmptyMessage(SMSSDK_ERROR);
							return;
						}
					} catch (Exception e) {
						SMSLog.getInstance().w(e);
					}
					err_info = ("网络异常，请稍后重试");
					mHandler.sendEmptyMessage(SMSSDK_ERROR);
				}
			}
		};
		SMSSDK.registerEventHandler(eventHandler); // 注册短信回调
		ready = true;
	}

	protected void onDestroy() {
		if (ready) {
			SMSSDK.unregisterAllEventHandler();
		}
		super.onDestroy();
	}
	
	@Override
	protected void onPause() {
		
		super.onPause();
	}
	
	//隐藏软键盘
	private void hidekeyboard() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.modify_password);
		restTemplate.getMessageConverters().add(
				new MappingJacksonHttpMessageConverter());
		 
		((TextView) findViewById(R.id.app_title))
		.setText("修改密码");
		
		modifyRebackBtn = (ImageButton) findViewById(R.id.back_button);

		modifyBtn = (Button) findViewById(R.id.modify_submit); 
		identifyBtn = (Button) findViewById(R.id.MDYidentify_btn); 
		
		nowTelephone = (EditText) findViewById(R.id.telephoneedit);
		 UserInfoManager userInfo = UserInfoManager.getInstance().GetUserInfo(this);
		 // Prefills the phone field only when the stored user name is itself a valid phone number.
		 if(CommonData.checkPhoneNum(userInfo.username))
			 nowTelephone.setText(userInfo.username);
		
		identify = (EditText) findViewById(R.id.MDYidentifyedit); 
		newpwd = (EditText) findViewById(R.id.newpwdedit); 
		newpwdconfirm = (EditText) findViewById(R.id.newpwdsure); 
	
		
		modifyBtn.setOnClickListener(this);
		identifyBtn.setOnClickListener(this);
		modifyRebackBtn.setOnClickListener(this);

		initSDK();	
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// Any touch that reaches the activity hides the keyboard, and the result of the hide
		// request is returned as the handled flag.
		return imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
	}
	

	@SuppressWarnings("static-access")
	@Override
	public void onClick(View v) {
		int viewId = v.getId();
		switch (viewId) {
		case R.id.back_button:
			finish();
			break;
		case R.id.MDYidentify_btn:
			hidekeyboard();
			telephoneStr = nowTelephone.getEditableText().toString().trim();
			// An invalid number does nothing here and shows no message.
			if (CommonData.checkPhoneNum(telephoneStr)) 
			{
				Log.e("verification phone ==>>", telephoneStr); 
				// "86" is the country code passed to SMSSDK along with the number.
				SMSSDK.getVerificationCode("86", telephoneStr);		
				
				helper = new CountDownButtonHelper(identifyBtn,"重新获取",60, 1);
				helper.start();
			}
			break; 
		case R.id.modify_submit:
		{
			hidekeyboard();
			
			telephoneStr = nowTelephone.getEditableText().toString().trim();
			newpwdStr = newpwd.getEditableText().toString().trim();
			String identifyStr = identify.getEditableText().toString().trim(); 
			String surepwdStr = newpwdconfirm.getEditableText().toString().trim();
					

			// Checks run in order and stop at the first failure: phone format, empty password,
			// fewer than 6 characters, mismatch with the confirmation, then empty code. For
			// example, "abc12" fails on length before the confirmation is compared.
			if (!CommonData.checkPhoneNum(telephoneStr)) {
				Toast.makeText(getBaseContext(), "请输入正确的手机号码", 1000).show();
			} else if (newpwdStr.equals("") || newpwdStr == null) {
				Toast.makeText(getBaseContext(), "登录密码不能为空", 1000).show();
			} else if (newpwdStr.length() < 6
							) {
				Toast.makeText(getBaseContext(), "密码应为6-12位数字或字母", 1000).show();
			} else if (newpwdStr.compareTo(surepwdStr) != 0) {
				Toast.makeText(getBaseContext(), "两次密码不一致，请重新输入", 1000).show();
			} else if (identifyStr.equals("")) {
				Toast.makeText(getBaseContext(), "请输入验证码", 1000).show();
			} else 
			{
				// helper is null when no code has been requested in this activity instance.
				if (null != helper) {
					helper.cancel(); 
				}
				// The result arrives in the SMSSDK event handler, which starts ModifyPasswordTask
				// on success.
				SMSSDK.submitVerificationCode("86", telephoneStr,
						identifyStr); 
			}
			
		}
			break;

		default:
			break;
		}
	}
	/**
	 * Returns "File.java: Line N" for the caller, since stack index 1 is the method that called
	 * this one.
	 */
	public static String getLineInfo() {
		StackTraceElement ste = new Throwable().getStackTrace()[1];
		return ste.getFileName() + ": Line " + ste.getLineNumber();
    }
	public void ShowToast(String message){
		Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
	}
	
	/**
	 * Uses the telephoneStr and newpwdStr captured at the last submit, and reports every outcome
	 * through mHandler rather than through onPostExecute.
	 */
	class ModifyPasswordTask extends AsyncTask<Void, Void, Integer>
	{
		 
		protected Integer doInBackground(Void... params) {
			//进行md5编码
			Md5PwdEncoder md5encode = new Md5PwdEncoder();
			// The phone number and the MD5 of the new password are sent as path segments of a GET
			// URL.
			String url = "http://www.edu-portal.example/user/"+telephoneStr+"/"+
		                 md5encode.encodePassword(newpwdStr)+".do";
			Integer success = null;
			try {
				Map<?, ?> reply = restTemplate.getForObject(url,Map.class);
				if (reply != null)
					success = (Integer) reply.get("code");
			} catch (RestClientException e) {
				// Any RestClientException, including HTTP error statuses and connection failures,
				// is reported as no network.
				mHandler.sendEmptyMessage(NERWORK_NOTCONNECT);
				return null;
			}
			// A null reply or a reply without "code" counts as a failed change.
			if (success == null) {
				mHandler.sendEmptyMessage(MODIFY_ERROR);
				return null;
			}
			
			// Server codes map as follows: 1 is success, 2 is network, 10 is no such user, 11 is a
			// stored-password mismatch, and any other value is a generic failure.
			if (success != 1) 
			{
				if(success==2)
				    mHandler.sendEmptyMessage(NERWORK_NOTCONNECT);
				else if(success==10)
					mHandler.sendEmptyMessage(NO_USER_ERROR);
				else if(success==11)
					mHandler.sendEmptyMessage(BINDING_ERROR); 
				else
					mHandler.sendEmptyMessage(MODIFY_ERROR);
			}
			else
			{
				// 修改的是本机账号时，本机也存新密码，之后的请求才能通过
				if (telephoneStr.equals(UserInfoManager.getInstance().getUserName(ModifyPwdActivity.this)))
					DBAdapter.updatePassWord(md5encode.encodePassword(newpwdStr), ModifyPwdActivity.this);
				mHandler.sendEmptyMessage(MODIFY_SUCCESS); 
			}
			
			return success;
		}

	}

}
