/*
 * Lists the learning progress of each item, one row per entry in the relation map from XMLParse.
 * onCreate starts DataLoadTask: onPreExecute shows a loading dialog on the UI thread,
 * doInBackground builds the rows off it, and onPostExecute binds them to the list and calls
 * controlDialog. Each row holds four keys, a chapter name, a done/total count, an accuracy value
 * and a formatted study time, each filled from DBAdapter queries keyed by the item id.
 */
package com.tellenix.exam;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.tellenix.DBdefine.DBAdapter;
import com.pelmerio.tools.loading.Loading;
import com.tellenix.tools.XMLParse;
import com.tellenix.zhongjikuaiji.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class LearningProcess extends Activity {

	private TextView mytitle;
	private ImageButton reback;
	
	private ArrayList<Map<String, Object>> learninglist;
	private ListView listlearning;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉标题
		setContentView(R.layout.learningprocess);
		
		mytitle = (TextView)findViewById(R.id.app_title);
		mytitle.setText("学习进度");
		reback = (ImageButton)findViewById(R.id.back_button);
		reback.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				LearningProcess.this.finish();
			}
		});
		
		listlearning = (ListView)findViewById(R.id.listviewlearning);
		//执行异步操作 加载数据
		DataLoadTask dataloadtask = new DataLoadTask();
		dataloadtask.execute();
		
	}

	/**
	 * progressList is written in doInBackground and read in onPostExecute. AsyncTask runs those
	 * two in that order, so the list is complete before the adapter is built.
	 */
	private class DataLoadTask extends AsyncTask<Integer, Integer, Integer>{
		private SimpleAdapter MyItemAdapter;
		private Loading mLoading;
		private ArrayList<Map<String, Object>> progressList; 
		
		@Override
		protected void onPostExecute(Integer result) {
			  /*listview的适配器*/
			  MyItemAdapter = new SimpleAdapter(LearningProcess.this, progressList,R.layout.item_learningprocess, 
						new String[] {"ItemChapter", "ItemProgress","ItemAccurate","ItemTime"}, 
						new int[] {R.id.viewtitle,R.id.viewprogress,R.id.viewaccuracyrate,R.id.viewtime});
			   
			listlearning.setAdapter(MyItemAdapter);
			
			// This runs only after the adapter is set, pairing with the showDialog call in
			// onPreExecute.
			mLoading.controlDialog();
		}
		
		@Override
		protected void onPreExecute() {
			  /*显示加载对话框*/
			mLoading = new Loading(LearningProcess.this);
			mLoading.showDialog("一大波数据正在靠近...");
		}
		
		@Override
		protected Integer doInBackground(Integer... params) {
			/*listview的数据*/
			progressList = prepareProgressData();
			
			// The result is unused; onPostExecute reads progressList instead.
			return null;
		}

	}
	
	/**
	 * Runs on the background thread. It builds a fresh list on every call, and the rows follow the
	 * iteration order of the relation map.
	 */
	private ArrayList<Map<String,Object>> prepareProgressData(){
		Iterator itr = XMLParse.getRelationMap().entrySet().iterator();
		learninglist = new ArrayList<Map<String, Object>>();
		while(itr.hasNext()){
			Map.Entry<Integer, XMLParse.ItemRelation> entry = (Map.Entry<Integer, XMLParse.ItemRelation>)itr.next();
			XMLParse.ItemRelation itemrelation = entry.getValue();
			
			Map<String, Object> map = new HashMap<String, Object>();
			
			//项目 集合
			String mItemname = itemrelation.getFirstName()+"-"+itemrelation.getLastName();
			map.put("ItemChapter", mItemname);
			
			//进度 集合
			String mItemprogress = GetDataBaseTypeCount(itemrelation.getId(),1)+"/"+GetDataBaseTypeCount(itemrelation.getId(), 0);
			// The progress count is the count with flag 1 over the count with flag 0, such as
			// "12/40".
			map.put("ItemProgress", mItemprogress);
			
			//准确率
			map.put("ItemAccurate",GeEvenCredit(itemrelation.getId()));
			
			//时间
			map.put("ItemTime", GetHeapTime(itemrelation.getId()));
			learninglist.add(map);
		}
		return learninglist;
	}
	
	/**
	 * Forwards the flag unchanged; its meaning is set by DBAdapter.
	 */
	private int GetDataBaseTypeCount(int databasetype,int flag){
		int GetDataBaseTypeCount = DBAdapter.GetDataBaseTypeCount(getBaseContext(), databasetype,flag);
		return GetDataBaseTypeCount;
	}
	
	/**
	 * Turns seconds into text, adding hours and minutes only when they are reached. For example,
	 * 3725 gives 1 hour, then (3725%3600)/60 = 2 minutes, then 5 seconds: "1时 2分5秒". 45 gives
	 * "45秒", and 3600 gives "1时 0分0秒".
	 */
	private String GetHeapTime(int databasetype){
		int preTime = DBAdapter.GetPreHeapTime(getBaseContext(), databasetype);
		String mlength = "";
		if(preTime/3600>=1){
			mlength += preTime/3600;
			mlength += "时 ";
		}
		if(preTime/60>=1){
			mlength += (preTime%3600)/60;
			mlength += "分";
		}
		mlength += preTime%60;
		mlength += "秒";
		return mlength;
	}
	
	private int GeEvenCredit(int databasetype){
		int GeEvenCredit = DBAdapter.GeEvenCredit(getBaseContext(), databasetype);
		return GeEvenCredit;
	}
}
