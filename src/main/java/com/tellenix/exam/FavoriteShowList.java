/*
 * Lists the questions of one collection (wrong answers, favorites or notes), chosen by the static
 * CommonData.ExamMainActivity_tag_page. start sets that shared state from a PageSet and opens the
 * screen. onCreate titles the screen from the same tag, and onResume reloads the rows from
 * DBAdapter each time the screen comes back. A tap stores the row's position in
 * CommonData.question_num before opening TopicActivity, so positions must follow the order the
 * rows are read in.
 */
package com.tellenix.exam;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.tellenix.DBdefine.DBAdapter;
import com.tellenix.bean.doorbell.FavoriteShow;
import com.tellenix.enumerate.PageSet;
import com.tellenix.zhongjikuaiji.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 错题重做 / 我的收藏 / 我的笔记：按CommonData.ExamMainActivity_tag_page列出四个题库中的这些题，
 * 顺序与TopicLoader相同；点击后TopicActivity从该题开始。
 */
public class FavoriteShowList extends Activity {

	/** 新版题库页的入口：PageSet的错题、收藏、笔记 */
	public static void start(Context context, FavoriteShow show) {
		int page = show.getPageSet();
		// Wrong-topic and note pages map to their own tags; any other page value falls back to
		// favorites.
		CommonData.ExamMainActivity_tag_page = page == PageSet.MyWrongTopic.getValue() ? CommonData.MAINPAGEWRONGSETREDO
				: page == PageSet.MyNote.getValue() ? CommonData.MAINPAGEMYNOTE : CommonData.MAINPAGEMYFAVORITE;
		CommonData.SelectMain_tag_page = CommonData.ExamMainActivity_tag_page;
		CommonData.IspassTheTest = 0;
		context.startActivity(new Intent(context, FavoriteShowList.class));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.favorite_show_list);
		int tag = CommonData.ExamMainActivity_tag_page;
		((TextView) findViewById(R.id.app_title)).setText(tag == CommonData.MAINPAGEWRONGSETREDO ? "错题重做"
				: tag == CommonData.MAINPAGEMYNOTE ? "我的笔记" : "我的收藏");
		findViewById(R.id.back_button).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		ListView list = (ListView) findViewById(R.id.favorite_list);
		list.setEmptyView(findViewById(R.id.favorite_empty));
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				CommonData.question_num = position;
				startActivity(new Intent(FavoriteShowList.this, TopicActivity.class));
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 做题时可能取消了收藏或笔记，回来时重新读取
		int tag = CommonData.ExamMainActivity_tag_page;
		// The tag picks the option code passed to getAllDataToTopic, with favorites again the
		// fallback.
		int option = tag == CommonData.MAINPAGEWRONGSETREDO ? 2 : tag == CommonData.MAINPAGEMYNOTE ? 5 : 1;
		CommonData.DataBaseTypetag = 0;
		List<String> rows = new ArrayList<String>();
		DBAdapter db = new DBAdapter(this);
		// Types 1 to 4 are read in turn and appended; each query is given the count gathered so
		// far, e.g. 3 rows from type 1 means type 2 is asked with 3.
		for (int type = 1; type <= 4; type++)
			for (TopicEntity t : db.getAllDataToTopic(type, option, rows.size()))
				rows.add(t.title.trim());
		((ListView) findViewById(R.id.favorite_list)).setAdapter(new ArrayAdapter<String>(this,
				android.R.layout.simple_list_item_1, rows));
	}
}
