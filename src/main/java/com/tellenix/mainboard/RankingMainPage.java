/*
 * Lists the papers for which the user has a ranking. DBAdapter.GetMyRanking returns '#'-separated
 * strings, or null, in which case a message replaces the list. getPaperData splits each entry and
 * shows its fields 2 and 3 along with a bank name derived from field 1. It also keeps field 1 in
 * page, so that a tapped row can pass it to RankingByCredit with CommonData.MyRanking set.
 */
package com.tellenix.mainboard;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.tellenix.DBdefine.DBAdapter;
import com.tellenix.exam.CommonData;
import com.tellenix.exam.RankingByCredit;
import com.tellenix.zhongjikuaiji.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RankingMainPage  extends Activity{
	private  TextView mTitle;
	private ListView paperListView; //列表
	private ArrayList<Map<String,Object>> paperList;//列表的内容
	private TextView noranking;
	//点击返回按钮
	private ImageButton rebackBtn;
	private List<String> all = new ArrayList<String>();
	/**
	 * Bank type number for each row, indexed by list position.
	 */
	private int[] page;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//去掉应用程序的标题
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.ranking_paper);
		//设置标题
		mTitle = (TextView) findViewById(R.id.app_title);
		mTitle.setText("我的排名");

		rebackBtn = (ImageButton)findViewById(R.id.back_button);
		rebackBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});        
		
		//返回这个用户的所以获得排名的试卷
		all = DBAdapter.GetMyRanking(getBaseContext());
		
		
		paperListView= (ListView) findViewById(R.id.ranking_paper_list);
		noranking = (TextView) findViewById(R.id.noRanking);
		// Only null shows the message; an empty list leaves an empty ListView visible.
		if(all == null){
			noranking.setVisibility(View.VISIBLE);
			paperListView.setVisibility(View.GONE);
			noranking.setText("您还没有答题记录来生成您的排名，\n赶紧去做题吧~");
			
		}else{

			// Must be allocated before getPaperData, which writes page[i] for every entry.
			page = new int[all.size()];
			noranking.setVisibility(View.GONE);
			paperListView.setVisibility(View.VISIBLE);
			SimpleAdapter paperMainAdapter = new SimpleAdapter(this,
					getPaperData(), R.layout.ranking_paper_item, new String[] {
							"ItemTitle", "ItemNum", "ItemPerson" }, new int[] {
							R.id.rank_paper_name, R.id.paper_question_num,R.id.person_answered});
			paperListView.setAdapter(paperMainAdapter);	
			paperListView.setOnItemClickListener(new OnItemClickListenerImpl());
		}

	}

	
	private List<? extends Map<String, ?>> getPaperData() {			

		
		paperList = new ArrayList<Map<String,Object>>();
		int flag = 0;
		int i = 0;
		
		for(String q: all){
			// Example "a#2#30#15": "2" gives the bank name and page[i], "30" fills ItemNum and
			// "15" fills ItemPerson. Fewer than four fields throw ArrayIndexOutOfBoundsException,
			// and a non-numeric field 1 throws NumberFormatException.
			String[] tmpStrings = q.split("#");
			String tmp = CommonData.StrForDataBaseType(Integer.parseInt(tmpStrings[1]));
			
			page[i] = Integer.parseInt(tmpStrings[1]);
			
			
			
			flag++;
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("ItemTitle", tmp);
			map.put("ItemNum", tmpStrings[2]);
			map.put("ItemPerson", tmpStrings[3]);
			
			
			paperList.add(map);	
			i++;
		}
		

		// The raw strings are dropped once the maps are built; page keeps the values that clicks
		// need.
		all.clear();
		return paperList;
	}
	
	public static String getLineInfo() {
		 StackTraceElement ste = new Throwable().getStackTrace()[1];
		 return ste.getFileName() + ": Line " + ste.getLineNumber();
	 }
	
	//点击list中的条目事件
	private class OnItemClickListenerImpl implements AdapterView.OnItemClickListener {
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,long arg3) {
			
			CommonData.MyRanking = true;//打开了我的排名
			Intent intent = new Intent();
			// Passes the tapped row's bank type under "MyRankSelectID", with request code 0.
			intent.putExtra("MyRankSelectID", page[arg2]);
			intent.setClass(RankingMainPage.this, RankingByCredit.class);
			startActivityForResult(intent, 0);

		}
	}
}
