/*
 * Hosts HospitalDoctorListFragment and feeds it the hospital, department, region and keyword
 * filters from the intent. initView adds the fragment, copies the extras into fields and into an
 * Entity handed to the fragment, then calls startLoad. onNewIntent repeats the copy and load, so a
 * relaunch of this instance picks up the new filters. CountUtil is told about start, resume and
 * pause.
 */
package com.peldenia.pt.ui.search;

import android.content.Intent;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.peldenia.pt.R;
import com.peldenia.pt.base.BaseSearchActionBarActivity;
import com.peldenia.pt.ui.doctor.BaseDoctorListFragment;
import com.peldenia.pt.utils.CountUtil;

/**
 * 医院科室医生列表
 */
public class HospitalDoctorListActivity extends BaseSearchActionBarActivity {

    private HospitalDoctorListFragment mFragment;

    /**
     * Several of these key values differ from the same-named constants in
     * HospitalDoctorFreeListActivity, for example "hospname" versus "HOSPID_NAME", so callers must
     * use this class's constants.
     */
    public static final String HOSPID = "hospid";
    public static final String HOSPID_NAME = "hospname";
    public static final String DEPTID = "deptid";
    public static final String DEPTID_NAME = "deptname";
    public static final String CID = "cid";
    public static final String PID = "PID";
    public static final String CID_NAME = "cidname";
    public static final String CODE = "code";

    private String hospid;//医院ID
    private String hospidName;//医院名称
    private String deptid;//科室ID
    private String deptidName;//科室名称
    private String cid;//地域ID
    private String pid;//地域ID

    private String cidName;//地域名称
    private String searchNameGoodAt = "";

    @Override
    protected View setMyContentView() {
        return getLayoutInflater().inflate(R.layout.hospital_doctor_list_activity, null);
    }



    /**
     * Builds a fresh Entity from the current fields each time; a null fragment is ignored.
     */
    private void setData(BaseDoctorListFragment fragment) {
        if (fragment != null) {
            BaseDoctorListFragment.Entity entity = new BaseDoctorListFragment.Entity(hospid, deptid, cid, pid, hospidName, deptidName, cidName, searchNameGoodAt);
            fragment.setData(entity);
        }
    }

    @Override
    protected void initView() {
        super.initView();
        CountUtil.getInstance().OnStartCount(this);
        mFragment = new HospitalDoctorListFragment();
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // commit schedules the add rather than running it at once, and setData and startLoad are
        // called on the fragment right after it.
        ft.add(R.id.fl_repace, mFragment).commit();
        initIntentData(getIntent());
        mFragment.startLoad();
    }

    @Override
    @Instrumented
    protected void onNewIntent(Intent intent) {
        VdsAgent.onNewIntent(this, intent);
        super.onNewIntent(intent);
        // New extras replace every filter field, so one that the new intent lacks becomes null.
        initIntentData(intent);
        mFragment.startLoad();
    }

    private void initIntentData(Intent intent) {
        hospid = intent.getStringExtra(HOSPID);
        hospidName = intent.getStringExtra(HOSPID_NAME);
        deptid = intent.getStringExtra(DEPTID);
        deptidName = intent.getStringExtra(DEPTID_NAME);
        cid = intent.getStringExtra(CID);
        pid = intent.getStringExtra(PID);
        cidName = intent.getStringExtra(CID_NAME);
        searchNameGoodAt = intent.getStringExtra("SEARCH_KEY_WORD");
        setSearchText(searchNameGoodAt);//显示搜索关键字
        setData(mFragment);
    }

    @Override
    protected void onResume() {
        super.onResume();
        CountUtil.getInstance().OnResumeCount(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        CountUtil.getInstance().OnPauseCount(this);
    }

    @Override
    public void clickSearchLayout() {
        startActivity(new Intent(this, SearchActivity.class));
    }

}
