/*
 * Keeps weak references to open screens so they can still be garbage collected, and on exit
 * finishes each one still alive and empties the list.
 */
package com.tellenix.mainboard;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/** 记下打开的界面，退出程序时一起关闭 */
public class ExitManager {
	private static ExitManager instance;
	private final List<WeakReference<Activity>> activities = new ArrayList<WeakReference<Activity>>();

	public static synchronized ExitManager getInstance() {
		if (instance == null)
			instance = new ExitManager();
		return instance;
	}

	public void addActivity(Activity activity) {
		// Cleared references are pruned before each add, so the list does not keep growing with
		// destroyed screens.
		for (Iterator<WeakReference<Activity>> it = activities.iterator(); it.hasNext();)
			if (it.next().get() == null)
				it.remove();
		activities.add(new WeakReference<Activity>(activity));
	}

	public void exit() {
		for (WeakReference<Activity> ref : activities) {
			Activity a = ref.get();
			if (a != null)
				a.finish();
		}
		activities.clear();
	}
}
