/*
 * Lets a user set a new password, using a phone number and a verification token that the launching
 * Intent must carry. The complete button runs submit. submit checks the network, that the fields
 * are filled, the minimum length and that both entries match, then posts the upper-cased MD5 of
 * the new password with the phone number and token. A server code of 000 closes the screen. Other
 * codes show a message or are only logged. The progress dialog opened before the request is
 * removed in onFinish.
 */
package com.peldenia.pt.ui.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.gyf.immersionbar.ImmersionBar;
import com.peldenia.pt.R;
import com.peldenia.pt.base.BaseTextActionBarActivity;
import com.peldenia.pt.constant.InterfaceUrl;
import com.peldenia.pt.entities.PasswordRetrieveEntity;
import com.peldenia.pt.entities.base.EmptyEntity;
import com.peldenia.pt.utils.MD5Util;
import com.peldenia.pt.utils.NetworkUtil;

import dt.peldenia.com.basemodule.pramas.ResponseParams;
import dt.peldenia.com.basemodule.request.HttpResponseHandler;

public class ResetPasswordActivity extends BaseTextActionBarActivity {
    private EditText mNewPwd;
    private EditText mCheckPwd;
    private Button mComplete;
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//状态栏沉浸
		ImmersionBar.with(this).init();
	}
    @Override
    protected void initView() {
        super.initView();
        goneHeader();
        // The layout's own reset_back image is the back control, and tapping it just finishes the
        // screen without sending anything.
        resetBack = (ImageView) findViewById(R.id.reset_back);
        resetBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        mNewPwd= (EditText) findViewById(R.id.reset_password_newpwd);
        mComplete= (Button)findViewById(R.id.reset_password_complete);
        mCheckPwd= (EditText) findViewById(R.id.reset_password_check);
        // Submission happens only from this button; no keyboard action triggers it.
        mComplete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submit();
            }
        });
    }

    @Override
    protected View setMyContentView() {
        View view = getLayoutInflater().inflate(R.layout
                .reset_password_activity, null);
        return view;
    }
    /**
     * Checks run in a fixed order and stop at the first failure, each showing a toast. For
     * example, an empty new password is reported before the confirm field is looked at, and a
     * 5-character new password clears both fields and refocuses the first. The request is sent
     * only when every check passes.
     */
    private void submit() {

        // Connectivity is checked first, so while offline no field validation runs at all.
        if(!NetworkUtil.isNetWorkAvailable(ResetPasswordActivity.this)){
            showToast("亲,你好像没有网络哦!",Toast.LENGTH_SHORT);
        }else if(TextUtils.isEmpty(mNewPwd.getText().toString())){
            showToast("请输入新密码",Toast.LENGTH_SHORT);
            mNewPwd.requestFocus();
        }else if(mNewPwd.getText().toString().length()<6){
            showToast("密码长度不能少于6位字符",Toast.LENGTH_SHORT);
            mNewPwd.requestFocus();
            mNewPwd.setText("");
            mCheckPwd.setText("");
        }else if(mCheckPwd.getText().toString().length()<6&&mCheckPwd.getText().toString().equals(mNewPwd.getText().toString())){
            showToast("密码长度不能少于6位字符",Toast.LENGTH_SHORT);
            mNewPwd.requestFocus();
            mNewPwd.setText("");
            mCheckPwd.setText("");
        }else if(TextUtils.isEmpty(mCheckPwd.getText().toString())){
            showToast("请输入确认密码",Toast.LENGTH_SHORT);
            mCheckPwd.requestFocus();
        }else if(!mCheckPwd.getText().toString().equals(mNewPwd.getText().toString())){
            showToast("两次密码不一致",Toast.LENGTH_SHORT);
            mNewPwd.requestFocus();
            mNewPwd.setText("");
            mCheckPwd.setText("");
        }else{
        // This dialog is closed only by removeProgressDialog in the onFinish callback below.
        showProgressDialog("正在重置密码...");
        PasswordRetrieveEntity postbody = new PasswordRetrieveEntity();
        postbody.setUid(getUid());
        // Only the digest leaves the device: the typed text goes through MD5Util.MD5 and is
        // upper-cased before being placed in the request body.
        postbody.setPwd(MD5Util.MD5((mNewPwd.getText()).toString()).toUpperCase());
        postbody.setVcode(getCode());
        // The body is parsed as EmptyEntity, so only the response code and message drive what
        // happens next.
        httpPost(InterfaceUrl.PUSER, "pfindpwdnew", postbody, new TypeToken<EmptyEntity>() {
        }.getType(), new HttpResponseHandler<ResponseParams<EmptyEntity>>() {

            @Override
            public void onSuccess(ResponseParams<EmptyEntity> result) {
                super.onSuccess(result);
                // 000 is the only success code; the toast is shown and then finish returns to the
                // previous screen.
                if ("000".equals(result.getCode())) {//成功
                    showToast("修改密码成功!",Toast.LENGTH_SHORT);
                    finish();
                } else if ("10001".equals(result.getCode())) {//服务器异常
                    // Codes 10001 and 99999 are only logged, so the user sees no message and the
                    // screen stays open.
                    Log.e("服务器异常!", "kk");
                } else if ("10002".equals(result.getCode())) {//未找到请求接口
                    showToast("请求接口未找到!",Toast.LENGTH_SHORT);
                } else if ("10003".equals(result.getCode())) {//解密失败
                    showToast("解密失败!",Toast.LENGTH_SHORT);
                } else if ("10004".equals(result.getCode())) {//加密失败
                    showToast("加密失败!",Toast.LENGTH_SHORT);
                } else if ("10005".equals(result.getCode())) {//协议内容不存在
                    showToast("协议内容不存在!",Toast.LENGTH_SHORT);
                } else if ("10006".equals(result.getCode())) {//用户ID或者就诊人ID为空
                    showToast("用户id或者就诊人id为空!",Toast.LENGTH_SHORT);
                } else if ("99999".equals(result.getCode())) {//服务器异常
                    Log.e("服务器异常!", "kk");
                } else {//默认
                    showToast(result.getMsg(),Toast.LENGTH_SHORT);
                }
            }

            @Override
            public void onFailure(VolleyError error) {
                super.onFailure(error);
                // A transport-level failure gets one generic toast, whatever the VolleyError says.
                showToast("重置密码失败!",Toast.LENGTH_SHORT);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                removeProgressDialog();
            }
        });
        }
    }


    /**
     * The uid sent to the server is the phoneNumber extra. getStringExtra returns null if the
     * launcher did not put it.
     */
    private String getUid(){
        Intent intent = this.getIntent();
        String uid = intent.getStringExtra("phoneNumber");
        return uid;
    }

    /**
     * The vcode field of the request is filled from the Intent's token extra, which is null when
     * absent.
     */
    private String getCode(){
        Intent intent = this.getIntent();
        String vcode = intent.getStringExtra("token");
        return vcode;
    }


/**
 * Assigned in initView before its click listener is set, so it is non-null for the rest of the
 * screen's life.
 */
private ImageView resetBack;


}
