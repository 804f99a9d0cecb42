/*
 * Stores and reads exam questions, per-user answers and marks, score history and user details in
 * SQLite through DBHelper. Questions live in four tables, and the table for a call is picked from
 * the question-bank type, usually through CommonData.JudgeDataBaseType, whose results 1 to 4 map
 * to DataBaseTest, EmulateTest, PastYearTest and PreGuessTest. Nearly every static method runs the
 * same steps: take the shared static lock, open a new DBHelper and writable database, run one
 * query, insert, update or delete, close the database and the helper, then release the lock. The
 * MemCurIndex table keeps one row per bank type with the reading position, seven rotating score
 * slots and timing data; MyRanking and UserInfo hold score records and the user row. Question and
 * option text are stored encoded, and EndecodeString turns them back into text before they are
 * shown.
 */
package com.tellenix.DBdefine;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.tellenix.exam.CommonData;
import com.tellenix.exam.TopicEntity;
import com.tellenix.tools.UserInfoManager;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Mostly static data-access methods plus a few instance ones. The instance methods use the context
 * given to the constructor, and getAllData also needs open() to have run first.
 */
public class DBAdapter {
	/**
	 * Default question table, used for bank type 1 and as the fallback target in DBInsert and
	 * getAllData when the type matches nothing else.
	 */
	public static final String DATABASE_TABLE = "DataBaseTest";
	public static final String EMUTETEST_TABLE = "EmulateTest";// 模拟题库
	public static final String PASTYEARTEST_TABLE = "PastYearTest";// 往年真题
	public static final String PREGUESS_TABLE = "PreGuessTest";// 预测题库
       
	
	/**
	 * Score records keyed by DataBaseType; GetMyRanking lists them and UpdateMyRanking overwrites
	 * the credit and test time of the rows for one type.
	 */
	public static final String MYRANKING_TABLE="MyRanking";
	/**
	 * Per-bank progress table: reading position, seven credit slots with their times, last credit,
	 * slot pointer, heap time and elapsed time, all looked up by DataBaseType.
	 */
	public static final String CURINDEX_TABLE="MemCurIndex";
	/**
	 * User account table; updateUserInfo and updatePassWord only touch the row whose UserId is 1.
	 */
	public static final String USERINFO_TABLE="UserInfo";
	public static final String MEMID="MemID";
	public static final String TESTID="TestID";//试题编号
	public static final String COMMONTESTSUBJECT="CommonTestSubject";//共同题干
	public static final String PRETESTSUBJECT="PreTestSubject";//题干前半部分
	public static final String TESTSUBJECT="TestSubject";//题干
	public static final String ANSWERA="AnswerA";//选项A
	public static final String ANSWERB="AnswerB";//选项B
	public static final String ANSWERC="AnswerC";//选项C
	public static final String ANSWERD="AnswerD";//选项D
	public static final String ANSWERE="AnswerE";//选项E
	/**
	 * From here on many column names are public static but not final, so reassigning one changes
	 * every query or update that is built after the change.
	 */
	public static String QuestionAnswer="QuestionAnswer";//参考答案
	public static String QuestionType="QuestionType";//试题类型
	public static String QuestionID="QuestionId";//试题编号
	public static String QuestionSubId="QuestionSubId";//试题（附）编号
	public static String QuestionMaxNum="QuestionMaxNum";//试题组成部分数目
	/**
	 * Favorite and wrong-set flags hold strings such as "0" and "1"; the list queries select rows
	 * where the flag equals 1.
	 */
	public static String FavoriteFlag="FavoriteFlag";
	public static String WrongSetFlag="WrongSetFlag";
	public static String Analysis="Analysis";
	public static String Points="Points";
	public static String PointsFlag="PointsFlag";
	public static final String ANALYSIS="Analysis";//解析
	/**
	 * Network-side wrong-set and favorite markers: updateNetWrongSet and updateNetFavorite set
	 * them to "1", and CleanNetWrongSet and CleanNetFavorite reset every row to 0.
	 */
	public static String populateWrongSet="populateWrongSet";
	public static String populateFavorite="populateFavorite";
	public static String TestBackup_1="Backup_1";
	public static String TestBackup_2="Backup_2";
	public static String TestBackup_3="Backup_3";
	public static String TestBackup_4="Backup_4";
	public static String TestBackup_5="Backup_5";
	public static String TestBackup_6="Backup_6";
	/**
	 * updateMyAnswer always writes this column, while MyAnswer is written only when its flag
	 * argument is 0.
	 */
	public static String LASTMYANSWER="LastMyAnswer";
	/**
	 * Set to "1" by updateMyAnswer; GetDataBaseTypeCount with a nonzero flag counts only rows
	 * carrying it, which gives the number of answered questions.
	 */
	public static String DOFLAG="DoFlag";
	/**
	 * Set to "1" by updateMyNote and back to "0" by DeleteOneMyNote and clearWrongSet; Option 5 in
	 * the list queries selects on it.
	 */
	public static String MYNOTEFLAG="MyNoteFlag";
	/**
	 * Receives the formatted text from nowtime() whenever a flag or answer is changed.
	 */
	public static String LastTime="LastTime";
	public static final String TESTANSWER="TestAnswer";//选择题答案
	public static String DATABASETYPE="DataBaseType";
	/**
	 * Reading position of a bank, written by updateForMemCurIndex with FiledType 0 and read by
	 * getCurIndex.
	 */
	public static String CURINDEX="CurIndex";//题库当前位置
	/**
	 * Seven numbered credit slots, each paired with a time column; updateForMemCurIndex writes
	 * slot n for FiledType n, and GeEvenCredit treats a value of 999 as an empty slot.
	 */
	public static String CREDITONE="CreditOne";
	public static String CREDITTIMEONE="CreditTimeOne";
	public static String CREDITTWO="CreditTwo";
	public static String CREDITTIMETWO="CreditTimeTwo";
	public static String CREDITTHREE="CreditThree";
	public static String CREDITTIMETHREE="CreditTimeThree";
	public static String CREDITFOUR="CreditFour";
	public static String CREDITTIMEFOUR="CreditTimeFour";
	public static String CREDITFIVE="CreditFive";
	public static String CREDITTIMEFIVE="CreditTimeFive";
	public static String CREDITSIX="CreditSix";
	public static String CREDITTIMESIX="CreditTimeSix";
	public static String CREDITSEVEN="CreditSeven";
	public static String CREDITTIMESEVEN="CreditTimeSeven"; 
	public static String NETWORKINGRANKING="NetWorkingRanking";
	public static String LEARNINGPROGRESS="LearningProgress";
	public static String MYANSWER="MyAnswer";
	public static String MYNOTE="MyNote";
	public static String ELAPSETIME="ElapseTime";
	/**
	 * Pointer to the credit slot that SaveCreidit fills next, kept in the range 1 to 7.
	 */
	public static String CREDITPOSITION="CreditPosition";
	/**
	 * Most recent credit; every credit-slot write also copies the value here, and GetCredit
	 * returns it.
	 */
	public static String LASTCREDIT="lastCredit";
	/**
	 * This constant's column name differs from the constant's name; getCurIndex reads it as the
	 * position when CommonData.IspassTheTest is 1, and FiledType 12 writes it.
	 */
	public static String MemBackup_1="evenCredit";
	public static String MemBackup_2="MemBackup_2";
	public static String MemBackup_3="MemBackup_3";
	public static String MemBackup_4="MemBackup_4";
	public static String MemBackup_5="MemBackup_5";
	public static String MemBackup_6="MemBackup_6";
	/**
	 * Accumulated practice time per bank, written as text by UpdateHeapTime and read back as an
	 * int by GetPreHeapTime.
	 */
	public static String HEAPTIME="heapTime";
	public static String CREDIT="Credit";
	public static String DOTESTTIME="DoTestTime";
	public static String USERID="UserId";
	public static String USERNAME="UserName";
	public static String PASSWORD="PassWord";
	public static String VIPLEVEL="VIPLevel";
	
	/**
	 * One ReentrantLock shared by all instances and all static methods, so only one of these
	 * methods at a time opens the helper and touches the database; each method unlocks after
	 * closing its database.
	 */
	static Lock mylock = new ReentrantLock();  
	
	/**
	 * Kept from the constructor; open(), getAllDataToTopic and getCreditPosition (through
	 * SaveCreidit) use it to build their helpers.
	 */
	private Context context = null; 
	
	private DBHelper dataBaseHelper;
	/**
	 * Connection opened by open() and used only by getAllData and close(); the static methods
	 * never use it and open their own.
	 */
	SQLiteDatabase sqLiteDatabase;
	
	/**
	 * Plain holder filled by GetQuestionPartInfo: question id and bank type as text, decoded
	 * common and main subject, and the answer text assembled from the option texts.
	 */
	public static class FavoriteTopicInfo{
		private String	testid;
		private String	databasetype;
		private String	commonsubject;
		private String	testsubject;
		private String 	testanswer;
	
		
		public void setTestID(String id)
		{
			testid=id;
			
		}
		public String getTestID()
		{
			return testid;
		}
		
		public void setDataBaseType(String type)
		{
			databasetype=type;
		}
		public String getDataBaseType()
		{
			return databasetype;
		}
		
		public void setCommonSubject(String subject)
		{
			commonsubject=subject;
		}
		public String getCommonSubject()
		{
			return commonsubject;
		}
		
		public void setTestSubject(String subject)
		{
			testsubject=subject;
		}
		public String getTestSubject()
		{
			return testsubject;
		}
		
		/**
		 * Receives the answer text built by GetQuestionPartInfo, where each chosen option text is
		 * followed by ";".
		 */
		public void setTestAnswer(String answer)
		{
			testanswer=answer;
		}
		public String getTestAnswer()
		{
			return testanswer;
		}	
		

		
	}
	
	/**
	 * Only keeps the context; no database is opened until open() or one of the instance query
	 * methods runs.
	 */
	public DBAdapter(Context context)
	{
		this.context = context;
	}
	
	/**
	 * Opens the instance connection used by getAllData. If the writable open throws for any
	 * reason, the helper's readable database is used instead.
	 */
	public void open()
	{
		dataBaseHelper = new DBHelper(context);
		try
		{
			sqLiteDatabase = dataBaseHelper.getWritableDatabase();
		}
		catch(Exception e)
		{
			sqLiteDatabase=dataBaseHelper.getReadableDatabase();
		}
	}
	
	/**
	 * Must follow open(): before it sqLiteDatabase is null and the close call here throws
	 * NullPointerException.
	 */
	public void close()
	{
		sqLiteDatabase.close();
		if(dataBaseHelper!=null){
			dataBaseHelper.close();
		}		
	}
	
    /**********************清空网络收藏***********************/
    public static boolean CleanNetFavorite(Context context)
    {
    
    	
		// Clears the network favorite marker on every question in all four tables and stamps
		// LastTime; the result is false whatever happens.
		mylock.lock();

		DBHelper dataHelper=new DBHelper(context);		
		SQLiteDatabase db = dataHelper.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.clear();
		values.put(populateFavorite, 0);
		values.put(LastTime, nowtime());		
		// A null where clause makes each update apply to every row of that table.
		db.update(DATABASE_TABLE, values, null,null);
		db.update(EMUTETEST_TABLE, values, null,null);
		db.update(PASTYEARTEST_TABLE, values, null,null);
		db.update(PREGUESS_TABLE, values, null,null);
		
		db.close();
		dataHelper.close();
		mylock.unlock();	
		
		return false;
	
    	
    }
    /**********************清空网络错题***********************/
    public static boolean CleanNetWrongSet(Context context)
    {
    	
		// Same as CleanNetFavorite but for the network wrong-set marker: every row of the four
		// question tables is reset to 0 and time-stamped.
		mylock.lock();

		DBHelper dataHelper=new DBHelper(context);		
		SQLiteDatabase db = dataHelper.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.clear();
		values.put(populateWrongSet, 0);
		values.put(LastTime, nowtime());		
		db.update(DATABASE_TABLE, values, null,null);
		db.update(EMUTETEST_TABLE, values, null,null);
		db.update(PASTYEARTEST_TABLE, values, null,null);
		db.update(PREGUESS_TABLE, values, null,null);
		
		db.close();
		dataHelper.close();
		mylock.unlock();	
		
		return false;
	
    	
    }
    
	/******************DBinsert传入两个参数********************/
	public static void DBInsert(ContentValues cv,Context context)
	{  
		// Inserts into DataBaseTest no matter which bank the values describe; the keys in cv must
		// be column names of that table.
		mylock.lock();

		DBHelper dataHelper=new DBHelper(context);		
		SQLiteDatabase db = dataHelper.getWritableDatabase();		
		db.insert(DATABASE_TABLE, null, cv);		
		db.close();
		dataHelper.close();
		mylock.unlock();
	}
	
	public static void DBMemCurIndexInsert(Context context,ContentValues cv)
	{
		// Adds a progress row to MemCurIndex; readers later find it by DataBaseType and use only
		// the first matching row.
		mylock.lock();

		DBHelper dataHelper=new DBHelper(context);		
		SQLiteDatabase db = dataHelper.getWritableDatabase();		
		db.insert(CURINDEX_TABLE, null, cv);		
		db.close();
		dataHelper.close();
		mylock.unlock();
		
	}

	/******************DBinsert传入三个参数********************/
	public static void DBInsert(ContentValues cv,int DataBaseType,Context context)
	{  
		// Inserts one question row into the table chosen from the bank type.
		mylock.lock();

		DBHelper dataHelper=new DBHelper(context);		
		SQLiteDatabase db = dataHelper.getWritableDatabase();	
		// JudgeDataBaseType is evaluated again for each branch; a result of 3, for example, sends
		// the row to PastYearTest, and any result outside 1 to 4 falls back to DataBaseTest, so
		// every call inserts somewhere.
		if(CommonData.JudgeDataBaseType(DataBaseType)==1)
	{	db.insert(DATABASE_TABLE, null, cv);}
	else if(CommonData.JudgeDataBaseType(DataBaseType)==2)
   {	db.insert(EMUTETEST_TABLE, null, cv);}	
	else if(CommonData.JudgeDataBaseType(DataBaseType)==3)
	{	db.insert(PASTYEARTEST_TABLE, null, cv);}
	else if(CommonData.JudgeDataBaseType(DataBaseType)==4)
	{	db.insert(PREGUESS_TABLE, null, cv);}
	else 
   {	db.insert(DATABASE_TABLE, null, cv);}
		
		db.close();
		dataHelper.close();
		mylock.unlock();
	}
	
	public static void InsertUserInfo(ContentValues cv,Context context)
	{
		// Creates a user row; the update methods afterwards only change the row with UserId 1.
		mylock.lock();

		DBHelper dataHelper=new DBHelper(context);		
		SQLiteDatabase db = dataHelper.getWritableDatabase();	
		
		db.insert(USERINFO_TABLE, null, cv);
		
		db.close();
		dataHelper.close();
		
		mylock.unlock();
	}
	/*******************获取指定题库类型的全部试题******************/
	public Cursor getAllData(int DataBaseType)
	{   
		// Uses the instance connection without the lock, so open() must have been called. The
		// columns are returned raw, still encoded, and the caller owns the cursor and must close
		// it.
		String[] TestSearchResult = {TESTID,QuestionID,COMMONTESTSUBJECT,PRETESTSUBJECT,TESTSUBJECT,
				ANSWERA,ANSWERB,ANSWERC,ANSWERD,ANSWERE,QuestionAnswer,ANALYSIS,QuestionType,MYANSWER,
				FavoriteFlag,WrongSetFlag,MYNOTE};
	
		String whereString;
	
			// The filter is built by joining the int into the SQL text, so only a number can end
			// up in it.
			whereString=DATABASETYPE+"="+DataBaseType;
		
		Cursor mcursor=null;
		// Result 2, 3 or 4 picks the matching table; 1 and every other value read DataBaseTest.
		if(CommonData.JudgeDataBaseType(DataBaseType)==2)
		{mcursor = sqLiteDatabase.query(EMUTETEST_TABLE,TestSearchResult,whereString,null,null,null,null);}
	else if(CommonData.JudgeDataBaseType(DataBaseType)==3)	
		{mcursor = sqLiteDatabase.query(PASTYEARTEST_TABLE,TestSearchResult,whereString,null,null,null,null);}
	else if(CommonData.JudgeDataBaseType(DataBaseType)==4)
		{mcursor = sqLiteDatabase.query(PREGUESS_TABLE,TestSearchResult,whereString,null,null,null,null);}
	else 
		{mcursor = sqLiteDatabase.query(DATABASE_TABLE,TestSearchResult,whereString,null,null,null,null);}
		
		return mcursor;		
	}
	
	
	/**
	 * Builds display-ready TopicEntity objects for the chosen bank. Option 1 to 5 selects
	 * favorites, wrong set, network favorites, network wrong set or noted questions, ignoring the
	 * bank type in the filter; any other Option selects every question of that bank type. index is
	 * the number shown before the first question minus one, so index 0 gives titles starting "1.
	 * ". An empty list comes back when no table matches the type.
	 */
	public List<TopicEntity> getAllDataToTopic(int DataBaseType,int Option,int index)
	{   
		List<TopicEntity> TopicInfo = new ArrayList<TopicEntity>();
		
		String[] SearchResult = {TESTID,COMMONTESTSUBJECT,PRETESTSUBJECT,TESTSUBJECT,
				QuestionID,ANSWERA,ANSWERB,ANSWERC,ANSWERD,ANSWERE,QuestionAnswer,QuestionType,DATABASETYPE,
				MYANSWER,FavoriteFlag,WrongSetFlag,populateFavorite,populateWrongSet,MYNOTE,ANALYSIS};
		
		String whereString="";
		Cursor mCursor = null;
		// The flag filters only narrow the rows; the table is still chosen from DataBaseType
		// below.
		if (Option == 1) {
			whereString = FavoriteFlag+ "=1";
		}else if(Option==2){
			whereString = WrongSetFlag+ "=1";
		}else if(Option==3){
			whereString = populateFavorite+ "=1";
		}else if(Option==4){
			whereString = populateWrongSet+ "=1";
		}else if(Option==5){
			whereString = MYNOTEFLAG+ "=1";
		}
		else{
			whereString = DATABASETYPE+ "=" + DataBaseType;
		}		
		
		// The lock is held from here until the cursor has been read and the database closed.
		mylock.lock();

		DBHelper dataHelper=new DBHelper(context);		
		SQLiteDatabase db = dataHelper.getWritableDatabase();
		
		// Rows come back grouped by question-type letter, so the numbering given below follows
		// that order, not the stored order.
		String sortString = QuestionType+" ASC";
		
		// A branch matches when either the raw type or the JudgeDataBaseType result equals its
		// number, tried from 1 to 4; if none match, mCursor stays null and the empty list is
		// returned below.
		if(DataBaseType==1||CommonData.JudgeDataBaseType(DataBaseType)==1)
		{   
			mCursor = db.query(DATABASE_TABLE, SearchResult, whereString, null, null, null, sortString);
		}
		else if(DataBaseType==2||CommonData.JudgeDataBaseType(DataBaseType)==2)
		{mCursor = db.query(EMUTETEST_TABLE, SearchResult, whereString, null, null, null, sortString);
		}
		else if(DataBaseType==3||CommonData.JudgeDataBaseType(DataBaseType)==3)
		{mCursor = db.query(PASTYEARTEST_TABLE, SearchResult, whereString, null, null, null, sortString);
		}
		else if(DataBaseType==4||CommonData.JudgeDataBaseType(DataBaseType)==4)
		{mCursor = db.query(PREGUESS_TABLE, SearchResult, whereString, null, null, null, sortString);
		}
		
		// Releases the connection and lock before the early return, because no cursor exists to
		// read.
		if(mCursor == null)
		{
			db.close();
			dataHelper.close();
			mylock.unlock();
			return TopicInfo;
		}
		
		// On an empty result moveToFirst leaves the cursor after the last row, so the loop body
		// never runs and the list stays empty.
		mCursor.moveToFirst();
		
		while(!mCursor.isAfterLast())
		{
			TopicEntity topic = new TopicEntity();
			// Each topic carries its 1-based display number, the same number put into the title.
			topic.index = index + 1;
			topic.databaseType=mCursor.getInt(mCursor.getColumnIndex(DATABASETYPE));
			topic.questionId=mCursor.getInt(mCursor.getColumnIndex(QuestionID));
			String questiontype=mCursor.getString(mCursor.getColumnIndex(QuestionType));
			String testsubject=mCursor.getString(mCursor.getColumnIndex(TESTSUBJECT));
			// Only the main subject is always decoded; the prefix is used as stored, and the
			// common subject is decoded only in the B, C and V branches when it is long enough.
			testsubject=EndecodeString(testsubject);//解密
			String presubject=mCursor.getString(mCursor.getColumnIndex(PRETESTSUBJECT));
			String commonsubject=mCursor.getString(mCursor.getColumnIndex(COMMONTESTSUBJECT));
			topic.rightAnswer=mCursor.getString(mCursor.getColumnIndex(QuestionAnswer));
			
			//案例分析题答案
			if(questiontype.compareTo("E")==0){
				topic.rightAnswer="见解析";
			}
		
		
			topic.options=new ArrayList<String>();	
			topic.optionButtons=new ArrayList<>();
			
			
			  //加入试题选项的信息
			  if(questiontype.compareTo("V")==0)
			  {
				String tempString = mCursor.getString(mCursor.getColumnIndex(ANSWERA));
				tempString=EndecodeString(tempString);
				String[] tmpStrings = tempString.split("@");
				topic.options = new ArrayList<String>();
				for (int i = 1;i < (tmpStrings.length); i++) {
					topic.options.add(tmpStrings[i]);
					
				}
			  }
				else if(questiontype.compareTo("F")==0)
			   {
					topic.options.add("A.对");
					topic.options.add("B.错");
			   }
				else
			  {
				// Other types take each option column A to E in turn, decode it, and keep it
				// unless it is empty, "none" or the letter-prefixed "X.none". A question whose
				// AnswerE decodes to "E.none" therefore shows four options.
				topic.options=new ArrayList<String>();		        
				String tempString = mCursor.getString(mCursor.getColumnIndex(ANSWERA));
				tempString=EndecodeString(tempString);
				if (tempString.compareTo("") != 0&&tempString.compareTo("none")!=0&&tempString.compareTo("A.none")!=0) {
					topic.options.add(tempString);
				}
				tempString = mCursor.getString(mCursor.getColumnIndex(ANSWERB));
				tempString=EndecodeString(tempString);					
				if (tempString.compareTo("") != 0&&tempString.compareTo("none")!=0&&tempString.compareTo("B.none")!=0) {
					topic.options.add(tempString);
				}
				tempString = mCursor.getString(mCursor.getColumnIndex(ANSWERC));
				tempString=EndecodeString(tempString);					
				if (tempString.compareTo("") != 0&&tempString.compareTo("none")!=0&&tempString.compareTo("C.none")!=0) {
					topic.options.add(tempString);
				}
				tempString = mCursor.getString(mCursor.getColumnIndex(ANSWERD));
				tempString=EndecodeString(tempString);					
				if (tempString.compareTo("") != 0&&tempString.compareTo("none")!=0&&tempString.compareTo("D.none")!=0) {
					topic.options.add(tempString);
				}
				tempString = mCursor.getString(mCursor.getColumnIndex(ANSWERE));
				tempString=EndecodeString(tempString);
				if (tempString.compareTo("") != 0&&tempString.compareTo("none")!=0&&tempString.compareTo("E.none")!=0) {
					topic.options.add(tempString);
				}
			  }
			//加入试题选项信息代码块
				topic.optionA=mCursor.getString(mCursor.getColumnIndex(ANSWERA));
				topic.optionA=EndecodeString(topic.optionA);
				topic.optionB=mCursor.getString(mCursor.getColumnIndex(ANSWERB));
				topic.optionB=EndecodeString(topic.optionB);
				topic.optionC=mCursor.getString(mCursor.getColumnIndex(ANSWERC));
				topic.optionC=EndecodeString(topic.optionC);
				topic.optionD=mCursor.getString(mCursor.getColumnIndex(ANSWERD));
				topic.optionD=EndecodeString(topic.optionD);
				topic.optionE=mCursor.getString(mCursor.getColumnIndex(ANSWERE));
				topic.optionE=EndecodeString(topic.optionE);
				// Flags, the user's answer and the note are copied as stored, without decoding.
				topic.FavoriteFlag	=	mCursor.getString(mCursor.getColumnIndex(FavoriteFlag));
				topic.WrongSetFlag	=	mCursor.getString(mCursor.getColumnIndex(WrongSetFlag));
				topic.myAnswer		=	mCursor.getString(mCursor.getColumnIndex(MYANSWER));
				topic.myNote		=	mCursor.getString(mCursor.getColumnIndex(MYNOTE));
				
				// The analysis text is decoded like the options, so values written by
				// UpdateModifyFile are read back through EndecodeString.
				topic.tip=mCursor.getString(mCursor.getColumnIndex(ANALYSIS));
				topic.tip=EndecodeString(topic.tip);
			
				// Matching-choice title: a common stem is shown only when the stored, still
				// encoded, text is longer than 8 characters. Since EndecodeString turns two
				// characters into one byte, that means more than four decoded bytes.
				if (questiontype.compareTo("B") == 0) {						
					if (commonsubject.length()>8) {
						commonsubject=EndecodeString(commonsubject);
						topic.title = "【配伍选择题】" + "\n" +String.valueOf(index + 1)+". "+ commonsubject + "\n"+
						presubject+". "+testsubject;
					} else {
						topic.title = "【配伍选择题"+presubject+"】\n"+String.valueOf(index + 1)+". "+testsubject;
					}
					
					// A one-letter reference answer such as "A" makes a single-choice question;
					// "AC" makes a multiple-choice one.
					if(topic.rightAnswer.length() == 1)
					{
						topic.type = TopicEntity.TopicType.SINGLE_CHOICE;
					}
					else
					{
						topic.type = TopicEntity.TopicType.MULTIPLE_CHOICE;
					}
					
				} else if (questiontype.compareTo("C") == 0) { // 综合分析试题
					
					if (commonsubject.length()>8) {
						commonsubject=EndecodeString(commonsubject);
						topic.title =presubject+"\n"+String.valueOf(index + 1)+". "+commonsubject + "\n"
						+testsubject;
					} else {
						topic.title = presubject+"\n"+String.valueOf(index + 1)+". "+testsubject;
					}
					
					if(topic.rightAnswer.length() == 1)
					{
						topic.type = TopicEntity.TopicType.SINGLE_CHOICE;
					}
					else
					{
						topic.type = TopicEntity.TopicType.MULTIPLE_CHOICE;
					}
					
				} else if (questiontype.compareTo("V") == 0) { // 案例分析题
					
					if (commonsubject.length()>8) {
						commonsubject=EndecodeString(commonsubject);
						topic.title = "【案例分析题】\n"+String.valueOf(index + 1)+". "+ commonsubject + "\n"
						+presubject+ ". " + testsubject;
					} else {
						topic.title = "【案例分析题"+presubject+"】" + "\n"
						+String.valueOf(index + 1)+". "+testsubject;
					}
					
					topic.type = TopicEntity.TopicType.MULTIPLE_CHOICE;
				}else if (questiontype.compareTo("E") == 0) { // 综合分析试题	
					topic.title =presubject+"\n"+String.valueOf(index + 1)+". "+testsubject;
					topic.type = TopicEntity.TopicType.ANALYSIS;				
				}

				else{				
					// Every remaining letter is titled plainly and first set to single choice.
					topic.title = presubject+"\n"+String.valueOf(index + 1)+". "+testsubject;
					topic.type = TopicEntity.TopicType.SINGLE_CHOICE;
				}
				
				// Type D falls through to the default branch above, so this later check turns it
				// from single into multiple choice.
				if (questiontype.compareTo("D") == 0) { // 多选题
					topic.type = TopicEntity.TopicType.MULTIPLE_CHOICE;
				}
			
			TopicInfo.add(topic);
			// The counter advances with each row so the next title gets the next number.
			index = index + 1;
			mCursor.moveToNext();
		}
		// Everything is closed before the lock is released, and the list is returned to the
		// caller.
		mCursor.close();
		db.close();
		dataHelper.close();	
		mylock.unlock();		
		return TopicInfo;		
	}

	/*********************获得当前类别题库个数********************/
	public static int GetDataBaseTypeCount(Context context ,int DataBaseType,int flag)
	{   	
		// A negative JudgeDataBaseType result returns 0 before the lock is taken or the database
		// opened.
		if(CommonData.JudgeDataBaseType(DataBaseType)<0)
			return 0;
		mylock.lock();
		
		DBHelper dataHelper=new DBHelper(context);		
		SQLiteDatabase db = dataHelper.getWritableDatabase();
		
		String whereString;
		// flag 0 counts every question of the bank type; any other flag counts only answered rows
		// with DoFlag 1.
		if(flag==0){
		     whereString=DATABASETYPE+"="+DataBaseType;
		}else{
			 whereString=DATABASETYPE+"="+DataBaseType+" and "+DOFLAG+"=1";
		}
		
		String[] SearchResult = {TESTID};
		
		Cursor mCursor = null;
		if(CommonData.JudgeDataBaseType(DataBaseType)==2)
		{
			mCursor = db.query(EMUTETEST_TABLE, SearchResult, whereString, null, null, null, null);
		}
		else if(CommonData.JudgeDataBaseType(DataBaseType)==3)	
		{
			mCursor = db.query(PASTYEARTEST_TABLE, SearchResult, whereString, null, null, null, null);
		}
		else if(CommonData.JudgeDataBaseType(DataBaseType)==4)		
		{
			mCursor = db.query(PREGUESS_TABLE, SearchResult, whereString, null, null, null, null);
		}
		else if(CommonData.JudgeDataBaseType(DataBaseType)==1)
		{	
			mCursor = db.query(DATABASE_TABLE, SearchResult, whereString, null, null, null, null);	
		}
		int retValue = 0;
		// A nonnegative result outside 1 to 4 leaves the cursor null and the count at 0.
		if(mCursor == null)
		{
			retValue = 0;
		}
		else
		{
			retValue = mCursor.getCount();
			mCursor.close();
		}
		
		db.close();
		dataHelper.close();
		
		mylock.unlock();
		
		return retValue;		
	}
    
	/************************获得当前CurIndex表中题库个数****************/
	public static int GetMemCurIndexCount(Context context){
		
		// Counts every row in MemCurIndex regardless of bank type, which is the number of progress
		// rows inserted so far.
		mylock.lock();
		
		DBHelper dataHelper=new DBHelper(context);		
		SQLiteDatabase db = dataHelper.getWritableDatabase();
			
		String[] SearchResult = {DATABASETYPE};
		
		Cursor mCursor = db.query(CURINDEX_TABLE, SearchResult, null,  null,  null, null, null);		
		
		int retValue;
		if(mCursor==null){
			retValue = 0;
		}else{
			retValue = mCursor.getCount();
		}
		mCursor.close();
		db.close();
		dataHelper.close();
		
		mylock.unlock();
		
		return retValue;
		
		
	}
	
	/**
	 * Counts the rows in UserInfo; only the row count is used, not the selected column.
	 */
	public static int GetMemUserInfoCount(Context context){
		
		mylock.lock();
		
		DBHelper dataHelper=new DBHelper(context);		
		SQLiteDatabase db = dataHelper.getWritableDatabase();
			
		String[] SearchResult = {TESTID};
		
		Cursor mCursor = db.query(USERINFO_TABLE, SearchResult, null,  null,  null, null, null);	
		
		int retValue;
		
		if(mCursor==null){
			retValue = 0;
		}else{
			retValue = mCursor.getCount();
		}
	
		mCursor.close();
		db.close();
		dataHelper.close();
		
		mylock.unlock();
		
		return retValue;
		
	}
	/**********************获得CurIndex表中的LastCredit字段内容*****************/
	public static  int  GetCredit(Context context,int DataBaseType){
		
		// Returns the last credit of the first progress row for the type, or 999 when the type has
		// no progress row, the same value GeEvenCredit treats as an empty slot.
		mylock.lock();

		DBHelper dataHelper=new DBHelper(context);		
		SQLiteDatabase db = dataHelper.getWritableDatabase();	
		
		String whereString = DATABASETYPE+"="+DataBaseType;
		String[] SearchResult={LASTCREDIT};
		Cursor mCursor = db.query(CURINDEX_TABLE, SearchResult, whereString,  null,  null, null, null);
		

		int result=0;
		
		if(mCursor.getCount()==0)
		{	mCursor.close();
			db.close();
			dataHelper.close();
			
		    mylock.unlock();
			
			return 999;}
		else
		{	mCursor.moveToFirst();
			result = mCursor.getInt(mCursor.getColumnIndex(LASTCREDIT));
			
			mCursor.close();
			db.close();
			dataHelper.close();
			
			mylock.unlock();		
	
		}
		
		return result;		
	}
	

	/*************查询成绩单中指定题库的记录数**************/
	public static int JudgeMyRankingDataBaseType(int DataBaseType,Context context){
		
		// Counts the MyRanking rows of a bank type, which shows whether a score record already
		// exists; 0 for a negative type result.
		if(CommonData.JudgeDataBaseType(DataBaseType)<0)
		return 0;
		
		mylock.lock();

		DBHelper dataHelper=new DBHelper(context);		
		SQLiteDatabase db = dataHelper.getWritableDatabase();
	
		String whereString = DATABASETYPE+"="+DataBaseType;	
		String[] SearchResult = {CREDIT};	
		
		Cursor mCursor = db.query(MYRANKING_TABLE, SearchResult, whereString,  null,  null, null, null);	
		
		int retValue = mCursor.getCount();
		mCursor.close();
		db.close();
		dataHelper.close();
		
		mylock.unlock();
		
		return retValue;
	}
	/********************查询指定题库中是否为空**********************/
		public static int JudgeIsNull(int DataBaseType,Context context)
		{
	    	// Returns the number of questions of the type rather than a yes/no value, so 0 means
	    	// the bank is empty. A nonnegative result other than 1 to 3 reads PreGuessTest, unlike
	    	// DBInsert, which falls back to DataBaseTest.
	    	if(CommonData.JudgeDataBaseType(DataBaseType)<0)
	    		return 0;
	    	
			mylock.lock();

			DBHelper dataHelper=new DBHelper(context);		
			SQLiteDatabase db = dataHelper.getWritableDatabase();
		
			String whereString = DATABASETYPE+"="+DataBaseType;
			String[] SearchResult = {TESTID};
			Cursor mCursor = null;
			if(CommonData.JudgeDataBaseType(DataBaseType)==1)
			{ 
				mCursor = db.query(DATABASE_TABLE, SearchResult, whereString, null, null, null, null);			
			}
		else if(CommonData.JudgeDataBaseType(DataBaseType)==2)
		{
				mCursor = db.query(EMUTETEST_TABLE, SearchResult, whereString, null, null, null, null);
		}
		else if(CommonData.JudgeDataBaseType(DataBaseType)==3)
		{ 
				mCursor = db.query(PASTYEARTEST_TABLE, SearchResult, whereString, null, null, null, null);
		}
		else
		{	
			mCursor = db.query(PREGUESS_TABLE, SearchResult, whereString, null, null, null, null);
		}
		
		int retValue = mCursor.getCount();
		
		mCursor.close();
		db.close();
		dataHelper.close();
		
		mylock.unlock();
		
		return retValue;
			
		}
		

	/**********************获得当前时间************************************/
		public static String nowtime()							
		{
				// Builds a local-time stamp of year, month and day with Chinese unit characters,
				// then hour and minute. Calendar.MONTH counts from 0, hence the +1; the hour is
				// not padded but the minute is, so 9:05 gives "9:05" and 9:30 gives "9:30".
				String tmpStrString;
				Calendar calendar = Calendar.getInstance();
			
				tmpStrString = calendar.get(Calendar.YEAR)+"年";	
				tmpStrString +=(calendar.get(Calendar.MONTH)+1)+"月";	
				tmpStrString +=calendar.get(Calendar.DATE)+"日";
				tmpStrString +=calendar.get(Calendar.HOUR_OF_DAY)+":";				
				if (calendar.get(Calendar.MINUTE)<10)
				{	tmpStrString +="0";
				tmpStrString +=calendar.get(Calendar.MINUTE);
				}else{
				tmpStrString +=calendar.get(Calendar.MINUTE);							
				}
				return tmpStrString;
		}
		
	/*********************获取个人记录中的分数信息********************/
		public static List<String> GetMyRanking(Context context)
		{ 
			// Lists every score record as "#type#credit#time", ordered by bank type; type 2 with
			// credit 85 gives "#2#85#" followed by the time text. Returns null, not an empty list,
			// when there are no records.
			mylock.lock();

			DBHelper dataHelper=new DBHelper(context);		
			SQLiteDatabase db = dataHelper.getWritableDatabase();
			
			List<String> MyRanking = new ArrayList<String>(); 
			
			String [] SearchResult = {DATABASETYPE,CREDIT,DOTESTTIME};
			
			String sortString = DATABASETYPE+" ASC";
			Cursor mCursor = db.query(MYRANKING_TABLE, SearchResult, null, null, null, null, sortString);
			
			if(mCursor.getCount()==0)
			{			
					mCursor.close();
					db.close();
					dataHelper.close();	
					mylock.unlock();
					
					return null;
			}
				
			
			mCursor.moveToFirst();
		
			while(!mCursor.isAfterLast())
			{
				String DataBase=mCursor.getString(mCursor.getColumnIndex(DATABASETYPE));
				String Instructions = "#"+DataBase+"#"
									+mCursor.getString(mCursor.getColumnIndex(CREDIT))+"#"
									+mCursor.getString(mCursor.getColumnIndex(DOTESTTIME));
									
				MyRanking.add(Instructions);
				mCursor.moveToNext();
			}
			
			mCursor.close();
			db.close();
			dataHelper.close();	
			
			mylock.unlock();
		
			return MyRanking;
		}

	/**
	 * Returns one delimited string per flagged question: "#id#type#" followed by '@'-separated
	 * subject, answer, options A to E, favorite and wrong flags, my answer, note, analysis, prefix
	 * and common subject. Option 1 to 4 picks a flag and any other Option the note flag. The raw
	 * DataBaseType picks the table directly, with anything beyond 3 reading PreGuessTest. Values
	 * stay encoded, and a null column appears as the text "null" through string joining.
	 */
	public static List<String> GetQuestionAllInfo(Context context,int DataBaseType,int Option)
	{ 
		List<String>QuestionInfo = new ArrayList<String>();
		
		String[] SearchResult = {TESTID,COMMONTESTSUBJECT,PRETESTSUBJECT,TESTSUBJECT,
				QuestionID,ANSWERA,ANSWERB,ANSWERC,ANSWERD,ANSWERE,QuestionAnswer,QuestionType,DATABASETYPE,
				MYANSWER,FavoriteFlag,WrongSetFlag,populateFavorite,populateWrongSet,MYNOTE,ANALYSIS};
		String whereString ="";
		if (Option == 1) {
			whereString = FavoriteFlag+ "=1";
		}else if(Option==2){
			whereString = WrongSetFlag+ "=1";
		}else if(Option==3){
			whereString = populateFavorite+ "=1";
		}else if(Option==4){
			whereString = populateWrongSet+ "=1";
		}else{
			whereString = MYNOTEFLAG+ "=1";
		}
		
		mylock.lock();

		DBHelper dataHelper=new DBHelper(context);		
		SQLiteDatabase db = dataHelper.getWritableDatabase();
		
		Cursor mCursor = null;
		if(DataBaseType==1){
			mCursor = db.query(DATABASE_TABLE, SearchResult, whereString, null, null,
					null, null);			
		}else if(DataBaseType==2){
			mCursor = db.query(EMUTETEST_TABLE, SearchResult, whereString, null, null,
					null, null);
		}else if(DataBaseType==3){
			mCursor = db.query(PASTYEARTEST_TABLE, SearchResult, whereString, null, null,
					null, null);
		}else{
			mCursor = db.query(PREGUESS_TABLE, SearchResult, whereString, null, null,
					null, null);
		}
		
		mCursor.moveToFirst();
		
		while(!mCursor.isAfterLast())
		{
			String AllInfo = "#" + mCursor.getString(mCursor.getColumnIndex(QuestionID)) 
					+ "#" + mCursor.getString(mCursor.getColumnIndex(DATABASETYPE)) + "#"
					+ "@" + mCursor.getString(mCursor.getColumnIndex(TESTSUBJECT)) + "@"
					+ mCursor.getString(mCursor.getColumnIndex(QuestionAnswer)) + "@" 
					+ mCursor.getString(mCursor.getColumnIndex(ANSWERA)) + "@"
					+ mCursor.getString(mCursor.getColumnIndex(ANSWERB)) + "@"
					+ mCursor.getString(mCursor.getColumnIndex(ANSWERC)) + "@" 
					+ mCursor.getString(mCursor.getColumnIndex(ANSWERD)) + "@"
					+ mCursor.getString(mCursor.getColumnIndex(ANSWERE)) + "@"
					+ mCursor.getString(mCursor.getColumnIndex(FavoriteFlag)) + "@" 
					+ mCursor.getString(mCursor.getColumnIndex(WrongSetFlag)) + "@";
					
			AllInfo += mCursor.getString(mCursor.getColumnIndex(MYANSWER)) + "@"
					+ mCursor.getString(mCursor.getColumnIndex(MYNOTE)) + "@"
					+ mCursor.getString(mCursor.getColumnIndex(ANALYSIS)) + "@";
					
			AllInfo += mCursor.getString(mCursor.getColumnIndex(PRETESTSUBJECT)) + "@" 
					+ mCursor.getString(mCursor.getColumnIndex(COMMONTESTSUBJECT));	
			
			QuestionInfo.add(AllInfo);
			mCursor.moveToNext();
		}
		
	
		mCursor.close();
		db.close();
		dataHelper.close();	
		
		mylock.unlock();
		
		return QuestionInfo;
		
	}
	

	/**
	 * Returns FavoriteTopicInfo objects for flagged questions with readable answer text. Option 1
	 * to 5 selects the same flags as getAllDataToTopic; with any other Option the selection stays
	 * empty, which Android's query treats as no filter, so every row of the table is returned. The
	 * raw type picks the table as in GetQuestionPartInfo's sibling GetQuestionAllInfo.
	 */
	public static List<FavoriteTopicInfo> GetQuestionPartInfo(Context context,int DataBaseType,int Option){
		
		List<FavoriteTopicInfo>QuestionInfo = new ArrayList<FavoriteTopicInfo>();
		String[] SearchResult = {TESTID,COMMONTESTSUBJECT,PRETESTSUBJECT,TESTSUBJECT,
				QuestionID,ANSWERA,ANSWERB,ANSWERC,ANSWERD,ANSWERE,QuestionAnswer,QuestionType,DATABASETYPE,
				MYANSWER,ANALYSIS,FavoriteFlag,WrongSetFlag,MYNOTE};
		
		String whereString ="";
		if (Option == 1) {
			whereString = FavoriteFlag+ "=1";
		}else if(Option==2){
			whereString = WrongSetFlag+ "=1";
		}else if(Option==3){
			whereString = populateFavorite+ "=1";
		}else if(Option==4){
			whereString = populateWrongSet+ "=1";
		}else if(Option==5){
			whereString = MYNOTEFLAG+ "=1";
		}	
		
		mylock.lock();

		DBHelper dataHelper=new DBHelper(context);		
		SQLiteDatabase db = dataHelper.getWritableDatabase();
		
		Cursor mCursor = null;
		if(DataBaseType==1){
			mCursor = db.query(DATABASE_TABLE, SearchResult, whereString, null, null,
					null, null);			
		}else if(DataBaseType==2){
			mCursor = db.query(EMUTETEST_TABLE, SearchResult, whereString, null, null,
					null, null);
		}else if(DataBaseType==3){
			mCursor = db.query(PASTYEARTEST_TABLE, SearchResult, whereString, null, null,
					null, null);
		}else{
			mCursor = db.query(PREGUESS_TABLE, SearchResult, whereString, null, null,
					null, null);
		}
		mCursor.moveToFirst();
		
		while(!mCursor.isAfterLast())
		{
			String Answer = "";
			// Despite the variable's name this holds the stored reference answer letters, which
			// drive the answer text built below.
			String MyAnswer = mCursor.getString(mCursor.getColumnIndex(QuestionAnswer));
			FavoriteTopicInfo tInfo;
			
			String Questiontype = mCursor.getString(mCursor.getColumnIndex(QuestionType));			
			//如果是案例分析题，需要对答案做解密处理
			if(Questiontype.compareTo("V")==0){
				String AllAnswer =mCursor.getString(mCursor.getColumnIndex(ANSWERA));
				AllAnswer = EndecodeString(AllAnswer);
				String[] tmpStrings = AllAnswer.split("@");	
				tInfo = new FavoriteTopicInfo();
				for(int i=0;i<MyAnswer.length();i++){	
					int ti = MyAnswer.charAt(i)-65+1;
					Answer += tmpStrings[ti];
					Answer += ";";
				}
			}else if(Questiontype.compareTo("E")==0){
				tInfo = new FavoriteTopicInfo();
				Answer=mCursor.getString(mCursor.getColumnIndex(ANALYSIS));
				Answer =EndecodeString(Answer);
				
			}else if(Questiontype.compareTo("F")==0){
				tInfo = new FavoriteTopicInfo();
				if(MyAnswer.compareTo("A")==0){
                  Answer = "A." + "对";
				}
				else if(MyAnswer.compareTo("B")==0){
					Answer = "B." + "错";
				}
				
				
			}
			
			else {	
				// Each answer letter selects its option column, with any letter other than A to D
				// reading AnswerE. Each text is decoded and followed by ";", so "BD" gives the B
				// text, ";", the D text, ";".
				tInfo = new FavoriteTopicInfo();
				for(int i=0;i<MyAnswer.length();i++){	
					String tempString = "";
					if(MyAnswer.charAt(i)=='A'){
						tempString = mCursor.getString(mCursor.getColumnIndex(ANSWERA));
					}else if(MyAnswer.charAt(i)=='B'){
						tempString =mCursor.getString(mCursor.getColumnIndex(ANSWERB));
					}else if(MyAnswer.charAt(i)=='C'){
						tempString =mCursor.getString(mCursor.getColumnIndex(ANSWERC)); 
					}else if(MyAnswer.charAt(i)=='D'){
						tempString =mCursor.getString(mCursor.getColumnIndex(ANSWERD)); 
					}else{ 
						tempString =mCursor.getString(mCursor.getColumnIndex(ANSWERE)); 
					}
					tempString = EndecodeString(tempString);
					Answer += tempString;
					Answer += ";";
				}
			}  
			// Id and bank type are stored as read, while both subjects are decoded first.
			tInfo.setTestID(mCursor.getString(mCursor.getColumnIndex(QuestionID)));
			tInfo.setDataBaseType(mCursor.getString(mCursor.getColumnIndex(DATABASETYPE)));
			tInfo.setCommonSubject(EndecodeString(mCursor.getString(mCursor.getColumnIndex(COMMONTESTSUBJECT))));
			tInfo.setTestSubject(EndecodeString(mCursor.getString(mCursor.getColumnIndex(TESTSUBJECT))));
			tInfo.setTestAnswer(Answer);
			QuestionInfo.add(tInfo);
			mCursor.moveToNext();
		}
		
		mCursor.close();
		db.close();
		dataHelper.close();
		
		mylock.unlock();
		
		return QuestionInfo;
		
		
	}


	/**********************将乱码解码啊***************************/
	public  static String EndecodeString(String decodeString) {
		String DeCryto="";
		if(decodeString!=null){
			
			// The array holds length/2 bytes, and the loop stops before an unpaired last
			// character, so a 7-character input yields 3 bytes from its first 6 characters.
			byte[] b = new byte[decodeString.length()/2];
			//每两个字符还原为一个字节
			int c=0;
			for(int i=0;i<decodeString.length() && i< (decodeString.length()-1) ;){    	
				b[c++] = (byte)CommonData.hex(CommonData.invChange(decodeString.charAt(i)),CommonData.invChange(decodeString.charAt(i+1)));
				i=i+2;
			}
			
			try {
				// UTF-8 is a charset every Java platform must support, so the catch branch is not
				// expected to run; if it did, the empty result would be returned.
				DeCryto = new String(b,"UTF-8");   //解密
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}	
		return DeCryto;
	}

	/************************插入成绩单******************************/
	public static void InsertMyRanking(ContentValues cv,Context context)
	{  
		
		// Adds a score record; UpdateMyRanking only changes records that already exist, and
		// JudgeMyRankingDataBaseType tells whether one does.
		mylock.lock();

		DBHelper dataHelper=new DBHelper(context);		
		SQLiteDatabase db = dataHelper.getWritableDatabase();
		db.insert(MYRANKING_TABLE, null, cv);		
		db.close();
		dataHelper.close();
		
		mylock.unlock();
	}
	/********************根据序号更新错题集************************/
	public static boolean updateForWrongSet(Context context,int QestionId,String WrongSet,
			int DataBaseType){
		
		// Sets the wrong-set flag and stamps LastTime on the row matching both question id and
		// bank type. A JudgeDataBaseType result outside 1 to 4 updates nothing, and true is
		// returned even when no row matched.
		ContentValues values = new ContentValues();	
		values.put(WrongSetFlag, WrongSet);
		values.put(LastTime, nowtime());		
		String whereString =QuestionID+"="+QestionId + " and " +
		                    DATABASETYPE+"="+DataBaseType;
		
		mylock.lock();

		DBHelper dataHelper=new DBHelper(context);		
		SQLiteDatabase db = dataHelper.getWritableDatabase();
		
		  if(CommonData.JudgeDataBaseType(DataBaseType)==1)
			{	db.update(DATABASE_TABLE, values, whereString,null);		}
		else if(CommonData.JudgeDataBaseType(DataBaseType)==2)	
			{ db.update(EMUTETEST_TABLE, values, whereString,null);		}
		else if(CommonData.JudgeDataBaseType(DataBaseType)==3)
			{db.update(PASTYEARTEST_TABLE, values, whereString,null);		}
		else if(CommonData.JudgeDataBaseType(DataBaseType)==4)
			{db.update(PREGUESS_TABLE, values, whereString,null);			}
			
		db.close();
		dataHelper.close();
		
		mylock.unlock();
		
		return true;

	}
	/*************************更新收藏夹标志******************************/
	public static boolean updateFavoriteFlag(Context context,int QestionId,String Favorite,
			int DataBaseType){
		
		// Same pattern as updateForWrongSet, but for the favorite flag.
		ContentValues values = new ContentValues();	
		values.put(FavoriteFlag, Favorite);
		values.put(LastTime, nowtime());		
		String whereString =QuestionID+"="+QestionId + " and " +
		                    DATABASETYPE+"="+DataBaseType;
		
		mylock.lock();

		DBHelper dataHelper=new DBHelper(context);		
		SQLiteDatabase db = dataHelper.getWritableDatabase();
		
		
		  if(CommonData.JudgeDataBaseType(DataBaseType)==1)
			{	db.update(DATABASE_TABLE, values, whereString,null);			}
		else if(CommonData.JudgeDataBaseType(DataBaseType)==2)
			{	db.update(EMUTETEST_TABLE, values, whereString,null);		}
		else if(CommonData.JudgeDataBaseType(DataBaseType)==3)
			{	db.update(PASTYEARTEST_TABLE, values, whereString,null);	}
		else if(CommonData.JudgeDataBaseType(DataBaseType)==4)
			{   db.update(PREGUESS_TABLE, values, whereString,null);		}
			
		db.close();
		dataHelper.close();
		
		mylock.unlock();
		
		return true;

	}
	/**
	 * Records an answer: with flag 0 it becomes MyAnswer, otherwise only LastMyAnswer is written.
	 * DoFlag is set to "1" either way, so GetDataBaseTypeCount with a nonzero flag counts the
	 * question as answered. Returns true even if no row matched.
	 */
	public static boolean updateMyAnswer(Context context,int QestionId,String MyAnswer,
			int DataBaseType,int flag){
		
			
			ContentValues values = new ContentValues();	
			values.clear();
			if(flag==0){values.put(MYANSWER, MyAnswer); }
			values.put(LASTMYANSWER, MyAnswer);
			values.put(DOFLAG,"1");
			values.put(LastTime, nowtime());		
			String whereString =QuestionID+"="+QestionId + " and " +
						        DATABASETYPE+"="+DataBaseType;
				
				mylock.lock();

				DBHelper dataHelper=new DBHelper(context);		
				SQLiteDatabase db = dataHelper.getWritableDatabase();
				
				 if(CommonData.JudgeDataBaseType(DataBaseType)==1)
					{	db.update(DATABASE_TABLE, values, whereString,null);		}
				else if(CommonData.JudgeDataBaseType(DataBaseType)==2)	
					{ db.update(EMUTETEST_TABLE, values, whereString,null);		}
				else if(CommonData.JudgeDataBaseType(DataBaseType)==3)
					{db.update(PASTYEARTEST_TABLE, values, whereString,null);		}
				else if(CommonData.JudgeDataBaseType(DataBaseType)==4)
					{db.update(PREGUESS_TABLE, values, whereString,null);			}
					
				db.close();
				dataHelper.close();
				
				mylock.unlock();
							
				return true;			

}
	
	/*************************************更新成绩单********************************/
	public static boolean UpdateMyRanking(int databaseType,int credit,Context context)
	{ 
		// Overwrites credit and test time on the existing MyRanking rows of the type; if none
		// exists nothing is written, so InsertMyRanking has to create the record first.
		ContentValues values = new ContentValues();	
		values.clear();
		values.put(CREDIT, credit);
		values.put(DOTESTTIME, nowtime());
		String whereString = DATABASETYPE+"="+databaseType;
		
		mylock.lock();

		DBHelper dataHelper=new DBHelper(context);		
		SQLiteDatabase db = dataHelper.getWritableDatabase();
		
		db.update(MYRANKING_TABLE, values, whereString,null);
		db.close();
		dataHelper.close();
		
		mylock.unlock();
			
		return true;
	}
	/**
	 * Writes the credit into the first slot and the last-credit column of the type's progress row.
	 * The slot pointer and the slot times are left as they are.
	 */
	public static boolean UpdateAllCredit(Context context,int databaseType,int credit)
	{
		ContentValues values = new ContentValues();
		
		String s = DATABASETYPE+"="+databaseType;
		values.put(CREDITONE, credit);
		values.put(LASTCREDIT, credit);		
		String whereString = DATABASETYPE+"="+databaseType;
		mylock.lock();

		DBHelper dataHelper=new DBHelper(context);		
		SQLiteDatabase db = dataHelper.getWritableDatabase();
		db.update(CURINDEX_TABLE, values, whereString,null);
		db.close();
		dataHelper.close();
		
		mylock.unlock();
			
		return true;	
	}
	/********************************更新网络收藏夹**************************************/
	public static boolean updateNetFavorite(int DataBaseType,int QestionId,Context context)
	{
		// Marks one question with the network favorite marker "1"; the result is false whatever
		// the update did.
		mylock.lock();

		DBHelper dataHelper=new DBHelper(context);		
		SQLiteDatabase db = dataHelper.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.clear();
		values.put(populateFavorite,"1");		
		String whereString =QuestionID+"="+QestionId + " and " +
				DATABASETYPE+"="+DataBaseType;  
     
    if(CommonData.JudgeDataBaseType(DataBaseType)==1)
	{	db.update(DATABASE_TABLE, values, whereString,null);	}
	else if(CommonData.JudgeDataBaseType(DataBaseType)==2)
	{	db.update(EMUTETEST_TABLE, values, whereString,null);	}
	else if(CommonData.JudgeDataBaseType(DataBaseType)==3)
	{	db.update(PASTYEARTEST_TABLE, values, whereString,null);}
	else if(CommonData.JudgeDataBaseType(DataBaseType)==4)	
	{	db.update(PREGUESS_TABLE, values, whereString,null);	}
		
	db.close();
	dataHelper.close();
	
	mylock.unlock();
		
	return false;	
	
	}
	/**********************更新用户信息**************************/
	public static boolean updateUserInfo(UserInfoManager userinfo,Context context){
		
		// Overwrites name, password and VIP level on the UserId 1 row only; without such a row,
		// created by InsertUserInfo, nothing changes. Returns false.
		mylock.lock();

		DBHelper dataHelper=new DBHelper(context);		
		SQLiteDatabase db = dataHelper.getWritableDatabase();	
		
		ContentValues values = new ContentValues();
		values.clear();
		values.put(USERNAME, userinfo.username);
		values.put(PASSWORD, userinfo.password);
		values.put(VIPLEVEL, userinfo.VIPLevel);		
		String whereString=USERID+"="+1;
		
		db.update(USERINFO_TABLE, values, whereString, null);
		
		db.close();
		dataHelper.close();
		
		mylock.unlock();
			
		return false;
	}
	
	
	/************************更新用户密码********************/
	public static boolean updatePassWord(String PassWord,Context context){
		
		// Changes only the password column of the UserId 1 row and returns true.
		mylock.lock();

		DBHelper dataHelper=new DBHelper(context);		
		SQLiteDatabase db = dataHelper.getWritableDatabase();	
		
		ContentValues values = new ContentValues();
		values.clear();
		
		values.put(PASSWORD, PassWord);
	
		String whereString=USERID+"="+1;
		
		db.update(USERINFO_TABLE, values, whereString, null);
		
		db.close();
		dataHelper.close();
		
		mylock.unlock();
			
		
		return true;
	}
	
	
	/**********************更新网络错题集************************/
	
	public static boolean updateNetWrongSet(int DataBaseType,int QestionId,Context context)
	{
		// Marks one question with the network wrong-set marker "1", routed like updateNetFavorite;
		// returns false.
		mylock.lock();

		DBHelper dataHelper=new DBHelper(context);		
		SQLiteDatabase db = dataHelper.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.clear();
		values.put(populateWrongSet,"1");		
		String whereString =QuestionID+"="+QestionId + " and " +
				DATABASETYPE+"="+DataBaseType;  
     
    if(CommonData.JudgeDataBaseType(DataBaseType)==1)
	{	db.update(DATABASE_TABLE, values, whereString,null);	}
	else if(CommonData.JudgeDataBaseType(DataBaseType)==2)
	{	db.update(EMUTETEST_TABLE, values, whereString,null);	}
	else if(CommonData.JudgeDataBaseType(DataBaseType)==3)
	{	db.update(PASTYEARTEST_TABLE, values, whereString,null);}
	else if(CommonData.JudgeDataBaseType(DataBaseType)==4)	
	{	db.update(PREGUESS_TABLE, values, whereString,null);	}
		
	db.close();
	dataHelper.close();
	
	mylock.unlock();
		
	return false;		
			
	}
	
	
	
	/***********************更新错题集、笔记标志或者收藏夹**********************/
	public static boolean updateData(Context context,int DataBaseType,int QestionId,String Value,
	  int flag){
		
		// flag 1 sets the wrong-set flag; flag 2 sets the note flag and empties the note text; any
		// other flag sets the favorite flag and stamps LastTime. Only the row with this question
		// id and bank type is changed.
		ContentValues values = new ContentValues();
		values.clear();
		
		if(flag==1){
			values.put(WrongSetFlag,Value);
		}else if(flag==2){		
			values.put(MYNOTEFLAG,Value);
			values.put(MYNOTE,"");
		}
		else{
		    values.put(FavoriteFlag,Value);
		    values.put(LastTime, nowtime());
		}
		
		String whereString =QuestionID+"="+QestionId + " and " + DATABASETYPE+"="+DataBaseType;  
       mylock.lock();

		DBHelper dataHelper=new DBHelper(context);		
		SQLiteDatabase db = dataHelper.getWritableDatabase();
      if(CommonData.JudgeDataBaseType(DataBaseType)==1)
		{	db.update(DATABASE_TABLE, values, whereString,null);	}
	else if(CommonData.JudgeDataBaseType(DataBaseType)==2)	
		{	db.update(EMUTETEST_TABLE, values, whereString,null);	}
	else if(CommonData.JudgeDataBaseType(DataBaseType)==3)
		{	db.update(PASTYEARTEST_TABLE, values, whereString,null);}
	else if(CommonData.JudgeDataBaseType(DataBaseType)==4)
		{	db.update(PREGUESS_TABLE, values, whereString,null);	}
		
	db.close();
	dataHelper.close();
	
	mylock.unlock();
		
	return true;		
			
	}
	
	/**
	 * Resets MyAnswer to "N" on every question of the bank type. LastMyAnswer and DoFlag keep
	 * their values, so answered counts are not affected.
	 */
	public static boolean cleanMyAnswer(Context context,int DataBaseType){
		
		ContentValues values = new ContentValues();
		values.clear();		
		values.put(MYANSWER,"N");
		String whereString =DATABASETYPE+"="+DataBaseType;
			
		mylock.lock();

		DBHelper dataHelper=new DBHelper(context);		
		SQLiteDatabase db = dataHelper.getWritableDatabase();
		
		if(CommonData.JudgeDataBaseType(DataBaseType)==1)
		{	db.update(DATABASE_TABLE, values, whereString,null);	}
	else if(CommonData.JudgeDataBaseType(DataBaseType)==2)	
		{	db.update(EMUTETEST_TABLE, values, whereString,null);	}
	else if(CommonData.JudgeDataBaseType(DataBaseType)==3)
		{ 	db.update(PASTYEARTEST_TABLE, values, whereString,null);}
	else if(CommonData.JudgeDataBaseType(DataBaseType)==4)
		{	db.update(PREGUESS_TABLE, values, whereString,null);	}
	
	db.close();
	dataHelper.close();
	
	mylock.unlock();
		
	return true;		
	}
	
	
	


	/**
	 * Clears the favorite flag on every row of the table picked by the raw type; a type outside 1
	 * to 4 changes nothing.
	 */
	public static boolean cleanFavoriteFlag(Context context,int DataBaseType,int flag){
		
		ContentValues values = new ContentValues();	
		values.put(FavoriteFlag,"0");
			    	
		mylock.lock();
		
		DBHelper dataHelper=new DBHelper(context);		
		SQLiteDatabase db = dataHelper.getWritableDatabase();						

		if(DataBaseType==1)
		{ db.update(DATABASE_TABLE, values, null,null);		}
		else if(DataBaseType==2)
		{ db.update(EMUTETEST_TABLE, values, null,null);	}
		else if(DataBaseType==3)	
		{ db.update(PASTYEARTEST_TABLE, values, null,null);	}
		else if(DataBaseType==4)	
		{ db.update(PREGUESS_TABLE, values, null,null);		}	
		db.close();
		dataHelper.close();
		
		mylock.unlock();
		
		return true;
	}
	
	
	/**
	 * flag 1 clears wrong-set flags, flag 2 clears note flags and note text, and flag 3 clears
	 * favorites. Every row of the table picked by the raw type is changed.
	 */
	public static boolean clearWrongSet(Context context,int DataBaseType,int flag){
		
		ContentValues values = new ContentValues();
			
		if(flag==1){
			values.put(WrongSetFlag,"0");
		}else if(flag==2){		
			values.put(MYNOTEFLAG,"0");
			values.put(MYNOTE,"");
		}else if(flag==3){	 
			values.put(FavoriteFlag,"0");
		}
        mylock.lock();
		
		DBHelper dataHelper=new DBHelper(context);		
		SQLiteDatabase db = dataHelper.getWritableDatabase();			

		if(DataBaseType==1)
		{ db.update(DATABASE_TABLE, values, null,null);		}
		else if(DataBaseType==2) 
		{ db.update(EMUTETEST_TABLE, values, null,null);	}
		else if(DataBaseType==3)
		{ db.update(PASTYEARTEST_TABLE, values, null,null);}
		else if(DataBaseType==4)
		{ db.update(PREGUESS_TABLE, values, null,null);	}	
		db.close();
		dataHelper.close();
		
		mylock.unlock();
		
		return true;
	}
	
	
	
	//获取自己的笔记内容
	public static String GetMyNote(int DataBaseType,int QestionId,Context context) throws SQLException{
	
		// Returns the note of one question: null when JudgeDataBaseType gives no table, "" when no
		// row matches, otherwise the stored value, which can itself be null after DeleteOneMyNote.
		mylock.lock();
		
		DBHelper dataHelper=new DBHelper(context);		
		SQLiteDatabase db = dataHelper.getWritableDatabase();	
		String[] TestSearchResult = {MYNOTE};
		String rtnValue="";
		String whereString =QuestionID+"="+QestionId + " and " +
		                    DATABASETYPE+"="+DataBaseType;
		Cursor mcursor=null;
		if(CommonData.JudgeDataBaseType(DataBaseType)==1)
		{mcursor = db.query(DATABASE_TABLE,TestSearchResult,whereString,null,null,null,null);}
		else if(CommonData.JudgeDataBaseType(DataBaseType)==2)
		{mcursor = db.query(EMUTETEST_TABLE,TestSearchResult,whereString,null,null,null,null);}
		else if(CommonData.JudgeDataBaseType(DataBaseType)==3)
		{mcursor = db.query(PASTYEARTEST_TABLE,TestSearchResult,whereString,null,null,null,null);}
		else if(CommonData.JudgeDataBaseType(DataBaseType)==4)
		{mcursor = db.query(PREGUESS_TABLE,TestSearchResult,whereString,null,null,null,null);}
		else
		{
			
			db.close();
			dataHelper.close();
			
			mylock.unlock();
			
			return null;
		}
	    
		if(mcursor!=null){
		mcursor.moveToFirst();}
		
		if(mcursor.getCount()==0){
			rtnValue	= "";
		}else
		{
			rtnValue = mcursor.getString(mcursor.getColumnIndex(MYNOTE));
		}
		
		mcursor.close();
		db.close();
		dataHelper.close();
		
		mylock.unlock();
		
		return rtnValue;	

	}
	
	/**********************更新自己的笔记内容**************************/
	public static boolean updateMyNote(Context context,int DataBaseType,int QestionId,String Note){
	
		// Stores the note text and sets the note flag to "1", so Option 5 in the list queries
		// picks the question up.
		ContentValues values = new ContentValues();	
		values.clear();
		values.put(MYNOTE, Note);
		values.put(MYNOTEFLAG,"1");
		String whereString =QuestionID+"="+QestionId + " and " +
		                    DATABASETYPE+"="+DataBaseType;
		mylock.lock();

		DBHelper dataHelper=new DBHelper(context);		
		SQLiteDatabase db = dataHelper.getWritableDatabase();
        if(CommonData.JudgeDataBaseType(DataBaseType)==1)
	    {	db.update(DATABASE_TABLE, values, whereString,null);	}
        else if(CommonData.JudgeDataBaseType(DataBaseType)==2)	
	    {	db.update(EMUTETEST_TABLE, values, whereString,null);	}
        else if(CommonData.JudgeDataBaseType(DataBaseType)==3)
	    {	db.update(PASTYEARTEST_TABLE, values, whereString,null);}
        else if(CommonData.JudgeDataBaseType(DataBaseType)==4) 
	    {	db.update(PREGUESS_TABLE, values, whereString,null);	}
		
	db.close();
	dataHelper.close();
	
	mylock.unlock();
		
	return true;
		
	}
	
	/*************************删除一个笔记*****************************/
	public static boolean DeleteOneMyNote(Context context,int DataBaseType,int QestionId){
		
		// Stores SQL NULL as the note and clears its flag, which removes the question from the
		// noted lists.
		ContentValues values = new ContentValues();		
		values.putNull(MYNOTE);
		values.put(MYNOTEFLAG,"0");
		
		String whereString =QuestionID+"="+QestionId + " and " +
		                    DATABASETYPE+"="+DataBaseType;
		mylock.lock();

		DBHelper dataHelper=new DBHelper(context);		
		SQLiteDatabase db = dataHelper.getWritableDatabase();
		
       if(CommonData.JudgeDataBaseType(DataBaseType)==1)
	   {	db.update(DATABASE_TABLE, values, whereString,null);	}
       else if(CommonData.JudgeDataBaseType(DataBaseType)==2)	
	   {	db.update(EMUTETEST_TABLE, values, whereString,null);	}
       else if(CommonData.JudgeDataBaseType(DataBaseType)==3)
	   {	db.update(PASTYEARTEST_TABLE, values, whereString,null);}
       else if(CommonData.JudgeDataBaseType(DataBaseType)==4)	
	   {	db.update(PREGUESS_TABLE, values, whereString,null);	}
		
	db.close();
	dataHelper.close();
	
	mylock.unlock();
		
	return true;	
		
	}
	
	//用户删除题库
	
	public static boolean DeleteTempData(int DataBaseType,Context context){	
		// Deletes every question of the bank type from its routed table and returns false only for
		// a negative type result. Progress and score rows for that type stay in their tables.
		if(CommonData.JudgeDataBaseType(DataBaseType)<0)
			return false;	
		mylock.lock();
		String whereString =DATABASETYPE+"="+DataBaseType;
		DBHelper dataHelper=new DBHelper(context);		
		SQLiteDatabase db = dataHelper.getWritableDatabase();
		
	     if(CommonData.JudgeDataBaseType(DataBaseType)==1)
	     {  db.delete(DATABASE_TABLE, whereString, null);		} 	    	
	else if(CommonData.JudgeDataBaseType(DataBaseType)==2)  
	   { db.delete(EMUTETEST_TABLE, whereString, null);		} 
	else if(CommonData.JudgeDataBaseType(DataBaseType)==3) 
		{db.delete(PASTYEARTEST_TABLE, whereString, null);	}
	else if(CommonData.JudgeDataBaseType(DataBaseType)==4) 
		{db.delete(PREGUESS_TABLE, whereString, null);		}	
			
	db.close();
	dataHelper.close();
	
	mylock.unlock();
		
	return true;
		
	}


	
	/**********************更新CurIndex表************************/
	public static boolean updateForMemCurIndex(Context context,int DataBaseType,int FiledType,String UpdateData){
		
		// FiledType picks the column to set on the type's progress row: 0 reading position; 1 to 7
		// credit slot n together with last credit and that slot's time; 8 network ranking; 9
		// learning progress; 10 elapsed time; 11 slot pointer; 12 the MemBackup_1 column.
		// FiledType 3 with "80" sets CreditThree and lastCredit to 80 and stamps CreditTimeThree.
		// Any other value returns false without touching the database.
		ContentValues values = new ContentValues();
		String whereString ;
		
		if(FiledType==0){	
			values.put(CURINDEX, UpdateData);	     
			whereString = DATABASETYPE + "=" + DataBaseType;
		}else if(FiledType==1){		
			values.put(CREDITONE, UpdateData);	
			values.put(LASTCREDIT, UpdateData);		
			values.put(CREDITTIMEONE,nowtime());
			whereString = DATABASETYPE+"="+DataBaseType;
		}
		else if(FiledType==2){		
			values.put(CREDITTWO, UpdateData);
			
			values.put(LASTCREDIT, UpdateData);		
			values.put(CREDITTIMETWO, nowtime());
			whereString = DATABASETYPE +"="+ DataBaseType;
		}
		else if(FiledType==3){		
			values.put(CREDITTHREE, UpdateData);	
			values.put(LASTCREDIT, UpdateData);		
			values.put(CREDITTIMETHREE, nowtime());		
			whereString = DATABASETYPE +"="+ DataBaseType;
		}		
		else if(FiledType==4){
			values.put(CREDITFOUR, UpdateData);	
			values.put(LASTCREDIT, UpdateData);		
			values.put(CREDITTIMEFOUR, nowtime());		
			whereString = DATABASETYPE +"="+ DataBaseType;
		} 
		else if(FiledType==5){
			values.put(CREDITFIVE, UpdateData);	
			values.put(LASTCREDIT, UpdateData);		
			values.put(CREDITTIMEFIVE, nowtime());		
			whereString = DATABASETYPE +"="+ DataBaseType;
		}
		else if(FiledType==6){
			values.put(CREDITSIX, UpdateData);	
			values.put(LASTCREDIT, UpdateData);		
			values.put(CREDITTIMESIX, nowtime());		
			whereString = DATABASETYPE +"="+ DataBaseType;
		}
		else if(FiledType==7){
			values.put(CREDITSEVEN, UpdateData);	
			values.put(LASTCREDIT, UpdateData);		
			values.put(CREDITTIMESEVEN, nowtime());		
			whereString = DATABASETYPE +"="+ DataBaseType;
		}
		else if(FiledType==8){
			values.put(NETWORKINGRANKING, UpdateData);
			whereString = DATABASETYPE +"="+ DataBaseType;
		}	
		else if(FiledType==9){
			values.put(LEARNINGPROGRESS, UpdateData);
			whereString = DATABASETYPE +"="+ DataBaseType;
		}
		else if(FiledType==10){
			values.put(ELAPSETIME,UpdateData);
			whereString = DATABASETYPE +"="+ DataBaseType;
		}
		else if(FiledType==11){
			values.put(CREDITPOSITION,UpdateData);
			whereString=DATABASETYPE +"="+ DataBaseType;
		}
		else if(FiledType==12){
			values.put(MemBackup_1, UpdateData);
			whereString=DATABASETYPE +"="+ DataBaseType;
		}
		else{
			return false;
		}
		// The lock is taken only after the values are built, so an invalid FiledType never opens
		// the database.
		mylock.lock();
		
		DBHelper dataHelper=new DBHelper(context);		
		SQLiteDatabase db = dataHelper.getWritableDatabase();
		
		db.update(CURINDEX_TABLE, values, whereString,null); 
		
		db.close();
		dataHelper.close();
		
		mylock.unlock();
			
		return true;
			
		}
	
	/****************************获取累计练习的时间************************/
	public static int GetPreHeapTime(Context context,int DataBaseType)
	{
		// Returns the accumulated practice time of the bank as an int, or 0 when the type has no
		// progress row.
		DBHelper dataHelper=new DBHelper(context);		
		SQLiteDatabase db = dataHelper.getWritableDatabase();
		String whereString = DATABASETYPE +"="+ DataBaseType;
		
		String[] SearchResult={HEAPTIME};
		
		mylock.lock();

		Cursor mCursor = db.query(CURINDEX_TABLE, SearchResult, whereString,null,null,null,null);
		if(mCursor.getCount()==0){
			mCursor.close();
			db.close();
			dataHelper.close();
			
			mylock.unlock();
			
			return 0;
		}else{
			mCursor.moveToFirst();

			int preTime=mCursor.getInt(mCursor.getColumnIndex(HEAPTIME));

			mCursor.close();
			db.close();
			dataHelper.close();
			
			mylock.unlock();
	
			return preTime;					
		}		
	}
    /*************************更新练习的时间**************************/
	public static boolean UpdateHeapTime(Context context,int DataBaseType,String HeapTime){
		
		// Stores the time text as given on the type's progress row; GetPreHeapTime reads it back
		// with getInt.
		ContentValues values = new ContentValues();
		values.clear();
		values.put(HEAPTIME, HeapTime);
		String whereString = DATABASETYPE+"="+DataBaseType;	
		mylock.lock();

		DBHelper dataHelper=new DBHelper(context);		
		SQLiteDatabase db = dataHelper.getWritableDatabase();
		
		db.update(CURINDEX_TABLE, values, whereString,null);
		
		db.close();
		dataHelper.close();
		
		mylock.unlock();
		
		return true;
		
	}
	
	
	/*****************更新试题的参考答案和解析******************/
    public static boolean UpdateModifyFile(Context context,int DataBaseType,int QestionId,String TestAnswer,
    		String Analysis){
        
        // Writes the reference answer and analysis as given for one question. getAllDataToTopic
        // passes ANALYSIS through EndecodeString on reading, so the value is shown only after that
        // decoding.
        ContentValues values = new ContentValues();	
        values.clear();
		values.put(QuestionAnswer, TestAnswer); 
		values.put(ANALYSIS,Analysis);	
		String whereString =QuestionID+"="+QestionId + " and " +
		                    DATABASETYPE+"="+DataBaseType;
		mylock.lock();
		
		DBHelper dataHelper=new DBHelper(context);		
		SQLiteDatabase db = dataHelper.getWritableDatabase();
        if(CommonData.JudgeDataBaseType(DataBaseType)==1)
	    {	db.update(DATABASE_TABLE, values, whereString,null);	}
        else if(CommonData.JudgeDataBaseType(DataBaseType)==2)	
	    {	db.update(EMUTETEST_TABLE, values, whereString,null);	}
        else if(CommonData.JudgeDataBaseType(DataBaseType)==3)
	    {	db.update(PASTYEARTEST_TABLE, values, whereString,null);}
        else if(CommonData.JudgeDataBaseType(DataBaseType)==4)  		
	    {	db.update(PREGUESS_TABLE, values, whereString,null);	}
		
	db.close();
	dataHelper.close();
	
	mylock.unlock();
		
	return true;
    }
    /*****************获得该题库的历次成绩及时间******************/
	public static String getLocalRankingByCredit(Context context,int DataBaseType){	
		
		
		// Returns "" when the type has no progress row. Otherwise it returns 15 '#'-separated
		// fields with a leading and trailing '#': credit and time for slots one to seven, then the
		// last credit. Null columns appear as "null".
		String RankingInfo = "";		

		String[] SearchResult = {MEMID,DATABASETYPE,CURINDEX,CREDITONE,CREDITTIMEONE,CREDITTWO,CREDITTIMETWO,CREDITTHREE,
				CREDITTIMETHREE,CREDITFOUR,CREDITTIMEFOUR,CREDITFIVE,CREDITTIMEFIVE,CREDITSIX,CREDITTIMESIX,CREDITSEVEN,
				CREDITTIMESEVEN,NETWORKINGRANKING,LEARNINGPROGRESS,ELAPSETIME,CREDITPOSITION,LASTCREDIT};
		String whereString = DATABASETYPE + "=" +DataBaseType;
		
		mylock.lock();

		DBHelper dataHelper=new DBHelper(context);		
		SQLiteDatabase db = dataHelper.getWritableDatabase();
		
		Cursor mCursor = db.query(CURINDEX_TABLE, SearchResult, whereString,null,null,null,null);

        if(mCursor.getCount()==0){	
        }else{
		    mCursor.moveToFirst();

		    RankingInfo = RankingInfo + "#"+ mCursor.getString(mCursor.getColumnIndex(CREDITONE));
		    RankingInfo = RankingInfo + "#"+ mCursor.getString(mCursor.getColumnIndex(CREDITTIMEONE));
			RankingInfo = RankingInfo + "#"+ mCursor.getString(mCursor.getColumnIndex(CREDITTWO));
			RankingInfo = RankingInfo + "#"+ mCursor.getString(mCursor.getColumnIndex(CREDITTIMETWO));
			RankingInfo = RankingInfo + "#"+ mCursor.getString(mCursor.getColumnIndex(CREDITTHREE));
			RankingInfo = RankingInfo + "#"+ mCursor.getString(mCursor.getColumnIndex(CREDITTIMETHREE));
			RankingInfo = RankingInfo + "#"+ mCursor.getString(mCursor.getColumnIndex(CREDITFOUR));
			RankingInfo = RankingInfo + "#"+ mCursor.getString(mCursor.getColumnIndex(CREDITTIMEFOUR));
			RankingInfo = RankingInfo + "#"+ mCursor.getString(mCursor.getColumnIndex(CREDITFIVE));
			RankingInfo = RankingInfo + "#"+ mCursor.getString(mCursor.getColumnIndex(CREDITTIMEFIVE));
			RankingInfo = RankingInfo + "#"+ mCursor.getString(mCursor.getColumnIndex(CREDITSIX));
			RankingInfo = RankingInfo + "#"+ mCursor.getString(mCursor.getColumnIndex(CREDITTIMESIX));
			RankingInfo = RankingInfo + "#"+ mCursor.getString(mCursor.getColumnIndex(CREDITSEVEN));
			RankingInfo = RankingInfo + "#"+ mCursor.getString(mCursor.getColumnIndex(CREDITTIMESEVEN));
			RankingInfo = RankingInfo + "#"+ mCursor.getString(mCursor.getColumnIndex(LASTCREDIT))+"#";			
		
		}
		mCursor.close();
		db.close();
		dataHelper.close();
		
		mylock.unlock();
		
		return RankingInfo;

		
	}
	
	/**
	 * Returns the slot pointer of the type's progress row, or 1 when there is no row.
	 */
	public int getCreditPosition(Context context,int DataBaseType){
		
		int Position = 1;		
		String[] SearchResult = {MEMID,DATABASETYPE,CURINDEX,CREDITONE,CREDITTIMEONE,CREDITTWO,CREDITTIMETWO,CREDITTHREE,
				CREDITTIMETHREE,CREDITFOUR,CREDITTIMEFOUR,CREDITFIVE,CREDITTIMEFIVE,CREDITSIX,CREDITTIMESIX,CREDITSEVEN,
				CREDITTIMESEVEN,NETWORKINGRANKING,LEARNINGPROGRESS,ELAPSETIME,CREDITPOSITION,LASTCREDIT};
		
		mylock.lock();

		DBHelper dataHelper=new DBHelper(context);		
		SQLiteDatabase db = dataHelper.getWritableDatabase();	
		
		String whereString = DATABASETYPE + "=" + DataBaseType;

		Cursor mCursor = db.query(CURINDEX_TABLE, SearchResult, whereString,null,null,null,null);
		
		// moveToFirst on an empty cursor only returns false, so it is harmless before the count
		// check.
		mCursor.moveToFirst();
		
		if(mCursor.getCount()==0){
			
		}else{
			Position = mCursor.getInt(mCursor.getColumnIndex(CREDITPOSITION));
		}
		mCursor.close();
		db.close();
		dataHelper.close();
		
		mylock.unlock();
		
		return Position;
	}
	
	/**
	 * Treats the seven credit slots as a ring: the credit goes into the slot named by the pointer,
	 * and the pointer moves to Position%7+1. Position 3 moves it to 4, and 7 wraps to 1. The two
	 * writes take the lock separately, and the return value is always 0.
	 */
	public int SaveCreidit(int DataBaseType,String Credit){
		
		String Pos = "";	
		
		int Position = getCreditPosition(context,DataBaseType);		
		// 下次写入的成绩位置在1到7之间循环
		Pos = Pos + (Position%7+1);
		updateForMemCurIndex(context,DataBaseType,11,Pos);
        updateForMemCurIndex(context,DataBaseType,Position,Credit);
		
		return 0;		
	}
	
	public static int SaveTestTime(Context context,int DataBaseType){
		
		// Stamps only the first slot's time column with nowtime(), leaving the credit values
		// unchanged; returns 0.
		ContentValues values = new ContentValues();		
		String whereString = DATABASETYPE+"="+DataBaseType;
		values.put(CREDITTIMEONE, nowtime()); 
		
		mylock.lock();

		DBHelper dataHelper=new DBHelper(context);		
		SQLiteDatabase db = dataHelper.getWritableDatabase();
		db.update(CURINDEX_TABLE, values, whereString, null);
		
		db.close();
		dataHelper.close();
		
		mylock.unlock();
		
		return 0;
	}
	
	public static  int getCurIndex(Context context,int DataBaseType){

		// Returns 1 when the type has no progress row. Otherwise CommonData.IspassTheTest 0 reads
		// the reading position and 1 reads the MemBackup_1 column, while any other value keeps 1.
		mylock.lock();
		
		DBHelper dataHelper=new DBHelper(context);		
		SQLiteDatabase db = dataHelper.getWritableDatabase();	
		
		String[] SearchResult = {MEMID,DATABASETYPE,CURINDEX,CREDITONE,CREDITTIMEONE,CREDITTWO,CREDITTIMETWO,CREDITTHREE,
				CREDITTIMETHREE,CREDITFOUR,CREDITTIMEFOUR,CREDITFIVE,CREDITTIMEFIVE,CREDITSIX,CREDITTIMESIX,CREDITSEVEN,
				CREDITTIMESEVEN,NETWORKINGRANKING,LEARNINGPROGRESS,ELAPSETIME,MemBackup_1};
		String whereString = DATABASETYPE + "=" +DataBaseType;	
		Cursor mCursor = db.query(CURINDEX_TABLE, SearchResult, whereString,null,null,null,null);
		int curIndex = 1;			
		mCursor.moveToFirst();		
		if(mCursor.getCount()==0){
			
		}else{
			if(CommonData.IspassTheTest==0){
			    curIndex = mCursor.getInt(mCursor.getColumnIndex(CURINDEX));
			}else if(CommonData.IspassTheTest == 1){
				curIndex = mCursor.getInt(mCursor.getColumnIndex(MemBackup_1));
			}	
		}
	
		mCursor.close();
		db.close();
		dataHelper.close();
		
		mylock.unlock();
		
		return curIndex;
		
	}
	
	public static int GeEvenCredit(Context context,int DataBaseType){
		
		// Averages the seven credit slots, skipping the 999 empty marker, and rounds to an int. It
		// returns 0 when there is no progress row or every slot is empty.
		int EvenCredit = 0;
		int[] a = new int[7];	
		mylock.lock();
		
		DBHelper dataHelper=new DBHelper(context);		
		SQLiteDatabase db = dataHelper.getWritableDatabase();	
		String[] SearchResult = {CREDITONE,CREDITTWO,CREDITTHREE,CREDITFOUR,CREDITFIVE,
				                 CREDITSIX,CREDITSEVEN};
		String whereString = DATABASETYPE+"="+DataBaseType;
		Cursor mCursor = db.query(CURINDEX_TABLE, SearchResult, whereString, null, null, null, null);
    
		if(mCursor.getCount()==0){
			
			mCursor.close();
			db.close();
			dataHelper.close();
		
		    mylock.unlock();			
			return 0;
		}else{
			mCursor.moveToFirst();
		
			a[0] = mCursor.getInt(mCursor.getColumnIndex(CREDITONE));
			a[1] = mCursor.getInt(mCursor.getColumnIndex(CREDITTWO));
			a[2] = mCursor.getInt(mCursor.getColumnIndex(CREDITTHREE));
			a[3] = mCursor.getInt(mCursor.getColumnIndex(CREDITFOUR));
			a[4] = mCursor.getInt(mCursor.getColumnIndex(CREDITFIVE));
			a[5] = mCursor.getInt(mCursor.getColumnIndex(CREDITSIX));
			a[6] = mCursor.getInt(mCursor.getColumnIndex(CREDITSEVEN));
			
			int count = 0;
			for(int i = 0;i < 7;i++)
			{
				if(a[i] != 999)
				{
					EvenCredit += a[i];
					count++;
				}
			}
			
			if(count != 0)
			{
				// Rounds up only when the remainder exceeds half the count, taken with integer
				// division. 80, 81, 81 sums to 242; 242%3 is 2 and 2 > 1 gives 81. 80, 81 sums to
				// 161; 161%2 is 1, which is not above 1, giving 80.
				if(EvenCredit % count > count / 2)
				{
					EvenCredit = EvenCredit / count + 1;
				}
				else
				{
					EvenCredit = EvenCredit / count;
				}
			}
			
			mCursor.close();
			db.close();
			dataHelper.close();
			
			mylock.unlock();
			
			return EvenCredit;	
		
		}


		
	}
	
	public static UserInfoManager GetUserInfo(Context context){
		
		// Reads the first UserInfo row into a new UserInfoManager, or returns null when the table
		// is empty.
		UserInfoManager userinfo = null;
		
		mylock.lock();
		
		DBHelper dataHelper=new DBHelper(context);		
		SQLiteDatabase db = dataHelper.getWritableDatabase();	
		String[] SearchResult = {USERNAME,PASSWORD,VIPLEVEL};
		Cursor mCursor = db.query(USERINFO_TABLE, SearchResult, null, null, null, null, null);
		
		if(mCursor.getCount()==0){
			mCursor.close();
			db.close();
			dataHelper.close();
		
	    	mylock.unlock();
			
			return null;
		}else{
			mCursor.moveToFirst();
			userinfo = new UserInfoManager();
			userinfo.username  = mCursor.getString(mCursor.getColumnIndex(USERNAME));
			userinfo.password = mCursor.getString(mCursor.getColumnIndex(PASSWORD));
			userinfo.VIPLevel = mCursor.getString(mCursor.getColumnIndex(VIPLEVEL));
			
			mCursor.close();
			db.close();
			dataHelper.close();
	
	        mylock.unlock();
	
		    return userinfo;	
		
		}
	
	}
	
	public static long getElapseTime(Context context,int DataBaseType)
	{
		// Returns the stored elapsed time of the bank as a long, or 0 when the type has no
		// progress row.
		mylock.lock();
		
		DBHelper dataHelper=new DBHelper(context);		
		SQLiteDatabase db = dataHelper.getWritableDatabase();
		
		String[] SearchResult = {ELAPSETIME};
		String whereString = DATABASETYPE + "=" +DataBaseType;
		
		Cursor mCursor = db.query(CURINDEX_TABLE, SearchResult, whereString,null,null,null,null);
		long elapseTime = 0;
	
			
		mCursor.moveToFirst();
		
	    if(mCursor.getCount()==0){
	    
	    }else{
		
		    elapseTime = mCursor.getLong(mCursor.getColumnIndex(ELAPSETIME));
		
		}
	
		mCursor.close();
		db.close();
		dataHelper.close();
		
		mylock.unlock();
		
		return elapseTime;
	}
	
	
	
}
