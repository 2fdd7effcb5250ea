/*
 * Hosts a doctor list for phone services: the static starters pack a call type and an optional
 * special-area id into an Intent, and the activity hands those extras to a
 * DoctorPhoneListFragment. initView adds the fragment, reads the launch Intent and starts the
 * first load. onNewIntent reads the new Intent and reloads the same fragment. A non-empty
 * specialAreaId shows a header with the special title and content. initIntentData must run after
 * mFragment is created, because setData passes the parsed values to it.
 */
package com.peldenia.pt.ui.phone;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.norrivia.base.ui.Bar;
import com.peldenia.pt.R;
import com.peldenia.pt.base.BasePtActivity;
import com.peldenia.pt.ui.doctor.BaseDoctorListFragment;
import com.peldenia.pt.utils.CountUtil;

/**
 * 描述：网络医生列表
 */
public class DoctorPhoneListActivity extends BasePtActivity {

    /**
     * Extra keys for the hospital, department and cid/pid filters that initIntentData reads; none
     * of the starters in this class sets them, so they are null unless a caller builds its own
     * Intent.
     */
    public final static String HOSPID = "hospid";
    public final static String HOSPID_NAME = "hospname";
    public final static String DEPTID = "deptid";
    public final static String DEPTID_NAME = "deptname";
    public final static String CID = "cid";
    public final static String PID = "PID";
    public final static String CID_NAME = "cidname";

    private String calltype;                // 获取的是哪个分组下面的医生 :  网络医生   通话服务医生   预约服务医生
    private DoctorPhoneListFragment mFragment;
    /**
     * Recomputed for each Intent in initIntentData; setMyContentView also reads it to set the
     * header's first visibility.
     */
    private Boolean isSpecialArea = false;
    private String specialAreaId,specialTitle,specialContent,hospid, hospidName, deptid, deptidName,cid, pid,cidName ;

    /**
     * calltype  网络医生列表：all, 通话服务医生oncall,预约服务医生reservationCall,专科区域specialty
     */
    public static void startSpecialAreaActivity(final Context context, final String specialAreaId, final String specialTitle, final String specialContent) {
        // This is the only starter that supplies a title and content, so it is the one that fills
        // the header text under the "all" call type.
        Intent intent = new Intent(context, DoctorPhoneListActivity.class);
        intent.putExtra("calltype", "all");
        intent.putExtra("specialAreaId", specialAreaId);
        intent.putExtra("specialTitle", specialTitle);
        intent.putExtra("specialContent", specialContent);
        context.startActivity(intent);
    }

    /**
     * calltype  网络医生列表：all, 通话服务医生oncall,预约服务医生reservationCall,专科区域specialty
     */
    public static void startTextListActivity(final Context context, final String specialAreaId) {
        // A non-empty id shows the header, but no title or content is passed, so both header
        // TextViews are set to null text.
        Intent intent = new Intent(context, DoctorPhoneListActivity.class);
        intent.putExtra("calltype", "specialty");
        intent.putExtra("specialAreaId", specialAreaId);
        context.startActivity(intent);
    }

    /**
     * calltype  网络医生列表：all, 通话服务医生oncall,预约服务医生reservationCall,专科区域specialty
     */
    public static void startRlPhoneListActivity(final Context context, final String specialAreaId) {
        Intent intent = new Intent(context, DoctorPhoneListActivity.class);
        intent.putExtra("calltype", "oncall");//通话服务医生列表
        intent.putExtra("specialAreaId", specialAreaId);
        context.startActivity(intent);
    }

    /**
     * calltype  网络医生列表：all, 通话服务医生oncall,预约服务医生reservationCall,专科区域specialty
     */
    public static void startReservePhoneListActivity(final Context context, final String specialAreaId) {
        Intent intent = new Intent(context, DoctorPhoneListActivity.class);
        intent.putExtra("calltype", "reservationCall");//预约服务医生列表
        intent.putExtra("specialAreaId", specialAreaId);
        context.startActivity(intent);
    }

    @Override
    protected View setMyActionBarView() {
        // The toolbar's navigation icon goes through onBackPressed, so it behaves like the system
        // back key.
        View view = getLayoutInflater().inflate(R.layout.include_toolbar, null);
        final Bar bar = new Bar(view);
        bar.setTitle("医生列表");
        bar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                onBackPressed();
            }
        });
        return view;
    }
    @Override
    protected View setMyContentView() {
        View view = getLayoutInflater().inflate(R.layout.activity_doctor_phone_new_list, null);
        view.findViewById(R.id.header_view).setVisibility(isSpecialArea ? View.VISIBLE : View.GONE);
        return view;
    }
    @Override
    @Instrumented
    protected void onNewIntent(Intent intent) {
        // Reports the new Intent to the analytics agent before the normal handling runs.
        VdsAgent.onNewIntent(this, intent);
        super.onNewIntent(intent);
        // Every field is overwritten from the new Intent, so an extra that it lacks becomes null
        // rather than keeping the earlier value.
        initIntentData(intent);
        // Reloads so the list reflects the new call type and filters.
        mFragment.startLoad();
    }
    @Override
    protected void initView() {
        super.initView();
        CountUtil.getInstance().OnStartCount(this);
        mFragment = new DoctorPhoneListFragment();
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // commit only schedules the transaction, but the fragment object already exists, so
        // setData and startLoad can be called on it right away.
        ft.add(R.id.fl_repace, mFragment).commit();
        // Must come after mFragment is assigned; otherwise setData would see null and forward
        // nothing.
        initIntentData(getIntent());
        mFragment.startLoad();
    }

    /**
     * 初始化参数
     */
    private void initIntentData(Intent intent) {
        calltype = intent.getStringExtra("calltype"); // 通话服务医生 网络医生 预约通话
        hospid = intent.getStringExtra(HOSPID);
        hospidName = intent.getStringExtra(HOSPID_NAME);
        deptid = intent.getStringExtra(DEPTID);
        deptidName = intent.getStringExtra(DEPTID_NAME);
        cid = intent.getStringExtra(CID);
        pid = intent.getStringExtra(PID);
        specialAreaId=intent.getStringExtra("specialAreaId");
        cidName = intent.getStringExtra(CID_NAME);

        specialTitle=intent.getStringExtra("specialTitle");
        specialContent=intent.getStringExtra("specialContent");

        // Both a null and an empty id count as no special area and hide the header.
        isSpecialArea = !TextUtils.isEmpty(specialAreaId);
        // Relies on the inflated content view holding header_view, special_title and
        // special_content.
        findViewById(R.id.header_view).setVisibility(isSpecialArea ? View.VISIBLE : View.GONE);
        TextView tvTitle = (TextView)findViewById(R.id.special_title);
        TextView tvContent = (TextView)findViewById(R.id.special_content);
        tvTitle.setText(specialTitle);
        tvContent.setText(specialContent);
        setData(mFragment);
    }

    private void setData(BaseDoctorListFragment fragment) {
        // When the fragment is null, nothing is forwarded and the next startLoad uses whatever it
        // already held.
        if (fragment != null) {
            mFragment.setCalltype(calltype);
            mFragment.setSpecialAreaId(specialAreaId);
            // Packs the filter extras, any of which may be null, into the entity that the base
            // fragment's queries read; the last argument is always empty here.
            BaseDoctorListFragment.Entity mEntity = new BaseDoctorListFragment.Entity(hospid, deptid, cid, pid,hospidName, deptidName, cidName,"");
            fragment.setData(mEntity);
        }
    }

}
