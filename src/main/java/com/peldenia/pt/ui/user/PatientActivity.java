/*
 * Manages the user's saved patients. initView injects dependencies, sets up the list and posts
 * pmypatients, and PatientListResponseHandler either passes the reply to showPatients or turns it
 * into an error page. Tapping a row opens PatientModifyActivity in modify mode with that patient,
 * the add button opens it in add mode, and a confirmed long press posts pmypatientsdelete and
 * reloads on success. onResume reloads and clears the preference whenever a non-empty patient
 * string is stored there. The static nested listener and handler classes hold this activity and
 * call its package-private methods.
 */
package com.peldenia.pt.ui.user;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;

import com.peldenia.pt.R;
import com.peldenia.pt.api.ApiUrls;
import com.peldenia.pt.base.BaseActivity;
import com.peldenia.pt.base.BaseListAdapter;
import com.peldenia.pt.constant.IntentKeys;
import com.peldenia.pt.entities.user.PatientEntity;
import com.peldenia.pt.h.AppInjector;
import com.peldenia.pt.view.ListPageHelper;

import dt.peldenia.com.basemodule.pramas.ResponseParams;
import dt.peldenia.com.basemodule.request.HttpResponseHandler;
import dt.peldenia.com.basemodule.util.PrefUtils;
import dt.peldenia.com.basemodule.view.pulltorefresh.PullListView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

/**
 * 类描述：   就诊人Activity
 */
public class PatientActivity extends BaseActivity {

    private static final String TAG = PatientActivity.class.getSimpleName();

    /**
     * Shared with each PatientAdapter that loadPatients builds; showPatients replaces its contents
     * on every reply.
     */
    List<PatientEntity> mDataList = new ArrayList<>();
    private PullListView mListView;
    ListPageHelper listHelper;
    PatientEntity patient;
    PatientAdapter patientAdapter;

    @Override
    protected View setMyContentView() {
        return getLayoutInflater().inflate(R.layout.discover_patient_select_activity, null);
    }

    @Override
    protected void initView() {
        super.initView();
        // Injection runs before setupViews and the first request, so whatever it sets is in place
        // before they run.
        AppInjector.getInstance().inject(this);
        setupViews();
        loadPatients();
    }

    private void setupViews() {
        setMyActionBarTitle("就诊人");
        mListView = (PullListView) findViewById(R.id.patient_list);
        // Pull gestures are off; the list changes only through loadPatients.
        mListView.setPullRefreshEnable(false);
        mListView.setPullLoadEnable(false);
        // The helper gets the list view, PatientRetryListener as its retry action, and its
        // loading, empty and error states from loadPatients, showPatients and the response
        // handler.
        listHelper = new ListPageHelper(this, mListView);
        setActionBarRightIcon(R.drawable.ic_add);
        listHelper.setOnRetryListener(new PatientRetryListener(this));

        mListView.setOnItemClickListener(new PatientItemClickListener(this));
        mListView.setOnItemLongClickListener(new PatientItemLongClickListener(this));
    }

    @Override
    public void onAddButtonClick(){
        Intent intent = new Intent(this, PatientModifyActivity.class);
        intent.putExtra(IntentKeys.EXTRA_TYPE, PatientModifyActivity.ADD_TYPE);
        // Started without expecting a result; on return this screen reloads only if onResume finds
        // a non-empty patient preference.
        startActivity(intent);
    }

    final void deletePatient(String patientId){
        HashMap<String, String> queryParams = new HashMap<String, String>();
        // The patient's server id is sent as rid; the reply has no typed body, so Object.class is
        // passed.
        queryParams.put("rid", patientId);
        httpPost(ApiUrls.SERVICE_URL, "pmypatientsdelete", queryParams, Object.class, new DeletePatientResponseHandler(this));
    }

    final void loadPatients(){

        // Each load attaches a new adapter over the same mDataList and shows the loading state
        // until the handler answers.
        patientAdapter = new PatientAdapter(mDataList, this);
        mListView.setAdapter(patientAdapter);
        listHelper.showLoading();

        HashMap<String, String> queryParams = new HashMap<String, String>();
        Type type = new PatientListTypeToken(this).getType();
        // Uses the shared responseHandler field, which is already set because field initialisers
        // run during construction, before initView.
        httpPost(ApiUrls.SERVICE_URL, "pmypatients", queryParams, type, responseHandler);
    }

    final void showPatients(List<PatientEntity> patients){

        // Stops the load-more footer before the rows change.
        mListView.stopLoadMore();
        if(mDataList != null){
            // Clearing first makes each reply replace the list rather than add to it.
            mDataList.clear();
        }
        if (patients != null && patients.size() > 0){
            mDataList.addAll(patients);
            patientAdapter.notifyDataSetChanged();
        } else {
            // Notifying even on an empty reply clears the rows left from the previous load before
            // the empty state shows.
            patientAdapter.notifyDataSetChanged();
            listHelper.setEmptyText("没有查询到就诊人");
            listHelper.showEmpty();
        }
    }


    /**
     * Created once for each activity and reused by every loadPatients call.
     */
    private HttpResponseHandler responseHandler = new PatientListResponseHandler(this);


    @Override
    protected void onResume() {
        super.onResume();
        // A non-empty patient string works as a one-shot refresh signal: it is cleared first and
        // then the list reloads, so a later resume with no new value does nothing.
        String patientJson = PrefUtils.getString(getBaseContext(), "patient", null);
        if(!TextUtils.isEmpty(patientJson)){
            PrefUtils.putString(getBaseContext(), "patient", null);
            loadPatients();
        }
    }

    /**
     * Returns the simple class name as this screen's log tag.
     */
    public String getLogTag() {
        return TAG;
    }

    public class PatientAdapter extends BaseListAdapter<PatientEntity> {
        public PatientAdapter(List<PatientEntity> dataList, Context context) {
            super(dataList, context);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.user_patient_select_list_item, parent, false);
            }

            TextView nameText = (TextView) obtainViewFromViewHolder(convertView, R.id.patient_name);
            TextView ageText = (TextView) obtainViewFromViewHolder(convertView, R.id.patient_age);
            TextView sexText = (TextView) obtainViewFromViewHolder(convertView, R.id.patient_sex);
            TextView relationText = (TextView) obtainViewFromViewHolder(convertView, R.id.patient_relation);

            PatientEntity patient = null;
            if (getItem(position) != null) {
                patient = getItem(position);
            }

            if (patient != null) {
                nameText.setText(patient.getName());
                ageText.setText(patient.getAge() + "岁");
                sexText.setText(patient.getSex());
                String birthday = patient.getBirthday();
                String idcard = patient.getIdcard();
                // Only the user's own entry (isself 1) with no birthday and a non-empty ID number
                // has its age recomputed, replacing the age set above.
                if("1".equals(patient.getIsself()) && TextUtils.isEmpty(birthday) && !TextUtils.isEmpty(idcard)){
                    // 没有生日时，用身份证号第7到10位的出生年份计算年龄
                    String birthYear = idcard.substring(6, 10);
                    Calendar now = Calendar.getInstance();
                    int year = now.get(Calendar.YEAR);
                    // substring(6, 10) needs at least ten characters, and non-digit characters
                    // there make Integer.valueOf throw; the age is the current year minus the
                    // parsed year, with month and day ignored.
                    ageText.setText((year - Integer.valueOf(birthYear)) + "岁");
                }
                if ("男".equals(patient.getSex())){
                    sexText.setTextColor(PatientActivity.this.getResources().getColor(R.color.sex_man_color));
                } else {
                    sexText.setTextColor(PatientActivity.this.getResources().getColor(R.color.sex_woman_color));
                }
                // Relation codes 1 to 10 map to fixed labels; any other code, including null,
                // shows 其他.
                if("1".equals(patient.getRelation())){
                    relationText.setText("自己");
                } else if("2".equals(patient.getRelation())){
                    relationText.setText("父亲");
                } else if("3".equals(patient.getRelation())){
                    relationText.setText("母亲");
                } else if("4".equals(patient.getRelation())){
                    relationText.setText("配偶");
                } else if("5".equals(patient.getRelation())){
                    relationText.setText("儿子");
                } else if("6".equals(patient.getRelation())){
                    relationText.setText("女儿");
                } else if("7".equals(patient.getRelation())){
                    relationText.setText("兄弟");
                } else if("8".equals(patient.getRelation())){
                    relationText.setText("姐妹");
                } else if("9".equals(patient.getRelation())){
                    relationText.setText("亲戚");
                } else if("10".equals(patient.getRelation())){
                    relationText.setText("朋友");
                } else {
                    relationText.setText("其他");
                }
            }

            return convertView;
        }
    }

    /**
     * Subclassing TypeToken captures List<PatientEntity> so the reply can be parsed into that
     * element type; the activity argument is not kept.
     */
    static class PatientListTypeToken extends TypeToken<List<PatientEntity>> {
        PatientListTypeToken(PatientActivity activity) {
        }
    }

    /**
     * 就诊人列表返回：成功时显示列表，失败时显示错误页
     */
    static class PatientListResponseHandler extends HttpResponseHandler<ResponseParams<List<PatientEntity>>> {
        private final PatientActivity activity;

        PatientListResponseHandler(PatientActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onSuccess(String tag, ResponseParams<List<PatientEntity>> response) {
            super.onSuccess(tag, response);
            // Code 000 means success; any other code shows the server message on the error page.
            if ("000".equals(response.getCode())) {
                activity.showPatients(response.getObj());
            } else {
                activity.listHelper.setErrorMessage(response.getMsg());
                activity.listHelper.showError();
            }
        }

        @Override
        public void onFailure(VolleyError error) {
            super.onFailure(error);
            // Transport failures show the error page without a server message.
            activity.listHelper.showError();
        }
    }

    static class PatientRetryListener implements View.OnClickListener {
        private final PatientActivity activity;

        PatientRetryListener(PatientActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            // Retry runs the whole load again, including a new adapter and the loading state.
            activity.loadPatients();
        }
    }

    /**
     * 点击就诊人进入修改
     */
    static class PatientItemClickListener implements AdapterView.OnItemClickListener {
        private final PatientActivity activity;

        PatientItemClickListener(PatientActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // PullListView 的第 0 行是下拉头
            PatientEntity patient = (PatientEntity) parent.getItemAtPosition(position);
            // A null from getItemAtPosition, as for the header row noted above, is ignored.
            if (patient != null) {
                Intent intent = new Intent(activity, PatientModifyActivity.class);
                intent.putExtra(IntentKeys.EXTRA_TYPE, PatientModifyActivity.MODIFY_TYPE);
                intent.putExtra("patient", patient);
                activity.startActivity(intent);
            }
        }
    }

    /**
     * 长按就诊人确认后删除
     */
    static class PatientItemLongClickListener implements AdapterView.OnItemLongClickListener {
        private final PatientActivity activity;

        PatientItemLongClickListener(PatientActivity activity) {
            this.activity = activity;
        }

        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
            final PatientEntity patient = (PatientEntity) parent.getItemAtPosition(position);
            if (patient == null) {
                // Returning false leaves the long press unconsumed when the row has no patient.
                return false;
            }
            new AlertDialog.Builder(activity).setMessage("确定要删除该就诊人吗?")
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Deletion runs only after confirming; the negative button just closes
                            // the dialog.
                            activity.deletePatient(patient.getRid());
                        }
                    }).setNegativeButton("取消", null).show();
            return true;
        }
    }

    /**
     * 删除成功后重新加载列表
     */
    static class DeletePatientResponseHandler extends HttpResponseHandler<ResponseParams<Object>> {
        private final PatientActivity activity;

        DeletePatientResponseHandler(PatientActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onSuccess(String tag, ResponseParams<Object> response) {
            super.onSuccess(tag, response);
            // On success the list reloads from the server instead of removing the row locally; any
            // other code shows the server message as a toast.
            if ("000".equals(response.getCode())) {
                activity.loadPatients();
            } else {
                activity.showToast(response.getMsg(), Toast.LENGTH_SHORT);
            }
        }
    }

}
