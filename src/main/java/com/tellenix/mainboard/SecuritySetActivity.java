/*
 * Displays the current account name, showing the guest account as "guest", and opens the
 * password-change or phone-unbinding screens. Password change requires the stored username to be a
 * valid phone number, while unbinding only excludes the guest account.
 */
package com.tellenix.mainboard;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.tellenix.exam.CommonData;
import com.tellenix.tools.UserInfoManager;
import com.tellenix.zhongjikuaiji.R;

public class SecuritySetActivity extends Activity implements View.OnClickListener
{

	private ImageButton securityrebackBtn;
	private TableRow tableaccount, tablemodifypwd, tablemodifyunbind;
	/**
	 * Static and refreshed in every onCreate; onClick relies on the value read there.
	 */
	private static String username;
	private TextView accounttext;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.security_setting);

		accounttext = (TextView) findViewById(R.id.account_text);
		username = UserInfoManager.getInstance().getUserName(this);
		if (username.compareTo("guestZJKuaiJi") == 0) {
			accounttext.setText("帐号: guest");
		} else {
			accounttext.setText("帐号: "+username);
		}
		
		securityrebackBtn = (ImageButton) findViewById(R.id.back_button);
		securityrebackBtn.setOnClickListener(this);
		TextView apptitle = (TextView) findViewById(R.id.app_title);
		apptitle.setText("安全设置");

		// Row 1 is given the click listener too, but onClick has no case for its id, so clicking
		// it does nothing.
		tableaccount = (TableRow) findViewById(R.id.more_page_row1);
		tablemodifypwd = (TableRow) findViewById(R.id.more_page_row3);
		tablemodifyunbind = (TableRow) findViewById(R.id.more_page_row4);
		tableaccount.setOnClickListener(this);
		tablemodifypwd.setOnClickListener(this);
		tablemodifyunbind.setOnClickListener(this);
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.back_button:
			finish();
			break;
		case R.id.more_page_row3: // 修改密码
			if (!CommonData.checkPhoneNum(username)) // 确保账号为手机号，否则要求先注册账号
			{
				// This branch is also taken by any stored name that is not a phone number.
				Toast.makeText(getBaseContext(), "请先使用手机号注册一个账号，谢谢！", 1000).show();
			} else
			{
				Intent modifyintent = new Intent();
				modifyintent.setClass(this, ModifyPwdActivity.class);
				startActivity(modifyintent);
			}
			break;
		case R.id.more_page_row4: // 解绑手机，游客账号不可用
			// Only the exact guest name is blocked here; any other name can open the unbind
			// screen.
			if (username.compareTo("guestZJKuaiJi") == 0) {
				Toast.makeText(getBaseContext(), "请先注册一个账号，并登陆，谢谢", 1000).show();
			} else {
				Intent ubindintent = new Intent();
				ubindintent.setClass(this, UnbindTelephone.class);
				startActivity(ubindintent);
			}
			break;
		}

	}

}
