/*
 * Shows a paged, filterable list of doctors inside a RecyclerAndEmptyView and opens a detail
 * screen when a row is tapped. initRecyclerEmptyView wraps doctorList in a MyAdaper and registers
 * an Attacher. The Attacher gives the view that adapter, a DoctorInfoDao.doctorlist request built
 * from the base fragment's filter and paging getters plus the application's local cid, and rules
 * for the empty and error states. convert binds each DoctorItemEntity into a row, and
 * bindServiceTextView and getServiceResId fill in the row's service labels.
 */
package com.peldenia.pt.ui.search;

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
import com.peldenia.pt.api.DoctorInfoDao;
import com.peldenia.pt.entities.DoctorItemEntity;
import com.peldenia.pt.entity.DoctorListBaseEntity;
import com.peldenia.pt.ui.doctor.BaseDoctorListFragment;
import com.peldenia.pt.ui.doctor.ClinicActivity;
import com.peldenia.pt.ui.team.DoctorTeamDetailsActivity;
import com.peldenia.pt.utils.DensityUtil;
import com.peldenia.pt.utils.StringUtils;
import com.peldenia.pt.widgets.CustomImageView;
import com.peldenia.pt.widgets.iRecyclerView.Attacher;
import com.peldenia.pt.widgets.iRecyclerView.RecyclerAndEmptyView;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

/**
 * 医院医生分类
 */
public class HospitalDoctorListFragment extends BaseDoctorListFragment {
    /**
     * The same list instance is handed to MyAdaper, so the adapter renders whatever this list
     * holds.
     */
    private List<DoctorItemEntity> doctorList = new ArrayList<>();
    private MyAdaper adaper;

    /**
     * Does nothing until initRecyclerEmptyView has created the adapter.
     */
    @Override
    public void notifyDataSetChanged() {
        if (adaper != null) {
            adaper.notifyDataSetChanged();
        }
    }

    /**
     * Builds the adapter first so that getAdapter returns it, then sets the empty view's error
     * margin and its no-data image, each 60dp converted to pixels.
     */
    @Override
    public void initRecyclerEmptyView(final RecyclerAndEmptyView recyclerEmptyView) {
        adaper = new MyAdaper(doctorList);
        recyclerEmptyView.setAttacher(new Attacher<DoctorItemEntity, List<DoctorItemEntity>>() {
            @Override
            public BaseQuickAdapter getAdapter() {
                return adaper;
            }

            @Override
            public Observable getDataObservable() {

                // Uses getActivity(), so this runs only while the fragment is attached; the local
                // cid is passed as the last request argument.
                String localcid = ((PTApplication) getActivity().getApplication()).getLocalcid();
                Log.v("localcidXXXXXX", "HospitalDoctorListFragment:   " + localcid);
                // Filters and paging come from the base fragment's getters, read each time an
                // observable is built, so changed filters apply to the next load.
                return DoctorInfoDao.doctorlist(getHospid(), getDeptid(), getCid(), getPageNum(), getPageSize(), getSearchNameGoodAt(), getSorttype(), getSpecType(), localcid);
            }

            // When no data comes back, the empty loading state is shown, and tapping the no-data
            // view does nothing.
            @Override
            public boolean isNodataShowEmptyLoading() {
                return true;
            }

            @Override
            public boolean isEmptyViewNoDataClick() {
                return false;
            }

            // After the default error handling runs, loadDepartment is called again with the
            // current hospital and cid.
            @Override
            public void onErrorLayoutClick(View v) {
                super.onErrorLayoutClick(v);
                loadDepartment(getHospid(), getCid());
            }

            @Override
            public ISubscriptionHelper getSubscriptionHelper() {
                // The fragment itself is the subscription helper for the requests the view starts.
                return HospitalDoctorListFragment.this;
            }
        });
        recyclerEmptyView.getEmptyView().setErrorMarginTop(DensityUtil.dp2px(getContext(), 60));
        recyclerEmptyView.getEmptyView().setNoDataImag(R.drawable.ic_displeased, "没有找到需要的医生!", DensityUtil.dp2px(getContext(), 60), DensityUtil.dp2px(getContext(), 60));
    }

    /**
     * Fills at most three labels, which are children 1 to 3 of rl_service; child 0 is left alone.
     * For example, two services show children 1 and 2 and hide child 3. Services past the third
     * are not shown. A null or empty list hides the whole layout.
     */
    private void bindServiceTextView(List<DoctorListBaseEntity.ServiceBean> mService, View itemView) {
        RelativeLayout mServiceLayout = (RelativeLayout) itemView.findViewById(R.id.rl_service);
        if (null != mService && mService.size() > 0) {
            mServiceLayout.setVisibility(View.VISIBLE);
            int size = mService.size();
            for (int i = 0; i < 3; i++) {
                TextView serviceLabel = (TextView) mServiceLayout.getChildAt(i + 1);
                if (i >= size) {
                    serviceLabel.setVisibility(View.GONE);
                } else {
                    DoctorListBaseEntity.ServiceBean sb = mService.get(i);
                    // The label text is a leading space, then the price, then the description,
                    // with the icon chosen by getServiceResId.
                    serviceLabel.setText(StringUtils.getSpannableString(itemView.getContext(), " " + sb.getPrice() + sb.getDesc(), getServiceResId(sb)));
                    serviceLabel.setVisibility(View.VISIBLE);
                }
            }
        } else {
            mServiceLayout.setVisibility(View.GONE);
        }
    }

    /**
     * isCall is tested first, so a service that is both call and specialty gets the phone icon. A
     * service that is neither gets the group icon.
     */
    private int getServiceResId(DoctorListBaseEntity.ServiceBean serviceBean) {
        return serviceBean.isCall() ? R.drawable.ic_item_doctor_phone :
                serviceBean.isSpecialty() ? R.drawable.ic_item_doctor_pic :
                        R.drawable.ic_item_doctor_group;
    }

    private class MyAdaper extends BaseQuickAdapter<DoctorItemEntity, BaseViewHolder> {

        /**
         * Every row inflates doctor_list_item2.
         */
        protected MyAdaper(List<DoctorItemEntity> mDataList) {
            super(R.layout.doctor_list_item2, mDataList);

        }

        /**
         * Rows are reused, so each optional view has its visibility set on both branches below.
         * Without that, a tag or status icon from an earlier item could show on this one.
         */
        @Override
        protected void convert(BaseViewHolder baseViewHolder, final DoctorItemEntity item) {
            List<DoctorListBaseEntity.ServiceBean> mService = item.getService();
            bindServiceTextView(mService, baseViewHolder.getConvertView());
            CustomImageView imageView = (CustomImageView) baseViewHolder.getView(R.id.head_image);
            final TextView text_hospital_name = (TextView) baseViewHolder.getView(R.id.text_hospital_name);
            TextView text_name = (TextView) baseViewHolder.getView(R.id.text_name);
            TextView text_title = (TextView) baseViewHolder.getView(R.id.text_title);
            TextView text_good_at = (TextView) baseViewHolder.getView(R.id.text_good_at);
            ImageView doctorOnlineStatus = (ImageView) baseViewHolder.getView(R.id.doctor_online_status);
            TextView tvDoctorTag = (TextView) baseViewHolder.getView(R.id.tv_doctor_tag);
            TextView tvAverageTag = (TextView) baseViewHolder.getView(R.id.tv_average_tag);
            ImageView ivTeamTag = (ImageView) baseViewHolder.getView(R.id.iv_team_tag);
            text_hospital_name.setText(item.getHospital() + " " + item.getDept());
            text_name.setText(item.getName());
            text_title.setText(item.getTitle());
            text_good_at.setText("擅长：" + item.getGoodat());
            imageView.loadImageFromURL(item.getPhoto(), R.drawable.ic_default_avatar);
            baseViewHolder.getConvertView().setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View view) {
                    VdsAgent.onClick(this, view);
                    // A doctor with no team opens ClinicActivity with doctorId set to rid, and the
                    // fragment waits for a result with request code 2002. Otherwise
                    // DoctorTeamDetailsActivity opens with rid set to the team id, and no result
                    // is expected.
                    if (TextUtils.isEmpty(item.getTeamid())) {
                        Intent mIntent = new Intent(HospitalDoctorListFragment.this.getContext(), ClinicActivity.class);
                        mIntent.putExtra("doctorId", item.getRid());
                        startActivityForResult(mIntent, 2002);
                    } else {

                        Intent mIntent = new Intent(HospitalDoctorListFragment.this.getContext(), DoctorTeamDetailsActivity.class);
                        mIntent.putExtra("rid", item.getTeamid());
                        startActivity(mIntent);
                    }

                }
            });
            // Uses the same empty-teamid test as the click handler, so the team tag appears
            // exactly on rows that open the team screen.
            if (TextUtils.isEmpty(item.getTeamid())) {
                ivTeamTag.setVisibility(View.GONE);
            } else {
                ivTeamTag.setVisibility(View.VISIBLE);
            }

            // The average tag and the doctor tag are each shown only when their text is non-empty.
            if (!TextUtils.isEmpty(item.getAveragetag())) {
                tvAverageTag.setVisibility(View.VISIBLE);
                tvAverageTag.setText(item.getAveragetag());
            }else{
                tvAverageTag.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(item.getDoctortag())) {
                tvDoctorTag.setVisibility(View.VISIBLE);
                tvDoctorTag.setText(item.getDoctortag());
            } else {
                tvDoctorTag.setVisibility(View.GONE);
            }

            // A clinic status of "1" shows the online icon and "0" shows the busy icon. Any other
            // value, including null or empty, hides the icon.
            if (!TextUtils.isEmpty(item.getClinicstatus()) && "1".equals(item.getClinicstatus())) {
                doctorOnlineStatus.setVisibility(View.VISIBLE);
                doctorOnlineStatus.setBackgroundResource(R.drawable.ic_status_online);
            } else if (!TextUtils.isEmpty(item.getClinicstatus()) && "0".equals(item.getClinicstatus())) {
                doctorOnlineStatus.setVisibility(View.VISIBLE);
                doctorOnlineStatus.setBackgroundResource(R.drawable.ic_status_busy);
            } else {
                doctorOnlineStatus.setVisibility(View.GONE);
            }

        }

    }
}
