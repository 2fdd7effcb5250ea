/*
 * Shows past detection results in one list, switched between three tabs, with the HIV group
 * (status "2") loaded on open. A tab click restyles the tab headers and calls postData with a
 * status code. postData fetches the full detection list, splits it by reagent type into three
 * groups and installs a new HistoryAdapter holding only the group that matches the status. A
 * progress dialog is shown from the start of the request until a response or failure arrives. The
 * historyAdapter field is replaced on each successful response.
 */
package com.peldenia.pt.new_virus;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.norrivia.base.ui.Bar;
import com.peldenia.pt.R;
import com.peldenia.pt.base.BaseTextActionBarActivity;
import com.peldenia.pt.constant.InterfaceUrl;
import com.peldenia.pt.new_virus.adapter.HistoryAdapter;
import com.peldenia.pt.new_virus.bean.HistoryBean;

import dt.peldenia.com.basemodule.pramas.ResponseParams;
import dt.peldenia.com.basemodule.request.HttpResponseHandler;
import dt.peldenia.com.basemodule.util.ToastUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 我的历史测试
 */

public class HistoryTestActivity extends BaseTextActionBarActivity {


    @BindView(R.id.history_virus_text)
    TextView historyVirusText;
    @BindView(R.id.history_virus_view)
    View historyVirusView;
    @BindView(R.id.history_virus)
    LinearLayout historyVirus;
    @BindView(R.id.history_hiv_text)
    TextView historyHivText;
    @BindView(R.id.history_hiv_view)
    View historyHivView;
    @BindView(R.id.history_hiv)
    LinearLayout historyHiv;
    @BindView(R.id.history_tuberculosis_text)
    TextView historyTuberculosisText;
    @BindView(R.id.history_tuberculosis_view)
    View historyTuberculosisView;
    @BindView(R.id.history_tuberculosis)
    LinearLayout historyTuberculosis;
    @BindView(R.id.listview)
    ListView listview;

    HistoryAdapter historyAdapter;

    /**
     * Returns null; the layout is set directly in onCreate with setContentView instead.
     */
    @Override
    protected View setMyContentView() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history_test);
        // Binding follows setContentView so the views exist, and precedes postData because the
        // response callback writes to listview.
        ButterKnife.bind(this);
        initBar();
        //刚开启默认加载艾滋病
        postData("2");
    }

    /**
     * The navigation click is reported to VdsAgent first and then acts as the back button.
     */
    private void initBar() {
        Bar bar = new Bar(this);
        bar.setTitle("历史检测");
        bar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                onBackPressed();
            }
        });
    }

    /**
     * status picks the group to display: "1" the ncp group, "2" the hiv group, any other value the
     * tb group. It is not sent with the request, whose parameters are null, so every call
     * downloads the whole list and filters it locally.
     */
    public void postData(final String status){
        Type type = new TypeToken<List<HistoryBean>>(){}.getType();
        httpPost(InterfaceUrl.CITYBLUETOOTH, "getDetectionList", null, type, new HttpResponseHandler<ResponseParams<List<HistoryBean>>>() {

            @Override
            public void onStart() {
                super.onStart();
                showProgressDialog("正在登录...");
            }

            @Override
            public void onSuccess(ResponseParams<List<HistoryBean>> response) {
                super.onSuccess(response);

                if (response != null) {
                    // Only code "000" counts as success, and the dialog is dismissed before the
                    // list is processed.
                    if ("000".equals(response.getCode())) {
                        removeProgressDialog();

                        List<HistoryBean> list = response.getObj();


                        // With a null list nothing is replaced, so the list view keeps the adapter
                        // installed by an earlier call.
                        if(list != null){

                            Log.e("列表返回值",new Gson().toJson(list) + "看看");

                            List<HistoryBean> list_ncp = new ArrayList<HistoryBean>();
                            List<HistoryBean> list_hiv = new ArrayList<HistoryBean>();
                            List<HistoryBean> list_other = new ArrayList<HistoryBean>();
                            for (int i=0;i<list.size();i++){
                                // A null reagentType fails the first two tests and lands in the
                                // hiv group. A non-null type other than ncp, hiv or tb goes into
                                // no group. Example: types ncp, hiv, null, tb and xyz give one ncp
                                // entry, two hiv entries (hiv and null), one other entry, and xyz
                                // is left out.
                                if(list.get(i).getReagentType() != null && list.get(i).getReagentType().equals("ncp")){
                                    //ncp类型
                                    list_ncp.add(list.get(i));
                                }else if(list.get(i).getReagentType() != null && !list.get(i).getReagentType().equals("hiv")){
                                    if(list.get(i).getReagentType() != null && list.get(i).getReagentType().equals("tb")){
                                        list_other.add(list.get(i));
                                    }
                                }else{
                                    //hiv 类型
                                    list_hiv.add(list.get(i));
                                }
                            }
                         // Each tab click starts its own request, so after quick switches the
                         // response that arrives last decides which group the list shows.
                         if(status.equals("1")){
                             historyAdapter = new HistoryAdapter(HistoryTestActivity.this,list_ncp,status);
                             listview.setAdapter(historyAdapter);
                             historyAdapter.notifyDataSetChanged();
                         }else if(status.equals("2")){
                             historyAdapter = new HistoryAdapter(HistoryTestActivity.this,list_hiv,status);
                             listview.setAdapter(historyAdapter);
                             historyAdapter.notifyDataSetChanged();
                         }else{
                             historyAdapter = new HistoryAdapter(HistoryTestActivity.this,list_other,status);
                             listview.setAdapter(historyAdapter);
                             historyAdapter.notifyDataSetChanged();
                         }

                        }



                    } else if (!TextUtils.isEmpty(response.getCode()) && 4 == response.getCode().length()) {
                        // Four-character codes and all other non-success codes are handled alike:
                        // the server message is toasted and the dialog is dismissed.
                        showToast(response.getMsg(), Toast.LENGTH_SHORT);
                        removeProgressDialog();
                    } else {
                        showToast(response.getMsg(), Toast.LENGTH_SHORT);
                        removeProgressDialog();
                    }
                } else {
                    // A null response shows no message; only the dialog is removed.
                    removeProgressDialog();
                }
            }

            @Override
            public void onFailure(VolleyError error) {
                super.onFailure(error);
                removeProgressDialog();
                ToastUtils.makeText(getApplicationContext(), error.getMessage());
                // String.valueOf turns a missing error message into the text "null" before it
                // reaches the log.
                Log.e("连接失败",String.valueOf(error.getMessage()));
            }
        });
    }

    /**
     * Each tab colors its own label with the theme color and shows its indicator view. It grays
     * and hides the other two, then reloads with status "1", "2" or "3" for the virus, HIV and
     * tuberculosis tabs.
     */
    @OnClick({R.id.history_virus, R.id.history_hiv, R.id.history_tuberculosis})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.history_virus:
                historyVirusText.setTextColor(getResources().getColor(R.color.theme_color));
                historyVirusView.setVisibility(View.VISIBLE);
                historyHivText.setTextColor(getResources().getColor(R.color.gray_9));
                historyHivView.setVisibility(View.INVISIBLE);
                historyTuberculosisText.setTextColor(getResources().getColor(R.color.gray_9));
                historyTuberculosisView.setVisibility(View.INVISIBLE);

                postData("1");

                break;
            case R.id.history_hiv:
                historyVirusText.setTextColor(getResources().getColor(R.color.gray_9));
                historyVirusView.setVisibility(View.INVISIBLE);
                historyHivText.setTextColor(getResources().getColor(R.color.theme_color));
                historyHivView.setVisibility(View.VISIBLE);
                historyTuberculosisText.setTextColor(getResources().getColor(R.color.gray_9));
                historyTuberculosisView.setVisibility(View.INVISIBLE);

                postData("2");
                break;
            case R.id.history_tuberculosis:

                historyVirusText.setTextColor(getResources().getColor(R.color.gray_9));
                historyVirusView.setVisibility(View.INVISIBLE);
                historyHivText.setTextColor(getResources().getColor(R.color.gray_9));
                historyHivView.setVisibility(View.INVISIBLE);
                historyTuberculosisText.setTextColor(getResources().getColor(R.color.theme_color));
                historyTuberculosisView.setVisibility(View.VISIBLE);

                postData("3");
                break;
        }
    }
}
