/*
 * Hosts the carousel row that pairs a PagerRecyclerView with RecommendListAdapter and a
 * CirclePageIndicator, plus a title that opens the hospital doctor list. The constructor hides the
 * row and wires the adapter and the indicator once. The row becomes visible only when bindData
 * receives a non-empty list, so with no recommendations this row never shows.
 */
package com.peldenia.pt.ui.home.adapter;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.peldenia.pt.R;
import com.peldenia.pt.entities.doctor.DoctorRecommendEntity;
import com.peldenia.pt.ui.search.HospitalDoctorListActivity;
import com.peldenia.pt.widgets.snap.CirclePageIndicator;
import com.peldenia.pt.widgets.snap.PagerRecyclerView;

import java.util.List;

public class RecommendListNewHolder extends RecyclerView.ViewHolder {

    private final PagerRecyclerView mPagerRecyclerView;

    private final CirclePageIndicator piRecommendList;

    private final TextView tvDoctorListTitle;

    private final RecommendListAdapter mAdapter;

    public RecommendListNewHolder(View itemView) {
        super(itemView);

        // Hidden until bindData gets data, so an empty recommendation set takes no space on the
        // screen.
        itemView.setVisibility(View.GONE);

        mPagerRecyclerView = (PagerRecyclerView) itemView.findViewById(R.id.vp_recommend_list);
        piRecommendList = (CirclePageIndicator) itemView.findViewById(R.id.pi_recommend_list);
        tvDoctorListTitle = (TextView) itemView.findViewById(R.id.tv_doctor_list_title);

        tvDoctorListTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                view.getContext().startActivity(new Intent(view.getContext(), HospitalDoctorListActivity.class));
            }
        });

        // 4 is passed to the adapter as its childNum.
        mAdapter = new RecommendListAdapter(4);
        mPagerRecyclerView.setAdapter(mAdapter);

        // The indicator is attached after the adapter is set, so the pager already has its adapter
        // when the indicator is linked.
        piRecommendList.setPagerRecyclerView(mPagerRecyclerView);

    }

    /**
     * A null or empty list changes nothing. The row stays hidden if it was never filled, or keeps
     * its last list if it was.
     */
    public void bindData(List<DoctorRecommendEntity> recommendEntities) {
        if (recommendEntities != null && recommendEntities.size() > 0) {
            itemView.setVisibility(View.VISIBLE);
            mAdapter.setNewData(recommendEntities);
        }
    }
}
