/*
 * Lists every review of one doctor. A header shows the overall star rating, a percentage and the
 * score, and below it a pull-to-load list of ClinicEvaluate entries is fetched one page at a time.
 * initParam reads the doctor id, stars and percentage from a deep-link URI or from intent extras;
 * initView builds the header, list and adapter, then requests page 0. setData appends each page to
 * clinicEvaluates, which the adapter shares, and turns load-more off when a page comes back short
 * or empty. PAGE_NUM is shared by onLoadMore, the response handler and setData, and its value
 * decides whether results replace the list or extend it.
 */
package com.peldenia.pt.ui.doctor;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.peldenia.pt.R;
import com.peldenia.pt.base.AdapterBase;
import com.peldenia.pt.base.BaseActionBarActivity;
import com.peldenia.pt.constant.InterfaceUrl;
import com.peldenia.pt.entity.user.ClinicEvaluate;
import com.peldenia.pt.utils.LogUtil;

import dt.peldenia.com.basemodule.pramas.ResponseParams;
import dt.peldenia.com.basemodule.request.HttpResponseHandler;
import dt.peldenia.com.basemodule.view.pulltorefresh.PullListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DoctorEvaluationActivity extends BaseActionBarActivity{
    private ClinicInfoAdapter adapter;
    private LinearLayout addEvaluationLayout;//追加评论的layout
    private PullListView listView;
    private List<ClinicEvaluate> clinicEvaluates;
    /**
     * Zero-based and sent as "startpageno", so the first request asks for page 0.
     */
    private int PAGE_NUM = 0;//显示评论的页码
    /**
     * Page size, which is also the threshold setData uses to detect the last page.
     */
    private int NUM = 15;//显示评论的数量
    private String doctorId = "";
    private float stars = 0;
    private String evaluates = "";
    public static final String DOCTOR_STARS = "doctor_stars";
    public static final String DOCTOR_EVALUATES = "doctor_evaluates";
    public static final String DOCTOR_ID = "doctor_id";
    /**
     * Stays true until the first response with code "000"; only while it is true does onStart call
     * showLoadingView, so later page loads skip it.
     */
    private boolean isFirstLoad = true;

    @Override
    protected View setMyContentView() {
        return getLayoutInflater().inflate(R.layout.activity_doctor_evaluation,null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setMyActionBarTitle("全部评价");
    }

    @Override
    protected void initView() {
        super.initView();
        View headView = getLayoutInflater().inflate(R.layout.doctor_evaluation_header,null);
        TextView scoreText = (TextView) headView.findViewById(R.id.doctor_score_text);
        RatingBar ratingBar = (RatingBar) headView.findViewById(R.id.doctor_eval_ratingBar);
        TextView textView = (TextView) headView.findViewById(R.id.doctor_eval_number);
        addEvaluationLayout = (LinearLayout)findViewById(R.id.add_layout);
        listView = (PullListView)findViewById(R.id.doc_evaluation_list);
        clinicEvaluates = new ArrayList<>();
        adapter = new ClinicInfoAdapter(clinicEvaluates,this);
        listView.setPullListener(new PullListView.IListViewListener() {
            @Override
            public void onRefresh() {
            }

            @Override
            public void onLoadMore() {
                // Advancing first means a failed or refused request has to undo it, which onFailure
                // and onSuccess do.
                PAGE_NUM ++;
                getDoctorEvaluation(PAGE_NUM,NUM,isFirstLoad);
            }
        });
        // Uses stars and evaluates set in initParam, so initParam has to run before this method.
        ratingBar.setRating(stars);
        // Shows the passed percentage value followed by "%", for example "98" becomes "98%"; none
        // shows nothing.
        scoreText.setText(TextUtils.isEmpty(evaluates) ? "" : evaluates.concat("%"));
        // Float text plus the unit, for example 4.5 becomes "4.5分".
        textView.setText(stars + "分");
        listView.addHeaderView(headView);
        listView.setAdapter(adapter);

        //当界面显示时，默认加载
        loadFirstPage();
    }

    @Override
    protected void initParam() {
        super.initParam();
        // A deep link with "doctorid", "star" and "evaluation" takes priority over intent extras;
        // as with the extras, a missing "star" counts as "0" and a non-numeric one makes
        // Float.valueOf throw.
        Uri data = getIntent().getData();
        if (data != null) {
            doctorId = data.getQueryParameter("doctorid");
            String star = data.getQueryParameter("star");
            stars = Float.valueOf(star == null ? "0" : star);
            evaluates = data.getQueryParameter("evaluation");
        } else {
            String strs = getIntent().getExtras().getString(DOCTOR_STARS, "0");
            doctorId = getIntent().getExtras().getString(DOCTOR_ID);
            stars = Float.valueOf(strs);
            evaluates = getIntent().getExtras().getString(DOCTOR_EVALUATES);
        }
        LogUtil.i(stars + "");
        LogUtil.i(evaluates);
    }

    /**
     * 获取医生评论列表
     * @param pageNum 页码
     * @param num 显示条数
     */
    private void getDoctorEvaluation(int pageNum,int num,boolean isFirst) {
        //获取医生评论列表
        HashMap<String, String> params = new HashMap<>();
        // With the defaults, the first request sends doctorid, num=15 and startpageno=0.
        params.put("doctorid", doctorId);
        params.put("num", num + "");
        params.put("startpageno", pageNum + "");
        // The TypeToken lets the handler's getObj return a List<ClinicEvaluate>.
        httpPost(InterfaceUrl.PUSER2,"comments", params, new TypeToken<List<ClinicEvaluate>>() {}.getType(), new HttpResponseHandler<ResponseParams<List<ClinicEvaluate>>>() {
            @Override
            public void onSuccess(String method, ResponseParams<List<ClinicEvaluate>> response) {
                super.onSuccess(method, response);
                // Only result code "000" updates the list; any other code leaves the list as it
                // is and takes back the page number, as onFailure does.
                if ("000".equals(method)) {
                    setData(response.getObj());
                    isFirstLoad = false;
                } else {
                    PAGE_NUM--;
                    listView.stopLoadMore();
                }
            }

            @Override
            public void onStart() {
                super.onStart();
                // isFirst is the value isFirstLoad had when the request was made, not its current
                // value.
                if (isFirst) {
                    showLoadingView();
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Runs for both success and failure, including when showLoadingView was never
                // called.
                hideLoadingView();
            }

            @Override
            public void onFailure(VolleyError error) {
                super.onFailure(error);
                // For example, a pull that raised PAGE_NUM from 2 to 3 sets it back to 2, so the
                // next pull asks for page 3 again. The error view is shown for a failed load-more
                // as well as for a failed first page.
                PAGE_NUM--;
                listView.stopLoadMore();
                listView.setPullLoadEnabled(true);
                showErrorView();
            }
        });
    }

    /**
     * 加载第一页数据
     */
    private void loadFirstPage(){
        //第一次显示界面时，禁止刷新
        listView.setPullRefreshEnable(false);
        listView.setPullLoadEnable(true);

        // Resetting to 0 makes setData clear the old entries instead of appending, which retry
        // also relies on.
        PAGE_NUM = 0;
        getDoctorEvaluation(PAGE_NUM, NUM,isFirstLoad);
    }

    /**
     * 加载失败时，点击按钮触发事件
     */
    @Override
    protected void clickButtonRetry() {
        super.clickButtonRetry();
        // isFirstLoad is still true when nothing has loaded yet, so the retry shows the loading
        // view again.
        loadFirstPage();
        this.hideErrorView();
    }

    /**
     * 设置评论数据
     * @param list 本页评论
     */
    private void setData(List<ClinicEvaluate> list){
        // When PAGE_NUM is 0 the list is replaced, otherwise the page is appended. For example, 15
        // items on page 0 keep load-more on; 7 items on page 1 give 22 in total and turn it off;
        // an empty page also turns it off.
        listView.stopLoadMore();
        if(PAGE_NUM == 0 && clinicEvaluates != null){
            clinicEvaluates.clear();
        }
        if(list != null && list.size()>0){
            clinicEvaluates.addAll(list);
            if(list.size() < NUM){//数据不足一页时，禁止加载更多
                listView.setPullLoadEnabled(false);
            }
        }else{
            listView.setPullLoadEnable(false);
            if(PAGE_NUM == 0){
            }
        }
        // The adapter holds the same list object as clinicEvaluates, so notifying it is enough to
        // show the change.
        adapter.notifyDataSetChanged();
    }

    public class ClinicInfoAdapter extends AdapterBase<ClinicEvaluate>{
        private List<ClinicEvaluate>  evaluates;
        public ClinicInfoAdapter(List<ClinicEvaluate> mDataList, Context mContext) {
            super(mDataList, mContext);
            // Keeps a reference to the list passed in, which is clinicEvaluates, so rows always
            // reflect what setData last added.
            this.evaluates = mDataList;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycles the row view when one is given and looks up each child by id through the
            // base adapter.
            if(convertView == null){
                convertView = getLayoutInflater().inflate(R.layout.doctor_evaluation_item,parent,false);
            }
            LinearLayout addLayout = (LinearLayout) obtainViewFromViewHolder(convertView,R.id.add_layout);
            TextView dateText = (TextView) obtainViewFromViewHolder(convertView,R.id.date_title);
            RatingBar ratingBar = (RatingBar) obtainViewFromViewHolder(convertView,R.id.add_eval_ratingBar);
            TextView addEvaText = (TextView) obtainViewFromViewHolder(convertView,R.id.add_evla_context);
            View line = obtainViewFromViewHolder(convertView, R.id.evaluation_line);
            TextView doctorEvaPatient = (TextView) obtainViewFromViewHolder(convertView,R.id.doctor_eval_patient);
            TextView doctorEvaTime = (TextView) obtainViewFromViewHolder(convertView,R.id.doctor_eval_time);
            TextView doctorEvaContent = (TextView) obtainViewFromViewHolder(convertView,R.id.doctor_eval_content);
            RatingBar doctorEvaRatingBar = (RatingBar) obtainViewFromViewHolder(convertView,R.id.doctor_eval_ratingBar);
            ClinicEvaluate evaluate = null;
            if (evaluates != null) {
                evaluate = evaluates.get(position);
            }
            if (evaluate != null) {
                try {
                    // The score is text, and a null or non-numeric value makes Float.valueOf
                    // throw, which the catch turns into a rating of 0.
                    float start = Float.valueOf(evaluate.getScore());
                    doctorEvaRatingBar.setRating(start);
                } catch (Exception e){
                    doctorEvaRatingBar.setRating(0);
                } finally{
                    // The divider is hidden only under the last row.
                    if (position + 1 == evaluates.size()) {
                        line.setVisibility(View.INVISIBLE);
                    } else {
                        line.setVisibility(View.VISIBLE);
                    }
                    doctorEvaTime.setText(evaluate.getDate());
                    doctorEvaContent.setText(evaluate.getContent());
                    // Masks the patient name, for example "Wang" becomes "W**", while a
                    // one-character name gets a single star added, for example "L" becomes "L*".
                    if(!TextUtils.isEmpty(evaluate.getPatient()) && evaluate.getPatient().length()>1){
                        doctorEvaPatient.setText(evaluate.getPatient().substring(0, 1) + "**");
                    } else{
                        doctorEvaPatient.setText(evaluate.getPatient() + "*");
                    }
                }
                // Only "1" shows the follow-up block with its own score (0 if unparsable),
                // description and text. Visibility is set in both branches because recycled rows
                // may still show the previous state.
                if ("1".equals(evaluate.getIscontent())) {
                    addLayout.setVisibility(View.VISIBLE);
                    try{
                        float start = Float.valueOf(evaluate.getAddscore());
                        ratingBar.setRating(start);
                    } catch (Exception e){
                        ratingBar.setRating(0);
                    }
                    dateText.setText(evaluate.getAdddesc());
                    addEvaText.setText(evaluate.getAddcontent());
                } else {
                    addLayout.setVisibility(View.GONE);
                }
            }
            return convertView;
        }
    }
}
