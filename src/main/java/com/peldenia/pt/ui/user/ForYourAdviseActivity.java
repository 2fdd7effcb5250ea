/*
 * Collects a free-text suggestion and an optional phone-or-email contact, checks them, and posts
 * them to the server as a feedback entity. The submit button's click listener calls submit(),
 * which runs verification(), then the connectivity check, then shows the loading view and sends
 * the request. The reply goes to the shared response handler, which hides the loading view and
 * either closes the screen on code "000" or reports the other outcomes. finish() hides the soft
 * keyboard before the activity closes.
 */
package com.peldenia.pt.ui.user;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.peldenia.pt.R;
import com.peldenia.pt.base.BaseActionBarActivity;
import com.peldenia.pt.constant.InterfaceUrl;
import com.peldenia.pt.entities.userspace.FeedBackEntity;
import com.peldenia.pt.entity.user.UserModifyRequestEntity;
import com.peldenia.pt.ui.login.UserManager;
import com.peldenia.pt.utils.CountUtil;

import dt.peldenia.com.basemodule.pramas.ResponseParams;
import dt.peldenia.com.basemodule.request.HttpResponseHandler;

import java.lang.reflect.Type;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ForYourAdviseActivity extends BaseActionBarActivity {
	
	private static final String TAG = ForYourAdviseActivity.class.getSimpleName();
	private Button mSubmit;
	private EditText mContactWay;
	private EditText mSuggestion;
	@Override
	protected View setMyContentView() {
		// The view is inflated without a parent; the base activity is given the returned view.
		return getLayoutInflater().inflate(R.layout.userspace_for_your_suggestion_layout, null);
	}
	@Override
	protected void initView() {
		super.initView();
		 CountUtil.getInstance().OnStartCount(this); 
		initViewLocal();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * Runs from initView(), so the fields below are only set once that override has run; submit()
	 * and verification() use them.
	 */
	private void initViewLocal() {
		setMyActionBarTitle(getResources().getString(R.string.your_suggestion));
		mSubmit = (Button) findViewById(R.id.userspace_setting_for_your_suggestion_submit);
		mContactWay = (EditText) findViewById(R.id.userspace_setting_for_your_suggestion_contact_way);
		mSuggestion = (EditText) findViewById(R.id.userspace_setting_for_your_suggestion_et);
		// Each click goes straight to submit(), which does nothing beyond the toasts if
		// verification fails.
		mSubmit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				submit();
			}
		});
	}
	
	private String getPhone() {
    	// Returns the logged-in user's uid, which submit() stores as the entity's cellphone value,
    	// separate from the contact typed on screen.
    	return UserManager.getInstance().getUser().getUid();
    }
	private void submit() {
		if (verification()) {
			// Offline, the toast shows and nothing is sent, so the loading view is never shown and
			// needs no hiding.
			if (!isConnected()) {
				showToast("亲,你好像没有网络哦!", Toast.LENGTH_SHORT);
				return;
			}
			showLoadingView();
			
			FeedBackEntity entity =  new FeedBackEntity();
			entity.setCellphone(getPhone());
			entity.setContent(mSuggestion.getText().toString());
			// An empty contact field leaves contactway unset on the entity rather than sending an
			// empty string.
			if (!TextUtils.isEmpty(mContactWay.getText().toString())) {
				entity.setContactway(mContactWay.getText().toString());
			}
			Type listType = new TypeToken<UserModifyRequestEntity>() {
	}.getType();
			// Posts to InterfaceUrl.ISSUE with the method name "pfeedback"; the result arrives in
			// the response handler below.
			httpPost(InterfaceUrl.ISSUE,"pfeedback", entity, listType, response);
		}
	}

	

	@Override
	public void finish() {
		  // peekDecorView returns null if the window's decor view does not exist yet, so the check
		  // avoids asking a null view for its window token.
		  View view =  getWindow().peekDecorView();
		  if(view != null)
        {
		  InputMethodManager inputmanger = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		  inputmanger.hideSoftInputFromWindow(view.getWindowToken(),0);         
        }
		super.finish();
	}

	/**
	 * Returns true only when the suggestion has non-whitespace text and the contact is either
	 * empty or matches the phone or email pattern; each failure shows one toast and focuses the
	 * field to fix.
	 */
	private boolean verification() {
		boolean pass = false;
		if(TextUtils.isEmpty(mSuggestion.getText().toString().trim())){
			// Clears a whitespace-only suggestion so the field is left empty.
			mSuggestion.setText("");
			showToast("建议不能为空! ", Toast.LENGTH_SHORT);
			mSuggestion.requestFocus();
		}else if (!TextUtils.isEmpty(mContactWay.getText().toString())) {
			 // The contact is tested untrimmed, so leading or trailing spaces make both patterns
			 // fail.
			 if (!isMobileNum(mContactWay.getText().toString()) && !isEmail(mContactWay.getText().toString())) {
				showToast("手机号或邮箱格式不正确,请重新输入!", Toast.LENGTH_SHORT);
				mContactWay.requestFocus();
				
			}else {
				pass = true;
			}
		}else {
			pass = true;
		}
		return pass;
	}
	private HttpResponseHandler response = new HttpResponseHandler<ResponseParams<UserModifyRequestEntity>>() {
		@Override
		public void onSuccess(String returnCode,
				ResponseParams<UserModifyRequestEntity> responseParams) {
			super.onSuccess(returnCode, responseParams);
			hideLoadingView();
			// Only "000" shows the thank-you toast and closes the screen; "10001" and "99999" only
			// log, with no message to the user, and any code not listed shows the server's own
			// message.
			if (responseParams.getCode().equals("000")) {
				showToast("提交成功,感谢您的建议，我们会努力做得更好的!", Toast.LENGTH_SHORT);
				finish();
			} else if ("10001".equals(responseParams.getCode())) {
				Log.e("服务器异常!", "kk");
			} else if ("10002".equals(responseParams.getCode())) {
				showToast("请求接口未找到!", Toast.LENGTH_SHORT);
			} else if ("10003".equals(responseParams.getCode())) {
				showToast("解密失败!", Toast.LENGTH_SHORT);
			} else if ("10004".equals(responseParams.getCode())) {
				showToast("加密失败!", Toast.LENGTH_SHORT);
			} else if ("10005".equals(responseParams.getCode())) {
				showToast("协议内容不存在!", Toast.LENGTH_SHORT);
			} else if ("10006".equals(responseParams.getCode())) {
				showToast("用户id或者就诊人id为空!", Toast.LENGTH_SHORT);
			} else if ("99999".equals(responseParams.getCode())) {
				Log.e("服务器异常!", "kk");
			} else {
				showToast(responseParams.getMsg(), Toast.LENGTH_SHORT);
			}

		}

		@Override
		public void onFailure(VolleyError error) {
			super.onFailure(error);
			// A transport failure hides the loading view and switches to the base activity's error
			// view instead of a toast.
			hideLoadingView();
			showErrorView();
		}
	};
	public static boolean isMobileNum(String mobiles) {
		// Accepts only 11-digit strings: 13, 15 or 18 plus nine digits, 145 or 147 plus eight,
		// 1700, 1705 or 1709 plus seven, or 176, 177 or 178 plus eight.
		Pattern p = Pattern.compile("^1[358]\\d{9}$|^14[57]\\d{8}$|^170[059]\\d{7}$|^17[678]\\d{8}$");
		Matcher m = p.matcher(mobiles);
		return m.matches();
	}

	private boolean isEmail(String email) {
		// Needs a local part of letters, digits, underscore, hyphen or dot, then "@", then one or
		// more dot-ended labels (or a bracketed three-number prefix), ending in 2–4 letters or 1–3
		// digits.
		String str = "^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$";
		Pattern p = Pattern.compile(str);
		Matcher m = p.matcher(email);
		return m.matches();
	}
}
