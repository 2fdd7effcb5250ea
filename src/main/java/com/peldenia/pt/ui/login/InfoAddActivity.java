/*
 * Collects a name, sex and birthday to complete a registration, posts them to the server and hands
 * the result back to the caller as a Patient. initView builds the form and may prefill it from a
 * Patient passed as the "patient" extra. Sex comes from a single-choice dialog and the birthday
 * from a date picker; each is built on first use and then reused. Tapping the right action bar
 * view checks the network, validates the fields and then submits. On a "000" response setCache
 * stores the returned login and the activity finishes with RESULT_OK. Back and the left view close
 * the screen only after a confirming dialog.
 */
package com.peldenia.pt.ui.login;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.jzxiang.pickerview.TimePickerDialog;
import com.jzxiang.pickerview.data.Type;
import com.jzxiang.pickerview.listener.OnDateSetListener;
import com.norrivia.app.utils.DateUtils;
import com.norrivia.consulation.entities.Patient;
import com.peldenia.pt.R;
import com.peldenia.pt.base.BaseTextActionBarActivity;
import com.peldenia.pt.commons.Constants;
import com.peldenia.pt.constant.InterfaceUrl;
import com.peldenia.pt.entities.RegisterReqEntity;
import com.peldenia.pt.entity.login.Login;
import com.peldenia.pt.entity.login.User;
import com.peldenia.pt.utils.CommonUtil;
import com.peldenia.pt.utils.CountUtil;
import com.peldenia.pt.utils.NetworkUtil;
import com.tencent.av.utils.ArrayUtils;

import dt.peldenia.com.basemodule.pramas.ResponseParams;
import dt.peldenia.com.basemodule.request.HttpResponseHandler;
import dt.peldenia.com.basemodule.util.LogDebug;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class InfoAddActivity extends BaseTextActionBarActivity implements View.OnClickListener {
    /**
     * Key used both for the intent extra and for the saved instance state, so mParam1 survives
     * recreation.
     */
    public static final String ARG_KEY1 = "arg_key1";
    private String mParam1;

    private AlertDialog mSexDialog;
    private EditText mName;
    private TextView mSex, mBirthday;

    private LinearLayout mLayout;
    private LinearLayout mSexChoiceLayout;
    private LinearLayout rBir;

    private String name = null;
    private String sdCardPath = null;
    private static final String[] sex = {"男", "女"};
    private String avatarPath = null;
    /**
     * Request body assembled across the screen: initView and the sex dialog write the sex, and
     * submit writes the remaining fields just before posting.
     */
    private RegisterReqEntity entity = new RegisterReqEntity();
    /**
     * Copied from the passed patient into the result Patient; it stays null when no patient was
     * passed.
     */
    private String rid;
    private Context context;
    private static final int REQUEST_CITY = 1026;
    private Patient patientEntity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arg = getIntent().getExtras();
        if (arg != null) {
            mParam1 = arg.getString(ARG_KEY1);
        }
        // Saved state is read after the intent, so on recreation its value replaces the one from
        // the extra.
        if (savedInstanceState != null) {
            mParam1 = savedInstanceState.getString(ARG_KEY1);
        }
        showToast("请先补全资料!", Toast.LENGTH_SHORT);
        context = this;
        CountUtil.getInstance().OnStartCount(context);
        // Read before initView, because initView prefills the form from it.
        patientEntity = this.getIntent().getParcelableExtra("patient");
        if (patientEntity != null) {
            rid = patientEntity.getRid();
        }
        initView();
        initData();

    }

    private void initData() {

        // The birthday row gets its own listener here instead of a case in onClick.
        rBir.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDatePickerDialog();
            }
        });
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // 在保存状态时保存传入的参数
        if (!TextUtils.isEmpty(mParam1)) {
            outState.putString(ARG_KEY1, mParam1);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        CountUtil.getInstance().OnResumeCount(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        CountUtil.getInstance().OnPauseCount(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.regist_layout:
                new CommonUtil().hideInput(InfoAddActivity.this);
                break;
            case R.id.ll_regist_sex_choice:
                showSexDialog();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back opens the same confirmation as the left view, and only its 是 button finishes the
        // activity.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showPromptDialog("", "是否放弃补充资料?", "是", "否", new View
                    .OnClickListener() {
                @Override
                public void onClick(View v) {
                    hidePromptDialog();
                    finish();
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hidePromptDialog();
                }
            });
        }
        // Returning true for every key code stops the default handling, including the default
        // finish on back.
        return true;
    }

    @Override
    public void clickMyRightView() {
        super.clickMyRightView();
        // Checked before validation, so an offline user sees only the network toast.
        if (!NetworkUtil.isNetWorkAvailable(this)) {
            showToast("亲,你好像没有网络哦!", Toast.LENGTH_SHORT);
            return;
        }
        if (verification()) {
            CommonUtil.hideInput(InfoAddActivity.this);  //隐藏软键盘
            // The handler's onFinish in getRegisterInfo removes this dialog.
            showProgressDialog("请稍候...");
            submit();
        }
    }

    @Override
    public void clickMyLeftView() {
        super.clickMyLeftView();
        showPromptDialog("", "是否放弃补充资料?", "是", "否", new View
                .OnClickListener() {
            @Override
            public void onClick(View v) {
                hidePromptDialog();
                finish();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hidePromptDialog();
            }
        });
    }

    @Override
    protected void initView() {
        super.initView();
        setMyActionBarTitle("资料补充");
        setMyTextViewRight("完成");
        mName = (EditText) findViewById(R.id.regist_Name);
        mBirthday = (TextView) findViewById(R.id.birthday);
        rBir = (LinearLayout) findViewById(R.id.bir_r);
        mSex = (TextView) findViewById(R.id.regist_sex);
        mLayout = (LinearLayout) findViewById(R.id.regist_layout);
        mSexChoiceLayout = (LinearLayout) findViewById(R.id.ll_regist_sex_choice);
        mSexChoiceLayout.setOnClickListener(this);
        mLayout.setOnClickListener(this);

        // The default sex is set on the request entity first; a prefilled patient's sex then
        // replaces it so the entity matches the label until a choice is made in the sex dialog.
        entity.setSex("男");
        if (patientEntity != null) {
            mName.setText(patientEntity.getName());
            mSex.setText(patientEntity.getSex());
            mBirthday.setText(patientEntity.getBirthday());
            entity.setSex(patientEntity.getSex());
        }
    }

    @Override
    protected View setMyContentView() {
        return getLayoutInflater().inflate(R.layout.info_add, null);
    }

    /**
     * 数据校验
     */
    private boolean verification() {
        // Checks the name, then the sex label, then the birthday label; the first empty one gets a
        // toast and ends the check, and only the name field also takes focus.
        boolean verification = true;
        String name_string = mName.getText().toString();

        if (TextUtils.isEmpty(name_string)) {
            showToast("姓名不能为空!", Toast.LENGTH_SHORT);
            mName.requestFocus();
            verification = false;
            return verification;
        }
        String sex = mSex.getText().toString();
        if (TextUtils.isEmpty(sex)) {
            showToast("性别不能为空!", Toast.LENGTH_SHORT);
            verification = false;
            return verification;
        }
        String birthday = mBirthday.getText().toString();
        if (TextUtils.isEmpty(birthday)) {
            showToast("出生年月日不能为空!", Toast.LENGTH_SHORT);
            verification = false;
            return verification;
        }

        return verification;
    }

    /**
     * 提交数据
     */
    private void submit() {
        // Sex is not set here because initView or the sex dialog already wrote it; the birthday is
        // sent exactly as the label shows it.
        entity.setName(mName.getText().toString());
        // The ID card number is always sent as an empty string.
        entity.setIdcard("");
        entity.setLogintime(getLogintime());
        entity.setBirthday(mBirthday.getText().toString());
        entity.setCtype(Constants.TERMINAL_TYPE);

        getRegisterInfo(entity);
    }

    /**
     * 提交信息到服务器
     */
    private void getRegisterInfo(final RegisterReqEntity entity) {
        // Tells the request to parse the response's obj as a Login.
        java.lang.reflect.Type type = new TypeToken<Login>() {
        }.getType();
        httpPost(InterfaceUrl.PUSER, "pregisterfinish",
                entity, type, new HttpResponseHandler<ResponseParams<Login>>() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(ResponseParams<Login> response) {
                super.onSuccess(response);
               /* 当成功了，code都固定了000
                10001 : 表示遇到服务器异常
                10002 : 表示请求接口未找到
                10003 : 表示解密失败
                10004 : 表示加密失败
                10005 : 表示协议内容不存在
                10006 : 表示用户id或者就诊人id为空*/
                if ("000".equals(response.getCode())) {
                    // Stores the returned login before the activity finishes.
                    setCache(response.getObj());
                    CountUtil.getInstance().OnEventCount(context, "base_register_finish");
                    Toast.makeText(InfoAddActivity.this,
                            "资料补全成功！",
                            Toast.LENGTH_SHORT).show();
                    // The result Patient is built from the values that were sent, not from the
                    // response; the age is derived from the birthday text.
                    Patient patient = new Patient();
                    patient.setRid(rid);
                    patient.setName(entity.getName());
                    patient.setAge(getCurrentAgeByBirthdate(entity.getBirthday()) + "");
                    patient.setBirthday(entity.getBirthday());
                    patient.setSex(entity.getSex());
                    LogDebug.d(patient.getName() + patient.getAge() + patient.getSex());
                    Intent intent = new Intent();
                    intent.putExtra("patient", patient);
                    setResult(Activity.RESULT_OK, intent);
                    finish();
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
                showToast("资料上传失败!", Toast.LENGTH_SHORT);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Removes the progress dialog that clickMyRightView opened before submit.
                removeProgressDialog();
            }
        });
    }

    /**
     * Parses the text as yyyy-MM-dd and hands the date to getAge; any exception, such as text in
     * another form or one thrown by getAge, leaves the result at 0.
     */
    public int getCurrentAgeByBirthdate(String brithday) {
        int age = 0;
        try {
            final Calendar cd = Calendar.getInstance();
            SimpleDateFormat formatDate = new SimpleDateFormat("yyyy-MM-dd");
            String time = formatDate.format(cd.getTime());
            Date currentTime = formatDate.parse(time);

            Date birth = formatDate.parse(brithday);
            age = getAge(birth);
        } catch (Exception e) {
        }
        return age;
    }

    @SuppressWarnings("deprecation")
    public int getAge(Date birthDay) throws Exception {
        Calendar cal = Calendar.getInstance();

        if (cal.before(birthDay)) {
            throw new IllegalArgumentException(
                    "The birthDay is before Now.It's unbelievable!");
        }

        int yearNow = cal.get(Calendar.YEAR);
        int monthNow = cal.get(Calendar.MONTH) + 1;
        int dayOfMonthNow = cal.get(Calendar.DAY_OF_MONTH);

        cal.setTime(birthDay);

        int yearBirth = cal.get(Calendar.YEAR);
        int monthBirth = cal.get(Calendar.MONTH) + 1;
        int dayOfMonthBirth = cal.get(Calendar.DAY_OF_MONTH);

        // Whole years are counted, and one is taken off if this year's birthday is still ahead.
        // Example: 30 years apart, current month 3 and birth month 5 gives 29; same month with
        // current day 10 and birth day 15 gives 29; current day 20 keeps 30.
        int age = yearNow - yearBirth;

        if (monthNow <= monthBirth) {
            if (monthNow == monthBirth) {
                if (dayOfMonthNow < dayOfMonthBirth) {
                    age--;
                }
            } else {
                age--;
            }
        }
        return age;
    }

    private String getLogintime() {
        // Takes the login time from the user currently held in UserManager.
        User user = UserManager.getInstance().getUser();
        return user.getLogintime();
    }

    // 查询 Uri 对应的文件路径
    public String getRealPathFromURI(Uri contentUri) {
        String res = null;
        String[] proj = {MediaStore.Images.Media.DATA};
        Cursor cursor = getContentResolver().query(contentUri, proj, null, null, null);
        // Stays null when the query returns no rows.
        if (cursor.moveToFirst()) {
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            res = cursor.getString(column_index);
        }
        cursor.close();
        return res;
    }


    /**
     * 获取真实路径
     */
    @Deprecated
    public String getPath(Uri uri) {
        String path = null;

        // A URI without an authority skips the query and returns null.
        if (!TextUtils.isEmpty(uri.getAuthority())) {
            String[] projection = {MediaStore.Images.Media.DATA};
            Cursor cursor = managedQuery(uri, projection, null, null, null);
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            path = cursor.getString(column_index);
        }
        return path;
    }

    /**
     * 验证是否为json数据
     *
     * @param json json数据
     * @return true json数据, false 不是json数据
     */
    public boolean isValidJson(String json) {
        boolean valid = false;
        // An empty string gives false. Otherwise the result is true only when the text parses to a
        // JSON object, so arrays and primitives give false, and a syntax error is logged and also
        // gives false.
        if (json.equals("")) {
            Log.d("GsonUtil", "json数据为空！！！");
        } else {
            try {
                JsonElement jsonElement = new JsonParser().parse(json);
                valid = jsonElement.isJsonObject();
            } catch (JsonSyntaxException e) {
                Log.d("GsonUtil", json + "is invalid json str", e);
            }
        }
        return valid;
    }

    private void setCache(Login LoginEntity) {
        // Token and phone are read before clearUserInfo runs, because clearing replaces the stored
        // token with the "1" marker.
        if (LoginEntity != null) {
            LoginEntity.setToken(LoginHelper.getToken());
            LoginEntity.setUid(LoginHelper.getPhone());

        }
        // The old user is cleared before the new login is written; a null login leaves the state
        // cleared.
        LoginHelper.clearUserInfo(true);
        LoginHelper.setLoginInfo(LoginEntity);

    }

    private DialogInterface.OnClickListener mSexDialogListener = new DialogInterface
            .OnClickListener() {

        @Override
        public void onClick(DialogInterface dialog, int which) {
            // which indexes into sex, so the entity and the label always receive the same value.
            entity.setSex(sex[which]);
            mSex.setText(sex[which]);
            dialog.dismiss();
        }
    };

    private void showSexDialog() {
        // The dialog is built once, so the preselected index comes from the patient only on the
        // first show. -1 leaves no item checked.
        if (mSexDialog == null) {
            int indexSex = -1;
            if (patientEntity != null) {
                indexSex = ArrayUtils.indexOf(sex, patientEntity.getSex());
            }
            mSexDialog = new AlertDialog.Builder(this)
                    .setTitle("性别选择")
                    .setSingleChoiceItems(sex, indexSex, mSexDialogListener)
                    .create();
        }
        mSexDialog.show();
    }

    public static final String DATEPICKER_TAG = "datepicker";
    private TimePickerDialog mDatePickerDialog;


    private void showDatePickerDialog() {
        if (mDatePickerDialog == null) {
            // The bounds are fixed when the picker is first built; the maximum is that moment, so
            // future dates cannot be picked, and today is preselected.
            long currentTime = System.currentTimeMillis();
            mDatePickerDialog = new TimePickerDialog.Builder()
                    .setCallBack(mDateSetListener)
                    .setCancelStringId("取消")
                    .setSureStringId("确定")
                    .setCyclic(false)
                    .setTitleStringId("出生日期")
                    // 最早可选约一百年前
                    .setMinMillseconds(currentTime - 3144960000000L)
                    .setCurrentMillseconds(currentTime)
                    .setMaxMillseconds(currentTime)
                    .setThemeColor(ResourcesCompat.getColor(getResources(), R.color.theme_color, getTheme()))
                    .setType(Type.YEAR_MONTH_DAY)
                    .setWheelItemTextNormalColor(ResourcesCompat.getColor(getResources(), R.color.color_666666, getTheme()))
                    .setWheelItemTextSelectorColor(ResourcesCompat.getColor(getResources(), R.color.theme_color, getTheme()))
                    .setWheelItemTextSize(12)
                    .build();
        }
        mDatePickerDialog.show(getSupportFragmentManager(), "date_picker");
    }

    private final OnDateSetListener mDateSetListener = new OnDateSetListener() {

        @Override
        public void onDateSet(TimePickerDialog timePickerView, long millseconds) {
            // The label text is what verification checks and submit sends.
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(millseconds);
            String strTime = DateUtils.DATE_FORMAT_5.get().format(calendar.getTime());
            mBirthday.setText(strTime);
        }
    };
}
