/*
 * Runs a question-answering screen that pages through a loaded list of questions in a
 * GalleryFlipper, in either a timed test mode (IspassTheTest == 0) or a practice mode with
 * previous and next buttons. onCreate starts PrepareDataTask, which loads the questions off the UI
 * thread and then calls initViews to wire the buttons, restore the timer and jump to curIndex. In
 * test mode the pause, stop and destroy callbacks save the position, answers and elapsed time, and
 * onResume restarts the chronometer from the saved value. Handing in scores the answers, shows a
 * dialog, writes the result to the database and sends two result strings to a server on background
 * threads.
 */
package com.tellenix.exam;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.lurencun.android.support.widget.CommonAdapter;
import com.tellenix.DBdefine.DBAdapter;
import com.tellenix.mainboard.FeedbackActivity;
import com.tellenix.tools.BaseActivity;
import com.tellenix.tools.GalleryFlipper;
import com.pelmerio.tools.loading.Loading;
import com.tellenix.tools.UserInfoManager;
import com.tellenix.zhongjikuaiji.R;

import java.io.IOException;
import java.io.PrintWriter;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.List;

/**
 * Most state lives in static fields, so it is shared with other classes and outlives a single
 * instance of this activity.
 */
public class TopicActivity extends BaseActivity{
	
    /**
     * Zero-based position of the shown question; it indexes quest_list and isCollect and is moved
     * by the buttons, the answer card result and redoPactice.
     */
    public static  int curIndex;
	public static  CommonAdapter<TopicEntity> adapter;
	public static TopicAdapter m_Radio;
	/**
	 * Per-question favourite flags, indexed like quest_list; dispalyFavorite and alterFavoriteIcon
	 * read and flip the entry at curIndex.
	 */
	public static boolean[] isCollect;

	static boolean isanswerMode = false; //0显示题目，1显示答案
	static boolean isnoteMode = false; 
	/**
	 * Filled by PrepareDataTask or redoPactice; the scoring loops read its first
	 * CommonData.problemLimit entries.
	 */
	static List<TopicEntity> quest_list= null;

	public static GalleryFlipper mGallery;//采用Flipper布局

	long startTime ,endTime;
	int  mtime;

	public TextView paperTitleText;
	
	public static TextView paperIdText;
	private ImageButton more;
	private ImageButton reback;
	public TextView mTitle;
	
	private Chronometer usedtime;
	public static Button collect_btn;
	Button note_btn,check_btn,handin_btn,tcard,wrongreply;
	ToggleButton mBtnFullScreen,mBtnPageTurning,mBtnTheme;
	private LinearLayout root;
	
	/**
	 * Elapsed chronometer time in milliseconds, captured on pause or save, and used later to set
	 * the base as now minus mBase so the clock resumes where it stopped.
	 */
	private long mBase = 0;
	boolean isStopIn=false;
	boolean isHandIn=false;
	/**
	 * Guards the hand-in confirmation so scoring runs at most once per activity instance.
	 */
	boolean flag = true;
	/**
	 * Built during scoring with one character per question, then sent by PutTestRankingWrongSet.
	 */
	String putTestRankingWrongSet="";
	String putTestRankingFavorite="";
	private AlertDialog scoreDialog;
	private String StrUsedTime;
	private int resultInt;
	private final String TAG = "TopicActivity";
	private float correctCount = 0;
	private int notAnswedCount=0;
	private int corrent;
	
	/**
	 * True when the screen was opened from the wrong-set redo, note, favourite or test-ranking
	 * pages; in that case the lifecycle callbacks save nothing.
	 */
	public static boolean TestOperFlag=false;
	/**
	 * Set after the first save in onPause, onStop or onDestroy so the later callbacks of the same
	 * cycle skip saving; onResume clears it.
	 */
	public boolean SaveCurTestFlag= false;
	/**
	 * Hands every touch to the flipper, which uses it to swipe between questions.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event){
		return mGallery.onFlipperTouchEvent(event);
	}

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Cleared here so the first onPause after creation does perform a save.
		SaveCurTestFlag= false;
		// Start of this visit, used by UpdateHeapTime to add the seconds spent on the screen to
		// the stored total.
		startTime = System.currentTimeMillis();
		
		/*取得当前系统时间*/
		long startTime = System.currentTimeMillis();
		// requestWindowFeature must come before setContentView, or the framework throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 抹掉标题栏
		
		setContentView(R.layout.topic);
		
		root = (LinearLayout) findViewById(R.id.root);
		if (CommonData.isNightMode) 
			root.setBackgroundResource(R.color.black);
		else 
			root.setBackgroundResource(R.color.fontclcor);

		// Answer and note display always start switched off, both in the local flags and in the
		// shared CommonData copies that the adapter can see.
		isanswerMode = false;
		CommonData.showAnswer = false;
    	isnoteMode = false;
    	CommonData.showNote = false;

		mGallery=(GalleryFlipper)findViewById(R.id.topic_container);
		mGallery.setAnimationDuration(300);
		
		// The task's onPostExecute runs on the UI thread only after onCreate returns, so the
		// adapter created below and curIndex set at the end of onCreate are ready before initViews
		// uses them.
		new PrepareDataTask().execute();
			
        adapter = new TopicAdapter(this);  //把获取的对象列表传递给适配器
        
		/*判断是否为刷题模式或者答题模式*/
		CommonData.isSlipPage = CommonData.IspassTheTest == 1? true:false;

		// Entering from any of these four pages counts as reviewing, not taking, a test; the start
		// index then comes from CommonData.question_num instead of the database.
		TestOperFlag = (CommonData.ExamMainActivity_tag_page == CommonData.MAINPAGEWRONGSETREDO) || 
			(CommonData.ExamMainActivity_tag_page == CommonData.MAINPAGEMYNOTE) || 
			(CommonData.ExamMainActivity_tag_page == CommonData.MAINPAGEMYFAVORITE)|| 
			(CommonData.ExamMainActivity_tag_page == CommonData.MAINPAGETESTRANKING)?true:false;
		
		if(TestOperFlag == true)
		{
			curIndex = CommonData.question_num;
		}else{
			getCurIndex();
		}
	
	

	}
	
	
	/**
	 * Called once the questions are loaded, because the button handlers and the final jump to
	 * curIndex need quest_list and isCollect.
	 */
	public void initViews(){

		
		paperIdText = (TextView)findViewById(R.id.paperId);
		usedtime = (Chronometer)findViewById(R.id.usedtime);
		
		more = (ImageButton)findViewById(R.id.option_button);
		more.setVisibility(View.VISIBLE);
		more.setBackgroundResource(R.drawable.title_more_button_normal);
		
		more.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				creatPopWindowRight(v);
				
			}
		});
		
		// Only test mode resumes the stored elapsed time; practice mode starts from zero with the
		// timer hidden.
		long elapseTime=0;
		if(CommonData.IspassTheTest == 0)
		{
		  
		    elapseTime = getElapseTimeFromDataBase();
		}

		System.out.println("elapaseTime   is  "+elapseTime);
		// A Chronometer shows elapsedRealtime minus its base, so moving the base back by
		// elapseTime makes it show the time already spent.
		usedtime.setBase(SystemClock.elapsedRealtime()- elapseTime);
		System.out.println("SystemClock.elapsedRealtime()    "+SystemClock.elapsedRealtime());
		
		usedtime.start();
		usedtime.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The timer view itself acts as a pause toggle. Pausing blocks hand-in, and
				// resuming continues from the paused reading.
				if(!isStopIn)
				{
				    showToast("先休息一会吧,让脑子飞一下");	
				    usedtime.setCompoundDrawablesWithIntrinsicBounds(R.drawable.btn_quiz_stop,0,0,0);
				    usedtime.stop();
				    
				    // Parses the shown "MM:SS" or "H:MM:SS" text into milliseconds, e.g.
				    // "01:02:03" gives (1*3600 + 2*60 + 3) * 1000 = 3723000 and "12:34" gives
				    // (12*60 + 34) * 1000 = 754000.
				    String[] times = usedtime.getText().toString().split(":");
				    if(times.length == 3)
				    {
				        mBase = (Long.parseLong(times[0]) * 3600 + Long.parseLong(times[1]) * 60 + Long.parseLong((times[2]))) * 1000;
				    }else{
				        mBase = (Long.parseLong(times[0]) * 60 + Long.parseLong((times[1]))) * 1000;
				    }
				    isStopIn = true;
				}else{
					showToast("请继续答题");
					// Setting the base to now minus mBase makes the display continue from the
					// paused value instead of jumping ahead by the pause length.
					usedtime.setBase(SystemClock.elapsedRealtime() - mBase);
					System.out.println("SystemClock.elapsedRealtime()    "+SystemClock.elapsedRealtime()+"   "
					        +System.currentTimeMillis()+"   "
							 +"mBase    "+mBase);
					usedtime.setCompoundDrawablesWithIntrinsicBounds(R.drawable.btn_quiz_begin,0,0,0);
					usedtime.start();
					isStopIn = false;
				}
			}
		});

		note_btn = (Button)findViewById(R.id.btn_note);
		note_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(isnoteMode){
					isnoteMode = false;
				}else{	
					isnoteMode = true;
				}
				displayNote();
			}
			
		});
		// This button's text, icon and action depend on the mode: toggle answer display in test
		// mode, go to the previous question in practice mode.
		check_btn = (Button)findViewById(R.id.checkBtn);
		if(CommonData.IspassTheTest == 0)
		{
		    check_btn.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_mode_answer1, 0, 0);
		    check_btn.setText("查看答案");
		}else{
		    check_btn.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_pre, 0, 0);
	        check_btn.setText("上一题");
		}
		
		check_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			    if(CommonData.IspassTheTest == 0 )
			    {
			        if(isanswerMode)
			        {
			            isanswerMode = false;
			        }else{	
			            isanswerMode = true;
			        }
			        displayAnswer();
			    }else{
			    	// Decrements the shared index before switching, so curIndex always names the
			    	// question shown.
			    	mGallery.SwicthToTestNum(--curIndex);
			    }
			}
			

		});		
		
		

		collect_btn = (Button)findViewById(R.id.collectBtn);
		collect_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				alterFavoriteIcon();
			}
		});	
		

		
		// In test mode the button hands in the paper, but only when it has not been handed in and
		// the timer is not paused; in practice mode it goes to the next question.
		handin_btn = (Button)findViewById(R.id.handinBtn);
		
		if(CommonData.IspassTheTest == 0)
		{
		    handin_btn.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_handin_mode, 0, 0);
		    handin_btn.setText("交卷");
		}else{
		    handin_btn.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_next, 0, 0);
		    handin_btn.setText("下一题");
		}
		
		handin_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {

			    if(CommonData.IspassTheTest == 0 )
			    {
			        if(!isHandIn)
			        {
		                if(!isStopIn)
		                {
		                    showHandInAgainDialog();
		                }else{
		                    showToast("目前在暂停状态，不能交卷");
		                }
	                }else{
	                    showToast("己交卷，请退出再次答题");
	                }
			    }else{
			    	mGallery.SwicthToTestNum(++curIndex);
			    }
			}
		});
		
		paperIdText.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				creatPopWindowSetting(v);
				
			}
		});
		
		
		
		mTitle = (TextView)findViewById(R.id.app_title);
		// Test mode shows the running timer instead of the title; practice mode hides the timer
		// and shows a fixed title.
		if(CommonData.IspassTheTest == 0)
		{
		    mTitle.setVisibility(View.GONE);
		    usedtime.setVisibility(View.VISIBLE);
		}else{
		    usedtime.setVisibility(View.GONE);
		    mTitle.setText("试题练习");
		}
		reback = (ImageButton)findViewById(R.id.back_button);
		reback.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				setResult(RESULT_OK);
				finish();
				
			}
		});
		
		// Shows the restored or chosen question, then syncs the favourite button to it; both need
		// isCollect and curIndex to be valid.
		mGallery.SwicthToTestNum(curIndex);
		dispalyFavorite();
		
	}
	
	public void showToast(String str){
		Toast.makeText(this, str, Toast.LENGTH_SHORT).show();
	}
	
	/**
	 * Both branches re-set the same adapter on the flipper after changing CommonData.showAnswer,
	 * so the pages are rebuilt and pick up the new flag.
	 */
	public void displayAnswer(){
		if(isanswerMode){
			check_btn.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_practise1, 0, 0);
	    	CommonData.showAnswer = true;
	    	mGallery.SetAdapterForAnswer(adapter);
	    	check_btn.setText("答题模式");
		}else{
			check_btn.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_mode_answer1, 0, 0);
	    	CommonData.showAnswer = false;
	    	mGallery.SetAdapterForAnswer(adapter);
	    	check_btn.setText("查看答案");
		}
	}
	
	/**
	 * Like displayAnswer, this flips CommonData.showNote and rebinds the adapter so the pages
	 * redraw with or without notes.
	 */
	private void displayNote(){
		if(isnoteMode){
			note_btn.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_mode_normal2, 0, 0);
			CommonData.showNote=true;
	    	mGallery.SetAdapterForAnswer(adapter);
		}else{
			note_btn.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_mode_normal1, 0, 0);
			CommonData.showNote=false;
			mGallery.SetAdapterForAnswer(adapter);
		}
	}
	
	protected void showHandInAgainDialog() {
	    // An answer that is null or equal to "N" counts as unanswered.
	    for(int i=0; i<CommonData.problemLimit  ; i++)
        {
            if(quest_list.get(i).getMyAnswer() == null || quest_list.get(i).getMyAnswer().compareTo("N") == 0)
            {
            	notAnswedCount++;
            }
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("还有"+notAnswedCount+"道题未答，确认交卷吗？");
        // Reset right after the message is built, so opening the dialog again counts from zero
        // instead of adding to the old total.
        notAnswedCount=0;
        builder.setTitle("提示");
        builder.setPositiveButton("确认",new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface v, int which) {
            	// A second confirmation, through another dialog, does nothing once flag is false.
            	if(flag){
            		handlerAfterHandIn();
            		flag = false;
            	}
            }
        });
        builder.setNegativeButton("取消",null);

        builder.create().show();
        
    }
	
	/**
	 * Scores the first problemLimit questions, builds the two upload strings and records right and
	 * wrong answers in test mode, then stops the timer and shows the score.
	 */
	protected void handlerAfterHandIn() {
		isHandIn = true;
    	handin_btn.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_finish2, 0, 0);
        correctCount = 0;
        int i = 0;
        for(i=0; i< CommonData.problemLimit; i++)
        {
            // Exact string match with the stored answer means correct and adds "0". Null or "N"
            // adds "9". Anything else adds "1". For example correct, blank and wrong answers give
            // "091".
            if(quest_list.get(i).getMyAnswer() != null && quest_list.get(i).getMyAnswer().compareTo(quest_list.get(i).getAnswer()) == 0 )
            {
                correctCount++;
                putTestRankingWrongSet = putTestRankingWrongSet + "0";
                if(CommonData.IspassTheTest == 0)
                {
                	SaveWrongSetToDatabase(i,"0");
                }
            }else if(quest_list.get(i).getMyAnswer() == null || quest_list.get(i).getMyAnswer().compareTo("N") == 0)
            { 
            	 putTestRankingWrongSet = putTestRankingWrongSet + "9";
            }else{
            	if(CommonData.IspassTheTest == 0)
            	{
            	    SaveWrongSetToDatabase(i,"1");
            	}
                putTestRankingWrongSet = putTestRankingWrongSet + "1";
            }
            // Appends "1" or "0" for each question's favourite flag, in question order.
            if(isCollect[i] == true)
            {
                putTestRankingFavorite = putTestRankingFavorite + "1";
            }else{
                putTestRankingFavorite = putTestRankingFavorite + "0";
            }
              
        }
        corrent = (int)correctCount;
        // Percentage truncated to an int, e.g. 37 correct out of 50 gives 37*100/50 = 74.
        resultInt = (int)(correctCount*100.0F/CommonData.problemLimit);

        usedtime.stop();
        StrUsedTime = usedtime.getText().toString();
        // correctCount is cleared after corrent keeps the count, so the score dialog reads
        // corrent.
        correctCount = 0;
        showScore();
  		
	}



    /**
     * Fills the score dialog, then persists and uploads the result. In test mode it also resets
     * the saved progress so the next attempt starts fresh.
     */
    private void showScore() {
        scoreDialog = new AlertDialog.Builder(this).create(); 
        scoreDialog.show();
        final Window window = scoreDialog.getWindow();
        window.setContentView(R.layout.score_dialog);
        TextView qualified = (TextView)window.findViewById(R.id.qualified);
        TextView usetime =(TextView)window.findViewById(R.id.usedtime);
        TextView textresult = (TextView)window.findViewById(R.id.textresult);
        TextView prompt = (TextView)window.findViewById(R.id.prompt);
        TextView percent = (TextView)window.findViewById(R.id.paper_percent);
        Button sure_Btn = (Button)window.findViewById(R.id.sure_btn);
        ImageView scoreimage1 = (ImageView)window.findViewById(R.id.image1);	
        ImageView scoreimage2 = (ImageView)window.findViewById(R.id.image2);
        ImageView scoreimage3 = (ImageView)window.findViewById(R.id.image3);

        // Shows the correct count with the percentage, e.g. "37(74%)".
        percent.setText(corrent+"("+resultInt+"%"+")");
        usetime.setText(StrUsedTime);
        
        // The three image levels act as digits: 100 sets levels 1, 0, 0. Below 10 only the first
        // image is used, with level resultInt. Otherwise the tens and units digits are shown, e.g.
        // 74 gives levels 7 and 4 with the pass text for 60 to 79.
        if(resultInt == 100){
        	qualified.setText("哇！满分！");
        	textresult.setText("请继续保持！");
        	prompt.setVisibility(View.GONE);
        	scoreimage3.setVisibility(View.VISIBLE);
        	scoreimage1.getDrawable().setLevel(1);	
        	scoreimage2.getDrawable().setLevel(0);
        	scoreimage3.getDrawable().setLevel(0);
        }else if(resultInt < 10){
        	Log.e(TAG, "resultInt372="+resultInt);
        	scoreimage1.getDrawable().setLevel(resultInt);
        	scoreimage2.setVisibility(View.GONE);
        	scoreimage3.setVisibility(View.GONE);
        	qualified.setText("不合格！");
        	textresult.setText("请继续努力!");
        	prompt.setVisibility(View.VISIBLE);
        }
        else{
        	scoreimage3.setVisibility(View.GONE);
        	scoreimage1.getDrawable().setLevel(resultInt/10);	
        	scoreimage2.getDrawable().setLevel(resultInt%10);
        	prompt.setVisibility(View.VISIBLE);
        	if(resultInt >= 90){
        		qualified.setText("太优秀了！");
            	textresult.setText("请超越自我，走向卓越!");
            	prompt.setVisibility(View.VISIBLE);
        	}else if(resultInt >= 80){
        		qualified.setText("优秀！");
        		textresult.setText("请百尺竿头，更进一步!");
        	}
        	else if(resultInt >= 60){	
            	qualified.setText("合格！");
            	textresult.setText("请再接再厉!");
        	}
            else{
            	qualified.setText("不合格！");
            	textresult.setText("请继续努力!");
            }
        }
        

    
    SaveCreidtIntoDatabase(resultInt);
    // The two uploads run on their own threads because socket work is not allowed on the UI
    // thread; they read the strings built during scoring.
    new PutTestRankingWrongSet().start();
    new PutTestRankingFavorite().start();
	SaveTimeIntoDatabase(CommonData.ExamMainActivity_tag_page);
    // After a test, the saved index goes back to 0, the elapsed time goes back to 0 and the stored
    // answers are cleared. A ranking row is written unless the database type is 1.
    if(CommonData.IspassTheTest == 0)
    {
    	curIndex = 0;
    	if(CommonData.JudgeDataBaseType(CommonData.ExamMainActivity_tag_page) != 1)
       	 {
            InsertMyRanking(resultInt);
       	 }
    	 SaveCurIndexToDatabase();
         ClearElapseTimeToDataBase();
         CleanMyAnswerToDatabase();
    }
    
    
    sure_Btn.setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View arg0) {
			// For database types 2, 3 and 4 the ranking screen opens before this activity
			// finishes.
			if(CommonData.JudgeDataBaseType(CommonData.ExamMainActivity_tag_page)==2 ||
					CommonData.JudgeDataBaseType(CommonData.ExamMainActivity_tag_page)==3 ||
					CommonData.JudgeDataBaseType(CommonData.ExamMainActivity_tag_page)==4)
            {
                Intent intent = new Intent();
                intent.putExtra("MyRankSelectID", CommonData.ExamMainActivity_tag_page);
                intent.setClass(TopicActivity.this, RankingByCredit.class);
                startActivityForResult(intent, 0);
                
            }	
			finish();
			scoreDialog.dismiss();
		}
	});
    }

     
     /**
      * Only syncs the button icon and text to the stored flag for curIndex; the flag itself ends
      * unchanged.
      */
     public void dispalyFavorite(){
    	 if(isCollect[curIndex]==true) 
    	 {
    		 collect_btn.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_favor2, 0, 0);
    		 collect_btn.setText("取消收藏");
    		 isCollect[curIndex]=true;
         }else{
        	 collect_btn.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_favor1, 0, 0);
        	 collect_btn.setText("收藏此题");
        	 isCollect[curIndex]= false;
         }
     }

    //收藏按钮改变图片和收藏项
    public void alterFavoriteIcon(){
    	// Flips the favourite for the current question, saving "1" or "0" to the database before
    	// updating the button and the in-memory flag.
    	if(isCollect[curIndex]==false){
    		 SaveFavoriteFlagToDatabase("1");
    		 collect_btn.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_favor2, 0, 0);
    		 collect_btn.setText("取消收藏");
    		 isCollect[curIndex]=true;
        }else{
        	SaveFavoriteFlagToDatabase("0");
        	collect_btn.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_favor1, 0, 0);
        	collect_btn.setText("收藏此题");
        	isCollect[curIndex]= false;
        }
    }
    
    
    
    /**
     * Shows the settings pop-up for full screen, page turning and theme just above the tapped
     * view.
     */
    private void creatPopWindowSetting(View v){
    	View top_setting_view = getLayoutInflater().inflate(R.layout.popwindow_top_setting, null);
    	final PopupWindow settingPopupwindow = new PopupWindow(top_setting_view,LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT,true);
		settingPopupwindow.setFocusable(true);
		// A background drawable together with outside-touchable lets touches outside the pop-up
		// close it.
		settingPopupwindow.setBackgroundDrawable(new BitmapDrawable());
		settingPopupwindow.setOutsideTouchable(true);
		int[] location = new int[2];
		v.getLocationOnScreen(location);

		// Measuring with UNSPECIFIED specs gives the view's natural size before it is shown, which
		// is needed to place it above the anchor.
		int w = View.MeasureSpec.makeMeasureSpec(0,  
                View.MeasureSpec.UNSPECIFIED);  
		int h = View.MeasureSpec.makeMeasureSpec(0,  
                View.MeasureSpec.UNSPECIFIED);  
		// 重新测量  
		top_setting_view.measure(w, h);
		// 如果外面没有设置宽高的情况下,计算宽高并赋值  
		int width =top_setting_view.getMeasuredWidth();  
		int height =top_setting_view.getMeasuredHeight();  
		
		// The y offset is the anchor's top on screen minus the pop-up height, so the pop-up's
		// bottom edge meets the anchor's top.
		settingPopupwindow.showAtLocation(v, Gravity.TOP, 0, location[1]-height);
			
		mBtnFullScreen = (ToggleButton) top_setting_view.findViewById(R.id.setting_fullscreen);		 
		mBtnPageTurning = (ToggleButton) top_setting_view.findViewById(R.id.setting_pageturning);
        mBtnTheme = (ToggleButton) top_setting_view.findViewById(R.id.setting_theme);
        // The toggles are set from the current settings before the listeners are attached, so
        // these calls do not fire the listeners.
        mBtnPageTurning.setChecked(CommonData.isSlipPage );
        mBtnTheme.setChecked(CommonData.isNightMode);
        
        // Any change closes the pop-up; the theme toggle then repaints through switchTheme.
        mBtnFullScreen.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            	settingPopupwindow.dismiss();
            	toggleFullScreen();
            }
        });
        
        mBtnPageTurning.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                	CommonData.isSlipPage = true;
                } else {
                	CommonData.isSlipPage = false;
                }
                settingPopupwindow.dismiss();
            }
        });
        mBtnTheme.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                	CommonData.isNightMode = true;
                } else {
                	CommonData.isNightMode = false;
                }
                settingPopupwindow.dismiss();
                switchTheme();
            }
        });
    
    }
    
    
    /**
     * Shows the menu under the tapped view with redo, answer card and feedback entries.
     */
    private void creatPopWindowRight(View v){
    	View top_right_view = getLayoutInflater().inflate(R.layout.popwindow_right_more, null);
    	final PopupWindow topRightPopupwindow = new PopupWindow(top_right_view,LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT,true);
    	topRightPopupwindow.setFocusable(true);
    	topRightPopupwindow.setBackgroundDrawable(new BitmapDrawable());
    	topRightPopupwindow.setOutsideTouchable(true);
		int[] location = new int[2];
		v.getLocationOnScreen(location);

		// The negative x offset of the anchor's screen x moves the menu to the left screen edge.
		topRightPopupwindow.showAsDropDown(v, -location[0], 0);
		Button redo = (Button)top_right_view.findViewById(R.id.btn_t_redo);
		redo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				topRightPopupwindow.dismiss();
				redoPactice();
				
			}
		});
		
		tcard = (Button)top_right_view.findViewById(R.id.btn_t_card);
		tcard.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Copies the user's answers and the correct answers for the first problemLimit
				// questions into two parallel arrays for the answer card; onActivityResult then
				// reads the chosen position.
				String[] values_a = new String[CommonData.problemLimit];
		        String[] values_b = new String[CommonData.problemLimit];
		        int i = 0;
		        for(; i<CommonData.problemLimit; i++){
		            values_a[i] = quest_list.get(i).getMyAnswer();
		            values_b[i] = quest_list.get(i).getAnswer();
		        }
		        
		        Intent intentAction = new Intent(TopicActivity.this, TcardActivity.class);
		        intentAction.putExtra("table_value1", values_a);
		        intentAction.putExtra("table_value2", values_b);
		        startActivityForResult(intentAction, 0);
		        
		        topRightPopupwindow.dismiss();
			}
		});
		
		wrongreply = (Button)top_right_view.findViewById(R.id.btn_t_wrongreply);
		wrongreply.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(TopicActivity.this,FeedbackActivity.class));
				topRightPopupwindow.dismiss();
			}
		});
		
    }

     
    /**
     * After confirmation, resets the timer, index and counters, clears the stored answers and
     * reloads the questions synchronously on the UI thread.
     */
    public void redoPactice(){
    	new AlertDialog.Builder(this).setTitle("重新开始将删除现有的答题记录").setMessage("是否确定重新开始?")
		.setPositiveButton("确定", new DialogInterface.OnClickListener() {
		 public void onClick(DialogInterface dialog, int which) {  
			 // A base of now makes the chronometer read zero.
			 usedtime.setBase(SystemClock.elapsedRealtime());
			 curIndex = 0;
			 correctCount = 0;
			 notAnswedCount=0;
			 isHandIn = false;
			 CleanMyAnswerToDatabase();
			 adapter = new TopicAdapter(TopicActivity.this);
			 TopicLoader tloader = new TopicLoader(TopicActivity.this);
	          	
			 List<TopicEntity> data = tloader.load();

	          	// With no questions it shows a message and closes; otherwise it installs the new
	          	// list and sets the counter text to "1/" plus the limit.
	          	if(data.size() == 0){
	          	    showToast("没有试题，请选择其他项目");
	          	    finish();
	            }else{
	  			quest_list = data;
	  			adapter.updateDataCache(data);
	  			mGallery.setAdapter(adapter);
	  			mGallery.setCircular(false);
	  			dispalyFavorite();
	  			paperIdText.setText("1/"+CommonData.problemLimit);
	            }
	  			
		  }  
		 }).setNegativeButton("取消", new DialogInterface.OnClickListener() {  
			 public void onClick(DialogInterface dialog, int which) {  
				 
			 } 
		 }).show();
    }

     
		/**
		 * Any child that returns RESULT_OK is expected to put "PostionFromTable" in its extras;
		 * the flipper then jumps to that zero-based position.
		 */
		@Override
		protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	        switch (resultCode) {  
	        case RESULT_OK:
	        	int return_from_table = data.getExtras().getInt("PostionFromTable");
	            curIndex=return_from_table;
	            mGallery.SwicthToTestNum(curIndex);
	            break;
	        }
			
		}
		
	
	/**
	 * Sends the favourite flags string over a new TCP socket with a 3-second connect timeout. The
	 * message is one '#'-separated line of a command prefix, user fields, the page tag and the
	 * flags; IOExceptions are only printed.
	 */
	class PutTestRankingFavorite extends Thread{
		@Override
        public void run(){
			try {
				
				Socket client = new Socket();
				client.connect(new InetSocketAddress(CommonData.serverIp, DifferenceData.serverPort),3000);
				if(client.isConnected()){
					
					PrintWriter out = new PrintWriter(client.getOutputStream());
	                UserInfoManager userInfo = UserInfoManager.getInstance().GetUserInfo(TopicActivity.this);
	                out.write("#E@V#E@R#S@T#A@RPUTONETESTFAVORITE#"+userInfo.username+"#"+userInfo.password+"#"+userInfo.tmDevice+"#"+CommonData.ExamMainActivity_tag_page+"#"+putTestRankingFavorite);
					out.flush();
					client.close();
				}else{
					client.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
   }
	
    /**
     * Same exchange as PutTestRankingFavorite but with its own command prefix and the wrong-set
     * string of 0, 1 and 9 codes.
     */
    class PutTestRankingWrongSet extends Thread{
    	@Override
        public void run(){
    		try {
    			
    			Socket client = new Socket();
    			client.connect(new InetSocketAddress(CommonData.serverIp, DifferenceData.serverPort),3000);
    			if(client.isConnected()){
    				PrintWriter out = new PrintWriter(client.getOutputStream());
    	                
                    UserInfoManager userInfo = UserInfoManager.getInstance().GetUserInfo(TopicActivity.this);
    				out.write("#E@V#E@R#S@T#A@RPUTONETESTWRONGSET#"+userInfo.username+"#"+userInfo.password+"#"+userInfo.tmDevice+"#"+CommonData.ExamMainActivity_tag_page+"#"+putTestRankingWrongSet);
    				out.flush();
    				
    				client.close();
    			}
    		} catch (IOException e) {
    			e.printStackTrace();
    		}
    	}
     }
    
     /**
      * Loads the questions in the background behind a loading dialog, then on the UI thread binds
      * them to the flipper and calls initViews.
      */
     private class PrepareDataTask extends AsyncTask<Integer, Integer, Integer>{
         private List<TopicEntity> data;
         private Loading mLoading;
        @Override
        protected void onPostExecute(Integer result) {
            
            adapter.updateDataCache(data);
            mGallery.setAdapter(adapter);
            mGallery.setCircular(false);
            initViews();
            mLoading.controlDialog();
        }
        @Override
        protected void onPreExecute() {
            mLoading = new Loading(TopicActivity.this);
            mLoading.showDialog("拼命加载中...");
        }
        @Override
        protected Integer doInBackground(Integer... params) {
            TopicLoader tloader = new TopicLoader(TopicActivity.this);
            data = tloader.load();
            // quest_list is set only when the load returns questions.
            if(data.size() == 0){
                finish();
            }else{
                quest_list = data;
            }
            return null;
        }
        
    }
     
     /**
      * Both branches re-show the current question after changing the background, so the page
      * redraws in the new theme.
      */
     private void switchTheme() {
         if (CommonData.isNightMode) {
             root.setBackgroundResource(R.color.black);
             mGallery.SwicthToTestNum(curIndex);
         } else {
             root.setBackgroundResource(R.color.fontclcor);
             mGallery.SwicthToTestNum(curIndex);
         }
     }
     
     /**
      * Updates the ranking row for this page tag if one exists, otherwise inserts one with the
      * score and the current time. It does nothing when JudgeDataBaseType is negative and always
      * returns 0.
      */
     int InsertMyRanking(int credit){
     /*插入或更新考试排名*/
     if(CommonData.JudgeDataBaseType(CommonData.ExamMainActivity_tag_page)>=0)
     {
         int isexist = DBAdapter.JudgeMyRankingDataBaseType(CommonData.ExamMainActivity_tag_page, getBaseContext());
         if(isexist > 0)
         {
             DBAdapter.UpdateMyRanking(CommonData.ExamMainActivity_tag_page,credit,getBaseContext());
         }else{
             ContentValues values = new ContentValues();
             values.clear();
             values.put(DBAdapter.DATABASETYPE, CommonData.ExamMainActivity_tag_page); 
             values.put(DBAdapter.CREDIT, credit);	//成绩
             values.put(DBAdapter.DOTESTTIME, DBAdapter.nowtime());
             DBAdapter.InsertMyRanking(values,getBaseContext());
         }
     }
         return 0;
     }
     
     /**
      * Adds the whole seconds since onCreate to the stored total for this page. For example 90
      * seconds on top of a stored 300 writes "390".
      */
     int UpdateHeapTime(){
         //计算使用时间并更新
         endTime = System.currentTimeMillis();
         mtime = (int) ((endTime - startTime) / 1000);
         int preTime = DBAdapter.GetPreHeapTime(getBaseContext(), CommonData.ExamMainActivity_tag_page);
         
         String time="";
         time = time + (mtime+preTime);
         DBAdapter.UpdateHeapTime(getBaseContext(), CommonData.ExamMainActivity_tag_page, time);
        
         return 0;
     }
     
     /**
      * Stores curIndex as a string under the slot for the current mode: 0 for test mode and 12 for
      * practice mode; other mode values store nothing.
      */
     int SaveCurIndexToDatabase()
     {
         String StrCurIndex="";
 	    StrCurIndex =StrCurIndex + curIndex;
 	   
 	   if(CommonData.IspassTheTest == 0)
	        {
	            DBAdapter.updateForMemCurIndex(getBaseContext(), CommonData.ExamMainActivity_tag_page,0,StrCurIndex);
	        }else if(CommonData.IspassTheTest == 1)
	        {
	            DBAdapter.updateForMemCurIndex(getBaseContext(), CommonData.ExamMainActivity_tag_page,12,StrCurIndex);
	        }
 	    
 	    return 0;
 	    
     }
     
     /**
      * Writes only answered questions (not null and not "N"), using 1-based question numbers, up
      * to the smaller of problemLimit and the list size. A null list shows a message and closes
      * instead.
      */
     int SaveMyAnswerToDatabase(int type)
     {
    	 if(quest_list == null)
    	 {
    		 showToast("没有试题，请选择其他项目");
    		 finish();
    	 }else{

    	     for(int i=0; i<CommonData.problemLimit && i < quest_list.size(); i++)
    	     {
        		if((quest_list.get(i).getMyAnswer() != null) && (!quest_list.get(i).getMyAnswer().equals("N")))
        		{
        			DBAdapter.updateMyAnswer(getBaseContext(), i+1,quest_list.get(i).getMyAnswer(), CommonData.ExamMainActivity_tag_page,type);
        		}
    	     }
    	 }
	    
         return 0;
     }
     
     int SaveWrongSetToDatabase(int i ,String WrongSetFlag)
     {
        
        // Question numbers are stored 1-based, so the loop index i is shifted by one.
        DBAdapter.updateData(getBaseContext(), CommonData.ExamMainActivity_tag_page, i+1,WrongSetFlag,1);
     
        return 0;
     }
     
     /**
      * The row is chosen by the current question's own id and database type, not by its position
      * in the list.
      */
     int SaveFavoriteFlagToDatabase(String FavoriteFlag)
     {
    	 int QestionId = quest_list.get(curIndex).getquestionId();

    	 int databaseType = quest_list.get(curIndex).getdatabaseType();
    	 DBAdapter.updateFavoriteFlag(getBaseContext(), QestionId , FavoriteFlag, databaseType);

     
        return 0;
     }
     
     int CleanMyAnswerToDatabase()
     {
        DBAdapter.cleanMyAnswer(getBaseContext(), CommonData.ExamMainActivity_tag_page);
        return 0;
     }
     
     
     /**
      * Stops the timer, parses its text into milliseconds in the same way as the pause handler,
      * keeps the value in mBase for onResume and stores it in slot 10. It does nothing before
      * initViews has run.
      */
     int SaveElapseTimeToDataBase()
     {
        if(usedtime!=null)
        {
            usedtime.stop();
            String times[] = usedtime.getText().toString().split(":");
            String time = "";
            if(times.length == 3)
			{
				mBase = (Long.parseLong(times[0]) * 3600 + Long.parseLong(times[1]) * 60 + Long.parseLong((times[2]))) * 1000;
			}else{
				mBase = (Long.parseLong(times[0]) * 60 + Long.parseLong((times[1]))) * 1000;
			} 
            System.out.println("mBase    "+mBase);
            time=time + mBase;
            DBAdapter.updateForMemCurIndex(getBaseContext(), CommonData.ExamMainActivity_tag_page,10,time);	
        }
        
        
        return 0;
     }
     
     /**
      * Writes "0" into the slot that SaveElapseTimeToDataBase fills, so the next test starts its
      * timer at zero.
      */
     int ClearElapseTimeToDataBase()
     {
        String time="0";
        DBAdapter.updateForMemCurIndex(getBaseContext(), CommonData.ExamMainActivity_tag_page,10,time);	
        return 0;
     }
     
     private long getElapseTimeFromDataBase()
     {
        long elapseTime = DBAdapter.getElapseTime(getBaseContext(),CommonData.ExamMainActivity_tag_page);
        
        return elapseTime;
     }
     
     private int getCurIndex()
     {
       curIndex = DBAdapter.getCurIndex(getBaseContext(),CommonData.ExamMainActivity_tag_page); 

       return 0;
     }

    /**
     * Stores the score as a string. In test mode the key is the page tag; otherwise it is the page
     * tag plus 400.
     */
    int SaveCreidtIntoDatabase(int resultInt)
     {
         String result="";
         result =result + resultInt;
         DBAdapter dbAdapter = new DBAdapter(getBaseContext());
         dbAdapter.open();
         if(CommonData.IspassTheTest == 0){
             dbAdapter.SaveCreidit(CommonData.ExamMainActivity_tag_page,result);
         }else{
             dbAdapter.SaveCreidit(CommonData.ExamMainActivity_tag_page+400,result);
         }
       
         dbAdapter.close();
         return 0;
     }
     
     int SaveTimeIntoDatabase(int tag)
     {
    	 DBAdapter.SaveTestTime(getBaseContext(), tag);
    	return 0;
     }

	@Override
	protected void onResume() {
		// Restarts the timer from mBase only after a save in this cycle, in an unfinished,
		// unpaused test that is not a review. On the first resume usedtime is null, or
		// SaveCurTestFlag is false, so nothing happens.
		if(usedtime != null && SaveCurTestFlag && !TestOperFlag && !isHandIn && !isStopIn && CommonData.IspassTheTest == 0)
		{
			usedtime.setBase(SystemClock.elapsedRealtime() - mBase);
			usedtime.start();
		}
		SaveCurTestFlag = false;
		super.onResume();
	}

	@Override
	protected void onStop() {
		// onStop, onPause and onDestroy share this save block. Whichever runs first sets
		// SaveCurTestFlag, and the others skip until onResume clears it. An open test also saves
		// answers and elapsed time; otherwise only the index is saved.
		if((TestOperFlag == false)&&(SaveCurTestFlag == false))
		{
			if((isHandIn == false) && (CommonData.IspassTheTest == 0))
			{
				SaveCurIndexToDatabase();
				SaveMyAnswerToDatabase(0);
				SaveElapseTimeToDataBase();
			}else{
				SaveCurIndexToDatabase();
			}
			UpdateHeapTime();
			SaveCurTestFlag = true;
		}
		super.onStop();
	}

	@Override
	protected void onPause() {
		if((TestOperFlag == false) && (SaveCurTestFlag == false))
		{
			if((isHandIn == false) && (CommonData.IspassTheTest == 0))
			{
				SaveCurIndexToDatabase();
				SaveMyAnswerToDatabase(0);
				SaveElapseTimeToDataBase();
			}else{
				SaveCurIndexToDatabase();
			}
			UpdateHeapTime();
			SaveCurTestFlag = true;
		}
		super.onPause();
	}



	@Override
	protected void onDestroy() {
		if((TestOperFlag == false )&& (SaveCurTestFlag == false))
		{
			if((isHandIn == false) && (CommonData.IspassTheTest == 0))
			{
				SaveCurIndexToDatabase();
				SaveMyAnswerToDatabase(0);
				SaveElapseTimeToDataBase();
			}else{
				SaveCurIndexToDatabase();
			}
			UpdateHeapTime();
			SaveCurTestFlag = true;
		}
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean bRet = false;
		// A first, non-repeated Back press sets RESULT_OK like the title bar's back button, then
		// finishes and consumes the key.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
			setResult(RESULT_OK);
			finish();
			bRet = true;
		} else {
			bRet = super.onKeyDown(keyCode, event);
		}
		return bRet;
	}
	
}
