/*
 * Binds the row that sits between the lecture list and the doctor list. It shows the lecture
 * "more" block only when there are lectures, and the recommended-doctor title only when there are
 * doctors. Tapping tv_lecture_more calls IHomeCallBack.setToMoreLecture.
 */
package com.peldenia.pt.ui.home.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.peldenia.pt.R;
import com.peldenia.pt.entities.doctor.DoctorRecommendEntity;
import com.peldenia.pt.entities.healthy.HealthyEntity;

import java.util.List;

/**
 * 讲座更多入口及推荐医生标题
 */
public class LectureMoreHolder extends RecyclerView.ViewHolder {
    IHomeCallBack mHomeCallBack;
    View more;
    View recommendTitle;
    View layoutMore;

    public LectureMoreHolder(View itemView, IHomeCallBack homeCallBack) {
        super(itemView);
        mHomeCallBack = homeCallBack;

        more = itemView.findViewById(R.id.tv_lecture_more);
        layoutMore = itemView.findViewById(R.id.ll_more);
        recommendTitle = itemView.findViewById(R.id.ll_title_recommend);
    }

    public void bindData(List<HealthyEntity> healthyEntityList, List<DoctorRecommendEntity> recommendEntityList) {
        // Visibility is toggled on the whole ll_more block, while the listener goes on the
        // tv_lecture_more view inside it.
        boolean hasData = healthyEntityList != null && healthyEntityList.size() > 0;

        if (hasData) {
            more.setOnClickListener(mMoreClickListener);
            layoutMore.setVisibility(View.VISIBLE);
        } else {
            // The listener is removed along with hiding the block, so a recycled row keeps no
            // active link when the lecture list is null or empty.
            more.setOnClickListener(null);
            layoutMore.setVisibility(View.GONE);
        }

        // 当没有推荐医生的时候，不显示lecture底部的推荐模块
        hasData = recommendEntityList != null && recommendEntityList.size() > 0;
        recommendTitle.setVisibility(hasData? View.VISIBLE: View.GONE);
    }

    private View.OnClickListener mMoreClickListener = new View.OnClickListener() {
        @Override
        @Instrumented
        public void onClick(View view) {
            VdsAgent.onClick(this, view);
            if (mHomeCallBack != null) mHomeCallBack.setToMoreLecture();
        }
    };
}
