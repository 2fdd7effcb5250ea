/*
 * Drives a doctor list screen that is filtered by region, hospital and department and ordered by a
 * sort mode, while subclasses own the list itself. Tapping a header item opens one of four
 * choices: a region picker or hospital picker started for a result, a department popup filled from
 * a list fetched for the current hospital and region, or a sort menu. Each choice updates the
 * shared filter fields and header labels, then calls startLoad so the list view reloads.
 * Subclasses read the current filters through the public getters. setData sets every filter at
 * once from an Entity, and the department popup opens only after loadDepartment has completed or
 * failed.
 */
package com.peldenia.pt.ui.doctor;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.norrivia.app.utils.ToastUtils;
import com.norrivia.base.api.ResonseObserver;
import com.norrivia.base.ui.BaseFragment;
import com.norrivia.base.widget.basepopup.callback.OnDismissListener;
import com.peldenia.pt.R;
import com.peldenia.pt.api.HospitalDao;
import com.peldenia.pt.entities.DepartmentItemEntity;
import com.peldenia.pt.entities.HospitalItemEntity;
import com.peldenia.pt.ui.search.HospitalListActivity;
import com.peldenia.pt.ui.search.LocationSelectActivity;
import com.peldenia.pt.utils.CountUtil;
import com.peldenia.pt.utils.DensityUtil;
import com.peldenia.pt.widget.popup.DepartmentSelectPopupWindows;
import com.peldenia.pt.widgets.HospitalDoctorListSortMenu;
import com.peldenia.pt.widgets.iRecyclerView.RecyclerAndEmptyView;

import java.util.ArrayList;
import java.util.List;

/**
 * @描述：医生列表的基类
 */

public abstract class BaseDoctorListFragment extends BaseFragment {
    public static final int RESULT_CLINIC_STATUS = 2002;
    /**
     * Key for the pid extra, sent to the region picker and read back from the results of both
     * pickers.
     */
    public final static String PID = "PID";
    private ImageView ivArrowDep;
    private ImageView iv_arrow_sort;
    private View vLine;
    /**
     * An empty string means no hospital is chosen, which resetHead sets; passed to loadDepartment
     * and returned by getHospid.
     */
    private String hospid;
    private String hospidName;
    private String deptid;
    private String deptidName;
    private String cid;
    /**
     * Set from an Entity and from both pickers, but resetHead leaves it as it was.
     */
    private String pid;
    private String cidName;
    private RecyclerAndEmptyView mRecyclerEmptyView;
    public LinearLayout select_layout;
    private TextView text_region;
    private TextView text_hospital;
    private TextView text_departments;
    private TextView text_sort;
    private HospitalDoctorListSortMenu hospitalDocSortMenu;
    public static final String HOSPID_NAME = "hospname";
    public static final String DEPTID_NAME = "deptname";
    public static final String CID_NAME = "cidname";
    public static final String HOSPID = "hospid";
    public static final String DEPTID = "deptid";
    public static final String CID = "cid";
    public static final String CODE = "code";
    private String searchNameGoodAt = "";
    /**
     * 1 means experts only and 0 means no restriction; the sort menu sets it and the header reset clears it.
     */
    private int specType = 0;
    private DepartmentSelectPopupWindows mDepSelectPopup;
    /**
     * 0 while a department request is in flight, 1 once it has completed and 2 after an error; the
     * department tap opens the popup only for a non-zero value.
     */
    private int mLoadDepStatus = 0;
    /**
     * "grade" for the default and expert-only sorts, "averagetime" for the response-speed sort.
     */
    private String sorttype = "grade";
    /**
     * Its contents are replaced on each successful fetch, and it is handed to the popup together
     * with the current deptid.
     */
    private List<DepartmentItemEntity> mDepartmentList = new ArrayList<>();

    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_base_doctor_list, null);
        initView(contentView);
        return contentView;
    }

    abstract public void notifyDataSetChanged();

    abstract public void initRecyclerEmptyView(RecyclerAndEmptyView mRecyclerEmptyView);

    @Override
    public void onDestroy() {
        super.onDestroy();
        // mRecyclerEmptyView is assigned only in initView, so it stays null if the view was never
        // created.
        if (mRecyclerEmptyView != null) {
            mRecyclerEmptyView.destory();
        }
    }

    /**
     * Every filter change ends here; posting with zero delay runs the list's startLoad on a later
     * pass of this thread's message loop, after the current click or result handler has returned
     * and finished updating the fields.
     */
    public void startLoad() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mRecyclerEmptyView.startLoad();
            }
        }, 0);
    }

    /**
     * The view lookups must come before initRecyclerEmptyView and initPopup, which both use these
     * fields; init, the subclass hook, runs last.
     */
    private void initView(View contentView) {
        CountUtil.getInstance().OnStartCount(getContext());
        select_layout = (LinearLayout) contentView.findViewById(R.id.select_layout);
        mRecyclerEmptyView = (RecyclerAndEmptyView) contentView.findViewById(R.id.list_view);
        text_region = (TextView) contentView.findViewById(R.id.text_region);
        text_hospital = (TextView) contentView.findViewById(R.id.text_hospital);
        text_departments = (TextView) contentView.findViewById(R.id.text_departments);
        ivArrowDep = (ImageView) contentView.findViewById(R.id.iv_arrow_dep);
        vLine = contentView.findViewById(R.id.v_line);
        text_sort = (TextView) contentView.findViewById(R.id.text_sort);
        iv_arrow_sort = (ImageView) contentView.findViewById(R.id.iv_arrow_sort);
        contentView.findViewById(R.id.lay_sort).setOnClickListener(mOnClickListener);
        contentView.findViewById(R.id.lay_region).setOnClickListener(mOnClickListener);
        contentView.findViewById(R.id.lay_hospital).setOnClickListener(mOnClickListener);
        contentView.findViewById(R.id.lay_departments).setOnClickListener(mOnClickListener);
        // On error the empty view sits 60 dp lower, and the no-data image is drawn at 60 by 60 dp.
        mRecyclerEmptyView.getEmptyView().setErrorMarginTop(DensityUtil.dp2px(getContext(), 60));
        mRecyclerEmptyView.getEmptyView().setNoDataImag(R.drawable.ic_displeased, "没有找到需要的医生!",
                DensityUtil.dp2px(getContext(), 60), DensityUtil.dp2px(getContext(), 60));
        // Subclasses get the list view here, after its empty-state setup and before the popups
        // exist.
        initRecyclerEmptyView(mRecyclerEmptyView);
        // initPopup casts getContext to Activity, so the fragment must be hosted by an Activity.
        initPopup();
        init();
    }

    protected void init(){}

    /**
     * 将医院、科室、地区和排序重置为默认值
     */
    private void resetHead() {
        // Besides the labels, this also clears the expert filter and the search text; pid keeps
        // its value.
        hospid = "";
        hospidName = "医院";
        deptid = "";
        deptidName = "科室";
        cid = "";
        cidName = "地区";
        sorttype = "grade";
        specType = 0;
        searchNameGoodAt = "";
        text_hospital.setText(hospidName);
        text_region.setText(cidName);
        text_departments.setText(deptidName);
        text_sort.setText("智能排序");
    }
    /**
     * Replaces every filter from entity in one step: the header is reset first and then the ids
     * and names are copied, so a null or empty name leaves the default label shown.
     * searchNameGoodAt stays empty unless entity supplies text. Departments are then fetched for
     * the new hospital and region, but no list load is started here. A null entity does nothing.
     */
    public void setData(final Entity entity){
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (entity != null) {
                    resetHead();
                    hospid = entity.hospid;
                    hospidName = entity.hospidName;
                    deptid = entity.deptid;
                    deptidName = entity.deptidName;
                    cid = entity.cid;
                    pid = entity.pid;
                    cidName = entity.cidName;
                    if (!TextUtils.isEmpty(entity.searchNameGoodAt)) {
                        searchNameGoodAt = entity.searchNameGoodAt;
                    }
                    if (!TextUtils.isEmpty(cidName)) {
                        text_region.setText(cidName);
                    }
                    if (!TextUtils.isEmpty(hospidName)) {
                        text_hospital.setText(hospidName);
                    }

                    if (!TextUtils.isEmpty(deptidName)) {
                        text_departments.setText(deptidName);
                    }

                    if (!TextUtils.isEmpty(deptidName)) {
                        text_departments.setText(deptidName);
                    }

                    text_sort.setText("智能排序");
                    loadDepartment(hospid, cid);
                }
            }
        }, 0);

    }

    private void initPopup() {
        // Dismissing either popup sets its header item back to grey with a down arrow through
        // switchStatus.
        this.mDepSelectPopup = new DepartmentSelectPopupWindows((Activity) getContext(), new DoctListDepartmentSelectListener());
        this.mDepSelectPopup.setOnDismissListener(new OnDismissListener() {
            public void onDismiss() {
                switchStatus(text_departments, ivArrowDep, false);
            }
        });

        hospitalDocSortMenu = new HospitalDoctorListSortMenu((Activity) getContext());
        hospitalDocSortMenu.setOnDismissListener(new OnDismissListener(){
            public void onDismiss() {
                switchStatus(text_sort, iv_arrow_sort, false);
            }
        });
        // Each item sets the label, sorttype and specType together, so expert-only keeps the
        // "grade" sort and adds specType 1. Any id, including one not matched, still turns the
        // sort label green, reloads the list and closes the menu.
        hospitalDocSortMenu.setOnMeunItemClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                switch (v.getId()) {
                    case R.id.action_select_experts: {
                        text_sort.setText("只看专家");
                        sorttype = "grade";
                        specType = 1;
                        CountUtil.getInstance().OnEventCount(getContext(), "search_doctorlist_sort_experts");
                    }
                    break;
                    case R.id.action_select_default: {
                        text_sort.setText("智能排序");
                        sorttype = "grade";
                        specType = 0;
                        CountUtil.getInstance().OnEventCount(getContext(), "search_doctorlist_sort_recommend");
                    }
                    break;
                    case R.id.action_select_no: {
                        text_sort.setText("响应速度排序");
                        sorttype = "averagetime";
                        specType = 0;
                        CountUtil.getInstance().OnEventCount(getContext(), "search_doctor_sort_replyspeed");
                    }
                    break;
                    default:
                        break;
                }
                text_sort.setTextColor(Color.parseColor("#00A560"));
                startLoad();
                hospitalDocSortMenu.dismiss();
            }
        });
    }

    public HospitalDoctorListSortMenu getHospitalDocSortMenu() {
        return hospitalDocSortMenu;
    }

    /**
     * Marks the list as loading before subscribing. onNext replaces the contents of
     * mDepartmentList, onCompleted sets status 1 and onError sets 2, so the popup can open after
     * either outcome and keeps the previous list after an error.
     */
    public void loadDepartment(String hospid, String areaid) {
        this.mLoadDepStatus = 0;
        addSubscription(HospitalDao.getDepartment(hospid, areaid).subscribe(new ResonseObserver<List<DepartmentItemEntity>>() {
            public void onCompleted() {
                BaseDoctorListFragment.this.mLoadDepStatus = 1;
            }
            public void onNext(List<DepartmentItemEntity> entityList) {
                BaseDoctorListFragment.this.mDepartmentList.clear();
                BaseDoctorListFragment.this.mDepartmentList.addAll(entityList);
            }
            public void onError(Throwable e) {
                super.onError(e);
                BaseDoctorListFragment.this.mLoadDepStatus = 2;
            }
        }));
    }
    /**
     * Handles the four header taps; the region and hospital pickers use request codes 8 and 16,
     * which onActivityResult matches.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        @Instrumented
        public void onClick(View v) {
            VdsAgent.onClick(this, v);
            switch (v.getId()) {
                case R.id.lay_sort:
                    switchStatus(text_sort, iv_arrow_sort, true);
                    hospitalDocSortMenu.show(vLine, 6);
                    break;
                case R.id.lay_region:
                    // The region picker receives the current region id, name and pid.
                    Intent intent = new Intent(getContext(), LocationSelectActivity.class);
                    intent.putExtra("cid", cid);
                    intent.putExtra("cidname", cidName);
                    intent.putExtra(PID,pid);
                    startActivityForResult(intent, 8);
                    break;
                case R.id.lay_hospital:
                    Intent intent2 = new Intent(getContext(), HospitalListActivity.class);
                    // The hospital picker is started in selection mode with the current region.
                    intent2.putExtra("ISSELECTFORRESULT", true);
                    intent2.putExtra("cid", cid);
                    intent2.putExtra("cidname", cidName);
                    startActivityForResult(intent2, 16);
                    break;
                case R.id.lay_departments:
                    // While the first fetch is pending (status 0), a toast is shown instead of the
                    // popup.
                    if (mLoadDepStatus != 0) {
                        switchStatus(text_departments, ivArrowDep, true);
                        // The current deptid is passed along with the list so the popup gets the
                        // present selection.
                        mDepSelectPopup.setDepartmentList(mDepartmentList, deptid);
                        mDepSelectPopup.show(vLine, 6);
                    } else {
                        ToastUtils.makeText(getContext(), "正在加载科室列表...");
                    }
                    break;
                default:
                    break;
            }

        }
    };

    /**
     * true gives the open state, a green label and an up arrow; false gives a grey label and a
     * down arrow.
     */
    private void switchStatus(TextView textView, ImageView imageView, boolean mode) {
        if (mode) {
            textView.setTextColor(Color.parseColor("#00A560"));
            imageView.setImageResource(R.drawable.ico_arrow_list_up_click);
        } else {
            textView.setTextColor(Color.parseColor("#666666"));
            imageView.setImageResource(R.drawable.ico_arrow_list_down);
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are handled, so a cancelled picker leaves all filters unchanged.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 16:
                    HospitalItemEntity item = (HospitalItemEntity) data.getParcelableExtra("DATA");
                    String cid = data.getStringExtra("cid");
                    String pid = data.getStringExtra(PID);
                    String cidname = data.getStringExtra("cidname");
                    String hospid = item.getRid();
                    //设置搜索的值为空
                    searchNameGoodAt="";
                    // Since && binds tighter than ||, each pair is one test, and departments are
                    // refetched only when the region or hospital changed, including a change to
                    // empty. Example: with cid "10" and hospid "", a result with cid "10" and
                    // hospid "55" meets the hospital test, so loadDepartment("55", "10") runs; a
                    // later result with the same "10" and "55" skips it.
                    if (!TextUtils.isEmpty(cid) && !cid.equals(this.cid) || !TextUtils.isEmpty(hospid) && !hospid.equals(this.hospid) || (TextUtils.isEmpty(cid) && !TextUtils.isEmpty(this.cid)) || (TextUtils.isEmpty(hospid) && !TextUtils.isEmpty(this.hospid))) {
                        this.loadDepartment(hospid, cid);
                    }
                    // The fields are overwritten only after the comparison above, which needs the
                    // old values; the department choice is kept.
                    this.cid = cid;
                    this.pid = pid;
                    this.cidName = cidname;
                    this.hospid = hospid;
                    text_hospital.setText(item.getName());
                    hospidName = item.getName();
                    // An empty region name falls back to the default label.
                    if (TextUtils.isEmpty(cidName)) {
                        text_region.setText("地区");
                    } else {
                        text_region.setText(cidName);
                    }
                    startLoad();
                    break;
                case 8:
                    String name = data.getStringExtra("name");
                    String rid = data.getStringExtra("rid");
                    String pidExtra = data.getStringExtra(PID);
                    // A new region resets every filter, including hospital and department, and
                    // then applies the region; because hospid is now empty, departments load for
                    // the region alone.
                    resetHead();
                    this.cid = rid;
                    this.cidName = name;
                    this.pid = pidExtra;
                    text_region.setText(name);
                    searchNameGoodAt = "";
                    loadDepartment(this.hospid, this.cid);
                    startLoad();
                    break;
                default:
                    break;
            }

        }
    }

    /**
     * Applies a department chosen in the popup: it stores the id and name, updates the label,
     * clears the search text and reloads.
     */
    class DoctListDepartmentSelectListener implements DepartmentSelectPopupWindows.DepartmentSelectListener {
        DoctListDepartmentSelectListener() {
        }

        public void onSelectedListener(DepartmentItemEntity item) {
            deptid = item.getRid();
            deptidName = item.getName();
            text_departments.setText(item.getName());
            searchNameGoodAt="";
            startLoad();
        }
    }

    /**
     * The text set here lasts until the next region, hospital or department choice or the next
     * setData; changing the sort keeps it.
     */
    public void setSearchNameGoodAt(String str) {
        searchNameGoodAt = str;
    }

    public String getSearchNameGoodAt() {
        return searchNameGoodAt;
    }

    public int getSpecType() {
        return specType;
    }

    public String getSorttype() {
        return sorttype;
    }

    public String getHospid() {
        return hospid;
    }

    public String getDeptid() {
        return deptid;
    }

    public String getCid() {
        return cid;
    }

    public String getPid() {
        return pid;
    }

    /**
     * Input for setData, which copies every field; searchNameGoodAt defaults to empty, so it is
     * applied only when a caller fills it.
     */
    public static class Entity {
        public String hospid;
        public String deptid;
        public String cid;
        public String pid;
        public String hospidName;
        public String deptidName;
        public String cidName;
        public String searchNameGoodAt = "";
        public Entity() {
        }
        public Entity(String hospid, String deptid, String cid, String pid, String hospidName, String deptidName, String cidName, String searchNameGoodAt) {
            this.hospid = hospid;
            this.deptid = deptid;
            this.cid = cid;
            this.pid = pid;
            this.hospidName = hospidName;
            this.deptidName = deptidName;
            this.cidName = cidName;
            this.searchNameGoodAt = searchNameGoodAt;
        }
    }
}
