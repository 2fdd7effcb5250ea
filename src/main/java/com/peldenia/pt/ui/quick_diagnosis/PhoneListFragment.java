/*
 * Shows a paged list of doctors who take phone consultations, filtered by hospital, department,
 * specialty and a pid passed in the fragment arguments. newInstance stores the filters as Bundle
 * strings. initParams reads them back on the first lazy load, and initData wraps them in an Entity
 * via setData and calls startLoad. Each page comes from PhoneDao.queryMobileDoctorList through the
 * Attacher set on the recycler view, and MyAdaper binds every DoctorPhoneItemEntity to a row.
 * Loading waits for both isPrepared (set in onCreateView) and isVisible (set by the visibility
 * callbacks).
 */
package com.peldenia.pt.ui.quick_diagnosis;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norrivia.base.ui.inface.ISubscriptionHelper;
import com.peldenia.pt.PTApplication;
import com.peldenia.pt.R;
import com.peldenia.pt.api.PhoneDao;
import com.peldenia.pt.entities.DoctorItemEntity;
import com.peldenia.pt.entity.phone.DoctorPhoneItemEntity;
import com.peldenia.pt.ui.doctor.BaseDoctorListFragment;
import com.peldenia.pt.ui.doctor.ClinicActivity;
import com.peldenia.pt.ui.team.DoctorTeamDetailsActivity;
import com.peldenia.pt.utils.DensityUtil;
import com.peldenia.pt.utils.KeyboardUtil;
import com.peldenia.pt.utils.StringUtils;
import com.peldenia.pt.widgets.CustomImageView;
import com.peldenia.pt.widgets.HospitalDoctorListSortMenu;
import com.peldenia.pt.widgets.iRecyclerView.Attacher;
import com.peldenia.pt.widgets.iRecyclerView.RecyclerAndEmptyView;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

public class PhoneListFragment extends BaseDoctorListFragment {
    public static final String HOSPID = "hospid";
    public static final String DEPTID = "deptid";
    public static final String CID = "cid";
    public static final String PID = "PID";
    public static final String HOSPID_NAME = "hospname";//医院名称
    public static final String DEPTID_NAME = "deptname";//科室名称
    public static final String CID_NAME = "cidname";//专科名称
    /**
     * isPrepared is set in onCreateView, isVisible tracks the visibility callbacks, and
     * isFirstLoad lets lazyLoad run the initial load once per view creation.
     */
    private boolean isPrepared;
    private boolean isVisible;
    private boolean isFirstLoad = true;
    private MyAdaper adaper;
    private String hospid, deptid, cid, pid;
    private String hospidName, deptidName, cidName;
    /**
     * Backing list handed to MyAdaper, so the adapter and the fragment share the same instance.
     */
    private List<DoctorPhoneItemEntity> doctorList = new ArrayList<>();
    /**
     * Left at "oncall", this makes the tap handler resolve fromWhere to 2 and sends "oncall" as
     * the call type in every page query.
     */
    private String calltype = "oncall";
    public static PhoneListFragment newInstance() {
        // All seven arguments become empty strings, so initParams later reads "" rather than null
        // for each filter.
        return newInstance("", "", "", "","","","");
    }

    /**
     * Argument order matters: ids first (hospital, department, specialty, pid), then the three
     * display names, each stored under its matching key.
     */
    public static PhoneListFragment newInstance(String hospid, String deptid, String cid, String pid,String hospidName,String deptidName,String cidName) {
        PhoneListFragment fragment = new PhoneListFragment();
        Bundle bundle = new Bundle();
        bundle.putString(HOSPID, hospid);
        bundle.putString(DEPTID, deptid);
        bundle.putString(CID, cid);
        bundle.putString(PID, pid);
        bundle.putString(HOSPID_NAME, hospidName);
        bundle.putString(DEPTID_NAME, deptidName);
        bundle.putString(CID_NAME, cidName);

        fragment.setArguments(bundle);
        return fragment;
    }



    /**
     * Row binder for doctor_list_item2; convert runs for every visible row, so every view's
     * visibility is set explicitly because recycled rows keep their old state.
     */
    private class MyAdaper extends BaseQuickAdapter<DoctorPhoneItemEntity, BaseViewHolder> {

        protected MyAdaper(List<DoctorPhoneItemEntity> mDataList) {
            super(R.layout.doctor_list_item2, mDataList);
        }

        @Override
        protected void convert(final BaseViewHolder baseViewHolder, final DoctorPhoneItemEntity item) {
            // Hides the whole service block when the price is empty, otherwise shows only the
            // phone price slot.
            bindServiceTextView(item.getPriceOfminute(), baseViewHolder.getConvertView());//服务价格
            CustomImageView imageView = baseViewHolder.getView(R.id.head_image);
            TextView text_hospital_name = baseViewHolder.getView(R.id.text_hospital_name);//医院名称
            TextView text_name = baseViewHolder.getView(R.id.text_name);//姓名
            TextView text_title = baseViewHolder.getView(R.id.text_title);//医生职位
            TextView text_good_at = baseViewHolder.getView(R.id.text_good_at);//所长
            ImageView doctorOnlineStatus = baseViewHolder.getView(R.id.doctor_online_status);//医生在线下线
            TextView tvDoctorTag = baseViewHolder.getView(R.id.tv_doctor_tag);
            TextView tvAverageTag = baseViewHolder.getView(R.id.tv_average_tag);
            ImageView ivTeamTag = baseViewHolder.getView(R.id.iv_team_tag);
            text_hospital_name.setText(item.getHospitalName() + " " + item.getDeptName());
            text_name.setText(item.getDoctorName());
            text_title.setText(item.getDoctorTitle());
            text_good_at.setText("擅长：" + item.getGoodAt());
            imageView.loadImageFromURL(item.getDoctorPhoto(), R.drawable.ic_default_avatar);
            baseViewHolder.getConvertView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // An empty team id means a single doctor. Tapping opens ClinicActivity with
                    // request code 2002. A non-empty team id opens the team details screen,
                    // passing the id as "rid".
                    if (TextUtils.isEmpty(item.getTeamid())) {
                        // Maps the call type to a source code: "oncall" gives 2, "reservationCall"
                        // gives 1, anything else stays 0.
                        int fromWhere = 0;//来源：2 快问诊、1 预约
                        if (calltype.equals("oncall")) {
                            fromWhere = 2;
                        } else if (calltype.equals("reservationCall"))
                            fromWhere = 1;
                        startActivityForResult(ClinicActivity.getStartIntent(getContext(), item.getDoctorId(), fromWhere), 2002);
                    } else {
                        Intent mIntent=new Intent(getContext(), DoctorTeamDetailsActivity.class);
                        mIntent.putExtra("rid", item.getTeamid());
                        startActivity(mIntent);
                    }
                }
            });
            // The team badge follows the same empty-teamid test as the click routing, so badged
            // rows are the ones that open team details.
            if (TextUtils.isEmpty(item.getTeamid())) {
                ivTeamTag.setVisibility(View.GONE);
            } else {
                ivTeamTag.setVisibility(View.VISIBLE);
            }
            if (!TextUtils.isEmpty(item.getAveragetag())) {
                tvAverageTag.setVisibility(View.VISIBLE);
                tvAverageTag.setText(item.getAveragetag());
            } else {
                tvAverageTag.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(item.getDoctortag())) {
                tvDoctorTag.setVisibility(View.VISIBLE);
                tvDoctorTag.setText(item.getDoctortag());
            } else {
                tvDoctorTag.setVisibility(View.GONE);
            }
            // "1" shows the online icon and "0" the busy icon; any other value, including null or
            // empty, hides the status indicator.
            if (!TextUtils.isEmpty(item.getOnlineState()) && "1".equals(item.getOnlineState())) {
                doctorOnlineStatus.setVisibility(View.VISIBLE);
                doctorOnlineStatus.setBackgroundResource(R.drawable.ic_status_online);//在线
            } else if (!TextUtils.isEmpty(item.getOnlineState()) && "0".equals(item.getOnlineState())) {
                doctorOnlineStatus.setVisibility(View.VISIBLE);
                doctorOnlineStatus.setBackgroundResource(R.drawable.ic_status_busy);//忙碌
            } else {
                doctorOnlineStatus.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Hides the lay_action_select_no option in the sort menu popup when the popup layout contains
     * it.
     */
    protected void init() {
        HospitalDoctorListSortMenu hospitalDocSortMenu = getHospitalDocSortMenu();
        View lay = hospitalDocSortMenu.getPopupWindowView().findViewById(R.id.lay_action_select_no);
        if (lay != null) {
            lay.setVisibility(View.GONE);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Resetting isFirstLoad and marking the fragment prepared before lazyLoad lets a freshly
        // created view load again if it is already visible.
        isFirstLoad = true;
        isPrepared = true;
        lazyLoad();
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void initRecyclerEmptyView(RecyclerAndEmptyView recyclerEmptyView) {
        // The adapter is built here over doctorList, and the Attacher below returns this same
        // instance.
        adaper = new MyAdaper(doctorList);
        recyclerEmptyView.setAttacher(new Attacher<DoctorItemEntity, List<DoctorItemEntity>>() {
            @Override
            public BaseQuickAdapter getAdapter() {
                return adaper;
            }
            @Override
            public Observable getDataObservable() {
                // localcid is read from the application on every page request, so a changed value
                // applies to the next page fetched.
                String localcid = ((PTApplication) getActivity().getApplication()).getLocalcid();
                Log.v("localcidXXXXXX","PhoneListFragment:   " + localcid);
                // The query takes the page number and size, the lower-cased call type, the
                // specialty, hospital and department filters, the spec type as a string, an empty
                // string and localcid.
                return PhoneDao.queryMobileDoctorList(getPageNum(), getPageSize(),
                        calltype.toLowerCase(),
                        getCid(),
                        getHospid(),
                        getDeptid(), getSpecType() + "", "", localcid);
            }
            @Override
            public boolean isNodataShowEmptyLoading() {
                // Show the empty-state view when a load returns no data; tapping that no-data view
                // does nothing.
                return true;
            }
            @Override
            public boolean isEmptyViewNoDataClick() {
                return false;
            }
            @Override
            public void onErrorLayoutClick(View v) {
                // After the base handling, a tap on the error layout also reloads department data
                // for the current hospital and specialty.
                super.onErrorLayoutClick(v);
                loadDepartment(getHospid(), getCid());
            }
            @Override
            public ISubscriptionHelper getSubscriptionHelper() {
                // The fragment itself is the ISubscriptionHelper, so the list's subscriptions are
                // managed through it.
                return PhoneListFragment.this;
            }
        });

        // Both the error view offset and the no-data image size are 60 dp converted to pixels for
        // the current screen density.
        recyclerEmptyView.getEmptyView().setErrorMarginTop(DensityUtil.dp2px(getContext(), 60));
        recyclerEmptyView.getEmptyView().setNoDataImag(R.drawable.ic_displeased,"没有找到需要的医生!",DensityUtil.dp2px(getContext(), 60),DensityUtil.dp2px(getContext(), 60));
    }

    /**
     * Overridden with an empty body, so calls to it from the base class do nothing here.
     */
    @Override
    public void notifyDataSetChanged() {
    }

    /**
     * rl_service holds a leading child followed by three text slots at indices 1 to 3. For a price
     * of "5", slot 1 shows " 5" with the phone icon, and slots 2 and 3 are hidden.
     */
    private void bindServiceTextView(String priceOfminute, View convertView) {
        RelativeLayout rlService = (RelativeLayout) convertView.findViewById(R.id.rl_service);
        if (TextUtils.isEmpty(priceOfminute)) {
            rlService.setVisibility(View.GONE);
        } else {
            rlService.setVisibility(View.VISIBLE);
            int maxCount = 3;
            for (int i = 0; i < maxCount; i++) {
                TextView textView = (TextView) rlService.getChildAt(i + 1);
                if (i == 0) {
                    textView.setText(StringUtils.getSpannableString(convertView.getContext(), " " + priceOfminute, R.drawable.ic_item_doctor_phone));
                    textView.setVisibility(View.VISIBLE);
                } else {
                    textView.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * 刷新fragment
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Becoming visible triggers lazyLoad and closes the soft keyboard; becoming invisible only
        // clears isVisible.
        super.setUserVisibleHint(isVisibleToUser);
        if (getUserVisibleHint()) {
            isVisible = true;
            onVisible();
            hideKeyBorad();
        } else {
            isVisible = false;
            onInvisible();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Covers show/hide fragment transactions, which do not go through setUserVisibleHint;
        // hidden == false counts as visible.
        super.onHiddenChanged(hidden);
        if (!hidden) {
            isVisible = true;
            onVisible();
        } else {
            isVisible = false;
            onInvisible();
        }
    }

    protected void onVisible() {
        lazyLoad();
    }

    protected void onInvisible() {
    }

    /**
     * Example: created off-screen in a pager, isPrepared is true but isVisible is false, so this
     * returns. Later setUserVisibleHint(true) sets isVisible and loads. Further visibility changes
     * skip because isFirstLoad is now false.
     */
    protected void lazyLoad() {
        if (!isPrepared || !isVisible) {
            return;
        }

        if (isFirstLoad) {
            isFirstLoad = false;
            initParams();
            initData();
        }
    }

    /**
     * The Entity carries the ids and names from the arguments plus an empty last field, and
     * startLoad runs after setData.
     */
    private void initData() {
        setData(new Entity(hospid, deptid, cid, pid, hospidName, deptidName, cidName, ""));
        startLoad();
    }

    /**
     * With no arguments bundle every filter field stays null, unlike newInstance(), which supplies
     * empty strings.
     */
    private void initParams() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            hospid = bundle.getString(HOSPID);
            hospidName = bundle.getString(HOSPID_NAME);
            deptid = bundle.getString(DEPTID);
            deptidName = bundle.getString(DEPTID_NAME);
            cid = bundle.getString(CID);
            pid = bundle.getString(PID);
            cidName = bundle.getString(CID_NAME);

        }
    }

    /**
     * Waits 100 ms before asking for the soft keyboard on the root view, and does nothing if the
     * view does not exist yet.
     */
    private void showKeyBorad() {
        if (getView() != null) {
            getView().postDelayed(new Runnable() {
                @Override
                public void run() {
                    KeyboardUtil.showSoftKeyboard(getView());
                }
            }, 100);
        }
    }

    /**
     * Skipped when the fragment has no view, so an early visibility callback does not touch the
     * keyboard.
     */
    private void hideKeyBorad() {
        if (getView() != null) {
            KeyboardUtil.hideKeyboard(getActivity());
        }
    }

    /**
     * Adds nothing beyond the base class teardown.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
