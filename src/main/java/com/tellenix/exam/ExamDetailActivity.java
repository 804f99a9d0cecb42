/*
 * Shows the detail page for one exam unit, with its titles chosen from the static page tag in
 * CommonData. The hundreds digit of the tag picks the exam category and its subtitle, and the ones
 * digit picks the unit label. The exam button opens TopicActivity on top of this screen. Both the
 * on-screen back button and the hardware back key finish with RESULT_OK and hand back the intent
 * that started this screen.
 */
package com.tellenix.exam;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.tellenix.zhongjikuaiji.R;

public class ExamDetailActivity extends Activity {
	
	private Button examBtn;
	private ImageButton examdetail_reback_btn;
	
	private TextView sencond_title;//标题
	private TextView third_title;//标题
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉标题
		setContentView(R.layout.model_exam_page2);
		
		examBtn = (Button) findViewById(R.id.btn_exam);
		examdetail_reback_btn = (ImageButton)findViewById(R.id.back_button);
		
		TextView titleView = (TextView) findViewById(R.id.app_title);
		sencond_title = (TextView) findViewById(R.id.second_title);
		third_title = (TextView) findViewById(R.id.third_title);
		//获取分类
		if(CommonData.ExamMainActivity_tag_page/100 == 2){
			titleView.setText(CommonData.EMULATETESTString);
			sencond_title.setText("模拟试卷");
		}
		
		if(CommonData.ExamMainActivity_tag_page/100 == 3){
			titleView.setText(CommonData.PASTYEARTESTString);
			sencond_title.setText("2014年综合笔试真题");
		}
		
		if(CommonData.ExamMainActivity_tag_page/100 == 4){
			titleView.setText(CommonData.PREGUESSTESTString);
			sencond_title.setText("2014年绝密押题");
		}
		//获取单元
		if(CommonData.ExamMainActivity_tag_page%10 == 1){
			third_title.setText("第一单元");
		}
		if(CommonData.ExamMainActivity_tag_page%10 == 2){
			third_title.setText("第二单元");
		}
		if(CommonData.ExamMainActivity_tag_page%10 == 3){
			third_title.setText("第三单元");
		}
		if(CommonData.ExamMainActivity_tag_page%10 == 4){
			third_title.setText("第四单元");
		}
		
		examdetail_reback_btn.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				// Returning the launching intent unchanged gives the caller's onActivityResult
				// RESULT_OK with the same extras it sent.
				setResult(Activity.RESULT_OK, getIntent());
				ExamDetailActivity.this.finish();
			}
		});
		
		examBtn.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				Intent intent = new Intent(ExamDetailActivity.this, TopicActivity.class);
				startActivity(intent);		
			}
		});
				
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true tells Android the key event was consumed here.
		boolean ret = true;
		// A repeat count of 0 means only the first event of a held back key finishes the screen.
		// Repeats and all other keys go to the default handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
			setResult(Activity.RESULT_OK, getIntent());
			ExamDetailActivity.this.finish();
		} else {
			ret = super.onKeyDown(keyCode, event);
		}
		return ret;
	}

}
