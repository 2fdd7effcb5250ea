/*
 * Shows the outcome of one detection session. On creation it binds the views, draws a four-step
 * progress strip and looks up a session id, first from the launching intent and otherwise from a
 * locally stored file. postData sends that id to the server with the getDetectionDetailPic action
 * and shows a progress dialog while it waits. On a "000" response it parses the returned data
 * string into a ResulitBean, whose person fills the name, reviewing doctors, detection time and
 * the result views. Other codes show the server message as a toast, and network failures show the
 * error message.
 */
package com.peldenia.pt.new_virus;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.norrivia.base.ui.Bar;
import com.peldenia.pt.R;
import com.peldenia.pt.base.BaseTextActionBarActivity;
import com.peldenia.pt.constant.InterfaceUrl;
import com.peldenia.pt.new_virus.bean.ResulitBean;
import com.peldenia.pt.utils.EmptyUtils;
import com.peldenia.pt.utils.FileUtils;
import com.peldenia.pt.widget.ProcessView;

import dt.peldenia.com.basemodule.pramas.ResponseParams;
import dt.peldenia.com.basemodule.request.HttpResponseHandler;
import dt.peldenia.com.basemodule.util.ToastUtils;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

public class ResultDetailsActivity extends BaseTextActionBarActivity {
    /**
     * These view fields are injected by ButterKnife.bind in onCreate and stay null until then.
     */
    @BindView(R.id.process_view)
    ProcessView processView;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_num)
    TextView tvNum;
    @BindView(R.id.tv_num_second)
    TextView tvNumSecond;
    @BindView(R.id.tv_type)
    TextView tvType;
    @BindView(R.id.result_img)
    ImageView resultImg;
    @BindView(R.id.tv_result_te)
    TextView tvResultTe;
    @Override
    protected View setMyContentView() {
        return null;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_result_details);
        // Must follow setContentView so the annotated fields find their views, and must precede
        // initBar, which uses processView.
        ButterKnife.bind(this);
        initBar();
    }
    private void initBar() {
        Bar bar = new Bar(this);
        bar.setTitle("查看结果");
        // The toolbar's navigation button behaves like the system back button.
        bar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        processView.add("身份识别", true);
        processView.add("连接蓝牙", false);
        processView.add("取样检测", true);
        processView.add("查看结果");
        processView.setCheckedPosition(3);
        Intent intent = getIntent();
        // An intent extra takes priority over the stored file; if neither holds a non-empty id, no
        // request is made and the result views keep their layout defaults.
        if (!EmptyUtils.isEmpty(intent.getStringExtra("sessionId"))) {
            String sessionId = intent.getStringExtra("sessionId");
            postData(sessionId);
        } else {
            if (!EmptyUtils.isEmpty(FileUtils.readFileData(this, "sessionId"))){
                String sessionId = FileUtils.readFileData(this, "sessionId");
                postData(sessionId);

            }
        }
    }


    public void postData(final String sessionId) {
        // The status label starts as pending review and changes only when a recheck result
        // arrives.
        tvType.setText("待审核");
        HashMap<String, String> loginMap = new HashMap<>();
        loginMap.put("sessionId", sessionId);
        // The type token is built here and passed to httpPost alongside the form map whose only
        // entry is the session id.
        Type loginType = new TypeToken<ResulitBean>() {
        }.getType();
        httpPost(InterfaceUrl.CITYBLUETOOTH, "getDetectionDetailPic", loginMap, loginType, new HttpResponseHandler<ResponseParams<ResulitBean>>() {
            @Override
            public void onStart() {
                super.onStart();

                showProgressDialog("正在登录...");
            }

            @Override
            public void onSuccess(ResponseParams<ResulitBean> params) {
                super.onSuccess(params);
                // A null response only dismisses the dialog.
                if (null != params) {
                    // The server code "000" marks success; any other code goes to the toast
                    // branch.
                    if ("000".equals(params.getCode())) {
                        removeProgressDialog();
                        Log.e("结果返回值11",new Gson().toJson(params)+"看看");
                        String result = params.getData();
                        // Strips every backslash so escaped quotes become plain JSON, e.g.
                        // {\"person\":...} becomes {"person":...} before Gson parses it.
                        result = result.replace("\\","");
                        String result1 = result.substring(0, result.length());
                        Log.e("结果返回值33", result1);
                        Gson gson = new Gson();
                        ResulitBean resulitBean = gson.fromJson(result1, ResulitBean.class);
                        // Only a null bean is skipped; getPerson() is not checked, so a missing
                        // person object throws here.
                        if (resulitBean != null) {
                            Log.e("结果返回值",new Gson().toJson(resulitBean)+"看看");
                            tvName.setText(resulitBean.getPerson().getName());
                            // Both the first and second reviewing doctor must be non-empty; if
                            // either is missing, both lines show placeholder text that the review
                            // is still in progress.
                            if(!EmptyUtils.isEmpty(resulitBean.getPerson().getCheckUser())&&!EmptyUtils.isEmpty(resulitBean.getPerson().getReCheckUser())){
                                tvNum.setText("初审医生:"+resulitBean.getPerson().getCheckUser());
                                tvNumSecond.setText("复审医生:"+resulitBean.getPerson().getReCheckUser());
                            }else {
                                tvNum.setText("暂无审核医生信息");
                                tvNumSecond.setText("你的检测结果医生正在加紧审核中哦");
                            }
                            // Date(long) takes milliseconds since the epoch, so detection time is
                            // read as milliseconds; a non-numeric value makes parseLong throw
                            // NumberFormatException.
                            tvTime.setText(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(Long.parseLong(resulitBean.getPerson().getDetectionTime() + ""))));
                            // With no recheck result the result text and image are left untouched
                            // and the status stays pending.
                            if(!EmptyUtils.isEmpty(resulitBean.getPerson().getReCheckResult())){
                                Log.e("---------", "checkResult: "+resulitBean.getPerson().getReCheckResult());
                                // Codes map as follows: "1" and "3" are reviewed results with the
                                // result icon, "1" shown in green rgb(4,166,97); "2" and "4" show
                                // review in progress; "0" and any other value show an invalid
                                // test. For example "3" gives red IgM negative IgG positive text
                                // and the reviewed label.
                                switch (resulitBean.getPerson().getReCheckResult()) {
                                    case "0":
                                        tvResultTe.setText("检测无效");
                                        tvResultTe.setTextColor(Color.RED);
                                        tvType.setText("已审核");
                                        resultImg.setImageResource(R.mipmap.hiv_null);
                                        break;
                                    case "1":
                                        tvResultTe.setText("IgM抗体阴性IgG抗体阴性");
                                        tvResultTe.setTextColor(Color.rgb(4,166,97));
                                        tvType.setText("已审核");
                                        resultImg.setImageResource(R.mipmap.hiv_img_icon);
                                        break;
                                    case "2":
                                        tvResultTe.setText("医生正在审核");
                                        tvResultTe.setTextColor(Color.RED);
                                        tvType.setText("正在审核");
                                        resultImg.setImageResource(R.mipmap.hiv_null);
                                        break;
                                    case "3":
                                        tvResultTe.setText("IgM抗体阴性IgG抗体阳性");
                                        tvResultTe.setTextColor(Color.RED);
                                        tvType.setText("已审核");
                                        resultImg.setImageResource(R.mipmap.hiv_img_icon);
                                        break;
                                    case "4":
                                        tvResultTe.setText("医生正在审核");
                                        tvResultTe.setTextColor(Color.RED);
                                        tvType.setText("正在审核");
                                        resultImg.setImageResource(R.mipmap.hiv_null);
                                        break;
                                    default:
                                        tvResultTe.setText("检测无效");
                                        tvResultTe.setTextColor(Color.RED);
                                        tvType.setText("已审核");
                                        resultImg.setImageResource(R.mipmap.hiv_null);
                                        break;
                                }
                            }
                        }

                    } else{
                        // Both branches show the server message as a short toast, whatever the
                        // code's length.
                        if (TextUtils.isEmpty(params.getCode()) || 4 != params.getCode().length()) {
                            showToast(params.getMsg(), Toast.LENGTH_SHORT);
                        } else {
                            showToast(params.getMsg(), Toast.LENGTH_SHORT);
                        }
                        // On success the progress dialog is removed at the start of the success
                        // branch.
                        removeProgressDialog();
                    }

                } else {
                    removeProgressDialog();
                }
            }

            @Override
            public void onFailure(VolleyError volleyError) {
                super.onFailure(volleyError);
                removeProgressDialog();
                ToastUtils.makeText(getApplicationContext(), volleyError.getMessage());
                // String.valueOf turns a null error message into the text "null", since Log.e
                // requires a non-null message.
                Log.e("连接失败", String.valueOf(volleyError.getMessage()));

            }

        });

    }



    /**
     * Maps a result code to a short label: "0" invalid, "1" negative, "2" or "3" positive, "4"
     * both positive; any other code, e.g. "5", is returned unchanged, and a null argument throws
     * at equals.
     */
    public String getResult(String checkResult) {

        if (checkResult.equals("0")) {
            checkResult="无效";
        } else if (checkResult.equals("1")) {
            checkResult="阴性";
        } else if (checkResult.equals("2") || checkResult.equals("3")) {
            checkResult="阳性";
        }else if (checkResult.equals("4")){
            checkResult="都阳性";
        }
        return checkResult;
    }

}
