/*
 * Shows the user's exam score rankings in two modes toggled by two buttons. Local mode reads a
 * '#'-separated record string from the database for the selected test, keeps the taken attempts,
 * sorts them by score and lists them with the current score and average. Network mode starts a
 * one-off socket request on a worker thread. The reply gives the user's rank and head counts for
 * six score bands, and these feed a pie chart and a legend list. The worker posts a message to
 * mHandler, and the handler repaints or shows a toast on the UI thread.
 */
package com.tellenix.exam;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.tellenix.DBdefine.DBAdapter;
import com.tellenix.tools.UserInfoManager;
import com.tellenix.zhongjikuaiji.R;
import com.obribex.piechartview.OnPieChartItemSelectedLinstener;
import com.obribex.piechartview.PieChartView;

import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RankingByCredit extends Activity {
	/**
	 * Codes the worker thread posts to mHandler: finished, connection failure, malformed server
	 * reply.
	 */
	private static final int RANKINGBYCREDIT_FINISH = 1;
	private static final int NERWORK_NOTCONNECT = 2;
	private static final int SEVER_EXCEPTION = 3;
	private static String LocalCreditInfo = "";//成绩=999时候代表没有做过
	/**
	 * Set from field 15 of the local record string and sent to the server as the score to rank.
	 */
	private static int CurCredit = 0;
	private static int CurTestID = 0;
	/**
	 * Server reply cut at the "@@" terminator, so at most 99 characters.
	 */
	private static String netstrResult;
	List<Map<String, String>> personList;
	public final String FavoriteFilename = "favorite_2";
	private TextView mTitle;
	private ImageButton reback;
	private boolean localflag = true;
	/**
	 * True while a network fetch may start. It is cleared when a fetch starts and set again on a
	 * short reply, a bad reply or a connection failure, so the next tap retries.
	 */
	private boolean netflag = true;
	/**
	 * True draws the local list, false draws the pie chart and band legend; OnPaint branches on
	 * it.
	 */
	private boolean localOrNetFlag = true;

	public final String COLUMN_1 = "index";// 列1
	public final String COLUMN_2 = "date";// 列2
	public final String COLUMN_3 = "time";// 列3
	public final String COLUMN_4 = "score";// 列4

	ListView listView;
	TextView wacount_textView;
	Button personal_rank_btn;
	Button net_rank_btn;
	private TextView textInfo;
	private PieChartView pieChart;
	private RelativeLayout piechartlayout;
	private TextView scoretext;
	private float[] mitems;
	/**
	 * Rank text from field 0 of the server reply, shown as-is.
	 */
	private String all_person;
	private LinearLayout rank_title;
	private ImageView title_line;
	private Socket client;
	private int AllPeapleCount;
	/**
	 * Set false on a connection failure and not set back to true anywhere in this class.
	 */
	public boolean netConnectedFlag = true;
	/**
	 * Six legend rows built by the worker thread, from the 91-100 band down to 0-50.
	 */
	ArrayList<HashMap<String, Object>> netlist = new ArrayList<HashMap<String, Object>>();
	/**
	 * Reset by OnPaint; ParseSevenCredit sums into its own local of the same name.
	 */
	int all_count = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.rankinglayout);
		personList = new ArrayList<Map<String, String>>();
		mTitle = (TextView) findViewById(R.id.app_title);
		mTitle.setText("排名");
		// Must be read before Init, because the database query in Init is keyed by it; missing
		// extra gives 0.
		CurTestID = getIntent().getIntExtra("MyRankSelectID", 0);
		reback = (ImageButton) findViewById(R.id.back_button);
		reback.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// Init parses local data first, so the activity opens on the local list.
		Init();
		OnPaint();
		personal_rank_btn = (Button) findViewById(R.id.personal_rank_btn);
		personal_rank_btn.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View v) {
				net_rank_btn
						.setBackgroundResource(R.drawable.rank_right_normal);
				personal_rank_btn
						.setBackgroundResource(R.drawable.rank_left_pressed);
				rank_title.setVisibility(View.VISIBLE);
				title_line.setVisibility(View.VISIBLE);
				wacount_textView.setVisibility(View.VISIBLE);
				piechartlayout.setVisibility(View.GONE);
				// Only ever cleared; nothing in this class reads it to change behaviour.
				if (localflag) {
					localflag = false;
				}
				localOrNetFlag = true;
				OnPaint();
			}
		});
		net_rank_btn = (Button) findViewById(R.id.net_rank_btn);
		net_rank_btn.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View v) {
				net_rank_btn
						.setBackgroundResource(R.drawable.rank_right_pressed);
				personal_rank_btn
						.setBackgroundResource(R.drawable.rank_left_normal);
				rank_title.setVisibility(View.GONE);
				title_line.setVisibility(View.GONE);
				wacount_textView.setVisibility(View.GONE);
				piechartlayout.setVisibility(View.VISIBLE);
				// A fetch starts only when no earlier one is pending or done successfully.
				if (netflag) {
					NetRankingByCreit netRankingByCreit = new NetRankingByCreit();
					netRankingByCreit.start();
					netflag = false;
				}
				localOrNetFlag = false;
				// Reports the result of an earlier failed attempt; the fetch just started reports
				// back later through mHandler.
				if (!netConnectedFlag) {
					ShowToast("网络超时，请连接网络");
				}
				// Repaints at once with whatever band data is already held; a successful fetch
				// repaints again on RANKINGBYCREDIT_FINISH.
				OnPaint();
			}
		});
	}
 
	public static String getLineInfo() {
		// Frame 0 is this method itself, so index 1 is the caller whose file and line are
		// returned.
		StackTraceElement ste = new Throwable().getStackTrace()[1];
		return ste.getFileName() + ": Line " + ste.getLineNumber();
	}
 
	/**
	 * Fills personList and the summary text from LocalCreditInfo, laid out as a leading field,
	 * seven score/date pairs at indices 1-14 and the current score at 15. Fewer than 16 fields
	 * leaves the list empty, the text unchanged and CurCredit as it was.
	 */
	public void ParseSevenCredit() {
		int[] count = new int[10];
		String[] date = new String[10];
		int i;
		for (i = 0; i < 10; ++i) {
			count[i] = 999;
			date[i] = "";
		}
		String[] SevenCredit = LocalCreditInfo.split("#");
		Log.e("RankingByCridet", "LocalCreditInfo=" + LocalCreditInfo);
		if (SevenCredit.length >= 16) {
			//只对localCredit程序，才这么处理。
			int base = 0;
			i = 0;
 
			// Pair i has its score at 2i+1 and its date at 2i+2; attempts marked 999 are skipped,
			// and base counts the ones kept, packed to the front of the arrays.
			int credit = Integer.parseInt(SevenCredit[i * 2 + 1]);
			if (credit != 999) {
				count[base] = credit;
				date[base] = SevenCredit[i * 2 + 2];
				base++;
			}
			i++;
			credit = Integer.parseInt(SevenCredit[i * 2 + 1]);
			if (credit != 999) {
				count[base] = credit;
				date[base] = SevenCredit[i * 2 + 2];
				base++;
			}
			i++;
			credit = Integer.parseInt(SevenCredit[i * 2 + 1]);
			if (credit != 999) {
				count[base] = credit;
				date[base] = SevenCredit[i * 2 + 2];
				base++;
			}
			i++;
			credit = Integer.parseInt(SevenCredit[i * 2 + 1]);
			if (credit != 999) {
				count[base] = credit;
				date[base] = SevenCredit[i * 2 + 2];
				base++;
			}
			i++;
			credit = Integer.parseInt(SevenCredit[i * 2 + 1]);
			if (credit != 999) {
				count[base] = credit;
				date[base] = SevenCredit[i * 2 + 2];
				base++;
			}
			i++;
			credit = Integer.parseInt(SevenCredit[i * 2 + 1]);
			if (credit != 999) {
				count[base] = credit;
				date[base] = SevenCredit[i * 2 + 2];
				base++;
			}
			i++;
			credit = Integer.parseInt(SevenCredit[i * 2 + 1]);
			if (credit != 999) {
				count[base] = credit;
				date[base] = SevenCredit[i * 2 + 2];
				base++;
			}
			i++;
			Log.e("RankingByCredit", "i=" + i);
			// After seven pairs i is 7, so this reads field 15.
			CurCredit = Integer.parseInt(SevenCredit[i * 2 + 1]);
			Log.e("RankingByCredit", "CurCredit=" + CurCredit);
			Log.e("RankingByCredit", "SevenCredit[i * 2 + 1]="
					+ SevenCredit[i * 2 + 1]);
			int all_count = 0;
			// Selection sort, descending: each pass finds the largest remaining score and swaps it
			// and its date into slot i, then emits row i. So scores 70, 90, 80 list as 90, 80, 70
			// ranked 1-3.
			for (i = 0; i < base; ++i) {
				int temp = count[i];
				int local = i;
				for (int j = i + 1; j < base; ++j) {
					if (temp < count[j]) {
						temp = count[j];
						local = j;
					}
				}
				if (local != i) {
					count[local] = count[i];
					count[i] = temp;
					String temp_date = date[local];
					date[local] = date[i];
					date[i] = temp_date;
				}
				Map<String, String> item = new HashMap<String, String>();
				// The date text is split just after the character "日" into the date and time
				// columns; when it is absent indexOf gives -1, so the date column is empty and the
				// time column holds the whole text.
				int leng = date[i].indexOf("日");
				item.put(COLUMN_1, String.valueOf(i + 1));
				item.put(COLUMN_2, date[i].substring(0, leng + 1));
				item.put(COLUMN_3, date[i].substring(leng + 1, date[i].length()));
				// temp equals count[i] after the swap, so this is the row's own score.
				item.put(COLUMN_4, String.valueOf(temp));
				personList.add(item);
				all_count += count[i];
			}
			// Average over the attempts actually taken (1-7): scores 80 and 60 give 140/2 = 70.
			// With base 0 the sum is 0, so the else branch shows 0.
			if (base > 0 && base <= 7) {
				wacount_textView.setVisibility(View.VISIBLE);
				wacount_textView.setText("您本次成绩是:" + CurCredit
						+ "  您的平均成绩:" + all_count / base);
			} else {
				wacount_textView.setVisibility(View.VISIBLE);
				wacount_textView.setText("您本次成绩是:" + CurCredit
						+ "  您的平均成绩:" + all_count / 7);
			}
		}
	}
 
	/**
	 * Binds the views, then loads and parses local data; ParseSevenCredit writes to
	 * wacount_textView, so the lookups must come first.
	 */
	private void Init() {
		localOrNetFlag = true;
		personal_rank_btn = (Button) findViewById(R.id.personal_rank_btn);
		net_rank_btn = (Button) findViewById(R.id.net_rank_btn);
		list = new ArrayList<String>();
		wacount_textView = (TextView) findViewById(R.id.wacount_text);
		listView = (ListView) findViewById(R.id.ranklist);
		rank_title = (LinearLayout) findViewById(R.id.rank_title);
		title_line = (ImageView) findViewById(R.id.title_line);
		piechartlayout = (RelativeLayout) findViewById(R.id.layout_piechart);
		pieChart = (PieChartView) findViewById(R.id.parbar_view);
		textInfo = (TextView) findViewById(R.id.text_item_info);
		scoretext = (TextView) findViewById(R.id.scoretext);
		GetLocalRankingByCredit();
		ParseSevenCredit();
	}
 
	private int GetLocalRankingByCredit() {
		LocalCreditInfo =DBAdapter.getLocalRankingByCredit(getBaseContext(),CurTestID);
		return 0;
	}
 
	List<String> list;
	/**
	 * Six slice colours, one per score band in mitems order.
	 */
	String colors[] = { "#CD5C5C", "#20B2AA", "#FFFF00", "#00BFFF", "#8B658B",
			"#6A5ACD" };
 
	/**
	 * Rebuilds the adapter for the current mode. Network mode draws the pie from mitems and the
	 * legend from netlist; the labels treat index 0 as 91-100 and index 5 as 0-50.
	 */
	public void OnPaint() {
		all_count = 0;
		if (localOrNetFlag) {
			String[] from = new String[] { COLUMN_1, COLUMN_2, COLUMN_3,
					COLUMN_4 };
			int[] to = new int[] { R.id.stninfo_zx, R.id.stninfo_cz,
					R.id.stninfo_ds, R.id.stninfo_lc };
 
			SimpleAdapter adapter = new MySimpleAdapter(this, personList,
					R.layout.rankinfo, from, to);
 
			listView.setAdapter(adapter);
		} else {
			String strokeColor = "#000000";
			int strokeWidth = 1;
			int radius = 100;
			int densityDpi = Resources.getSystem().getDisplayMetrics().densityDpi;
			// Smaller pie radius on low-density (120 and 160 dpi) screens.
			if (densityDpi == 160 || densityDpi == 120) {
				radius = 50;
			}
			float animSpeed = 2.0f;
			pieChart.setItemsSizes(mitems);
			pieChart.setAnimSpeed(animSpeed);
			pieChart.setItemsColors(colors);
			pieChart.setRaduis(radius);
			pieChart.setStrokeWidth(strokeWidth);
			pieChart.setStrokeColor(strokeColor);
			pieChart.setSeparateDistence(15);
			// Highlights the band holding the current score: 75 falls in 70 < x <= 80, index 2,
			// the 71-80 slice. Scores above 90 pick index 0.
			if (CurCredit <= 50) {
				pieChart.setShowItem(5, true, true);
			} else if (CurCredit > 50 && CurCredit <= 60) {
				pieChart.setShowItem(4, true, true);
			} else if (CurCredit > 60 && CurCredit <= 70) {
				pieChart.setShowItem(3, true, true);
			} else if (CurCredit > 70 && CurCredit <= 80) {
				pieChart.setShowItem(2, true, true);
			} else if (CurCredit > 80 && CurCredit <= 90) {
				pieChart.setShowItem(1, true, true);
			} else {
				pieChart.setShowItem(0, true, true);
			}
			pieChart.setOnItemSelectedListener(new OnPieChartItemSelectedLinstener() {
						@Override
						public void onPieChartItemSelected(PieChartView view,
								int position, String colorRgb, float size,
								float rate, boolean isFreePart, float rotateTime) {
							// Slice share as a percent rounded half-up to one decimal: rate 0.25
							// shows 25.0.
							BigDecimal bd = new BigDecimal(rate * 100);
							bd = bd.setScale(1, BigDecimal.ROUND_HALF_UP);
 
							String[] textItemStrings = new String[] { "91-100",
									"81-90", "71-80", "61-70", "51-60", "0-50" };
							if (isFreePart) {
								textInfo.setText("人数: " + (int) size);
							} else {
								for (int i = 0; i < 6; i++) {
									// The band is found by matching the slice size to a count in
									// mitems; when two bands hold the same count, the later
									// index's label is shown.
									if ((int) size == mitems[i]) {
										textInfo.setText("分数段: "
												+ textItemStrings[i]
												+ "\r\n人数: " + (int) size
												+ "\r\n百分比: " + bd + "%");
									}
								}
							}
							textInfo.setVisibility(TextView.VISIBLE);
							Animation myAnimation_Alpha = new AlphaAnimation(
									0.1f, 1.0f);
							// Fade-in lasts three times the chart's rotation time.
							myAnimation_Alpha.setDuration((int) (rotateTime * 3));
							textInfo.startAnimation(myAnimation_Alpha);
						}
					});
			// Shows the total of all six band counts and the server's rank text.
			scoretext.setText("本次成绩: " + CurCredit + "\r\n总人数: "+ AllPeapleCount + "\r\n您的排名: " + all_person);
 
			SimpleAdapter NetlistAdapter = new SimpleAdapter(this, netlist,
					R.layout.netlist_items,
					new String[] { "ItemImage", "ItemTitle", "ItemSecond" },
					new int[] { R.id.ItemImage, R.id.ItemTitle, R.id.ItemSecond });
			listView.setAdapter(NetlistAdapter);
			// Legend row positions match slice indices, so tapping a row highlights its slice.
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					pieChart.setShowItem(position, true, true);
				}
			});
		 
		}
	}
 
	/**
	 * The null-convertView branch builds a row with the superclass and passes it back to be bound
	 * again; either way the superclass does the binding.
	 */
	class MySimpleAdapter extends SimpleAdapter {
		public MySimpleAdapter(Context context,
				List<? extends Map<String, ?>> data, int resource,
				String[] from, int[] to) {
			super(context, data, resource, from, to);
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView != null) {
				return super.getView(position, convertView, parent);
			} else {
				convertView = super.getView(position, convertView, parent);
				return super.getView(position, convertView, parent);
			}
		}
	}
 
	@Override
	protected void onResume() {
		// Repaints in the current mode each time the activity returns to the foreground.
		OnPaint();
		super.onResume();
	}
 
	@Override
	protected void onRestart() {
		OnPaint();
		super.onRestart();
	}
 
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
 
	/**
	 * Runs the ranking request off the UI thread and hands results to mHandler. It writes netlist,
	 * mitems, all_person and AllPeapleCount before posting RANKINGBYCREDIT_FINISH.
	 */
	class NetRankingByCreit extends Thread {
		@Override
		public void run() {
			netlist.clear();
			try {
				client = new Socket();
				InetSocketAddress localAddress = new InetSocketAddress(
						CommonData.serverIp, DifferenceData.serverPort);
				// The connect attempt times out after 3000 ms with an IOException, which is
				// reported as NERWORK_NOTCONNECT.
				client.connect(localAddress, 3000);
				if (client.isConnected()) {
					byte[] buf = new byte[100];
					PrintWriter out = new PrintWriter(client.getOutputStream());
					InputStream is = client.getInputStream();
					String send_flag = "";
					int sendCredit = CurCredit;
					UserInfoManager userInfo = UserInfoManager.getInstance().GetUserInfo(RankingByCredit.this);
					// CommonData.MyRanking picks the GET request over PUT; both carry the same
					// user, device, test id and score. It is cleared afterwards, so later requests
					// are PUTs until it is set again.
					if (!CommonData.MyRanking) {
						send_flag = "#E@V#E@R#S@T#A@RPUTRANKINGBYCREDIT#"
								+ userInfo.username
								+ "#" + userInfo.password+"#"+userInfo.tmDevice+ "#" + CurTestID + "#"
								+ sendCredit;
					}
					if(CommonData.MyRanking){
						send_flag = "#E@V#E@R#S@T#A@RGETRANKINGBYCREDIT#"
								+ userInfo.username
								+ "#" + userInfo.password+"#"+userInfo.tmDevice+ "#" + CurTestID + "#"
								+ sendCredit;
					}
					CommonData.MyRanking = false;
					out.write(send_flag);
					out.flush();
					// One read of at most 100 bytes; the reply must arrive in it.
					is.read(buf);
					client.close();
					int i = 0;
					String rtnStr = new String(buf);
					// the reply ends with "@@"
					while ((buf[i] != '@' || buf[i + 1] != '@') && (++i) < 99)
						;
					netstrResult = rtnStr.substring(0, i);
					is.close();
					// A reply under 10 characters just re-enables fetching, with no message and no
					// repaint.
					if (netstrResult.length() < 10) {
						System.out.println("net is wrong");
						netflag = true;
					} else {
						String[] tmp_result = netstrResult.split("#");
						// Seven fields expected: rank, then head counts from band 0-50 (index 1)
						// up to 91-100 (index 6).
						if (tmp_result.length != 7) {
							mHandler.sendEmptyMessage(SEVER_EXCEPTION);
						} else {
							// For "12#3#5#8#10#6#2" the total is 3+5+8+10+6+2 = 34 and mitems
							// becomes {2, 6, 10, 8, 5, 3}.
							AllPeapleCount = Integer.parseInt(tmp_result[1])
									+ Integer.parseInt(tmp_result[2])
									+ Integer.parseInt(tmp_result[3])
									+ Integer.parseInt(tmp_result[4])
									+ Integer.parseInt(tmp_result[5])
									+ Integer.parseInt(tmp_result[6]);
							// Reversed so index 0 is the top band, matching the labels, colours
							// and setShowItem thresholds.
							float[] items = new float[] {
									Float.parseFloat(tmp_result[6]),
									Float.parseFloat(tmp_result[5]),
									Float.parseFloat(tmp_result[4]),
									Float.parseFloat(tmp_result[3]),
									Float.parseFloat(tmp_result[2]),
									Float.parseFloat(tmp_result[1]) };
							mitems = items;
							all_person = tmp_result[0];
							String[] nettextItemStrings = new String[] {
									"91-100", "81-90", "71-80", "61-70",
									"51-60", "0-50" };
							Integer[] images = { R.color.color_0,
									R.color.color_1, R.color.color_2,
									R.color.color_3, R.color.color_4,
									R.color.color_5 };
							for (int index = 0; index < 6; index++) {
								HashMap<String, Object> map = new HashMap<String, Object>();
								map.put("ItemImage", images[index]);
								map.put("ItemTitle", "考分：" + nettextItemStrings[index]);
								map.put("ItemSecond", "人数：" + tmp_result[6 - index]);
								netlist.add(map);
							}
							mHandler.sendEmptyMessage(RANKINGBYCREDIT_FINISH);
						}
					}
				}
			} catch (IOException ex) {
				ex.printStackTrace();
				mHandler.sendEmptyMessage(NERWORK_NOTCONNECT);
			}
 
		}
	}
	/**
	 * Created while the activity is constructed, so it runs messages on that thread, where the
	 * views can be touched.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case RANKINGBYCREDIT_FINISH:
				OnPaint();
				break;
			case NERWORK_NOTCONNECT:
				netConnectedFlag = false;
				netflag = true;
				ShowToast("网络超时，请连接网络");
				break;
			case SEVER_EXCEPTION:
				netflag = true;
				ShowToast("服务器数据异常，请稍后再试");
 
			}
 
		}
	};
	/**
	 * Short toast on this activity.
	 */
	public void ShowToast(String string) {
		Toast toast;
		toast = Toast.makeText(this, string, Toast.LENGTH_SHORT);
		toast.show();
	}
 
}
