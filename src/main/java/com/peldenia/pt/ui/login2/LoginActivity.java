/*
 * Drives the phone-number and password sign-in screen, plus sign-in through the WeChat platform,
 * and then signs the user into the IM service. A password login posts "ploginnew", and a WeChat
 * login posts "thirdlogin" once UMShareAPI returns the user's data. On a "000" reply both store
 * the returned token, then call obtainUserInfo, which posts "pmymain" and passes the parsed Login
 * to imLogin. Only a successful IM login saves the user info and last_uid and closes the screen.
 * Each failure shown below re-enables loginBtn and dismisses the progress dialog so the user can
 * retry.
 */
package com.peldenia.pt.ui.login2;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.norrivia.http.Request;
import com.torbevio.im.IMChatManager;
import com.torbevio.im.IMPushClient;
import com.torbevio.im.network.IMCallBack;
import com.peldenia.pt.R;
import com.peldenia.pt.base.BaseTextActionBarActivity;
import com.peldenia.pt.constant.InterfaceUrl;
import com.peldenia.pt.db.FinishedServiceDao;
import com.peldenia.pt.entities.LoginResponse;
import com.peldenia.pt.entity.login.Login;
import com.peldenia.pt.new_virus.InternetOfThingsActivity;
import com.peldenia.pt.ui.MainActivity;
import com.peldenia.pt.ui.login.ForgetPasswordActivity;
import com.peldenia.pt.ui.login.LoginHelper;
import com.peldenia.pt.ui.login.RegistActivity;
import com.peldenia.pt.ui.login.SMSLoginActivity;
import com.peldenia.pt.utils.EmptyUtils;
import com.peldenia.pt.utils.FileUtils;
import com.peldenia.pt.utils.MD5Util;
import com.peldenia.pt.utils.NetworkUtil;
import com.peldenia.pt.utils.StringUtil;
import com.umeng.socialize.Config;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import dt.peldenia.com.basemodule.entity.UserToken;
import dt.peldenia.com.basemodule.manager.LLyTokenManager;
import dt.peldenia.com.basemodule.manager.TokenMannger;
import dt.peldenia.com.basemodule.pramas.ResponseParams;
import dt.peldenia.com.basemodule.request.HttpResponseHandler;
import com.norrivia.app.utils.AppUtils;
import dt.peldenia.com.basemodule.util.PrefUtils;
import dt.peldenia.com.basemodule.util.ToastUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Listens to its own clicks, to text changes in both input fields, and to touches on the main
 * layout, so one instance handles every input on this screen.
 */
public class LoginActivity extends BaseTextActionBarActivity implements View.OnClickListener , TextWatcher , View.OnTouchListener{

    /**
     * The value read from this extra sets how a successful IM login and a back press leave the
     * screen; only RE_LOGIN and CH_LOGIN are compared against it.
     */
    public static final String START_TYPE = "start_type";
    /**
     * 重新登陆
     */
    public static final String RE_LOGIN = "re_login_activity";
    /**
     * 切换登陆
     */
    public static final String CH_LOGIN = "ch_login_activity";
    /**
     * 被踢登陆
     */
    public static final String KICK_OFF = "login_kick_off";

    /**
     * uid参数
     */
    public static final String ARG_UID = "arg_uid";
    /**
     * pwd参数
     */
    public static final String ARG_PWD = "arg_pwd";
    /**
     * 明文pwd参数
     */
    public static final String ARG_MD5 = "arg_md5";

    /**
     * 登陆帐号
     */
    private EditText account;
    /**
     * 登陆密码
     */
    private EditText password;
    /**
     * 快速注册
     */
    private TextView register;
    /**
     * 忘记密码
     */
    private TextView findpwd;
    /**
     * 登陆按钮
     */
    private Button loginBtn;
    /**
     * 启动类型
     */
    private String startType;

    /**
     * 返回按钮
     */
    private ImageView loginBack;

    /**
     * 登陆主体布局
     */
    private LinearLayout loginLayout;
    /**
     * 微信登陆
     */
    private ImageView wechatLogin;

    /**
     * 手机快捷登录
     */
    private TextView SMSLogin;

    /**
     * 输入法控制
     */
    private InputMethodManager inputManager;
    /**
     * UM授权界面
     */
    private UMShareAPI mShareAPI;

    /**
     * Prefilled account, taken from the launching intent's extras and replaced by saved state
     * after recreation.
     */
    private String mUid;
    /**
     * Prefilled password text, taken from the same sources as mUid.
     */
    private String mPwd;
    /**
     * Whether login() must MD5-hash the password field before sending; any edit of the password
     * field sets it back to true in onTextChanged.
     */
    private boolean mNeedMd5 = true;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mShareAPI = UMShareAPI.get(this);
        // Intent extras are applied first, so when saved state exists the block below overwrites
        // them.
        Bundle args = getIntent().getExtras();
        if (args != null) {
            mUid = args.getString(ARG_UID);
            mPwd = args.getString(ARG_PWD);
            mNeedMd5 = args.getBoolean(ARG_MD5, true);
        }
        if (savedInstanceState != null) {
            mUid = savedInstanceState.getString(ARG_UID, "");
            mPwd = savedInstanceState.getString(ARG_PWD, "");
            // A missing key would read as false, but onSaveInstanceState always writes ARG_MD5, so
            // a restored state carries the real value.
            mNeedMd5 = savedInstanceState.getBoolean(ARG_MD5);
        }
        if (!TextUtils.isEmpty(mUid)) {
            account.setText(mUid);
        }
        if (!TextUtils.isEmpty(mPwd)) {
            // password.setText fires onTextChanged, which forces mNeedMd5 to true; saving and
            // restoring it keeps a caller's ARG_MD5 = false, such as a password that is already
            // hashed.
            boolean needMd5 = mNeedMd5;
            password.setText(mPwd);
            mNeedMd5 = needMd5;
        }
        //避免遮盖返回按钮
        if (Build.VERSION.SDK_INT >= 21) {
            // A color int of 0 is fully transparent, so the content shows through the status bar.
            getWindow().setStatusBarColor(0);
        }
        //布局延伸到导航栏下方
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
        //进入界面时不弹出键盘
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }

    @Override
    protected View setMyContentView() {
        // Inflated with a null parent, so the base activity receives a view with no parent
        // attached.
        return getLayoutInflater().inflate(R.layout.activity_login , null);
    }

    @Override
    protected void initParam() {
        super.initParam();
        // Stays null when the extra is absent; null matches neither RE_LOGIN nor CH_LOGIN, so a
        // successful login takes the setResult branch.
        startType = this.getIntent().getStringExtra(START_TYPE);
        inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    @Override
    protected void initView() {
        super.initView();
        goneHeader();
        loginBack = (ImageView) this.findViewById(R.id.login_back);
        loginBack.setOnClickListener(this);

        loginLayout = (LinearLayout) this.findViewById(R.id.login_layout);
        //微信登陆
        wechatLogin = (ImageView) this.findViewById(R.id.login_wechat);
        //输入密码
        password = (EditText) this.findViewById(R.id.login_password);
        //注册
        register = (TextView) this.findViewById(R.id.login_register);
        //输入手机
        account = (EditText) this.findViewById(R.id.login_account);
        //忘记密码
        findpwd = (TextView) this.findViewById(R.id.login_findpwd);
        //登陆按钮
        loginBtn = (Button) this.findViewById(R.id.login_button);
        //手机短信快速登陆
        SMSLogin = (TextView) findViewById(R.id.sms_login);

        //微信、短信登陆监听
        SMSLogin.setOnClickListener(this);
        wechatLogin.setOnClickListener(this);
        //登陆点击事件、注册点击事件、忘记密码点击事件监听
        loginBtn.setOnClickListener(this);
        register.setOnClickListener(this);
        findpwd.setOnClickListener(this);
        //手机输入监听
        account.addTextChangedListener(this);
        //密码输入监听
        password.addTextChangedListener(this);
        //主体布局点击监听
        loginLayout.setOnTouchListener(this);
        //恢复上次登陆手机号
        if (!TextUtils.isEmpty(PrefUtils.getString(this,"last_uid"))){
        account.setText(PrefUtils.getString(this,"last_uid"));
        }
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        // Forwards the click to VdsAgent before any branch runs, so every handled click is
        // reported first.
        VdsAgent.onClick(this, v);
        switch (v.getId()){
            case R.id.login_back:
                this.clickMyLeftView();
                break;
            case R.id.login_findpwd:
                this.startActivity(new Intent(this , ForgetPasswordActivity.class));
                break;
            case R.id.sms_login:
                sMSLogin();
                break;
            case R.id.login_button:
                login();
                break;
            case R.id.login_register:
                Intent intent = new Intent(this,RegistActivity.class);
                // The normal register path passes 16 under "intent_from_type"; thirdLogin's
                // profile-completion path passes 32 under the same key.
                intent.putExtra("intent_from_type", 16);
                this.startActivity(intent);
                break;
            case R.id.login_wechat:
                weChatLogin();
                break;
        }
    }

    /**
     * 短信验证码快捷登陆
     */
    private void sMSLogin() {
        Intent intent = new Intent();
        intent.setClass(this ,SMSLoginActivity.class);
        startActivity(intent);
    }

    /**
     * 登陆
     */
    private void login(){
        // 1. 清空表
        clearTable();

        boolean loginEnable = checkLoginInfo();

        // 2.  验证手机号码
        if (loginEnable) {
            // 请求后台接口登入  先隐藏软键盘
            inputManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
            // 没有网络 不登入
            if (!NetworkUtil.isNetWorkAvailable(this)) {
                showToast(getString(R.string.network_not_available_msg), 0);
            } else {
                // Blocks repeat taps while the request runs; every failure branch below turns it
                // back on.
                loginBtn.setClickable(false);
                final String uid = account.getText().toString();// 用户名
                String pwd = password.getText().toString();// 密码
                // When the password came in already hashed, mNeedMd5 is false and the text is sent
                // unchanged.
                if (mNeedMd5) {
                    pwd = MD5Util.MD5(pwd);
                }
                // 系统登入
                HashMap<String, String> loginMap = new HashMap<String, String>();
                loginMap.put("uid", uid);
                // Uppercased after optional hashing, so the server always receives the uppercase
                // form of either the digest or the raw text.
                loginMap.put("pwd", pwd.toUpperCase());// 密码
                loginMap.put("ctype", "a");
                loginMap.put("cversion", AppUtils.getAndroidDes(this));// 客户端版本号
                // Posts action "ploginnew" to InterfaceUrl.PUSER, and the TypeToken tells the
                // handler to parse the payload as LoginResponse.
                httpPost(InterfaceUrl.PUSER, "ploginnew", loginMap, new TypeToken<LoginResponse>() {
                }.getType(), new HttpResponseHandler<ResponseParams<LoginResponse>>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        showProgressDialog("正在登录...");
                    }

                    @Override
                    public void onSuccess(ResponseParams<LoginResponse> response) {
                        super.onSuccess(response);
                        if (response != null) {
                            // Only the exact code "000" counts as success; any other code,
                            // including null, goes to the error branches.
                            if ("000".equals(response.getCode())) {
                                LoginResponse info = response.getObj();
                                if (info != null) {
                                    // The token is stored in LLyTokenManager, where obtainUserInfo
                                    // and imLogin read it back, and in TokenMannger together with
                                    // the typed uid as the phone.
                                    UserToken token = new UserToken(info.getToken(), uid);
                                    LLyTokenManager.getInstance().setUserToken(token);
                                    TokenMannger.getInstance(getApplicationContext()).setToken(token.getToken());
                                    TokenMannger.getInstance(getApplicationContext()).setPhone(token.getPhone());
                                    // The IoT screen is started only when the launching intent
                                    // carried a non-empty "InternetOfThingsActivity" extra, and
                                    // the login chain still continues afterwards.
                                    if(!EmptyUtils.isEmpty(getIntent().getStringExtra("InternetOfThingsActivity")))
                                    {

                                        startActivity(new Intent(LoginActivity.this,InternetOfThingsActivity.class));
                                    }
                                    FileUtils.writeFileData(LoginActivity.this,"phone",TokenMannger.getInstance(getApplicationContext()).getPhone());
                                }
                                // Called even when the payload was null, so the next request may
                                // run with whatever token was stored before.
                                obtainUserInfo();
                            } else {
                                // A code of exactly four characters also clears the password
                                // field, while any other non-"000" code only shows the message and
                                // leaves the field intact.
                                if (!TextUtils.isEmpty(response.getCode()) && 4 == response.getCode().length()) {
                                    // 登入密码异常
                                    showToast(response.getMsg(), 0);
                                    password.setText("");
                                    loginBtn.setClickable(true);
                                    removeProgressDialog();
                                } else {
                                    // 公共错误 请求后台
                                    showToast(response.getMsg(), 0);
                                    loginBtn.setClickable(true);
                                    removeProgressDialog();
                                }
                            }
                        } else {
                            // A null response only dismisses the dialog and does not re-enable
                            // loginBtn.
                            removeProgressDialog();
                        }
                    }

                    @Override
                    public void onFailure(VolleyError error) {
                        super.onFailure(error);
                        // Network or parse errors restore the button and show the Volley error
                        // message.
                        loginBtn.setClickable(true);
                        removeProgressDialog();
                        ToastUtils.makeText(getApplicationContext(),error.getMessage());
                    }
                });
            }
        }


    }

    /**
     * 登陆前清空已完成服务表
     */
    private void clearTable() {
        // Deletes the finished-service table before each password login attempt.
        FinishedServiceDao finishDao = new FinishedServiceDao(getBaseContext());
        finishDao.deleteTable();

    }


    /**
     * A null Login, which obtainUserInfo passes when the "000" reply had no payload, ends the
     * chain and lets the user retry.
     */
    private void imLogin(final Login login) {
        if (login == null) {
            loginBtn.setClickable(true);
            removeProgressDialog();
        } else {

            // 用户信息拿回 开始登入IM系统
            String userToken = LLyTokenManager.getInstance().getUserToken().getToken();
            if (!TextUtils.isEmpty(userToken)) {
                IMPushClient.resetAlias(getApplicationContext(), userToken);
            }
            // Signs into IMChatManager with the user id, name, uid and token from the Login
            // object; sign-in data is saved only in onSuccess.
            IMChatManager.getInstance().login(login.getUserid(), login.getName(), login.getUid(), login.getToken(), new IMCallBack() {
                @Override
                public void onSuccess() {
                    // im登入成功
                    removeProgressDialog();
                    // 保存用户信息
                    LoginHelper.setLoginInfo(login);
                    // Saves the uid so initView can prefill it on the next visit.
                    PrefUtils.putString(LoginActivity.this, "last_uid", login.getUid());
                    PrefUtils.putString(LoginActivity.this, "com.peldenia.pt.guideActivity_rid", "-1");
                    // RE_LOGIN and CH_LOGIN both reopen MainActivity with "arg_need_login" = 32.
                    // Any other start type returns RESULT_OK to the caller, and every path then
                    // finishes.
                    if (RE_LOGIN.equals(startType)) {
                        Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                        intent.putExtra("arg_need_login", 32);
                        LoginActivity.this.startActivity(intent);
                        LoginActivity.this.finish();
                    } else if (CH_LOGIN.equals(startType)) {
                        Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                        intent.putExtra("arg_need_login", 32);
                        LoginActivity.this.startActivity(intent);
                        LoginActivity.this.finish();
                    } else {
                        LoginActivity.this.setResult(Activity.RESULT_OK);
                    }
                    LoginActivity.this.finish();
                }

                @Override
                public void onProgress(int i) {

                }

                @Override
                public void onFailed(int i, String s) {
                    // An IM failure clears the password and the stored user info through
                    // LoginHelper, so the user must enter the password again.
                    ToastUtils.makeText(getApplicationContext(),s);
                    removeProgressDialog();

                    password.setText("");
                    loginBtn.setClickable(true);
                    LoginHelper.clearUserInfo(true);
                }
            });
        }
    }


    /**
     * 获取用户信息
     */
    private void obtainUserInfo() {
        // Sends no parameters; the request relies on the token the login reply stored earlier.
        httpPost(InterfaceUrl.PUSER, "pmymain", null, new TypeToken<Login>() {}
                .getType(), new HttpResponseHandler<ResponseParams<Login>>() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(ResponseParams<Login> response) {
                super.onSuccess(response);
                // A null response or any code other than "000" stops the chain here; the message
                // is shown only when a response exists.
                if (response == null || !"000".equals(response.getCode())) {
                    if (response != null) {
                        showToast(response.getMsg(), 0);
                    }
                    loginBtn.setClickable(true);
                    removeProgressDialog();
                } else {
                    // Writes the stored token into the Login before imLogin, so the IM sign-in
                    // uses the token from the login reply.
                    Login login =  response.getObj();
                            if (login != null) {
                                //登录用户信息
                                login.setToken(LLyTokenManager.getInstance().getUserToken().getToken());
                            }
                    imLogin(login);

                }
            }

            @Override
            public void onFailure(VolleyError error) {
                super.onFailure(error);
                loginBtn.setClickable(true);
                removeProgressDialog();
                ToastUtils.makeText(getApplicationContext(),error.getMessage());
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }



    /**
     * 微信登录
     */
    private void weChatLogin() {
        // isInstall checks that the WeChat client is present; without it the user only sees a
        // toast.
        SHARE_MEDIA platform = SHARE_MEDIA.WEIXIN;
        //检测用户是否有安装客户端
        boolean isAuth = mShareAPI.isInstall(this, platform);
        if (isAuth) {
            ProgressDialog mDialog = new ProgressDialog(this);
            mDialog.setMessage("正在加载...");
            // The dialog is handed to the library's Config before getPlatformInfo starts, which
            // reports back through umAuthListener.
            Config.dialog = mDialog;
            mShareAPI.getPlatformInfo(this, platform, umAuthListener);
        } else {
            showToast("你还未安装微信客户端，请安装微信客户端!", 0);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes activity results to UMShareAPI, which needs them to deliver the platform
        // callbacks.
        mShareAPI.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 第三方登陆回调listener
     */
    private UMAuthListener umAuthListener = new UMAuthListener() {
        @Override
        public void onComplete(final SHARE_MEDIA platform, int action, Map<String, String> data) {
            if (data != null) {
                thirdLogin(data);// 第三方登陆
            } else {
                showToast("发生错误", 0);
            }
            // Runs after thirdLogin has started its request, and removes the platform
            // authorization whether or not the data was null. Its callbacks post toasts through
            // runOnUiThread.
            mShareAPI.deleteOauth(LoginActivity.this, platform, new UMAuthListener() {
                @Override
                public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
                    LoginActivity.this.runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            showToast("获取授权成功,正在登录", 0);
                        }
                    });
                }

                @Override
                public void onError(SHARE_MEDIA platform, int action, Throwable t) {
                    LoginActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showToast("发生错误", 0);
                        }
                    });
                }

                @Override
                public void onCancel(SHARE_MEDIA platform, int action) {
                    LoginActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showToast("用户取消", 0);
                        }
                    });
                }
            });
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            // The toast goes through VdsAgent.showToast rather than Toast.show, matching how
            // clicks are reported.
            Toast toast = Toast.makeText(getApplicationContext(), "获取授权失败", Toast.LENGTH_SHORT);
            VdsAgent.showToast(toast);
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            Toast toast = Toast.makeText(getApplicationContext(), "用户取消", Toast.LENGTH_SHORT);
            VdsAgent.showToast(toast);
        }
    };

    /**
     * 第三方登陆
     *
     * @param info
     */
    private void thirdLogin(final Map<String, String> info) {
        // Maps the platform's keys to the server's parameter names, for example "headimgurl" to
        // "avatar" and "sex" to "gender"; missing keys become null values.
        HashMap<String, String> loginMap = new HashMap<String, String>();
        loginMap.put("openid", info.get("openid"));// 微信登入
        loginMap.put("unionid", info.get("unionid"));// 微信登入
        loginMap.put("avatar", info.get("headimgurl"));// 头像
        loginMap.put("nickname", info.get("nickname"));// 用户名
        loginMap.put("gender", info.get("sex"));// 性别
        loginMap.put("province", info.get("province"));// 省
        loginMap.put("city", info.get("city"));// 城市
        loginMap.put("thirdtype", "1");// 第三方类型（1: 微信）
        loginMap.put("ctype", "a");// 客户端类型（a: android）
        loginMap.put("cversion", AppUtils.getAndroidDes(this));// 客户端版本号
        // Posts action "thirdlogin" to InterfaceUrl.THIRD and parses the reply as LoginResponse,
        // like the password login.
        httpPost(InterfaceUrl.THIRD, "thirdlogin", loginMap, new TypeToken<LoginResponse>() {
        }.getType(), new HttpResponseHandler<ResponseParams<LoginResponse>>() {
            @Override
            public void onStart() {
                super.onStart();
                showProgressDialog("正在登录...");
            }

            @Override
            public void onSuccess(ResponseParams<LoginResponse> response) {
                super.onSuccess(response);
                if (response != null) {
                    if ("000".equals(response.getCode())) {
                        // 第三方登入成功
                        LoginResponse info = response.getObj();
                        if (info != null) {
                            // 保存用户信息
                            UserToken token = new UserToken(info.getToken(), info.getUid());
                            LLyTokenManager.getInstance().setUserToken(token);
                            TokenMannger mannger = TokenMannger.getInstance(getApplicationContext());
                            //保存手机号
                            mannger.setPhone(token.getPhone());
                            //保存token
                            mannger.setToken(token.getToken());
                            // Passes the updated token manager to Request.init; the password path
                            // skips this call.
                            Request.init(mannger);
                        }
                        // Continues into the same user-info and IM chain as the password login.
                        obtainUserInfo();// 获取用户信息，请求im后台登陆
                    } else if ("1050".equals(response.getCode())) {
                        // 提示补全信息
                        removeProgressDialog();
                        Intent intent = new Intent(LoginActivity.this, RegistActivity.class);
                        intent.putExtra("intent_from_type", 32);
                        intent.putExtra("intent_login_info", loginMap);
                        startActivity(intent);
                    } else {
                        removeProgressDialog();
                        showToast(response.getMsg(), 0);
                    }
                } else {
                    // A null response is only logged, and the button and dialog are reset for a
                    // retry.
                    Log.e("服务器异常!", "kk");
                    loginBtn.setClickable(true);
                    removeProgressDialog();
                }
            }

            @Override
            public void onFailure(VolleyError error) {
                super.onFailure(error);
                loginBtn.setClickable(true);
                removeProgressDialog();
                ToastUtils.makeText(getApplicationContext(),error.getMessage());
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }

    /**
     * 检验登录信息
     *
     * @return
     */
    private boolean checkLoginInfo() {
        // The checks stop at the first failure, so only one toast appears. For example, the uid ""
        // fails the empty check, and a valid phone with the 5-character password "12345" fails the
        // length check.
        boolean result = true;
        String uid = account.getText().toString();
        String pwd = password.getText().toString();
        if(TextUtils.isEmpty(uid)){
            result = false;
            this.showToast("手机号码不能为空！", 0);
            account.setText("");
        }else if(!StringUtil.isPhone(uid)){
            result = false;
            this.showToast("请填写正确的手机号码！", 0);
            account.setText("");
        }else if(TextUtils.isEmpty(pwd)){
            result = false;
            this.showToast("密码不能为空！", 0);
            password.setText("");
        }else if(pwd.length()<6){
            result = false;
            this.showToast("密码长度不能小于6位！", 0);
            password.setText("");
        }
        return result;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Text is saved only when non-empty. mNeedMd5 is always saved, so onCreate can tell
        // whether a restored password still needs hashing.
        if (!TextUtils.isEmpty(account.getText())) {
            outState.putString(ARG_UID, account.getText().toString());
        }
        if (!TextUtils.isEmpty(password.getText())) {
            outState.putString(ARG_PWD, password.getText().toString());
        }
        outState.putBoolean(ARG_MD5, mNeedMd5);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Compares identity with the password field's own Editable, so only edits to the password
        // reset mNeedMd5; edits to the account leave it unchanged.
        if (s == password.getText()) {
            mNeedMd5 = true;
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Enables login only while both fields are non-empty, for example account "138…" with an
        // empty password keeps it disabled. Format and length are checked later in checkLoginInfo.
        if (!TextUtils.isEmpty(account.getText()) && !TextUtils.isEmpty(password.getText())) {
            loginBtn.setEnabled(true);
        } else {
            loginBtn.setEnabled(false);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Hides the keyboard on the first touch of a gesture. Returning false leaves the event
        // unconsumed, so the layout's normal touch handling still runs.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            inputManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
        return false;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Hides the keyboard using the account field's window token whenever the input method
        // reports itself active.
        boolean isOpen = inputManager.isActive();
        if (isOpen) {
            inputManager.hideSoftInputFromWindow(account.getWindowToken(), 0);
        }
        // A CH_LOGIN screen reopens MainActivity when it is dismissed, while other start types
        // just close.
        if(LoginActivity.CH_LOGIN.equals(startType)){
            Intent intent = new Intent(LoginActivity.this, MainActivity.class);
            this.startActivity(intent);
            finish();
        }
        finish();
    }

    @Override
    public void clickMyLeftView() {
        // Uses the same keyboard and CH_LOGIN handling as onBackPressed, so the back arrow and the
        // system back button leave the screen the same way.
        super.clickMyLeftView();
        boolean isOpen = inputManager.isActive();
        if (isOpen) {
            inputManager.hideSoftInputFromWindow(account.getWindowToken(), 0);
        }
        if(LoginActivity.CH_LOGIN.equals(startType)){
            Intent intent = new Intent(LoginActivity.this, MainActivity.class);
            this.startActivity(intent);
            finish();
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        // Adds nothing beyond the superclass cleanup.
        super.onDestroy();
    }


}
