/*
 * Shows a static about screen without a window title: it sets the header text, makes the back
 * button finish the activity, and displays the version string that CommonData.version holds at the
 * moment this screen is created.
 */
package com.tellenix.mainboard;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.TextView;

import com.tellenix.exam.CommonData;
import com.tellenix.zhongjikuaiji.R;

public class AboutUs extends Activity{
	/**
	 * Launches this screen from any running activity with an explicit intent; no extras are
	 * passed.
	 */
	public static void start(Activity activity) {
		activity.startActivity(new Intent(activity, AboutUs.class));
	}


	private TextView mTitle;
	private ImageButton reback;
	private TextView version;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.about);
		
		mTitle = (TextView)findViewById(R.id.app_title);
		mTitle.setText("关于软件");
		reback = (ImageButton)findViewById(R.id.back_button);
		reback.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AboutUs.this.finish();
				
			}
		});
		version = (TextView) findViewById(R.id.tv_about_version);
		version.setText("版本号："+CommonData.version);
	}
}
