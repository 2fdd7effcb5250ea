/*
 * Logs a user in with a phone number and an SMS verification code instead of a password. Tapping
 * the code button validates the phone and asks the SMS endpoint to send a nopwdlogin code. When
 * that succeeds, a background countdown disables the button for 60 seconds. Tapping login
 * validates both fields and posts them to ploginbycode. The returned token is then stored in two
 * token managers before logging into the IM service. Login details are saved and MainActivity
 * opened only after the IM login succeeds. The phoneNum and code fields are overwritten on each
 * tap and read later by the callbacks.
 */
package com.peldenia.pt.ui.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.gyf.immersionbar.ImmersionBar;
import com.torbevio.im.IMChatManager;
import com.torbevio.im.network.IMCallBack;
import com.peldenia.pt.R;
import com.peldenia.pt.base.BaseActionBarActivity;
import com.peldenia.pt.constant.InterfaceUrl;
import com.peldenia.pt.entities.base.EmptyEntity;
import com.peldenia.pt.entity.login.Login;
import com.peldenia.pt.ui.MainActivity;
import com.peldenia.pt.utils.StringUtil;

import dt.peldenia.com.basemodule.entity.UserToken;
import dt.peldenia.com.basemodule.manager.LLyTokenManager;
import dt.peldenia.com.basemodule.manager.TokenMannger;
import dt.peldenia.com.basemodule.pramas.ResponseParams;
import dt.peldenia.com.basemodule.request.HttpResponseHandler;
import com.norrivia.app.utils.AppUtils;
import dt.peldenia.com.basemodule.util.PrefUtils;
import dt.peldenia.com.basemodule.util.ToastUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SMSLoginActivity extends BaseActionBarActivity implements View.OnClickListener , TextWatcher {
    public static final String CH_LOGIN = "ch_login_activity";

    public static final String RE_LOGIN = "re_login_activity";
        @Override
        protected View setMyContentView() {
            View view = getLayoutInflater().inflate(R.layout.activity_smslogin, null);
            return view;
        }
        @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//状态栏沉浸
		ImmersionBar.with(this).init();
	}
        private ImageView smsBack;
        private EditText smsNum;
        private TextView smsBtn;
        private Button loginButton;
        private EditText account;
        /**
         * Last phone number read by getSMSNum or login. The login success callback pairs it with
         * the returned token.
         */
        private String phoneNum;
        private String code;
        /**
         * Seconds left in the resend countdown. The countdown thread decrements it and sets it
         * back to 60 when finished, and the UI runnables it posts read it at the moment they run.
         */
        private int nums=60;

        @Override
        protected void initView() {
            super.initView();
            goneHeader();
            smsBack = (ImageView) findViewById(R.id.sms_back);
            account= (EditText) findViewById(R.id.login_account);
            smsNum= (EditText) findViewById(R.id.login_sms);
            smsBtn= (TextView) findViewById(R.id.sms_btn);
            loginButton= (Button) findViewById(R.id.login_button);
            smsBack.setOnClickListener(this);
            // The activity itself watches the phone field, and its three TextWatcher methods are
            // empty.
            account.addTextChangedListener(this);
            smsNum.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
                }
                @Override
                public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                }
                @Override
                public void afterTextChanged(Editable editable) {
                    // Re-evaluates whether login is allowed after every edit of the code field.
                    refreshLoginButton();
                }
            });
            smsBtn.setOnClickListener(this);
            loginButton.setOnClickListener(this);
        }
        @Override

        public void  onClick(View view) {
            // The three clickable views registered this activity as their listener, so the view id
            // decides the action.
            switch (view.getId()){
                case R.id.login_button:
                    login();
                    break;
                case R.id.sms_btn:
                    getSMSNum();
                    break;
                case R.id.sms_back:
                    finish();
                    break;
            }
        }
        /**
         * An empty number only shows a toast. A number that fails StringUtil.isPhone also clears
         * the field so it must be typed again.
         */
        private void getSMSNum() {
            phoneNum = account.getText().toString();
            if (TextUtils.isEmpty(phoneNum)) {
                showToast("手机号码不能为空！",Toast.LENGTH_SHORT);
            } else if (!StringUtil.isPhone(phoneNum)) {
                showToast("请填写正确的手机号码！",Toast.LENGTH_SHORT);
                account.setText("");
            }else{
                // The request uses the same type and ctype values as the later login request.
                Map<String, String> map = new HashMap<String, String>();
                map.put("type", "nopwdlogin");
                map.put("uid", account.getText().toString());
                map.put("ctype", "a");
                httpPost(InterfaceUrl.SMS, "smsvalidator", map, new TypeToken<List<EmptyEntity>>() {
                }.getType(), new HttpResponseHandler<ResponseParams<EmptyEntity>>() {

                    @Override
                    public void onStart() {
                        super.onStart();
                        showLoadingView();
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        hideLoadingView();
                    }

                    @Override
                    public void onSuccess(String code, ResponseParams<EmptyEntity> result) {
                        super.onSuccess(code, result);
                        if ("000".equals(code)) {
                            // The countdown starts only after the server accepts the send, so a
                            // rejected request leaves the button usable straight away.
                            Thread countdownThread = new Thread(mRunnable);
                            countdownThread.start();
                            ToastUtils.makeText(SMSLoginActivity.this,"发送成功");
                        } else {
                            ToastUtils.makeText(SMSLoginActivity.this, result.getMsg());
                        }
                    }
                });

            }
        }
        /**
         * Validation order is: phone empty, phone format, code empty, code shorter than six. For
         * example, entering 12345 passes the first three checks, fails on length and clears the
         * code field.
         */
        private void login() {
            code = smsNum.getText().toString();
            phoneNum = account.getText().toString();
            if (TextUtils.isEmpty(phoneNum)) {
                showToast("手机号码不能为空！",Toast.LENGTH_SHORT);
            } else if (!StringUtil.isPhone(phoneNum)) {
                showToast("请填写正确的手机号码！",Toast.LENGTH_SHORT);
                account.setText("");
            } else if (TextUtils.isEmpty(code)) {
                showToast("验证码不能为空！",Toast.LENGTH_SHORT);
            } else if (code.length() < 6) {
                showToast("验证码长度不能小于6位！",Toast.LENGTH_SHORT);
                smsNum.setText("");
            } else {
                Map<String, String> params = new HashMap<String, String>();
                params.put("type", "nopwdlogin");
                params.put("uid", account.getText().toString());
                params.put("verifycode", code);
                params.put("ctype", "a");
                // cversion carries the value from AppUtils.getAndroidDes for this context.
                params.put("cversion", AppUtils.getAndroidDes(this));
                httpPost(InterfaceUrl.PUSER, "ploginbycode", params, new TypeToken<Login>() {}.getType(), new HttpResponseHandler<ResponseParams<Login>>() {
                    @Override
                    public void onSuccess(String code, ResponseParams<Login> result) {
                        super.onSuccess(code, result);
                        // Again code is the response code, not the SMS code typed by the user.
                        if ("000".equals(code)) {
                            // The token comes from the response object and the phone from the
                            // phoneNum field read when login was tapped.
                            UserToken userToken = new UserToken(result.getObj().getToken(), phoneNum);
                            LLyTokenManager.getInstance().setUserToken(userToken);
                            // The same token and phone are also written through TokenMannger using
                            // the application context, not this activity.
                            TokenMannger.getInstance(getApplicationContext()).setToken(userToken.getToken());
                            TokenMannger.getInstance(getApplicationContext()).setPhone(userToken.getPhone());
                            // The screen does not leave here; navigation waits for the IM login
                            // result.
                            imLogin(result.getObj());
                        } else {
                            ToastUtils.makeText(SMSLoginActivity.this, result.getMsg());
                            hideLoadingView();
                        }
                    }
                    @Override
                    public void onStart() {
                        super.onStart();
                        showLoadingView();
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        hideLoadingView();
                    }

                });
            }
        }
        /**
         * A null Login only hides the indicators and returns, so the user stays on this screen
         * with nothing saved.
         */
        private void imLogin(final Login login) {
            if (login == null) {
                hideLoadingView();
                removeProgressDialog();
                return;
            }
            // The IM login receives the userid, name, uid and token from the server's Login
            // object.
            IMChatManager.getInstance().login(login.getUserid(), login.getName(), login.getUid(), login.getToken(), new IMCallBack() {
                @Override
                public void onSuccess() {
                    hideLoadingView();
                    removeProgressDialog();
                    LoginHelper.setLoginInfo(login);
                    // last_uid records which account logged in most recently. The guide rid key is
                    // set to -1, the same key name that UserManager.clearUser removes.
                    PrefUtils.putString(SMSLoginActivity.this, "last_uid", login.getUid());
                    PrefUtils.putString(SMSLoginActivity.this, "com.peldenia.pt.guideActivity_rid", "-1");
                    Intent intent = new Intent(SMSLoginActivity.this,MainActivity.class);
                    // MainActivity receives the value 32 under the arg_need_login extra.
                    intent.putExtra("arg_need_login", 32);
                    startActivity(intent);
                    // RESULT_OK tells a caller that started this screen for a result that login
                    // completed, and then the screen closes.
                    setResult(RESULT_OK);
                    finish();
                }

                @Override
                public void onProgress(int progress) {
                }

                @Override
                public void onFailed(int errorCode, String errorMsg) {
                    // On IM failure the phone field is emptied and LoginHelper.clearUserInfo(true)
                    // runs, so the user must re-enter the number.
                    ToastUtils.makeText(getApplicationContext(), errorMsg);
                    hideLoadingView();
                    removeProgressDialog();
                    account.setText("");
                    smsNum.setClickable(true);
                    LoginHelper.clearUserInfo(true);
                }
            });
        }
        //验证码倒计时
        private Handler countdownHandler = new Handler();
        /**
         * Runs on a separate thread. Starting from 60, each pass decrements, posts a label update
         * and sleeps one second: the first pass shows 59s and the last shows 0s. The button is
         * then re-enabled with its original label, roughly 60 seconds after the send.
         */
        private Runnable mRunnable = new Runnable() {
            public void run() {
                while (nums>0) {
                    --nums;
                    // Each posted runnable reads nums when it executes, not when it was posted, so
                    // the label shows the current count.
                    countdownHandler.post(new Runnable() {
                        public void run() {
                            smsBtn.setText(nums+"s");
                            smsBtn.setEnabled(false);
                        }
                    });
                    try {
                        // An interrupt is only logged; the loop continues and the countdown is not
                        // cut short.
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        Log.i(TAG,"interrupted_exception");
                    }
                }
                countdownHandler.post(new Runnable() {
                    public void run() {
                        smsBtn.setText("获取验证码");
                        smsBtn.setEnabled(true);
                    }
                });
                // Resetting here makes the next successful send count down from 60 again.
                nums = 60;
            }
        };
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }
        @Override
        public void afterTextChanged(Editable s) {
        }	/**
         * 登录按钮
         */
        private void refreshLoginButton() {
            if (TextUtils.isEmpty(account.getText()) || TextUtils.isEmpty(smsNum.getText())) {
                loginButton.setEnabled(false);
            } else {
                loginButton.setEnabled(true);
            }

        }

}
