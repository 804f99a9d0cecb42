package com.tellenix.mainboard;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/** 记下打开的界面，退出程序时一起关闭 */
public class ExitManager {
	private static ExitManager instance;
	private final List<Activity> activities = new ArrayList<Activity>();

	public static synchronized ExitManager getInstance() {
		if (instance == null)
			instance = new ExitManager();
		return instance;
	}

	public void addActivity(Activity activity) {
		activities.add(activity);
	}

	public void exit() {
		for (Activity a : activities)
			a.finish();
		activities.clear();
	}
}
