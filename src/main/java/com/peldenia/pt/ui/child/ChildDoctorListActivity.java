/*
 * Shows a paged list of doctors for one area, which can be narrowed by hospital, department and
 * keyword, and lets the user change those filters. initParam reads the area, title and filters
 * from the launch intent, or from the URI query for a VIEW action. initView then wires the list
 * and filter rows and requests page 0. loadPage sends the current filters to
 * DoctorInfoDao.doctorlist: page 0 replaces dataList, later pages append to it, and the adapter
 * redraws from that same list. Results from the hospital and department pickers, or a search
 * result, update the filters and reload from page 0.
 */
package com.peldenia.pt.ui.child;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.peldenia.api.ResonseObserver;
import com.peldenia.pt.R;
import com.peldenia.pt.api.DoctorInfoDao;
import com.peldenia.pt.base.BaseSearchActionBarActivity;
import com.peldenia.pt.entities.DepartmentItemEntity;
import com.peldenia.pt.entities.DoctorItemEntity;
import com.peldenia.pt.entities.HospitalItemEntity;
import com.peldenia.pt.ui.doctor.ClinicActivity;
import com.peldenia.pt.ui.search.DepartmentSelectActivity;
import com.peldenia.pt.ui.search.HospitalListActivity;
import com.peldenia.pt.ui.search.SearchActivity;
import com.peldenia.pt.utils.LogDebug;

import dt.peldenia.com.basemodule.view.pulltorefresh.PullListView;

import java.util.ArrayList;
import java.util.List;

public class ChildDoctorListActivity extends BaseSearchActionBarActivity implements AdapterView.OnItemClickListener, PullListView.IListViewListener {

	/**与搜索页面约定*/
	private static final int RESULT_SEARCH_DOCTOR = 0x881;
	/**地区id*/
	private static final String AREA_ID = "areaid";
	/**标题*/
	private static final String TITLE = "title";
	/**每页数据量*/
	private static final int PAGE_SIZE = 10;
	/**areaid*/
	public static final String AERA_ID = "aera_id";
	/**hospid*/
	public  static final String HOSPID = "hospid";
	/**deptid*/
	public  static final String DEPTID = "deptid";

	public static final String HOSPID_NAME = "HOSPID_NAME";

	public static final String DEPTID_NAME = "DEPTID_NAME";

	/**
	 * Only the area and title go into the intent, so initParam leaves the hospital, department and
	 * keyword fields null.
	 */
	public static void startAreaActivity(Context context, String areaid, String title) {
		Intent it = new Intent(context, ChildDoctorListActivity.class);
		it.putExtra(AREA_ID, areaid);
		it.putExtra(TITLE, title);
		context.startActivity(it);
	}

	private PullListView listView;

	/**Data*/
	private ChildDoctorAdapter mAdapter;
	/**
	 * Backing list shared with mAdapter; only onNext changes it, clearing it for page 0 and
	 * appending for any other page.
	 */
	private List<DoctorItemEntity> dataList;
	/**当前页数*/
	private int PAGE_NO = 0;
	/**地区id*/
	private String areaId;
	private String title;
	/**
	 * Keyword filter sent with every page request; picking a hospital or department clears it.
	 */
	private String searchNameGoodAt = "";
	private String hospidName = "";
	private String deptidName = "";
	/**
	 * These empty defaults are overwritten in initParam by getStringExtra, which yields null when
	 * the extra is absent.
	 */
	private String hospid = "";
	private String deptid = "";
	/**选择医院科室View*/
	private RelativeLayout mLayHospital;
	private TextView mTextHospital;
	private RelativeLayout mLayDepartments;
	private TextView mTextDepartments;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected View setMyContentView() {
		return getLayoutInflater().inflate(R.layout.activity_child_doctor_list, null);
	}

	@Override
	protected void initParam() {
		super.initParam();
		dataList = new ArrayList<DoctorItemEntity>();
		Intent it = getIntent();
		if (it!=null) {
			areaId = it.getStringExtra(AREA_ID);
			title = it.getStringExtra(TITLE);
			searchNameGoodAt = getIntent().getStringExtra("SEARCH_KEY_WORD");
			hospid = getIntent().getStringExtra(HOSPID);
			hospidName = getIntent().getStringExtra(HOSPID_NAME);
			deptid = getIntent().getStringExtra(DEPTID);
			deptidName = getIntent().getStringExtra(DEPTID_NAME);
			
		}
		// This runs after the extras are read, so a VIEW link's areaid and title query values
		// replace them, and a missing query parameter sets the field to null.
		if (getIntent().getAction()!=null&&getIntent().getAction().equals("android.intent.action.VIEW")) {
			Uri uri = getIntent().getData();
			if (uri!=null) {
				areaId = uri.getQueryParameter(AREA_ID);
				title = uri.getQueryParameter(TITLE);
			}
		}
	}

	@Override
	protected void initView() {
		super.initView();
		mLayHospital = (RelativeLayout) findViewById(R.id.lay_hospital);
		mTextHospital = (TextView) findViewById(R.id.text_hospital);
		mLayDepartments = (RelativeLayout) findViewById(R.id.lay_departments);
		mTextDepartments = (TextView) findViewById(R.id.text_departments);
		mLayHospital.setOnClickListener(mOnClickListener);
		mLayDepartments.setOnClickListener(mOnClickListener);
		// Each picker row keeps its layout text unless a name arrived with the intent.
		if (!TextUtils.isEmpty(hospidName)) {
			mTextHospital.setText(hospidName);
		}
		if (!TextUtils.isEmpty(deptidName)) {
			mTextDepartments.setText(deptidName);
		}
		listView = (PullListView) findViewById(R.id.child_doctor_list);
		mAdapter = new ChildDoctorAdapter(dataList, this);
		// Load-more starts disabled and is enabled only after a page returns at least PAGE_SIZE
		// items.
		listView.setPullRefreshEnable(true);
		listView.setPullLoadEnable(false);
		listView.setPullListener(this);
		listView.setVerticalScrollBarEnabled(false);
		listView.setAdapter(mAdapter);
		listView.setOnItemClickListener(this);

		// The first request fires during view setup, so initParam must already have set areaId and
		// the filters.
		loadFirstPage();
	}

	private View.OnClickListener mOnClickListener = new View.OnClickListener() {
		@Override
		@Instrumented
		public void onClick(View v) {
			VdsAgent.onClick(this, v);
			Intent intent = null;
			switch (v.getId()) {
			case R.id.lay_hospital:
				intent = new Intent(getApplicationContext(), HospitalListActivity.class);
				intent.putExtra("ISSELECTFORRESULT", true);
				// Request codes 16 and 32 let onActivityResult tell a hospital pick from a
				// department pick.
				startActivityForResult(intent,16);
				break;
			case R.id.lay_departments:
				intent = new Intent(getApplicationContext(), DepartmentSelectActivity.class);
				intent.putExtra("ISSELECTFORRESULT", true);
				// The current hospital, area and department are passed so the department picker
				// opens in the same context.
				intent.putExtra("DEPARTMENT_HOSPITALID",hospid);
				intent.putExtra("AERA_ID",areaId);
				intent.putExtra("DEPARTMENTID",deptid);
				startActivityForResult(intent,32);
				break;
			}
		}
	};

	@Override
	protected void clickSearchLayout() {
		super.clickSearchLayout();
		Intent it = new Intent(this, SearchActivity.class);
		startActivity(it);
	}

	@Override
	@Instrumented
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		VdsAgent.onItemClick(this, parent, view, position, id);
		// 列表带有下拉头，位置需减一
		int pos = position - 1;
		// Tapping the first doctor gives position 1 and pos 0; the header gives pos -1, so the tap
		// is only logged.
		if (dataList!=null&&pos>=0&&pos<dataList.size()) {
			DoctorItemEntity item = dataList.get(pos);
			if (item!=null) {
				Intent it = ClinicActivity.getStartIntent(this, item.getRid());
				startActivity(it);
			}
		}else {
			LogDebug.e("=====>Array out of bounds, position = " + position);
		}
	}

	/**加载第一页*/
	private void loadFirstPage() {
		loadPage(0);
	}

	/**
	 * The full-screen loader is shown only until the first successful page; after that, the list's
	 * pull indicators show progress.
	 */
	private boolean isFirst = true;
	private void loadPage(final int pageno) {
		// With no area id, no request is made; both pull indicators are stopped so a pull gesture
		// does not keep spinning.
		if (TextUtils.isEmpty(areaId)) {
			listView.stopRefresh();
			listView.stopLoadMore();
			LogDebug.e("======>areaId null");
		}else {
			if (isFirst) showLoadingView();
			addSubscription(DoctorInfoDao.doctorlist(pageno, PAGE_SIZE, areaId, searchNameGoodAt, hospid, deptid).subscribe(new ResonseObserver<List<DoctorItemEntity>>() {
				@Override
				public void onCompleted() {

				}

				@Override
				public void onError(Throwable e) {
					super.onError(e);
					// Page 0 comes from a refresh and other pages from load-more, so the matching
					// indicator is stopped; PAGE_NO is unchanged, so the next load-more asks for
					// the same page again.
					if (pageno == 0) {
						listView.stopRefresh();
					}else {
						listView.stopLoadMore();
					}
					hideLoadingView();
				}

				@Override
				public void onNext(List<DoctorItemEntity> entities) {
					if (pageno == 0) {
						dataList.clear();
					}
					dataList.addAll(entities);
					mAdapter.notifyDataSetChanged();
					// With PAGE_SIZE 10, a page of 10 keeps load-more on, while a page of 7 marks
					// the end and turns it off.
					boolean enable = entities!=null&&entities.size()>=PAGE_SIZE;
					listView.setPullLoadEnable(enable);
					// PAGE_NO is set only here, on success, so onLoadMore asks for PAGE_NO+1; for
					// example, it asks for page 2 after page 1 has loaded.
					PAGE_NO = pageno;
					isFirst = false;
					if (pageno == 0) {
						listView.stopRefresh();
					}else {
						listView.stopLoadMore();
					}
					hideLoadingView();
				}
			}));
		}
	}

	@Override
	public void onRefresh() {
		loadFirstPage();
	}

	@Override
	public void onLoadMore() {
		loadPage(PAGE_NO+1);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick changes nothing and does not reload; for RESULT_OK, each case updates
		// the filters and the list then reloads from page 0.
		if (resultCode == RESULT_OK){
			switch (requestCode) {
				case 16:

					HospitalItemEntity hospitalItemEntity = data.getParcelableExtra("DATA");
					// Choosing a hospital drops the keyword but keeps the department, so the new
					// query combines the new hospital with the old department.
					searchNameGoodAt = "";
					this.hospid = hospitalItemEntity.getRid();
					this.hospidName = hospitalItemEntity.getName();
					mTextHospital.setText(this.hospidName);

					break;
				case 32:
					DepartmentItemEntity departmentItemEntity = data.getParcelableExtra("DATA");
					searchNameGoodAt = "";
					this.deptid = departmentItemEntity.getRid();
					this.deptidName = departmentItemEntity.getName();
					mTextDepartments.setText(this.deptidName);
					break;
				case RESULT_SEARCH_DOCTOR:
					// A search result replaces all four filter fields and the keyword together,
					// but each label changes only when its new name is non-empty.
					searchNameGoodAt = data.getStringExtra("SEARCH_KEY_WORD");
					this.hospid = data.getStringExtra("hospid");
					this.hospidName = data.getStringExtra("HOSPID_NAME");
					this.deptidName= data.getStringExtra("DEPTID_NAME");
					this.deptid=data.getStringExtra("deptid");
					if (!TextUtils.isEmpty(this.hospidName)) {
						mTextHospital.setText(this.hospidName);
					}

					if (!TextUtils.isEmpty(this.deptidName)) {
						mTextDepartments.setText(this.deptidName);
					}
					setSearchText(searchNameGoodAt);
					break;
				default:
					break;
			}

			// Any RESULT_OK reaches this reload, including an unmatched request code, which
			// reloads with unchanged filters.
			loadFirstPage();
		}
	}

}
