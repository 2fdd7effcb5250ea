/*
 * Loads a questionnaire from the server, lets the user answer every question, then submits the
 * answers with stored patient details. On creation getData fetches the question strings, getType
 * builds one answer entry per question in listType, and both go to InvestigationAdapter. The
 * adapter holds that same listType list and writes each tap into it. The next button submits only
 * once getOver finds no unanswered entry: getQuestionnaire copies each answer into MapPost as q1,
 * q2, …, and postData sends it. A "000" reply clears three stored entries and opens
 * InvestigationResultActivity.
 */
package com.peldenia.pt.new_virus.hospital_scene;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.norrivia.base.ui.Bar;
import com.peldenia.pt.R;
import com.peldenia.pt.base.BaseTextActionBarActivity;
import com.peldenia.pt.constant.InterfaceUrl;
import com.peldenia.pt.new_virus.bean.CityBluetoothBean;
import com.peldenia.pt.new_virus.bean.InvestigationItemBean;
import com.peldenia.pt.new_virus.parameters.InvestigationType;
import com.peldenia.pt.utils.FileUtils;
import com.peldenia.pt.view.ListViewForScrollView;

import dt.peldenia.com.basemodule.manager.TokenMannger;
import dt.peldenia.com.basemodule.pramas.ResponseParams;
import dt.peldenia.com.basemodule.request.HttpResponseHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 流行病调查
 */

public class InvestigationActivity extends BaseTextActionBarActivity {

    @BindView(R.id.listview)
    ListViewForScrollView listview;
    @BindView(R.id.tv_next)
    TextView tvNext;
    @BindView(R.id.tv_tv)
    TextView tvTv;
    InvestigationAdapter adapter;
    /**
     * Answers keyed "q1", "q2", … in question order, filled by getQuestionnaire just before
     * submission and sent as the "questionnaire" value; it is never cleared, so a second submit
     * overwrites the same keys.
     */
    HashMap<String,Object> MapPost=new HashMap<>();
    /**
     * One answer state per question, in the same order as the adapter's question strings; the
     * adapter holds this same list and writes each selection into it, so getOver and
     * getQuestionnaire read what the user picked.
     */
    List<InvestigationType> listType=new ArrayList<>();
    @Override
    protected View setMyContentView() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_investigation);
        ButterKnife.bind(this);
        initBar();
        getData();
        // Submission happens only when every question has an answer; otherwise a short toast asks
        // the user to tick all questionnaire items and nothing is sent.
        tvNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
              if (getOver()){
                  getQuestionnaire();
              }else {
                  Toast.makeText(InvestigationActivity.this,"请勾选完成调查问卷所有题目",Toast.LENGTH_SHORT).show();
              }
            }
        });
    }

    private void initBar() {
        Bar bar = new Bar(this);
        //设置标题
        bar.setTitle("流行病学调查");
        //设置返回按钮
        bar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }



    /**
     * Requests the questionnaire with an empty parameter map; only a "000" code builds the list,
     * so any other code sets no adapter and leaves tvTv and tvNext visibility unchanged.
     */
    private void getData() {
        HashMap<String, String> hashMap = new HashMap<>();
        httpPost(InterfaceUrl.CITYBLUETOOTH, "getQuestionnaire", hashMap, new TypeToken<CityBluetoothBean>() {
        }.getType(), new HttpResponseHandler<ResponseParams<CityBluetoothBean>>() {

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                Log.e("人脸识别", "看看");
            }

            @Override
            public void onSuccess(ResponseParams<CityBluetoothBean> response) {
                super.onSuccess(response);
                Log.e("列表", new Gson().toJson(response) + "看看");

                if ("000".equals(response.getCode())) {
                    Log.e("列表22", new Gson().toJson(response) + "看看");
                    // The response data is read as JSON into InvestigationItemBean, whose
                    // questionnaire list holds one "#"-separated string per question.
                    InvestigationItemBean investigationItemBean = new Gson().fromJson(response.getData(), InvestigationItemBean.class);
                    // Must run before the adapter is built so listType has one entry per question
                    // when getView indexes it by position; it appends to listType rather than
                    // replacing its contents.
                    getType(investigationItemBean.getQuestionnaire());
                    Log.e("状态尺寸",listType.size()+listType.get(0).getName());
                    adapter = new InvestigationAdapter(InvestigationActivity.this, investigationItemBean.getQuestionnaire(),listType);
                    listview.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                    // The hint text and the next button are shown only after a successful load.
                    tvTv.setVisibility(View.VISIBLE);
                    tvNext.setVisibility(View.VISIBLE);
                }
            }
        });
    }
    /**
     * Sends the answers together with the phone from TokenMannger and four values saved earlier
     * through FileUtils under fixed keys.
     */
    private void postData() {
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("phone", TokenMannger.getInstance(getApplicationContext()).getPhone());
        hashMap.put("name", FileUtils.readFileData(this, "调查名字"));
        hashMap.put("hospitalId", FileUtils.readFileData(this, "医院id"));
        hashMap.put("patientNo", FileUtils.readFileData(this, "就诊卡号"));
        hashMap.put("idCardNo", FileUtils.readFileData(this, "调查身份证号"));
        hashMap.put("questionnaire",MapPost);
        httpPost(InterfaceUrl.CITYBLUETOOTH, "pushQuestionnaire", hashMap, new TypeToken<CityBluetoothBean>() {
        }.getType(), new HttpResponseHandler<ResponseParams<CityBluetoothBean>>() {

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                Log.e("人脸识别", "看看");
            }

            @Override
            public void onSuccess(ResponseParams<CityBluetoothBean> response) {
                super.onSuccess(response);
                Log.e("提交", new Gson().toJson(response) + "看看参数"+TokenMannger.getInstance(getApplicationContext()).getPhone());
                // On success the stored name, ID card and patient card entries are overwritten
                // with null, leaving the hospital id in place; then the result screen opens and
                // this activity finishes, so back does not return to the answered form.
                if ("000".equals(response.getCode())) {
                    Log.e("提交22", new Gson().toJson(response) + "看看");
                     //姓名
                FileUtils.writeFileData(InvestigationActivity.this,"调查名字",null);
                    //调查身份证号码
                FileUtils.writeFileData(InvestigationActivity.this,"调查身份证号",null);
                    //就诊卡号
                FileUtils.writeFileData(InvestigationActivity.this,"就诊卡号",null);
                    startActivity(new Intent(InvestigationActivity.this,InvestigationResultActivity.class));
                    finish();
                }
            }
        });
    }
    /**
     * Returns the text before the first "#", which is the question title; for "Cough?#Yes#No" it
     * gives "Cough?", and a string with no "#" comes back whole.
     */
    public String getName(String txt){
      String[]strSp=txt.split("#");
        return strSp[0];//名称
    }

    /**
     * Adds one unanswered entry per question, with type "0" and empty answer text, using the title
     * from getName.
     */
    public  void getType(List<String> list){
        for (int i=0;i<=list.size()-1;i++){
            String name =getName(list.get(i));
            listType.add(new InvestigationType(name,"0",""));
        }
    }
    /**
     * True when no entry still has type "0"; an empty list therefore counts as complete.
     */
    public   boolean getOver(){
        boolean b=true;
        for (int i=0;i<=listType.size()-1;i++){
            if (listType.get(i).getType().equals("0")){
              b=false;
            }
        }
          return b;
    }
    public void  getQuestionnaire(){
     // Numbering starts at 1, so with three questions the keys are q1, q2 and q3, each holding
     // text such as "Cough?##Yes" set by the adapter.
     for (int i=0;i<=listType.size()-1;i++){
         MapPost.put("q" + (i + 1), listType.get(i).getTxt());
     }
     // Posting comes only after MapPost is filled, because postData puts this map into the
     // request.
     postData();
    }

}
