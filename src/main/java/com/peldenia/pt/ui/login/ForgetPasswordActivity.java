/*
 * Runs the forgotten-password flow in two server steps. Tapping the captcha button checks the
 * network and the phone number, then posts an SMS request; the success code "000" starts a
 * background thread that counts down 60 seconds on that button through a main-thread Handler.
 * Tapping next checks the phone and code, posts them for verification, and on "000" opens
 * ResetPasswordActivity with both as extras and finishes. Both requests share the same
 * response-code branches and show a progress dialog from onStart until onFinish.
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

import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.gyf.immersionbar.ImmersionBar;
import com.peldenia.pt.R;
import com.peldenia.pt.base.BaseTextActionBarActivity;
import com.peldenia.pt.constant.InterfaceUrl;
import com.peldenia.pt.entities.GetSmsValidatorReqEntity;
import com.peldenia.pt.entities.base.EmptyEntity;
import com.peldenia.pt.entities.login.GetCodeEntity;
import com.peldenia.pt.utils.NetworkUtil;
import com.peldenia.pt.utils.StringUtil;

import dt.peldenia.com.basemodule.pramas.ResponseParams;
import dt.peldenia.com.basemodule.request.HttpResponseHandler;

/**
 * 忘记密码界面
 */
public class ForgetPasswordActivity extends BaseTextActionBarActivity implements
        View.OnClickListener, TextWatcher {

    private static final String TAG = "ForgetPasswordActivity";
    private ImageView forgetBack;
    private EditText mPhone;// 手机号码
    private EditText mCode;
    private TextView mGetCode;// 获取验证码
    private Button mNext;// 提交
    private String mPhoneNum;// 手机号码
    /**
     * Rebuilt on every next() call from the current field contents; the callback reads the
     * instance passed to checkFindPwdVCode, not this field.
     */
    private GetCodeEntity entity;
    /**
     * Set only after a successful verification, to the code that was sent with the request.
     */
    private String code;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersionBar.with(this).init();
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        // Routes the three clickable views registered in initView: captcha request, verification
        // step, and closing the screen.
        switch (view.getId()) {
            case R.id.forget_get_captcha_btn:
                getCode();
                break;
            case R.id.forget_next_btn:
                next();
                break;
            case R.id.forget_back:
                ForgetPasswordActivity.this.finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void initView() {
        super.initView();
        goneHeader();
        forgetBack = (ImageView) findViewById(R.id.forget_back);
        forgetBack.setOnClickListener(this);
        mPhone = (EditText) findViewById(R.id.forget_phone_edit);
        mCode = (EditText) findViewById(R.id.forget_captcha_edit);
        mGetCode = (TextView) findViewById(R.id.forget_get_captcha_btn);
        mNext = (Button) findViewById(R.id.forget_next_btn);
        mPhone.addTextChangedListener(this);
        mGetCode.setOnClickListener(this);
        mNext.setOnClickListener(this);
        // Only edits to the code field trigger refreshLoginButton; the activity's own watcher
        // methods on the phone field are empty.
        mCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                refreshLoginButton();
            }
        });
    }

    @Override
    protected View setMyContentView() {
        return getLayoutInflater().inflate(R.layout.forget_password_activity, null);
    }

    /**
     * 获取验证码
     */
    private void getCode() {
        // 检测网络是否可用
        boolean netWorkAvailable = NetworkUtil.isNetWorkAvailable(this);
        if (!netWorkAvailable) {
            showToast("亲,你好像没有网络哦!", Toast.LENGTH_SHORT);
        } else {
            // Stores the typed number in a field before validating it; checkFindPwdVCode sets it
            // back to null after any server reply.
            mPhoneNum = mPhone.getText().toString();
            if (!TextUtils.isEmpty(mPhoneNum)) {
                if (StringUtil.isPhone(mPhoneNum)) {
                    // The request carries the number plus two fixed strings, "returnpwd" and
                    // "patient", passed to the constructor unchanged.
                    GetSmsValidatorReqEntity entity = new GetSmsValidatorReqEntity(
                            mPhoneNum, "returnpwd",
                            "patient");
                    getSmsValidator(entity);
                } else {
                    showToast("您输入的手机号码不合法!", Toast.LENGTH_SHORT);
                    mPhone.requestFocus();
                    // Clearing the code field fires its watcher, so refreshLoginButton disables
                    // the next button.
                    mCode.setText("");
                }
            } else {
                showToast("您还没有输入手机号码!", Toast.LENGTH_SHORT);
                mPhone.requestFocus();
                mCode.setText("");
            }
        }

    }

    /**
     * 获取验证码请求
     */
    private void getSmsValidator(GetSmsValidatorReqEntity entity) {
        // The response type is EmptyEntity, so only the code and message of ResponseParams are
        // used.
        httpPost(InterfaceUrl.SMS, "smsvalidator", entity,
                new TypeToken<EmptyEntity>() {
                }.getType(),
                new HttpResponseHandler<ResponseParams<EmptyEntity>>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        showProgressDialog("正在获取验证码...");
                    }

                    @Override
                    public void onSuccess(ResponseParams<EmptyEntity> response) {
                        super.onSuccess(response);
                        // "000" starts the countdown; 10001 and 99999 are only logged, the other
                        // listed codes show fixed toasts, and any other code shows the server's
                        // own message.
                        if ("000".equals(response.getCode())) {
                            showToast("获取验证码成功!", Toast.LENGTH_SHORT);
                            // A new thread per success; the countdown sleeps there, so the main
                            // thread is never blocked.
                            Thread countdown = new Thread(mRunnable);
                            countdown.start();
                        } else if ("10001".equals(response.getCode())) {
                            Log.e("服务器异常!", "kk");
                        } else if ("10002".equals(response.getCode())) {
                            showToast("请求接口未找到!", Toast.LENGTH_SHORT);
                        } else if ("10003".equals(response.getCode())) {
                            showToast("解密失败!", Toast.LENGTH_SHORT);
                        } else if ("10004".equals(response.getCode())) {
                            showToast("加密失败!", Toast.LENGTH_SHORT);
                        } else if ("10005".equals(response.getCode())) {
                            showToast("协议内容不存在!", Toast.LENGTH_SHORT);
                        } else if ("10006".equals(response.getCode())) {
                            showToast("用户id或者就诊人id为空!", Toast.LENGTH_SHORT);
                        } else if ("99999".equals(response.getCode())) {
                            Log.e("服务器异常!", "kk");
                        } else {
                            showToast(response.getMsg(), Toast.LENGTH_SHORT);
                        }

                    }

                    @Override
                    public void onFailure(VolleyError error) {
                        super.onFailure(error);
                        showToast("验证码获取失败!", Toast.LENGTH_SHORT);
                    }

                    // Runs after success or failure alike, so the progress dialog shown in onStart
                    // is always removed.
                    @Override
                    public void onFinish() {
                        super.onFinish();
                        removeProgressDialog();
                    }
                });
    }

    /**
     * 验证
     *
     * @param entity 获取验证码请求参数
     */
    private void checkFindPwdVCode(final GetCodeEntity entity) {
        // Posts the phone number (uid) and typed code (vcode) for validation; entity is final so
        // the success callback can read them.
        httpPost(InterfaceUrl.PUSER, "pfindpwdvalidate",
                entity, new TypeToken<EmptyEntity>() {
                }.getType(),
                new HttpResponseHandler<ResponseParams<EmptyEntity>>() {

                    @Override
                    public void onStart() {
                        super.onStart();
                        showProgressDialog("正在验证...");
                    }

                    @Override
                    public void onSuccess(ResponseParams<EmptyEntity> response) {
                        super.onSuccess(response);
                        if ("000".equals(response.getCode())) {
                            Intent intent = new Intent(
                                    ForgetPasswordActivity.this,
                                    ResetPasswordActivity.class);
                            // The next screen receives the phone under "phoneNumber" and the
                            // verified code under "token"; finishing here removes this screen from
                            // the back stack.
                            intent.putExtra("phoneNumber", entity.getUid());
                            code = entity.getVcode();
                            intent.putExtra("token", code);
                            startActivity(intent);
                            ForgetPasswordActivity.this.finish();
                        } else if ("10001".equals(response.getCode())) {
                            Log.e("服务器异常!", "kk");
                        } else if ("10002".equals(response.getCode())) {
                            showToast("请求接口未找到!", Toast.LENGTH_SHORT);
                        } else if ("10003".equals(response.getCode())) {
                            showToast("解密失败!", Toast.LENGTH_SHORT);
                        } else if ("10004".equals(response.getCode())) {
                            showToast("加密失败!", Toast.LENGTH_SHORT);
                        } else if ("10005".equals(response.getCode())) {
                            showToast("协议内容不存在!", Toast.LENGTH_SHORT);
                        } else if ("10006".equals(response.getCode())) {
                            showToast("用户id或者就诊人id为空!", Toast.LENGTH_SHORT);
                        } else if ("99999".equals(response.getCode())) {
                            Log.e("服务器异常!", "kk");
                        } else {
                            showToast(response.getMsg(), Toast.LENGTH_SHORT);
                        }
                        // Runs for every code, including failures, after the branch above has
                        // handled the response.
                        mPhoneNum = null;
                    }

                    @Override
                    public void onFailure(VolleyError error) {
                        super.onFailure(error);
                        showToast("验证失败!", Toast.LENGTH_SHORT);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        removeProgressDialog();
                    }
                });
    }

    /**
     * 下一步
     */
    private void next() {
        // 检测网络是否可用
        boolean netWorkAvailable = NetworkUtil.isNetWorkAvailable(this);
        if (!netWorkAvailable) {
            showToast("亲,你好像没有网络哦!", Toast.LENGTH_SHORT);
        } else {
            // Checks run in order: network, non-empty phone, phone format via StringUtil.isPhone,
            // then non-empty code; the first failing check shows its toast and stops.
            if (!TextUtils.isEmpty(mPhone.getText().toString())) {
                if (StringUtil.isPhone(mPhone.getText().toString())) {
                    if (!TextUtils.isEmpty(mCode.getText().toString())) {
                        // A fresh entity is built from the current field text, so edits made after
                        // the captcha request are what get verified.
                        entity = new GetCodeEntity();
                        entity.setUid(mPhone.getText().toString());
                        entity.setVcode(mCode.getText().toString());
                        checkFindPwdVCode(entity);
                    } else {
                        showToast("您还没有输入验证码!", Toast.LENGTH_SHORT);
                    }
                } else {
                    showToast("您输入的手机号码不合法!", Toast.LENGTH_SHORT);
                    mCode.setText("");
                }
            } else {
                showToast("您还没有输入手机号码!", Toast.LENGTH_SHORT);
                mCode.setText("");
            }
        }
    }

    /**
     * 定义handler 用于完成倒计时
     */
    private int nums = 60;
    /**
     * Created when the activity is constructed, so it is bound to the main looper and its posted
     * runnables may touch views.
     */
    private Handler countdownHandler = new Handler();
    /**
     * Executed on a background thread; all view changes are posted to countdownHandler rather than
     * made here.
     */
    private Runnable mRunnable = new Runnable() {

        @Override
        public void run() {
            // Starting at 60, the first pass sets nums to 59 and posts "59s"; after 60 passes of
            // about one second each, nums reaches 0 and the loop ends.
            while (nums > 0) {
                nums--;
                countdownHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // nums is read when the post runs on the main thread, not when it was
                        // queued, so a late post may show a smaller number than the one that
                        // queued it.
                        mGetCode.setText(nums + "s");
                        // Keeps the captcha button unclickable for the whole countdown so no
                        // second SMS request can be started from it.
                        mGetCode.setClickable(false);
                    }
                });
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    Log.i(TAG, "interrupted_exception");
                }
            }
            // Posted after the loop, so it runs after every countdown update already queued and
            // leaves the button reading 获取验证码 and clickable again.
            countdownHandler.post(new Runnable() {
                @Override
                public void run() {
                    mGetCode.setText("获取验证码");
                    mGetCode.setClickable(true);
                }
            });
            // Resetting to 60 lets the next successful request run a full countdown; without it
            // the loop would exit at once with nums at 0.
            nums = 60;// 记得重新初始化秒数
        }

    };

    /**
     * The phone field's watcher does nothing, so typing a phone number alone does not change the
     * next button.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    /**
     * Enables next only when both fields hold text; for example, a filled phone with an empty code
     * leaves it disabled.
     */
    private void refreshLoginButton() {
        if (!TextUtils.isEmpty(mPhone.getText())
                && (!TextUtils.isEmpty(mCode.getText()))) {
            mNext.setEnabled(true);
        } else {
            mNext.setEnabled(false);
        }
    }
}
