/*
 * Lists patient evaluations for one doctor page by page, under a header that shows the
 * satisfaction percentage as text and as a progress bar. The doctor id arrives in the arguments.
 * onCreateView builds the list and header and then requests page 0, and each load-more gesture
 * asks for the next page of 15 through getDoctorEvaluation. PAGE_NO is the shared page index:
 * onLoadMore raises it, a failed or rejected request lowers it again, and insertData uses it to
 * choose between replacing and appending rows. Pull-to-refresh is switched off, so paging only
 * moves forward from the first load.
 */
package com.peldenia.pt.ui.doctor;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.peldenia.pt.R;
import com.peldenia.pt.base.AdapterBase;
import com.peldenia.pt.constant.InterfaceUrl;
import com.peldenia.pt.entities.doctor.DoctorPatientEvalResEntity;
import com.peldenia.pt.entities.doctor.DoctorPatientEvalsResEntity;
import com.peldenia.pt.utils.NetworkUtil;

import dt.peldenia.com.basemodule.base.BaseFragment;
import dt.peldenia.com.basemodule.pramas.ResponseParams;
import dt.peldenia.com.basemodule.request.HttpResponseHandler;
import dt.peldenia.com.basemodule.view.pulltorefresh.PullListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ClinicEvalFragment extends BaseFragment implements PullListView.IListViewListener{
    /**
     * Number of leading characters of an evaluation date shown in each row. Each date must be at
     * least this long, or substring throws.
     */
    public static final int DATE_END = 16;
    private static final String DOCTOR_ID = "doctorid";
    /**
     * Page size, sent to the server as text. EVALS must hold the same number, because insertData
     * compares it with the returned row count to detect the last page.
     */
    private static final String EVAL_NUM = "15";
    private static final String FIRST_TIME = "-1";
    private static final int EVALS = 15;
    private static final String PERCENT = "%";
    public static final String NO_NETWORK="亲，你的网络断了，请连接后重试！";
    private static final String TAG = "ClinicEvalFragment";
    private static final String TARGET_REFRESH="refresh";
    private static final String TARGET_LOAD="load";
    private static final String TARGET_FIRST="first";
    private TextView mSatisfy;


    private DoctorEvalsAdapter mEvalAdapter;
    private String mDoctorId;
    private ProgressBar mSatisfyProgressBar;
    private PullListView listView;
    private List<DoctorPatientEvalResEntity> mList;
    private View view;
    /**
     * Zero-based index of the most recently requested page, also sent as startpageno.
     */
    private int PAGE_NO = 0 ;
    public static ClinicEvalFragment newInstance(String doctorid) {
        ClinicEvalFragment fragment = new ClinicEvalFragment();
        Bundle args = new Bundle();
        args.putString(DOCTOR_ID,doctorid);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getInitData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.followup_list_activity,null);
        initLocView();
        initRequest();
        return  view;
    }
    private void getInitData() {
        if (getArguments() != null){
            mDoctorId = getArguments().getString(DOCTOR_ID);
        }
    }
    protected void initLocView(){
        listView = (PullListView) view.findViewById(R.id.order_history_list);
        listView.setPullRefreshEnable(false);
        listView.setPullLoadEnable(true);
        listView.setPullListener(this);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                VdsAgent.onItemClick(this, adapterView, view, i, l);
            }
        });
        // mList is handed to the adapter below; later code only mutates mList and then calls
        // notifyDataSetChanged.
        mList = new ArrayList<>();

        // The header holds the satisfaction text and bar. It is added before setAdapter, which
        // older platform versions require for header views.
        LinearLayout listviewHeader = (LinearLayout) LinearLayout.inflate(getActivity(),R.layout.discover_clinic_eval_listview_header,null);
        mSatisfyProgressBar = (ProgressBar) listviewHeader.findViewById(R.id.pb_eval_progressBar);
        mSatisfy = (TextView) listviewHeader.findViewById(R.id.tv_eval_progressBar_num);
        listView.addHeaderView(listviewHeader);
        mEvalAdapter = new DoctorEvalsAdapter(mList,getActivity());
        listView.setAdapter(mEvalAdapter);
    }
    private void initRequest(){
        // Resetting to 0 makes insertData clear any old rows when this first page arrives.
        PAGE_NO = 0;
        getDoctorEvaluation(PAGE_NO,EVAL_NUM,mDoctorId);
    }
    private void getDoctorEvaluation(int startpageno,String num,String doctorid){
        // With no network, the request is skipped and onFinish never runs, so a pending load-more
        // spinner is stopped here.
        if (!isNetWork()){
            showToast(NO_NETWORK);
            if (PAGE_NO > 0) PAGE_NO--;
            listView.stopLoadMore();
            return;
        }
        Map<String, String> map = new HashMap<>();
        // For the third page the request carries startpageno 2, num 15 and the doctor id.
        map.put("startpageno", startpageno+"");
        map.put("num", num);
        map.put("doctorid", doctorid);
        httpPost(InterfaceUrl.PUSER2, "patientevaluation",
                map, new TypeToken<DoctorPatientEvalsResEntity>() {}.getType(),
                new HttpResponseHandler<ResponseParams<DoctorPatientEvalsResEntity>>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        if (PAGE_NO == 0){

                        }
                    }
                    @Override
                    public void onSuccess(ResponseParams<DoctorPatientEvalsResEntity> response) {
                        super.onSuccess(response);
                        // Only code 000 counts as success. Any other code rolls the page index
                        // back and shows the server message, so the next load-more asks for the
                        // same page again.
                        if ("000".equals(response.getCode())) {
                            updateView(response.getObj());
                        } else {
                            if (PAGE_NO > 0) PAGE_NO--;
                            showToast(response.getMsg());
                        }
                    }


                    @Override
                    public void onFailure(VolleyError error) {
                        super.onFailure(error);
                        // A network error rolls the page back without a message.
                        if (PAGE_NO > 0) PAGE_NO--;
                    }
                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // Stops the load-more footer when the request ends.
                        listView.stopLoadMore();
                    }
                });
    }

    private boolean isNetWork(){
        return NetworkUtil.isNetWorkAvailable(getActivity());
    }

    private void showToast(String information) {
        Toast toast = Toast.makeText(getActivity(), information, Toast.LENGTH_LONG);
        if (toast instanceof  Toast){
            VdsAgent.showToast(toast);
        }else {
            toast.show();

        }
    }
    private void updateView(DoctorPatientEvalsResEntity evaluations){
        // percent must be an integer string. For "87" the header reads 87% and the bar progress is
        // set to 87.
        mSatisfy.setText(evaluations.getPercent()+PERCENT);
        mSatisfyProgressBar.setProgress(Integer.parseInt(evaluations.getPercent()));
        insertData(evaluations);
    }
    private void insertData(DoctorPatientEvalsResEntity evaluations){
        // A missing or empty data list means there are no more pages. Load-more is turned off and
        // the current rows are kept.
        if (evaluations != null && evaluations.getData().size() >0){
            // Page 0 replaces the rows; later pages append to them.
            if (PAGE_NO == 0){
                mList.clear();
            }
            mList.addAll(evaluations.getData());
            // A short page ends paging: 15 rows leave load-more on, while 9 rows turn it off.
            if (evaluations.getData().size() < EVALS){
                listView.setPullLoadEnable(false);
            }
            mEvalAdapter.notifyDataSetChanged();
        }else{
            listView.setPullLoadEnable(false);
            mEvalAdapter.notifyDataSetChanged();
        }

    }
    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {
        // With no rows yet, because the first page was empty or failed, there is nothing to
        // continue from, so the footer is just stopped.
        if (mList.size() > 0){
            // The index is raised before the request and rolled back if it fails.
            PAGE_NO ++;
            getDoctorEvaluation(PAGE_NO,EVAL_NUM,mDoctorId);
        }else{
            listView.stopLoadMore();
        }
    }
    /**
     * Binds one evaluation per row: a masked patient name, the date cut to DATE_END characters,
     * the text content, and the score as a rating.
     */
    public class DoctorEvalsAdapter extends AdapterBase<DoctorPatientEvalResEntity> {
        public DoctorEvalsAdapter(List<DoctorPatientEvalResEntity> mDataList, Context context) {
            super(mDataList, context);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null){
                convertView = getLayoutInflater().inflate(R.layout.discover_clinic_eval_list_item,null);
            }
            TextView  name = (TextView) obtainViewFromViewHolder(convertView,R.id.tv_discover_clinic_eval_name);
            TextView  time = (TextView) obtainViewFromViewHolder(convertView,R.id.tv_discover_clinic_eval_time);
            RatingBar evalRatingBar = (RatingBar) obtainViewFromViewHolder(convertView,R.id.rb_discover_clinic_eval_ratingBar);
            TextView  content = (TextView) obtainViewFromViewHolder(convertView,R.id.tv_discover_clinic_eval_content);
            DoctorPatientEvalResEntity item = getItem(position);
            if (item !=  null){
                // Show only the first character of the patient's name, the rest masked
                StringBuffer buffer = new StringBuffer();
                // Masking depends on length. "AB" becomes "A*" and "ABC" becomes "A**". Any name
                // of four or more characters becomes its first character plus two stars, which
                // hides the real length. An empty name leaves the field blank.
                if (!TextUtils.isEmpty(item.getPatient())) {
                    buffer.append(item.getPatient().substring(0, 1));
                    if (item.getPatient().length() < 4) {
                        for (int i = 0; i < item.getPatient().length() - 1; i++) {
                            buffer.append('*');
                        }
                    } else {
                        buffer.append("**");
                    }
                }
                name.setText(new String(buffer));
                time.setText(item.getDate().substring(0,DATE_END));
                // An empty content is replaced on the item itself with a fixed placeholder text,
                // so the entity changes as well as the view.
                if (TextUtils.isEmpty(item.getContent())){
                    item.setContent("无评价");
                }
                content.setText(item.getContent());
                // score must parse as a float; "4" sets a rating of 4.0.
                evalRatingBar.setRating(Float.valueOf(item.getScore()));
            }
            return convertView;
        }
    }


}
