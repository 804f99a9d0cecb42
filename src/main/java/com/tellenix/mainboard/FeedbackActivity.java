/*
 * Collects an error report and a contact detail, checks both are non-empty, then sends them to the
 * server on a background thread. The submit handler shows a toast for each missing field; when
 * both are present it starts FeedBackAdvice, waits 800 ms on the UI thread, and finishes the
 * activity. The thread prefixes the report with the current CommonData.databaseType and questionID
 * and writes one '#'-separated command with the stored user details.
 */
package com.tellenix.mainboard;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.tellenix.exam.CommonData;
import com.tellenix.exam.DifferenceData;
import com.tellenix.tools.UserInfoManager;
import com.tellenix.zhongjikuaiji.R;

import java.io.IOException;
import java.io.PrintWriter;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.Charset;

public class FeedbackActivity extends Activity {
	/**
	 * Opens the screen with an explicit intent and no extras.
	 */
	public static void start(Activity activity) {
		activity.startActivity(new Intent(activity, FeedbackActivity.class));
	}


	CommonData commonContent = new CommonData();
	String Advice_str = null;
	String contactWay_str = null;
	private EditText Advice;
	private ImageButton reback_btn;
	private Button submit_btn;
	private EditText contactWay;
	/**
	 * Assigned by the sending thread each time it runs; a new socket replaces any earlier one.
	 */
	private Socket client;	
	byte[] contactWay_utf8 = null;
	byte[] Advice_utf8 = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.error_feedback);
		TextView mTitle = (TextView) findViewById(R.id.app_title);
		mTitle.setText("我要报错");
		submit_btn = (Button) findViewById(R.id.submit_btn);
		
		reback_btn = (ImageButton) findViewById(R.id.back_button);
		reback_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				FeedbackActivity.this.finish();
			}
		});
		Advice = (EditText) findViewById(R.id.error_describe_edit);
		contactWay = (EditText) findViewById(R.id.edit_contactWay);
		// 提交建议
		submit_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				Advice_str = Advice.getText().toString();
				Advice_utf8 = Advice_str.getBytes(Charset.forName("utf-8"));
				contactWay_str = contactWay.getText().toString();
				contactWay_utf8 = contactWay_str.getBytes(Charset.forName("utf-8"));
				// Input made only of spaces is not empty, so it passes this check.
				if ((Advice_str.equals("") || Advice_str == null))
				{
					Toast.makeText(FeedbackActivity.this.getBaseContext(),
							"建议不能为空", 1000).show();
				}
				else
				{
					if (contactWay_str.equals("") || contactWay_str == null) 
					{
						Toast.makeText(FeedbackActivity.this.getBaseContext(),
								"请您填写一下您的联系方式，我们会在采纳您建议后及时告知您的", 1000).show();
					} 
					else 
					{	
						Toast.makeText(FeedbackActivity.this.getBaseContext(),
								"谢谢您提出定贵的建议，让我们更好的提升我们的软件", 3000).show();
						new FeedBackAdvice().start();
						try {
							// Blocks the UI thread for 800 ms before finish(); the sending thread
							// is not joined and keeps running after the activity closes.
							Thread.sleep(800);
						} catch (Exception e) {
							System.out.println(e.getMessage());
						}
		
						FeedbackActivity.this.finish();
					}
				}
			}
		});
	}

	class FeedBackAdvice extends Thread {
		public void run() {
			try {
				client = new Socket();
				client.connect(new InetSocketAddress(CommonData.serverIp, DifferenceData.serverPort), 3000);
				if (client.isConnected() == false)
					return;
				PrintWriter out = new PrintWriter(client.getOutputStream());
				UserInfoManager userInfo = UserInfoManager.getInstance().GetUserInfo(FeedbackActivity.this);
				// Overwrites the shared Advice_str field, so with database type 3 and question 42
				// the text becomes 3&42&text before sending.
				Advice_str = CommonData.databaseType +"&"+ CommonData.questionID +"&"+ Advice_str;			
				out.write("#E@V#E@R#S@T#A@RADVICE#" + userInfo.username
						+ "#" + userInfo.password + "#" +userInfo.tmDevice+"#" + Advice_str+"#" + contactWay_str);
				out.flush();
				// Closes right after flushing without reading a reply; connect and write failures
				// are only printed.
				client.close();

			} catch (IOException ex) {
				ex.printStackTrace();
			}
		}
	}

}
