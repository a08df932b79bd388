package com.sylelix.nestlesuper;

import android.app.Activity;
import android.content.Context;

import java.util.Stack;

/**
 * Stack of the app's open activities: the base activities add themselves on create and remove
 * themselves on destroy; AppExit finishes all of them.
 */
public class AppManager {

	private static AppManager instance;
	private final Stack<Activity> activityStack = new Stack<Activity>();

	private AppManager() {
	}

	public static synchronized AppManager getAppManager() {
		if (instance == null) {
			instance = new AppManager();
		}
		return instance;
	}

	public void addActivity(Activity activity) {
		activityStack.add(activity);
	}

	public void removeActivityFromStack(Activity activity) {
		activityStack.remove(activity);
	}

	public int getActivityCount() {
		return activityStack.size();
	}

	/**
	 * Finishes every activity on the stack, newest first, and empties it.
	 */
	public void AppExit(Context context) {
		while (!activityStack.isEmpty()) {
			Activity activity = activityStack.pop();
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
	}
}
