/*
 * Top study screen: lists the section names of the chapter named by CommonData.DATABASETESTString
 * and, on a tap, starts ChaperTitleSecond with that section serialized under "section". It sets
 * the shared page value to 1 on creation and to 11 plus the tapped position before launching.
 */
package com.tellenix.exam;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.tellenix.tools.XMLParse;
import com.tellenix.zhongjikuaiji.R;

import java.util.List;

/* 
 * 学习界面
 */
public class ExamDatabaseActivity extends Activity {
	private ImageButton examrebackBtn;
	private ListView list;
	/**
	 * One empty row is shown when the chapter is missing.
	 */
	private String[] data = { "" };
	/**
	 * Static, so it outlives this activity and holds the sections from the last chapter found.
	 */
	private static List<XMLParse.Section> sections = null;
	private View view;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		view = getLayoutInflater().inflate(R.layout.exam_database_category, null);
		setContentView(view);
		list = (ListView) findViewById(R.id.categorylist);
		CommonData.ExamMainActivity_tag_page = 1;
		examrebackBtn = (ImageButton) findViewById(R.id.back_button);
		TextView titleView = (TextView) findViewById(R.id.app_title);
		titleView.setText(CommonData.DATABASETESTString);
		
		XMLParse.Chapter chapter = XMLParse.getChapter(CommonData.DATABASETESTString);
		if (chapter != null) {
			sections = chapter.getSections();
			int size = sections.size();
			data = new String[size];
			for (int i = 0; i < size; i++) {
				XMLParse.Section section = sections.get(i);
				data[i] = section.getName();
			}
		}
		list.setAdapter(new ArrayAdapter(ExamDatabaseActivity.this,
				android.R.layout.simple_list_item_1, data));
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				XMLParse.Section section = null;
				// When no chapter was loaded the section stays null, and ChaperTitleSecond then
				// shows no items.
				if(sections != null){
					section = sections.get(position);
				}
				new String();
				String tmp ="1";
				tmp += (position + 1);
				Bundle bundle=new Bundle();
				bundle.putSerializable("section", section);
				// Reuses this activity's own launch intent: setClass retargets it and the bundle
				// is added to whatever extras it already had.
				Intent intent = ExamDatabaseActivity.this.getIntent();
				
				// Position 0 gives 11 and position 2 gives 13; ChaperTitleSecond captures this
				// value and restores it when destroyed.
				CommonData.ExamMainActivity_tag_page = 11+position;
				intent.setClass(ExamDatabaseActivity.this,ChaperTitleSecond.class);
				intent.putExtras(bundle);

				startActivityForResult(intent, 0);
			}
		});
		examrebackBtn.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						ExamDatabaseActivity.this.finish();
					}

				});
	}
	public void ShowToast(String message){
		Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
	}
}
