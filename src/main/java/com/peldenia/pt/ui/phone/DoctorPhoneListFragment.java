/*
 * Shows a paged list of doctors for phone services inside the shared doctor-list screen. The
 * activity sets the call type and special-area id, and the attacher's observable queries PhoneDao
 * with the page, the filters, the call type and the application's local cid. MyAdaper fills each
 * row with up to three service labels, tags and online status. A tap opens either the clinic
 * screen or the team details screen, depending on whether the doctor has a team id. calltype must
 * be set before loading or tapping, because both the query and the click handler dereference it.
 */
package com.peldenia.pt.ui.phone;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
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
import com.peldenia.pt.utils.StringUtils;
import com.peldenia.pt.widgets.CustomImageView;
import com.peldenia.pt.widgets.HospitalDoctorListSortMenu;
import com.peldenia.pt.widgets.iRecyclerView.Attacher;
import com.peldenia.pt.widgets.iRecyclerView.RecyclerAndEmptyView;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

public class DoctorPhoneListFragment extends BaseDoctorListFragment {
    /**
     * Handed to the adapter when it is created; the fragment itself never adds to this list.
     */
    private List<DoctorPhoneItemEntity> doctorList = new ArrayList<DoctorPhoneItemEntity>();
    private String calltype;
    private String specialAreaId; //专科区
    private MyAdaper adaper;

    public void setCalltype(String calltype) {
        this.calltype = calltype;
    }
    public void setSpecialAreaId(String specialAreaId) {
        this.specialAreaId = specialAreaId;
    }

    @Override
    public void notifyDataSetChanged() {

    }

    @Override
    public void initRecyclerEmptyView(RecyclerAndEmptyView recyclerEmptyView) {
        // In a special area the filter bar is hidden, so only the area id narrows the query.
        if(!TextUtils.isEmpty(specialAreaId)){
            select_layout.setVisibility(View.GONE);
        }
        adaper=new MyAdaper(doctorList);
        recyclerEmptyView.setAttacher(new Attacher<DoctorItemEntity, List<DoctorItemEntity>>() {
            @Override
            public BaseQuickAdapter getAdapter() {
                return adaper;
            }

            @Override
            public Observable getDataObservable() {
                // Reads the local cid from the application object; this requires the fragment to
                // be attached to an activity when the data is requested.
                PTApplication pTApplication = (PTApplication)getActivity().getApplication();
                String localcid = pTApplication.getLocalcid();
                Log.v("localcidXXXXXX", "DoctorPhoneListFragment:   " + localcid);
                // calltype is lowercased for the query only, so "reservationCall" is sent as
                // "reservationcall", while the click handler still compares the mixed-case value.
                // A null calltype would throw here.
                return PhoneDao.queryMobileDoctorList(getPageNum(), getPageSize(), calltype.toLowerCase(), getCid(),
                        getHospid(), getDeptid(), String.valueOf(getSpecType()), specialAreaId, localcid);
            }

            @Override
            public boolean isNodataShowEmptyLoading() {
                return true;
            }

            @Override
            public boolean isEmptyViewNoDataClick() {
                return false;
            }

            @Override
            public void onErrorLayoutClick(View view) {
                // After the base error handling, also reloads the departments for the current
                // hospital and cid.
                super.onErrorLayoutClick(view);
                loadDepartment(getHospid(), getCid());
            }

            @Override
            public ISubscriptionHelper getSubscriptionHelper() {
                // The fragment itself serves as the subscription helper for the list request.
                return DoctorPhoneListFragment.this;
            }
        });
        // Both the error margin and the no-data image size are 60dp, converted to pixels for the
        // current screen density.
        recyclerEmptyView.getEmptyView().setErrorMarginTop(DensityUtil.dp2px(getContext(), 60));
        recyclerEmptyView.getEmptyView().setNoDataImag(R.drawable.ic_displeased, "没有找到需要的医生!", DensityUtil.dp2px(getContext(), 60), DensityUtil.dp2px(getContext(), 60));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void init() {
        // 隐藏未认证过滤条件
        HospitalDoctorListSortMenu hospitalDocSortMenu = getHospitalDocSortMenu();
        // The item may be absent from the popup layout, so the null check keeps this from failing.
        View lay = hospitalDocSortMenu.getPopupWindowView().findViewById(R.id.lay_action_select_no);
        if (lay != null) lay.setVisibility(View.GONE);
    }

    private class MyAdaper extends BaseQuickAdapter<DoctorPhoneItemEntity, BaseViewHolder> {

        protected MyAdaper(List<DoctorPhoneItemEntity> mDataList) {
            super(R.layout.doctor_list_item2, mDataList);
        }

        @Override
        protected void convert(BaseViewHolder baseViewHolder, final DoctorPhoneItemEntity item) {
            // Service labels are bound first, straight on the row view, apart from the holder
            // lookups below.
            bindServiceTextView(item.getService(), baseViewHolder.getConvertView());
            CustomImageView imageView = baseViewHolder.getView(R.id.head_image);
            TextView text_hospital_name = baseViewHolder.getView(R.id.text_hospital_name);
            TextView text_name = baseViewHolder.getView(R.id.text_name);
            TextView text_title = baseViewHolder.getView(R.id.text_title);
            TextView text_good_at = baseViewHolder.getView(R.id.text_good_at);
            ImageView statusIv = (ImageView) baseViewHolder.getView(R.id.doctor_online_status);
            TextView tvDoctorTag = (TextView) baseViewHolder.getView(R.id.tv_doctor_tag);
            TextView tvAverageTag = (TextView) baseViewHolder.getView(R.id.tv_average_tag);
            ImageView ivTeamTag = (ImageView) baseViewHolder.getView(R.id.iv_team_tag);
            // Hospital and department names are joined with one space; a null part shows as the
            // text "null".
            text_hospital_name.setText(item.getHospitalName() + " " + item.getDeptName());
            text_name.setText(item.getDoctorName());
            text_title.setText(item.getDoctorTitle());
            text_good_at.setText("擅长：" + item.getGoodAt());
            imageView.loadImageFromURL(item.getDoctorPhoto(), R.drawable.ic_default_avatar);
            baseViewHolder.getConvertView().setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View view) {
                    VdsAgent.onClick(this, view);
                    // Doctors without a team open the clinic screen. fromWhere is 2 for "oncall",
                    // 1 for "reservationCall" and 0 for the other types, such as "all" or
                    // "specialty". The result comes back under request code 2002.
                    if (TextUtils.isEmpty(item.getTeamid())) {
                        int fromWhere = 0;
                        if(calltype.equals("oncall")){
                            fromWhere = 2;
                        }else if(calltype.equals("reservationCall")){
                            fromWhere = 1;
                        }
                        startActivityForResult(ClinicActivity.getStartIntent(getContext(), item.getDoctorId(),fromWhere),
                                2002);
                    } else {
                        Intent mIntent = new Intent(getContext(), DoctorTeamDetailsActivity.class);
                        mIntent.putExtra("rid", item.getTeamid());
                        startActivity(mIntent);
                    }
                }
            });
            // Rows are recycled, so every optional view below is set both ways and never left at a
            // previous row's state.
            if (TextUtils.isEmpty(item.getTeamid())) {
                ivTeamTag.setVisibility(View.GONE);
            } else {
                ivTeamTag.setVisibility(View.VISIBLE);
            }

            if (TextUtils.isEmpty(item.getAveragetag())) {
                tvAverageTag.setVisibility(View.GONE);
            } else {
                tvAverageTag.setVisibility(View.VISIBLE);
                tvAverageTag.setText(item.getAveragetag());
            }

            if (TextUtils.isEmpty(item.getDoctortag())) {
                tvDoctorTag.setVisibility(View.GONE);
            } else {
                tvDoctorTag.setVisibility(View.VISIBLE);
                tvDoctorTag.setText(item.getDoctortag());
            }
            // "1" shows the online icon and "0" the busy icon; any other value, including null or
            // empty, hides the status view.
            if (!TextUtils.isEmpty(item.getOnlineState()) && "1".equals(item.getOnlineState())) {
                statusIv.setVisibility(View.VISIBLE);
                statusIv.setBackgroundResource(R.drawable.ic_status_online);
            } else if (!TextUtils.isEmpty(item.getOnlineState()) && "0".equals(item.getOnlineState())) {
                statusIv.setVisibility(View.VISIBLE);
                statusIv.setBackgroundResource(R.drawable.ic_status_busy);
            } else {
                statusIv.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Labels sit in children 1 to 3 of rl_service; child 0 is skipped. With two services, children
     * 1 and 2 are filled and child 3 is hidden. With five services, only the first three are
     * shown. A null or empty list hides the whole block.
     */
    private void bindServiceTextView(List<DoctorPhoneItemEntity.ServiceBean> serviceList, View convertView) {
        RelativeLayout rlService = (RelativeLayout) convertView.findViewById(R.id.rl_service);
        if (serviceList != null && serviceList.size() > 0) {
            rlService.setVisibility(View.VISIBLE);
            int count = serviceList.size();
            int maxCount = 3;
            for (int i = 0; i < maxCount; i++) {
                TextView textView = (TextView) rlService.getChildAt(i + 1);
                if (i >= count) {
                    textView.setVisibility(View.GONE);
                } else {
                    DoctorPhoneItemEntity.ServiceBean serviceBean = serviceList.get(i);
                    // Text is a leading space, then the price, then the description, drawn with
                    // the icon picked by getServiceResId.
                    textView.setText(StringUtils.getSpannableString(convertView.getContext(), " " + serviceBean.getPrice() + serviceBean.getDesc(), getServiceResId(serviceBean)));
                    textView.setVisibility(View.VISIBLE);
                }
            }
        } else {
            rlService.setVisibility(View.GONE);
        }
    }
    private int getServiceResId(DoctorPhoneItemEntity.ServiceBean serviceBean) {
        // Call services take the phone icon. Otherwise, specialty services take the picture icon,
        // and any other service takes the group icon.
        return serviceBean.isCall() ? R.drawable.ic_item_doctor_phone : serviceBean.isSpecialty() ? R.drawable.ic_item_doctor_pic : R.drawable.ic_item_doctor_group;
    }
}
