/*
 * Lists patients fetched from the server under the title 健康档案 and opens CaseCardActivity for the
 * tapped one. loadPatients posts an empty parameter map to "pmypatients", and
 * PatientListResponseHandler passes a successful result to showPatients. showPatients appends that
 * result to mDataList, the list backing the adapter. ListPageHelper shows the loading, empty and
 * error states, and a tap on the error view clears mDataList and loads again. Pull-to-refresh and
 * load-more are both off, so the whole list arrives in one request.
 */
package com.peldenia.pt.ui.user;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;

import com.peldenia.pt.R;
import com.peldenia.pt.c.BaseActivity;
import com.peldenia.pt.c.BaseListAdapter;
import com.peldenia.pt.commons.Constants;
import com.peldenia.pt.e.ApiUrls;
import com.peldenia.pt.entities.user.PatientEntity;
import com.peldenia.pt.h.AppInjector;
import com.peldenia.pt.view.ListPageHelper;

import dt.peldenia.com.basemodule.pramas.ResponseParams;
import dt.peldenia.com.basemodule.request.HttpResponseHandler;
import dt.peldenia.com.basemodule.view.pulltorefresh.PullListView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SickPersonActivity extends BaseActivity {
	private static final String TAG = SickPersonActivity.class.getSimpleName();
	PatientListAdapter adapter;
	ListPageHelper listPageHelper;
	private PullListView mListView;
	/**
	 * Shared by every adapter built in loadPatients. Only showPatients adds to it and only the
	 * reload listener clears it.
	 */
	private List<PatientEntity> mDataList = new ArrayList<PatientEntity>();
	private HttpResponseHandler responseHandler = new PatientListResponseHandler(this);

	@Override
	protected View setMyContentView() {
		return getLayoutInflater().inflate(R.layout.discover_patient_select_activity, null);
	}

	@Override
	protected void initView() {
		super.initView();
		AppInjector.getInstance().inject(this);
		initViews();
		loadPatients();

	}

	private void initViews() {
		setMyActionBarTitle("健康档案");

		mListView = (PullListView) this.findViewById(R.id.patient_list);
		mListView.setPullRefreshEnable(false);
		mListView.setPullLoadEnable(false);
		listPageHelper = new ListPageHelper(this, mListView);
		listPageHelper.setReloadListener(new PatientListLoadListener(this));
		mListView.setOnItemClickListener(new PatientItemClickListener(this));


	}

	final void loadPatients() {
		// A new adapter is made on each load, but it wraps the same mDataList.
		adapter = new PatientListAdapter(mDataList, this);
		mListView.setAdapter(adapter);
		listPageHelper.showLoading();
		HashMap<String, String> params = new HashMap<String, String>();
		Type type = new PatientListTypeToken(SickPersonActivity.this).getType();
		httpPost(ApiUrls.PATIENT_URL, "pmypatients", params, type, responseHandler);
	}

	final void showPatients(List<PatientEntity> patients) {
		mListView.stopLoadMore();
		if (patients != null && patients.size() > 0) {
			// Appends rather than replaces, so each load must start from a cleared list to avoid
			// duplicate rows.
			mDataList.addAll(patients);
			adapter.notifyDataSetChanged();
		} else {
			listPageHelper.setEmptyText("没有查询到就诊人");
			listPageHelper.showEmpty();
		}
	}

	@Override
	public String getPageName() {
		return TAG;
	}

	public class PatientListAdapter extends BaseListAdapter<PatientEntity>{
		public PatientListAdapter(List<PatientEntity> patientList, Context context) {
			super(patientList, context);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = convertView;
			if(view == null) {
				view = getLayoutInflater().inflate(R.layout.user_sick_person_list_item, parent,false);
			}
			TextView nameView = (TextView) obtainViewFromViewHolder(view, R.id.patient_name);
			TextView ageView = (TextView) obtainViewFromViewHolder(view, R.id.patient_age);
			TextView sexView = (TextView) obtainViewFromViewHolder(view, R.id.patient_sex);
			PatientEntity patient = null;
			if(getItem(position) != null) {
				patient = getItem(position);
			}
			if(patient != null) {
				nameView.setText(patient.getName());
				// E.g. an age of 30 shows as "30岁".
				ageView.setText(patient.getAge()+"岁");
				sexView.setText(patient.getSex());
				// Any value other than 男, null included, gets the woman color.
				if("男".equals(patient.getSex())){
					sexView.setTextColor(SickPersonActivity.this.getResources().getColor(R.color.sex_man_color));
				}else{
					sexView.setTextColor(SickPersonActivity.this.getResources().getColor(R.color.sex_woman_color));
				}
			}
			return view;
		}
		
	}
	
	/**
	 * 就诊人列表的返回类型
	 */
	static class PatientListTypeToken extends TypeToken<List<PatientEntity>> {
		/**
		 * The subclass fixes the generic type List<PatientEntity> for parsing; the activity
		 * argument is not stored.
		 */
		PatientListTypeToken(SickPersonActivity activity) {
		}
	}

	/**
	 * 就诊人列表返回：成功时显示列表，失败时显示错误页
	 */
	static class PatientListResponseHandler extends HttpResponseHandler<ResponseParams<List<PatientEntity>>> {
		private final SickPersonActivity activity;

		PatientListResponseHandler(SickPersonActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onSuccess(String tag, ResponseParams<List<PatientEntity>> response) {
			super.onSuccess(tag, response);
			// Only code "000" counts as success. Other codes show the server message on the error
			// view.
			if ("000".equals(response.getCode())) {
				activity.showPatients(response.getObj());
			} else {
				activity.listPageHelper.setErrorMessage(response.getMsg());
				activity.listPageHelper.showError();
			}
		}

		@Override
		public void onFailure(VolleyError error) {
			super.onFailure(error);
			// Request failures show the error view without a custom message.
			activity.listPageHelper.showError();
		}
	}

	/**
	 * 错误页点击重新加载
	 */
	static class PatientListLoadListener implements View.OnClickListener {
		private final SickPersonActivity activity;

		PatientListLoadListener(SickPersonActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			// Clearing first keeps showPatients, which appends, from duplicating rows.
			activity.mDataList.clear();
			activity.loadPatients();
		}
	}

	/**
	 * 点击就诊人进入其病历卡
	 */
	static class PatientItemClickListener implements AdapterView.OnItemClickListener {
		private final SickPersonActivity activity;

		PatientItemClickListener(SickPersonActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// PullListView 的第 0 行是下拉头
			PatientEntity patient = (PatientEntity) parent.getItemAtPosition(position);
			// Rows that yield no patient item are ignored.
			if (patient != null) {
				Intent intent = new Intent(activity, CaseCardActivity.class);
				// CaseCardActivity receives the patient's rid and name under the Constants keys.
				intent.putExtra(Constants.USER_RID, patient.getRid());
				intent.putExtra(Constants.USER_NAME, patient.getName());
				activity.startActivity(intent);
			}
		}
	}

}
