/*
 * Builds an answer-sheet grid with five cells per row, one cell per question up to problemLimit,
 * from the user's selections and the correct answers passed in the intent. A selection of "N"
 * leaves a cell unanswered; answered cells are shaded and counted. When CommonData.IspassTheTest
 * is 0 they are also marked right or wrong and the correct count is shown. Tapping a numbered cell
 * returns its zero-based index to the caller in "PostionFromTable" and closes the sheet, unless
 * CommonData.CheckUserRightToAllExam returns true for that question.
 */
package com.tellenix.exam;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.tellenix.zhongjikuaiji.R;

public class TcardActivity extends Activity{
	private TextView 	answeredNum;
	private TextView 	notansweredNum;
	private TextView 	correctNum;
	private TextView 	paperNum;
	/**
	 * The static initializer captures the value only once, so onCreate reloads it.
	 */
	public 	static int   problemLimit=CommonData.problemLimit;	
    private TextView 	mTitle;
    private ImageButton reback;
	private TableLayout tableLayout;
	private TextView textview;
	private ImageView imageview;
	private View view1;//tableview每一格的视图
	String[] myselect;//记录选择
	String[] answer;//正确答案
	int answered=0;//已答过的题
	int not_answered;
	int right_number=0;//正确题
	
	@Override
	public void onCreate(Bundle savedInstanceState) {	
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);		
		setContentView(R.layout.tcard);
    	reback  = (ImageButton) findViewById(R.id.back_button);
    	reback.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				TcardActivity.this.finish();
			}
		});
		problemLimit=CommonData.problemLimit;
		mTitle = (TextView) findViewById(R.id.app_title);		
		mTitle.setText("答题卡");
        answeredNum=(TextView) findViewById(R.id.answeredNum);
        notansweredNum=(TextView) findViewById(R.id.notansweredNum);
        correctNum=(TextView) findViewById(R.id.correctNum);
        paperNum=(TextView) findViewById(R.id.paperNum);
        myselect=new String[problemLimit];
        answer=new String[problemLimit];
        
        Intent intentAction = getIntent();
        // These replace the arrays allocated above; both extras need at least problemLimit
        // entries, since every numbered cell indexes them.
        myselect=intentAction.getStringArrayExtra("table_value1");
        answer=intentAction.getStringArrayExtra("table_value2");
		setupViews();//调用列表函数		
	}
	
	public void setupViews() {	//tableview的构造
		tableLayout = (TableLayout) findViewById(R.id.tableLayout1);
		tableLayout.setStretchAllColumns(true);
		int i;
		int num=problemLimit;//总题数
		// Row count is the ceiling of num/5: 23 questions give 5 rows, with 3 numbered cells and 2
		// blank cells in the last row.
		if (num%5>0){//总行数
			i=(num/5)+1;}
		else{
			i=(num/5)+0;
		}
		for (int j = 0; j < i; j++) {
			TableRow tablerow = new TableRow(this);
			tablerow.setBackgroundColor(Color.rgb(222, 220, 210));				
			for (int k = 0; k < 5; k++) {//5列
		    view1=LayoutInflater.from(this).inflate(R.layout.cell_table, null);			    
		    view1.setBackgroundResource(R.drawable.table_shape);
		   	textview=(TextView) view1.findViewById(R.id.btn);
		   	imageview=(ImageView) view1.findViewById(R.id.resultTag);
		   	//判断题数
		   	if (k+1+j*5<=num) {
				textview.setText(""+(j*5+k+1));//设置题号				
				//对已答题面板颜色，根据用户答案和正确答案比对，设置相应视图
				if(myselect[j*5+k].compareTo("N")!=0){//已做过的题
					imageview.setVisibility(View.VISIBLE);
					view1.setBackgroundResource(R.drawable.answered_shape);
					answered++;
					if(CommonData.IspassTheTest == 0){
					if(answer[j*5+k].compareTo(myselect[j*5+k])==0){//做对 
						imageview.setBackgroundResource(R.drawable.right);
						right_number++;
					}else{//做错
						imageview.setBackgroundResource(R.drawable.wrong);
					}
					}
				}
                //点击跳转题目
				final int index=k+j*5;
				view1.setOnClickListener(new View.OnClickListener() {						
					@Override
					public void onClick(View v) {
						final int position = index;	
					    if(!CommonData.CheckUserRightToAllExam(TcardActivity.this, position+1))
					    {	
							Intent intentAction = new Intent(TcardActivity.this, TopicActivity.class);
							intentAction.putExtra("PostionFromTable",position);
							setResult(Activity.RESULT_OK,intentAction);
							finish();
					    }
					}
				});	
			}
      	  // Blank cells past the last question are still added, keeping every row five columns
      	  // wide.
      	  tablerow.addView(view1);			   
		}
		tableLayout.addView(tablerow, new TableLayout.LayoutParams(
			TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.MATCH_PARENT));
		// Runs at the end of each row, so the final row leaves the complete totals; with
		// problemLimit 0 no row is built and these texts are not set.
		paperNum.setText(String.valueOf(problemLimit));
		answeredNum.setText(String.valueOf(answered));
		notansweredNum.setText(String.valueOf(problemLimit-answered));
		if(CommonData.IspassTheTest == 0){	
		correctNum.setText(String.valueOf(right_number));
		}else{
			correctNum.setText("x");
		}
		}
	}
	
}
