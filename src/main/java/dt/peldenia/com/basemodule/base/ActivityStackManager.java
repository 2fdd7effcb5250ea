package dt.peldenia.com.basemodule.base;

import android.app.Activity;

import java.util.Stack;

/**
 * 应用中打开的 Activity 栈
 */
public class ActivityStackManager {

	private static ActivityStackManager instance;
	private Stack<Activity> activityStack = new Stack<Activity>();

	private ActivityStackManager() {
	}

	public static synchronized ActivityStackManager getInstance() {
		if (instance == null) {
			instance = new ActivityStackManager();
		}
		return instance;
	}

	public Stack<Activity> getActivityStack() {
		return activityStack;
	}

	/**
	 * 入栈
	 */
	public void pushActivity(Activity activity) {
		activityStack.add(activity);
	}

	/**
	 * 出栈
	 */
	public void popActivity(Activity activity) {
		activityStack.remove(activity);
	}

	/**
	 * 结束栈中所有的 Activity
	 */
	public void exitActivity() {
		while (!activityStack.isEmpty()) {
			Activity activity = activityStack.pop();
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
	}
}
