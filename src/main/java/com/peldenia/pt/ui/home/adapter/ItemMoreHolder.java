/*
 * Binds the doctor "more" row. It shows the tv_lecture_more link only when there is at least one
 * recommended doctor, and a tap calls IHomeCallBack.setToMoreDoctor.
 */
package com.peldenia.pt.ui.home.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.peldenia.pt.R;
import com.peldenia.pt.entities.doctor.DoctorRecommendEntity;

import java.util.List;

/**
 * 绑定数据上推荐医生的更多
 */
public class ItemMoreHolder extends RecyclerView.ViewHolder {
    IHomeCallBack mHomeCallBack;
    View more;

    public ItemMoreHolder(View itemView, IHomeCallBack homeCallBack) {
        super(itemView);
        mHomeCallBack = homeCallBack;

        more = itemView.findViewById(R.id.tv_lecture_more);
    }

    public void bindData(List<DoctorRecommendEntity> recommendEntityList) {
        // A null or empty list hides the link and removes its listener, so a recycled row cannot
        // open the doctor list when there are no doctors.
        boolean hasData = recommendEntityList != null && recommendEntityList.size() > 0;

        if (hasData) {
            more.setOnClickListener(mMoreClickListener);
            more.setVisibility(View.VISIBLE);
        } else {
            more.setOnClickListener(null);
            more.setVisibility(View.GONE);
        }
    }

    private View.OnClickListener mMoreClickListener = new View.OnClickListener() {
        @Override
        @Instrumented
        public void onClick(View view) {
            VdsAgent.onClick(this, view);
            // A null callback makes the tap do nothing.
            if(mHomeCallBack!=null) mHomeCallBack.setToMoreDoctor();
        }
    };
}
