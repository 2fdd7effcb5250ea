/*
 * Wraps InputMethodManager calls that toggle, show, hide and query the soft keyboard, each
 * fetching the service from the context, view or activity it is given.
 */
package com.peldenia.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class InputMethodUtils {
	/**
	 * 直接调用showInput需要先toggle一下不然当前的软键盘不会显示
	 * 
	 * @param context
	 */
	public static void toggleSoftInput(Context context) {
		InputMethodManager inputMthodManager = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// No show flags and HIDE_NOT_ALWAYS as the hide flag: the keyboard is hidden if shown and
		// shown if hidden.
		inputMthodManager.toggleSoftInput(0,
				InputMethodManager.HIDE_NOT_ALWAYS);
	}

	/**
	 * 显示软键盘
	 * 
	 * @param v
	 * @return
	 */
	public static boolean showSoftInput(View v) {
		InputMethodManager inputMethodManager = (InputMethodManager) v
				.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		return inputMethodManager.showSoftInput(v,
				InputMethodManager.HIDE_NOT_ALWAYS);
	}

	/**
	 * 显示软键盘
	 * 
	 * @param activity
	 * @return
	 */
	public static boolean showSoftInput(Activity activity) {
		// Without a focused view there is nothing to attach the keyboard to, so the manager is
		// never asked and false is returned.
		View v = activity.getCurrentFocus();
		if (v!= null) {
			InputMethodManager inputMethodManager = (InputMethodManager) v
					.getContext().getSystemService(
							Context.INPUT_METHOD_SERVICE);
			return inputMethodManager.showSoftInput(v,
					InputMethodManager.HIDE_NOT_ALWAYS);
		}
		return false;
	}

	/**
	 * 关闭软键盘
	 * 
	 * @param v
	 * @return
	 */
	public static boolean hideSoftInput(View v) {
		InputMethodManager imm = (InputMethodManager) v.getContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// The keyboard is closed for the window the view belongs to, identified by its window
		// token; the manager's own result is returned.
		return imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
	}
	/**
	 * 关闭软键盘
	 * 
	 * @param activity
	 * @return
	 */
	public static boolean hideSoftInput(Activity activity) {
		boolean result=false;
		// With no focused view, nothing is hidden and false is returned.
		if(activity.getCurrentFocus()!=null){
			InputMethodManager imm = (InputMethodManager) activity.getSystemService(
					Context.INPUT_METHOD_SERVICE);
			result=imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
		}
		return result;
	}

	/**
	 * 输入法是否处于激活状态
	 * 
	 * @param context
	 * @return
	 */
	public static boolean isActive(Context context) {
		InputMethodManager imm = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		return imm.isActive();
	}
}
