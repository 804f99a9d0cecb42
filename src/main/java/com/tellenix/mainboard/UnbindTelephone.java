/*
 * Lets a user unbind their phone from an account by entering the account and password and sending
 * them to a web service. A click on submit hides the keyboard, checks that both fields are filled,
 * then runs UnbindTelephoneTask. The task issues one GET through a shared RestTemplate and maps
 * the numeric "code" in the JSON reply to a message. mHandler, created on the main thread, turns
 * each message into a toast and closes the screen on success. userStr and passwordStr are set on
 * the main thread before the task starts, and the task reads them.
 */
package com.tellenix.mainboard;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.tellenix.exam.CommonData;
import com.tellenix.tools.CountDownButtonHelper;
import com.tellenix.tools.Md5PwdEncoder;
import com.tellenix.tools.UserInfoManager;
import com.tellenix.zhongjikuaiji.R;

import java.util.Map;

import org.springframework.http.converter.json.MappingJacksonHttpMessageConverter;
import org.springframework.web.client.RestTemplate;

public class UnbindTelephone extends Activity implements View.OnClickListener{

	private EditText nowTelephone;
	
	private EditText passwordEdit;
	
	private Button unbindBtn;
	
	private ImageButton unbindRebackBtn;
	
	private CountDownButtonHelper helper;
	
	private String userStr;
	private String passwordStr;
	
	private static final int MODIFY_SUCCESS = 1;
	private static final int NERWORK_NOTCONNECT = 2;
	private static final int SMSSDK_ERROR = 3;
	private static final int NO_USER_ERROR=5; 
	private static final int PASSWORD_ERROR = 6;
	private static final int UNBIND_NUM_ERROR = 7;
	private static final int UNBIND_ERROR = 8;
	
	/**
	 * Shared by all instances. The Jackson converter added in onCreate lets getForObject decode
	 * the JSON reply into a Map.
	 */
	private static final RestTemplate restTemplate = new RestTemplate();
	
	private static String err_info = "";
	
	
	
	/**
	 * we will show the Toast
	 * */
	public void ShowToast(String str) {
		Toast.makeText(UnbindTelephone.this, str, Toast.LENGTH_SHORT).show();
	}
	
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MODIFY_SUCCESS:
				ShowToast("手机解绑定成功！");
				finish();
				break;
			case NERWORK_NOTCONNECT:
				ShowToast("网络超时，请连接网络");
				break;
			case NO_USER_ERROR:
				ShowToast("该用户名不存在，请重新注册");
				break;
			case PASSWORD_ERROR:
				ShowToast("密码错误");
				break;
			case UNBIND_ERROR:
				ShowToast("手机解绑定失败");
				break;
			case SMSSDK_ERROR:
				ShowToast(err_info);
				break;
			case UNBIND_NUM_ERROR:
				ShowToast("手机解绑定次数已用完");
				break;
				
			default:
				break;
			}
		}
	};

	/**
	 * 隐藏键盘
	 * 
	 */
	private void hidekeyboard() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

		imm.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), 0);
	}
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.unbind_telephone);

		restTemplate.getMessageConverters().add(new MappingJacksonHttpMessageConverter());
		
		((TextView) findViewById(R.id.app_title)).setText("手机解绑");

		this.unbindRebackBtn = (ImageButton) findViewById(R.id.back_button);
		this.unbindBtn = (Button) findViewById(R.id.unbind_submit);
		this.nowTelephone = (EditText) findViewById(R.id.unbind_telephoneedit);
		this.passwordEdit = (EditText) findViewById(R.id.unbind_passwordedit);
		// 本机填充个用户名
		UserInfoManager userInfo = UserInfoManager.getInstance().GetUserInfo(this);
		// The account field is prefilled only when the stored username passes
		// CommonData.checkPhoneNum; otherwise it stays empty for the user to type.
		if(CommonData.checkPhoneNum(userInfo.username)){
			nowTelephone.setText(userInfo.username);
		}
		unbindBtn.setOnClickListener(this);
		this.unbindRebackBtn.setOnClickListener(this);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// 隐藏软键
		return imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
				0);
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_button:
			finish();
			break;
		case R.id.unbind_submit:
			hidekeyboard();

			// Both fields are trimmed, so input made only of spaces counts as empty and is
			// rejected below.
			userStr = this.nowTelephone.getEditableText().toString().trim();
			passwordStr = this.passwordEdit.getEditableText().toString().trim();

			if (userStr.equals("")) {
				Toast.makeText(getBaseContext(), "请输入账号", 1000).show();
			} else if (passwordStr.equals("")) {
				Toast.makeText(getBaseContext(), "请输入密码", 1000).show();
			} else {
				UnbindTelephoneTask asyncTask = new UnbindTelephoneTask();
				asyncTask.execute();
			}
			break;
		default:
			break;
		}
	}
	
	class UnbindTelephoneTask extends AsyncTask<Void, Void, Integer>{

		@Override
		protected Integer doInBackground(Void... params) {
			// 向服务器发送解绑请求
			StringBuilder url = new StringBuilder();
			Md5PwdEncoder md5encode = new Md5PwdEncoder();
			// The password goes into the path in its Md5PwdEncoder encoding, after the username
			// and before "unbind.do".
			url.append("http://www.edu-portal.example/user/").append(userStr).append("/").append(md5encode.encodePassword(passwordStr))
			    .append("/unbind.do");
			
			Map<String, Object> map;
			try {
				// Request failures surface as a RuntimeException. They are reported as a network
				// timeout, and the task returns null without reading a reply.
				map = restTemplate.getForObject(url.toString(), Map.class);
			} catch (RuntimeException e) {
				mHandler.sendEmptyMessage(NERWORK_NOTCONNECT);
				return null;
			}
			
			// A missing map or a missing "code" falls to UNBIND_ERROR. Example: {"code": 11} sends
			// PASSWORD_ERROR. Code 2 is reported as a network timeout, and any code outside 1, 2,
			// 10, 11 and 12 as an unbind failure.
			Integer success = map == null ? null : (Integer) map.get("code");
			if(success == null){
				mHandler.sendEmptyMessage(UNBIND_ERROR);
			}else if(success == 1){
				mHandler.sendEmptyMessage(MODIFY_SUCCESS);
			}else if(success == 2){
				mHandler.sendEmptyMessage(NERWORK_NOTCONNECT);
			}else if(success == 10){
				mHandler.sendEmptyMessage(NO_USER_ERROR);
			}else if(success == 11){
				mHandler.sendEmptyMessage(PASSWORD_ERROR);
			}else if(success == 12){
				mHandler.sendEmptyMessage(UNBIND_NUM_ERROR);
			}else{
				//解绑业务失败
				mHandler.sendEmptyMessage(UNBIND_ERROR);
			}
			// The task defines no onPostExecute, so this value only ends the task; all feedback
			// goes through mHandler.
			return success;
		}
		
		
		
		
	}
	
}
