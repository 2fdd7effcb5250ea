/*
 * Shows the first-level department list from HospitalDao. A tapped department either goes back to
 * the caller as a result or on to HospitalDoctorListActivity, depending on the ISSELECTFORRESULT
 * extra. The search bar opens SearchActivity. The hospital link opens HospitalListActivity with
 * request code 16, and any city extras that come back are kept in cid, pid and cidName for the
 * next hospital-link launch.
 */
package com.peldenia.pt.ui.search;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.norrivia.base.api.ResonseObserver;
import com.peldenia.pt.R;
import com.peldenia.pt.api.HospitalDao;
import com.peldenia.pt.base.BaseTextActionBarActivity;
import com.peldenia.pt.entities.DepartmentItemEntity;
import com.peldenia.pt.widget.DepartmentSelectRecyclerView;

import java.util.List;

public class DepartmentSelect1Activity extends BaseTextActionBarActivity implements  View.OnClickListener {

    public static final String ISSELECTFORRESULT = "ISSELECTFORRESULT";
    public static final String DEPARTMENTID = "DEPARTMENTID";
    public static final String DATA = "DATA";
    public static final String CID = "cid";
    public static final String PID = "PID";
    public static final String CID_NAME = "CID_NAME";
    private boolean isSelectForResult = false;
    private String deptid;
    public final static int DEPARTMENTSELECT = 1 << 5;
    public static final String DEPARTMENT_HOSPITALID = "DEPARTMENT_HOSPITALID";
    public final static String AERA_ID = "AERA_ID";
    private TextView tvFindHospital;

    private String cid;
    private String pid;
    private String cidName;
    private boolean isFirst = true;
    private DepartmentSelectRecyclerView mRecyclerView;


    /**
     * Launches via startActivity, passing only the selection flag.
     */
    public static void start(Context context, boolean isSelectForResult) {
        Intent intent = new Intent(context, DepartmentSelect1Activity.class);
        intent.putExtra(ISSELECTFORRESULT, isSelectForResult);
        context.startActivity(intent);
    }

    @Override
    protected View setMyContentView() {
        return getLayoutInflater().inflate(R.layout.activity_department_select, null);
    }

    @Override
    protected void initView() {
        super.initView();
        setMyActionBarTitle("选择科室");
        mRecyclerView = (DepartmentSelectRecyclerView) findViewById(R.id.rv_department);
        mRecyclerView.setCallBack(new DepartmentSelectRecyclerView.CallBackListener() {
            @Override
            public void callBack(DepartmentItemEntity departmentItemEntity) {
                toNextAct(departmentItemEntity);
            }
        });
        // Read here and checked by toNextAct each time a department is tapped.
        isSelectForResult = getIntent().getBooleanExtra(ISSELECTFORRESULT, false);
        deptid = getIntent().getStringExtra(DEPARTMENTID);
        String hospid = getIntent().getStringExtra(DEPARTMENT_HOSPITALID);
        String areaid = getIntent().getStringExtra(AERA_ID);
        tvFindHospital = (TextView) findViewById(R.id.tv_find_doctor_by_hospital);
        tvFindHospital.setOnClickListener(this);
        // With no hospital id, the area id goes first and the second argument is null; otherwise
        // the hospital id goes first, then the area id.
        if (TextUtils.isEmpty(hospid)) {
            loadDepartment(areaid, null);
        } else {
            loadDepartment(hospid, areaid);
        }
        initListener();
    }

    private void initListener() {
        findViewById(R.id.search_layout).setOnClickListener(this);
    }

    private void loadDepartment(String areaid, String hospid) {
        // The loading view shows only until the first load completes; onError hides it but leaves
        // isFirst true.
        if (isFirst) {
            showLoadingView();
        }
        addSubscription(HospitalDao.getFirstDepartment().subscribe(new ResonseObserver<List<DepartmentItemEntity>>() {
            @Override
            public void onCompleted() {
                hideLoadingView();
                isFirst = false;
                //科室列表加载完成
            }

            @Override
            public void onNext(List<DepartmentItemEntity> entityList) {
                // Each emitted list is handed to the recycler view.
                mRecyclerView.setData(entityList);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                hideLoadingView();
            }
        }));
    }

    private void toNextAct(DepartmentItemEntity item) {
        // deptId is copied into rid before either branch, so the returned entity and the deptid
        // extra both carry the department id.
        item.setRid(item.getDeptId());
        if (isSelectForResult) {
            Intent intent = new Intent();
            // DepartmentItemEntity is put as an intent extra here, so it must be Serializable or
            // Parcelable.
            intent.putExtra(DATA, item);
            setResult(Activity.RESULT_OK, intent);
            finish();
        } else {
            Intent intent = new Intent(getApplicationContext(), HospitalDoctorListActivity.class);
            intent.putExtra("deptid", item.getRid());
            intent.putExtra("deptname", item.getName());
            startActivity(intent);
        }
    }


    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        switch (view.getId()) {
            case R.id.search_layout:
                view.getContext().startActivity(new Intent(view.getContext(), SearchActivity.class));
                break;
            case R.id.tv_find_doctor_by_hospital:
                Intent intent = new Intent(getApplicationContext(), HospitalListActivity.class);
                // Always opens the hospital list in browse mode, passing the last city returned to
                // this screen, which stays null until one comes back.
                intent.putExtra(ISSELECTFORRESULT, false);
                intent.putExtra(CID, cid);
                intent.putExtra(CID_NAME, cidName);
                startActivityForResult(intent, 16);
                break;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // requestCode and resultCode are not checked: any non-null result overwrites all three
        // fields, with null for any extra it lacks.
        if (data != null) {
            String newCid = data.getStringExtra(CID);
            String newPid = data.getStringExtra(PID);
            String newCidName = data.getStringExtra(CID_NAME);
            cid = newCid;
            pid = newPid;
            cidName = newCidName;

        }
    }
}
