/*
 * Runs a phone-number sign-up screen that, when started with the bind type, instead attaches a
 * phone number to a third-party login. initView reads the launch type and wires every input. The
 * captcha button checks the number and posts an SMS request; on a success code it starts a
 * 60-second countdown on a worker thread, which pushes label updates back through a Handler. The
 * next button stays disabled until the agreement is accepted and the phone, code and password
 * fields all hold text. Pressing it re-validates everything, then either registers or binds;
 * success stores the login, signs into chat, saves preferences and opens MainActivity.
 */
package com.peldenia.pt.ui.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.gyf.immersionbar.ImmersionBar;
import com.torbevio.im.IMChatManager;
import com.peldenia.pt.R;
import com.peldenia.pt.base.BaseTextActionBarActivity;
import com.peldenia.pt.commons.Constants;
import com.peldenia.pt.constant.InterfaceUrl;
import com.peldenia.pt.entities.CheckPhoneCodeReqEntity;
import com.peldenia.pt.entities.GetSmsValidatorReqEntity;
import com.peldenia.pt.entities.LoginResponse;
import com.peldenia.pt.entities.base.EmptyEntity;
import com.peldenia.pt.entities.login.RegistResponseEntity;
import com.peldenia.pt.entity.login.Login;
import com.peldenia.pt.ui.MainActivity;
import com.peldenia.pt.ui.user.RegistDZXYActivity;
import com.peldenia.pt.utils.CommonUtil;
import com.peldenia.pt.utils.CountUtil;
import com.peldenia.pt.utils.MD5Util;
import com.peldenia.pt.utils.NetworkUtil;
import com.peldenia.pt.utils.PrefUtils;
import com.peldenia.pt.utils.StringUtil;

import dt.peldenia.com.basemodule.entity.UserToken;
import dt.peldenia.com.basemodule.manager.LLyTokenManager;
import dt.peldenia.com.basemodule.pramas.ResponseParams;
import dt.peldenia.com.basemodule.request.HttpResponseHandler;
import com.norrivia.app.utils.AppUtils;

import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.HashMap;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

public class RegistActivity extends BaseTextActionBarActivity
		implements View.OnClickListener, TextWatcher {
	private final static String TAG = "RegisterActivity";
	/**
	 * Intent extra key for the launch type; a missing extra falls back to TYPE_FROM_REGISTRE in
	 * initView.
	 */
	public static final String INTENT_FROM_TYPE = "intent_from_type";
	/**
	 * Intent extra key for a serializable HashMap, read only in bind mode; bindPhone needs it to
	 * hold a "unionid" entry.
	 */
	public static final String INTENT_LOGIN_INFO = "intent_login_info";

	/**
	 * Launch type for plain sign-up; phoneRegist routes it to registUser.
	 */
	public static final int TYPE_FROM_REGISTRE = 16;
	/**
	 * Launch type for binding a phone to a third-party account; phoneRegist routes it to
	 * bindPhone.
	 */
	public static final int TYPE_FROM_BIND = 32;

	private int fromType;

	/**
	 * Rebuilt on each registration attempt in phoneRegist and passed to registUser.
	 */
	private CheckPhoneCodeReqEntity entity;

	/**
	 * Seconds left in the captcha countdown. The worker thread in mRunnable decrements it, and it
	 * is reset to 60 once the loop ends, so the next run starts again from 60.
	 */
	private int nums = 60;
	/**
	 * Created with no Looper argument while the activity is built, so it binds to the main thread
	 * and its posted runnables may touch views.
	 */
	private Handler countdownHandler = new Handler();
	/**
	 * Raw phone number captured by phoneRegist once every input check passes.
	 */
	private String uid;
	/**
	 * Plaintext password captured by phoneRegist; registUser later turns this field, not the MD5
	 * digest, into the salted hash stored in preferences.
	 */
	private String pwd;
	private ImageView registerBack;
	private TextView registerTitle;
	private EditText mRegisterPhoneEdit;
	private EditText mRegisterCaptchaEdit;
	private EditText mPassword;
	private TextView mRegisterGetCaptchaBtn;
	private CheckBox mAgreement;
	private TextView mAgreementText;
	private LinearLayout mLinearLayout;
	private Button mNextButton;

	/**
	 * Set when a captcha is requested and cleared to null after each registration response.
	 */
	private String phoneNumber = null;
	/**
	 * Starts true, so the agreement counts as accepted until the checkbox listener reports it
	 * unchecked.
	 */
	private boolean isAgreement = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		CountUtil.getInstance().OnStartCount(this);
		ImmersionBar.with(this).init();
	}

	@Override
	@Instrumented
	public void onClick(View v) {
		VdsAgent.onClick(this, v);
		switch (v.getId()) {
		case R.id.register_back:
			clickMyLeftView();
			break;
		case R.id.regist_get_captcha_btn:
			// check() blocks the request and clears the field when the number is empty or
			// malformed; getVerificationCode then re-checks the network and the number.
			if (check()) {
				getVerificationCode();
				CountUtil.getInstance().OnEventCount(this, "base_register_validate");
			}
			break;
		case R.id.regist_agreement_tv:
			Intent intent = new Intent(this, RegistDZXYActivity.class);
			startActivity(intent);
			break;
		// Tapping the layout background only dismisses the soft keyboard.
		case R.id.regist_layout:
			CommonUtil.hideInput(this);
			break;
		case R.id.login_button_next:
			phoneRegist();
			break;
		}
	}

	@Override protected void onResume() {
		super.onResume();
		CountUtil.getInstance().OnResumeCount(this);
	}

	@Override protected void onPause() {
		super.onPause();
		CountUtil.getInstance().OnPauseCount(this);
	}

	@Override protected void initView() {
		super.initView();
		// Read first because the title and the third-party map below both depend on it.
		fromType = getIntent().getIntExtra(INTENT_FROM_TYPE, TYPE_FROM_REGISTRE);
		goneHeader();
		registerBack = (ImageView) findViewById(R.id.register_back);
		registerTitle = (TextView) findViewById(R.id.register_info_title);
		registerBack.setOnClickListener(this);
		if (fromType == TYPE_FROM_BIND) {
			registerTitle.setText("绑定手机");
			// Only bind mode fills thirdInfoMap; in register mode it stays null, and bindPhone is
			// never reached.
			thirdInfoMap = (HashMap<String, String>) getIntent().getSerializableExtra(INTENT_LOGIN_INFO);
		} else {
			registerTitle.setText("用户注册");
		}
		mRegisterPhoneEdit = (EditText) findViewById(R.id.regist_phone_edit);
		mRegisterCaptchaEdit = (EditText) findViewById(R.id.regist_captcha_edit);
		mPassword = (EditText) findViewById(R.id.regist_phone_password);
		mRegisterGetCaptchaBtn = (TextView) findViewById(R.id.regist_get_captcha_btn);
		mAgreement = (CheckBox) findViewById(R.id.regist_agreement_checkbox);
		mAgreementText = (TextView) findViewById(R.id.regist_agreement_tv);
		mLinearLayout = (LinearLayout) findViewById(R.id.regist_layout);
		mNextButton = (Button) findViewById(R.id.login_button_next);
		mRegisterPhoneEdit.addTextChangedListener(this);
		mRegisterGetCaptchaBtn.setOnClickListener(this);
		mAgreementText.setOnClickListener(this);
		mLinearLayout.setOnClickListener(this);
		mNextButton.setOnClickListener(this);
		// Each toggle updates isAgreement before refreshing, because refreshNextButton reads that
		// flag first.
		mAgreement.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			@Instrumented
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				VdsAgent.onCheckedChanged(this, buttonView, isChecked);
				if (isChecked) {
					isAgreement = true;
					refreshNextButton();
				} else {
					isAgreement = false;
					refreshNextButton();
				}
			}
		});

		// The captcha and password fields refresh the next button after every edit, so the button
		// follows their empty or non-empty state.
		mRegisterCaptchaEdit.addTextChangedListener(new TextWatcher() {
			@Override public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

			}

			@Override public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

			}

			@Override public void afterTextChanged(Editable editable) {
				refreshNextButton();
			}
		});

		mPassword.addTextChangedListener(new TextWatcher() {
			@Override public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

			}

			@Override public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

			}

			@Override public void afterTextChanged(Editable editable) {
				refreshNextButton();
			}
		});
	}

	@Override protected View setMyContentView() {
		// Inflated without a parent; the base activity receives the returned root view.
		return getLayoutInflater().inflate(R.layout.register_activity, null);
	}

	@Override public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

	}

	@Override public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

	}

	/**
	 * The phone field is wired to these empty callbacks, so typing a number alone never calls
	 * refreshNextButton; it updates only on captcha, password or checkbox changes.
	 */
	@Override public void afterTextChanged(Editable editable) {

	}

	/**
	 * 获取验证码
	 */
	private void getVerificationCode() {
		// 无网络的提醒
		if (!NetworkUtil.isNetWorkAvailable(this)) {
			showToast("亲,你好像没有网络哦!", 0);
			return;
		}

		CommonUtil.hideInput(this);
		// Remembered in a field so the number used for the request stays available after the call.
		phoneNumber = mRegisterPhoneEdit.getText().toString();
		if (!TextUtils.isEmpty(phoneNumber)) {
			boolean isMobile = StringUtil.isPhone(phoneNumber);
			if (isMobile) {
				GetSmsValidatorReqEntity entity =
						new GetSmsValidatorReqEntity(mRegisterPhoneEdit
								.getText().toString(), "register", "patient");
				// Bind mode keeps the same number but changes the request type to "thirdlogin".
				if (fromType == TYPE_FROM_BIND) {
					entity.setType("thirdlogin");
				}
				getSmsValidator(entity);
			} else {
				showToast("您输入的手机号码不合法,请重新输入!", 0);
			}
		} else {
			// An empty number moves focus back to the phone field and clears any captcha already
			// entered.
			showToast("您还没有输入手机号码!", 0);
			mRegisterPhoneEdit.requestFocus();
			mRegisterCaptchaEdit.setText("");
		}
	}

	private void getSmsValidator(GetSmsValidatorReqEntity entity) {
		// Posts to the SMS endpoint under "smsvalidator"; the reply carries no payload, so only
		// its code matters.
		httpPost(InterfaceUrl.SMS, "smsvalidator", entity, new TypeToken<EmptyEntity>() {
		}.getType(), new HttpResponseHandler<ResponseParams<EmptyEntity>>() {
			@Override public void onStart() {
				super.onStart();
				showProgressDialog("正在获取验证码...");
			}

			@Override public void onSuccess(ResponseParams<EmptyEntity> response) {
				super.onSuccess(response);
				// Only "000" starts the countdown. Each such success launches a new thread running
				// mRunnable.
				if ("000".equals(response.getCode())) {
					showToast("获取验证码成功", 0);
					Thread thread = new Thread(mRunnable);
					thread.start();
				} else if("2001".equals(response.getCode())){
					showToast(response.getMsg(), 0);
					mRegisterPhoneEdit.setText("");
				}else if ("10001".equals(response.getCode())) {
					// Codes 10001 and 99999 are only logged, so the user sees no message for them.
					Log.e("服务器异常!", "kk");
				} else if ("10002".equals(response.getCode())) {
					showToast("请求接口未找到!", 0);
				} else if ("10003".equals(response.getCode())) {
					showToast("解密失败!", 0);
				} else if ("10004".equals(response.getCode())) {
					showToast("加密失败!", 0);
				} else if ("10005".equals(response.getCode())) {
					showToast("协议内容不存在!", 0);
				} else if ("10006".equals(response.getCode())) {
					showToast("用户id或者就诊人id为空!", 0);
				} else if ("99999".equals(response.getCode())) {
					Log.e("服务器异常!", "kk");
				} else {
					showToast(response.getMsg(), 0);
				}
			}

			@Override public void onFailure(VolleyError error) {
				super.onFailure(error);
				showToast("验证码获取失败!", 0);
			}

			// Runs after both success and failure, so the dialog opened in onStart is always
			// removed.
			@Override public void onFinish() {
				super.onFinish();
				removeProgressDialog();
			}

		});
	}

	// 验证码倒计时
	private Runnable mRunnable = new Runnable() {
		@Override
		public void run() {
			// Example: nums 60 becomes 59 on the first pass and a label update is posted, then the
			// thread sleeps one second; after 60 passes, about a minute, nums reaches 0 and the
			// loop ends.
			while (nums > 0) {
				nums -= 1;
				countdownHandler.post(new Runnable() {
					@Override
					public void run() {
						// Reads nums when the posted runnable executes on the main thread, not
						// when it was posted.
						mRegisterGetCaptchaBtn.setText(nums + "s");
						mRegisterGetCaptchaBtn.setEnabled(false);
					}
				});
				try {
					Thread.sleep(1000);
				} catch (InterruptedException interruptedexception) {
					Log.i(TAG, "interrupted_exception");
				}
			}
			// Restores the button label and re-enables it once the countdown has finished.
			countdownHandler.post(new Runnable() {
				@Override
				public void run() {
					mRegisterGetCaptchaBtn.setText("获取验证码");
					mRegisterGetCaptchaBtn.setEnabled(true);
				}
			});
			nums = 60;

		}
	};

	private void refreshNextButton() {
		// An unchecked agreement disables the button whatever the fields hold.
		if (!isAgreement) {
			mNextButton.setEnabled(false);
			return;
		} else {
			// For example, a phone and a password with an empty captcha field keeps the button
			// disabled; all three must be non-empty.
			if (TextUtils.isEmpty(mRegisterPhoneEdit.getText())
					|| TextUtils.isEmpty(mRegisterCaptchaEdit.getText())
					|| TextUtils.isEmpty(mPassword.getText())) {
				mNextButton.setEnabled(false);
			} else {
				mNextButton.setEnabled(true);
			}
		}
	}

	// 手机号码必须有的四部操作
	private void phoneRegist() {
		// 无网络的提醒
		if (!NetworkUtil.isNetWorkAvailable(this)) {
			showToast("亲,你好像没有网络哦!", 0);
			return;
		}

		//隐藏键盘
		CommonUtil.hideInput(this);
		/**
		 * 判断手机号码合法性
		 */
		if (!TextUtils.isEmpty(mRegisterPhoneEdit.getText().toString())) {
			boolean isMobile = StringUtil.isPhone(mRegisterPhoneEdit.getText()
					.toString());
			if (isMobile) {
				String vcode = mRegisterCaptchaEdit.getText().toString();
				// 判断手机验证码合法性
				if (!TextUtils.isEmpty(vcode)) {
					if (!TextUtils.isEmpty(mPassword.getText().toString())) {//密码不为空 判断长度
						// A five-character password such as "12345" is rejected; six or more pass.
						if (mPassword.getText().toString().length() >= 6) {
							// 判断是否统一平台协议被选中
							if (!isAgreement) {
								showToast("请勾选用户协议!", 0);
								// Keeps the checkbox usable so the user can tick it and retry.
								mAgreement.setClickable(true);
								return;
							}
							uid = mRegisterPhoneEdit.getText().toString();
							pwd = mPassword.getText().toString();
							String mobile = mRegisterPhoneEdit.getText().toString();
							// This local shadows the pwd field and holds the upper-cased MD5Util
							// digest; both register and bind send this value rather than the
							// plaintext.
							String pwd = MD5Util.MD5(this.pwd)
									.toUpperCase();
							// Only the two known launch types send a request; any other value
							// sends nothing.
							if (fromType == TYPE_FROM_REGISTRE) {
								showProgressDialog("正在注册...");
								entity = new CheckPhoneCodeReqEntity();
								entity.setUid(mobile);
								entity.setVcode(vcode);
								entity.setPwd(pwd);
								entity.setCtype(Constants.TERMINAL_TYPE);
								registUser(entity);
							} else if (fromType == TYPE_FROM_BIND) {
								bindPhone(vcode, pwd, mobile);
							}
							// Locks the agreement checkbox while a request is in flight; the
							// failure and error paths unlock it again.
							mAgreement.setClickable(false);
						} else {//密码长度不足6位
							mPassword.requestFocus();
							showToast("密码长度不能小于6位!", 0);
						}
					} else {//密码没有输入
						mPassword.requestFocus();
						showToast("您还没有输入密码!", 0);
					}
				} else {//验证码没有输入
					mRegisterCaptchaEdit.requestFocus();
					showToast("您还没有输入验证码!", 0);
				}
			} else {
				mRegisterCaptchaEdit.setText("");
				showToast("您输入的手机号码不合法,请重新输入!", 0);
			}
		} else {//手机号码没有输入
			mRegisterCaptchaEdit.setText("");
			showToast("您还没有输入手机号码!", 0);
		}
	}

	/**
	 * 注册接口 type为16
	 */
	private void registUser(CheckPhoneCodeReqEntity entity) {
		// Posts to the user endpoint under "pregisterpwd" and parses a RegistResponseEntity from
		// the reply; the progress dialog was opened in phoneRegist, not in onStart.
		httpPost(InterfaceUrl.PUSER, "pregisterpwd", entity, new TypeToken<RegistResponseEntity>() {
		}.getType(), new HttpResponseHandler<ResponseParams<RegistResponseEntity>>() {
			@Override public void onStart() {
				super.onStart();
			}

			@Override public void onSuccess(ResponseParams<RegistResponseEntity> response) {
				super.onSuccess(response);
				if ("000".equals(response.getCode())) {
					phoneNumber = null;
					if (response.getObj() != null) {
						RegistResponseEntity entity = response.getObj();
						// A Login is built from the reply's token, uid, login time and user id,
						// then saved through LoginHelper before the chat login uses it.
						Login user = new Login();
						user.setToken(entity.getToken());
						user.setUid(entity.getUid());
						user.setLogintime(entity.getLogintime());
						user.setUserid(entity.getUserid());
						LoginHelper.setLoginInfo(user);
						IMChatManager.getInstance()
								.login(user.getUserid(), user.getName(), user.getUid(), user.getToken(), null);
						PrefUtils.putString(RegistActivity.this, "sp_uid", entity.getUid());
						PrefUtils.putString(RegistActivity.this, "sp_token", entity.getToken());
						// Inside this callback, pwd refers to the field, so the plaintext is
						// salted and hashed here; each call uses a new salt.
						PrefUtils.putString(RegistActivity.this, "sp_password", saltedHash(pwd));
						showToast("注册成功,请补充资料!", 0);
						Intent intent = new Intent(RegistActivity.this, MainActivity.class);
						// MainActivity receives this extra together with the goUserInfo preference
						// flag.
						intent.putExtra("arg_need_login", 32);
						PrefUtils.putBoolean(RegistActivity.this, "goUserInfo", true);
						startActivity(intent);
						finish();
					} else {
						// Without a payload, the registration is treated as failed and the
						// checkbox is unlocked.
						mAgreement.setClickable(true);
						if ("10001".equals(response.getCode())) {
							Log.e("服务器异常!", "kk");
						} else if ("10002".equals(response.getCode())) {
							showToast("请求接口未找到!", 0);
						} else if ("10003".equals(response.getCode())) {
							showToast("解密失败!", 0);
						} else if ("10004".equals(response.getCode())) {
							showToast("加密失败!", 0);
						} else if ("10005".equals(response.getCode())) {
							showToast("协议内容不存在!", 0);
						} else if ("10006".equals(response.getCode())) {
							showToast("用户id或者就诊人id为空!", 0);
						} else if ("99999".equals(response.getCode())) {
							Log.e("服务器异常!", "kk");
						} else {
							showToast("注册失败", 0);
						}
					}
				} else {
					// A non-success code unlocks the checkbox and shows the server's message.
					mAgreement.setClickable(true);
					if (response != null) {
						showToast(response.getMsg(), 0);
					}
				}
				// Cleared whatever the outcome, so a later attempt starts without a remembered
				// number.
				phoneNumber = null;
			}

			@Override public void onFailure(VolleyError error) {
				super.onFailure(error);
				showToast("注册失败,请重试!", 0);
				mAgreement.setClickable(true);
			}

			@Override public void onFinish() {
				super.onFinish();
				removeProgressDialog();
			}
		});
	}

	/**
	 * Filled only in bind mode from INTENT_LOGIN_INFO; bindPhone reads "unionid" from it without a
	 * null check.
	 */
	private HashMap<String, String> thirdInfoMap;

	/**
	 * 绑定手机号码 type为32
	 *
	 * @param vaildcode
	 * @param password
	 * @param mobile
	 */
	private void bindPhone(final String vaildcode, String password, final String mobile) {
		// The request form carries the third-party unionid, the captcha, the password digest from
		// phoneRegist, the mobile number, the fixed ctype "a" and a cversion value from AppUtils.
		HashMap<String, String> loginMap = new HashMap<String, String>();
		loginMap.put("unionid", thirdInfoMap.get("unionid"));
		loginMap.put("vaildcode", vaildcode);
		loginMap.put("password", password);
		loginMap.put("mobile", mobile);
		loginMap.put("ctype", "a");
		loginMap.put("cversion", AppUtils.getAndroidDes(this));
		// Posts to the third-party endpoint under "bindmobile" and parses a LoginResponse.
		httpPost(InterfaceUrl.THIRD, "bindmobile", loginMap, new TypeToken<LoginResponse>() {
		}.getType(), new HttpResponseHandler<ResponseParams<LoginResponse>>() {
			@Override public void onStart() {
				super.onStart();
				showProgressDialog("绑定中，请稍候...");
			}

			@Override public void onSuccess(ResponseParams<LoginResponse> response) {
				super.onSuccess(response);
				if ("000".equals(response.getCode())) {
					if (response.getObj() != null) {
						final String token = response.getObj().getToken();
						UserToken userToken = new UserToken(token, mobile);
						// The token is stored in LLyTokenManager before the follow-up "pmymain"
						// request, which is sent with no body.
						LLyTokenManager.getInstance().setUserToken(userToken);
						/**
						 * 登录成功后，访问我的主页，并且带上token进行登录
						 */
						httpPost(InterfaceUrl.PUSER, "pmymain", null, new TypeToken<Login>() {
						}.getType(), new HttpResponseHandler<ResponseParams<Login>>() {
							@Override public void onStart() {
								super.onStart();
							}

							// The nested request removes the dialog and unlocks the checkbox once
							// it finishes.
							@Override public void onFinish() {
								super.onFinish();
								removeProgressDialog();
								mAgreement.setClickable(true);
							}

							// This handler overrides the two-argument onSuccess, unlike the other
							// handlers here.
							@Override public void onSuccess(String code, ResponseParams<Login> response) {
								super.onSuccess(code, response);
								if (response != null) {
									if ("000".equals(response.getCode())) {
										Login login = response.getObj();
										// The profile from "pmymain" takes the token from the bind
										// reply before being saved.
										login.setToken(token);
										LoginHelper.setLoginInfo(login);
										PrefUtils.putString(RegistActivity.this, "sp_uid", login.getUid());
										PrefUtils.putString(RegistActivity.this, "sp_token", login.getToken());
										IMChatManager.getInstance()
												.login(login.getUserid(), login.getName(), login.getUid(),
														login.getToken(), null);
										Intent intent = new Intent(RegistActivity.this, MainActivity.class);
										startActivity(intent);
										finish();
									} else {
										removeProgressDialog();
										showToast(response.getMsg(), 0);
									}
								}
							}
						});
					}
				} else if ("1051".equals(response.getCode())) {
					LoginResponse login = response.getObj();
					Login user = new Login();
					user.setToken(login.getToken());
					user.setUid(mobile);
					user.setUserid(login.getUserid());
					LoginHelper.setLoginInfo(user);
					PrefUtils.putString(RegistActivity.this, "sp_uid", mobile);
					PrefUtils.putString(RegistActivity.this, "sp_token", login.getToken());
					IMChatManager.getInstance()
							.login(login.getUserid(), mobile, mobile, login.getToken(),
									null);
					showToast("注册成功,请补充资料!", 0);
					Intent intent = new Intent(RegistActivity.this, MainActivity.class);
					PrefUtils.putBoolean(RegistActivity.this, "goUserInfo", true);
					startActivity(intent);
					finish();
				} else {
					// Any other code unlocks the checkbox and shows the server's message.
					mAgreement.setClickable(true);
					showToast(response.getMsg(), 0);
				}
			}

			@Override public void onFailure(VolleyError error) {
				super.onFailure(error);
				showToast("注册失败,请重试!", 0);
				mAgreement.setClickable(true);
			}

			@Override public void onFinish() {
				super.onFinish();
				removeProgressDialog();
			}
		});
	}


	/**
	 * Both checks always run; each failure shows a toast and clears the phone field, and the
	 * result is false if either fails.
	 */
	private boolean check(){
		boolean result = true;
		String uid = mRegisterPhoneEdit.getText().toString();
		if(TextUtils.isEmpty(uid)){
			result = false;
			showToast("手机号码不能为空！", 0);
			mRegisterPhoneEdit.setText("");
		}
		if(!StringUtil.isPhone(uid)){
			result = false;
			showToast("请填写正确的手机号码！", 0);
			mRegisterPhoneEdit.setText("");
		}
		return result;
	}

	/**
	 * 密码加随机盐的 PBKDF2 摘要, 存为 "盐:摘要"(均为 Base64)
	 */
	private static String saltedHash(String password) {
		try {
			byte[] salt = new byte[16];
			new SecureRandom().nextBytes(salt);
			byte[] hash = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1")
					.generateSecret(new PBEKeySpec(password.toCharArray(), salt, 10000, 160)).getEncoded();
			return Base64.encodeToString(salt, Base64.NO_WRAP) + ":" + Base64.encodeToString(hash, Base64.NO_WRAP);
		} catch (GeneralSecurityException e) {
			// A missing algorithm becomes an unchecked exception, which would propagate out of
			// registUser's success callback.
			throw new IllegalStateException(e);
		}
	}

}
