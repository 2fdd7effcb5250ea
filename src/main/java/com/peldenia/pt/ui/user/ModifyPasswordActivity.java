/*
 * Lets the user change their password from three text fields: the old password, the new one and a
 * confirmation. The activity watches all three fields and enables the submit button only while
 * none of them is empty. A click runs the local checks in `verification()` first. If they pass and
 * the network is available, it posts the MD5 hashes of the passwords to the `PUSER` endpoint with
 * the action "modifypwd". The `response` handler then hides the loading view and either closes the
 * screen on code "000" or reports the error.
 */
package com.peldenia.pt.ui.user;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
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
import com.peldenia.pt.entities.ModifyPwdReqEntity;
import com.peldenia.pt.entities.base.EmptyEntity;
import com.peldenia.pt.utils.CountUtil;
import com.peldenia.pt.utils.MD5Util;
import com.peldenia.pt.utils.NetworkUtil;

import dt.peldenia.com.basemodule.pramas.ResponseParams;
import dt.peldenia.com.basemodule.request.HttpResponseHandler;

import java.lang.reflect.Type;

/**
 * The activity is its own `TextWatcher`, so one set of callbacks serves all three password fields.
 */
public class ModifyPasswordActivity extends BaseActionBarActivity implements TextWatcher {
    private EditText mOriginalPassword;
    private EditText mFirstPassword;
    private EditText mSecondPassword;
    private Button mSubmit;

    @Override
    protected View setMyContentView() {
        // The layout is inflated with no parent and handed back to the base class, which supplies
        // the content view.
        return getLayoutInflater().inflate(R.layout.userspace_modify_password_layout, null);
    }

    @Override
    protected void initView() {
        super.initView();
        CountUtil.getInstance().OnStartCount(this);
        initViewLocal();
    }

    private void initViewLocal() {
        setMyActionBarTitle("修改密码");
        mOriginalPassword = (EditText) findViewById(R.id.setting_modify_original_psd);
        mFirstPassword = (EditText) findViewById(R.id.setting_modify_first_psd);
        mSecondPassword = (EditText) findViewById(R.id.setting_modify_second_psd);
        mSubmit = (Button) findViewById(R.id.setting_modify_submit);
        // A request goes out only when `verification()` returns true, so invalid input never
        // reaches the server.
        mSubmit.setOnClickListener(new View.OnClickListener() {

            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (verification()) {
                    submit();
                }
            }
        });
        // Registering the same watcher on every field means an edit to any of them re-evaluates
        // the button.
        mOriginalPassword.addTextChangedListener(this);
        mFirstPassword.addTextChangedListener(this);
        mSecondPassword.addTextChangedListener(this);
    }

    /**
     * Runs the checks in a fixed order and stops at the first failure, showing a toast and
     * returning false. For example, new "12345" fails the length check. New "123456" with
     * confirmation "123457" fails the match check, and the confirmation is cleared. Old and new
     * both "123456" fails the last check.
     */
    private boolean verification() {
        boolean result = false;
        if (TextUtils.isEmpty(mOriginalPassword.getText().toString())) {
            showToast("原密码不能为空!", Toast.LENGTH_SHORT);
            mOriginalPassword.requestFocus();
        } else if (TextUtils.isEmpty(mFirstPassword.getText().toString())) {
            showToast("新密码不能为空!", Toast.LENGTH_SHORT);
            mFirstPassword.requestFocus();
        } else if (mFirstPassword.getText().toString().length() < 6) {
            showToast("新密码长度不能小于6位!", Toast.LENGTH_SHORT);
        } else if (TextUtils.isEmpty(mSecondPassword.getText().toString())) {
            showToast("确认密码不能为空!", Toast.LENGTH_SHORT);
            mSecondPassword.requestFocus();
        } else if (!mSecondPassword.getText().toString().equals(mFirstPassword.getText().toString())) {
            showToast("两次输入密码不一样!", Toast.LENGTH_SHORT);
            // The mismatched confirmation is emptied so the user must type it again instead of
            // editing it.
            mSecondPassword.setText("");
            mSecondPassword.requestFocus();
        } else if (mOriginalPassword.getText().toString().equals(mFirstPassword.getText().toString())) {
            showToast("新密码不能和旧密码一样哦!", Toast.LENGTH_SHORT);
        } else {
            result = true;
        }
        return result;
    }

    private void submit() {
        if (!NetworkUtil.isNetWorkAvailable(getBaseContext())) {
            showToast("亲,你好像没有连接网络哦!", Toast.LENGTH_SHORT);
        } else {
            // The loading view is shown before the request, and both handler callbacks hide it
            // again.
            showLoadingView();
            ModifyPwdReqEntity modifyPwdReqEntity = new ModifyPwdReqEntity();
            // Each password is MD5-hashed and uppercased before it is put in the request entity,
            // so the entity holds only hashes. The confirmation hash equals the new-password hash,
            // because `verification()` already required the two texts to match.
            modifyPwdReqEntity.setOldpwd(MD5Util.MD5(mOriginalPassword.getText().toString()).toUpperCase());
            modifyPwdReqEntity.setNewpwd(MD5Util.MD5(mFirstPassword.getText().toString()).toUpperCase());
            modifyPwdReqEntity.setSureppwd(MD5Util.MD5(mSecondPassword.getText().toString()).toUpperCase());
            // The anonymous `TypeToken` subclass captures `EmptyEntity` as the type the response
            // body is parsed into.
            Type jsonType = new TypeToken<EmptyEntity>() {
            }.getType();
            // The result arrives asynchronously in `response`; this method returns at once.
            httpPost(InterfaceUrl.PUSER, "modifypwd", modifyPwdReqEntity, jsonType, response);
        }
    }

    private HttpResponseHandler response = new HttpResponseHandler<ResponseParams<EmptyEntity>>() {

        @Override
        public void onSuccess(String tag, ResponseParams<EmptyEntity> responseParams) {
            super.onSuccess(tag, responseParams);
            hideLoadingView();
            // "000" is the success code: the user sees a confirmation and `finish()` closes this
            // screen.
            if (responseParams.getCode().equals("000")) {
                //返回成功
                showToast("修改成功", Toast.LENGTH_SHORT);
                finish();
            } else if ("10001".equals(responseParams.getCode())) {
                // 服务器异常，返回该错误代码
                Log.e("服务器异常!", "kk");
            } else if ("10002".equals
                    (responseParams.getCode())) {
                // 请求接口未找到 code
                showToast("请求接口未找到!", Toast.LENGTH_SHORT);
            } else if ("10003".equals(responseParams.getCode())) {
                // 解密失败 code
                showToast("解密失败!", Toast.LENGTH_SHORT);
            } else if ("10004".equals(responseParams.getCode())) {
                // 内容加密失败 code
                showToast("加密失败!", Toast.LENGTH_SHORT);
            } else if ("10005".equals(responseParams.getCode())) {
                // 内容对象不存在 code
                showToast("协议内容不存在!", Toast.LENGTH_SHORT);
            } else if ("10006".equals(responseParams.getCode())) {
                // 参数缺少 code
                showToast("用户id或者就诊人id为空!", Toast.LENGTH_SHORT);
            } else if ("99999".equals(responseParams
                    .getCode())) {
                // 服务器异常，返回该错误代码
                Log.e("服务器异常!", "kk");
            } else {
                // Any code not matched above falls back to the message text supplied by the
                // server.
                showToast(responseParams.getMsg(), Toast.LENGTH_SHORT);
            }
        }

        @Override
        public void onFailure(VolleyError volleyError) {
            super.onFailure(volleyError);
            hideLoadingView();
            // On a transport failure the error view replaces the form.
            showErrorView();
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
        // Only the state after the edit matters, so the other two callbacks are left empty.
        refershSubmitButton();
    }

    /**
     * Enables the button purely on non-emptiness. Length, matching and old-versus-new are left to
     * `verification()` at click time.
     */
    private void refershSubmitButton() {
        if (!TextUtils.isEmpty(mOriginalPassword.getText())
                && !TextUtils.isEmpty(mFirstPassword.getText())
                && !TextUtils.isEmpty(mSecondPassword.getText())) {
            mSubmit.setEnabled(true);
        } else {
            mSubmit.setEnabled(false);
        }
    }

}
