/*
 * Shows the outcome of one HIV detection. onCreate picks a session id, and postData posts it to
 * the CITYBLUETOOTH endpoint as the "getDetectionDetailPic" action. The response handler then
 * fills the bound views. The session id comes from the launching intent's "sessionId" extra,
 * otherwise from the file FileUtils reads under that name. The detail arrives as a JSON string
 * inside the response data, which is stripped of backslashes and parsed into a ResulitBean. Views
 * must be bound in onCreate before postData runs, because postData writes the status text straight
 * away.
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
import butterknife.OnClick;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.peldenia.pt.R;
import com.peldenia.pt.base.BaseTextActionBarActivity;
import com.peldenia.pt.constant.InterfaceUrl;
import com.peldenia.pt.new_virus.bean.ResulitBean;
import com.peldenia.pt.utils.EmptyUtils;
import com.peldenia.pt.utils.FileUtils;

import dt.peldenia.com.basemodule.pramas.ResponseParams;
import dt.peldenia.com.basemodule.request.HttpResponseHandler;
import dt.peldenia.com.basemodule.util.ToastUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

public class HivResultActivity extends BaseTextActionBarActivity {


    /**
     * Returns no view; the screen's layout is set directly in onCreate with setContentView
     * instead.
     */
    @Override
    protected View setMyContentView() {
        return null;
    }
    /**
     * HivResultActivity_ViewBinding fills these fields when ButterKnife.bind runs, so they stay
     * package-visible. They are null before binding and after unbinding.
     */
    @BindView(R.id.hiv_result_name)
    TextView hivResultName;
    @BindView(R.id.hiv_result_time)
    TextView hivResultTime;
    @BindView(R.id.hiv_result_status)
    TextView hivResultStatus;
    @BindView(R.id.hiv_result_first)
    TextView hivResultFirst;
    @BindView(R.id.hiv_result_second)
    TextView hivResultSecond;
    @BindView(R.id.hiv_result_img)
    ImageView hivResultImg;
    @BindView(R.id.hiv_result_result)
    TextView hivResultResult;
    @BindView(R.id.hiv_result_back)
    ImageView hivResultBack;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hiv_result);
        // Binding has to follow setContentView, because the generated binding looks each id up in
        // the inflated layout.
        ButterKnife.bind(this);
        Intent intent = getIntent();
        // The intent extra takes precedence over the stored file. When both are empty, no request
        // is sent and the views keep their layout defaults.
        if(!EmptyUtils.isEmpty(intent.getStringExtra("sessionId"))){
            String sessionId = intent.getStringExtra("sessionId");

            postData(sessionId);

        }else if(!EmptyUtils.isEmpty(FileUtils.readFileData(this,"sessionId"))){
            String sessionId = FileUtils.readFileData(this,"sessionId");
            postData(sessionId);
        }

    }
    /**
     * Sets the status to pending review first, so that text remains if the reply never reaches the
     * re-check switch. Then posts the id in a one-entry form map.
     */
    public void postData(String sessionId) {
        hivResultStatus.setText("待审核");
        HashMap<String, String> loginMap = new HashMap<>();
        loginMap.put("sessionId",sessionId );
        httpPost(InterfaceUrl.CITYBLUETOOTH, "getDetectionDetailPic", loginMap, new TypeToken<ResulitBean>() {
        }.getType(), new HttpResponseHandler<ResponseParams<ResulitBean>>() {

            @Override
            public void onStart() {
                super.onStart();
                // The dialog shown here is removed in every branch of onSuccess and in onFailure.
                showProgressDialog("正在登录...");
            }

            @Override
            public void onSuccess(ResponseParams<ResulitBean> response) {
                super.onSuccess(response);
                // The progress dialog is dismissed on the "000", error-code and null-response paths.
                if (response != null) {
                    // "000" is the only code that leads to parsing; any other code shows the
                    // server message as a toast.
                    if ("000".equals(response.getCode())) {
                        removeProgressDialog();
                        Log.e("结果返回值11",new Gson().toJson(response)+"看看");
                        String data = response.getData();
                        // Removing every backslash turns escaped quotes into plain ones, e.g.
                        // {\"person\":...} becomes {"person":...}, so Gson can parse the text.
                        // substring(0, length) then yields the whole string unchanged.
                        String replacedResponse = data.replace("\\", "");
                       int length = replacedResponse.length();
                        String substring = replacedResponse.substring(0, length);
                        Log.e("结果返回值33",substring);
                        // 创建Gson对象
                        Gson gson = new Gson();

                      // Gson returns null for empty text, which the check below catches; malformed
                      // text throws instead.
                      ResulitBean resulitBean = gson.fromJson(substring, ResulitBean.class);
                        if(resulitBean!=null){
                            Log.e("结果返回值",new Gson().toJson(resulitBean)+"看看");
                            hivResultName.setText(resulitBean.getPerson().getName());
                            // Reviewer names appear only when both the first and the second
                            // reviewer are set. If either is missing, both lines show the
                            // placeholder texts.
                            if(!EmptyUtils.isEmpty(resulitBean.getPerson().getCheckUser())&&!EmptyUtils.isEmpty(resulitBean.getPerson().getReCheckUser())){
                                hivResultFirst.setText("初审医生:"+resulitBean.getPerson().getCheckUser());
                                hivResultSecond.setText("复审医生:"+resulitBean.getPerson().getReCheckUser());
                            }else{
                                hivResultFirst.setText("暂无审核医生信息");
                                hivResultSecond.setText("你的检测结果医生正在加紧审核中哦");
                            }

                            // detectionTime is turned into text and parsed as epoch milliseconds,
                            // then formatted in the device time zone as year-month-day
                            // hour:minute. A non-numeric value throws NumberFormatException.
                            hivResultTime.setText(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(Long.parseLong(""+resulitBean.getPerson().getDetectionTime()))));
                            // With no re-check result, the status keeps the pending text from
                            // postData, and the result text and image keep their layout defaults.
                            if(!EmptyUtils.isEmpty(resulitBean.getPerson().getReCheckResult())){
                                Log.e("---------", "checkResult: "+resulitBean.getPerson().getReCheckResult());
                                // The codes map as follows: "0" is invalid (gray), "1" is antibody
                                // negative (green), "3" is antibody positive (red), "4" is still
                                // under review, and anything else, such as "2", is invalid. Every
                                // case except "4" marks the status as reviewed.
                                switch (resulitBean.getPerson().getReCheckResult()) {
                                    case "0":
                                        hivResultResult.setText("检测无效，建议复查");
                                        hivResultResult.setTextColor(Color.GRAY);
                                        hivResultStatus.setText("已审核");
                                        hivResultImg.setImageResource(R.mipmap.hiv_null);
                                        break;
                                    case "1":
                                        hivResultResult.setText("绿码：人类免疫缺陷病毒(HIV1/2)抗体阴性");
                                        hivResultResult.setTextColor(getResources().getColor(R.color.hiv_green));
                                        hivResultStatus.setText("已审核");
                                        hivResultImg.setImageResource(R.mipmap.hiv_img_icon);
                                        break;
                                    case "3":
                                        hivResultResult.setText("红码：人类免疫缺陷病毒(HIV1/2)抗体阳性");
                                        hivResultResult.setTextColor(Color.RED);
                                        hivResultStatus.setText("已审核");
                                        hivResultImg.setImageResource(R.mipmap.hiv_red);
                                        break;
                                    case "4":
                                        hivResultResult.setText("正在审核");
                                        hivResultResult.setTextColor(Color.GRAY);
                                        hivResultStatus.setText("待审核");
                                        hivResultImg.setImageResource(R.mipmap.hiv_null);
                                        break;
                                    default:
                                        hivResultResult.setText("检测无效");
                                        hivResultResult.setTextColor(Color.GRAY);
                                        hivResultStatus.setText("已审核");
                                        hivResultImg.setImageResource(R.mipmap.hiv_null);
                                        break;
                                }
                            }
                        }

                    }else if (!TextUtils.isEmpty(response.getCode()) && 4 == response.getCode().length()) {
                        showToast(response.getMsg(), Toast.LENGTH_SHORT);
                        removeProgressDialog();
                    } else {
                        showToast(response.getMsg(), Toast.LENGTH_SHORT);
                        removeProgressDialog();
                    }
                } else {
                    removeProgressDialog();
                }
            }

            @Override
            public void onFailure(VolleyError error) {
                super.onFailure(error);
                removeProgressDialog();
                // Passes the Volley error message to ToastUtils. The log line wraps it in
                // String.valueOf, so a null message is logged as "null".
                ToastUtils.makeText(getApplicationContext(), error.getMessage());
                Log.e("连接失败", String.valueOf(error.getMessage()));
            }
        });
    }
    /**
     * Wired through the binding class's click listener on the back arrow, and closes the screen.
     */
    @OnClick(R.id.hiv_result_back)
    public void onViewClicked() {
        finish();
    }
}
