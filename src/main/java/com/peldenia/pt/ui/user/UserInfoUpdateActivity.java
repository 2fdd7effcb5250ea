/*
 * Lets the user edit one profile field (name, gender, location or ID card number), which arrives
 * as a serialized UserSpaceInfoEntity. Its state label picks the field and its date holds the
 * current value. initView reads the entity from the intent, then builds the title and shows either
 * the gender radio group or the text box, then fills in the current value. The right-hand action
 * runs sbumit, which validates, skips the request when nothing changed, and posts a typed value.
 * The response handler updates the cached User and stored preferences on success and then closes
 * the screen.
 */
package com.peldenia.pt.ui.user;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.torbevio.im.utils.PrefUtils;
import com.peldenia.pt.R;
import com.peldenia.pt.base.BaseTextActionBarActivity;
import com.peldenia.pt.constant.InterfaceUrl;
import com.peldenia.pt.entities.UserSpaceInfoEntity;
import com.peldenia.pt.entity.login.User;
import com.peldenia.pt.entity.user.UserModifyRequestEntity;
import com.peldenia.pt.ui.login.UserManager;
import com.peldenia.pt.utils.CountUtil;
import com.peldenia.pt.utils.StringUtil;

import dt.peldenia.com.basemodule.pramas.ResponseParams;
import dt.peldenia.com.basemodule.request.HttpResponseHandler;
import dt.peldenia.com.basemodule.util.NetworkUtil;

import java.lang.reflect.Type;
import java.text.ParseException;

public class UserInfoUpdateActivity extends BaseTextActionBarActivity {

    private static final String TAG="UserInfoActivity";
    private EditText mEditText;
    private RadioGroup mRadioGroup;
    /**
     * Value that gets sent: the radio listener writes it for gender, and sbumit reads the text box
     * into it for every other field.
     */
    private String updateContent ="";
    private UserSpaceInfoEntity entity =new UserSpaceInfoEntity();
    private LinearLayout mLinearLayout;
    private RelativeLayout mRelativeLayout;

    @Override
    protected View setMyContentView() {
        return getLayoutInflater().inflate(R.layout.userspace_userinfo_update_layout, null);
    }

    @Override
    protected void initView() {
        super.initView();
        CountUtil.getInstance().OnStartCount(UserInfoUpdateActivity.this);
        // Must run before initViewLocal and setContent, because both read the entity's state label
        // to choose the title, layout and input limits.
        getIntentDate();
        initViewLocal();
        setContent();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    private void initViewLocal() {
        setMyActionBarTitle(entity.getState() + "修改");
        setMyTextViewRight("保存");
        mEditText = (EditText) findViewById(R.id.userspace_update_info);
        mRadioGroup = (RadioGroup) findViewById(R.id.userspace_update_sexgroup);
        mLinearLayout = (LinearLayout) findViewById(R.id.userspace_update_layout);
        mRelativeLayout = (RelativeLayout) findViewById(R.id.userspace_update_sex);
        // The gender label shows only the radio group; every other label hides it and shows the
        // text layout.
        if (entity != null && entity.getState().equals("性别")) {
            mLinearLayout.setVisibility(View.GONE);
        } else {
            mRelativeLayout.setVisibility(View.GONE);
        }
        mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Only the two known buttons set updateContent; any other checked id leaves the
                // previous value in place.
                switch (group.getCheckedRadioButtonId()) {
                    case R.id.userspace_update_male:
                        updateContent = "男";
                        break;
                    case R.id.userspace_update_female:
                        updateContent = "女";
                        break;
                }
            }
        });

    }


    @Override
    public void clickMyRightView() {
        sbumit();
    }

    private void setContent() {
        // Nothing is pre-filled when the current value is empty, so the radio group stays
        // unchecked and the box stays blank.
        if (entity == null || !TextUtils.isEmpty(entity.getDate())) {
            if (entity != null && entity.getState().equals("性别")) {
                // Any stored value other than the male label checks the female button.
                if (entity.getDate().equals("男")) {
                    mRadioGroup.check(R.id.userspace_update_male);
                } else {
                    mRadioGroup.check(R.id.userspace_update_female);
                }
            } else if (entity != null && entity.getState().equals("姓名")) {
                // Names are capped at 20 chars and get the emoji watcher; the watcher is added
                // after setText, so the initial fill is not screened.
                mEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
                mEditText.setText(entity.getDate());
                mEditText.addTextChangedListener(mTextWatcher);
            } else {
                // Location and ID card share an 18-char cap, which matches the 18-char ID number
                // handled in sbumit.
                mEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(18)});
                mEditText.setText(entity.getDate());
            }
        }
    }


    /**
     * Reverts the box to its previous text when an input of two or more chars contains a char
     * outside the accepted ranges.
     */
    private TextWatcher mTextWatcher = new TextWatcher() {
        // Set while the watcher itself calls setText, so the nested callbacks skip capture and
        // checking; the nested onTextChanged then clears it.
        private boolean resetText;
        private int cursorPos;
        private String inputAfterText;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            if (!resetText) {
                // Snapshot taken before the edit: the cursor marks where inserted chars start, and
                // the text is what gets restored.
                cursorPos = mEditText.getSelectionEnd();
                // this is unnecessary if s is immutable
                inputAfterText = s.toString();
            }
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (!resetText) {
                if (count >= 2) {//表情符号的字符长度最小为2
                    try {
                        // Inserted chars are assumed to start at the old cursor: typing a two-unit
                        // emoji at position 2 of "ab" gives count 2 and checks chars 2 to 4. A
                        // range that falls outside the text throws, and the catch just clears the
                        // flag.
                        CharSequence input = s.subSequence(cursorPos, cursorPos + count);
                        if (containsEmoji(input.toString())) {
                            resetText = true;
                            Toast.makeText(getApplicationContext(), "不支持输入Emoji表情符号", Toast.LENGTH_SHORT).show();
                            //是表情符号就将文本还原为输入表情符号之前的内容
                            mEditText.setText(inputAfterText);
                            CharSequence text = mEditText.getText();
                            if (text instanceof Spannable) {
                                Spannable spanText = (Spannable) text;
                                // Puts the cursor at the end of the restored text.
                                Selection.setSelection(spanText, text.length());
                            }
                        }
                    } catch (IndexOutOfBoundsException e) {
                        resetText = false;
                    }
                }
            } else {
                resetText = false;
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }

        /**
         * 检测是否有emoji表情
         */
        public boolean containsEmoji(String source) {
            // Walks UTF-16 units one at a time, so characters above 0xFFFF arrive as surrogate
            // halves in 0xD800 to 0xDFFF, which no accepted range covers, and are flagged.
            int len = source.length();
            for (int i = 0; i < len; i++) {
                char codePoint = source.charAt(i);
                if (!isEmojiCharacter(codePoint)) { //如果不能匹配,则该字符是Emoji表情
                    return true;
                }
            }
            return false;
        }

        /**
         * 判断是否是非Emoji的普通字符
         *
         * @param codePoint 比较的单个字符
         */
        private boolean isEmojiCharacter(char codePoint) {
            // True for NUL, tab, newline, carriage return and the 0x20–0xD7FF and 0xE000–0xFFFD
            // ranges; any other char, including surrogates, 0xFFFE and 0xFFFF, makes containsEmoji
            // return true.
            return (codePoint == 0x0) || (codePoint == 0x9) || (codePoint == 0xA) ||
                    (codePoint == 0xD) || ((codePoint >= 0x20) && (codePoint <= 0xD7FF)) ||
                    ((codePoint >= 0xE000) && (codePoint <= 0xFFFD)) || ((codePoint >= 0x10000)
                    && (codePoint <= 0x10FFFF));
        }
    };

    /**
     * Runs in order: network check, read the value, field-specific validation, the no-change
     * check, then the request. Each failing check shows a toast and returns without posting.
     */
    private void sbumit() {
        if (!NetworkUtil.isConnected(this)) {
            showToast("亲,你好像没有网络哦!", Toast.LENGTH_SHORT);
            return;
        }
        if (entity != null && !entity.getState().equals("性别")) {
            updateContent = mEditText.getText().toString();
        }
        // An empty value blocks only the name field; an empty location or ID goes on to the
        // no-change check and may be posted.
        if (TextUtils.isEmpty(updateContent)) {
            if (entity != null && entity.getState().equals("姓名")) {
                showToast("姓名不能为空!", Toast.LENGTH_SHORT);
                return;
            }
        } else {
            if (entity != null && entity.getState().equals("姓名")) {
                // Whitespace-only names are rejected; any other name is trimmed, written back to
                // the box and sent trimmed.
                if (TextUtils.isEmpty(updateContent.trim())) {
                    showToast("姓名不能为空!", Toast.LENGTH_SHORT);
                    mEditText.setText(updateContent.trim());
                    updateContent = updateContent.trim();
                    return;
                } else {
                    mEditText.setText(updateContent.trim());
                    updateContent = updateContent.trim();
                }
            }
            if (entity != null && entity.getState().equals("身份证")) {
                try {
                    if (!TextUtils.isEmpty(updateContent)) {
                        // A lowercase x check digit in an 18-char number is upper-cased before
                        // validation; replace swaps every 'x' in the string, not only the last
                        // one.
                        if (updateContent.length() == 18 && updateContent.charAt(17) == 'x') {
                            updateContent = updateContent.replace(updateContent.charAt(17), 'X');
                        }

                        // StringUtil.IDCardValidate returns message text; when the comparison
                        // flags it, that text is shown and nothing is posted. A ParseException is
                        // only logged, and submission continues.
                        if (StringUtil.IDCardValidate(updateContent) != "") {
                            showToast(StringUtil.IDCardValidate(updateContent), Toast.LENGTH_SHORT);
                            return;
                        }
                    }
                } catch (ParseException e) {
                    Log.i(TAG, "idcard parse exception");
                }
            }
        }
        // Submitting the stored value unchanged closes the screen with a no-change toast and sends
        // nothing; an empty stored value never matches here, so it always goes on to the request.
        if (entity != null && !TextUtils.isEmpty(entity.getDate()) && entity.getDate().equals(updateContent)) {
            showToast(entity.getState() + "无变化", Toast.LENGTH_SHORT);
            finish();
            return;
        }
        String submitType = null;

        // Maps the state label to the server's type code; a label outside these four leaves the
        // type null.
        if (entity != null && entity.getState().equals("姓名")) {
            submitType = "nme";
        } else if (entity != null && entity.getState().equals("性别")) {
            submitType = "sex";
        } else if (entity != null && entity.getState().equals("所在地")) {
            submitType = "plc";
        } else if (entity != null && entity.getState().equals("身份证")) {
            submitType = "idc";
        }
        showLoadingView();
        UserModifyRequestEntity bean = new UserModifyRequestEntity();
        Log.d(TAG, "submitType=" + submitType);
        bean.setType(submitType);
        bean.setValue(updateContent);
        Type listType = new TypeToken<UserModifyRequestEntity>() {
        }.getType();
        // The reply goes to response, which hides the loading view shown above on both success and
        // failure.
        httpPost(InterfaceUrl.PUSER, "pusermodify", bean, listType, response);
    }

    private HttpResponseHandler response = new HttpResponseHandler<ResponseParams<UserModifyRequestEntity>>() {

        @Override
        public void onSuccess(String requestUrl, ResponseParams<UserModifyRequestEntity> result) {
            super.onSuccess(requestUrl, result);
            hideLoadingView();
            // Only code "000" counts as success. 10001 and 99999 are only logged, the other listed
            // codes show fixed messages, and unknown codes show the server's message; the screen
            // stays open on every error.
            if ("000".equals(result.getCode())) {
                //更新缓存
                if (PrefUtils.getString(UserInfoUpdateActivity.this, "com.peldenia.pt.guideActivity_rid") != null) {
                    //更改的是姓名时，同时更新guideActivity_name下保存的姓名
                    if (entity.getState().equals("姓名")) {
                        // Reads the box rather than updateContent; both hold the same trimmed name
                        // here, and updateCache writes the same key again right after.
                        PrefUtils.putString(UserInfoUpdateActivity.this, "com.peldenia.pt.guideActivity_name", mEditText.getText().toString());
                    }

                }
                updateCache();
                finish();
                showToast("更新成功", Toast.LENGTH_SHORT);
            } else if ("10001".equals(result.getCode())) {
                Log.e("服务器异常!", "kk");
            } else if ("10002".equals(result.getCode())) {
                showToast("请求接口未找到!", Toast.LENGTH_SHORT);
            } else if ("10003".equals(result.getCode())) {
                showToast("解密失败!", Toast.LENGTH_SHORT);
            } else if ("10004".equals(result.getCode())) {
                showToast("加密失败!", Toast.LENGTH_SHORT);
            } else if ("10005".equals(result.getCode())) {
                showToast("协议内容不存在!", Toast.LENGTH_SHORT);
            } else if ("10006".equals(result.getCode())) {
                showToast("用户id或者就诊人id为空!", Toast.LENGTH_SHORT);
            } else if ("99999".equals(result.getCode())) {
                Log.e("服务器异常!", "kk");
            } else {
                showToast(result.getMsg(), Toast.LENGTH_SHORT);
            }
        }

        @Override
        public void onFailure(VolleyError error) {
            super.onFailure(error);
            // A transport failure shows the error view and leaves the screen open.
            showErrorView();
            hideLoadingView();
        }
    };


    /**
     * Copies updateContent into the cached User for the edited field and saves it back through
     * UserManager; name and gender also go to their own preference keys.
     */
    private void updateCache() {
        UserManager um = UserManager.getInstance();
        User u = um.getUser();

        if (entity.getState().equals("姓名")) {
            u.setName(updateContent);
            PrefUtils.putString(UserInfoUpdateActivity.this, "com.peldenia.pt.guideActivity_name", updateContent);
        } else if (entity.getState().equals("性别")) {
            u.setSex(updateContent);
            PrefUtils.putString(UserInfoUpdateActivity.this, "com.peldenia.pt.guideActivity_sex", updateContent);
        } else if (entity.getState().equals("所在地")) {
            u.setPlace(updateContent);
        } else if (entity.getState().equals("身份证")) {
            u.setIdcard(updateContent);
        }
        um.setUser(u);
    }

    private void getIntentDate() {
        Intent i = getIntent();
        // Expects a Serializable under "entity"; with no extras at all, getExtras returns null and
        // this line throws.
        entity = (UserSpaceInfoEntity) i.getExtras().getSerializable("entity");
    }
}
