/*
 * Keeps one shared stack of live screens, created on the first call to getAcitvityManager. Screens
 * are pushed and removed one by one, or all finished at once from the top down. The stack holds
 * strong references, so a screen stays referenced until it is removed or popped.
 */
package com.selrora;

import java.util.Stack;

import android.app.Activity;

/**
 * 界面栈：BaseActivity 创建时入栈、销毁时出栈。
 */
public class ActiivtyStack {

	private static ActiivtyStack instance;
	private Stack<Activity> activityStack = new Stack<Activity>();

	public static synchronized ActiivtyStack getAcitvityManager() {
		if (instance == null) {
			instance = new ActiivtyStack();
		}
		return instance;
	}

	public void pushActivity(Activity activity) {
		activityStack.push(activity);
	}

	/** 只移除，不关闭 */
	public void popActivity(Activity activity) {
		// Stack.remove deletes the first equal entry and does nothing when the screen is not
		// there.
		activityStack.remove(activity);
	}

	/** 关闭栈中所有界面 */
	public void finishAllActivity() {
		// Pops before finishing, so the newest screens finish first and the stack ends up empty.
		while (!activityStack.isEmpty()) {
			activityStack.pop().finish();
		}
	}
}
