/*
 * Lets the user pick a patient: it posts the pmypatients request on creation, appends the returned
 * entities to mDataList and shows them through PatientSelectAdapter. When no patients come back,
 * it shows an empty message instead. Retry and item clicks go through listener objects that are
 * built with this activity. The add button opens PatientAddActivity, and when that returns
 * RESULT_OK the new patient is passed straight back to this activity's caller and this screen
 * finishes.
 */
package com.peldenia.pt.ui.payment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.peldenia.pt.R;
import com.peldenia.pt.api.ApiUrls;
import com.peldenia.pt.base.BaseActivity2;
import com.peldenia.pt.base.BaseListAdapter;
import com.peldenia.pt.entities.user.PatientEntity;
import com.peldenia.pt.view.ListPageHelper;
import com.peldenia.pt.widgets.pullrefresh.PullToRefreshListView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 类名         就诊人界面
 */
public class PatientListActivity extends BaseActivity2 {

    /**
     * Matched in onActivityResult to tell the add-patient result apart from other requests.
     */
    private static final int REQUEST_CODE_ADD_PATIENT = 1023;    //添加患者时的requestCode
    private static final String TAG = PatientListActivity.class.getSimpleName();

    /**
     * Backing list shared with the adapter; showPatients adds to it and the adapter reads from it.
     */
    List<PatientEntity> mDataList = new ArrayList<>();
    PullToRefreshListView listView;
    ListPageHelper listHelper;
    PatientListActivity.PatientSelectAdapter patientAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setMyActionBarTitle("选择就诊人");
        loadPatients();
    }

    @Override
    public void onAddButtonClick() {
        super.onAddButtonClick();
        startActivityForResult(new Intent(this, PatientAddActivity.class), REQUEST_CODE_ADD_PATIENT);
    }

    @Override
    protected void initView() {
        super.initView();
        listView = (PullToRefreshListView) findViewById(R.id.listview);
        // Both pull gestures are off, so the list is filled only by loadPatients.
        listView.setPullLoadEnabled(false);
        listView.setPullRefreshEnabled(false);
        listView.getRefreshableView().setBackgroundColor(getResources().getColor(R.color.default_layout_bg_color));

        // The helper gets the inner list view; its retry listener is set below and showPatients
        // drives its empty state.
        listHelper = new ListPageHelper(this, listView.getRefreshableView());

        setActionBarRightText("填写");
        listHelper.setOnRetryListener(new SelectPatientRetryListener(this));

        listView.getRefreshableView().setOnItemClickListener(new SelectPatientItemClickListener(this));

    }


    @Override
    protected View setMyContentView() {
        return getLayoutInflater().inflate(R.layout.home_doctor_remind_activity, null);
    }

    final void loadPatients() {

        Type type = new SelectPatientListType(this).getType();
        // The type token gives the element type for parsing the reply, which goes to
        // SelectPatientResponseHandler built with this activity.
        httpPost(ApiUrls.SERVICE_URL, "pmypatients", null, type, new SelectPatientResponseHandler(this));
    }

    final void showPatients(List<PatientEntity> patients) {

        // Ends any refresh indicator before the result is shown, whether or not patients came
        // back.
        listView.onRefreshComplete();
        if (patients != null && patients.size() > 0) {
            mDataList.addAll(patients);
            // The adapter is created on the first non-empty result and reused afterwards, because
            // it already holds mDataList.
            if (patientAdapter == null) {
                patientAdapter = new PatientSelectAdapter(mDataList, this);
                listView.getRefreshableView().setAdapter(patientAdapter);
            }
            patientAdapter.notifyDataSetChanged();
        } else {
            // A null or empty list shows the empty state and leaves the adapter untouched.
            listHelper.setEmptyText("没有查询到就诊人");
            listHelper.showEmpty();
        }

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled add leaves this screen open so the user can still pick from the list.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case REQUEST_CODE_ADD_PATIENT:
                // The added patient arrives under the patient key and is returned to the caller
                // under the same key.
                PatientEntity mPatient = (PatientEntity) data.getSerializableExtra("patient");
                Intent mIntent = new Intent();
                mIntent.putExtra("patient", mPatient);
                setResult(RESULT_OK, mIntent);
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Binds each PatientEntity's name, age and sex; it is an inner class so it can use the
     * activity's inflater and resources.
     */
    public class PatientSelectAdapter extends BaseListAdapter<PatientEntity> {
        public PatientSelectAdapter(List<PatientEntity> dataList, Context context) {
            super(dataList, context);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are recycled: only a fresh row is inflated, and child views are looked up
            // through the base adapter's holder helper.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.discover_patient_select_list_item, parent, false);
            }

            TextView nameText = (TextView) obtainViewFromViewHolder(convertView, R.id.patient_name);
            TextView ageText = (TextView) obtainViewFromViewHolder(convertView, R.id.patient_age);
            TextView sexText = (TextView) obtainViewFromViewHolder(convertView, R.id.patient_sex);

            PatientEntity patient = null;
            if (getItem(position) != null) {
                patient = getItem(position);
            }

            if (patient != null) {
                nameText.setText(patient.getName());
                ageText.setText(patient.getAge() + "岁");
                sexText.setText(patient.getSex());
                // Only the exact value 男 gets the male colour; any other value, including null,
                // gets the female colour.
                if ("男".equals(patient.getSex())) {
                    sexText.setTextColor(PatientListActivity.this.getResources().getColor(R.color.sex_man_color));
                } else {
                    sexText.setTextColor(PatientListActivity.this.getResources().getColor(R.color.sex_woman_color));
                }
            }

            return convertView;
        }
    }

}
