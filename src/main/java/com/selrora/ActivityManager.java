/*
 * Keeps weak references to registered screens in one shared instance, so a screen the system frees
 * leaves only an empty reference behind. removeActivity finishes every recorded screen of one
 * exact class and drops empty references as it goes. exit finishes whatever is still alive and
 * empties the list.
 */
package com.selrora;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import android.app.Activity;

/**
 * 记录打开的界面，以便一起关闭。Holds weak references only; exit() finishes the screens but
 * leaves the process running.
 */
public class ActivityManager {

	private static ActivityManager instance;
	private List<WeakReference<Activity>> activities = new ArrayList<WeakReference<Activity>>();

	public static synchronized ActivityManager getInstance() {
		if (instance == null) {
			instance = new ActivityManager();
		}
		return instance;
	}

	public void addActivity(Activity activity) {
		activities.add(new WeakReference<Activity>(activity));
	}

	/** 关闭并移除该类的界面 */
	public void removeActivity(Class<?> cls) {
		// The explicit iterator allows removal during the loop without a
		// ConcurrentModificationException.
		Iterator<WeakReference<Activity>> it = activities.iterator();
		while (it.hasNext()) {
			Activity activity = it.next().get();
			if (activity == null) {
				it.remove();
			} else if (activity.getClass().equals(cls)) {
				activity.finish();
				it.remove();
			}
		}
	}

	/** 关闭所有记录的界面 */
	public void exit() {
		for (WeakReference<Activity> ref : activities) {
			Activity activity = ref.get();
			// Skips screens already freed or already finishing.
			if (activity != null && !activity.isFinishing()) {
				activity.finish();
			}
		}
		activities.clear();
	}
}
