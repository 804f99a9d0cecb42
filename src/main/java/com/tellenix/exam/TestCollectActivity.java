/*
 * Shows the exam guide screen: it counts the days from today to a fixed exam date, shows that
 * date's weekday, and opens ExamCompass when one of four sections is tapped. onCreate wires the
 * views and listeners, while CountDown and getWeek each parse the same yyyyMMdd string in their
 * own way. Each section passes the text of its own label to ExamCompass as the extra
 * "ItemtextView", so the next screen tells the sections apart only by that text.
 */
package com.tellenix.exam;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.Time;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tellenix.zhongjikuaiji.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * @Description 考试指南
 * */
public class TestCollectActivity extends Activity {
	private Time time;
	/**
	 * Exam date in yyyyMMdd form: CountDown parses it with SimpleDateFormat and getWeek splits its
	 * digits by arithmetic, so it must stay eight digits with no separators.
	 */
	private final String examdate = "20150912";
	private LinearLayout Layout1;
	private LinearLayout Layout2;
	private LinearLayout Layout3;
	private LinearLayout Layout4;
	private ImageButton reback;
	private TextView title;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, because the platform rejects window features that are
		// requested after the content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE); //去掉标题栏
		setContentView(R.layout.exam_collection);

		title = (TextView)findViewById(R.id.app_title);
		title.setText("考试指南");
		
		//剩余天数
		int conutDays = (int)CountDown(examdate);
		TextView remain = (TextView) findViewById(R.id.remain);
		remain.setText(String.valueOf(conutDays));
		
		//星期
	    TextView week = (TextView) findViewById(R.id.week);
		week.setText("星期" + getWeek(examdate));
		
		//-----	考试大纲 ----
		Layout1 = (LinearLayout) findViewById(R.id.kaoshidagang);
		// The four section listeners differ only in which layout and label id they read, and each
		// one starts ExamCompass with request code 0.
		Layout1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v)
			 {
				TextView itemView =(TextView) Layout1.findViewById(R.id.text1);			
				
				String itemText = itemView.getText().toString();
				
			    Intent intentAction = new Intent(TestCollectActivity.this,ExamCompass.class);
			    intentAction.putExtra("ItemtextView", itemText);
			    startActivityForResult(intentAction, 0);     // 启动ExamCompass这个Activity
			 }
		});
		//--------考点速记--------
		Layout2 = (LinearLayout) findViewById(R.id.kaodiansuji);
		Layout2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v)
			 {
				TextView itemView =(TextView) Layout2.findViewById(R.id.text2);			
				
				String itemText = itemView.getText().toString();
				
			    Intent intentAction = new Intent(TestCollectActivity.this,ExamCompass.class);
			    intentAction.putExtra("ItemtextView", itemText);
			    startActivityForResult(intentAction, 0);     // 启动ExamCompass这个Activity
			 }
		});
		//--------考试经验--------
		Layout3 = (LinearLayout) findViewById(R.id.kaoshijingyan);
		Layout3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v)
			 {
				TextView itemView =(TextView) Layout3.findViewById(R.id.text3);			
				
				String itemText = itemView.getText().toString();
				
			    Intent intentAction = new Intent(TestCollectActivity.this,ExamCompass.class);
			    intentAction.putExtra("ItemtextView", itemText);
			    startActivityForResult(intentAction, 0);     // 启动ExamCompass这个Activity
			 }
		});
		//---------考前必读-------
		Layout4 = (LinearLayout) findViewById(R.id.kaoqianbidu);
		Layout4.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v)
			 {
				TextView itemView =(TextView) Layout4.findViewById(R.id.text4);			
				
				String itemText = itemView.getText().toString();
				
			    Intent intentAction = new Intent(TestCollectActivity.this,ExamCompass.class);
			    intentAction.putExtra("ItemtextView", itemText);
			    startActivityForResult(intentAction, 0);     // 启动ExamCompass这个Activity
			 }
		});
		
		reback = (ImageButton) findViewById(R.id.back_button);
		reback.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				TestCollectActivity.this.finish();
			}
		});			
	}
	/**
	 * @param enddate 结束时间
	 * @return 剩余天数
	 * */
	private double CountDown(String enddate) {
		//获取当前时间
		time = new Time("Etc/GMT-8");
		time.setToNow(); 

		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd");
		String nowDate = null;
		String year = String.valueOf(time.year);
		String month = String.valueOf(time.month + 1);
		String day = String.valueOf(time.monthDay);
		// Pads month and day to two digits so the string matches yyyyMMdd, since Time.month counts
		// from zero and needs the +1. For example, 5 September 2015 gives month 9 and day 5, and
		// this branch builds 20150905.
		if (time.month + 1 <= 9 &&time.monthDay <= 9) {
			nowDate = year + "0" + month + "0" + day;     //月/日只有一位时 在前面添加零
		} else if (time.month + 1 > 9 &&time.monthDay > 9)
		{
			nowDate = year + month + day;
		} else if (time.month + 1 <= 9 &&time.monthDay > 9)
		{
			nowDate = year + "0" + month + day;
		} else if (time.month + 1 > 9 &&time.monthDay <= 9)
		{
			nowDate = year + month + "0" + day;
		}
		Date date1 = null;
		try {
			date1 = simpleDateFormat.parse(nowDate);	//格式化时间
		} catch (ParseException e) {
			// Parse failures are only printed, and date1 stays null.
			e.printStackTrace();
		}	
		Date date2 = null;
		try {
			date2 = simpleDateFormat.parse(enddate);    //格式化时间
		} catch (ParseException e) {
			e.printStackTrace();
		}
		//两个时间差（毫秒）
		GregorianCalendar cal1 = new GregorianCalendar();
		GregorianCalendar cal2 = new GregorianCalendar();
		cal1.setTime(date1);
		cal2.setTime(date2);

		//换算为天
		double a = (cal2.getTimeInMillis() - cal1.getTimeInMillis()) / (1000 * 3600 * 24);	 

		return a;

	}
	/**
	 * @param 	enddate	日期
	 * @return 	星期几
	 * */
	private String getWeek(String enddate) {
		int y = 0;//年
		int m = 0;//月
		int d = 0;//日
		
		// Splits the yyyyMMdd number by division: 20150912 gives y 2015, m 9 and d 12.
		int enddateInt = Integer.parseInt(enddate);
		y = enddateInt / 10000;
		m = enddateInt % 10000 / 100;
		d = enddateInt % 10000 % 100;
		
		//蔡勒公式，世纪数按20计算
		int weekNum = (y % 100 + y % 100 / 4 + 5 - 40 + 26 * (m + 1) / 10 + d - 1) % 7;
		
		String myWeek = null;
		switch (weekNum) {
		case 0:
			myWeek ="日";
			break;
		case 1:
			myWeek ="一";
			break;
		case 2:
			myWeek ="二";
			break;
		case 3:
			myWeek ="三";
			break;
		case 4:
			myWeek ="四";
			break;
		case 5:
			myWeek ="五";
			break;
		case 6:
			myWeek ="六";
			break;
			default:
				break;
		}
		return myWeek;
	}
}
