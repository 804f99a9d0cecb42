/*
 * Shows a two-page swipeable screen of ranked questions. Each page is a list built from
 * DBAdapter.GetQuestionPartInfo across question banks 1 to 4, using information type 3 for the
 * first page and 4 for the second. onCreate wires the back button and cursor image, then the tab
 * labels, then the pager, in that order; the page-change listener is built in InitViewPager and
 * reads offset and bmpW, which InitImageView has already set. Selecting a page slides the cursor
 * and stores the page index in CommonData.DataBaseTypetag. Tapping a row stores its position in
 * CommonData and opens TopicActivity.
 */
package com.tellenix.mainboard;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.tellenix.DBdefine.DBAdapter;
import com.tellenix.exam.CommonData;
import com.tellenix.exam.TopicActivity;
import com.tellenix.zhongjikuaiji.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PaperrankMainPage extends Activity {

	private ViewPager viewPager; 
	private ImageView imageView;
	private ListView listview1 ;  
	private ListView listview2 ;  
	private List<View> views; 
	private TextView textView1;
	private TextView textView2;
	private TextView mTitle;
	/**
	 * Horizontal pixel gap that centres the cursor bitmap within half the screen width; set in
	 * InitImageView.
	 */
	private int offset = 0;
	/**
	 * Page the cursor currently sits under; it is the start point of the next slide animation.
	 */
	private int currIndex = 0; 
	private int bmpW;  
	private ArrayList<HashMap<String, Object>> listItem;	
	//点击返回按钮
	private ImageButton reback;
	
	/**
	 * Parallel per-row lists (content, bank type, test ID) that share an index; getNetDataBase
	 * clears and refills them on every call, so after InitViewPager they hold only the second
	 * page's rows.
	 */
	List<String> listContent = new ArrayList<String>();
	List<String> listForDataBaseType = new ArrayList<String>();
	List<String> listForTestID = new ArrayList<String>();
	String AnswerA = "AnswerA";
	String AnswerB = "AnswerB";
	String AnswerC = "AnswerC";
	String AnswerD = "AnswerD";
	String AnswerE = "AnswerE";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//去掉应用程序的标题
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.paper_rank_viewpager);
		// Starts at 0 to match the first page, which is the one shown initially.
		CommonData.DataBaseTypetag = 0;  //默认从0开始
		
		InitImageView(); 
		InitTextView();  
		InitViewPager();
	}

	/**
	 * Both pages inflate the same layout, so the same list id is looked up once in each separately
	 * inflated view.
	 */
	@SuppressLint("CutPasteId")
	private void InitViewPager() {  	
		viewPager = (ViewPager) findViewById(R.id.vPager);  
        views = new ArrayList<View>();  
        LayoutInflater inflater = getLayoutInflater();  
        
        //listview1
        View view1 = inflater.inflate(R.layout.paper_rank_list, null);
        listview1 = (ListView) view1.findViewById(R.id.paper_rank_list);
        View view2 = inflater.inflate(R.layout.paper_rank_list, null);
        listview2 = (ListView) view2.findViewById(R.id.paper_rank_list);
        
        // The keys ItemTitle and ItemAnswer match the maps built in getNetDataBase, and each is
        // bound to the title and answer views of a row.
        SimpleAdapter rankingAdapter1 = new SimpleAdapter(this, getNetDataBase(0),
				R.layout.favorit_wrong_list_item, new String[] {
						"ItemTitle", "ItemAnswer" }, new int[] {
						R.id.item_favorwrong_title, R.id.item_favorwrong_answer });
		listview1.setAdapter(rankingAdapter1);  
		listview1.setOnItemClickListener(new OnItemClickListenerImpl());
        views.add(listview1);  
        
        SimpleAdapter rankingAdapter2 = new SimpleAdapter(this, getNetDataBase(1),
				R.layout.favorit_wrong_list_item, new String[] {
						"ItemTitle", "ItemAnswer" }, new int[] {
						R.id.item_favorwrong_title, R.id.item_favorwrong_answer });
		listview2.setAdapter(rankingAdapter2);  
		listview2.setOnItemClickListener(new OnItemClickListenerImpl());
        views.add(listview2);  

        //填充ViewPager的数据适配器  
        viewPager.setAdapter(new MyViewPagerAdapter(views));   
        viewPager.setCurrentItem(0);  
        // The listener is created here, after InitImageView, so its step field captures the final
        // offset and bmpW.
        viewPager.setOnPageChangeListener(new MyOnPageChangeListener());  
	}
	
	private void InitTextView() {
        textView1 = (TextView) findViewById(R.id.text1);  
        textView2= (TextView) findViewById(R.id.text2);  
        mTitle = (TextView) findViewById(R.id.app_title);
        mTitle.setText("试题排行");

        // A tap on a label only moves the pager; the cursor then moves through onPageSelected.
        textView1.setOnClickListener(new MyOnClickListener(0));  
        textView2.setOnClickListener(new MyOnClickListener(1)); 
  	}

	private void  InitImageView() {
		imageView = (ImageView) findViewById(R.id.cursor);
		reback = (ImageButton)findViewById(R.id.back_button);
		reback.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// Pixel width of the cursor drawable, used for centring the cursor and for its step
		// distance.
		bmpW = BitmapFactory.decodeResource(getResources(),R.drawable.actionbar_bottom).getWidth();
		DisplayMetrics dm = new DisplayMetrics();  
		getWindowManager().getDefaultDisplay().getMetrics(dm);//得到当前屏幕的宽度和像素值
		int screenW = dm.widthPixels;
		// Example: with a 720 px screen and a 100 px bitmap, (360 - 100) / 2 = 130, so the cursor
		// starts at x = 130, centred in the left half.
		offset = (screenW / 2 - bmpW) / 2;  
		Matrix matrix = new Matrix();  
		matrix.postTranslate(offset, 0);  
		imageView.setImageMatrix(matrix);
	}
	
	private class MyOnClickListener implements View.OnClickListener {  
		private int index = 0;  
		
		public MyOnClickListener(int i) {  
            index = i;  
        }  
        public void onClick(View v) {  
        	viewPager.setCurrentItem(index);
        }  
	};

    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {  
        /**
         * Distance between the two cursor positions; with the numbers above, 130 * 2 + 100 = 360,
         * which is half the screen.
         */
        int one = offset * 2 + bmpW;
        @Override  
        public void onPageScrollStateChanged(int arg0) {  
        }  
  
        @Override  
        public void onPageScrolled(int arg0, float arg1, int arg2) {  
        }  
  
        @Override  
        public void onPageSelected(int arg0) {  
            // Slides from the old page's position to the new one, for example from 0 to 360 px
            // when moving to page 1. setFillAfter keeps the cursor at the end point, because the
            // animation does not move the view's layout position.
            Animation animation = new TranslateAnimation(one * currIndex, one*arg0, 0, 0);
            currIndex = arg0;  
            animation.setFillAfter(true);
            animation.setDuration(300);  
            imageView.startAnimation(animation);  
            
            // Records the selected page, 0 or 1, in shared state.
            CommonData.DataBaseTypetag = currIndex;
        }  
    }  
    
    public class MyViewPagerAdapter extends PagerAdapter{  
        private List<View> mListViews;  
  
        public MyViewPagerAdapter(List<View> mListViews) {  
            this.mListViews = mListViews;  
        }  
        //销毁arg1位置的界面   
        @Override  
        public void destroyItem(ViewGroup container, int position, Object object) {    
            // The views are built once and kept in the list, so destroying a page only detaches it
            // from the container.
            container.removeView(mListViews.get(position));  
        }  
        //获得当前界面数  
        @Override  
        public int getCount() {  
            return mListViews.size();
        }    
        //初始化arg1位置的界面  
        @Override  
        public Object instantiateItem(ViewGroup container, int position) {      
             // The view itself is returned as the page key, which is why isViewFromObject compares
             // by identity.
             container.addView(mListViews.get(position), 0);    
             return mListViews.get(position);    
        }  
        //判断是否由对象生成界面  
        @Override  
        public boolean isViewFromObject(View arg0, Object arg1) {  
            return arg0==arg1;  
        }  
    }
	
	//得到指定题库类型下的试题信息
		private List<DBAdapter.FavoriteTopicInfo> getNetDataFromDataBase(int dataBaseType, int InformationType)
		{
			List<DBAdapter.FavoriteTopicInfo> lst_all = new ArrayList<DBAdapter.FavoriteTopicInfo>();

			lst_all = DBAdapter.GetQuestionPartInfo(getBaseContext(), dataBaseType, InformationType);

			return lst_all;
		}
		/**
		 * Any type other than 1 selects information type 3. The results are concatenated in bank
		 * order 1 to 4, and numbering starts at 1 and runs on continuously across banks. Each call
		 * returns a fresh listItem.
		 */
		private List<? extends Map<String, ?>> getNetDataBase(int type) {			
			listContent.clear();
			listForDataBaseType.clear();
			listForTestID.clear();
			
			List<DBAdapter.FavoriteTopicInfo> lst_all;
			
			int count = 1;	
			if (type == 1) {
				lst_all = getNetDataFromDataBase(1, 4);
				lst_all.addAll(getNetDataFromDataBase(2, 4));
				lst_all.addAll(getNetDataFromDataBase(3, 4));
				lst_all.addAll(getNetDataFromDataBase(4, 4));			} else {
				lst_all = getNetDataFromDataBase(1, 3);
				lst_all.addAll(getNetDataFromDataBase(2, 3));
				lst_all.addAll(getNetDataFromDataBase(3, 3));
				lst_all.addAll(getNetDataFromDataBase(4, 3));			}

			listItem = new ArrayList<HashMap<String, Object>>();

			for (int i = 0; i < lst_all.size(); i++) {	
				String strForDiffSub = "";// 为了标识共用题干题目

				// 得到练习题的钩子：testID和DataBaseType
				listForTestID.add(lst_all.get(i).getTestID());
				listForDataBaseType.add(lst_all.get(i).getDataBaseType());
				listContent.add(count + "." + lst_all.get(i).getTestSubject());
			
				HashMap<String, Object> map = new HashMap<String, Object>();
				// A common stem that is neither empty nor "none" is placed above the question, for
				// example "3.<stem>\n<subject>".
				if (lst_all.get(i).getCommonSubject().compareTo("") != 0&&lst_all.get(i).getCommonSubject().compareTo("none") != 0)
				{
					strForDiffSub = lst_all.get(i).getCommonSubject() + "\n";
				}
				map.put("ItemTitle", count + "." +strForDiffSub
						+ lst_all.get(i).getTestSubject());
				map.put("ItemAnswer", "答案："+lst_all.get(i).getTestAnswer());
				listItem.add(map);
				count++;
			}		
			// The source list is emptied once each row's strings have been copied into its map.
			lst_all.clear();
			return listItem;
		}
		
		public static String getLineInfo() {
			 // Stack index 1 is the caller's frame, so the result names the calling file and line,
			 // as "X.java: Line N".
			 StackTraceElement ste = new Throwable().getStackTrace()[1];
			 return ste.getFileName() + ": Line " + ste.getLineNumber();
		 }
		//点击list中的条目事件
		private class OnItemClickListenerImpl implements AdapterView.OnItemClickListener {
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// Stores the tapped row's zero-based position and resets IspassTheTest to 0 before
				// TopicActivity opens.
				CommonData.question_num = arg2;
				CommonData.IspassTheTest = 0;
				startActivity(new Intent(PaperrankMainPage.this, TopicActivity.class));
				
			}
		}
		

}
