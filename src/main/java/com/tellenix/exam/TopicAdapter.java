/*
 * Builds one exam-question page per getView call for the gallery in TopicActivity, filling in the
 * title, an answer widget chosen by question type, the user's note and, when enabled, the answer,
 * the analysis and right/wrong marks. Answer widgets write the choice back into
 * TopicEntity.myAnswer, where "N" means unanswered, then rebind TopicActivity.adapter on
 * TopicActivity.mGallery so the page is drawn again with the new state. Behaviour is steered by
 * static CommonData flags (showAnswer, showNote, IspassTheTest, isNightMode, isSlipPage) together
 * with TopicActivity.curIndex and the TopicLoader arrays. Notes are read, updated and deleted
 * through static DBAdapter methods. Because adjustBrightnessToDayOrNight and ShowAnswerPic style
 * the buttons in topic.optionButtons, they only take effect after createAnswerGroup has refilled
 * that list.
 */
package com.tellenix.exam;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Vibrator;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.lurencun.android.support.widget.CommonAdapter;
import com.tellenix.DBdefine.DBAdapter;
import com.tellenix.tools.ShowQuestionWithPicture;
import com.tellenix.zhongjikuaiji.R;

import java.util.Arrays;

public class TopicAdapter extends CommonAdapter<TopicEntity>{
	TextView	usedtime;
	Cursor cursor;//存储CURSOR
	int curIndex;
	ImageView imageview;
	DBAdapter dbAdapter;//数据库类
	SharedPreferences sharedPreferences;
	SharedPreferences.Editor editor;
	
	 Button check_btn,StartStop_btn,paddingpage_btn,handin_btn,collect_btn;  //声明按钮
	 TextView paperIdText;  //试卷编号字符串
	 TextView paperTitleText;  //试卷标题字符串
	 
	 String TESTSUBJECT;       //题目
	 String ANSWERA;              //答案A        
	 String ANSWERB;              //答案B
	 String ANSWERC;              //答案C
	 String ANSWERD;              //答案D
	 String ANSWERE;              //答案E   
	 String TESTANSWER;   			//正确答案
	 private Button noteDelBtn;
	 private Button noteEditBtn;
	 
	 static RadioGroup m_RadioGroup;       //声明单选按钮组变量
	 public static RadioButton m_Radio;				  //声明单选按钮控件
	 public static RadioButton m_Radio5;
	 public static RadioButton m_Radio2;				    //声明单选按钮控件 
	 public static RadioButton m_Radio4;
	 public static RadioButton m_Radio1;
	 
	 public static RadioButton m_Radio3;
	 
	 
	 
	 public static 	CheckBox	m_Checkbox1;
	 public static 	CheckBox	m_Checkbox5;
	 public static 	CheckBox	m_Checkbox2;
	 public static 	CheckBox	m_Checkbox4;
	 public static 	CheckBox	m_Checkbox3;
	 	 
	 public static RelativeLayout myNoteLayout;
	 public static TextView noteContent;
	 private LinearLayout answerLayout;
	 static TextView analyseText,analyseInfo,checkText;
	 static boolean flag=true;
	 boolean paddingpage_flag=true;
	 boolean AutoPadPage=false;
	 /**
	  * Copied once, when the class is initialized; the methods below read CommonData.problemLimit
	  * directly, so they see later changes and this copy does not.
	  */
	 public static int problemLimit = CommonData.problemLimit; 
		
	 /**
	  * This field and questionId are overwritten on every getView call, so they hold the values of
	  * whichever topic was bound last; OnClickListenerEdit reads databaseType from here.
	  */
	 int databaseType=0;
	 int questionId=0;
		private ImageButton sure_Btn;
		private Button submit_Btn;
		private ScrollView topicCell;
		
	private Vibrator mVirator = (Vibrator)mContext.getSystemService(Context.VIBRATOR_SERVICE);

	
	public TopicAdapter(Context context) {
		super(context);
	}

	@Override
	protected View createView(LayoutInflater inflater, TopicEntity data,
			int position, View convertView, ViewGroup parent) {
		return null;
	}
	
	/**
	 * Returns DBAdapter's result unchanged; getView treats a null result as "no note".
	 */
	private String getMyNote(final int databaseType,final int questionId){
		String all=DBAdapter.GetMyNote(databaseType, questionId, mContext);
		return all;
	}
	
	
	/**
	 * Returns 0 whatever the database call does, so callers cannot tell from the return value
	 * whether anything was deleted.
	 */
	private int DeleteOneMyNote(final int databaseType,final int questionId){
	DBAdapter.DeleteOneMyNote(mContext ,databaseType,questionId);
		return 0;
	}
	
	/**
	 * convertView is never reused: every call inflates a new topic_cell and points the static view
	 * fields (checkText, analyseText, analyseInfo, myNoteLayout, noteContent) at this page's
	 * views, so those statics always refer to the page built most recently.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent){
		topicCell = (ScrollView)mInflater.inflate(R.layout.topic_cell, null);
	
		paperTitleText=(TextView)topicCell.findViewById(R.id.paperTitle);	
		answerLayout = (LinearLayout) topicCell.findViewById(R.id.topic_answer_layout);
		//初始化“解析”，“答案：”
		checkText = (TextView) topicCell.findViewById(R.id.check);
		analyseText = (TextView) topicCell.findViewById(R.id.analyse);
		analyseInfo = (TextView) topicCell.findViewById(R.id.analyseinfo);
		myNoteLayout = (RelativeLayout)topicCell.findViewById(R.id.mynote);
		noteDelBtn=(Button)myNoteLayout.findViewById(R.id.btnNoteDel);
		noteEditBtn=(Button)myNoteLayout.findViewById(R.id.btnNoteEdit);
		
		noteContent=(TextView)topicCell.findViewById(R.id.noteContent);
		
		// When position is at or past the cached list size, the freshly inflated layout is
		// returned empty, with no title, answers or note listeners.
		if (position < mDataCacheList.size()) {
			final TopicEntity topic = mDataCacheList.get(position);
			
			
	
			//题目标题
			ShowQuestionWithPicture.showTextWithGif(mContext, paperTitleText, topic.title);
			
			
			//初始化“答案按钮组”
			createAnswerGroup(answerLayout, topic);	
	
		
			
			// Must come after createAnswerGroup, because it recolors the buttons that
			// createAnswerGroup has just put into topic.optionButtons.
			adjustBrightnessToDayOrNight(topic);
			databaseType = topic.databaseType;//获得当前题目类型
			questionId = topic.questionId;
			
			noteEditBtn.setOnClickListener(new OnClickListenerEdit());
			
			
			noteDelBtn.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					//获取当前的题的数据库类型及ID，以此调用数据库的接口
					//如果该题目笔记内容为空，提示该笔记为空，不能删除
					if (topic.myNote==null) {
						Toast.makeText(mContext, "笔记己为空", 1000).show();
						return;
					}
					AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
					builder.setMessage("您确定删除该笔记吗？");
					builder.setTitle("注意");
					builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// After deleting, rebinding the adapter runs getView again, which
							// re-reads the note from the database and refreshes the note area.
							DeleteOneMyNote(topic.databaseType, topic.questionId);
							//更新adapter，然后更新笔记的显示
							TopicActivity.mGallery.SetAdapterForAnswer(TopicActivity.adapter);	
							Toast.makeText(mContext, "删除成功", 1000).show();
					}
					});
					builder.setNegativeButton("取消", null);
					builder.create().show();
				}
			});
			
			
			
			
			databaseType = topic.databaseType;//获得当前题目类型
			questionId = topic.questionId;
			// Notes are handled only while curIndex is below the limit; for example with
			// problemLimit 20, indexes 0 to 19 pass. Otherwise myNoteLayout keeps the visibility
			// set in the layout file.
			if(TopicActivity.curIndex <= CommonData.problemLimit -1)
			{
				// These values come from the TopicLoader arrays at TopicActivity.curIndex, not
				// from this position's topic, so they track the current page even when a
				// neighbouring page is being built.
				CommonData.databaseType = TopicLoader.databaseType[TopicActivity.curIndex];
				CommonData.questionID = TopicLoader.questionId[TopicActivity.curIndex];
		
				if(CommonData.showNote)  //如果显示笔记按钮选上了就要打开数据库读一下笔记
				{
					//topic是正在翻到的这道题目，所以所点击的按钮对应的笔记就是这个对象中的笔记内容
					topic.myNote =getMyNote(topic.databaseType, topic.questionId);			
					//然后在界面显示出来
					noteContent.setText(topic.myNote);
					// A null note from the database shows placeholder text instead of being left
					// blank.
					if(topic.myNote==null){
						noteContent.setText("未添加笔记");
					}
					myNoteLayout.setVisibility(View.VISIBLE);	
				}
				else{
					myNoteLayout.setVisibility(View.GONE);
				}
	   	}
			
			//如果显示答案
			if (CommonData.showAnswer) {
				
				//考试场景下未作答的题目不显示答案
				if(topic.myAnswer.compareTo("N") ==0 && CommonData.IspassTheTest ==1){
					return topicCell;
				}
				
				checkText.setText("答案：" + topic.rightAnswer);//答案：
				analyseText.setText("解析：");
				ShowQuestionWithPicture.showTextWithGif(mContext, analyseInfo, topic.tip);
				
				checkText.setVisibility(View.VISIBLE);
				analyseText.setVisibility(View.VISIBLE);
				analyseInfo.setVisibility(View.VISIBLE);
				
				//正确答案显示为绿色，错误答案显示为红色
				if (CommonData.IspassTheTest==1)
				{
					// 分析类不显示答案了 
					if (!(topic.type.equals(TopicEntity.TopicType.ANALYSIS)) )
					{
						ShowAnswerPic(topic);//显示图片
					}
				}	
			} 
			else {//答案不显示
				checkText.setVisibility(View.GONE);
				analyseText.setVisibility(View.GONE);
				analyseInfo.setVisibility(View.GONE);
			}
		}
		
		return topicCell;
	}
	
	/**
	 * 创建答案框
	 * @param answerLayout 答案布局
	 * @param topic 待处理元素
	 */
	private void createAnswerGroup(LinearLayout answerLayout, TopicEntity topic){
		
		Log.e("TopicAdapter", "topic.type=" + topic.type);
		Log.e("TopicAdapter", "topic.index=" + topic.questionId);
		
		// Any type other than MULTIPLE_CHOICE or SINGLE_CHOICE, ANALYSIS included, falls through
		// to the text-entry view.
		if (topic.type.equals(TopicEntity.TopicType.MULTIPLE_CHOICE)) {//多选，创建复选框
			createMultipleChoiceView(answerLayout, topic);
		} else if (topic.type.equals(TopicEntity.TopicType.SINGLE_CHOICE)){//单选，创建单选框
			createSingleChoiceView(answerLayout, topic);
		}else{//分析，创建编辑框
			createAnalysisView(answerLayout, topic);
		}
	}
	
	/**
	 * 创建一个单选框RadioGroup，把所有选项都放进去
	 * 然后构建RadioGroup.OnCheckedChangeListener
	 */
	private void createSingleChoiceView(LinearLayout answerLayout, final TopicEntity topic){
		// The topic object outlives each page while its buttons are recreated on every call, so
		// the list is cleared first; otherwise stale buttons would pile up and indexes would no
		// longer line up with topic.options.
		topic.optionButtons.clear();
		LinearLayout answerView = (LinearLayout) mInflater.inflate(R.layout.single_choice_view, null);
		m_RadioGroup = (RadioGroup)answerView.findViewById(R.id.RadioGroup1);    	//单选按钮变量(添加单选按钮组)
		if (topic.options != null){
			for (int i = 0; i < topic.options.size(); i++) {
				
				m_Radio = (RadioButton)mInflater.inflate(R.layout.single_radiobuttons, null);    
				m_Radio.setLayoutParams(new RadioGroup.LayoutParams(-1,-2));          		
		    	// The button id equals the option index (0 to n-1), which is what onCheckedChanged
		    	// compares checkedId against.
		    	m_Radio.setId(i);                                                         			
				//判断答案框状态 
				if (topic.myAnswer.contains((topic.options.get(i)).toString().substring(0, 1))) {
					  m_Radio.setChecked(true);            	
				}
				
				ShowQuestionWithPicture.showTextWithGif(mContext, m_Radio,
						topic.options.get(i).toString());    
				
				m_RadioGroup.addView(m_Radio);	 								      		         
				topic.optionButtons.add(m_Radio);  
			}
			m_RadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
				
				//checkedId为所选选项的id
			public void onCheckedChanged(RadioGroup group, int checkedId) {
					// In test mode any answer switches showAnswer on for the whole app, so the
					// rebind below draws the marks.
					if (CommonData.IspassTheTest==1)
					{
						CommonData.showAnswer=true;
					}
					System.out.println(TopicActivity.curIndex);
					System.out.println(CommonData.problemLimit );
					//判断是不是VIP或已经购买？
					if(CommonData.CheckUserRightToAllExam(mContext, TopicActivity.curIndex  +1)){}
					else{
						// 题目是否越界，就是最后一道题目再回答
						if (TopicActivity.curIndex  > CommonData.problemLimit -1)
							Toast.makeText(mContext, "已经是最后一题", 500).show();					
						else
						{
							for (int i = 0; i < topic.optionButtons.size(); i++) 
							{
								// Only the first character of the chosen option's text is kept,
								// e.g. "C.xxx" becomes "C", and then the adapter is rebound.
								if (checkedId == topic.optionButtons.get(i).getId() && topic.optionButtons.get(i).isChecked() == true) 
								{
									//保存答案,只截取前一个字符，是为了过滤掉（1,2,3,4）这种表示，如果是多选另外考虑
									topic.myAnswer=topic.optionButtons.get(i).getText().toString().substring(0, 1);
									ClickedProcAutoFlippage();
		
								}
							}
						}
					}
				}
			});
			answerLayout.addView(answerView);
		}
	}
	
	private void createAnalysisView(LinearLayout answerLayout, final TopicEntity topic){
		LinearLayout answerView = (LinearLayout) mInflater.inflate(R.layout.analysis_view, null);
		final EditText analysis_edit=(EditText)answerView.findViewById(R.id.analysis_fillin);   //输入答案
		submit_Btn=(Button)answerView.findViewById(R.id.analysis_btnSubmit);                        //提交答案按钮
		//未作答时输入框为空，否则显示已作答的内容
		if(topic.myAnswer.compareTo("N") ==0){
		    	analysis_edit.setText("");
		}else
		{
		    	analysis_edit.setText(topic.myAnswer);
		}
		
		submit_Btn.setOnClickListener(new OnClickListener() {
			
			public void onClick(View v) {
				// 收集答案    按确定就保存一次
				//如果答案框是空的提示一下
				topic.myAnswer = "";
				String aString=analysis_edit.getText().toString().trim();
				if(aString.compareTo("") !=0 ){
					topic.myAnswer =aString;
				}
				
				if(topic.myAnswer.compareTo("") ==0 ){
					Toast.makeText(mContext, "您尚未作答", 500).show();
		}
		else
		{    
			if (CommonData.IspassTheTest==1)
			{
				CommonData.showAnswer=true;
		}    
			System.out.println(TopicActivity.curIndex);
			System.out.println(CommonData.problemLimit );
			// This test uses >= problemLimit - 1, while the single-choice one uses >; with
			// problemLimit 20, index 19 only shows a toast here, whereas a single-choice answer on
			// index 19 is saved.
			if(TopicActivity.curIndex  >= CommonData.problemLimit -1 )
			{
				Toast.makeText(mContext, "已经是最后一题", 500).show();
			}
			else
			{
				ClickedProcAutoFlippage();
		}
		}  	
			}
			

			
		});
		answerLayout.addView(answerView);	
	}
	
	
	/**
	 * 作答后根据翻页设置刷新或自动翻页
	 */

		private void ClickedProcAutoFlippage(){
			
			// isSlipPage false rebinds via setAdapterForAutoFlippage and true via
			// SetAdapterForAnswer; both hand over the same shared TopicActivity.adapter.
			if (CommonData.isSlipPage == false)
			{
				TopicActivity.mGallery.setAdapterForAutoFlippage(TopicActivity.adapter);
			} 
			
			else if (CommonData.isSlipPage ==true  )
				TopicActivity.mGallery.SetAdapterForAnswer(TopicActivity.adapter);

			}
		/**
		 * 多选，创建复选框CheckBox，构建点击事件所需的对象
		 */
	private void createMultipleChoiceView(LinearLayout answerLayout, final TopicEntity topic){
		// Cleared for the same reason as in createSingleChoiceView: new checkboxes are created on
		// every bind.
		topic.optionButtons.clear();
		LinearLayout answerView = (LinearLayout) mInflater.inflate(R.layout.vtype_answer_view, null);
		if (topic.options != null){
		for (int i = 0; i < topic.options.size(); i++) {
			LinearLayout checkboxLinearLayout = (LinearLayout) mInflater.inflate(R.layout.vtype_checkboxs, null);
				
				if (topic.myAnswer.contains(((topic.options.get(i)).toString().substring(0, 1)))) {
						CheckBox checkbox = (CheckBox) checkboxLinearLayout.findViewById(R.id.vTypecheckbox);
						checkbox.setChecked(true);
				    	}
			
		//把控件存储到数组中
		topic.optionButtons.add(i, (CheckBox) checkboxLinearLayout.findViewById(R.id.vTypecheckbox));    
			
		 ShowQuestionWithPicture.showTextWithGif(mContext, topic.optionButtons.get(i),
			   			  topic.options.get(i));

		// addView at index i puts each checkbox row ahead of the children vtype_answer_view
		// already holds, keeping options in order above them.
		answerView.addView(checkboxLinearLayout, i);
	}
			
		sure_Btn = (ImageButton) answerView.findViewById(R.id.submit_button);
		sure_Btn.setOnClickListener(new OnClickListener() {
			
			public void onClick(View v) {
				// Starts from "N" and appends each checked letter, then sorts; e.g. C and A
				// checked gives "NCA", sorted to "ACN", then the N is removed to leave "AC". With
				// nothing checked, the result stays "N".
				topic.myAnswer = "N";
//				把点了复选框的数据（A,B,C,D）加到答案文本框中
				for (int i = 0; i < topic.optionButtons.size(); i++) {
					CheckBox checkbox = (CheckBox) topic.optionButtons.get(i);
					String textString=checkbox.getText().toString().substring(0, 1);
					if (checkbox.isChecked() == true) {
						
						
						// The contains check stops a letter being added twice when two options
						// begin with the same character.
						if (!topic.myAnswer.contains(textString)) {
							topic.myAnswer += textString;
					}
				}  
		}  

//	将所有答案点击完后进行排序
		char[] tmp=topic.myAnswer.toCharArray();  
		Arrays.sort(tmp);//这个方法对字符就行排序，将N也排进去了
			topic.myAnswer=new String(tmp);
			if (topic.myAnswer.compareTo("N") !=0 ){
				if (topic.myAnswer.contains("N")) {
					topic.myAnswer=topic.myAnswer.replace("N", "");
			}
	}
			Log.e("&&&&&&&&&", "answer:"+topic.myAnswer);
	
	for (int i = 0; i < topic.optionButtons.size(); i++) {
			Log.e("----------", "answer1:"+topic.optionButtons.get(i).getText().toString());
	
	}
//	如果没有选中任何复选框，答案仍为N，否则为所有选中的值
				if (topic.myAnswer.compareTo("N") ==0 ){
					Toast.makeText(mContext, "您尚未选择任何答案", 500).show();
					return;
		}
		else
		{
			if (CommonData.IspassTheTest==1)
			{
				CommonData.showAnswer=true;
	}
			System.out.println(TopicActivity.curIndex);
			System.out.println(CommonData.problemLimit );
			// On the last allowed index a toast is shown, but unlike the analysis view the adapter
			// is still rebound afterwards.
			if(TopicActivity.curIndex  >= CommonData.problemLimit -1 )
			{
				Toast.makeText(mContext, "已经是最后一题", 500).show();
			}  
			ClickedProcAutoFlippage();
					
		}
		}
			});
		answerLayout.addView(answerView);	
	}
	}
	
	/**
	 * Element 1 of the new Throwable's stack trace is the method that called getLineInfo, so this
	 * returns the caller's file name and line.
	 */
	public static String getLineInfo() {
        StackTraceElement ste = new Throwable().getStackTrace()[1];
        return ste.getFileName() + ": Line " + ste.getLineNumber();
    }
	
	/**
	 * Multiple-choice boxes get their checkbox drawable replaced, while the other types get a left
	 * compound drawable instead; text colors switch between white and black to match the
	 * background.
	 */
	public void adjustBrightnessToDayOrNight(TopicEntity topic){
		if(CommonData.isNightMode) 
		{
			topicCell.setBackgroundResource(R.drawable.gn_theme_bg_black);
			if(topic.type.equals(TopicEntity.TopicType.MULTIPLE_CHOICE)){
				for(int i=0;i<topic.optionButtons.size();i++)	{
					topic.optionButtons.get(i).setButtonDrawable(R.drawable.checkbox_dark);
					topic.optionButtons.get(i).setTextColor(mContext.getResources().getColor(R.color.white));
				}
			}else{
				for(int i=0;i<topic.optionButtons.size();i++)
				{
					topic.optionButtons.get(i).setCompoundDrawablesWithIntrinsicBounds(R.drawable.exercise_option_dark,0, 0, 0);
					topic.optionButtons.get(i).setTextColor(mContext.getResources().getColor(R.color.white));
				}
						
			}
			// analyseInfo and noteContent are the statics that getView set for this same page just
			// before calling here.
			analyseInfo.setTextColor(mContext.getResources().getColor(R.color.white));
			noteContent.setTextColor(mContext.getResources().getColor(R.color.white));
		}
		else
		{ 
			topicCell.setBackgroundResource(R.drawable.item_bg);
			if(topic.type.equals(TopicEntity.TopicType.MULTIPLE_CHOICE)){
				for(int i=0;i<topic.optionButtons.size();i++)	{
					topic.optionButtons.get(i).setButtonDrawable(R.drawable.checkbox);
					topic.optionButtons.get(i).setTextColor(mContext.getResources().getColor(R.color.black));
				}
			}else{
				for(int i=0;i<topic.optionButtons.size();i++)
				{
					topic.optionButtons.get(i).setCompoundDrawablesWithIntrinsicBounds(R.drawable.exercise_option,0, 0, 0);
					topic.optionButtons.get(i).setTextColor(mContext.getResources().getColor(R.color.black));
				}
						
			}
			analyseInfo.setTextColor(mContext.getResources().getColor(R.color.black));
			noteContent.setTextColor(mContext.getResources().getColor(R.color.black));
		}
		
	}
	
	/**
	 * Maps "A" to "E" onto m_Radio1 to m_Radio5; any other string returns whatever m_Radio1 holds.
	 */
	public RadioButton  CheckRadioByAnswer(String myanswer)    //根据答案返回对应的单选框
	{
		RadioButton buttonAnswer=m_Radio1;                         //定义临时单选框并初始化
		if(myanswer.compareTo("A")==0)                 //若是"A"
		{
			buttonAnswer = m_Radio1;
		}                                  
		else if(myanswer.compareTo("B")==0)               //若是"B"
		{
			buttonAnswer = m_Radio2;
	 	}

		else if(myanswer.compareTo("C")==0)				//若是"C"
			{
				buttonAnswer = m_Radio3;
			}

		else if(myanswer.compareTo("D")==0)               //若是"D"
		{
			buttonAnswer = m_Radio4;
	    }
		else if(myanswer.compareTo("E")==0)               //若是"E"
		{
			buttonAnswer = m_Radio5;
	    }
		return buttonAnswer;
	}
	
	/**
	 * Compares the letter with each option's first character; if several options match, the last
	 * one wins, and null comes back when none do.
	 */
	public CompoundButton GetWhichButton(TopicEntity topic,String myanswer)    //根据答案字母找到对应的选项按钮
	{
		CompoundButton buttonAnswer=null;                         //没有对应选项时返回null
		
		for (int i=0;i<topic.options.size();i++)
		{
			if(myanswer.compareTo(topic.options.get(i).toString().substring(0, 1))==0)
			{
				buttonAnswer = topic.optionButtons.get(i);
			}
		}
		return buttonAnswer;
	}
	
	private Drawable img_right;
	private Drawable img_error;
	private Drawable img_nuselected;
	private Drawable img_selected;
	private Drawable img_box_unselected;
	private Drawable img_box_selected;
	
	public void ShowAnswerPic(TopicEntity topic)       //显示正确答案的图片
	{
		  // These drawables are stored in fields that initradiobuttoncolor and initcheckboxcolor
		  // also read, so those two see them only after this method has run.
		  img_right=mContext.getResources().getDrawable(R.drawable.png_right);
		  img_error=mContext.getResources().getDrawable(R.drawable.png_error);
		  img_nuselected = mContext.getResources().getDrawable(R.drawable.exercise_option_n);
		  img_selected = mContext.getResources().getDrawable(R.drawable.exercise_option_s);
		  img_box_unselected=mContext.getResources().getDrawable(R.drawable.checkbox_no);
		  img_box_selected=mContext.getResources().getDrawable(R.drawable.checkbox_on);
		
		//确定正确答案集合为参数设置
		 String[] AllAnswer={"A", "B","C", "D","E"};
		 
		 
		 // Letters are generated from the option count, e.g. 4 options give A, B, C, D; with null
		 // or empty options the default A to E list is kept.
		 char answer='A';
		 
		 if (null !=topic.options && 0!=topic.options.size() )
		 {
			AllAnswer=new String[topic.options.size()];
			for (int i=0;i<topic.options.size();i++)
			{
				AllAnswer[i]=String.valueOf(answer);
				answer=(char)(answer+1);
			}
		 }
		
		//考虑到多选题目，用AllAnswer数组的值循环比较
			for (int i=0; i<AllAnswer.length; i++)
			{
				//所点击的答案为正确答案
				if(topic.rightAnswer.contains(AllAnswer[i]) && topic.myAnswer.contains(AllAnswer[i]))
				{
					CompoundButton buttonAnswer=GetWhichButton(topic,AllAnswer[i]);//找不到对应选项时为null，需要判断
					if (null !=buttonAnswer)
					{
						if (topic.type.equals(TopicEntity.TopicType.MULTIPLE_CHOICE))
						{
							buttonAnswer.setCompoundDrawablesWithIntrinsicBounds(null,null,img_right,null);
						}
						else
						{
								buttonAnswer.setCompoundDrawablesWithIntrinsicBounds(img_selected,null,img_right,null);
						}
						
						buttonAnswer.setTextColor(Color.GREEN);
						
					}
					
					
				}
				else if(topic.rightAnswer.contains(AllAnswer[i])){//答案中有这一项
					CompoundButton buttonAnswer=GetWhichButton(topic,AllAnswer[i]);
					
					if (null != buttonAnswer)
					{
						if (topic.type.equals(TopicEntity.TopicType.MULTIPLE_CHOICE))
						{
							buttonAnswer.setCompoundDrawablesWithIntrinsicBounds(null,null,img_right,null);//多选的Icon只是对号
						}
						else
						{
							buttonAnswer.setCompoundDrawablesWithIntrinsicBounds(img_nuselected,null,img_right,null);
						}
						
						buttonAnswer.setTextColor(Color.GREEN);//也添加颜色
				     }		
				}
				else if(topic.myAnswer.contains(AllAnswer[i])){  //该项不存在答案中
					CompoundButton buttonAnswer=GetWhichButton(topic,AllAnswer[i]);
				if (null != buttonAnswer)
				{//如果是多选题
					if (topic.type.equals(TopicEntity.TopicType.MULTIPLE_CHOICE))
					{
						buttonAnswer.setCompoundDrawablesWithIntrinsicBounds(null,null,img_error,null);
					}
					else//单选题
					{
						buttonAnswer.setCompoundDrawablesWithIntrinsicBounds(img_selected,null,img_error,null);
					}
					
					buttonAnswer.setTextColor(Color.RED);

					}	
				}
			}
    	}
	/**
	 * Resets the five static radio buttons to the unselected drawable, with text colored by night
	 * mode; img_nuselected stays null until ShowAnswerPic has loaded it.
	 */
	public void initradiobuttoncolor()
	{
    	m_Radio5.setCompoundDrawablesWithIntrinsicBounds(img_nuselected,null,null,null);
		m_Radio1.setCompoundDrawablesWithIntrinsicBounds(img_nuselected,null, null,null);
		m_Radio2.setCompoundDrawablesWithIntrinsicBounds(img_nuselected,null, null,null);
		m_Radio3.setCompoundDrawablesWithIntrinsicBounds(img_nuselected,null, null,null);
		m_Radio4.setCompoundDrawablesWithIntrinsicBounds(img_nuselected,null, null,null);
		if(CommonData.isNightMode)
		{
			m_Radio1.setTextColor(Color.WHITE);
			m_Radio2.setTextColor(Color.WHITE);
			m_Radio3.setTextColor(Color.WHITE);
			m_Radio4.setTextColor(Color.WHITE);
			m_Radio5.setTextColor(Color.WHITE);
		}
		else
		{
			m_Radio1.setTextColor(Color.BLACK);
			m_Radio2.setTextColor(Color.BLACK);
			m_Radio3.setTextColor(Color.BLACK);
			m_Radio4.setTextColor(Color.BLACK);
			m_Radio5.setTextColor(Color.BLACK);
		}

	}
	
	/**
	 * Same reset for the five static checkboxes, using img_box_unselected, which ShowAnswerPic
	 * also loads.
	 */
	public void initcheckboxcolor()
	{
		m_Checkbox1.setCompoundDrawablesWithIntrinsicBounds(img_box_unselected, null, null, null);
		m_Checkbox2.setCompoundDrawablesWithIntrinsicBounds(img_box_unselected, null, null, null);
		m_Checkbox3.setCompoundDrawablesWithIntrinsicBounds(img_box_unselected, null, null, null);
		m_Checkbox4.setCompoundDrawablesWithIntrinsicBounds(img_box_unselected, null, null, null);
		m_Checkbox5.setCompoundDrawablesWithIntrinsicBounds(img_box_unselected, null, null, null);
		if(CommonData.isNightMode)
		{
			m_Checkbox1.setTextColor(Color.WHITE);
			m_Checkbox2.setTextColor(Color.WHITE);
			m_Checkbox3.setTextColor(Color.WHITE);
			m_Checkbox4.setTextColor(Color.WHITE);
			m_Checkbox5.setTextColor(Color.WHITE);
		}
		else
		{
			m_Checkbox1.setTextColor(Color.BLACK);
			m_Checkbox2.setTextColor(Color.BLACK);
			m_Checkbox3.setTextColor(Color.BLACK);
			m_Checkbox4.setTextColor(Color.BLACK);
			m_Checkbox5.setTextColor(Color.BLACK);
		}
		

	}
	
	
	/**
	 * One object is both the edit button's click handler, which opens the note dialog, and the
	 * TextWatcher that updates the character counter.
	 */
	private class OnClickListenerEdit implements OnClickListener, TextWatcher {
		private EditText mNoteContent;
		private TextView mWordLeft;
		private Button cancel_btn,save_note_btn;
		private AlertDialog  alertDialog;
		/**
		 * Shown as typed-characters over the 1000 limit that the LengthFilter enforces.
		 */
		private String mLeftWordPattern="%d/1000"; 
		@Override
		public void onClick(View v) {
			alertDialog = new AlertDialog.Builder(mContext).create();  
			alertDialog.show();
			Window window = alertDialog.getWindow(); 
			window.setContentView(R.layout.note_submit);
			
			mNoteContent=(EditText)window.findViewById(R.id.note_input);
			mWordLeft=(TextView)window.findViewById(R.id.note_word_left);
			save_note_btn=(Button)window.findViewById(R.id.save_btn);
			cancel_btn=(Button)window.findViewById(R.id.cancel_btn);
			//笔记长度限制
			mNoteContent.setFilters(new InputFilter[] {new InputFilter.LengthFilter(1000)});
			//显示
			String SavedNote= GetMyNoteToDatabase();
			// The watcher is added after the saved note is loaded, and the counter is then set to
			// 0, so it reads 0/1000 until the first edit even when a note exists.
			mNoteContent.setText(SavedNote);
			mNoteContent.addTextChangedListener(this);
			mWordLeft.setText(String.format(mLeftWordPattern, 0));


			// Clearing this flag lets the soft keyboard appear for the EditText inside an
			// AlertDialog whose content view was set by hand.
			alertDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);

			save_note_btn.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
			
				String s=mNoteContent.getText().toString().trim();
				// Blank or whitespace-only text is rejected and the dialog stays open.
				if (TextUtils.isEmpty(s)) {
					Toast.makeText(mContext, "请填写笔记内容再提交", 1000).show();
				}
				else
				{
					SaveMyNoteToDatabase(s);
					Toast.makeText(mContext, "笔记已保存", 1000).show();
					alertDialog.dismiss();	
					//更新adapter，然后更新笔记的显示
					TopicActivity.mGallery.SetAdapterForAnswer(TopicActivity.adapter);	
				}
				}
			});
			
			cancel_btn.setOnClickListener(new OnClickListener() {	
				@Override
				public void onClick(View v) {
					alertDialog.dismiss();					
				}
			});
		}
		protected void SaveMyNoteToDatabase(final String mynote) {
			// The database type comes from the outer field (the last topic bound), while the
			// question ID comes from TopicLoader at TopicActivity.curIndex.
			DBAdapter.updateMyNote(mContext,databaseType,TopicLoader.questionId[TopicActivity.curIndex], mynote );
			}
		protected String GetMyNoteToDatabase() {
			String myNote= DBAdapter.GetMyNote(databaseType, TopicLoader.questionId[TopicActivity.curIndex], mContext);
			return myNote;
			}
		
		@Override
		public void afterTextChanged(Editable s) {
			// The count includes every character in the field, spaces too, even though the saved
			// note is trimmed.
			mWordLeft.setText(String.format(mLeftWordPattern, s.length()));
		}
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {}
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {}	
	}

	
	
    
}
