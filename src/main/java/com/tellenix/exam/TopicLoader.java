/*
 * Loads the question list for the current screen from DBAdapter and records per-question state in
 * static arrays shared with TopicActivity. Init picks the query from
 * CommonData.ExamMainActivity_tag_page and CommonData.DataBaseTypetag, closes the database, then
 * sizes questionId, databaseType and TopicActivity.isCollect to the result; load calls Init and
 * fills those arrays by position. Because the arrays are static and rebuilt on each Init, a second
 * load replaces what the previous one wrote. The get...Data helpers follow the same mode checks
 * but build parallel string lists from '#'-separated records instead of entities.
 */
package com.tellenix.exam;

import android.content.Context;
import android.util.Log;

import com.tellenix.DBdefine.DBAdapter;
import com.tellenix.tools.HasContext;

import java.util.ArrayList;
import java.util.List;

public class TopicLoader extends HasContext{

	// for read topic text
	int curIndex; // current index
	/**
	 * Copied from CommonData.problemLimit once, when the class is initialized. load later updates
	 * CommonData.problemLimit, not this field.
	 */
	public static int problemLimit = CommonData.problemLimit;
	/**
	 * Parallel with databaseType and with the list that load returns: index i describes the i-th
	 * question.
	 */
	static int[] questionId;
	static int[] databaseType;
	DBAdapter dbAdapter;

	/**
	 * Filled from fields 1, 2 and 3 of each '#'-separated record, so the three lists stay the same
	 * length and line up by position.
	 */
	static List<String> listForQuestionID;
	static List<String> listForDataBaseType;
	List<String> listFavOrWrong;

	public TopicLoader(Context context) {
		super(context);
	}

	/**
	 * 加载题目
	 * @return
	 */
	public List<TopicEntity> load() {
		// Init must run first: it allocates questionId and databaseType with tList.size() slots,
		// and isCollect with at least that many, and this loop writes them by index.
		List<TopicEntity> topicList = Init();
		// The shared limit becomes the real count; for example, 37 questions loaded set it to 37.
		CommonData.problemLimit = topicList.size();
		TopicEntity topic = new TopicEntity();
		for (int i = 0; i < topicList.size(); i++) {
			topic = topicList.get(i);
			questionId[i] = topic.getquestionId();
			databaseType[i] = topic.getdatabaseType();
			// In either of these test states any stored answer is discarded and replaced with "N",
			// which means no answer.
			if (CommonData.IspassTheTest != 0 || TopicActivity.TestOperFlag == true) {
				topic.myAnswer = "N";
			}
			// A flag of exactly "0" marks the question as not collected, and any other string
			// marks it as collected.
			if (topic.getFavoriteFlag().compareTo("0") == 0) {
				TopicActivity.isCollect[i] = false;
			} else{
				TopicActivity.isCollect[i] = true;
			}
		}
		topic = null;
		return topicList;
	}
	/**
	 * 测试时使用， 返回代码中位置。
	 */
	public static String getLineInfo() {
		// Index 0 is this method's own frame, so index 1 is the caller. The result reads like
		// FileName.java: Line N for the line that made the call.
		StackTraceElement ste = new Throwable().getStackTrace()[1];
		return ste.getFileName() + ": Line " + ste.getLineNumber();
	}
	/**
	 * 收藏
	 * @param databaseType
	 * @return
	 */
	private List<String> getFavoriteDataFromDataBase(int databaseType) {
		List<String> list = new ArrayList<String>();
		// Flag 1 selects favorites. The other helpers use 2 for the wrong set, 5 for notes, and 3
		// or 4 for the mock exam.
		list = DBAdapter.GetQuestionAllInfo(mContext, databaseType, 1);
		return list;
	}
	/**
	 * 返回一个全部题目
	 * */
	private List<String> getNetDataFromDataBase(int databaseType, int flag) {
		List<String> list = new ArrayList<String>();
		list = DBAdapter.GetQuestionAllInfo(mContext, databaseType, flag);
		return list;	
	}
	//模拟考试
	private void getNetData()
	{
		listFavOrWrong.clear();
		listForDataBaseType.clear();
		listForQuestionID.clear();
		
		List<String> list = new ArrayList<String>();

		// A DataBaseTypetag of 0 queries all four types with flag 3. Any other value queries the
		// same four types with flag 4 and never only the selected type.
		if (CommonData.DataBaseTypetag == 0) 
		{				
			list = getNetDataFromDataBase(1, 3);
			list.addAll(getNetDataFromDataBase(2, 3));
			list.addAll(getNetDataFromDataBase(3, 3));
			list.addAll(getNetDataFromDataBase(4, 3));

		} else //不等于0  均为0以外的情况
		{
			list = getNetDataFromDataBase(1, 4);
			list.addAll(getNetDataFromDataBase(2, 4));
			list.addAll(getNetDataFromDataBase(3, 4));
			list.addAll(getNetDataFromDataBase(4, 4));
		}
		
		int cout = 1;
		for (String strTmp : list) {
			// Splits each record on '#'. Field 0 is skipped, and a record with fewer than four
			// fields makes the indexing below throw.
			String[] tmpStrings = strTmp.split("#");
			
			listForQuestionID.add(tmpStrings[1]);       //题目的id;
			listForDataBaseType.add(tmpStrings[2]);     //题目的数据库id;	
			listFavOrWrong.add(tmpStrings[3]);
			cout++;
		}
		list.clear();
	}

	private void getFavoriteData() {
		listFavOrWrong.clear();
		listForDataBaseType.clear();
		listForQuestionID.clear();
		
		int cout = 1;
		// Fills the lists only when the main page is on favorites; on any other page the lists
		// stay empty after the clears above.
		if (CommonData.ExamMainActivity_tag_page == CommonData.MAINPAGEMYFAVORITE) {
			// A nonzero tag loads that one type, and 0 joins types 1 to 4 in order.
			if (CommonData.DataBaseTypetag != 0) //不等于0 均为0以外的情况
			{
				List<String> list	= getFavoriteDataFromDataBase(CommonData.DataBaseTypetag);

				for (String strTmp : list) {
					String[] tmpStrings = strTmp.split("#");
					
					listForQuestionID.add(tmpStrings[1]);       //题目的id;
					listForDataBaseType.add(tmpStrings[2]);     //题目的数据库id;	
					listFavOrWrong.add(tmpStrings[3]);
					cout++;
				}
				list.clear();
			}
			else
			{
				List<String> tmp	= getFavoriteDataFromDataBase(1);
				for (String strTmp : tmp) {
					String[] tmpStrings = strTmp.split("#");
					
					listForQuestionID.add(tmpStrings[1]);       //题目的id;
					listForDataBaseType.add(tmpStrings[2]);     //题目的数据库id;	
					listFavOrWrong.add(tmpStrings[3]);
					cout++;
				}
				tmp.clear();
				tmp = getFavoriteDataFromDataBase(2);
				for (String strTmp : tmp) {
					String[] tmpStrings = strTmp.split("#");

					listForQuestionID.add(tmpStrings[1]);       //题目的id;
					listForDataBaseType.add(tmpStrings[2]);     //题目的数据库id;	
					listFavOrWrong.add(tmpStrings[3]);
					cout++;
				}
				tmp.clear();
				tmp = getFavoriteDataFromDataBase(3);
				for (String strTmp : tmp) {
					String[] tmpStrings = strTmp.split("#");

					listForQuestionID.add(tmpStrings[1]);       //题目的id;
					listForDataBaseType.add(tmpStrings[2]);     //题目的数据库id;	
					listFavOrWrong.add(tmpStrings[3]);
					cout++;
				}
				tmp.clear();
				tmp = getFavoriteDataFromDataBase(4);
				for (String strTmp : tmp) {
					String[] tmpStrings = strTmp.split("#");

					listForQuestionID.add(tmpStrings[1]);       //题目的id;
					listForDataBaseType.add(tmpStrings[2]);     //题目的数据库id;	
					listFavOrWrong.add(tmpStrings[3]);
					cout++;
				}
			}
		}
	}

	private List<String> getWrongSetFromDataBase(int databaseType) {
		List<String> list = new ArrayList<String>();
		list = DBAdapter.GetQuestionAllInfo(mContext, databaseType, 2);
		return list;	
	}

	private List<String> getMyNoteFromDataBase(int databaseType) {
		List<String> list = new ArrayList<String>();
		list = DBAdapter.GetQuestionAllInfo(mContext, databaseType, 5);
		return list;	
	}

	private void getWrongSetData() {
		listFavOrWrong.clear();
		listForDataBaseType.clear();
		listForQuestionID.clear();

		int cout = 1;
		// Follows the same pattern as getFavoriteData, but only on the wrong-set page, and reads
		// flag 2 records.
		if (CommonData.ExamMainActivity_tag_page == CommonData.MAINPAGEWRONGSETREDO) {
			if (CommonData.DataBaseTypetag != 0) 
			{
				List<String> list	= getWrongSetFromDataBase(CommonData.DataBaseTypetag);
				for (String strTmp : list) {
					String[] tmpStrings = strTmp.split("#");
					
					listForQuestionID.add(tmpStrings[1]);       //题目的id;
					listForDataBaseType.add(tmpStrings[2]);     //题目的数据库id;	
					listFavOrWrong.add(tmpStrings[3]);
					cout++;
				}
			}
			else {

				List<String> tmp = getWrongSetFromDataBase(1);

				for (String strTmp : tmp) {
					String[] tmpStrings = strTmp.split("#");

					listForQuestionID.add(tmpStrings[1]);       //题目的id;
					listForDataBaseType.add(tmpStrings[2]);     //题目的数据库id;	
					listFavOrWrong.add(tmpStrings[3]);
					cout++;
				}
				tmp.clear();

				tmp = getWrongSetFromDataBase(2);
				for (String strTmp : tmp) {
					String[] tmpStrings = strTmp.split("#");

					listForQuestionID.add(tmpStrings[1]);       //题目的id;
					listForDataBaseType.add(tmpStrings[2]);     //题目的数据库id;	
					listFavOrWrong.add(tmpStrings[3]);
					cout++;
				}
				tmp.clear();

				tmp = getWrongSetFromDataBase(3);
				for (String strTmp : tmp) {
					String[] tmpStrings = strTmp.split("#");

					listForQuestionID.add(tmpStrings[1]);       //题目的id;
					listForDataBaseType.add(tmpStrings[2]);     //题目的数据库id;	
					listFavOrWrong.add(tmpStrings[3]);
					cout++;
				}
				tmp.clear();

				tmp = getWrongSetFromDataBase(4);
				for (String strTmp : tmp) {
					String[] tmpStrings = strTmp.split("#");

					listForQuestionID.add(tmpStrings[1]);       //题目的id;
					listForDataBaseType.add(tmpStrings[2]);     //题目的数据库id;	
					listFavOrWrong.add(tmpStrings[3]);
					cout++;
				}
			}
		}						
	}

	private void getMyNoteData() {
		listFavOrWrong.clear();
		listForDataBaseType.clear();
		listForQuestionID.clear();

		int cout = 1;
		// Follows the same pattern again for the notes page, reading flag 5 records.
		if (CommonData.ExamMainActivity_tag_page == CommonData.MAINPAGEMYNOTE) {
			if (CommonData.DataBaseTypetag != 0) 
			{

				List<String> list	= getMyNoteFromDataBase(CommonData.DataBaseTypetag);
				for (String strTmp : list) {
					String[] tmpStrings = strTmp.split("#");
					
					listForQuestionID.add(tmpStrings[1]);       //题目的id;
					listForDataBaseType.add(tmpStrings[2]);     //题目的数据库id;	
					listFavOrWrong.add(tmpStrings[3]);
					cout++;
				}
			}
			else {

				List<String> tmp = getMyNoteFromDataBase(1);

				for (String strTmp : tmp) {
					String[] tmpStrings = strTmp.split("#");
					
					listForQuestionID.add(tmpStrings[1]);       //题目的id;
					listForDataBaseType.add(tmpStrings[2]);     //题目的数据库id;	
					listFavOrWrong.add(tmpStrings[3]);
					cout++;
				}
				tmp.clear();

				tmp= getMyNoteFromDataBase(2);
				for (String strTmp : tmp) {
					String[] tmpStrings = strTmp.split("#");

					listForQuestionID.add(tmpStrings[1]);       //题目的id;
					listForDataBaseType.add(tmpStrings[2]);     //题目的数据库id;	
					listFavOrWrong.add(tmpStrings[3]);
					cout++;
				}
				tmp.clear();

				tmp= getMyNoteFromDataBase(3);
				for (String strTmp : tmp) {
					String[] tmpStrings = strTmp.split("#");

					listForQuestionID.add(tmpStrings[1]);       //题目的id;
					listForDataBaseType.add(tmpStrings[2]);     //题目的数据库id;	
					listFavOrWrong.add(tmpStrings[3]);
					cout++;
				}
				tmp.clear();

				tmp = getMyNoteFromDataBase(4);
				for (String strTmp : tmp) {
					String[] tmpStrings = strTmp.split("#");

					listForQuestionID.add(tmpStrings[1]);       //题目的id;
					listForDataBaseType.add(tmpStrings[2]);     //题目的数据库id;	
					listFavOrWrong.add(tmpStrings[3]);
					cout++;
				}
			}
		}																		    			    		
	}

	/**
	 * 初始化
	 * @return
	 */
	public List<TopicEntity> Init() {
		List<TopicEntity> tList = new ArrayList<TopicEntity>();
		try {
			// A failure to open is only logged under the tag Init, and the queries below still run
			// on this adapter.
			dbAdapter = new DBAdapter(mContext); 
			dbAdapter.open();
  	    } catch (Exception e) {
	    	  Log.i("Init", "WA");
		} 
	    
		// The page decides the flag passed to getAllDataToTopic: 2 for the wrong set, 5 for notes,
		// 1 for favorites, and 3 or 4 for ranking. Any other page passes the page value itself as
		// the first argument, with flag 6.
		if (CommonData.ExamMainActivity_tag_page == CommonData.MAINPAGEWRONGSETREDO) {
			if (CommonData.DataBaseTypetag != 0) 
			{
				tList = dbAdapter.getAllDataToTopic(CommonData.DataBaseTypetag, 2,0);
			}
			else {
				tList = dbAdapter.getAllDataToTopic(1, 2, 0);
				// The third argument is the number of topics already gathered. If type 1 returns
				// 10, the type 2 call receives 10, and the type 3 call receives 10 plus type 2's
				// count.
				tList.addAll(dbAdapter.getAllDataToTopic(2, 2, tList.size()));
				tList.addAll(dbAdapter.getAllDataToTopic(3, 2, tList.size()));
				tList.addAll(dbAdapter.getAllDataToTopic(4, 2, tList.size()));
			}
		}
		else if (CommonData.ExamMainActivity_tag_page == CommonData.MAINPAGEMYNOTE) {
			if (CommonData.DataBaseTypetag != 0) 
			{
				tList = dbAdapter.getAllDataToTopic(CommonData.DataBaseTypetag, 5,0);
			}
			else {
				tList = dbAdapter.getAllDataToTopic(1, 5, 0);
				tList.addAll(dbAdapter.getAllDataToTopic(2, 5, tList.size()));
				tList.addAll(dbAdapter.getAllDataToTopic(3, 5, tList.size()));
				tList.addAll(dbAdapter.getAllDataToTopic(4, 5, tList.size()));
			}
		}
		else if (CommonData.ExamMainActivity_tag_page == CommonData.MAINPAGEMYFAVORITE) {
			if (CommonData.DataBaseTypetag != 0) 
			{
				tList = dbAdapter.getAllDataToTopic(CommonData.DataBaseTypetag, 1,0);
			}
			else {
				tList = dbAdapter.getAllDataToTopic(1, 1, 0);
				tList.addAll(dbAdapter.getAllDataToTopic(2, 1, tList.size()));
				tList.addAll(dbAdapter.getAllDataToTopic(3, 1, tList.size()));
				tList.addAll(dbAdapter.getAllDataToTopic(4, 1, tList.size()));
			}
		}

		else if (CommonData.ExamMainActivity_tag_page == CommonData.MAINPAGETESTRANKING)
		{
			// Unlike the other pages, ranking with a nonzero tag does not narrow to one type; it
			// switches to flag 4 across all four types.
			if (CommonData.DataBaseTypetag == 0) 
			{				
				tList = dbAdapter.getAllDataToTopic(1, 3, 0);
				tList.addAll(dbAdapter.getAllDataToTopic(2, 3, tList.size()));
				tList.addAll(dbAdapter.getAllDataToTopic(3, 3, tList.size()));
				tList.addAll(dbAdapter.getAllDataToTopic(4, 3, tList.size()));

			} else
			{
				tList = dbAdapter.getAllDataToTopic(1, 4, 0);
				tList.addAll(dbAdapter.getAllDataToTopic(2, 4, tList.size()));
				tList.addAll(dbAdapter.getAllDataToTopic(3, 4, tList.size()));
				tList.addAll(dbAdapter.getAllDataToTopic(4, 4, tList.size()));
			}
		} else {
			tList = dbAdapter.getAllDataToTopic(CommonData.ExamMainActivity_tag_page, 6,0);
		}
		// The database is closed before the arrays are built, because everything needed is already
		// in tList.
		dbAdapter.close();  										//在关闭数据库前，使用数据库资源
		
		int Count = tList.size();
		questionId = new int[Count];
		databaseType = new int[Count];
		// An empty result still gets a one-slot isCollect array, while questionId and databaseType
		// stay zero-length; for 0 topics, isCollect.length is 1.
		if (Count == 0)
		{
			Count ++;
		}
		TopicActivity.isCollect = new boolean[Count];
		// Every entry starts as false, and load then sets each one from that topic's FavoriteFlag.
		for (int i = 0; i < TopicActivity.isCollect.length; i++) {
			TopicActivity.isCollect[i] = false;
		}
		
		return tList;
	}
}
