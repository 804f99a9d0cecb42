/*
 * Offers two entries for a chosen item and opens TopicActivity, passing the choice through the
 * shared CommonData.IspassTheTest. Both the back button and the back key finish with RESULT_OK so
 * ChaperTitleSecond rebuilds its list.
 */
package com.tellenix.exam;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.tellenix.zhongjikuaiji.R;

/* 
 * 学习页面，进入章节 后出现的两个子项的界面
 */
public class ChaperTitleThird extends Activity {
	private ImageButton reback;
	private TextView third_title;
	/**
	 * List order matters: the tapped position becomes IspassTheTest, so the first entry gives 0
	 * and the second gives 1.
	 */
	private String[] data = { "试题测试", "试题练习" };
	View view;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		view = getLayoutInflater().inflate(R.layout.exam_database_category,
				null);
		setContentView(view);
		ListView list = (ListView) findViewById(R.id.categorylist);
		list.setAdapter(new ArrayAdapter(this,
				android.R.layout.simple_list_item_1, data));
		list.setOnItemClickListener(mOnClickListener);
		Init();
	}

	private AdapterView.OnItemClickListener mOnClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			CommonData.IspassTheTest = position;
			Intent intent = new Intent();
			intent.setClass(ChaperTitleThird.this, TopicActivity.class);
			startActivity(intent);
		}
	};

	public void Init() {
		reback = (ImageButton) findViewById(R.id.back_button);
		reback.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setResult(RESULT_OK);
				finish();
			}
		});
		third_title = (TextView) findViewById(R.id.app_title);
		// The title comes from the "item" extra that ChaperTitleSecond puts on the intent.
		third_title.setText(getIntent().getStringExtra("item"));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back press is handled, not repeats from a held key; returning true
		// consumes the event.
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& (event.getRepeatCount() == 0)) {
			setResult(RESULT_OK);
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	public void ShowToast(String message) {
		Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
	}
}
