/*
 * Shows the content named by the "ItemtextView" extra as an expandable list. Groups and their
 * children come from XMLParse.getContent, and tapping a child opens CompassContent with the child
 * name, the title and a code built from the two positions.
 */
package com.tellenix.exam;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.tellenix.tools.MyExpandableListAdapter;
import com.tellenix.tools.XMLParse;
import com.tellenix.zhongjikuaiji.R;

import java.util.List;

/*
 * 学习页面考试指南 界面
 */
public class ExamCompass extends Activity {
	private ExpandableListView elistview = null;
	private ExpandableListAdapter adapter = null;
	private ImageButton reback;
	private TextView mTitle;
	private String title;
	private String[] groupNames = null;
	/**
	 * Replaced by the parsed names whenever the content is found.
	 */
	private String[][] childNames = { { "一、考试方法 ", "二、考核内容", "三、科目划分", } };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.exam_compass);

		mTitle = (TextView) findViewById(R.id.app_title);
		title = getIntent().getStringExtra("ItemtextView");
		mTitle.setText(title);
		elistview = (ExpandableListView) findViewById(R.id.expandablelistview);
		XMLParse.Content content = XMLParse.getContent(title);
		// With no content the adapter stays null and the list shows nothing.
		if (content != null) {
			List<XMLParse.Group> groups = content.getGroups();
			int size = groups.size();
			groupNames = new String[size];
			// Jagged array: each group gets a row sized to its own child count, so
			// childNames[i][j] matches the adapter's group i, child j.
			childNames = new String[size][];
			for (int i = 0; i < size; i++) {
				XMLParse.Group group = groups.get(i);
				groupNames[i] = group.getName();
				int childSize = group.getChildren().size();
				childNames[i] = new String[childSize];
				for (int j = 0; j < childSize; j++) {
					List<XMLParse.Child> children = group.getChildren();
					childNames[i][j] = children.get(j).getName();
				}
			}
			adapter = new MyExpandableListAdapter(this, groupNames, childNames);
		}
		elistview.setAdapter(adapter);
		super.registerForContextMenu(elistview);
		elistview.setOnChildClickListener(new OnChildClickListenerImpl());
		reback = (ImageButton) findViewById(R.id.back_button);
		reback.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ExamCompass.this.finish();
			}
		});
	}
	/**
	 * Reads childNames and title from the activity, so both must be filled before a child can be
	 * tapped.
	 */
	private class OnChildClickListenerImpl implements ExpandableListView.OnChildClickListener {
		@Override
		public boolean onChildClick(ExpandableListView parent, View v,
				int groupPosition, int childPosition, long id) {
			String item = childNames[groupPosition][childPosition];
			// Group and child positions are joined as digits, so group 0, child 2 gives "02".
			String url = new StringBuilder(String.valueOf(groupPosition)).append(String.valueOf(childPosition)).toString();
			Intent intentAction = new Intent(ExamCompass.this,
					CompassContent.class);
			intentAction.putExtra("Item", item);
			intentAction.putExtra("Title", title);
			intentAction.putExtra("url", url);
			startActivityForResult(intentAction, 0);

			// Returning false reports the click as not handled, which leaves the list's default
			// child-click behaviour in place.
			return false;
		}
	}

}
