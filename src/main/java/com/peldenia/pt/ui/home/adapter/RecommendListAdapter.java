/*
 * Supplies the cells of a paged doctor carousel built on BasePagerRecyclerAdapter, with the count
 * given to the constructor passed straight to the base class. Each child is inflated from
 * item_doc_hor_list and bound to one DoctorRecommendEntity, showing photo, name, department and
 * title. A tap opens the team detail screen when the doctor has a team id, and the clinic screen
 * otherwise. Child slots that get no data are made invisible rather than removed.
 * RecommendListNewHolder builds this adapter with 4.
 */
package com.peldenia.pt.ui.home.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.peldenia.pt.R;
import com.peldenia.pt.entities.doctor.DoctorRecommendEntity;
import com.peldenia.pt.ui.doctor.ClinicActivity;
import com.peldenia.pt.ui.team.DoctorTeamDetailsActivity;
import com.peldenia.pt.widgets.CustomImageView;
import com.peldenia.pt.widgets.snap.BasePagerRecyclerAdapter;
import com.peldenia.pt.widgets.snap.PagerRecyclerView;

public class RecommendListAdapter extends BasePagerRecyclerAdapter<DoctorRecommendEntity> {

    public RecommendListAdapter(int childNum) {
        super(childNum);
    }

    @Override
    public PagerRecyclerView.BaseViewHolder onCreateChildViewHolder(Context context, ViewGroup parent, View parentConvertView, int childIndex) {
        return new PagerRecyclerView.BaseViewHolder(createView(context, R.layout.item_doc_hor_list), childIndex);
    }

    @Override
    public void onBindChildView(BasePagerRecyclerAdapter.ViewHolder parentViewHolder, PagerRecyclerView.BaseViewHolder childViewHolder, final DoctorRecommendEntity entity, int position, int pagePosition, int childIndex) {
        // Visibility is restored here because onBindNoDataChildView may have hidden this reused
        // child before.
        childViewHolder.getConvertView().setVisibility(View.VISIBLE);
        CustomImageView ivDoctorImage = (CustomImageView) childViewHolder.getView(R.id.iv_doctor_image);
        ivDoctorImage.loadImageFromURL(entity.getPhoto(), R.drawable.ic_default_avatar);
        childViewHolder.setText(R.id.tv_doctor_name, entity.getName());
        childViewHolder.setText(R.id.tv_doctor_dept, entity.getDept());
        childViewHolder.setText(R.id.tv_doctor_title, entity.getTitle());
        childViewHolder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                // The same routing as the other doctor rows: a team id goes out as "rid" to the
                // team screen, otherwise getRid goes out as "doctorId" to ClinicActivity.
                if (TextUtils.isEmpty(entity.getTeamid())) {
                    Intent mIntent = new Intent(view.getContext(), ClinicActivity.class);
                    mIntent.putExtra("doctorId", entity.getRid());
                    view.getContext().startActivity(mIntent);
                } else {
                    Intent mIntent = new Intent(view.getContext(), DoctorTeamDetailsActivity.class);
                    mIntent.putExtra("rid", entity.getTeamid());
                    view.getContext().startActivity(mIntent);
                }
            }
        });
    }

    @Override
    public void onBindNoDataChildView(BasePagerRecyclerAdapter.ViewHolder parentViewHolder, PagerRecyclerView.BaseViewHolder childViewHolder, int pagePosition, int childIndex) {
        // INVISIBLE, not GONE, keeps the empty slot's space, so the filled children stay where
        // they would be on a full page.
        childViewHolder.getConvertView().setVisibility(View.INVISIBLE);
    }
}
