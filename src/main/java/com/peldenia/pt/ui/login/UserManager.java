/*
 * Keeps one in-memory User for the app and mirrors its fields to preferences under fixed keys.
 * getUser builds the User from preferences on its first call and then keeps returning the same
 * object. setUser replaces it and writes each field back. clearUser drops it, blanks every user
 * key and removes saved guide and team-signing form drafts.
 */
package com.peldenia.pt.ui.login;

import com.peldenia.pt.PTApplication;
import com.peldenia.pt.entity.login.User;
import com.peldenia.pt.utils.PrefUtils;

import dt.peldenia.com.basemodule.base.BaseApplication;

/**
 * 用户信息唯一管理类
 *
 */
public class UserManager {
	private static final String		TAG = UserManager.class.getSimpleName();
	/**
	 * Created lazily on the first getInstance call and kept for the life of the process.
	 */
	private static UserManager		instance;
	/**
	 * Cached user. Null means the next getUser call rebuilds it from preferences.
	 */
	private User					user;

	public static UserManager getInstance() {
		if (instance == null) {
			instance = new UserManager();
		}
		return instance;
	}

	public User getUser() {
		// After clearUser or setUser(null), this branch runs again and reads whatever the
		// preference keys currently hold, so the result is a User object, never null.
		if (user == null) {
			user = new User();
			//从缓存中读取用户信息
			BaseApplication context = PTApplication.getInstance();
			user.setToken(PrefUtils.getString(context, "token"));
			user.setName(PrefUtils.getString(context, "name"));
			user.setSex(PrefUtils.getString(context, "sex"));
			user.setBirthdate(PrefUtils.getString(context, "birthdate"));
			user.setPlace(PrefUtils.getString(context, "place"));
			user.setIdcard(PrefUtils.getString(context, "idcard"));
			user.setUid(PrefUtils.getString(context, "uid"));
			user.setUserid(PrefUtils.getString(context, "userid"));
			user.setLogintime(PrefUtils.getString(context, "logintime"));
			user.setHeadphoto(PrefUtils.getString(context, "headphoto"));
			user.setDoctornum(PrefUtils.getString(context, "doctornum"));
		}
		return user;
	}

	/**
	 * Passing null clears only the in-memory copy and leaves the stored keys untouched, so the
	 * next getUser rebuilds the old values from preferences.
	 */
	public void setUser(User user) {
		this.user = user;
		//将该信息存至缓存中
		BaseApplication context = PTApplication.getInstance();
		if(user!=null){
			PrefUtils.putString(context, "token", user.getToken());
			PrefUtils.putString(context, "name", user.getName());
			PrefUtils.putString(context, "sex", user.getSex());
			PrefUtils.putString(context, "birthdate", user.getBirthdate());
			PrefUtils.putString(context, "place", user.getPlace());
			PrefUtils.putString(context, "idcard", user.getIdcard());
			PrefUtils.putString(context, "uid", user.getUid());
			PrefUtils.putString(context, "userid", user.getUserid());
			PrefUtils.putString(context, "logintime", user.getLogintime());
			PrefUtils.putString(context, "headphoto", user.getHeadphoto());
			PrefUtils.putString(context, "doctornum", user.getDoctornum());
		}
	}
	public void clearUser() {
		user = null;
		BaseApplication context = PTApplication.getInstance();
		// User keys are overwritten with empty strings rather than removed, so later reads return
		// empty values instead of key-missing defaults.
		PrefUtils.putString(context, "token", "");
		PrefUtils.putString(context, "name", "");
		PrefUtils.putString(context, "sex", "");
		PrefUtils.putString(context, "birthdate", "");
		PrefUtils.putString(context, "place", "");
		PrefUtils.putString(context, "idcard", "");
		PrefUtils.putString(context, "uid", "");
		PrefUtils.putString(context, "userid", "");
		PrefUtils.putString(context, "logintime", "");
		PrefUtils.putString(context, "headphoto", "");
		PrefUtils.putString(context, "doctornum", "");
		//清理提交计划时所保存的内容
		PrefUtils.remove(context, "com.peldenia.pt.guideActivity_rid");
		PrefUtils.remove(context, "com.peldenia.pt.guideActivity_name");
		PrefUtils.remove(context, "com.peldenia.pt.guideActivity_age");
		PrefUtils.remove(context, "com.peldenia.pt.guideActivity_sex");
		PrefUtils.remove(context, "com.peldenia.pt.guideActivity_department");
		PrefUtils.remove(context, "com.peldenia.pt.guideActivity_departmentid");
		PrefUtils.remove(context, "com.peldenia.pt.guideActivity_default_text");
		//清除团队签约所保存的以前所填的信息
		PrefUtils.remove(context, "com.peldenia.pt.OrderTeamInfoActivity_rid");
		PrefUtils.remove(context, "com.peldenia.pt.OrderTeamInfoActivity_name");
		PrefUtils.remove(context, "com.peldenia.pt.OrderTeamInfoActivity_age");
		PrefUtils.remove(context, "com.peldenia.pt.OrderTeamInfoActivity_sex");
		PrefUtils.remove(context, "com.peldenia.pt.OrderTeamInfoActivity_default_text");
	}
}
