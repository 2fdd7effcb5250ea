/*
 * Keeps a static handle to the running application and static version and user-type strings that
 * callers set. It also holds the ActivityStackManager singleton that BaseActivity uses to track
 * activities and that release uses to exit them.
 */
package dt.peldenia.com.basemodule.base;

abstract public class BaseApplication extends com.norrivia.base.app.BaseApplication {

	private static BaseApplication baseApplication;
	private static String userType;
	private static String version;





	protected ActivityStackManager mActivityStackManager = null;

	@Override
	public void onCreate() {
		// Assigned before super.onCreate, so getInstance already works inside the parent's
		// onCreate.
		baseApplication = this;
		super.onCreate();
		mActivityStackManager = ActivityStackManager.getInstance();
	}



	public static BaseApplication getInstance() {
		return baseApplication;
	}

	public static String getVersion() {
		return version;
	}

	public static void setVersion(String version) {
		BaseApplication.version = version;
	}

	public static String getUserType() {
		return userType;
	}

	public static void setUserType(String userType) {
		BaseApplication.userType = userType;
	}

	public ActivityStackManager getActivityStackManager() {
		return mActivityStackManager;
	}

	/**
	 * Delegates to the stack manager's exitActivity. It depends on onCreate having set
	 * mActivityStackManager.
	 */
	public void release() {
		mActivityStackManager.exitActivity();
	}


}
