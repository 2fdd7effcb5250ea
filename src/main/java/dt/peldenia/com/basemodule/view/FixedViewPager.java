/*
 * Wraps both ViewPager touch entry points in a catch for IllegalArgumentException, which logs the
 * message and reports the event as not handled, so a multi-touch gesture cannot crash the pager.
 */
package dt.peldenia.com.basemodule.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;

import dt.peldenia.com.basemodule.util.LogDebug;

/**
 * 图片缩放（多指）时 ViewPager 可能抛出 IllegalArgumentException: pointerIndex out of range，这里忽略该异常
 */
public class FixedViewPager extends ViewPager {

	public FixedViewPager(Context context) {
		super(context);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		try {
			return super.onInterceptTouchEvent(ev);
		} catch (IllegalArgumentException e) {
			LogDebug.w(e.getMessage());
			// Returning false means the pager does not intercept, and the child keeps the gesture.
			return false;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		try {
			return super.onTouchEvent(ev);
		} catch (IllegalArgumentException e) {
			LogDebug.w(e.getMessage());
			// After the failure this event is reported as unconsumed.
			return false;
		}
	}
}
