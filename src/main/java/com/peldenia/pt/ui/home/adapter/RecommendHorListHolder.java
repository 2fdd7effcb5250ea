package com.peldenia.pt.ui.home.adapter;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.peldenia.pt.R;
import com.peldenia.pt.entities.doctor.DoctorRecommendEntity;
import com.peldenia.pt.ui.search.HospitalDoctorListActivity;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * Header row holding a paged list of recommended doctors with a dot indicator.
 */
public class RecommendHorListHolder extends RecyclerView.ViewHolder {

    private IHomeCallBack homeCallBack;

    private TextView tvDoctorListTitle;

    private ViewPager vpRecommendList;
    private CirclePageIndicator piRecommendList;

    private DocHorListAdapter docHorListAdapter;

    public RecommendHorListHolder(View itemView, IHomeCallBack homeCallBack) {
        super(itemView);
        this.homeCallBack = homeCallBack;

        tvDoctorListTitle = (TextView) itemView.findViewById(R.id.tv_doctor_list_title);
        vpRecommendList = (ViewPager) itemView.findViewById(R.id.vp_recommend_list);
        piRecommendList = (CirclePageIndicator) itemView.findViewById(R.id.pi_recommend_list);

        tvDoctorListTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                view.getContext().startActivity(new Intent(view.getContext(), HospitalDoctorListActivity.class));
            }
        });

        // The adapter is built once per holder from the callback's fragment manager, so
        // homeCallBack must be non-null here.
        docHorListAdapter = new DocHorListAdapter(homeCallBack.getHomeSupportFragmentManager(), homeCallBack);
        vpRecommendList.setAdapter(docHorListAdapter);

        // The indicator is attached after the adapter is set so it reads the pager's page count.
        piRecommendList.setViewPager(vpRecommendList);

    }

    /**
     * Null or empty input leaves the row and its old data untouched; visibility is only ever
     * switched on here.
     */
    public void bindData(List<DoctorRecommendEntity> recommendEntities) {
        if (recommendEntities != null && recommendEntities.size() > 0) {
            itemView.setVisibility(View.VISIBLE);
            // The raw cast requires the caller to pass an ArrayList; any other List type fails
            // with ClassCastException.
            docHorListAdapter.setDataAndNotify((ArrayList) recommendEntities);
        }
    }
}
